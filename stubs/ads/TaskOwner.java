package ads;

// Stand-in for the Mobile Ads SDK's owner a background task runs for.
public final class TaskOwner {
}
