package com.bridania.xdplayer;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.core.AppContextWrapper;

import java.io.File;

/**
 * Hands files to other apps (share, edit) as content URIs of the app's FileProvider
 * ("<package>.fileprovider" in the manifest, paths in res/xml/share_paths.xml).
 */
public class ShareProvider extends FileProvider {

    public static Uri uriForFile(File file) {
        Context context = AppContextWrapper.application;
        return getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
