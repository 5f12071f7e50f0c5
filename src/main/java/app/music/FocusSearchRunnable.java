/*
 * Gives the fragment's search view input focus, then tells the fragment through
 * setSearchFocus(true) that search is now focused.
 */
package app.music;

public class FocusSearchRunnable implements Runnable {
    public final MediaListFragment fragment;

    public FocusSearchRunnable(MediaListFragment mediaListFragment) {
        fragment = mediaListFragment;
    }

    @Override
    public void run() {
        fragment.searchView.requestFocus();
        MediaListFragment s = fragment;
        s.setSearchFocus(true, s.searchView);
    }
}
