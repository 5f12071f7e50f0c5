package app.ads;

// Stand-in for the Mobile Ads SDK's scheduler a task is handed to.
public final class Scheduler {
}
