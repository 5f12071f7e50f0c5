/*
 * Ends a search when the keyboard's search key is pressed, by dropping the search focus through
 * setSearchFocus(false).
 */
package app.music;

import android.view.KeyEvent;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MediaListFragment fragment;

    public SearchEditorActionListener(MediaListFragment mediaListFragment) {
        fragment = mediaListFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 3 is the IME search action
        if (actionId != 3) {
            // Returning false leaves every other editor action to the default handling.
            return false;
        } else {
            MediaListFragment mediaListFragment = this.fragment;
            mediaListFragment.setSearchFocus(false, mediaListFragment.searchView);
            return true;
        }
    }
}
