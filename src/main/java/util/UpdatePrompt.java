/*
 * Builds the dialog from the cache's "title" and "desc" texts, falling back to string resources
 * when either is null. It adds the image only when there is one and keeps the shown dialog in the
 * dialog field.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import app.util.ImageCache;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * Offers a newer version: a dialog with the update's texts (and picture); "Update" opens the store
 * address, and either answer stores the offered version under "VCOL" so it is not offered again.
 */
public class UpdatePrompt {
    public AlertDialog dialog;

    public void show(final Activity activity, ImageCache content, final String urlMarket, final int version) {
        if (activity.isFinishing()) {
            return;
        }
        String title = content.getText("title");
        String message = content.getText("desc");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title != null ? title : activity.getString(R.string.update_title))
                .setMessage(message != null ? message : activity.getString(R.string.update_message))
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try {
                            // startActivity throws, for example ActivityNotFoundException, when no
                            // app can open the address. The failure is only printed, and the
                            // dialog still closes.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlMarket)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.update_later, null);
        Bitmap image = content.getImage();
        if (image != null) {
            ImageView imageView = new ImageView(activity);
            // Lets the view resize so the image keeps its aspect ratio.
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(image);
            builder.setView(imageView);
        }
        // The version is saved before the dialog is shown, so it counts as offered however the
        // dialog ends, even by Back.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("VCOL", version).apply();
        dialog = builder.show();
    }
}
