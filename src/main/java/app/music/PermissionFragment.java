/*
 * Screen that asks for media or storage read access and gets out of the way once access exists.
 * onResume checks all-files access or the storage permission; with either, finishWithAccess runs,
 * otherwise updatePermissionState redraws the screen. The main button requests the runtime
 * permissions with request code 2, or opens the app settings page once a first answer has come
 * back and the system shows no rationale. The second button opens all-files access settings. The
 * handled flag, set by finishWithAccess, stops later resumes and permission results from acting
 * again.
 */
package app.music;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.core.AppContextWrapper;
import app.util.PermissionUtils;
import app.util.PrefsHelper;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.activities.SimpleFragmentActivity;
import hdvideoplayer.videoplayer.xdplayer.R;

public class PermissionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set true in onCreate and cleared only by a result for request code 2, so until that first
     * answer the settings variant is never shown.
     */
    public boolean firstLaunch = false;
    /**
     * Set by finishWithAccess so later resumes and permission results do nothing.
     */
    public boolean handled;
    /**
     * True when the screen is in its open-settings state; onClick reads it to choose between
     * opening app settings and requesting permissions.
     */
    public boolean hasPermission;
    public TextView descText;
    public TextView actionButton;
    public TextView allButton;
    public ImageView iconView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLaunch = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_files_permission, container, false);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setSubtitle(null);
        actionBar.setTitle(R.string.app_name);
        setHasOptionsMenu(true);
        descText = view.findViewById(R.id.permission_desc);
        actionButton = view.findViewById(R.id.permission_button);
        iconView = view.findViewById(R.id.permission_icon);
        allButton = view.findViewById(R.id.all_permission_button);
        actionButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        return view;
    }

    public final void updatePermissionState() {
        boolean hasReadWrite;
        // Android 13 and later ask about the per-media read permissions; older versions ask about
        // the legacy read and write storage pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean hasReadVideoAccess = shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_VIDEO");
            boolean hasReadAudioAccess = shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_AUDIO");
            hasReadWrite = hasReadVideoAccess || hasReadAudioAccess;
        } else {
            boolean hasReadAccess = shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
            boolean hasWriteAccess = shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
            hasReadWrite = hasReadAccess || hasWriteAccess;
        }
        // The settings button appears only after a first result, and only when no rationale applies
        // to the permissions (the system will not ask again).
        hasPermission = !firstLaunch && !hasReadWrite;
        if (hasPermission) {
            descText.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.permission_setting);
            actionButton.setText(R.string.open_setting);
        } else {
            descText.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.permission_icon);
            actionButton.setText(R.string.allow);
            actionButton.setTextColor(requireContext().getResources().getColor(R.color.equalizer_text_title));
        }
        allButton.setText("Grant All Permission");
    }

    @Override
    public void onResume() {
        FileExplorerActivity.pendingPath = "Permission";
        super.onResume();
        if (!handled) {
            // Either all-files access or the plain storage permission is enough; checking on each
            // resume also catches a grant made in a settings screen before coming back.
            if (Environment.isExternalStorageManager()
                    || PermissionUtils.hasStoragePermission(AppContextWrapper.appContext)) {
                finishWithAccess();
            } else {
                updatePermissionState();
            }
        }
    }

    /**
     * handled is set first so nothing repeats. Inside FileExplorerActivity the fragment stays and
     * the activity builds its tabs; SimpleFragmentActivity gets RESULT_OK before closing; any
     * other host just closes.
     */
    public final void finishWithAccess() {
        handled = true;
        Activity activity = getActivity();
        if (activity instanceof FileExplorerActivity) {
            ((FileExplorerActivity) activity).setupTabs();
        } else if (activity instanceof SimpleFragmentActivity) {
            ((SimpleFragmentActivity) activity).setResult(Activity.RESULT_OK);
            activity.finish();
        } else if(activity != null){
            activity.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        // A result that arrives after access was already handled is ignored.
        if (handled) return;
        // Code 2 is the one onClick uses; the first answer clears firstLaunch and a stored flag,
        // so a denial with no rationale now shows the settings variant.
        if (reqCode == 2) {
            firstLaunch = false;
            PrefsHelper.setBoolean("oe4G9f5C", false);
            if (PermissionUtils.allGranted(grantResults)) {
                finishWithAccess();
            } else {
                updatePermissionState();
            }
        } else if (reqCode == 471) {
            finishWithAccess();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the view is destroyed or the activity is finishing.
        if (isActive() && v.getId() == R.id.permission_button) {
            if (hasPermission) {
                PermissionUtils.openAppSettings(this);
            } else {
                requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new String[]{"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"}
                        : PermissionUtils.STORAGE_PERMISSIONS, 2);
            }
        } else if (isActive() && v.getId() == R.id.all_permission_button) {
            PermissionUtils.openAllFilesAccessSettings(requireContext());
        }
    }
}
