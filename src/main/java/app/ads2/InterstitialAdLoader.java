/*
 * Lazily created shared loader for interstitial content, holding a list of waiting listeners.
 * getInstance is not synchronized, so it has to be called from one thread or two instances can be
 * created.
 */
package app.ads2;

import java.util.LinkedList;

public class InterstitialAdLoader extends BaseAdLoader<ThemeStyles> {
    public static InterstitialAdLoader instance;
    public LinkedList<AdListener<ThemeStyles>> listeners = new LinkedList<>();


    public static InterstitialAdLoader getInstance() {
        if (instance == null) {
            instance = new InterstitialAdLoader();
        }
        return instance;
    }
}
