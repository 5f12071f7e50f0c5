package subtitle;

import android.widget.SeekBar;
import android.widget.TextView;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import java.util.Locale;

/**
 * The font-scale bar for ASS subtitles and embedded tracks: progress 0 is scale 0.5 and each step
 * adds 0.05; the label shows the scale in percent.
 */
public class AssFontSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayerFragment fragment;
    public final TextView sizeText;

    public AssFontSeekListener(VideoPlayerFragment fragment, TextView sizeText) {
        this.fragment = fragment;
        this.sizeText = sizeText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float scale = (50 + progress * 5) / 100.0f;
        sizeText.setText(String.format(Locale.ENGLISH, "%d%%", Math.round(scale * 100)));
        if (fragment.released || fragment.player == null) {
            return;
        }
        fragment.player.setAssFontScale(scale);
        if (fragment.subtitleDelay instanceof AssSubtitleDelayCallback) {
            ((AssSubtitleDelayCallback) fragment.subtitleDelay).applyTo(fragment.player);
        }
        // The app draws these subtitles itself, at the style's size times the scale.
        fragment.subtitleLabel.setTextSize(2, fragment.subtitleStyle.textSize * scale);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
