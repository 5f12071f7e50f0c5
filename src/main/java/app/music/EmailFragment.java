/*
 * Collects an e-mail address, has the user type it a second time to confirm it, then stores it
 * with the PIN from the fragment arguments in the default shared preferences and leaves the
 * screen. onCreate reads mode and pin from the arguments. onCreateView wires the field, the
 * options menu and the account-picker button. submitInput is reached from the menu items or from
 * the keyboard's done or next action. It moves step from 0 to 1 and calls saveAndExit once both
 * entries match. An address picked through the system account chooser is placed in the field, and
 * submitting it unchanged saves it at once without the second entry.
 */
package app.music;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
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
import androidx.fragment.app.FragmentManager;

import app.core.AppContextWrapper;
import app.util.ColorUtils;
import app.util.DensityUtil;
import app.util.MessageUtils;

import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.google.android.material.textfield.TextInputLayout;

import events.RefreshEvent;
import hdvideoplayer.videoplayer.xdplayer.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class EmailFragment extends BaseFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    public TextView pinText;
    public TextView tipsText;
    public TextInputLayout emailLayout;
    public EditText emailInput;
    public View getEmailButton;
    /**
     * Filled only by onActivityResult. When the first entry equals one of these names, the
     * confirmation step is skipped.
     */
    public List<String> accountEmails;
    /**
     * Read from the arguments. Only 1 and 2 make submitInput do anything: 1 also shows the picker
     * button on API 23 and later, and 2 adds a success toast after saving.
     */
    public int mode;
    // 0 while the e-mail is entered the first time, then 1 while it is confirmed
    public int step;
    public String pin;
    /**
     * Holds the first entry, which the second entry must equal exactly.
     */
    public String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mode stays 0, so submitInput ignores every submit, and pin stays
        // null, so saveAndExit writes nothing.
        Bundle data = getArguments();
        if (data != null) {
            mode = data.getInt("mode");
            pin = data.getString("pin");
        }
    }

    @Override
    public boolean isDarkThemeScreen() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email, container, false);
        // Reset on every view creation, so a recreated view starts again at the first entry.
        step = 0;

        pinText = (TextView) view.findViewById(R.id.current_pin);
        tipsText = (TextView) view.findViewById(R.id.email_tips);
        emailLayout = (TextInputLayout) view.findViewById(R.id.email_text_layout);
        emailInput = (EditText) view.findViewById(R.id.email_text);

        getEmailButton = view.findViewById(R.id.get_email);
        // AccountManager.newChooseAccountIntent exists only from API 23, which is why the button
        // is shown only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mode == 1) {
            getEmailButton.setVisibility(View.VISIBLE);
        }
        getEmailButton.setOnClickListener(this);

        emailInput.setOnEditorActionListener(this);
        emailInput.addTextChangedListener(this);

        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_back);
        ab.setSubtitle(null);
        if (mode == 1 || mode == 2) {
            tipsText.setText(R.string.email_input);
            // The attribute resolves to an ARGB int, and toHexString gives eight hex digits when
            // alpha is non-zero. substring(2) drops the alpha byte to leave RRGGBB for the font
            // tag, e.g. 0xFF2196F3 gives "ff2196f3" and then "2196f3".
            String pinText2 = String.format(Locale.ENGLISH, "<font color='#%s'>%s</font>", Integer.toHexString(ColorUtils.resolveColorAttr(getActivity(), R.attr.colorAccent)).substring(2), pin);
            pinText.setText(Html.fromHtml(getString(R.string.pin_text, pinText2)));
            pinText.setVisibility(View.VISIBLE);
            ab.setTitle(R.string.set_email);
        }
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Deferred with post so focus and the keyboard are requested after the view is attached,
        // since showSoftInput needs a focused view in a window.
        emailInput.post(new Runnable() {
            @Override
            public void run() {
                emailInput.requestFocus();
                setKeyboardVisible(true, emailInput);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before this fragment's own menu is inflated.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.menu_email, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem doneItem = menu.findItem(R.id.done);
        MenuItem nextItem = menu.findItem(R.id.next);
        MenuItem retrieveItem = menu.findItem(R.id.retrieve);

        // Shows "next" at step 0 and "done" at step 1, while retrieve stays hidden. submitInput
        // calls invalidateOptionsMenu after advancing so this runs again.
        if (step > 0) {
            if (doneItem != null) {
                doneItem.setVisible(true);
            }
            if (nextItem != null) {
                nextItem.setVisible(false);
            }
        } else {
            if (doneItem != null) {
                doneItem.setVisible(false);
            }
            if (nextItem != null) {
                nextItem.setVisible(true);
            }
        }
        if (retrieveItem != null) {
            retrieveItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isActive()) {
            // Returning false leaves the item to the normal menu handling.
            return false;
        }
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (!paused) {
                // The keyboard is hidden first so it does not stay open over the previous screen.
                setKeyboardVisible(false, emailInput);
                getActivity().onBackPressed();
            }
        } else if (id == R.id.done || id == R.id.next || id == R.id.retrieve) {
            submitInput();
        }
        return false;
    }

    public final void submitInput() {
        if (!isActive()) {
            return;
        }
        if (mode == 1 || mode == 2) {
            if (step == 0) {
                // An entry equal to a picked account is saved straight away, with no second entry.
                boolean isCurrentEmail = false;
                if (accountEmails != null && !accountEmails.isEmpty()) {
                    String current = emailInput.getText().toString();
                    if (accountEmails.contains(current)) {
                        isCurrentEmail = true;
                        email = current;
                    }
                }
                if (isCurrentEmail) {
                    saveAndExit();
                    return;
                } else {
                    // Kept even when invalid, because it is only used after the check below passes
                    // and the next submit replaces it.
                    email = emailInput.getText().toString();
                }
                if (isValidEmail(email)) {
                    // Moves to confirmation: the picker and PIN text are hidden and the field is
                    // cleared. Clearing it fires afterTextChanged, which removes any error shown
                    // before.
                    step = step + 1;
                    if (getEmailButton.getVisibility() == View.VISIBLE) {
                        getEmailButton.setVisibility(View.GONE);
                    }
                    pinText.setVisibility(View.GONE);
                    tipsText.setText(R.string.email_input_again);
                    emailInput.setText("");
                    getActivity().invalidateOptionsMenu();
                } else {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(getString(R.string.email_format_error));
                }
            } else {
                String secondEmail = emailInput.getText().toString();
                if (TextUtils.equals(secondEmail, email)) {
                    saveAndExit();
                } else {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(getString(R.string.email_error));
                }
            }
        }
    }

    public final void saveAndExit() {
        setKeyboardVisible(false, emailInput);
        // Both values are written together and only when both are present. A missing argument PIN
        // skips the write but still leaves the screen.
        if (pin != null && email != null) {
            PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putString("_pin", pin).putString("_email", email).apply();
        }
        if (!paused) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            if (fm != null) {
                // The entry below the top is read before popBackStack() changes the stack; with one
                // entry or none, the back press is used instead.
                final int size = fm.getBackStackEntryCount();
                if (size > 1) {
                    FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(size - 2);
                    fm.popBackStack();
                    // also leave the account screen if it opened this one
                    if (entry != null && AccountFragment.class.getSimpleName().equals(entry.getName())) {
                        fm.popBackStack();
                    }
                } else {
                    getActivity().onBackPressed();
                }
            }
        }
        // Posted even when paused skipped the navigation, so subscribers refresh regardless.
        EventBus.getDefault().post(new RefreshEvent());
        if (mode == 2) {
            MessageUtils.showToast(R.string.modify_pin_success);
        }
    }

    @Override
    public void onResume() {
        FileExplorerActivity.pendingPath = "Email";
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hides the keyboard when a fragment transaction hides this screen.
        if (hidden) {
            setKeyboardVisible(false, emailInput);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit, typed or set in code, clears an error left by submitInput.
        emailLayout.setError(null);
        emailLayout.setErrorEnabled(false);
    }

    public void setKeyboardVisible(boolean vis, View edit) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (vis) {
            imm.showSoftInput(edit, 0);
        } else {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    /**
     * True only for a non-null, non-empty saved value. In this class, saveAndExit is what writes
     * the "_email" key.
     */
    public static boolean hasSavedEmail() {
        return !TextUtils.isEmpty(getSavedEmail());
    }

    public static String getSavedEmail() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application);
        return preferences.getString("_email", null);
    }

    public static boolean isValidEmail(String target) {
        // Null and empty input are rejected before the pattern. The pattern must match the whole
        // string, not just a part of it.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onClick(View v) {
        if (!isActive()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.get_email) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With every argument null, no account is preselected and no account list or type
                // is filtered out.
                Intent intent = AccountManager.newChooseAccountIntent(null, null, null, null, null, null, null);
                // The same request code is matched in onActivityResult.
                startActivityForResult(intent, 33651);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 33651:
                if (resultCode == Activity.RESULT_OK) {
                    String account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    // A chosen name that is itself an address becomes the only candidate.
                    if (isValidEmail(account)) {
                        accountEmails = Collections.singletonList(account);
                    } else {
                        // fall back to every device account whose name is an e-mail address
                        final Context context = getContext();
                        List<String> emailList = new ArrayList<>(3);
                        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                        try {
                            AccountManager accountManager = AccountManager.get(context);
                            // Names that are not addresses are skipped. An exception is printed
                            // and leaves whatever was collected before it, possibly nothing.
                            Account[] accounts = accountManager.getAccounts();
                            for (Account accountData : accounts) {
                                if (emailPattern.matcher(accountData.name).matches()) {
                                    emailList.add(accountData.name);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        accountEmails = emailList;
                    }
                    if (accountEmails != null && !accountEmails.isEmpty()) {
                        // The first candidate is put in the field, and because it is in
                        // accountEmails, submitting it at step 0 saves it directly.
                        emailInput.setText(accountEmails.get(0));
                    }
                }
                break;
            default:
                // Results for other request codes go to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both actions submit, and returning true consumes the action so the keyboard does not act
        // on it further.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            // The keyboard is hidden only when DensityUtil.isTablet reports false.
            if (!DensityUtil.isTablet(getActivity())) {
                setKeyboardVisible(false, emailInput);
            }
            submitInput();
            return true;
        }
        return false;
    }
}
