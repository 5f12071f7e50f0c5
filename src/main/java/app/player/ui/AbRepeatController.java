/*
 * Tracks an A–B loop for a media player. Tapping the A button stores the current position as the
 * loop start. Tapping B stores the end and seeks back to A, and the close button hides the panel.
 * pointA and pointB start at -1, meaning unset, and a range exists only once A is below B; the
 * button background then becomes an accent-coloured oval. Playback code can test a position with
 * isInsideRepeat, and hide clears both points.
 */
package app.player.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.bridania.xdplayer.activities.PlayerActivity;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.DurationFormatter;
import app.util.AppInfo;
import app.util.MessageUtils;

public class AbRepeatController implements View.OnClickListener {
    public Activity activity;
    public ImageView abButton;
    public int accentColor;
    public TextView abText;
    public MediaController.MediaPlayerControl player;
    public int pointA = -1;
    public int pointB = -1;
    public View container = null;

    /**
     * Returns true for every position when no range is set. Otherwise A is inclusive and B
     * exclusive, so with A=5000 and B=12000, position 12000 already counts as outside.
     */
    public boolean isInsideRepeat(int timestamp) {
        return !hasRange() || (timestamp >= this.pointA && timestamp < this.pointB);
    }

    public boolean hasRange() {
        return this.pointA < this.pointB;
    }

    public void hide() {
        // 8 is View.GONE. The container field starts null, so it is checked before use, and the
        // points are reset either way.
        if (!(this.container == null || this.container.getVisibility() == 8)) {
            this.container.setVisibility(8);
        }
        this.pointA = -1;
        this.pointB = -1;
        updateBackground();
    }

    public final void updateLabels() {
        String textA;
        if (this.pointA >= 0) {
            textA = DurationFormatter.formatDuration(this.pointA);
        } else {
            textA = "";
        }
        String textB;
        if (this.pointB >= 0) {
            textB = DurationFormatter.formatDuration(this.pointB);
        } else {
            textB = "";
        }
        this.abText.setText(textA + "\n~\n" + textB);
    }

    public final void updateBackground() {
        if (hasRange()) {
            this.abButton.setBackground(AppInfo.createOvalDrawable(this.accentColor, 0, 0));
        } else {
            this.abButton.setBackgroundResource(R.drawable.bg_btn_grey);
        }
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.isFinishing()) {
            if (view.getId() == R.id.close) {
                if (this.container != null && this.container.getVisibility() != 8) {
                    this.container.setVisibility(8);
                }
            } else if (view.getId() == R.id.ab_repeat_a) {
                this.pointA = this.player.getCurrentPosition();
                updateLabels();
                updateBackground();
            } else if (view.getId() == R.id.ab_repeat_b) {
                int currentPosition = this.player.getCurrentPosition();
                // B must lie after A. An unset A (-1) passes this check for any non-negative
                // position.
                if (this.pointA >= currentPosition) {
                    MessageUtils.showToast(R.string.ab_repeat_toast);
                    return;
                }
                // An unset A is treated as the start of the media, so setting only B loops from 0
                // to B.
                if (this.pointA < 0) {
                    this.pointA = 0;
                }
                this.pointB = currentPosition;
                updateLabels();
                updateBackground();
                // Jumping back to A at once starts the first pass of the loop.
                this.player.seekTo(this.pointA);
            }
        }
    }

    public AbRepeatController(PlayerActivity activity, MediaController.MediaPlayerControl player, int accentColor) {
        this.activity = activity;
        this.abButton = (ImageView) activity.findViewById(R.id.ab_repeat);
        this.player = player;
        this.accentColor = accentColor;
    }
}
