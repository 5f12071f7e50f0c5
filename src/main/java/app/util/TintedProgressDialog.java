/*
 * Progress dialog that tints its spinner with the theme's colorAccent the first time it is shown.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import hdvideoplayer.videoplayer.xdplayer.R;

@SuppressWarnings("deprecation")
public class TintedProgressDialog extends ProgressDialog {
	public boolean tintApplied;

	public void show() {
		// The progress view only exists once super.show has built the content, so the tinting has
		// to come after it.
		super.show();

		// The flag limits tinting to the first show, and later shows reuse the same drawable.
		if (!tintApplied) {
			tintApplied = true;

			int accentColor =
					ColorUtils.resolveColorAttr(getContext(), R.attr.colorAccent);

			Drawable indeterminateDrawable =
					((ProgressBar)findViewById(android.R.id.progress)).getIndeterminateDrawable();

			indeterminateDrawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
		}
	}

	public TintedProgressDialog(Context context) {
		super(context);
	}
}
