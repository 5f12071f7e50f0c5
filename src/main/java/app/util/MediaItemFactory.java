package app.util;

import com.bridania.inplayer.bean.VideoPlayListBean;

public class MediaItemFactory {
	/**
	 * Fields not set here keep VideoPlayListBean's defaults.
	 */
	public static VideoPlayListBean createItem(String url, int type) {
		VideoPlayListBean item = new VideoPlayListBean();
		item.l = url;
		item.m = -1L;
		item.n = MediaFileUtils.getFileName(url);
		item.o = type;
		return item;
	}
}
