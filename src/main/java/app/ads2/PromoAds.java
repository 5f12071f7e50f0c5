/*
 * Cross-promotes three companion apps that are described by parallel arrays indexed 0 to 2.
 * openAudioCut and shareFiles first try to hand their work to an installed companion through an
 * explicit intent. If that can't happen, openAudioCut shows the promo popup and shareFiles uses
 * DurationFormatter.shareFiles. showVideoHiderAd shows a full-screen popup for one index, holding
 * the screen orientation while it is open and restoring it on dismiss.
 */
package app.ads2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.AppContextWrapper;
import app.util.AnalyticsLogger;
import app.util.AppInfo;
import app.util.DurationFormatter;
import app.dialog.ActionPopup;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.PlayerActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.Collection;

public class PromoAds {
    /**
     * Entry i of each of these five arrays describes the same app, and showVideoHiderAd reads all
     * of them with one index, so they must keep the same length and order.
     */
    public static final String[] packageNames = new String[]{"com.security.protector.applocker", "copy.paste.copytools.professionalcopy", "com.downloaders.videodownloader"};
    public static final int[] iconRes = new int[]{R.mipmap.ad_applocker, R.mipmap.ad_professionalcopy, R.mipmap.ad_videodownloader};
    public static final int[] titleRes = new int[]{R.string.ad_applocker_title, R.string.ad_professionalcopy_title, R.string.video_downloader};
    public static final int[] detailRes = new int[]{R.string.applocker_detail, R.string.professionalcopy_detail, R.string.videodownloader_detail};
    public static final String[] trackingNames = new String[]{"AD_AppLocker", "AD_ProfessionalCopy", "AD_VideoDownloader"};

