/*
 * Click handler that closes the fragment's sleep timer popup, reading the popup from the fragment
 * at click time rather than holding its own reference.
 */
package app.player.menu;

import android.view.View;

import com.bridania.inplayer.widget.VideoPlayerFragment;

public class DismissClickListener
implements View.OnClickListener {
    public final VideoPlayerFragment fragment;

    public DismissClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.sleepTimerPopup.dismiss();
    }
}
