package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import java.util.Locale;

/**
 * Stand-in for the Cast framework's CastButtonFactory: gives a menu's route button the selector of the
 * app's receiver, so its chooser lists the cast devices found.
 */
public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException(String.format(Locale.ROOT, "menu doesn't contain a menu item whose ID is %d.", menuResourceId));
        }
        if (!(MenuItemCompat.getActionProvider(item) instanceof MediaRouteActionProvider)) {
            throw new IllegalArgumentException("the menu item doesn't have a MediaRouteActionProvider.");
        }
        ((MediaRouteActionProvider) MenuItemCompat.getActionProvider(item)).setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
        return item;
    }
}
