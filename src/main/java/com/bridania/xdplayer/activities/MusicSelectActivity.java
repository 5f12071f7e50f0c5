/*
 * Lets the user pick music and video items for a playlist. Two MusicSelectFragment pages, the
 * second flagged with videoTab, sit in a ViewPager, and the search bar's text is forwarded to
 * whichever page is current. confirmSelection adds the activity's selectedItems to the playlist
 * from the intent, or to a new one named by playlist_name, and returns the result with code 4369.
 */
package com.bridania.xdplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import v7.LogFormatter;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.PlayListManager;
import com.google.android.material.tabs.TabLayout;

import app.core.SingleFragmentActivity;

import app.music.MusicSelectFragment;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.AnalyticsLogger;
import app.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class MusicSelectActivity extends SingleFragmentActivity
        implements TextWatcher, View.OnClickListener {
    public ViewPager viewPager;
    /**
     * Both pages are created once in onCreate and returned by the adapter, so the search callbacks
     * can reach them directly.
     */
    public MusicSelectFragment musicFragment, videoFragment;
    /**
     * Titles taken from the curData extra; stays null when that extra is absent.
     */
    public Set<String> selectedPaths;
    public EditText searchInput;
    public View searchBar;
    /**
     * LinkedHashSet keeps insertion order and ignores duplicates; updateTitle shows its size and
     * confirmSelection passes it on in that order.
     */
    public LinkedHashSet<VideoPlayListBean> selectedItems = new LinkedHashSet<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_music_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<VideoPlayListBean> curData = getIntent().getParcelableArrayListExtra("curData");
        if (curData != null) {
            selectedPaths = new HashSet<>();
            for (VideoPlayListBean bean : curData) {
                selectedPaths.add(bean.title);
            }
        }
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Starts at 0 selected; updateTitle refreshes the count from selectedItems.
        getSupportActionBar().setTitle(getString(R.string.n_selected, 0));
        musicFragment = new MusicSelectFragment();
        videoFragment = new MusicSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean("videoTab", true);
        videoFragment.setArguments(args);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) {
                if (position == 0) return musicFragment;
                if (position == 1) return videoFragment;
                return null;
            }
            @Override public int getCount() {
                return 2;
            }

            @Override public CharSequence getPageTitle(int position) {
                return getString(position == 1 ? R.string.video : R.string.music);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            // Switching pages reapplies the current search text so the newly shown page is
            // filtered the same way; before search is first opened searchInput is null and nothing
            // is applied.
            @Override public void onPageSelected(int position) {
                if (searchInput != null) {
                    MusicSelectFragment fragment = position == 0 ? musicFragment : videoFragment;
                    fragment.applySearchQuery(searchInput.getText().toString());
                }
            }
            @Override public void onPageScrollStateChanged(int state) {

            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            confirmSelection();
        } else if (item.getItemId() == android.R.id.home) {
            if (searchInput != null)
                DialogHelper.setSoftInputShown(searchInput, false);
            finish();
        } else if (item.getItemId() == R.id.search) {
            // The search bar views are wired only the first time search is chosen; later taps just
            // show the bar again.
            if (searchBar == null) {
                searchBar = findViewById(R.id.search_bar);
                searchBar.findViewById(R.id.back_search).setOnClickListener(this);
                searchBar.findViewById(R.id.close_search).setOnClickListener(this);
                searchInput = searchBar.findViewById(R.id.search_keyword);
                searchInput.addTextChangedListener(this);
                searchBar.findViewById(R.id.confirm).setOnClickListener(this);
            }
            searchBar.setVisibility(View.VISIBLE);
            getSupportActionBar().hide();
            searchInput.requestFocus();
            DialogHelper.setSoftInputShown(searchInput, true);
        }
        return true;
    }

    /**
     * Uses the playListData extra when present, otherwise creates a playlist named by
     * playlist_name; if both are missing, addItems receives null. Items are passed as a new list
     * in selection order, and the result goes back under PlayListResult.
     */
    public final void confirmSelection() {
        PlayListManager.PlayListBean playListBean = getIntent()
                .getParcelableExtra("playListData");
        if (playListBean == null) {
            String playListName = getIntent().getStringExtra("playlist_name");
            if (!TextUtils.isEmpty(playListName)) {
                playListBean = new PlayListManager.PlayListBean();
                playListBean.name = playListName;
                PlayListManager.getInstance().createPlayList(playListBean);
            }
        }
        PlayListManager.AddPlayListResult result =
                PlayListManager.getInstance().addItems(playListBean, new ArrayList<>(selectedItems), true);
        Intent data = new Intent();
        data.putExtra("PlayListResult", result);
        setResult(4369, data);
        finish();

        // finish() only schedules closing, so this logging call still runs.
        AnalyticsLogger.logEvent("MusicSelect", "Confirm");
    }

    public void updateTitle() {
        getSupportActionBar().setTitle(getString(R.string.n_selected, selectedItems.size()));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar and finishes only when none is open.
        if (!closeSearch())
            finish();
    }

    public final boolean closeSearch() {
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE) {
            // Clearing the text fires afterTextChanged, so the current page gets an empty query
            // before the bar hides.
            searchInput.setText(null);
            searchBar.setVisibility(View.GONE);
            getSupportActionBar().show();
            DialogHelper.setSoftInputShown(searchInput, false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!isFinishing()) {
            if (v.getId() == R.id.back_search) {
                closeSearch();
            } else if (v.getId() == R.id.close_search) {
                searchInput.setText(null);
            } else if (v.getId() == R.id.confirm) {
                confirmSelection();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Each edit filters only the current page; the other page catches up in onPageSelected.
        MusicSelectFragment fragment =
                viewPager.getCurrentItem() == 0 ? musicFragment : videoFragment;
        fragment.applySearchQuery(text.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogFormatter.logScreen("MusicSelect");
    }
}
