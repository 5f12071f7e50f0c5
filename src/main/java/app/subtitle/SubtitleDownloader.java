/*
 * Background thread that downloads one gzip-compressed subtitle for a search result, decompresses
 * it into a file and reports the outcome on the main thread. It first tries the path kept in
 * result.url; otherwise it creates a unique file under the subtitle directory named from
 * result.fileName and refuses any name that resolves outside that directory. The chosen path is
 * stored back in result.url, and the success callback reads it to load the subtitle when the
 * fragment still shows the same video. Both outcomes show a toast and dismiss the fragment's
 * download controller; a null result ends in the failure path.
 */
package app.subtitle;

import android.text.TextUtils;

import app.core.AppContextWrapper;
import app.player.menu.SubtitleDownloadListener;
import app.util.DurationFormatter;
import app.util.MessageUtils;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class SubtitleDownloader extends Thread {
    public final PlayerController controller;
    public final OpenSubtitlesApi.SubtitleResult request;

    public SubtitleDownloader(PlayerController controller, OpenSubtitlesApi.SubtitleResult request) {
        this.controller = controller;
        this.request = request;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first; the
     * trailing separator keeps a sibling such as /subs2 from passing as inside /subs.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    @Override
    public void run() {
        // With no API client the thread ends at once and no callback is posted.
        if(controller.api == null) {
            return;
        }
        boolean ok = false;
        OpenSubtitlesApi.SubtitleResult result = this.request;
        FileOutputStream f = null;
        GZIPInputStream reader = null;
        String downloadPath = AppDirs.subtitleDirectory();
        if (result != null) {
            // Try the path kept from an earlier download first
            String path = result.url;
            if (path != null) {
                try {
                    // If the kept path cannot be opened, the IOException clears path and control
                    // falls through to a fresh file in the subtitle directory.
                    path = FileUtils.uniquePath(path);
                    f = new FileOutputStream(new File(path));
                } catch (IOException e) {
                    e.printStackTrace();
                    path = null;
                }
            }
            if(path == null) {
                File dir = new File(downloadPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // fileName is joined to the directory here, so the check below rejects any name
                // that resolves out of it.
                path = FileUtils.uniquePath(new File(dir, result.fileName).getAbsolutePath());
                try {
                    if (!isInsideDirectory(dir, new File(path))) {
                        throw new IOException("Subtitle file name points outside of " + dir.getPath());
                    }
                    f = new FileOutputStream(new File(path));
                } catch (IOException e1) {
                    // On this failure f stays null, so no download is tried and the run ends in
                    // the failure callback.
                    e1.printStackTrace();
                    //Failed, don't try any location
                    result.url = path;
                    DurationFormatter.closeQuietly(f);
                    DurationFormatter.closeQuietly(reader);
                }
            }
            // The path is recorded even when no file stream could be opened.
            result.url = path;
            if(f != null) {
                HttpURLConnection urlConnection = null;
                InputStream raw = null;
                try {
                    URL url = new URL(result.downloadLink);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    raw = urlConnection.getInputStream();
                    // The response body is read as gzip; a body in another format makes this
                    // constructor throw, which is caught below and leaves ok false.
                    reader = new GZIPInputStream(raw);
                    // copy the decompressed subtitle into the file
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies up to 1024 bytes per read until read returns -1 at end of stream.
                    while ((len = reader.read(buf)) != -1) {
                        f.write(buf, 0, len);
                    }
                    // ok becomes true only after the whole stream is copied; an exception midway
                    // reports failure.
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and failure alike, closing the file, both streams and the
                    // connection.
                    DurationFormatter.closeQuietly(f);
                    DurationFormatter.closeQuietly(reader);
                    DurationFormatter.closeQuietly(raw);
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }

        // The listener is read here only to decide whether to post; each Runnable reads it again
        // on the main thread and skips its work if it has since become null.
        final PlayerController.DownloadListener callback = this.controller.listener;
        if(ok) {
            if(callback != null) {
                // The toast, the subtitle load and the dismiss all run on the main thread through
                // mainHandler.
                AppContextWrapper.mainHandler.post(new Runnable() {
                    public void run() {
                        PlayerController.DownloadListener callback1 = controller.listener;
                        if(callback1 != null) {
                            String path = request.url;
                            String currentPath = controller.currentPath;
                            // The listener must be a SubtitleDownloadListener for this cast.
                            SubtitleDownloadListener listener = (SubtitleDownloadListener) callback1;
                            MessageUtils.showToast(R.string.subtitle_downloaded);
                            // Loads the file only if the controller's currentPath still matches
                            // the fragment's, so a download for another video is not applied;
                            // TextUtils.equals treats two nulls as equal.
                            if (TextUtils.equals(currentPath, listener.fragment.currentPath)) {
                                listener.fragment.loadSubtitle(path, false, true, 0);
                            }
                            PlayerController subtitleController = listener.fragment.downloadController;
                            if (subtitleController != null) {
                                subtitleController.dismiss();
                            }
                        }

                    }
                });
            }
        } else if(callback != null) {
            AppContextWrapper.mainHandler.post(new Runnable() {
                public void run() {
                    PlayerController.DownloadListener callback1 = controller.listener;
                    if(callback1 != null) {
                        SubtitleDownloadListener listener = (SubtitleDownloadListener) callback1;
                        MessageUtils.showToast(R.string.subtitle_download_failed);
                        PlayerController subtitleController = listener.fragment.downloadController;
                        if (subtitleController != null) {
                            subtitleController.dismiss();
                        }
                    }

                }
            });
        }
    }
}
