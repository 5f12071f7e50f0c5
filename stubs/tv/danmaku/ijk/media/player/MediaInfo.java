/*
 * Stand-in for ijkplayer's MediaInfo: a description of the player and the stream it plays.
 */
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mAudioDecoder;
}
