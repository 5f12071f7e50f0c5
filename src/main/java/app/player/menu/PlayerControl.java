package app.player.menu;

/**
 * What the subtitle dialogs and panels hold of the player they pause and resume. The video
 * player fragment implements it.
 */
public interface PlayerControl {
    /**
     * Pauses for a dialog; true when it was playing, so the dialog resumes it when it closes.
     */
    boolean pauseForDialog();

    /**
     * Starts playback again after a dialog or popup closed.
     */
    void resumePlayback(int reason);
}
