/*
 * Shows the settings screen and keeps it in step with stored preferences and billing state.
 * onCreateView inflates the layout and reads each setting from AppPreferences to fill the switches
 * and description labels. It then attaches this fragment as the click and check listener, so
 * tapping a row toggles its switch, and that switch change is what saves the value. onClick also
 * opens the language, decoder and display dialogs and starts the web-view, policy and sub-fragment
 * screens. The fragment registers with the host's PurchaseManager in onCreateView and unregisters
 * in onDestroyView; purchase outcomes reach it through onResult and applyState.
 */
package app.music;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.billing.PurchaseManager;
import app.billing.VipDialogs;
import app.core.AppContextWrapper;
import app.core.SingleFragmentActivity;
import v7.LogFormatter;
import app.player.ui.CheckRowClickListener;
import app.player.ui.DisplayFlagListener;
import app.player.ui.InfoOverlay;
import app.player.ui.PositionDialogListener;
import app.util.AdConfigStore;
import app.util.AnalyticsLogger;
import app.util.AppConstants;
import app.util.AppInfo;
import app.util.AppPreferences;
import app.util.FeedbackDialog;
import app.util.PausePlaybackEvent;
import app.util.ThemeManager;

import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.activities.SettingWebViewActivity;
import com.bridania.xdplayer.service.NotifyService;
import com.self.promote.activity.PolicyActivity;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Most handlers cast getActivity() to FileExplorerActivity to reach billingManager, so the host
 * must be that activity. onResume alone checks with instanceof first.
 */
public class SettingFragment extends BaseFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PurchaseManager.StateListener {

    public static boolean sVisible;
    /**
     * Set in onCreateView and cleared in onDestroyView. Every later use checks it for null, so
     * label updates are skipped once the view is gone.
     */
    public View rootView;
    public Switch notifyNewSwitch;
    public Switch showMusicSwitch;
    public Switch rememberBrightSwitch;
    public Switch playNextSwitch;
    public Switch playResumeSwitch;
    public Switch rememberSubtitleSwitch;
    public Switch rememberRatioSwitch;
    public Switch showHiddenFileSwitch;
    public Switch showNoMediaFileSwitch;
    public Switch doubleTapFastForwardSwitch;
    public Switch rememberBackgroundPlaySwitch;
    /**
     * Loaded from the "DefaultDecoder" preference in onCreateView. It marks the checked row of the
     * decoder dialog and picks the label from R.array.decoder_items, so it must lie within that
     * array's range.
     */
    public int decoderIndex;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay and take no arguments.
     */
    public SettingFragment() {
    }

