package subtitle;

import android.content.DialogInterface;
import android.widget.EditText;

import app.subtitle.PlayerController;
import app.util.AnalyticsLogger;

/**
 * OK in the subtitle download dialog: searches with the name typed, or the video's title when the
 * field was emptied.
 */
public class DownloadOkListener implements DialogInterface.OnClickListener {
    public final PlayerController controller;
    public final EditText searchText;
    public final String title;

    public DownloadOkListener(PlayerController controller, EditText searchText, String title) {
        this.controller = controller;
        this.searchText = searchText;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String query = searchText.getText() == null ? "" : searchText.getText().toString().trim();
        if (query.isEmpty()) {
            query = title;
        }
        AnalyticsLogger.logEvent("Subtitle", "Search");
        controller.search(query);
    }
}
