/*
 * Provides a search screen for media files; subclasses supply the file list, a result adapter and
 * a way to show matches. onCreateView builds the panel, reloads up to five past keywords from
 * shared preferences and lists them under a header row. Typing swaps in the subclass adapter and
 * filters files by display name, and clearing the text brings the history back. A global layout
 * listener works out from the window height whether the keyboard is up and stores it in
 * searchOpen, which the list's touch listener reads. deleteFiles runs a DeleteTask, passes a
 * permission result back to it through onActivityResult, then removes the deleted paths from the
 * playlist and both file lists.
 */
package app.music;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.service.PlaybackManager;

import app.core.AppContextWrapper;
import app.event.MusicDeleteEvent;
import app.core.SingleFragmentActivity;
import app.util.AnalyticsLogger;
import app.util.AppPreferences;
import app.util.DensityUtil;
import app.util.DeleteTask;
import app.util.ItemListAdapter;
import app.util.MediaFileUtils;
import app.util.TintedProgressDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;

public abstract class BaseSearchFragment extends BaseFragment
        implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    /**
     * Most recent keyword first, at most five entries, kept by addSearchHistory; HistoryAdapter
     * reads this same list, so edits show after notifyDataSetChanged.
     */
    public  ArrayList<String> searchHistory;
    public  View searchPanel;
    public ListView resultList;
    public AppCompatEditText searchInput;
    public TextView emptyHint;
    /**
     * Filled by loadMediaFiles in each onCreateView; filterByKeyword scans it and deleteFiles
     * removes deleted paths from it.
     */
    public ArrayList<MediaFileInfo> mediaFiles;
    /**
     * One buffer reused for every search: cleared, refilled and handed to showSearchResults, so
     * subclasses receive the same list object each time.
     */
    public ArrayList<MediaFileInfo> filteredFiles;
    /**
     * True while the soft keyboard is judged visible; the layout listener and resultTouchListener
     * both change it.
     */
    public boolean searchOpen;
    /**
     * Set by deleteFiles and cleared by onSuccess or onFailure; onActivityResult hands a
     * permission result to it while it is set.
     */
    public DeleteTask pendingDelete;
    /**
     * Built on the first delete start and reused for later deletes.
     */
    public TintedProgressDialog deleteProgress;

    public String pageTag = "searchPage";

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    /**
     * A touch while the keyboard is up only hides it: returning true consumes the event, so the
     * list neither scrolls nor clicks on that touch.
     */
    public View.OnTouchListener resultTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            if(searchOpen)
            {
                setSoftInputVisible(false,searchInput);
                searchOpen =false;
                return true;
            }
            return false;
        }
    };

    public BaseSearchFragment()
    {
        // Created here so filterByKeyword and deleteFiles can use it before any search has run.
        filteredFiles = new ArrayList<>();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same request code that onPermissionRequired passes to requestPermission, so only that
        // result reaches the delete task.
        if (requestCode == 51875) {
            if (pendingDelete != null && pendingDelete.resultHandler != null) {
                pendingDelete.resultHandler.handleResult(resultCode, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The list object survives view recreation, but it is emptied and reloaded from
        // preferences further down.
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        mediaFiles = loadMediaFiles();
        if (isActive() && getActivity() != null) {
            ((SingleFragmentActivity) getActivity()).getSupportActionBar().hide();

        }

        searchPanel = LayoutInflater.from(getActivity()).inflate(R.layout.search_panel,null,false);
        // Tracks whether the soft keyboard is shown from the visible window height.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isActive())
                {
                    Rect localRect = new Rect();
                    searchPanel.getWindowVisibleDisplayFrame(localRect);
                    int i = DensityUtil.getStatusBarHeight(getResources());
                    // q is the part of the root height hidden beyond the status bar, in pixels.
                    // Example: root 1920, visible frame top 63 and bottom 1100, status bar 63
                    // gives 1920 - 1037 - 63 = 820, above 150, so searchOpen turns true; when the
                    // keyboard closes q drops near 0 and it turns false. A value of exactly 150
                    // changes nothing.
                    int q = searchPanel.getRootView().getHeight()-(localRect.bottom-localRect.top)-i;
                    if(searchOpen)
                    {

                        if(q<150)
                        {
                            searchOpen = false;
                        }
                    }
                    else
                    {
                        if(q>150)
                        {
                            searchOpen = true;
                        }
                    }

                }

            }
        };
        searchPanel.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        searchPanel.findViewById(R.id.back_search).setOnClickListener(this);
        searchPanel.findViewById(R.id.close_search).setOnClickListener(this);

        searchInput = searchPanel.findViewById(R.id.search_keyword);
        searchInput.setHint(R.string.search_music);
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // The search key only hides the keyboard; filtering already runs on each text
                // change in afterTextChanged.
                if(i== EditorInfo.IME_ACTION_SEARCH)
                {
                    setSoftInputVisible(false,searchInput);
                    return true;
                }
                return false;
            }
        });
        // Posting defers the focus request until the view is attached; gaining focus fires
        // onFocusChange, which shows the keyboard.
        searchInput.post(new Runnable() {
            @Override
            public void run() {
                searchInput.requestFocus();
            }
        });

        resultList = searchPanel.findViewById(R.id.search_result);
        emptyHint = searchPanel.findViewById(R.id.empty_result_hint);
        emptyHint.setText("");
        // The hint shows whenever the adapter has no rows; its text stays blank until a search
        // finds nothing.
        resultList.setEmptyView(emptyHint);

        searchHistory.clear();

        SharedPreferences sharedPreferences = AppPreferences.getPreferences(AppContextWrapper.application);
        String s = sharedPreferences.getString("music_search_history",null);

        // onPause saves entries joined by ":". Several entries are appended in stored order with
        // add=false, so the newest stays first; a single entry goes to the front. Example:
        // "rock:jazz" reloads as [rock, jazz].
        if(!TextUtils.isEmpty(s))
        {
            if(s.contains(":"))
            {
                for (String t:s.split(":"))
                {
                    addSearchHistory(t,false);
                }
            }
            else
            {
                addSearchHistory(s,true);
            }
        }


        // History is shown first, before any text has been typed.
        HistoryAdapter historyAdapter = new HistoryAdapter();
        resultList.setAdapter(historyAdapter);
        historyAdapter.items = searchHistory;
        historyAdapter.notifyDataSetChanged();

        resultList.setOnItemClickListener(this);
        resultList.setOnTouchListener(resultTouchListener);


        return searchPanel;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text restores the history list; a new HistoryAdapter is built only when some other
        // adapter is in place.
        if(editable==null||TextUtils.isEmpty(editable.toString()))
        {
            if(resultList.getAdapter()!=null&&!(resultList.getAdapter() instanceof HistoryAdapter))
            {
                HistoryAdapter historyAdapter = new HistoryAdapter();
                resultList.setAdapter(historyAdapter);
                historyAdapter.items = searchHistory;
                historyAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            // The first non-empty text swaps in the subclass adapter; later keystrokes keep it and
            // just filter again.
            if(resultList.getAdapter()==null||resultList.getAdapter() instanceof HistoryAdapter)
            {
                resultList.setAdapter(createResultAdapter());
            }
            filterByKeyword(editable.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Here the host is cast to FileExplorerActivity, whose bottom tabs stay hidden while this
        // page is resumed.
        if (isActive())
        {
            ((FileExplorerActivity) getActivity()).getSupportActionBar().hide();
            // 隐藏当前页面的底部的tab选项卡。
            ((FileExplorerActivity) getActivity()).setBottomTabsHidden(true);
        }

    }
    @Override
    public void onDestroyView() {
        // The panel has left the window by now; its listener sits in the window's observer.
        if (layoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Brings back the action bar that onCreateView and onResume hide.
        if (isActive()) {
            ((SingleFragmentActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor editor;

        // An empty history is stored as "", which the load in onCreateView skips.
        if(searchHistory.size()==0)
        {
            editor = AppPreferences.getPreferences(AppContextWrapper.application).edit().putString("music_search_history", "");
        }
        else
        {
            // Joins entries with ":" and no trailing separator: [rock, jazz] becomes "rock:jazz".
            StringBuffer s = new StringBuffer();
            for (int i =0;i<searchHistory.size();i++)
            {
                s.append((i==searchHistory.size()-1)?searchHistory.get(i):searchHistory.get(i)+":");
            }
            editor = AppPreferences.getPreferences(AppContextWrapper.application).edit().putString("music_search_history",s.toString());
        }

        editor.apply();

        // The keyboard is hidden on every pause, after the history is saved.
        setSoftInputVisible(false,searchInput);

    }

    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.back_search)
        {
            getActivity().onBackPressed();
        }
        else if(view.getId()==R.id.close_search)
        {
            // Clearing the text runs afterTextChanged, which brings back the history list.
            searchInput.setText("");
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus)
        {
            // Posted, so the keyboard request runs after the focus change has finished.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view,0);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only rows tagged with a String react. History rows carry one and the header has none;
        // result rows react only if the subclass adapter tags them. Setting the text runs the
        // filter through afterTextChanged, and the cursor then moves to the end.
        if(view.getTag()!=null&&view.getTag() instanceof String)
        {
            // Blanks the hint so an earlier "no result" text does not show for the new keyword.
            emptyHint.setText("");
            searchInput.setText((String)view.getTag());
            searchInput.setSelection(searchInput.getText().toString().length());
        }
    }

    /**
     * Called on each onCreateView; the result becomes mediaFiles.
     */
    public abstract ArrayList<MediaFileInfo> loadMediaFiles();

    /**
     * Receives filteredFiles, even when it holds zero matches; it is not called for an empty
     * keyword or an empty mediaFiles.
     */
    public abstract void showSearchResults(String keyword, ArrayList<MediaFileInfo> mediaFiles);

    /**
     * Called when typing starts while history is shown, and twice in deleteFiles after a delete.
     */
    public abstract BaseAdapter createResultAdapter();

    /**
     * Hook run after a successful delete with a copy of the deleted paths; the default does
     * nothing.
     */
    public void onFilesDeleted(ArrayList<String> paths) {

    }

    /**
     * A duplicate is removed before it is put back, so it moves instead of repeating. add=true
     * puts the entry first and false appends it. Past five entries the last one drops: adding "f"
     * to [a,b,c,d,e] with add=true gives [f,a,b,c,d]. Null or empty strings are ignored.
     */
    public void addSearchHistory(String s,boolean add)
    {
        if(!TextUtils.isEmpty(s))
        {
            if(searchHistory.contains(s))
            {
                searchHistory.remove(s);
            }

            if(add)
            {
                searchHistory.add(0,s);
            }
            else
            {
                searchHistory.add(s);
            }

            if(searchHistory.size()>5)
            {
                searchHistory.remove(searchHistory.size()-1);
            }
        }
    }

    /**
     * true shows the keyboard for view, false hides it using the view's window token;
     * getActivity() must be non-null here.
     */
    public void setSoftInputVisible(boolean b,View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);// 软件盘管理器
        if (b) {
            inputMethodManager.showSoftInput(view, 0); // 显示软件盘
        } else {
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(),
                    0);  // 隐藏软件盘
        }
    }

    public void filterByKeyword(String keyword)
    {
        // A null or empty mediaFiles, or an empty keyword, leaves filteredFiles and the list
        // unchanged.
        if(mediaFiles!=null&&mediaFiles.size()!=0&&!TextUtils.isEmpty(keyword))
        {
            filteredFiles.clear();

            for (int i=0;i<mediaFiles.size();i++)
            {
                MediaFileInfo onData = mediaFiles.get(i);
                // Case-insensitive substring match on the display name: keyword "Rock" matches
                // "Classic ROCK Hits.mp3".
                if(onData.displayName.toLowerCase().contains(keyword.toLowerCase()))
                {
                    filteredFiles.add(onData);
                }
            }

            // With no match the hint gets the no-result text, and it shows as the list's empty
            // view.
            if(filteredFiles.size()==0)
            {
                emptyHint.setText(R.string.search_no_result);
            }
            showSearchResults(keyword,filteredFiles);
        }
    }

    public void deleteFiles(ArrayList<String> paths)
    {
        if(isActive())
        {
            // The task gets its own copy because paths is cleared at the end of afterDelete and
            // after a failure.
            ArrayList<String> files = new ArrayList<>();
            files.addAll(paths);

            // Runs after a successful delete and removes the deleted paths from playback, from
            // both lists and from the media index.
            Runnable afterDelete = new Runnable() {
                @Override
                public void run() {
                    if(isActive())
                    {
                        hideProgressDialog();
                        if(PlaybackManager.getInstance()!=null&& PlaybackManager.getInstance().playlist!=null)
                        {
                            // Matches are collected first and then removed with one removeAll, so
                            // the indexed loop never runs over a shrinking list. Playlist entries
                            // are matched by their title against the deleted paths.
                            ArrayList<VideoPlayListBean> onDatas = new ArrayList<>();
                            for (int i = 0;i< PlaybackManager.getInstance().playlist.size();i++)
                            {
                                VideoPlayListBean data = PlaybackManager.getInstance().playlist.get(i);
                                if(paths.contains(data.title))
                                {
                                    onDatas.add(data);
                                }
                            }
                            if(onDatas.size()>0)
                            {
                                PlaybackManager.getInstance().playlist.removeAll(onDatas);
                            }
                        }
                        PlaybackManager.getInstance().refreshIndex();

                        // Each path is rescanned and posted on its own event, and every event also
                        // carries a copy of the whole deleted list.
                        for (int i = 0;i<paths.size();i++)
                        {
                            MediaFileUtils.scanFile(getActivity(),paths.get(i));
                            EventBus.getDefault().post(new MusicDeleteEvent(paths.get(i), new ArrayList<>(paths)));
                        }

                        ArrayList<MediaFileInfo> onDatas = new ArrayList<>();
                        for (int i = 0;i< mediaFiles.size();i++)
                        {
                            MediaFileInfo data = mediaFiles.get(i);
                            if(paths.contains(mediaFiles.get(i).path))
                            {
                                onDatas.add(data);
                            }
                        }

                        if(onDatas.size()>0)
                        {
                            mediaFiles.removeAll(onDatas);
                        }

                        onDatas.clear();

                        for (int i = 0;i< filteredFiles.size();i++)
                        {
                            MediaFileInfo data = filteredFiles.get(i);
                            if(paths.contains(data.path))
                            {
                                onDatas.add(data);
                            }
                        }

                        if(onDatas.size()>0)
                        {
                            filteredFiles.removeAll(onDatas);
                        }

                        onDatas.clear();

                        // Calls createResultAdapter() and then calls notifyDataSetChanged on the
                        // adapter it returns.
                        if(createResultAdapter()!=null)
                        {
                            createResultAdapter().notifyDataSetChanged();
                        }


                        // While playing, an emptied playlist stops playback; otherwise the index
                        // is refreshed against the shorter playlist.
                        if(PlaybackManager.getInstance().isPlaying())
                        {
                            if((PlaybackManager.getInstance().playlist!=null&&PlaybackManager.getInstance().playlist.size()!=0))
                            {
                                PlaybackManager.getInstance().refreshIndex();
                            }
                            else
                            {
                                PlaybackManager.getInstance().stop(getActivity(),true);
                            }
                        }

                        // The hook gets a copy, so clearing the caller's paths on the next line
                        // does not empty the list the hook received.
                        ArrayList<String> arr = new ArrayList<>();
                        arr.addAll(paths);
                        onFilesDeleted(arr);
                        paths.clear();
                    }
                }
            };

            pendingDelete = new DeleteTask(files, new DeleteTask.DeleteCallback() {
                @Override
                public void onStart() {
                    if (isActive()) {
                        // Built once as a non-cancelable, indeterminate dialog; later deletes only
                        // reset its message and show it.
                        if (deleteProgress == null) {
                            deleteProgress = new TintedProgressDialog(getActivity());
                            deleteProgress.setCancelable(false);
                            deleteProgress.setIndeterminate(true);
                        }
                        String msg = getResources().getString(R.string.delete) + "...";
                        deleteProgress.setMessage(msg);
                        deleteProgress.show();
                    }
                }

                @Override
                public void onSuccess() {
                    // Cleared before the cleanup runs, so a later onActivityResult finds no task
                    // to forward to.
                    pendingDelete = null;
                    afterDelete.run();
                }

                @Override
                public void onFailure() {
                    // The alert has an OK button and no action; paths is cleared just as it is on
                    // success.
                    pendingDelete = null;
                    if (isActive()) {
                        BaseSearchFragment.this.hideProgressDialog();
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle(R.string.delete_failed);
                        dialog.setMessage(R.string.delete);
                        dialog.setPositiveButton(R.string.ok, null);
                        dialog.show();
                        paths.clear();
                    }
                }

                @Override
                public void onPermissionRequired() {
                    // Hides the dialog before the permission screen opens, then asks the task to
                    // request permission with this fragment and the code onActivityResult checks.
                    if (isActive()) {
                        BaseSearchFragment.this.hideProgressDialog();
                        if (pendingDelete != null) {
                            pendingDelete.requestPermission(BaseSearchFragment.this, 51875);
                        }
                    }
                }
            });
            pendingDelete.start(true);

        }
    }

    public void hideProgressDialog() {
        if (deleteProgress != null) {
            deleteProgress.dismiss();
        }
    }

    /**
     * Rows are shifted by one: position 0 is a header of view type 1 and position n shows entry
     * n-1. With three entries getCount returns 4 and position 2 shows entry 1. An empty history
     * returns 0, so the header is hidden too.
     */
    public class HistoryAdapter extends ItemListAdapter<String>
    {
        @Override
        public int getCount() {
            if(searchHistory==null||searchHistory.size()==0)
            {
                return 0;
            }
            return searchHistory.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            if(position==0)
            {
                return 1;
            }
            else
            {
                return super.getItemViewType(position);
            }

        }

        @Override
        public View buildView(ArrayList<String> items, int position) {
            if(getItemViewType(position)==1)
            {
                int layoutRes = R.layout.history_title;
                View contentView = View.inflate(getActivity(), layoutRes, null);

                SparseArray<View> cacheView = new SparseArray<>();
                return contentView;
            }
            else
            {
                int layoutRes = R.layout.history_item;
                View contentView = View.inflate(getActivity(), layoutRes, null);
                SparseArray<View> cacheView = new SparseArray<>();
                // Skips past the header row to index into items.
                position = position-1;
                View titleView = cacheView.get(R.id.history_title);
                if (titleView == null) {
                    titleView = contentView.findViewById(R.id.history_title);
                    if (titleView != null) {
                        cacheView.put(R.id.history_title, titleView);
                    }
                }
                ((TextView) titleView).setText(items.get(position));
                // onItemClick reads this tag to fill in the search box.
                contentView.setTag(items.get(position));
                final int finalPosition = position;
                View closeView = cacheView.get(R.id.history_close);
                if (closeView == null) {
                    closeView = contentView.findViewById(R.id.history_close);
                    if (closeView != null) {
                        cacheView.put(R.id.history_close, closeView);
                    }
                }
                ((ImageView) closeView)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Removes by value, not by index; the shorter history is saved at
                                // the next onPause.
                                searchHistory.remove(items.get(finalPosition));
                                notifyDataSetChanged();
                                AnalyticsLogger.logEvent(pageTag, "clearHistory");
                            }
                        });
                return contentView;
            }

        }
    }
}
