/*
 * Click handler for a list ad item: each click passes the item's packageName and a fixed referrer
 * query suffix for list ads to DurationFormatter.openPlayStore.
 */
package app.ads2;

import android.content.Context;
import android.view.View;

import app.util.DurationFormatter;

public class AdInstallClickListener implements View.OnClickListener {
    public final Context context;
    public final ListAdLoader.AdItem ad;

    public AdInstallClickListener(Context context, ListAdLoader.AdItem ad) {
        this.context = context;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        DurationFormatter.openPlayStore(context, ad.packageName, "&referrer=utm_source%3DXPlayer%26utm_medium%3DListAd");
    }
}
