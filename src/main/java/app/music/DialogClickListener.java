package app.music;

import android.content.DialogInterface;

import app.util.PermissionUtils;

/**
 * kind picks the target type: 0 and 1 hold an AllFilesDialogFragment, 2 a MediaListFragment.
 * Every kind opens all-files access settings and ignores which button was pressed.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(AllFilesDialogFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                PermissionUtils.openAllFilesAccessSettings(((AllFilesDialogFragment) target).requireContext());
                break;
            case 1:
                PermissionUtils.openAllFilesAccessSettings(((AllFilesDialogFragment) target).requireContext());
                break;
            default:
                // Only the MediaListFragment constructor sets kind 2, so this cast matches.
                PermissionUtils.openAllFilesAccessSettings(((MediaListFragment) target).requireContext());
                break;
        }
    }

    public DialogClickListener(MediaListFragment target) {
        this.kind = 2;
        this.target = target;
    }
}
