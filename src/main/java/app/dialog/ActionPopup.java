package app.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom action sheet that the folder and file menus open; callers inflate its content and
 * dismiss it after an action.
 */
public class ActionPopup extends BottomSheetDialog {

    public ActionPopup(Context context) {
        super(context);
    }
}