    @Override
    public void onClick(View v) {
        // Does nothing while isActive() is false, so no dialog, activity or toggle starts from a
        // stale click.
        if (!isActive()) {
            return;
        }

        switch (v.getId()) {
            case R.id.feedback:
                AnalyticsLogger.logEvent("Setting", "Feedback");
                FeedbackDialog.showFeedbackDialog(getActivity(), null, null);
                break;
            case R.id.legal: {
                AnalyticsLogger.logEvent("Setting", "Legal");
                Intent i = new Intent();
                i.setClass(getActivity(), SettingWebViewActivity.class);
                i.putExtra("content", "Legal");
                startActivity(i);
                break;
            }
            case R.id.policy: {
                AnalyticsLogger.logEvent("Setting", "Policy");
                // A region type of 1 opens PolicyActivity with its own URL, colours, email and
                // title extras. Any other value falls back to the shared web-view screen with
                // content "Policy", as Legal and Help do.
                if (AdConfigStore.getRegionType(getContext()) == 1) {
                    Context context = getContext();
                    String title = getString(R.string.policy);
                    Intent policyIntent = new Intent(context, PolicyActivity.class);
                    policyIntent.putExtra("url", "https://www.privacy.example/policy_eu.html");
                    policyIntent.putExtra("statusBarColor", -14606047);
                    policyIntent.putExtra("color", -14606047);
                    policyIntent.putExtra("email", "support@mail.example");
                    policyIntent.putExtra("title", title);
                    context.startActivity(policyIntent);
                } else {
                    Intent i = new Intent();
                    i.setClass(getActivity(), SettingWebViewActivity.class);
                    i.putExtra("content", "Policy");
                    startActivity(i);
                }
                break;
            }
            case R.id.help: {
                AnalyticsLogger.logEvent("Setting", "Help");
                Intent i = new Intent();
                i.setClass(getActivity(), SettingWebViewActivity.class);
                i.putExtra("content", "Help");
                startActivity(i);
                break;
            }
            case R.id.thank_you: {
                Intent i = new Intent();
                i.setClass(getActivity(), SettingWebViewActivity.class);
                i.putExtra("content", "ThankYou");
                startActivity(i);
                break;
            }
            case R.id.fb_group: {
                AnalyticsLogger.logEvent("Setting", "JoinFB");
                Uri uri = Uri.parse("https://www.facebook.com/groups//");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                // First tries the launch pinned to one app package. If that throws, for example
                // because no activity matches, the package is cleared and the same view intent is
                // retried with any handler. A second failure is swallowed, so the tap simply does
                // nothing.
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    intent.setPackage(null);
                    try {
                        startActivity(intent);
                    } catch (Exception e2) {
                        // Do nothing.
                    }
                }
                break;
            }
            case R.id.theme: {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                SingleFragmentActivity.addFragment(manager, new ThemeFragment(), true);
                break;
            }
            case R.id.language: {
                AnalyticsLogger.logEvent("Setting", "Language");
                // Row 0 of the list is the "Auto" entry, so each stored index is shifted by one.
                // An index of -1 (automatic, as onCreateView treats any negative value) checks row
                // 0, and a stored 2 checks row 3. The listener receives the same checked value to
                // compare against.
                int languageIndex = AppPreferences.getLanguageIndex(getContext());
                int checked = languageIndex + 1;

                ArrayList<String> items = new ArrayList<>(1 + AppConstants.LANGUAGE_NAMES.length);
                // The Auto entry shows the system locale's language name in that language, read
                // from Resources.getSystem() rather than the app context.
                items.add(String.format(Locale.ENGLISH, "%s (%s)",
                        getString(R.string.auto),
                        Resources.getSystem().getConfiguration().locale.getDisplayLanguage(Resources.getSystem().getConfiguration().locale)));
                items.addAll(Arrays.asList(AppConstants.LANGUAGE_NAMES));

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.change_language_title);
                builder.setSingleChoiceItems(items.toArray(new String[items.size()]), checked, new LanguageClickListener(this, checked));
                builder.show();
                break;
            }
            case R.id.display: {
                AnalyticsLogger.logEvent("Setting", "Display");
                showDisplayDialog();
                break;
            }
            case R.id.manage_scan_list: {
                AnalyticsLogger.logEvent("Setting", "ScanList");
                FragmentManager manager = getActivity().getSupportFragmentManager();
                SingleFragmentActivity.addFragment(manager, new MediaTabsFragment(), true);
                break;
            }
            case R.id.decoder: {
                AnalyticsLogger.logEvent("Setting", "Decoder");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.decoder);
                // The current decoderIndex only preselects a row; choosing a row is handled by
                // DecoderChoiceListener, which receives this fragment.
                builder.setSingleChoiceItems(R.array.decoder_items, decoderIndex, new DecoderChoiceListener(this));
                builder.show();
                break;
            }
            // Row clicks only toggle the matching switch. The switch's listener, onCheckedChanged,
            // then logs and saves the value, so a row tap and a direct switch tap take the same
            // path.
            case R.id.notify_new:
                notifyNewSwitch.toggle();
                break;
            case R.id.remember_subtitle:
                rememberSubtitleSwitch.toggle();
                break;
            case R.id.remember_ratio:
                rememberRatioSwitch.toggle();
                break;
            case R.id.remember_bright:
                rememberBrightSwitch.toggle();
                break;
            case R.id.play_next:
                playNextSwitch.toggle();
                break;
            case R.id.play_resume:
                playResumeSwitch.toggle();
                break;
            case R.id.double_tap_fast_forward:
                doubleTapFastForwardSwitch.toggle();
                break;
            case R.id.remember_background_play:
                rememberBackgroundPlaySwitch.toggle();
                break;
            case R.id.show_hidden_file:
                showHiddenFileSwitch.toggle();
                break;
            case R.id.show_no_media_file:
                showNoMediaFileSwitch.toggle();
                break;
            case R.id.show_music:
                showMusicSwitch.toggle();
                break;
            case R.id.iab_buy: {
                // The buy button starts the remove-ads purchase that onResult answers (191109).
                final PurchaseManager billing = ((FileExplorerActivity) getActivity()).billingManager;
                // When ads are already removed, no button handler is passed and the flag is true.
                // Otherwise only a tap on R.id.btn_iab launches the purchase, and its outcome
                // comes back through onResult with the same request code.
                VipDialogs.showVipDialog(getActivity(), billing.state.adsRemoved ? null : button -> {
                    if (button.getId() == R.id.btn_iab) billing.launchPurchase(getActivity(), 191109);
                }, billing.state.adsRemoved);
                break;
            }
            case R.id.restore:
                AnalyticsLogger.logEvent("Setting", "Restore");
                ((FileExplorerActivity) getActivity()).billingManager.restorePurchases(null, getActivity().findViewById(R.id.body));
                break;
        }
    }

    /**
     * Builds the overlay dialog from a fresh OverlaySettings. The checkboxes edit its flags
     * through DisplayFlagListener, and only the OK button's PositionDialogListener receives the
     * settings, so Cancel leaves nothing applied by this method.
     */
    private void showDisplayDialog() {
        // Bit values, in order, for the remaining-time, clock and battery boxes. With flags = 5
        // (1|4), remaining time and battery start checked and clock unchecked.
        final int[] values = new int[]{1, 2, 4};
        final Context context = this.getActivity();
        InfoOverlay.OverlaySettings settings = new InfoOverlay.OverlaySettings(null);
        boolean[] checks = new boolean[]{
                InfoOverlay.hasFlagBits(settings.flags, values[0]),
                InfoOverlay.hasFlagBits(settings.flags, values[1]),
                InfoOverlay.hasFlagBits(settings.flags, values[2]),
        };

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(R.string.setting_display_title);
        b.setView(R.layout.dialog_setting_hud);
        b.setPositiveButton(R.string.ok, new PositionDialogListener(settings));
        b.setNegativeButton(R.string.cancel, null);
        // The views come from the layout set with setView, which exists only after show(), so
        // every findViewById below must follow this call.
        final AlertDialog d = b.show();

        final CheckBox remainingTimeCheck = (CheckBox) d.findViewById(R.id.remaining_time_check);
        final CheckBox clockCheck = (CheckBox) d.findViewById(R.id.clock_check);
        final CheckBox batteryCheck = (CheckBox) d.findViewById(R.id.battery_check);

        // Initial states are set before the listeners are attached, so filling the boxes does not
        // run DisplayFlagListener.
        remainingTimeCheck.setChecked(checks[0]);
        clockCheck.setChecked(checks[1]);
        batteryCheck.setChecked(checks[2]);

        final DisplayFlagListener flagListener = new DisplayFlagListener(settings, values);
        final CheckRowClickListener checkRowListener = new CheckRowClickListener();

        remainingTimeCheck.setOnCheckedChangeListener(flagListener);
        clockCheck.setOnCheckedChangeListener(flagListener);
        batteryCheck.setOnCheckedChangeListener(flagListener);
        // The whole row, not just the checkbox, gets a click listener; one CheckRowClickListener
        // instance serves all three rows.
        d.findViewById(R.id.remaining_time).setOnClickListener(checkRowListener);
        d.findViewById(R.id.clock).setOnClickListener(checkRowListener);
        d.findViewById(R.id.battery).setOnClickListener(checkRowListener);

        final Spinner spinner = (Spinner) d.findViewById(R.id.position_spinner);
        spinner.setAdapter(
                new ArrayAdapter<>(
                        context,
                        android.R.layout.simple_spinner_dropdown_item,
                        new String[] {context.getString(R.string.top), context.getString(R.string.bottom)}
                ));

        // A true remainingTimeMode selects index 1, the second entry (bottom); false selects index
        // 0 (top).
        spinner.setSelection(settings.remainingTimeMode ? 1 : 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (!isActive()) {
            return;
        }
        // Each case logs an analytics event and writes the new state under that setting's
        // preference key. The default used when each key is read in onCreateView must stay
        // consistent with these writes.
        switch (button.getId()) {
            case R.id.notify_new_switch:
                AnalyticsLogger.logEvent("Setting", "notifyNew" + (checked ? "On" : "Off"));
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("notifyNew", checked).apply();
                if (rootView != null) {
                    ((TextView)rootView.findViewById(R.id.notify_new_tv_desc)).setText(AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("notifyNew", true) ? R.string.on : R.string.off);
                }
                // Turning the option off stops NotifyService and turning it on starts it. Only
                // this listener does so, since onCreateView sets the initial state before
                // attaching it.
                if (!checked) {
                    getActivity().stopService(new Intent(getActivity(), NotifyService.class));
                } else {
                    getActivity().startService(new Intent(getActivity(), NotifyService.class));
                }
                break;
            case R.id.show_music_switch:
                if (checked) {
                    AnalyticsLogger.logEvent("Setting", "showMusicOn");
                    AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("VR1LMrV3", true).apply();
                } else {
                    // Switching off is not saved here: the dialog decides. The positive button
                    // goes to MusicOffClickListener, and the negative button puts the switch back
                    // on.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.trun_off_music_tips);
                    builder.setPositiveButton(R.string.subtitle_turn_off, MusicOffClickListener.INSTANCE);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // The listener is detached while the switch is forced back on.
                            // Otherwise setChecked(true) would re-enter this method's checked
                            // branch and log a "showMusicOn" event and write the key as if the
                            // user had chosen it.
                            showMusicSwitch.setOnCheckedChangeListener(null);
                            showMusicSwitch.setChecked(true);
                            showMusicSwitch.setOnCheckedChangeListener(SettingFragment.this);
                        }
                    });
                    // the dialog cannot be dismissed without choosing a button
                    builder.setCancelable(false);
                    builder.show();
                }
                break;
            case R.id.remember_bright_switch:
                AnalyticsLogger.logEvent("Setting", "rememberBright" + (checked ? "On" : "Off"));
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("rememberBright", checked).apply();
                break;
            case R.id.play_next_switch:
                AnalyticsLogger.logEvent("Setting", "playNext" + (checked ? "On" : "Off"));
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("playNext", checked).apply();
                break;
            case R.id.play_resume_switch:
                AnalyticsLogger.logEvent("Setting", "playResume" + (checked ? "On" : "Off"));
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("playResume", checked).apply();
                break;
            case R.id.double_tap_fast_forward_switch:
                AnalyticsLogger.logEvent("Setting", "doubleTapForward/" + (checked ? "On" : "Off"));
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("FFOJyafO", checked).apply();
                if (rootView != null) {
                    ((TextView)rootView.findViewById(R.id.double_tap_fast_forward_tv_desc)).setText(checked ? R.string.on : R.string.off);
                }
                break;
            case R.id.remember_background_play_switch:
                AnalyticsLogger.logEvent("Setting", "rememberBackgroundPlay/" + (checked ? "On" : "Off"));
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("Ha0o3OYi", checked).apply();
                break;
            case R.id.remember_subtitle_switch:
                AnalyticsLogger.logEvent("Setting", "rememberSubtitle/" + (checked ? "On" : "Off"));
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("yw1w9Q6K", checked).apply();
                break;
            case R.id.remember_ratio_switch:
                AnalyticsLogger.logEvent("Setting", "rememberRatio/" + (checked ? "On" : "Off"));
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("w9Q6yw1K", checked).apply();
                break;
            case R.id.show_hidden_file_switch:
                AnalyticsLogger.logEvent("Setting", "showHidden/" + (checked ? "On" : "Off"));
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("lH9wboin", checked).apply();
                // Zeroes "time_scanned" in PreferenceManager's default preferences and raises
                // "need_rescan" through AppPreferences, which are written as separate stores. It
                // then posts a PausePlaybackEvent on the default EventBus; the hidden-file and
                // no-media cases run the same three steps.
                PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putLong("time_scanned", 0).apply();
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("need_rescan", true).apply();
                EventBus.getDefault().post(new PausePlaybackEvent());
                break;
            case R.id.show_no_media_file_switch:
                AnalyticsLogger.logEvent("Setting", "showNoMedia/" + (checked ? "On" : "Off"));
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("ml5vN2yI", checked).apply();
                PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putLong("time_scanned", 0).apply();
                AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("need_rescan", true).apply();
                EventBus.getDefault().post(new PausePlaybackEvent());
                break;
        }
    }

    @Override
    public void onResult(int requestCode, boolean success, int resultCode) {
        // 191109: remove-ads purchase request
        if (requestCode == 191109 && isActive()) {
            String log;
            if (success) {
                log = "RemoveAd/Success/";
            } else {
                VipDialogs.showRemoveAdFailedDialog(getActivity(), ((FileExplorerActivity) getActivity()).billingManager, false);
                log = "RemoveAd/Failed/";
            }
            AnalyticsLogger.logEvent("Setting", log);
        }
    }

    @Override
    public void applyState(PurchaseManager.PurchaseState state) {
        // Acts only when ads are removed. A state with adsRemoved false never restores the buy and
        // restore views.
        if (state.adsRemoved) {
            updatePremiumViews();
        }
    }

    /**
     * Hides the restore row and its divider and relabels the buy row as a premium member. It does
     * nothing once rootView is null, so late billing callbacks after onDestroyView are harmless.
     */
    public final void updatePremiumViews() {
        if (rootView != null) {
            rootView.findViewById(R.id.restore_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.restore).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.iab_buy_tv)).setText(R.string.premium_member);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        rootView = view;
        view.findViewById(R.id.manage_scan_list).setOnClickListener(this);
        view.findViewById(R.id.language).setOnClickListener(this);

        view.findViewById(R.id.help).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.policy).setOnClickListener(this);
        view.findViewById(R.id.legal).setOnClickListener(this);
        view.findViewById(R.id.show_music).setOnClickListener(this);
        // The new-content row is clickable only below Android O (API 26); from O on, the row and
        // its divider are hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            view.findViewById(R.id.notify_new).setOnClickListener(this);
        } else {
            view.findViewById(R.id.notify_new).setVisibility(View.GONE);
            view.findViewById(R.id.notify_new_line).setVisibility(View.GONE);
        }

        view.findViewById(R.id.decoder).setOnClickListener(this);
        view.findViewById(R.id.remember_bright).setOnClickListener(this);
        view.findViewById(R.id.play_next).setOnClickListener(this);
        view.findViewById(R.id.play_resume).setOnClickListener(this);
        view.findViewById(R.id.thank_you).setOnClickListener(this);
        view.findViewById(R.id.fb_group).setOnClickListener(this);
        view.findViewById(R.id.remember_subtitle).setOnClickListener(this);
        view.findViewById(R.id.remember_ratio).setOnClickListener(this);
        view.findViewById(R.id.show_hidden_file).setOnClickListener(this);
        view.findViewById(R.id.theme).setOnClickListener(this);
        view.findViewById(R.id.display).setOnClickListener(this);
        view.findViewById(R.id.double_tap_fast_forward).setOnClickListener(this);
        view.findViewById(R.id.show_no_media_file).setOnClickListener(this);
        view.findViewById(R.id.remember_background_play).setOnClickListener(this);
        notifyNewSwitch = (Switch) view.findViewById(R.id.notify_new_switch);
        showMusicSwitch = (Switch) view.findViewById(R.id.show_music_switch);
        rememberBrightSwitch = (Switch) view.findViewById(R.id.remember_bright_switch);
        playNextSwitch = (Switch) view.findViewById(R.id.play_next_switch);
        playResumeSwitch = (Switch) view.findViewById(R.id.play_resume_switch);
        rememberSubtitleSwitch = (Switch) view.findViewById(R.id.remember_subtitle_switch);
        rememberRatioSwitch = (Switch) view.findViewById(R.id.remember_ratio_switch);
        showHiddenFileSwitch = (Switch) view.findViewById(R.id.show_hidden_file_switch);
        showNoMediaFileSwitch = (Switch) view.findViewById(R.id.show_no_media_file_switch);
        doubleTapFastForwardSwitch = (Switch) view.findViewById(R.id.double_tap_fast_forward_switch);
        rememberBackgroundPlaySwitch = (Switch) view.findViewById(R.id.remember_background_play_switch);
        SharedPreferences preference = AppPreferences.getPreferences(AppContextWrapper.application);
        // The defaults here (true for most switches, false for subtitle, ratio, hidden-file and
        // background-play) set what a fresh install shows.
        decoderIndex = preference.getInt("DefaultDecoder", 0);
        boolean showMusic = preference.getBoolean("VR1LMrV3", true);
        boolean notifyNew = preference.getBoolean("notifyNew", true);
        boolean rememberBright = preference.getBoolean("rememberBright", true);
        boolean playNext = preference.getBoolean("playNext", true);
        boolean playResume = preference.getBoolean("playResume", true);
        boolean rememberSubtitle = preference.getBoolean("yw1w9Q6K", false);
        boolean rememberRatio = preference.getBoolean("w9Q6yw1K", false);
        boolean showHiddenFile = preference.getBoolean("lH9wboin", false);
        boolean showNoMediaFile = preference.getBoolean("ml5vN2yI", true);
        boolean doubleTap = preference.getBoolean("FFOJyafO", true);
        boolean rememberBackgroundPlay = preference.getBoolean("Ha0o3OYi", false);
        ((TextView) view.findViewById(R.id.decoder_tv_desc)).setText(getString(R.string.setting_decoder_desc, getResources().getStringArray(R.array.decoder_items)[decoderIndex]));
        ((TextView) view.findViewById(R.id.notify_new_tv_desc)).setText(notifyNew ? R.string.on : R.string.off);
        ((TextView) view.findViewById(R.id.double_tap_fast_forward_tv_desc)).setText(doubleTap ? R.string.on : R.string.off);
        ((TextView) view.findViewById(R.id.theme_tv_desc)).setText(ThemeManager.isAutoTheme() ? R.string.follow_system : ThemeManager.themes[ThemeManager.getCurrentTheme()].titleRes);
        int languageIndex = AppPreferences.getLanguageIndex(AppContextWrapper.application);
        ((TextView) view.findViewById(R.id.language_tv_desc)).setText(languageIndex < 0 ? getString(R.string.auto) : AppConstants.LANGUAGE_NAMES[languageIndex]);
        // Switch states are set before any listener is attached. Attaching first would make each
        // setChecked run onCheckedChanged, rewriting preferences, logging events and starting or
        // stopping NotifyService.
        showMusicSwitch.setChecked(showMusic);
        notifyNewSwitch.setChecked(notifyNew);
        rememberBrightSwitch.setChecked(rememberBright);
        playNextSwitch.setChecked(playNext);
        playResumeSwitch.setChecked(playResume);
        rememberSubtitleSwitch.setChecked(rememberSubtitle);
        rememberRatioSwitch.setChecked(rememberRatio);
        showHiddenFileSwitch.setChecked(showHiddenFile);
        showNoMediaFileSwitch.setChecked(showNoMediaFile);
        doubleTapFastForwardSwitch.setChecked(doubleTap);
        rememberBackgroundPlaySwitch.setChecked(rememberBackgroundPlay);
        showMusicSwitch.setOnCheckedChangeListener(this);
        notifyNewSwitch.setOnCheckedChangeListener(this);
        rememberBrightSwitch.setOnCheckedChangeListener(this);
        playNextSwitch.setOnCheckedChangeListener(this);
        playResumeSwitch.setOnCheckedChangeListener(this);
        rememberSubtitleSwitch.setOnCheckedChangeListener(this);
        rememberRatioSwitch.setOnCheckedChangeListener(this);
        showHiddenFileSwitch.setOnCheckedChangeListener(this);
        showNoMediaFileSwitch.setOnCheckedChangeListener(this);
        doubleTapFastForwardSwitch.setOnCheckedChangeListener(this);
        rememberBackgroundPlaySwitch.setOnCheckedChangeListener(this);
        view.findViewById(R.id.iab_buy).setOnClickListener(this);
        view.findViewById(R.id.restore).setOnClickListener(this);

        ((FileExplorerActivity) getActivity()).billingManager.listeners.add(this);
        // The purchase state may already show ads removed before this listener is added, so the
        // current state is applied directly instead of waiting for applyState.
        if (((FileExplorerActivity) getActivity()).billingManager.state.adsRemoved) {
            updatePremiumViews();
        }

        // Assumes the host has a support action bar; the home button is then handled in
        // onOptionsItemSelected.
        ActionBar toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setDisplayShowHomeEnabled(true);
        toolbar.setHomeAsUpIndicator(R.drawable.ic_back);
        toolbar.setSubtitle(null);
        toolbar.setTitle(R.string.settings);
        setHasOptionsMenu(true);
        ((TextView) view.findViewById(R.id.version)).setText(getString(R.string.version, AppInfo.getVersionName(AppContextWrapper.application)));
        return view;
    }

    @Override
    public void onDestroyView() {
        ((FileExplorerActivity) getActivity()).billingManager.listeners.remove(this);
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isActive()) {
            return false;
        }
        // Navigates back only when the home button is pressed while not paused. The method returns
        // false in every case.
        if (item.getItemId() == android.R.id.home && !paused) {
            getActivity().onBackPressed();
        }
        return false;
    }

    @Override
    public void onResume() {
        // Sets the static pendingPath before super.onResume, and hides the bottom tabs only when
        // the host is a FileExplorerActivity.
        FileExplorerActivity.pendingPath = "Setting";
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof FileExplorerActivity) {
            ((FileExplorerActivity) activity).setBottomTabsHidden(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the screen name each time the fragment starts, including when returning from
        // another screen.
        LogFormatter.logScreen("Setting");
    }
}
