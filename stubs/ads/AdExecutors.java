package ads;

// Stand-in for the Mobile Ads SDK's executors.
public final class AdExecutors {
    public static final ListeningExecutor background = new BackgroundExecutor();
}
