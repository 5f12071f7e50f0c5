/*
 * Draws an info overlay on the video: battery level and clock share one label, and remaining
 * playback time uses another, chosen by bit flags read from preferences. setShown toggles the
 * container and starts or stops refreshing. updateText rebuilds the labels and stores in nextDelay
 * the time until the next visible change; scheduleUpdate uses that delay to post updateTask on the
 * handler. Battery values arrive through a receiver registered only while shown with the battery
 * bit set, and cancelUpdate undoes both the timer and the registration.
 */
package app.player.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridania.inplayer.widget.XVideoView;

import app.util.DensityUtil;
import app.util.DurationFormatter;
import app.util.PrefsHelper;

import java.text.DateFormat;
import java.util.Date;

public class InfoOverlay {
    public final Activity activity;
    /**
     * Shown as 100% until the first battery broadcast reports a level.
     */
    public int batteryLevel = 100;
    public BroadcastReceiver batteryReceiver;
    public boolean batteryRegistered;
    public TextView clockText;
    public FrameLayout container;
    /**
     * Read once at construction, so later edits to an OverlaySettings object do not reach this
     * instance.
     */
    public final int flags;
    public Handler handler;
    public int nextDelay;
    public final boolean remainingTimeMode;
    public TextView remainingText;
    public boolean shown;
    public DateFormat timeFormat;
    public Runnable updateTask;
    public XVideoView videoView;

    /**
     * Editable copy of the same two preferences, changed by the settings listeners and saved by
     * PositionDialogListener.
     */
    public static class OverlaySettings {
        public int flags = PrefsHelper.getInt("DFWEsdO6", 0);
        public boolean remainingTimeMode = PrefsHelper.contains("xybhGHSK");

        public OverlaySettings(BatteryLevelReceiver batteryLevelReceiver) {
        }
    }

    public InfoOverlay(Activity activity) {
        this.activity = activity;
        this.flags = PrefsHelper.getInt("DFWEsdO6", 0);
        this.remainingTimeMode = PrefsHelper.contains("xybhGHSK");
    }

    /**
     * Acts only on an actual change. With no flags set, the shown state flips but the container is
     * left untouched. 0 and 8 are View.VISIBLE and View.GONE.
     */
    public void setShown(boolean shown) {
        if (shown != this.shown) {
            this.shown = shown;
            if (this.container != null) {
                if (this.flags != 0) {
                    this.container.setVisibility(shown ? 0 : 8);
                    if (shown) {
                        updateText();
                        scheduleUpdate();
                        return;
                    }
                    cancelUpdate();
                }
            }
        }
    }

    public static TextView createLabel(Context context, boolean bottom) {
        TextView label = new TextView(context);
        label.setTextColor(-570425345);
        label.setTextSize(2, 12.0f);
        GradientDrawable.Orientation orientation = bottom ? GradientDrawable.Orientation.BOTTOM_TOP : GradientDrawable.Orientation.TOP_BOTTOM;
        int[] iArr = new int[2];
        iArr[0] = Integer.MIN_VALUE;
        label.setBackground(new GradientDrawable(orientation, iArr));
        int padding = DensityUtil.dpToPx(context, 2.0f);
        // Horizontal padding is twice the vertical: 2 dp gives 4 dp on the left and right.
        label.setPadding(padding << 1, padding, padding << 1, padding);
        return label;
    }

    public static boolean hasFlagBits(int flags, int flagMask) {
        // True when any bit of the mask is set; for example, flags 6 with mask 4 gives 4.
        return (flags & flagMask) > 0;
    }

    public final boolean isFlagEnabled(int flagMask) {
        return hasFlagBits(this.flags, flagMask);
    }

    // flag 4: battery level, flag 2: clock, flag 1: remaining time
    public void updateText() {
        StringBuilder topLeftContent = new StringBuilder();
        if (isFlagEnabled(4)) {
            topLeftContent.append(this.batteryLevel).append("%");
        }
        if (isFlagEnabled(2)) {
            if (topLeftContent.length() > 0) {
                topLeftContent.append("     ");
            }
            long nowTime = System.currentTimeMillis();
            topLeftContent.append(this.timeFormat.format(new Date(nowTime)));
            // Delay until the next whole minute: at 45000 ms past a minute it waits 15000 ms.
            this.nextDelay = (int) (60000 - (nowTime % 60000));
        }
        if (topLeftContent.length() > 0) {
            this.clockText.setText(topLeftContent);
        }
        if (isFlagEnabled(1)) {
            int pos = this.videoView.getCurrentPosition();
            int dur = this.videoView.getDuration();
            // Position or duration is not known yet, so it retries in one second.
            if (pos < 0 || dur < 0) {
                this.nextDelay = 1000;
            } else {
                int remaining = dur - pos;
                if (remaining < 0) {
                    remaining = 0;
                }
                this.remainingText.setText(String.format("-%s", new Object[]{DurationFormatter.formatDuration(remaining)}));
                // Waits for the next whole second of media time, scaled by playback speed. When
                // the clock bit is also set, this overrides the clock's delay. At position 12300
                // and speed 2.0 it waits (1000-300)/2 = 350 ms.
                this.nextDelay = (int) (((float) (1000 - (pos % 1000))) / this.videoView.getSpeed());
            }
        }
    }

    public final void scheduleUpdate() {
        // The battery bit alone needs no timer, because the receiver drives its updates.
        if (isFlagEnabled(2) || isFlagEnabled(1)) {
            this.handler.removeCallbacks(this.updateTask);
            this.handler.postDelayed(this.updateTask, (long) this.nextDelay);
        }
        // batteryRegistered keeps the receiver from being registered twice across repeated show
        // calls.
        if (isFlagEnabled(4) && !this.batteryRegistered && this.batteryReceiver != null) {
            this.activity.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            this.batteryRegistered = true;
        }
    }

    public final void cancelUpdate() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.updateTask);
        }
        if (this.batteryRegistered && this.batteryReceiver != null) {
            this.activity.unregisterReceiver(this.batteryReceiver);
            this.batteryRegistered = false;
        }
    }
}
