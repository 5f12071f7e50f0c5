package app.rate;

/**
 * One showing of the feedback dialog: answered once it was submitted or cancelled.
 */
public class RateFeedbackSession {
    public boolean answered;
}
