package app.music;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * Asks for all-files access (Android 11 and later) before files are moved or deleted outside the
 * media the app was granted; OK opens the system setting.
 */
public class AllFilesDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.all_files_access_title)
                .setMessage(R.string.all_files_access_desc)
                .setPositiveButton(R.string.ok, new DialogClickListener(this, 0))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
