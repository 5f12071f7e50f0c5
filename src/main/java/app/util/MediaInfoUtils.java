package app.util;

import android.media.MediaMetadataRetriever;

/**
 * Reads facts of a media file from its metadata.
 */
public final class MediaInfoUtils {
    private MediaInfoUtils() {
    }

    /**
     * The video size as "width x height", or null when the file has no video track or can't be
     * read.
     */
    public static String getResolution(String path) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return width == null || height == null ? null : width + " x " + height;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
