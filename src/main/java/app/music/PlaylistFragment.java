/*
 * Lists the playlists held by PlayListManager in a RecyclerView. The first row may be a banner ad
 * container, then comes a row that creates a playlist and shows the playlist count, and then one
 * row per playlist. A row click opens a detail fragment, and the create row opens a naming dialog
 * that leads to MusicSelectActivity. Each row's more button opens a bottom sheet whose entries
 * play, queue, shuffle, rename, delete or open a playlist picker for that playlist. Positions
 * become list indices by subtracting the ad row and the create row, and those indices travel as
 * view tags from binding to the click handlers. The fragment is registered with EventBus from
 * onAttach to onDetach, with BannerPool from onCreateView to onDestroyView, and as the activity's
 * back press handler from onResume to onPause.
 */
package app.music;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AdContainerHolder;
import app.ads2.AdListener;
import app.ads2.BannerPool;
import app.ads2.ThemedBannerSlot;
import app.billing.PurchaseManager;
import app.core.AppContextWrapper;
import app.core.SingleFragmentActivity;
import app.util.AnalyticsLogger;
import app.util.DensityUtil;
import app.util.DialogHelper;
import app.util.MediaFileUtils;
import app.util.PlaylistPickerAdapter;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.activities.MusicSelectActivity;
import com.bridania.xdplayer.content.PlayListDatabase;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mopub.common.util.Views;

import events.PlaylistChangedEvent;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.core.util.Pair;

import org.greenrobot.eventbus.EventBus;

import v7.LogFormatter;

/**
 * The adapter and view holders are inner classes, so they read headerView, adapter and the dialog
 * fields of this fragment directly. The fragment installs itself as the activity's back press
 * handler in onResume and clears that in onPause.
 */
public class PlaylistFragment extends BaseFragment implements AdListener<ThemedBannerSlot>, SingleFragmentActivity.BackPressHandler {

    /**
     * Billing state read from the hosting FileExplorerActivity in onCreateView. Its adsRemoved
     * flag picks the toolbar title and decides whether BannerPool is used, both there and in
     * onResume.
     */
    public PurchaseManager.PurchaseState premiumInfo;
    public RecyclerView recyclerView;
    /**
     * Bottom sheet of the more menu, kept in a field so itemMenuClickListener can dismiss it
     * before it runs the chosen action.
     */
    public BottomSheetDialog moreDialog;
    /**
     * Bottom sheet holding the playlist picker opened from the more menu; the field holds the most
     * recently opened one.
     */
    public BottomSheetDialog addToPlaylistDialog;

    /**
     * Container of a loaded banner taken from BannerPool. While it is non-null the adapter puts an
     * ad row at position 0 and shifts every other row down by one. It is detached and cleared in
     * onDestroyView.
     */
    public View headerView;
    public PlaylistAdapter adapter;

    /**
     * The create row; its totalNum label shows how many playlists exist, and clicks on it reach
     * the adapter's onClick.
     */
    public class PlaylistHeaderHolder extends RecyclerView.ViewHolder {
        public TextView totalNum;

        public PlaylistHeaderHolder(View itemView) {
            super(itemView);
            totalNum = (TextView) itemView.findViewById(R.id.total_num);
        }
    }

    /**
     * Row for one playlist; moreButton opens the bottom sheet of actions for that playlist.
     */
    public class PlaylistItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView cover;
        public AppCompatImageView moreButton;

        public PlaylistItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            cover = itemView.findViewById(R.id.cover);
            moreButton = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Maps positions onto three row kinds: view type 2 for the ad row, 0 for the create row and 1
     * for playlists. Without an ad, position p from 1 upward shows playlist p - 1; with an ad it
     * shows playlist p - 2. The adapter is also the click listener for every bound row except the
     * ad row.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * Padding in pixels, from 11 dp, that insets the icon of the favorite playlist's cover;
         * other covers get zero padding.
         */
        public int headerPadding;

