package app.ads2;

/**
 * The app's own list ads (promoted apps), with the id their cached images are saved under.
 */
public class ListAdLoader {
    public int cacheId;

    public static class AdItem {
        public String packageName;
        public byte[] iconData;
        public byte[] coverData;
    }
}
