package app.ads2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mopub.common.util.Views;

/**
 * The list row that hosts the ad view. A view has one parent, so the ad view is moved into this
 * row's container when the row is bound.
 */
public class AdContainerHolder extends RecyclerView.ViewHolder {

    public AdContainerHolder(View itemView) {
        super(itemView);
    }

    public void bindAdView(View adView) {
        ViewGroup container = (ViewGroup) itemView;
        if (adView == null || adView.getParent() == container) {
            return;
        }
        Views.removeFromParent(adView);
        container.removeAllViews();
        container.addView(adView);
    }
}
