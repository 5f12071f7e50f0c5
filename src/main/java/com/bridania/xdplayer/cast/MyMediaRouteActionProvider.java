/*
 * Route action provider whose cast dialogs come from CastDialogFactory.instance, set on itself and
 * on its button.
 */
package com.bridania.xdplayer.cast;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import casting.CastDialogFactory;

public class MyMediaRouteActionProvider extends MediaRouteActionProvider {

    // Installs the app's dialog factory on the provider and its route button.
    public MyMediaRouteActionProvider(final Context context) {
        super(context);
        final MediaRouteDialogFactory dialogFactory = CastDialogFactory.instance;
        // Skips reassignment when the shared factory is already in place; the button can still be
        // null before its view exists, hence the check.
        if (getDialogFactory() != dialogFactory) {
            setDialogFactory(dialogFactory);
            final MediaRouteButton mediaRouteButton = getMediaRouteButton();
            if (mediaRouteButton != null)
                mediaRouteButton.setDialogFactory(dialogFactory);
        }
    }
}
