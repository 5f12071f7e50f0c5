package app.util;

import app.ads2.ImageDownloadTask;
import app.ads2.ListAdLoader;

/**
 * Image callbacks of the list ads: a downloaded icon or cover is kept on its ad item.
 */
public class PlaylistFragment {

    public static class ImageCacheCallback implements ImageDownloadTask.SaveCallback {
        public boolean isIcon;
        public ListAdLoader.AdItem item;
        public ListAdLoader outer;
    }
}
