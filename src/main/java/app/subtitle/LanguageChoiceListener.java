/*
 * Keeps three working selections in step with the checkboxes of a multi-choice language dialog,
 * then refreshes the strip that shows them. Each tick adds, and each untick removes, the code and
 * the name found at the same index of PlayerController's parallel LANGUAGE_CODES and
 * LANGUAGE_NAMES arrays.
 */
package app.subtitle;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

public class LanguageChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final HashSet selectedCodes;
    public final TreeSet selectedNames;
    public final ArrayList selectedLabels;
    public final RecyclerView list;

    public LanguageChoiceListener(PlayerController controller, HashSet selectedCodes,
                                  TreeSet selectedNames, ArrayList selectedLabels, RecyclerView list) {
        this.selectedCodes = selectedCodes;
        this.selectedNames = selectedNames;
        this.selectedLabels = selectedLabels;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if(isChecked) {
            // which is the dialog row index, so it must be valid in both arrays; the sets ignore a
            // duplicate add.
            selectedCodes.add(PlayerController.LANGUAGE_CODES[which]);
            selectedNames.add(PlayerController.LANGUAGE_NAMES[which]);
            selectedLabels.add(PlayerController.LANGUAGE_NAMES[which]);
        } else {
            selectedCodes.remove(PlayerController.LANGUAGE_CODES[which]);
            selectedNames.remove(PlayerController.LANGUAGE_NAMES[which]);
            // ArrayList.remove(Object) drops only the first entry equal to the name.
            selectedLabels.remove(PlayerController.LANGUAGE_NAMES[which]);
        }
        // Redraws the selected-language strip from the updated label list; the list must already
        // have an adapter.
        list.getAdapter().notifyDataSetChanged();
    }
}
