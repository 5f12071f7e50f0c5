/*
 * Accepts only regular files, so directories and nonexistent paths are rejected.
 */
package com.bridania.xdplayer.content;

import java.io.File;
import java.io.FileFilter;

public class FileOnlyFilter implements FileFilter {

    public FileOnlyFilter() {
    }

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
