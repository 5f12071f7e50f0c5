/*
 * Returns the context's no-backup files directory, throwing a NullPointerException that names
 * either the argument or the directory when one of them is null.
 */
package app.worker;

import android.content.Context;

import java.io.File;

public final class NoBackupDirProvider {
	public static final NoBackupDirProvider instance = new NoBackupDirProvider();

	public final File getNoBackupDir(Context context) {
		Helpers.checkParameterNotNull(context, "context");
		File dir = context.getNoBackupFilesDir();
		Helpers.checkNotNullNamed(dir, "context.noBackupFilesDir");
		return dir;
	}
}
