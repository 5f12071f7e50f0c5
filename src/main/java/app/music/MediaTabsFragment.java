/*
 * Shows two tabs, video and music, each a ScanListFragment paged by a ViewPager whose page titles
 * become the TabLayout labels. Both child fragments are built once in onCreate, and the pager
 * adapter hands them out by index. Only the music one gets an "isMusic" argument, set to true. The
 * screen name is logged on start.
 */
package app.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.core.BaseActivity;
import v7.LogFormatter;
import app.util.DensityUtil;

import hdvideoplayer.videoplayer.xdplayer.R;

public class MediaTabsFragment extends BaseFragment {
    public ScanListFragment videoFragment;
    public ScanListFragment musicFragment;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here and not inside getItem, so the adapter returns the same two instances on
        // every call; the video fragment gets no arguments at all.
        videoFragment = new ScanListFragment();
        musicFragment = new ScanListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMusic", true);
        musicFragment.setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_two_tab_base, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart sets the action bar elevation to 0, while onStop sets 4 dp converted to pixels.
        LogFormatter.logScreen("HideList");
        ((BaseActivity) getActivity()).getSupportActionBar().setElevation(0.0f);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((BaseActivity) getActivity()).getSupportActionBar().setElevation(DensityUtil.dpToPx(getActivity(), 4.0f));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager pager = view.findViewById(R.id.pager);
        // Index 0 is video and index 1 is music. Titles from getPageTitle() follow the same order and become
        // the tab labels.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return MediaTabsFragment.this.getString(i == 0 ? R.string.video : R.string.music);
            }

            @Override
            public Fragment getItem(int i) {
                if (i == 0) {
                    return MediaTabsFragment.this.videoFragment;
                }
                if (i == 1) {
                    return MediaTabsFragment.this.musicFragment;
                }
                // Not reached while getCount returns 2.
                return null;
            }
        };
        pager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }

}
