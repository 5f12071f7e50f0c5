package app.music;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.core.SingleFragmentActivity;
import app.util.ColorUtils;

/**
 * paused is true from onSaveInstanceState or onStop until onStart or onResume. destroyed is set in
 * onDestroyView and cleared on attach or when the fragment gets a new view (back from the back stack).
 */
public abstract class BaseFragment extends Fragment {
    public boolean paused = false;
    public boolean destroyed;

    public boolean isActive() {
        return !destroyed && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onDestroyView() {
        this.destroyed = true;
        super.onDestroyView();
    }

    public boolean isDarkThemeScreen() {
        return this instanceof AccountFragment;
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        if (getActivity() instanceof SingleFragmentActivity) {
            final SingleFragmentActivity activity = (SingleFragmentActivity) getActivity();
            boolean isDark = isDarkThemeScreen();
            // isInitialized records whether the dark bars are applied. Colors change only when
            // that differs from this screen's need.
            if (activity.isInitialized != isDark) {
                activity.isInitialized = isDark;
                if (isDark) {
                    activity.getWindow().setStatusBarColor(Color.BLACK);
                    activity.toolbar.setBackgroundColor(Color.BLACK);
                    //noinspection deprecation
                    activity.getWindow().setNavigationBarColor(Color.BLACK);
                } else {
                    int color = ColorUtils.resolveColorAttr(activity, hdvideoplayer.videoplayer.xdplayer.R.attr.colorPrimaryDark);
                    activity.getWindow().setStatusBarColor(color);
                    activity.toolbar.setBackgroundColor(color);
                    color = ColorUtils.resolveColorAttr(activity, android.R.attr.navigationBarColor);
                    activity.getWindow().setNavigationBarColor(color);
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        this.destroyed = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.destroyed = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        paused = true;
    }

    @Override
    public void onStop() {
        paused = true;
        super.onStop();
    }
}
