/*
 * Holds one shared MediaPlayer reference through a single static instance.
 */
package app.util;

import android.media.MediaPlayer;

public class MediaPlayerHolder {

    public MediaPlayer player;

    public static MediaPlayerHolder instance = new MediaPlayerHolder();

}
