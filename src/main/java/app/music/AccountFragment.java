/*
 * The PIN screen runs as a small state machine: firstPin, changing and changeVerified decide
 * through isCreating which prompt updateState shows and what submit does with the typed PIN.
 * submit is reached from both the confirm button and the keyboard's Done action, and each call
 * reads the field and then clears it. Leaving the screen goes through
 * SingleFragmentActivity.addFragment or the activity's back handling.
 */
package app.music;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.core.AppContextWrapper;
import app.core.SingleFragmentActivity;
import app.mail.UserIdUtils;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.UUID;

/**
 * The private folder's PIN screen. Without a saved PIN (or after "change PIN" and the current
 * PIN) a new PIN is typed twice and the recovery e-mail screen follows (EmailFragment mode 1, or
 * 2 for a change), which saves both. With a saved PIN a wrong one is refused; the right one opens
 * the private folder (mode 3) or goes back to the screen that asked (mode 2). "Forgot PIN" mails
 * the PIN to the recovery address.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Set from the "mode" argument; only 3 is tested here, and then the right PIN opens the
     * private list.
     */
    public int mode;
    public ProgressDialog progressDialog;
    public TextView tipsText;
    public EditText pinInput;
    public View forgotView;
    // the first entry of a new PIN, until it is typed again
    public String firstPin;
    /**
     * changing means the user chose "change PIN" and must first type the current one;
     * changeVerified means that current PIN was right, so a new one is now being created.
     */
    public boolean changing;
    public boolean changeVerified;

    public static AccountFragment newInstance(int mode) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The PIN is kept in the default shared preferences under "_pin"; this returns null when none
     * was saved.
     */
    public static String getSavedPin() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getString("_pin", null);
    }

    /**
     * The install's random secret, made with the first PIN; null before that.
     */
    public static String getSavedSecret() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getString("_secret", null);
    }

    /**
     * True once the private folder is set up: a PIN (saved with its recovery e-mail) exists.
     */
    public static boolean isPremiumUser() {
        return !TextUtils.isEmpty(getSavedPin());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        tipsText = view.findViewById(R.id.desc);
        pinInput = view.findViewById(R.id.pin_input);
        pinInput.setOnEditorActionListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        forgotView = view.findViewById(R.id.retrieve);
        forgotView.setOnClickListener(this);
        if (getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            actionBar.setTitle(R.string.private_folder);
            actionBar.setSubtitle(null);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateState();
        // Posted so that focus and the soft keyboard are requested once the view is attached;
        // isActive is checked again because the fragment may have gone by then.
        pinInput.post(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    pinInput.requestFocus();
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(pinInput, 0);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
    }

    /**
     * True when there is no PIN yet, or when a change was verified with the current PIN.
     */
    public boolean isCreating() {
        return !isPremiumUser() || changeVerified;
    }

    public void updateState() {
        if (tipsText == null) {
            return;
        }
        if (isCreating()) {
            tipsText.setText(firstPin == null ? R.string.pin_create : R.string.pin_create_again);
        } else {
            tipsText.setText(changing ? R.string.pin_enter_current : R.string.pin_enter);
        }
        // "Forgot PIN" shows only while an existing PIN is being asked for and a recovery address
        // is saved, since otherwise there is nothing to mail.
        forgotView.setVisibility(!isCreating() && EmailFragment.hasSavedEmail() ? View.VISIBLE : View.GONE);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_account, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem change = menu.findItem(R.id.edit);
        if (change != null) {
            // Change PIN is offered only when an existing PIN is being asked for and no change is
            // already under way.
            change.setVisible(!isCreating() && !changing);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isActive()) {
            return false;
        }
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.edit) {
            changing = true;
            updateState();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!isActive()) {
            return;
        }
        if (v.getId() == R.id.confirm) {
            submit();
        } else if (v.getId() == R.id.retrieve) {
            // The dialog cannot be cancelled by the user; it is kept in progressDialog.
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.email_sending), true, false);
            UserIdUtils.sendPin(EmailFragment.getSavedEmail(), getSavedPin(), getSavedSecret(), new EmailResultHandler(this));
        }
    }

    public void submit() {
        if (!isActive()) {
            return;
        }
        String pin = pinInput.getText().toString().trim();
        // Cleared before the checks, so every attempt, right or wrong, starts from an empty field.
        pinInput.setText("");
        if (isCreating()) {
            // Example: with no PIN saved, "123" is refused as too short, and "1234" is kept in
            // firstPin while the prompt asks again. "1243" then clears firstPin and the user
            // starts over. "1234" typed twice leads on to the e-mail screen.
            if (pin.length() < 4) {
                pinInput.setError(getString(R.string.pin_too_short));
            } else if (firstPin == null) {
                firstPin = pin;
            } else if (!firstPin.equals(pin)) {
                firstPin = null;
                pinInput.setError(getString(R.string.pin_not_match));
            } else {
                firstPin = null;
                // The secret is made only once, so it stays the same across PIN changes and
                // buildUserId keeps giving the same id for the same e-mail.
                if (getSavedSecret() == null) {
                    PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit()
                            .putString("_secret", UUID.randomUUID().toString()).apply();
                }
                EmailFragment emailFragment = new EmailFragment();
                Bundle args = new Bundle();
                // 2 tells the e-mail screen that a PIN is being changed, and 1 that it is the
                // first one; the new PIN travels as the "pin" argument.
                args.putInt("mode", changeVerified ? 2 : 1);
                args.putString("pin", pin);
                emailFragment.setArguments(args);
                // Both flags are reset before leaving, so this screen, if shown again, does not
                // stay in change mode.
                changing = false;
                changeVerified = false;
                SingleFragmentActivity.addFragment(getActivity().getSupportFragmentManager(), emailFragment, true);
                return;
            }
            // Refreshes the prompt for the second entry, or for a fresh first entry after an
            // error.
            updateState();
            return;
        }
        // With no saved PIN getSavedPin is null and equals fails, but isCreating is true then, so
        // this branch only runs when a PIN is saved.
        if (!pin.equals(getSavedPin())) {
            pinInput.setError(getString(R.string.pin_wrong));
            return;
        }
        if (changing) {
            changeVerified = true;
            updateState();
        } else if (mode == 3) {
            MediaListFragment privateList = new MediaListFragment();
            Bundle args = new Bundle();
            args.putBoolean("private", true);
            privateList.setArguments(args);
            SingleFragmentActivity.addFragment(getActivity().getSupportFragmentManager(), privateList, false);
        } else {
            // Any other mode simply returns to the screen that asked for the PIN.
            getActivity().onBackPressed();
        }
    }
}
