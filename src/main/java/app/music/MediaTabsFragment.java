package app.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.core.BaseActivity;
import app.log.LogFormatter;
import app.util.DensityUtil;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * Hosts two ScanListFragment pages, video and music, in a ViewPager with tabs.
 */
public class MediaTabsFragment extends BaseFragment {
    public ScanListFragment videoFragment;
    public ScanListFragment musicFragment;

    @Override
    public void a0() {
        P = true;
    }

    @Override
    public void W(Bundle savedInstanceState) {
        super.W(savedInstanceState);
        // Both pages are created once here, and the pager adapter returns these same instances.
        // Only the music page gets "isMusic" set to true.
        videoFragment = new ScanListFragment();
        musicFragment = new ScanListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMusic", true);
        musicFragment.C0(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_two_tab_base, container, false);
    }

    @Override
    public void l0() {
        super.l0();
        // l0 passes 0 to the activity's q(), while m0 passes 4 dp converted to pixels.
        LogFormatter.log("HideList");
        ((BaseActivity) s()).A().q(0.0f);
    }

    @Override
    public void m0() {
        super.m0();
        ((BaseActivity) s()).A().q(DensityUtil.dpToPx(s(), 4.0f));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager pager = view.findViewById(R.id.pager);
        // Index 0 is video and index 1 is music. Titles from d() follow the same order and become
        // the tab labels.
        androidx.fragment.app.f0_2 adapter = new androidx.fragment.app.f0_2(u()) {
            @Override
            public int c() {
                return 2;
            }

            @Override
            public CharSequence d(int i) {
                return MediaTabsFragment.this.M(i == 0 ? R.string.video : R.string.music);
            }

            @Override
            public Fragment f(int i) {
                if (i == 0) {
                    return MediaTabsFragment.this.videoFragment;
                }
                if (i == 1) {
                    return MediaTabsFragment.this.musicFragment;
                }
                return null;
            }
        };
        pager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }

}
