/*
 * Runs a small overlay for shifting subtitle or audio timing, where an EditText holds the delay in
 * seconds. Holding the plus or minus button sends a step message to a main-looper handler. The
 * handler rewrites the text and re-posts itself every 100 ms until the finger lifts. Each text
 * change then passes through afterTextChanged, which applies the value either to the video view's
 * audio delay or to the subtitle callback in milliseconds. audioMode picks the target and the
 * message codes, and the overlay hides itself 12 s after the last interaction.
 */
package app.player.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bridania.inplayer.widget.XVideoView;
import com.bridania.xdplayer.content.RecentMediaStorage;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.subtitle.SubtitleDelayCallback;

import java.util.Locale;

public class SubtitleSyncController implements TextWatcher, View.OnTouchListener {
    public Activity activity;
    public EditText delayInput;
    public SubtitleDelayCallback delayListener;
    public Handler handler;
    public RecentMediaStorage.ExInfo mediaInfo;
    public View overlayView = null;
    /**
     * Milliseconds per step; the minus button sends the negative value.
     */
    public int stepMs;
    public boolean audioMode;
    /**
     * When true, handler messages, text edits and touches are all ignored.
     */
    public boolean disabled;
    public XVideoView videoView;

    public SubtitleSyncController(Activity activity) {
        // Message codes: 6 and 12 hide the overlay, and 7 and 13 step the delay, for subtitle and
        // audio mode respectively.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (SubtitleSyncController.this.disabled) {
                    return;
                }
                if (SubtitleSyncController.this.activity != null && !SubtitleSyncController.this.activity.isFinishing()) {
                    float delay;
                    switch (msg.what) {
                        case 6:
                        case 12:
                            SubtitleSyncController.this.hide();
                            return;
                        case 7:
                        case 13:
                            if (SubtitleSyncController.this.delayInput != null) {
                                CharSequence text = SubtitleSyncController.this.delayInput.getText();
                                if (text != null) {
                                    try {
                                        delay = Float.parseFloat(text.toString());
                                    } catch (NumberFormatException e) {
                                        delay = 0.0f;
                                    }
                                } else {
                                    delay = 0.0f;
                                }
                                // Rounds to whole milliseconds before adding the step. For
                                // example, text "1.5" with arg1 100 becomes 1600, written back as
                                // "1.6", or "1.60" in audio mode.
                                int mStepSeconds = Math.round(delay * 1000.0f);
                                // Setting the text fires afterTextChanged, which applies the new
                                // delay.
                                SubtitleSyncController.this.delayInput.setText(SubtitleSyncController.this.audioMode ? String.format(Locale.ENGLISH, "%.2f", new Object[]{Float.valueOf(((float) (mStepSeconds + msg.arg1)) / 1000.0f)}) : String.valueOf(((float) (mStepSeconds + msg.arg1)) / 1000.0f));
                                // keeps stepping while the button is held
                                sendMessageDelayed(obtainMessage(msg.what, msg.arg1, msg.arg2), 100);
                                // Each step pushes back the auto-hide, so the overlay stays up
                                // while a button is held.
                                SubtitleSyncController.this.resetHideTimer();
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        };
        this.activity = activity;
    }

    /**
     * Clears any pending hide first. The overlay is inflated from its ViewStub only on the first
     * call, and later calls reuse the views and listeners.
     */
    public final void show(float delay) {
        hide();
        if (this.overlayView == null) {
            this.overlayView = ((ViewStub) this.activity.findViewById(R.id.layout_subtitle_sync_stub)).inflate().findViewById(R.id.adjust_subtitle_layout);
            this.delayInput = (EditText) this.overlayView.findViewById(R.id.adjust_text);
            this.overlayView.findViewById(R.id.adjust_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubtitleSyncController.this.hide();
                }
            });
            View addButton = this.overlayView.findViewById(R.id.adjust_add);
            View reduceButton = this.overlayView.findViewById(R.id.adjust_reduce);
            addButton.setOnTouchListener(this);
            reduceButton.setOnTouchListener(this);
            addButton.setLongClickable(true);
            reduceButton.setLongClickable(true);
            addButton.setClickable(true);
            reduceButton.setClickable(true);
            this.delayInput.addTextChangedListener(this);
        }
        // This setText also goes through afterTextChanged, so the shown value is applied at once
        // unless disabled is set.
        this.delayInput.setText(String.valueOf(delay));
        this.overlayView.setVisibility(0);
        resetHideTimer();
    }

    /**
     * Cancels only the auto-hide messages. The 2 is InputMethodManager.HIDE_NOT_ALWAYS, used when
     * closing the keyboard.
     */
    public void hide() {
        this.handler.removeMessages(6);
        this.handler.removeMessages(12);
        if (this.overlayView != null && this.overlayView.getVisibility() != 8) {
            this.overlayView.setVisibility(8);
            if (this.delayInput != null) {
                ((InputMethodManager) this.delayInput.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.delayInput.getWindowToken(), 2);
            }
        }
    }

    /**
     * Restarts the 12-second auto-hide, posting it only while the overlay is visible (0 is
     * View.VISIBLE).
     */
    public void resetHideTimer() {
        int i;
        Handler handler = this.handler;
        if (this.audioMode) {
            i = 12;
        } else {
            i = 6;
        }
        handler.removeMessages(i);
        if (this.overlayView != null && this.overlayView.getVisibility() == 0) {
            handler = this.handler;
            if (!this.audioMode) {
                i = 6;
            } else {
                i = 12;
            }
            handler.sendEmptyMessageDelayed(i, 12000);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Parses the field as seconds, and text that cannot be parsed becomes NaN. Audio mode treats
     * NaN as 0 and writes the delay to the video view. Subtitle mode skips NaN and passes
     * milliseconds, so "0.25" reaches onDelayChanged as 250.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!this.disabled) {
            float value;
            Editable text = this.delayInput.getText();
            if (text != null) {
                try {
                    value = Float.parseFloat(text.toString());
                } catch (NumberFormatException e2) {
                    value = Float.NaN;
                }
            } else {
                value = Float.NaN;
            }
            if (this.audioMode) {
                if (this.videoView != null) {
                    if (Float.isNaN(value)) {
                        value = 0.0f;
                    }
                    // The delay is pushed and stored in mediaInfo.audioDelay only when it actually changes.
                    if (value != this.videoView.getAudioDelay()) {
                        this.videoView.setAudioDelay(value);
                        if (this.mediaInfo != null) {
                            this.mediaInfo.audioDelay = value;
                        }
                    }
                }
            } else if (this.delayListener != null && !Float.isNaN(value)) {
                this.delayListener.onDelayChanged(Math.round(1000.0f * value));
            }
        }
    }

    /**
     * Always consumes the event, so the buttons' own click handling is never reached. 0 is
     * ACTION_DOWN, which sends the first step at once and starts the repeat. 1, 3 and 4 are UP,
     * CANCEL and OUTSIDE, which stop it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.disabled) {
            return true;
        }
        Message msg;
        switch (event.getAction()) {
            case 0:
                msg = this.handler.obtainMessage(this.audioMode ? 13 : 7, v.getId() == R.id.adjust_add ? this.stepMs : -this.stepMs, 0);
                msg.sendToTarget();
                v.setPressed(true);
                break;
            case 1:
            case 3:
            case 4:
                Handler handler = this.handler;
                int what;
                if (!this.audioMode) {
                    what = 7;
                } else {
                    what = 13;
                }
                handler.removeMessages(what);
                v.setPressed(false);
                break;
        }
        return true;
    }
}
