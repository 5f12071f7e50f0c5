/*
 * Byte-copying helpers that read in 8 KB chunks and close their streams through
 * DurationFormatter.closeQuietly. readText gathers a stream into memory and decodes it once. unzip
 * walks a zip's entries and writes each one under a target folder.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stream and archive helpers.
 */
public class FileOps {

    /**
     * Reads the whole stream as text and closes it; null for a null stream.
     */
    public static String readText(InputStream in, String charset) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Decoding happens only after all bytes are in, so a multi-byte character split across
            // two reads stays intact.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } finally {
            DurationFormatter.closeQuietly(in);
        }
    }

    /**
     * Unpacks the zip file into the folder.
     */
    public static boolean unzip(String zipPath, String targetDir) {
        File dir = new File(targetDir);
        // An existing folder is reused; only a folder that can't be created fails early.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // Both sides are canonical so that ".." segments and links resolve before the
            // containment check; an entry named "../x" resolves outside dirPath, and the whole
            // unzip returns false, leaving any files already written.
            String dirPath = dir.getCanonicalPath();
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(dirPath)
                        && !targetPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    // zip.read stops at the end of the current entry, so this loop copies just one
                    // file.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    DurationFormatter.closeQuietly(out);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            DurationFormatter.closeQuietly(zip);
        }
    }
}
