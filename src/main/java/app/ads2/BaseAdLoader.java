/*
 * Base for ad loaders, typed by their ad content. As written here, isLoaded logs and returns false
 * and getCurrentAd returns null, so a subclass that doesn't override them never reports an ad.
 */
package app.ads2;

import android.util.Log;

import java.util.Objects;

public abstract class BaseAdLoader<T extends AdContent> implements AdListener<T> {
    public int retryCount = 0;
    public final Runnable placeholderTask = new Runnable() {
        @Override
        public void run() {
            Objects.requireNonNull(BaseAdLoader.this);
        }
    };

    public boolean isLoaded() {
        Log.e("app_interstitial", "four");
        return false;
    }

    public T getCurrentAd() {
        return null;
    }
}
