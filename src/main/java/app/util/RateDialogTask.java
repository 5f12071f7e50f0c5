/*
 * Decides whether to show the in-app rating dialog for an activity, builds it from a layout, wires
 * its star, button, cancel and dismiss listeners and shows it, then records the show count in
 * default preferences. The dialog appears only when the app's locale check fails or the remote
 * flag rateAllowInNi is set, mode isn't 1, and the rate library also reports the locale as
 * unsupported. Once shown, the dialog is registered with DialogTracker, which first dismisses the
 * other tracked dialogs, and the stars are handed to a ScrollHelper as an ordered list. The
 * preference write runs on every path past the finishing check.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.AppContextWrapper;
import app.rate.DialogTracker;
import app.rate.ListScrollTask;
import app.rate.RateCancelListener;
import app.rate.RateClickListener;
import app.rate.RateDialog;
import app.rate.RateDismissListener;
import app.rate.RateSettings;
import app.rate.ScrollToBottomTask;
import app.rate.TrackedDialog;
import app.rate.common.RateConfig;
import app.rate.common.RateDialogBuilder;

import com.us.rateus.view.ScrollHelper;
import com.us.rateus.view.StarCheckView;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public class RateDialogTask implements Runnable {
	public final Activity activity;
	public final int mode;
	public final int showCount;

	public void run() {
		// A finishing activity can't host a dialog, and returning here also skips the showCount
		// write at the end.
		if (this.activity.isFinishing())
			return;

		Context context = AppContextWrapper.application;

		boolean allowed = false;

		// Checks the default locale first and falls back to the configuration locale, so allowed
		// is true when either one passes.
		if (!LocaleUtils.isLocaleAllowed(Locale.getDefault())) {
			Configuration configuration = context.getResources().getConfiguration();

			if (configuration != null) {
				allowed = LocaleUtils.isLocaleAllowed(configuration.locale);
			}
		} else {
			allowed = true;
		}

		// Note the negation: the dialog path is taken when the locale is not allowed, unless the
		// config flag forces it.
		if (!allowed || AnalyticsLogger.getConfig().optBoolean("rateAllowInNi", false)) {
			int i = this.mode;
			if (i != 1) {
				Activity activity = this.activity;
				int currentTheme = ThemeManager.getCurrentTheme();

				// Theme indices 1 and 2 are the Dark and Black entries of ThemeManager.themes, so
				// both get the dark dialog styling.
				boolean isDark =
						currentTheme == 1 || currentTheme == 2;

				RateSettings rateSettings = new RateSettings(activity, true, isDark);
				RateLogger rateLogger = new RateLogger(activity);

				RateDialog rateDialog = new RateDialog();
				RateConfig rateConfig = rateSettings.options;

				try {
					// Uses the same two-step locale check as above, this time against the rate
					// library's own list.
					boolean isLocaleSupported = rateDialog.isLocaleSupported(Locale.getDefault());

					if (!isLocaleSupported) {
						Configuration configuration2 = activity.getResources().getConfiguration();

						if (configuration2 != null) {
							isLocaleSupported = rateDialog.isLocaleSupported(configuration2.locale);
						}
					}

					// Only an unsupported locale leads to this custom dialog; a supported one
					// shows nothing here.
					if (!isLocaleSupported) {
						rateLogger.logEvent("AppRate_new", "Show", "");

						RateDialogBuilder rateDialogBuilder = new RateDialogBuilder(activity);

						View inflate;

						// The RTL layout is used when the app lays out right to left (flagSet). When the LTR layout is
						// used under RTL, the hand and shine images are mirrored instead.
						if (rateConfig.localeMatch && rateConfig.flagSet) {
							inflate = LayoutInflater.from(activity).inflate(R.layout.lib_rate_dialog_rtl, null);
						} else {
							inflate = LayoutInflater.from(activity).inflate(R.layout.lib_rate_dialog, null);

							if (rateConfig.localeMatch) {
								((ImageView)inflate.findViewById(R.id.rate_hand)).setScaleX(-1.0f);
								inflate.findViewById(R.id.lib_rate_shining_view).setScaleX(-1.0f);
							}
						}

						// Caches the views on rateDialog, because the listener and task objects
						// created below receive rateDialog rather than the views.
						rateDialog.emojiView = ((ImageView)inflate.findViewById(R.id.rate_emoji));
						rateDialog.tipView = ((TextView)inflate.findViewById(R.id.rate_tip));
						rateDialog.buttonBackground = ((LinearLayout)inflate.findViewById(R.id.lib_rate_button_bg));
						rateDialog.rateButton = (TextView)inflate.findViewById(R.id.lib_rate_button);
						rateDialog.resultTitleView = ((TextView)inflate.findViewById(R.id.rate_result_title));
						rateDialog.resultTipView = ((TextView)inflate.findViewById(R.id.rate_result_tip));

						// Dark mode swaps the background and recolours the three text views;
						// otherwise the colours come from the layout itself.
						if (rateConfig.dark) {
							inflate.setBackgroundResource(R.drawable.lib_rate_dialog_bg_dark);
							rateDialog.tipView.setTextColor(
									ContextCompat.getColor(activity, R.color.lib_rate_dialog_message_text_color_dark));
							rateDialog.resultTitleView.setTextColor(
									ContextCompat.getColor(activity, R.color.lib_rate_dialog_message_text_color_dark));
							rateDialog.resultTipView.setTextColor(
									ContextCompat.getColor(activity, R.color.lib_rate_dialog_message_text_color_dark));
						}

						// Initial state: the zero-star emoji and the tip are shown, the result
						// texts are hidden but still take their space, and the rate button is
						// disabled at half opacity.
						rateDialog.emojiView.setImageResource(R.mipmap.lib_rate_emoji_star_0);
						rateDialog.tipView.setText(rateConfig.tip);
						rateDialog.tipView.setVisibility(View.VISIBLE);
						rateDialog.resultTitleView.setVisibility(View.INVISIBLE);
						rateDialog.resultTipView.setVisibility(View.INVISIBLE);
						rateDialog.rateButton.setEnabled(false);
						rateDialog.rateButton.setAlpha(0.5f);
						rateDialog.buttonBackground.setAlpha(0.5f);
						rateDialog.rateButton.setText(activity.getString(R.string.lib_rate_btn_rate).toUpperCase());
						rateDialog.star1 = (StarCheckView)inflate.findViewById(R.id.rate_star_1);
						rateDialog.star2 = (StarCheckView)inflate.findViewById(R.id.rate_star_2);
						rateDialog.star3 = (StarCheckView)inflate.findViewById(R.id.rate_star_3);
						rateDialog.star4 = (StarCheckView)inflate.findViewById(R.id.rate_star_4);
						rateDialog.star5 = (StarCheckView)inflate.findViewById(R.id.rate_star_5);

						// A single listener instance serves all five stars.
						RateDialog.StarClickListener starClickListener =
								rateDialog.new StarClickListener(rateConfig, rateLogger);
						rateDialog.star1.setOnClickListener(starClickListener);
						rateDialog.star2.setOnClickListener(starClickListener);
						rateDialog.star3.setOnClickListener(starClickListener);
						rateDialog.star4.setOnClickListener(starClickListener);
						rateDialog.star5.setOnClickListener(starClickListener);

						rateDialogBuilder.setView(inflate);

						// The dialog has to exist before the cancel and dismiss listeners are
						// attached to it below.
						rateDialog.dialog = rateDialogBuilder.create();

						rateDialog.dialog.setOnCancelListener(new RateCancelListener(rateDialog, rateLogger));

						rateDialog.rateButton.setOnClickListener(
								new RateClickListener(rateDialog, activity, rateConfig, rateLogger));
						rateDialog.dialog.setOnDismissListener(new RateDismissListener(rateDialog, rateLogger));

						rateDialog.dialog.show();

						// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The scroll task is
						// posted so that it runs after the scroll view has been laid out.
						if (activity.getResources().getConfiguration().orientation == 2) {
							ScrollView scrollView =
									(ScrollView)inflate.findViewById(R.id.scrollView);
							scrollView.post(new ScrollToBottomTask(rateDialog, activity, scrollView));
						}

						// Creates the tracker singleton on first use.
						if (DialogTracker.instance == null) {
							DialogTracker.instance = new DialogTracker();
						}

						DialogTracker dialogInstance = DialogTracker.instance;
						Dialog dialog = rateDialog.dialog;
						Objects.requireNonNull(dialogInstance);

						// Before the new dialog is tracked, each tracked entry that holds a dialog
						// is dismissed and removed. Entries that are null, or that have no dialog,
						// stay in the list.
						if (dialog != null) {
							Iterator<DialogTracker.TrackedEntry> iterator = dialogInstance.entries.iterator();

							while (iterator.hasNext()) {
								DialogTracker.TrackedEntry next = iterator.next();

								if (next != null) {
									Dialog dialog2 = next.dialog;
									if (dialog2 != null) {
										dialog2.dismiss();
										next.dialog = null;
										iterator.remove();
									}
								}
							}

							dialogInstance.entries.add(new TrackedDialog(dialogInstance, dialog, 1));
						}

						ArrayList<StarCheckView> arrayList = new ArrayList<>();
						StarCheckView starCheckView;

						// For the RTL layout the list runs from star5 down to star1, and for the
						// other layout from star1 up to star5. The last star is added after the
						// branch.
						if (rateConfig.localeMatch && rateConfig.flagSet) {
							arrayList.add(rateDialog.star5);
							arrayList.add(rateDialog.star4);
							arrayList.add(rateDialog.star3);
							arrayList.add(rateDialog.star2);

							starCheckView = rateDialog.star1;
						} else {
							arrayList.add(rateDialog.star1);
							arrayList.add(rateDialog.star2);
							arrayList.add(rateDialog.star3);
							arrayList.add(rateDialog.star4);

							starCheckView = rateDialog.star5;
						}

						arrayList.add(starCheckView);

						rateDialog.scrollHelper = new ScrollHelper(arrayList);
						// Starts ListScrollTask 1.2 seconds after it is posted.
						inflate.postDelayed(new ListScrollTask(rateDialog), 1200L);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Stores the caller-supplied count and deletes the xkJaZTb9 key, whether or not a dialog
		// appeared.
		SharedPreferences.Editor edit =
				PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit();
		edit.putInt("showRateCount", this.showCount);
		edit.remove("xkJaZTb9");
		edit.apply();
	}

	/**
	 * i is stored as mode; a value of 1 suppresses the dialog but still records showRateCount.
	 */
	public RateDialogTask(Activity activity, int i, int showRateCount) {
		this.activity = activity;
		this.mode = i;
		this.showCount = showRateCount;
	}
}
