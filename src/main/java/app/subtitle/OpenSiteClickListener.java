/*
 * Opens the OpenSubtitles website in whatever app handles a VIEW intent; FLAG_ACTIVITY_NEW_TASK
 * lets the controller's context start it even when it is not an Activity.
 */
package app.subtitle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenSiteClickListener implements View.OnClickListener {
	public final PlayerController controller;

	public OpenSiteClickListener(PlayerController controller) {
		this.controller = controller;
	}

    @Override
	public final void onClick(View v) {
		Context context = this.controller.context;
		Uri uri = Uri.parse("https://www.opensubtitles.org");
		Intent in = new Intent(Intent.ACTION_VIEW);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.setData(uri);
        // Any failure to start, such as no app handling the intent, is swallowed, so the click
        // just does nothing.
        try {
          context.startActivity(in);
        } catch(Exception e) {
            //Is browser installed?
        }
	}
}
