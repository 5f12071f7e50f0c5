package app.player.menu;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Lets the ijk player read a content Uri through the ContentResolver. The stream only goes
 * forward, so position records where the open stream currently is.
 */
public class ContentUriDataSource implements IMediaDataSource {
    public Uri uri;
    public ContentResolver resolver;

    public long position, size;

    public InputStream stream;

    public ContentUriDataSource(ContentResolver res, Uri uri) {
        this.uri = uri;
        this.resolver = res;
    }

    /**
     * Opens the stream lazily, at most once per open. available() is tried first for the size.
     * When it reports zero or less, the provider's _size column is queried instead. If that query
     * fails or returns no row, size stays 0.
     */
    public final void ensureOpened() {
        if (stream == null) {
            try {
                stream = resolver.openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (stream != null) {
                try {
                    size = stream.available();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (size <= 0) {
                    long querySize = 0;
                    try {
                        Cursor c = resolver.query(uri, new String[]{"_size"}, null, null, null);

                        if (c != null && c.moveToFirst()) {
                            long columnSize = c.getLong(c.getColumnIndexOrThrow("_size"));
                            c.close();
                            querySize = columnSize;
                        } else if (c != null) {
                            c.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable ignored) {
                    }
                    size = querySize;
                }
            }
        }
    }

    @Override
    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Clearing resolver and uri means any later ensureOpened call has nothing to reopen.
        stream = null;
        resolver = null;
        uri = null;
    }

    @Override
    public long getSize() {
        ensureOpened();
        return size;
    }

    @Override
    public int readAt(long readPosition, byte[] buffer, int offset, int size) {
        int num = 0;
        ensureOpened();
        if (stream == null) {
            return num;
        }
        // A read behind the current offset cannot rewind the stream, so the stream is reopened at
        // the start and then skipped forward.
        if (readPosition < position) {
            position = 0;
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            stream = null;
            ensureOpened();
        }
        if (readPosition > position) {
            try {
                stream.skip(readPosition - position);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            num = stream.read(buffer, offset, size);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The next call compares against this offset to choose between skipping forward and
        // reopening.
        position = readPosition + num;

        return num;
    }
}
