/*
 * Handles a choice in SettingFragment's decoder dialog. A new index is saved under
 * "DefaultDecoder", and the page's description is rebuilt from the decoder_items entry at that
 * index. Picking the index already set only closes the dialog, and nothing happens while the page
 * is inactive.
 */
package app.music;

import android.content.DialogInterface;
import android.widget.TextView;

import app.core.AppContextWrapper;
import app.util.AppPreferences;

import hdvideoplayer.videoplayer.xdplayer.R;

public class DecoderChoiceListener implements DialogInterface.OnClickListener {

    public final SettingFragment decoderPage;

    public DecoderChoiceListener(SettingFragment settingFragment) {
        this.decoderPage = settingFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.decoderPage.isActive()) {
            if (this.decoderPage.decoderIndex != i) {
                this.decoderPage.decoderIndex = i;
                AppPreferences.getPreferences(AppContextWrapper.application).edit()
                        .putInt("DefaultDecoder", this.decoderPage.decoderIndex)
                        .apply();
                // With no root view the preference is still saved and only the label update is
                // skipped.
                if (this.decoderPage.rootView != null) {
                    ((TextView) this.decoderPage.rootView.findViewById(R.id.decoder_tv_desc)).setText(
                            this.decoderPage.getString(R.string.setting_decoder_desc, this.decoderPage.getResources().getStringArray(R.array.decoder_items)[this.decoderPage.decoderIndex]));
                }
            }
            dialogInterface.dismiss();
        }
    }

}