        PlaylistAdapter() {
            // getActivity() is needed for the density, and the adapter is created in onCreateView,
            // while the fragment is attached.
            headerPadding = DensityUtil.dpToPx(getActivity(), 11.0F);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type numbers come from getItemViewType; any type other than 0 or 2 inflates
            // a playlist row.
            if (viewType == 0) {
                return new PlaylistHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_add, parent, false));
            } else if (viewType == 2) {
                return new AdContainerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_ad_container, parent, false));
            }
            return new PlaylistItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_play_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The count is read fresh on each bind, so notifyDataSetChanged updates it after a
            // create or delete. Exactly one playlist uses the singular string; any other number,
            // zero included, uses the plural one.
            if (holder instanceof PlaylistHeaderHolder) {
                int totalNum = PlayListManager.getInstance().getPlayLists().size();
                PlaylistHeaderHolder playlistHeaderHolder = (PlaylistHeaderHolder) holder;
                playlistHeaderHolder.totalNum.setText(totalNum == 1 ? getResources().getString(R.string._playlist, 1) : getResources().getString(R.string._playlists, totalNum));
            } else if (holder instanceof AdContainerHolder) {
                ((AdContainerHolder) holder).bindAdView(headerView);
                // The ad row returns before the shared click listener is set, so taps on the
                // banner do not reach onClick.
                return;
            } else {
                // Takes the ad row out of the position. Example with an ad: position 2 becomes 1,
                // and get(position - 1) then reads playlist index 0. Without an ad, position 1
                // reads index 0 directly.
                if(headerView != null && position > 0){
                    position -= 1;
                }
                PlaylistItemHolder playlistItemHolder = (PlaylistItemHolder) holder;
                PlayListManager.PlayListBean bean = PlayListManager.getInstance().getPlayLists().get(position - 1);
                if (bean.isFavorite()) {
                    // Both branches set the padding because holders are recycled. A holder that
                    // showed the favorite playlist would otherwise keep its inset when it later
                    // shows another playlist.
                    playlistItemHolder.cover.setPadding(headerPadding, headerPadding, headerPadding, headerPadding);
                    playlistItemHolder.title.setText(R.string.my_favorite);
                    playlistItemHolder.cover.setImageResource(R.drawable.ic_my_favorite_svg_green);
                } else {
                    playlistItemHolder.cover.setPadding(0, 0, 0, 0);
                    playlistItemHolder.title.setText(bean.name);
                    MediaFileUtils.loadPlaylistCover(getContext(), bean, playlistItemHolder.cover);
                }
                playlistItemHolder.subtitle.setText(MediaFileUtils.buildSongCountText(getContext(), bean.audioCount, bean.videoCount));
                // The tag is the playlist index plus one, that is the position with the ad row
                // removed. The more handler and the row handler both subtract one again before
                // reading the list.
                playlistItemHolder.moreButton.setTag(position);
                playlistItemHolder.moreButton.setOnClickListener(this);
                holder.itemView.setTag(position);
            }
            // Reached by the create row and by playlist rows; onClick tells them apart by view id
            // and tag.
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            // One row per playlist plus the create row, and one more for the ad row when
            // headerView is set. Example: three playlists with an ad give 5 rows, without an ad 4.
            int count = PlayListManager.getInstance().getPlayLists().size() + 1;
            if (count > 0 && headerView != null) {
                count++;
            }
            return count;
        }

        @Override
        public long getItemId(int position) {
            // Ids must be distinct because stable ids are enabled in onCreateView. Without an ad
            // the id equals the position. With an ad the ad row takes getItemCount() - 1, and row
            // p takes p - 1. Example with three playlists and an ad: positions 0 to 4 get ids 4,
            // 0, 1, 2, 3. The create row and each playlist therefore keep the same id whether or
            // not the ad row is shown.
            if (headerView == null) {
                return position;
            }
            if (position < 0) {
                return position;
            } else if (position <= 0) {
                position = getItemCount();
            }
            return position - 1;
        }

        @Override
        public int getItemViewType(int position) {
            // After the ad row at 0 is taken out, the remaining position 0 is the create row and
            // every later position is a playlist. Example with an ad: position 1 becomes 0 and
            // yields type 0.
            if(headerView != null){
                if (position == 0) {
                    return 2;
                } else if (position > 0) {
                    position--;
                }
            }
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onClick(View v) {
            // More buttons are matched by id and carry the playlist index plus one as tag; the
            // create row is matched by its id; any other view with a tag is a playlist row.
            if (v.getId() == R.id.more) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    // Tag 0 would name the create row, so it is skipped. Otherwise the list index
                    // is tag - 1, and that index is stored on each menu entry for
                    // itemMenuClickListener.
                    if (position != 0) {
                        position -= 1; //bean实际位置比position - 1
                        PlayListManager.PlayListBean bean = PlayListManager.getInstance().getPlayLists().get(position);
                        View more = View.inflate(getActivity(), R.layout.playlist_frag_item_more, null);
                        moreDialog = DialogHelper.showBottomSheet(getActivity(), more, null);
                        TextView title = more.findViewById(R.id.title);
                        // The favorite playlist shows its fixed localized title, and its delete
                        // and rename entries are hidden below, so this sheet cannot remove or
                        // rename it.
                        if (bean.isFavorite()) {
                            title.setText(R.string.my_favorite);
                        } else {
                            title.setText(bean.name);
                        }
                        View playNext = more.findViewById(R.id.playNext);
                        playNext.setTag(position);
                        playNext.setOnClickListener(itemMenuClickListener);
                        View addToPlaylist = more.findViewById(R.id.add_to_playlist);
                        addToPlaylist.setTag(position);
                        addToPlaylist.setOnClickListener(itemMenuClickListener);
                        View addToQueue = more.findViewById(R.id.add_to_queue);
                        addToQueue.setTag(position);
                        addToQueue.setOnClickListener(itemMenuClickListener);
                        View delete = more.findViewById(R.id.delete);
                        if (bean.isFavorite()) {
                            delete.setVisibility(View.GONE);
                        }
                        delete.setTag(position);
                        delete.setOnClickListener(itemMenuClickListener);
                        View rename = more.findViewById(R.id.rename);
                        if (bean.isFavorite()) {
                            rename.setVisibility(View.GONE);
                        }
                        rename.setTag(position);
                        rename.setOnClickListener(itemMenuClickListener);
                        View shuffle = more.findViewById(R.id.shuffle);
                        shuffle.setTag(position);
                        shuffle.setOnClickListener(itemMenuClickListener);
                    }
                }
            } else if (v.getId() == R.id.playlist_add) {
                AnalyticsLogger.logEvent("PlayListPage", "Add");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.create_playlist);
                builder.setView(R.layout.playlist_add_edittext_dialog);
                builder.setNegativeButton(R.string.cancel, null);
                // Both buttons get null listeners here and are wired after show(), because
                // getButton only returns the buttons once the dialog has been shown.
                builder.setPositiveButton(R.string.create, null);
                AlertDialog dialog = builder.show();

                final AppCompatEditText nameField = dialog.findViewById(R.id.create_playlist);
                nameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // showSoftInput is posted so the keyboard request runs after the focus
                            // change has been handled; the requestFocus call below is what
                            // triggers this listener.
                            nameField.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(nameField, 0);
                                }
                            });
                        }
                    }
                });
                // The listener is set on the dialog's button after builder.show() returns. Replacing
                // the button's own listener keeps the dialog open unless this handler dismisses
                // it.
                dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection screen opens only when isAdded() holds. The typed name goes
                        // along as "playlist_name", and the result comes back through
                        // onActivityResult with the same 1109 request code.
                        if(isAdded()) {
                            AnalyticsLogger.logEvent("PlayListPage", "Add/Create");
                            Intent intent = new Intent(getActivity(), MusicSelectActivity.class);
                            intent.putExtra("playlist_name", nameField.getText().toString());
                            startActivityForResult(intent, 1109);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel hides the soft keyboard before dismissing, so it does not stay up
                        // over the list.
                        DialogHelper.setSoftInputShown(nameField, false);
                        dialog.dismiss();
                    }
                });
                nameField.requestFocus();
                // The create button starts disabled, and the watcher below enables it only while
                // the field is non-empty, so an empty name is not passed on as playlist_name.
                dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
                nameField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(s));
                    }
                });
            } else {
                // A playlist row: its tag is the index plus one, so tag - 1 selects the bean. The
                // bean is passed as a Parcelable under MediaStore.MediaColumns.DATA to a new
                // PlayListDetailFragment, which SingleFragmentActivity adds.
                Object tag = v.getTag();
                if (tag != null) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    PlayListManager.PlayListBean bean = PlayListManager.getInstance().getPlayLists().get((int) tag - 1);
                    Fragment fragment = new PlayListDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(MediaStore.MediaColumns.DATA, bean);
                    fragment.setArguments(bundle);
                    SingleFragmentActivity.addFragment(fm, fragment, true);
                }
            }
        }

        //MORE MENU ITEM CLICK LISTENER
        public View.OnClickListener itemMenuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first so it is gone before any follow-up dialog or picker
                // opens.
                if (moreDialog != null && moreDialog.isShowing()) {
                    moreDialog.dismiss();
                }
                // The tag is the playlist index set in onClick. The bean is taken once here,
                // before the switch, and the dialogs below capture that bean rather than the
                // index.
                final int position = (int) v.getTag();
                if (position != -1) {
                    List<PlayListManager.PlayListBean> playLists = PlayListManager.getInstance().getPlayLists();
                    if (!playLists.isEmpty()) {
                        final PlayListManager.PlayListBean playList = playLists.get(position);
                        Toolbar toolbar;
                        Pair<Integer, Integer> addResult;
                        switch (v.getId()) {
                            case R.id.delete:
                                AnalyticsLogger.logEvent("PlayListPage", "Delete");
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.delete_playlist_title);
                                // Deletion runs only after the user confirms. The captured bean is
                                // checked with contains, so a bean that has already left the list
                                // is not deleted again.
                                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PlayListManager manager = PlayListManager.getInstance();
                                        PlayListManager.PlayListBean bean = playList;
                                        // Ensures manager.playLists is populated before the contains
                                        // check, so a deletion is not skipped against an unloaded
                                        // list.
                                        manager.ensureLoaded();
                                        if (bean != null && manager.playLists.contains(bean)) {
                                            int id = bean.id;
                                            // With id -1 the database is not touched, but the bean
                                            // is still removed from manager.playLists below.
                                            if (id != -1) {
                                                PlayListDatabase database = manager.database;
                                                PlayListDatabase.writing.set(true);
                                                SQLiteDatabase db = null;
                                                try {
                                                    // Both deletes run in one transaction: the plist row
                                                    // with this id and every pdata row whose pid is this
                                                    // id. Unless setTransactionSuccessful is reached,
                                                    // endTransaction rolls back both together.
                                                    db = database.dbHelper.getWritableDatabase();
                                                    db.beginTransaction();
                                                    db.delete("plist", "id=?", new String[]{String.valueOf(id)});
                                                    db.delete("pdata", "pid=?", new String[]{String.valueOf(id)});
                                                    db.setTransactionSuccessful();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    try {
                                                        // endTransaction runs only while a transaction is
                                                        // open. If getWritableDatabase failed, db stays null
                                                        // and this is skipped. Errors here are printed and
                                                        // not rethrown, so the removal from memory below
                                                        // still runs.
                                                        if (db != null && db.inTransaction()) {
                                                            db.endTransaction();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // The bean leaves the in-memory list after the
                                            // database step whatever that step's outcome.
                                            manager.playLists.remove(bean);
                                        }
                                        // The list is refreshed even when nothing was removed.
                                        // Example: the bean was already gone from manager.playLists.
                                        notifyDataSetChanged();
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel, null);
                                builder.show();
                                break;
                            case R.id.add_to_playlist:
                                AnalyticsLogger.logEvent("PlayListPage", "AddToPlayList");
                                // The picker is a RecyclerView built in code.
                                // PlaylistMenuClickListener receives this fragment and the index
                                // of the source playlist.
                                final RecyclerView rv = new RecyclerView(getActivity(), null);
                                PlaylistPickerAdapter adap = new PlaylistPickerAdapter(getActivity());
                                rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                                rv.setAdapter(adap);
                                adap.clickListener = new PlaylistMenuClickListener(PlaylistFragment.this, position);
                                addToPlaylistDialog = DialogHelper.showBottomSheet(getActivity(), rv, null);
                                break;
                            case R.id.rename:
                                AnalyticsLogger.logEvent("PlayListPage", "Rename");
                                AlertDialog.Builder builder0 = new AlertDialog.Builder(getActivity());
                                builder0.setTitle(R.string.rename);
                                builder0.setView(R.layout.playlist_add_edittext_dialog);
                                builder0.setNegativeButton(R.string.cancel, null);
                                builder0.setPositiveButton(R.string.rename, null);
                                final AlertDialog dialog0 = builder0.show();
                                final AppCompatEditText text = dialog0.findViewById(R.id.create_playlist);
                                // The current name is filled in before the watcher is attached,
                                // and the button is disabled after that. So the rename button
                                // stays off until the user edits the text into something
                                // non-empty.
                                text.setText(playList.name);
                                text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        if (hasFocus) {
                                            text.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    imm.showSoftInput(text, 0);
                                                }
                                            });
                                        }
                                    }
                                });
                                dialog0.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty name only closes the dialog. Otherwise the
                                        // bean's name changes in memory, is written through
                                        // replacePlayList, and the list is redrawn.
                                        if (!TextUtils.isEmpty(text.getText().toString())) {
                                            PlayListManager manager = PlayListManager.getInstance();
                                            PlayListManager.PlayListBean bean = playList;
                                            String newName = text.getText().toString();
                                            if (bean != null) {
                                                bean.name = newName;
                                                manager.database.replacePlayList(bean);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                        dialog0.dismiss();
                                    }
                                });
                                text.requestFocus();
                                dialog0.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
                                text.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        dialog0.getButton(Dialog.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(s));
                                    }
                                });
                                // The keyboard's Go action does the rename button's work when the
                                // field is non-empty and returns true to consume the action.
                                // Otherwise it returns false, leaving the action to default
                                // handling.
                                text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                    @Override
                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                        if (actionId == EditorInfo.IME_ACTION_GO && text.length() > 0) {
                                            PlayListManager manager = PlayListManager.getInstance();
                                            PlayListManager.PlayListBean bean = playList;
                                            String newName = text.getText().toString();
                                            if (bean != null) {
                                                bean.name = newName;
                                                manager.database.replacePlayList(bean);
                                            }
                                            adapter.notifyDataSetChanged();
                                            dialog0.dismiss();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                break;
                            case R.id.playNext:
                                AnalyticsLogger.logEvent("PlayListPage", "PlayNext");
                                // Runs only when a PlaybackManager instance exists. The playlist's
                                // items get their recent info applied and go to insertNextAll; the
                                // returned pair is shown as a toast anchored at the activity's
                                // toolbar.
                                if (PlaybackManager.getInstance() != null) {
                                    ArrayList<VideoPlayListBean> playListBeans = PlayListManager.getInstance().getPlaylistItems(playList);
                                    if (playListBeans != null) {
                                        PlayListManager.getInstance().applyRecentInfo(playListBeans);
                                        toolbar = ((SingleFragmentActivity) getActivity()).toolbar;
                                        addResult = PlaybackManager.getInstance().insertNextAll(playListBeans);
                                        MediaFileUtils.showQueueAddedToast(toolbar, addResult);
                                    }
                                }
                                break;
                            case R.id.add_to_queue:
                                AnalyticsLogger.logEvent("PlayListPage", "AddToQueue");
                                // Runs only when the manager has a player. The items get their
                                // recent info applied and go to enqueueAll; the toast reports the
                                // pair it returns.
                                if (PlaybackManager.getInstance().player != null) {
                                    ArrayList<VideoPlayListBean> playListBeans1 = PlayListManager.getInstance().getPlaylistItems(playList);
                                    if (playListBeans1 != null) {
                                        PlayListManager.getInstance().applyRecentInfo(playListBeans1);
                                        toolbar = ((SingleFragmentActivity) getActivity()).toolbar;
                                        addResult = PlaybackManager.getInstance().enqueueAll(playListBeans1);
                                        MediaFileUtils.showQueueAddedToast(toolbar, addResult);
                                    }
                                }
                                break;
                            case R.id.shuffle:
                                AnalyticsLogger.logEvent("PlayListPage", "Shuffle");
                                // If the playlist yields no item list, shuffle does nothing;
                                // otherwise the whole list is handed to play under the playlist's
                                // name.
                                ArrayList<VideoPlayListBean> playListBeans2 = PlayListManager.getInstance().getPlaylistItems(playList);
                                if (playListBeans2 != null) {
                                    PlayListManager.getInstance().applyRecentInfo(playListBeans2);
                                    // The playlist id and the preference flag are written before
                                    // play starts playback of this playlist.
                                    ScanState.scanCounter = playList.id;
                                    PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putInt("sKrMspmkr", 1).apply();
                                    PlaybackManager.getInstance().play(getActivity(), playListBeans2, playList.name, -1);
                                }
                                break;
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the create flow's request code 1109 with result code 4369 and a data
        // intent. The AddPlayListResult parcelable is reported against the toolbar, and the list
        // is redrawn to show the new playlist.
        if (requestCode == 1109 && resultCode == 4369 && data != null) {
            PlayListManager.getInstance().showAddResult(data.<PlayListManager.AddPlayListResult>getParcelableExtra("PlayListResult"), ((SingleFragmentActivity) getActivity()).toolbar);
            //update adapter
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_playlist, container, false);

        recyclerView = root.findViewById(R.id.recyclerView);
        // The host is cast to FileExplorerActivity, so this fragment must live in that activity;
        // its billing state decides the title and whether ads are shown.
        premiumInfo = ((FileExplorerActivity) getActivity()).billingManager.state;
        ((FileExplorerActivity) getActivity()).getSupportActionBar().setTitle(premiumInfo.adsRemoved ? R.string.premium : R.string.playlist);
        ((FileExplorerActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);
        ((FileExplorerActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((FileExplorerActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        setHasOptionsMenu(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new PlaylistAdapter();
        // Stable ids depend on getItemId giving every row a distinct value, with or without the ad
        // row.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // Unless ads are removed, the fragment is put on BannerPool's waiting list, and a banner
        // that is already loaded is used at once as the ad row.
        if (!premiumInfo.adsRemoved) {
            // ================= 自定义横幅广告
            BannerPool.getInstance().waiting.add(this);
            ThemedBannerSlot current = BannerPool.getInstance().getCurrent();
            if (current != null && current.isLoaded()) {
                this.headerView = current.container;
            }
        }
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BannerPool.getInstance().waiting.remove(this);
        // The banner container belongs to the pool's slot, not to this fragment's layout. A View
        // can have only one parent, so it is detached here and the reference dropped.
        Views.removeFromParent(headerView);
        headerView= null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause and set again in onResume, so the handler is installed only while the
        // fragment is resumed.
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity()).backPressHandler = null;
        }
    }

    @Override
    public void onResume() {
        // Set before super.onResume() runs.
        FileExplorerActivity.pendingPath = "PlayListPage";
        super.onResume();
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity()).backPressHandler = this;
        }
        // Only a FileExplorerActivity host has its bottom tabs shown again on resume.
        if (isAdded() && getActivity() instanceof FileExplorerActivity) {
            ((FileExplorerActivity) getActivity()).setBottomTabsHidden(false);
        }

        // premiumInfo is set in onCreateView, which runs before onResume; without ad removal the
        // pool refreshes its ad on every resume.
        if (!premiumInfo.adsRemoved) {
            BannerPool.getInstance().refreshAd();
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach. Events can arrive while no view exists, which is
        // why onItemAdd checks isAdded and the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean consumeBackPress() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen name is logged on every start, including a return from another activity.
        LogFormatter.logScreen("PlayListPage");
    }

    /**
     * Delivered on the main thread, since it touches the adapter. It refreshes only while isAdded()
     * holds and the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemAdd(PlaylistChangedEvent event) {
        if (event != null && isAdded()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
