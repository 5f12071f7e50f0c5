/*
 * Stand-in for ijkplayer's IjkLibLoader: loads a native library by name. The stand-in player needs
 * no native code, so the app only ever passes null.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