    public static void openAudioCut(Activity activity, VideoPlayListBean video) {
        // The handoff happens only when a video is given and AppInfo.isAppEnabled reports the app
        // at index 0. Otherwise, or when startActivity throws, control falls through to the popup
        // for index 0.
        if (video != null && AppInfo.isAppEnabled(AppContextWrapper.application, packageNames[0])) {
            Intent intent = new Intent("inshot.xplayer.convert.audiocut");
            intent.putExtra("inshot.xplayer.convert.path", video.title);
            intent.putExtra("inshot.xplayer.convert.name", video.path);
            // setPackage limits intent resolution to that one package.
            intent.setPackage(packageNames[0]);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            try {
                activity.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showVideoHiderAd(activity, 0);
    }

    public static void shareFiles(final Activity activity, final Collection<String> filePaths, final Collection<String> dirPaths, final String mimeType) {
        // There are two gates, the xshareAd feature flag and the app at index 1 being enabled. If
        // either fails, the normal share runs with no choice shown.
        if (!AnalyticsLogger.isFeatureEnabled("xshareAd")) {
            DurationFormatter.shareFiles(activity, filePaths, mimeType);
            return;
        }
        final boolean appInstalled = AppInfo.isAppEnabled(activity, packageNames[1]);
        if (!appInstalled) {
            DurationFormatter.shareFiles(activity, filePaths, mimeType);
            return;
        }
        // Shared by both choice UIs below. The collections are copied into ArrayLists so the
        // extras are serializable whatever Collection type was passed in. A null collection leaves
        // its extra out.
        final Runnable transferAction = new Runnable() {
            @Override
            public void run() {
                if (appInstalled) {
                    Intent intent = new Intent("inshot.filetransfer.xplayer");
                    if (filePaths != null) {
                        intent.putExtra("FromXPlayer.filePathList", new ArrayList<String>(filePaths));
                    }
                    if (dirPaths != null) {
                        intent.putExtra("FromXPlayer.dirPathList", new ArrayList<String>(dirPaths));
                    }
                    intent.putExtra("FromXPlayer.fileMime", mimeType);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fall back to simply launching the transfer app
                        Intent launchIntent = AppContextWrapper.application.getPackageManager().getLaunchIntentForPackage(PromoAds.packageNames[1]);
                        if (launchIntent != null) {
                            try {
                                activity.startActivity(launchIntent);
                                AnalyticsLogger.logEvent(PromoAds.trackingNames[1], "Open");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } else {
                    PromoAds.showVideoHiderAd(activity, 1);
                }
            }
        };
        // PlayerActivity gets a plain two-item dialog, and every other activity gets the bottom
        // sheet below.
        if (activity instanceof PlayerActivity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String[] strArr = new String[2];
            strArr[0] = activity.getString(R.string.share_with_file_transfer);
            strArr[1] = activity.getString(R.string.share_with_others);
            builder.setItems(strArr, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    Runnable this_ = transferAction;
                    // which is the index into strArr: 0 hands off to the transfer app and 1 uses
                    // the normal share.
                    if (which == 0) {
                        this_.run();
                    } else if (which == 1) {
                        DurationFormatter.shareFiles(activity, filePaths, mimeType);
                    }
                }
            });
            builder.show();
            return;
        }
        final ActionPopup dialog = new ActionPopup(activity);
        View sheetView = View.inflate(activity, R.layout.dialog_ad_file_transfer_bottom_sheet, null);
        sheetView.findViewById(R.id.share_to_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ActionPopup actionPopup = dialog;
                Runnable runnable = transferAction;
                actionPopup.dismiss();
                runnable.run();
            }
        });
        sheetView.findViewById(R.id.share_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ActionPopup actionPopup = dialog;
                Activity host = activity;
                Collection<String> collection = filePaths;
                String str = mimeType;
                actionPopup.dismiss();
                DurationFormatter.shareFiles(host, collection, str);
            }
        });
        dialog.setContentView(sheetView);
        // The parent only exists after setContentView. BottomSheetBehavior.from throws
        // IllegalArgumentException unless that parent's layout params carry a BottomSheetBehavior.
        View parent = (View) sheetView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) uses UNSPECIFIED for both dimensions, so the measured height is the full
        // content height. Using it as the peek height makes the sheet open with all its content
        // visible.
        sheetView.measure(0, 0);
        behavior.setPeekHeight(sheetView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL, which pins the sheet container to the top
        // centre.
        layoutParams.gravity = 49;
        parent.setLayoutParams(layoutParams);
        dialog.show();
    }

    public static void showVideoHiderAd(final Activity activity, final int index) {
        // Saved so that the dismiss listener can put back the orientation the activity requested
        // before the popup.
        final int requestedOrientation = activity.getRequestedOrientation();
        int orientation = activity.getResources().getConfiguration().orientation;
        // Keep the current orientation (user landscape or user portrait) while the popup is shown
        byte orientation2 = orientation == 2 ? (byte)11 : (byte)12;
        activity.setRequestedOrientation(orientation2);
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_ad_video_hider, null);
        // index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException at this
        // array access.
        AppInfo.setImageResourceSafe((ImageView) popupView.findViewById(R.id.appLogoImageView), iconRes[index]);
        final TextView descView = (TextView) popupView.findViewById(R.id.appDescTextView);
        final TextView freeDownload = (TextView) popupView.findViewById(R.id.freeDownload);
        freeDownload.setText(R.string.free_download);
        ((TextView) popupView.findViewById(R.id.appNameTextView)).setText(titleRes[index]);
        descView.setText(detailRes[index]);

        // -1 is MATCH_PARENT for both dimensions, and passing true makes the popup focusable so it
        // receives key input.
        final PopupWindow popup = new PopupWindow(popupView, -1, -1, true);
        // One listener serves the close button, the description, the download text and the root
        // view. Only freeDownload opens the store and logs Install, and every one of these clicks
        // dismisses the popup.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.freeDownload) {
                    DurationFormatter.openPlayStore(activity, packageNames[index], "&referrer=utm_source%3DXPlayer");
                    AnalyticsLogger.logEvent(trackingNames[index], "Install");
                }
                popup.dismiss();
            }
        };
        popupView.findViewById(R.id.ad_close).setOnClickListener(closeListener);
        descView.setOnClickListener(closeListener);
        freeDownload.setOnClickListener(closeListener);
        popupView.setOnClickListener(closeListener);
        popup.setContentView(popupView);
        // Outside touches can dismiss the popup only when it has a non-null background.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setOutsideTouchable(true);

        // Gravity 0 with offsets 0,0 places the full-screen popup at the top-left of the decor
        // view.
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        // The listener is attached after showing, and it still runs on the later dismissal.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.setRequestedOrientation(requestedOrientation);
            }
        });
        // Logs Show for the chosen app every time the popup opens.
        AnalyticsLogger.logEvent(trackingNames[index], "Show");
    }
}
