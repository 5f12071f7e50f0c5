package ads.function;

// Stand-in for the Mobile Ads SDK's one-argument function.
public interface Transform {
    Object apply(Object arg);
}
