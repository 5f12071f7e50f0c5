/*
 * Shows a storage-permission screen and drives it until the permission is held. onResume checks
 * the permission every time the screen returns, so a grant made in system settings is picked up on
 * return. Once the permission is held, onPermissionGranted sets permissionGranted and either sets
 * up the explorer tabs or finishes the host activity, with RESULT_OK for SimpleFragmentActivity.
 * The button either requests the permissions with code 2 or opens app settings, as chosen by
 * updatePermissionUi.
 */
package app.music;

import android.app.Activity;
import android.os.Bundle;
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

public class PermissionFragment2 extends BaseFragment implements View.OnClickListener {
  public TextView buttonText;
  public TextView descText;
  public ImageView iconView;
  //拿到权限的时候这个值为true
  public boolean permissionGranted;
  public boolean needsPermission;

  public static final int NO_RESULT_CODE = 0;

  /**
   * Stays true until the first result for request code 2 arrives, so the first screen always
   * offers the request instead of settings.
   */
  public boolean isFirstCheck;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isFirstCheck = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
    View rootView = inflater.inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.fragment_all_files_permission,
        container, false);
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    ActionBar toolbar = activity.getSupportActionBar();
    toolbar.setDisplayHomeAsUpEnabled(false);
    toolbar.setHomeButtonEnabled(false);
    toolbar.setSubtitle(null);
    toolbar.setTitle(hdvideoplayer.videoplayer.xdplayer.R.string.app_name);
    setHasOptionsMenu(true);
    descText = (TextView) rootView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.permission_desc);
    buttonText = (TextView) rootView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.permission_button);
    iconView = (ImageView) rootView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.permission_icon);
    buttonText.setOnClickListener(this);
    return rootView;
  }

  public final void updatePermissionUi() {
    // The first check always offers "allow". After an answered request, it offers settings instead
    // when no rationale is to be shown for WRITE_EXTERNAL_STORAGE.
    needsPermission = !isFirstCheck
        && !shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
    if (needsPermission) {
      descText.setVisibility(View.VISIBLE);
      iconView.setImageResource(hdvideoplayer.videoplayer.xdplayer.R.mipmap.permission_setting);
      buttonText.setText(hdvideoplayer.videoplayer.xdplayer.R.string.open_setting);
    } else {
      descText.setVisibility(View.GONE);
      iconView.setImageResource(hdvideoplayer.videoplayer.xdplayer.R.drawable.permission_icon);
      buttonText.setText(hdvideoplayer.videoplayer.xdplayer.R.string.allow);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                 int[] grantResults) {
    // After a grant, any further results are ignored so onPermissionGranted does not run twice.
    if (permissionGranted) {
      return;
    }
    // Code 2 is the one onClick passes to requestPermissions; results for other codes are ignored.
    if (requestCode != 2) {
      return;
    }
    isFirstCheck = false;
    PrefsHelper.setBoolean("oe4G9f5C", false);
    if (PermissionUtils.allGranted(grantResults)) {
      onPermissionGranted();
    } else {
      updatePermissionUi();
    }
  }

  @Override
  public void onResume() {
    FileExplorerActivity.pendingPath = "Permission";
    super.onResume();
    if (!permissionGranted) {
      // Without the permission only the UI is refreshed; with it, onPermissionGranted runs, which
      // covers a grant made in system settings while this screen was hidden.
      if (!PermissionUtils.hasStoragePermission(AppContextWrapper.application)) {
        updatePermissionUi();
        return;
      }
      onPermissionGranted();
    }
  }

  public final void onPermissionGranted() {
    // Set first so later onResume and onRequestPermissionsResult calls return early.
    permissionGranted = true;
    Activity activity = getActivity();
    if (activity instanceof FileExplorerActivity) {
      ((FileExplorerActivity) activity).setupTabs();
    } else if (activity instanceof SimpleFragmentActivity) {
      SimpleFragmentActivity activity_ =
          (SimpleFragmentActivity) activity;
      activity_.setResult(Activity.RESULT_OK);
      activity_.finish();
    } else if (activity != null) {
      activity.finish();
    }
  }

  @Override
  public void onClick(View v) {
    // Clicks arriving after the fragment is no longer active are ignored.
    if (!isActive()) {
      return;
    }
    int id = v.getId();
    if (id == hdvideoplayer.videoplayer.xdplayer.R.id.permission_button) {
      // needsPermission holds whatever the last updatePermissionUi call decided.
      if (needsPermission) {
        PermissionUtils.openAppSettings(this);
      } else {
        requestPermissions(PermissionUtils.STORAGE_PERMISSIONS,
            2);
      }
    }
  }
}
