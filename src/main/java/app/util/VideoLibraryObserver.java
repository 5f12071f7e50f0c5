/*
 * Watches the MediaStore video tables and reports changed URIs in batches. The ContentObserver
 * runs on a main-looper handler, adds each change it did not cause itself to pendingUris and
 * restarts a delayed message. The listener then gets one call with the whole set, only after
 * delayMillis pass with no new change. registerObserver must be called before anything is
 * reported.
 */
package app.util;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.util.HashSet;
import java.util.Set;

public class VideoLibraryObserver {
    public static final int MSG_SAVE_CHANGED = 801;
    public Context context;
    public Handler handler;
    public ChangeListener listener;
    public ContentObserver observer;
    public Set<Uri> pendingUris = new HashSet();

    public interface ChangeListener {
        void onMediaChanged(Set<Uri> set);
    }

    public VideoLibraryObserver(Context context, ChangeListener changeListener, int delayMillis) {
        this.context = context;
        this.listener = changeListener;
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == MSG_SAVE_CHANGED) {
                    // The listener receives the live set, which is cleared right after it returns,
                    // so it must copy anything it keeps.
                    VideoLibraryObserver.this.listener.onMediaChanged(VideoLibraryObserver.this.pendingUris);
                    VideoLibraryObserver.this.pendingUris.clear();
                }
            }
        };
        this.observer = new ContentObserver(this.handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                if (!selfChange) {
                    // Collect changes and report them together after the delay
                    VideoLibraryObserver.this.pendingUris.add(uri);
                    // Dropping the queued message first gives a debounce: with a 500 ms delay,
                    // changes at 0 and 300 ms produce one report at 800 ms holding both URIs.
                    VideoLibraryObserver.this.handler.removeMessages(MSG_SAVE_CHANGED);
                    VideoLibraryObserver.this.handler.sendEmptyMessageDelayed(MSG_SAVE_CHANGED, delayMillis);
                }
            }
        };
    }

    public void registerObserver() {
        this.context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, this.observer);
        this.context.getContentResolver().registerContentObserver(MediaStore.Video.Media.INTERNAL_CONTENT_URI, true, this.observer);
    }
}
