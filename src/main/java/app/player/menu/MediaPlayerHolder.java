/*
 * Holds an IMediaPlayer reference with an enabled flag that the constructor sets to the inverse of
 * its argument.
 */
package app.player.menu;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerHolder {
    public IMediaPlayer mediaPlayer = null;
    public boolean enabled = true;

    public MediaPlayerHolder(boolean oldEnableFlag) {
        enabled = !oldEnableFlag;
    }
}
