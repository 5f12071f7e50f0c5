/*
 * Opens the subtitle-search language dialog: a multi-choice list of every language, with the
 * controller's current codes pre-ticked, under a custom title that holds a horizontal strip of the
 * chosen names. The dialog edits copies of the controller's sets, so Cancel drops the changes,
 * while OK passes the copies to LanguageConfirmListener to commit. LanguageChoiceListener and the
 * strip's adapter share those copies and the choices array, so toggling a row updates the strip.
 */
package app.subtitle;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.AnalyticsLogger;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

public class LanguagePickerClickListener implements View.OnClickListener {
    public final PlayerController controller;

    public LanguagePickerClickListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PlayerController controller = this.controller;
        // choices is sized by LANGUAGE_NAMES but filled by index over LANGUAGE_CODES, so both
        // arrays must be parallel and the same length; if the code at index 4 is selected,
        // choices[4] starts true.
        boolean[] choices = new boolean[PlayerController.LANGUAGE_NAMES.length];
        for(int i = 0; i < PlayerController.LANGUAGE_CODES.length; i = i + 1) {
            if(controller.selectedCodes.contains(PlayerController.LANGUAGE_CODES[i])) {
                choices[i] = true;
            }
        }
        // Copies rather than the controller's own sets, so anything toggled before Cancel is
        // discarded.
        HashSet<String> selectedCodes = new HashSet<String>(controller.selectedCodes);
        TreeSet<String> selectedNames = new TreeSet<String>(controller.selectedNames);
        // The strip starts in the TreeSet's sorted order; names ticked later are appended at the
        // end.
        ArrayList selectedLabels = new ArrayList(controller.selectedNames);
        View view = LayoutInflater.from(controller.context).inflate(R.layout.subtitle_language_header, null);
        RecyclerView list = view.findViewById(R.id.language_selected_list);
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
        builder.setTitle(R.string.language);
        // The custom title view replaces the plain title text set just above.
        builder.setCustomTitle(view);
        LanguageChoiceListener choiceListener = new LanguageChoiceListener(controller, selectedCodes, selectedNames,
                selectedLabels, list);
        builder.setMultiChoiceItems(PlayerController.LANGUAGE_NAMES, choices, choiceListener);
        LanguageConfirmListener confirmListener = new LanguageConfirmListener(controller, selectedCodes, selectedNames);
        builder.setPositiveButton(R.string.ok, confirmListener);
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        // One span with orientation 0 (horizontal) lays the chosen names out in a single scrolling
        // row.
        list.setLayoutManager(new StaggeredGridLayoutManager(1, 0));
        // The adapter is built after create() so it can be given the dialog's ListView, and it
        // shares the same sets and choices array as the listeners.
        PlayerController.LanguageAdapter listAdapter = controller.new LanguageAdapter(selectedLabels, selectedNames, selectedCodes, choices, dialog.getListView(), null);
        list.setAdapter(listAdapter);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(controller);
        list.addItemDecoration(itemDecoration);
        dialog.show();
        AnalyticsLogger.logEvent("Subtitle", "Language");
    }
}
