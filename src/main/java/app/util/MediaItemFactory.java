/*
 * Builds a bean whose title holds the url and whose path holds its file name, with lastModified
 * set to -1.
 */
package app.util;

import com.bridania.inplayer.bean.VideoPlayListBean;

public class MediaItemFactory {
	public static VideoPlayListBean createItem(String url, int type) {
		VideoPlayListBean item = new VideoPlayListBean();
		item.title = url;
		item.lastModified = -1L;
		item.path = DurationFormatter.getFileName(url);
		item.playbackType = type;
		return item;
	}
}
