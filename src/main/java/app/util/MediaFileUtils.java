package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * File copies and checks, and the names private (locked) files are stored under.
 */
public class MediaFileUtils {

    /**
     * Copies source over target, creating target's folder. A failed copy removes the partial
     * target.
     */
    public static boolean copyFile(File source, File target) {
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            DurationFormatter.closeQuietly(out);
            out = null;
            target.delete();
            return false;
        } finally {
            DurationFormatter.closeQuietly(in);
            DurationFormatter.closeQuietly(out);
        }
    }

    /**
     * True when path names an existing file, or an existing folder when allowDirectory is set.
     */
    public static boolean isAvailable(String path, boolean allowDirectory) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() || (allowDirectory && file.isDirectory());
    }

    public static boolean writeStringToFile(String text, File file, String charset) {
        Writer writer = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file), charset);
            writer.write(text);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            DurationFormatter.closeQuietly(writer);
        }
    }

    /**
     * The container format shown for a file: its extension in capitals, or null when it has none.
     */
    public static String getFormatName(String name) {
        String extension = MediaFileUtils3.getFileExtension(name);
        return TextUtils.isEmpty(extension) ? null : extension.toUpperCase(Locale.ENGLISH);
    }

    /**
     * MD5 of the file's name, as hex; null for null.
     */
    public static String getNameHash(String path) {
        if (path == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(new File(path).getName().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A 64-bit FNV-1a hash of the whole path, started from seed, as hex; it tells apart files of
     * the same name in different folders.
     */
    public static String getHashSuffix(String path, int seed) {
        long hash = 0xcbf29ce484222325L ^ seed;
        for (int i = 0; i < path.length(); i++) {
            hash ^= path.charAt(i);
            hash *= 0x100000001b3L;
        }
        return Long.toHexString(hash);
    }
}
