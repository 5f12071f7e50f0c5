package app.core;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * An activity whose layout (getLayoutResId) holds a Toolbar (R.id.toolbar, used as the action
 * bar) and a container R.id.body for one fragment at a time. A fragment that registers as
 * backPressHandler gets the first say on the back key.
 */
public abstract class SingleFragmentActivity extends BaseActivity {
    public Toolbar toolbar;
    public BackPressHandler backPressHandler;
    /**
     * true while the dark status and toolbar colours are applied (see BaseFragment.onResume).
     */
    public boolean isInitialized;

    public interface BackPressHandler {
        /**
         * Returns true when the back press was handled.
         */
        boolean consumeBackPress();
    }

    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressHandler != null && backPressHandler.consumeBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Puts the fragment in R.id.body in place of the one shown; with addToBackStack the back key
     * brings the previous one back.
     */
    public static void addFragment(FragmentManager manager, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.body, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }
}
