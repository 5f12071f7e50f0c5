package app.rate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.rate.common.RateCallback;
import app.rate.common.RateConfig;

import com.us.rateus.view.ScrollHelper;
import com.us.rateus.view.StarCheckView;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.Locale;

/**
 * The five-star rate dialog (built by RateDialogTask): tapping a star sets the rating, lights the
 * stars up to it, shows the matching face and enables the rate button.
 */
public class RateDialog {
    public static final int[] EMOJIS = {R.mipmap.lib_rate_emoji_star_0, R.mipmap.lib_rate_emoji_star_1,
            R.mipmap.lib_rate_emoji_star_2, R.mipmap.lib_rate_emoji_star_3, R.mipmap.lib_rate_emoji_star_4,
            R.mipmap.lib_rate_emoji_star_5};

    public AlertDialog dialog;
    public ImageView emojiView;
    public TextView tipView;
    public LinearLayout buttonBackground;
    public TextView rateButton;
    public TextView resultTitleView;
    public TextView resultTipView;
    public StarCheckView star1;
    public StarCheckView star2;
    public StarCheckView star3;
    public StarCheckView star4;
    public StarCheckView star5;
    /**
     * Lights the stars one after another as a hint until the user taps one.
     */
    public ScrollHelper scrollHelper;
    public int rating;

    /**
     * Locales for which the store's own review flow would be used instead of this dialog; none is
     * available here, so every locale gets this dialog.
     */
    public boolean isLocaleSupported(Locale locale) {
        return false;
    }

    public class StarClickListener implements View.OnClickListener {
        public final RateConfig config;
        public final RateCallback callback;

        public StarClickListener(RateConfig config, RateCallback callback) {
            this.config = config;
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {
            if (scrollHelper != null) {
                scrollHelper.cancel();
            }
            StarCheckView[] stars = {star1, star2, star3, star4, star5};
            int chosen = 0;
            for (int i = 0; i < stars.length; i++) {
                if (stars[i] == view) {
                    chosen = i + 1;
                }
            }
            rating = chosen;
            for (int i = 0; i < stars.length; i++) {
                stars[i].setChecked(i < chosen);
            }
            emojiView.setImageResource(EMOJIS[chosen]);
            tipView.setVisibility(View.INVISIBLE);
            resultTitleView.setVisibility(View.VISIBLE);
            resultTitleView.setText(R.string.lib_rate_result_title);
            resultTipView.setVisibility(View.VISIBLE);
            resultTipView.setText(chosen > 4 ? R.string.lib_rate_result_tip_good : R.string.lib_rate_result_tip_bad);
            rateButton.setEnabled(true);
            rateButton.setAlpha(1.0f);
            buttonBackground.setAlpha(1.0f);
            if (callback != null) {
                callback.logEvent("AppRate_new", "Star", String.valueOf(chosen));
            }
        }
    }
}
