package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * Asks for write access to the storage that holds path (an SD card), through the system's folder
 * picker. A granted folder makes the listener run the work again (onConfirm); Cancel hands the
 * stored result back (onDismiss). When the dialog can't be shown, the listener resumes at once.
 */
public class DeleteDialogHelper extends DialogFragment {

    public interface Listener {
        void onConfirm();

        void onDismiss();

        void resume();
    }

    public static final int REQUEST_TREE = 4011;

    public Listener listener;
    public String path;
    public boolean confirmed;

    public DeleteDialogHelper() {
    }

    public DeleteDialogHelper(Listener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    public void show(FragmentManager fragmentManager) {
        if (fragmentManager.isStateSaved() || isAdded()) {
            listener.resume();
            return;
        }
        confirmed = false;
        show(fragmentManager, "DeleteDialogHelper");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sd_access_title)
                .setMessage(getString(R.string.sd_access_desc, path))
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog stays up while the picker runs, so the result comes back to this fragment.
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_TREE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TREE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            requireContext().getContentResolver().takePersistableUriPermission(data.getData(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            confirmed = true;
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!confirmed && listener != null) {
            listener.onDismiss();
        }
    }
}
