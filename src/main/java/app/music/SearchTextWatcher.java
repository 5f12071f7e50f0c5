/*
 * Filters the fragment's folder list live as the search text changes. Files hidden by one query
 * are kept in fragment.pendingRemoval and are put back and re-sorted before the next query is
 * applied. As a result, each keystroke filters from the full list rather than from the previous
 * result. The adapter keeps the current query for its own use and is refreshed at the end.
 */
package app.music;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.MediaFolder;

import hdvideoplayer.videoplayer.xdplayer.R;

public class SearchTextWatcher implements TextWatcher {

    public final View searchView;
    public final MediaListFragment fragment;
    public SearchTextWatcher(MediaListFragment mediaListFragment, View view) {
        fragment = mediaListFragment;
        searchView = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        MediaFileInfo mediaFileInfo;
        // When the placeholder adapter or no adapter is showing, the real adapter, the no-result
        // hint and the touch listener are put back.
        if (fragment.recyclerView.getAdapter() == null || (fragment.recyclerView.getAdapter() instanceof MediaListFragment.EmptyListAdapter)) {
            fragment.recyclerView.setEmptyView(searchView.findViewById(R.id.empty_result_hint));
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.setOnTouchListener(fragment.touchListener);
        }
        // An empty query clears the hint text and shows the placeholder adapter instead of
        // results.
        if (TextUtils.isEmpty(charSequence)) {
            if (fragment.recyclerView.getEmptyView() != null) {
                ((TextView) fragment.recyclerView.getEmptyView()).setText("");
            }
            fragment.recyclerView.setAdapter(fragment.new EmptyListAdapter(null));
        } else if (fragment.recyclerView.getEmptyView() != null) {
            ((TextView) fragment.recyclerView.getEmptyView()).setText(R.string.search_no_result);
        }
        fragment.updateList();
        String query = charSequence.toString();
        MediaFolder mediaFolder = fragment.folder;
        if (mediaFolder != null && mediaFolder.files != null) {
            // Put back the items hidden by the previous query
            if (fragment.pendingRemoval.size() > 0) {
                // Restored items go back into the list's sort order.
                fragment.folder.files.addAll(fragment.pendingRemoval);
                fragment.applySortOrder();
            }
            fragment.pendingRemoval.clear();
            // With an empty query, every file is moved into pendingRemoval, which leaves the
            // folder empty until the next non-empty query restores the files.
            if (TextUtils.isEmpty(query)) {
                for (int i = 0; i < mediaFolder.files.size(); i++) {
                    mediaFileInfo = mediaFolder.files.get(i);
                    fragment.pendingRemoval.add(mediaFileInfo);
                }
                mediaFolder.files.clear();
            } else {
                for (int i = 0; i < mediaFolder.files.size(); i++) {
                    mediaFileInfo = mediaFolder.files.get(i);
                    // A file is hidden only when its name contains the query neither as typed nor
                    // in lower case. For query "Ab", "cab.mp3" fails the first check but passes
                    // the second, so it stays.
                    if (!mediaFileInfo.displayName.contains(query)
                            && !mediaFileInfo.displayName.toLowerCase().contains(query.toLowerCase())) {
                        fragment.pendingRemoval.add(mediaFileInfo);
                    }
                }
                fragment.folder.files.removeAll(fragment.pendingRemoval);
            }
        }
        // Updating existing data
        if (fragment.recyclerView.getAdapter() != null && ((fragment.recyclerView.getAdapter() instanceof MediaListFragment.MediaAdapter))) {
            ((MediaListFragment.MediaAdapter) fragment.recyclerView.getAdapter()).query = charSequence;
            ((MediaListFragment.MediaAdapter) fragment.recyclerView.getAdapter()).notifyDataSetChanged();
        }
    }
}
