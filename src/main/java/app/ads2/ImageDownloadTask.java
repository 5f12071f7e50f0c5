/*
 * Downloads the bytes at a URL on an AsyncTask worker thread, then on the main thread stores them
 * on the callback's item and writes them to a file in the cache directory. doInBackground yields
 * null on a non-200 status or on any error, and onPostExecute then does nothing. The callback has
 * to be a PlaylistFragment.ImageCacheCallback, because onPostExecute casts it to that type.
 */
package app.ads2;

import android.os.AsyncTask;

import app.util.DurationFormatter;
import app.util.PlaylistFragment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask<String, Void, byte[]> {
    /**
     * May be null; in that case the downloaded bytes are dropped in onPostExecute.
     */
    public SaveCallback callback;

    /**
     * Declares no methods. Any implementation other than PlaylistFragment.ImageCacheCallback fails
     * with a ClassCastException in onPostExecute.
     */
    public interface SaveCallback {
    }

    public ImageDownloadTask(SaveCallback c) {
        this.callback = c;
    }

    @Override
    public byte[] doInBackground(String... params) {
        byte[] data = null;
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            // Only params[0] is read. The connect timeout is 10 seconds and the read timeout is 30
            // seconds.
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            // Any status other than 200 leaves data null, so the task delivers null.
            if (connection.getResponseCode() == 200) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                in = connection.getInputStream();
                // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
                while (true) {
                    int readLen = in.read(buffer);
                    if (readLen == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, readLen);
                }
                data = outputStream.toByteArray();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so the stream and the connection are released
            // either way.
            DurationFormatter.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return data;
    }

    @Override
    public void onPostExecute(byte[] result) {
        if (callback != null) {
            PlaylistFragment.ImageCacheCallback callback = (PlaylistFragment.ImageCacheCallback) this.callback;
            // A failed download leaves the item's data and the cache file untouched.
            if (result == null) {
                return;
            }
            String cacheKey;
            // isIcon chooses both the field that receives the bytes and the file-name prefix.
            if (callback.isIcon) {
                callback.item.iconData = result;
                cacheKey = "icon_cache_data";
            } else {
                callback.item.coverData = result;
                cacheKey = "cover_cache_data";
            }
            // For example, an icon with cacheId 7 is written to the file icon_cache_data7.
            cacheKey = cacheKey + callback.outer.cacheId;
            BufferedOutputStream bos = null;
            try {
                File file = new File(DurationFormatter.getCacheDirPath() + "/" + cacheKey);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so an earlier copy under the same
                // key is replaced.
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(result);
                bos.flush();
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (IOException e4) {
                e4.printStackTrace();
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
            }
        }
    }
}
