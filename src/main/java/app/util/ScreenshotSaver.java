/*
 * Background thread that writes a bitmap as a JPEG into the app's Screenshot folder, rotating it
 * first when the rotation is nonzero. It reserves a timestamped file name, compresses at quality
 * 95, asks the media scanner to index the result and posts a toast with the path to the main
 * thread. A failed compression deletes the reserved file, and any other failure is only logged.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.core.AppContextWrapper;
import hdvideoplayer.videoplayer.xdplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenshotSaver extends Thread {
	public final Bitmap bitmap;
	public final int rotation;

	public void run() {
		if (bitmap == null) {
			return;
		}

		File dir = new File(FileNameUtils.getAppDir(), "Screenshot");

		// Stops when the folder neither exists nor can be created; mkdirs also creates any missing
		// parent folders.
		if (!(dir.exists() || dir.mkdirs())) {
			return;
		}

		// Names have one-second resolution, so a numeric suffix is added when a name in the same
		// second is already taken.
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
		final File file = createUniqueFile(dir, fileName);
		if (file == null) {
			return;
		}
		FileOutputStream fileOutputStream = null;

		try {
			Bitmap rotatedBitmap = bitmap;
			// Rotation is in degrees. For example, 90 on a 1920x1080 bitmap yields a 1080x1920
			// copy and leaves the original untouched.
			if (rotation != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				rotatedBitmap =
						Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}

			Bitmap.CompressFormat jpg = Bitmap.CompressFormat.JPEG;
			fileOutputStream = new FileOutputStream(file);
			boolean saved = rotatedBitmap.compress(jpg, 95, fileOutputStream);
			// Only the rotated copy is recycled, so the caller's bitmap stays usable.
			if (rotatedBitmap != bitmap) {
				rotatedBitmap.recycle();
			}

			try {
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// A false result can leave a partly written file behind, so it is removed.
			if (!saved) {
				file.delete();
			} else if (file.exists()) {
				MediaFileUtils.scanFile(AppContextWrapper.application, file.getPath());

				// Toasts must be shown on the main thread, so the message is posted there.
				AppContextWrapper.instance.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						String value =
								AppContextWrapper.instance.getString(R.string.save_success_hint) + " " + file.getPath();
						MessageUtils.showToast(AppContextWrapper.application, value);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	private static File createUniqueFile(File dir, String baseName) {
		try {
			File candidate = new File(dir, baseName + ".jpg");
			// createNewFile creates the file atomically only if it is absent, so the loop tries
			// name.jpg, then name_1.jpg, name_2.jpg and so on. The chosen file already exists,
			// empty, before any data is written.
			for (int n = 1; !candidate.createNewFile(); n++) {
				candidate = new File(dir, baseName + "_" + n + ".jpg");
			}
			return candidate;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public ScreenshotSaver(Bitmap bitmap, int i) {
		this.bitmap = bitmap;
		this.rotation = i;
	}
}
