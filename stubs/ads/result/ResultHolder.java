package ads.result;

// Stand-in for the Mobile Ads SDK's completed result: the value it holds.
public interface ResultHolder {
    Object getValue();
}
