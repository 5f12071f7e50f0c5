/*
 * Turns the fragment's search state off through setSearchFocus(false) whenever the search field
 * loses focus; gaining focus is ignored here.
 */
package app.music;

import android.view.View;

public class SearchFocusListener implements View.OnFocusChangeListener {
    public final MediaListFragment fragment;

    public SearchFocusListener(MediaListFragment mediaListFragment) {
        fragment = mediaListFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            MediaListFragment mediaListFragment = fragment;
            mediaListFragment.setSearchFocus(false, mediaListFragment.searchView);
        }
    }
}
