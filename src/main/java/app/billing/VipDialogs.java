/*
 * Builds the purchase dialogs. showVipDialog inflates the VIP layout, applies a bundled font and
 * holds the activity in portrait while the dialog shows. It also wires the buy, restore and close
 * buttons. showRemoveAdFailedDialog offers a retry through PurchaseManager.launchPurchase.
 * applyTypeface sets the font across a whole view tree.
 */
package app.billing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.AppInfo;

import hdvideoplayer.videoplayer.xdplayer.R;

public class VipDialogs {
    public static void showRemoveAdFailedDialog(final Activity activity, final PurchaseManager purchaseManager, boolean light) {
        AlertDialog.Builder b;
        if (light) {
            b = new AlertDialog.Builder(activity, R.style.AlertDialogLight);
        } else {
            b = new AlertDialog.Builder(activity);
        }

        b.setMessage(R.string.remove_ad_failed);
        b.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A retry is ignored while the activity is finishing; otherwise the dialog closes
                // before the purchase relaunches with the manager's stored request code.
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                    purchaseManager.launchPurchase(activity, purchaseManager.requestCode);

                }
            }
        });
        b.setNegativeButton(R.string.cancel, null);
        b.show();
    }

    /**
     * listener runs on buy and close clicks; paid chooses between the premium view and the offer.
     */
    public static void showVipDialog(final Activity activity, final View.OnClickListener listener, boolean paid) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.dialog_vip, null, false);
        ImageView logo = view.findViewById(R.id.vip_logo);
        AppInfo.setImageResourceSafe(logo, R.mipmap.icon_xdplayer_large);
        Typeface typeface = null;
        // A missing or unreadable font asset is swallowed, and the layout's own fonts remain.
        try {
            typeface = Typeface.createFromAsset(activity.getAssets(), "font/Quicksand-Bold.ttf");
        } catch (Exception ignored) {
        }
        if (typeface != null) {
            applyTypeface(view, typeface);
        }
        // The current orientation is saved before portrait is forced, so the dismiss listener can
        // restore it; it is not restored if the activity is finishing.
        final int ro = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        AlertDialog.Builder b1 = new AlertDialog.Builder(activity, R.style.FullScreenDialogStyle);
        b1.setView(view);
        b1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!activity.isFinishing()) {
                    activity.setRequestedOrientation(ro);
                }

            }
        });
        final AlertDialog dialog = b1.show();
        // Shared by buy and close: the caller's listener runs first, then the dialog is dismissed.
        View.OnClickListener dismissClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity.isFinishing()) {
                    if (listener != null) {
                        listener.onClick(v);
                    }

                    dialog.dismiss();
                }

            }
        };
        TextView buyIt = (TextView) view.findViewById(R.id.btn_iab);
        if (paid) {
            buyIt.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the restore view's space in the layout.
            view.findViewById(R.id.restore).setVisibility(View.INVISIBLE);
            ((TextView) view.findViewById(R.id.vip_title)).setText(R.string.you_are_premium);
        } else {
            // Until PurchaseManager.lifetimePrice is set the button reads "loading..", and it is
            // not refreshed while the dialog stays open.
            String priceText = "loading..";
            String price = PurchaseManager.lifetimePrice;
            if (price != null) {
                priceText = price;
            }

            buyIt.setText(activity.getString(R.string.buy_it_with_price, priceText));
            buyIt.setOnClickListener(dismissClick);
            // Restore receives the dialog, so a successful restore can dismiss it.
            view.findViewById(R.id.restore).setOnClickListener(new RestoreClickListener(activity, dialog, view));
        }

        view.findViewById(R.id.close).setOnClickListener(dismissClick);
        // These window settings apply only on API 28 and later, and only when the dialog has a
        // window.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = 1;
                window.setAttributes(layoutParams);
                window.getDecorView().setSystemUiVisibility(1280);
            }

        }

    }

    public static void applyTypeface(View view, Typeface typeface) {
        // Recurses depth-first; a TextView is styled and not descended into, and other views that
        // are not groups are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;
            int count = root.getChildCount();

            for (int i = 0; i < count; ++i) {
                applyTypeface(root.getChildAt(i), typeface);
            }
        }

    }
}
