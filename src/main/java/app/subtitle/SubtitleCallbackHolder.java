/*
 * Pairs a controller with a TintedProgressDialog as a FileUtils.Listener; it declares no methods,
 * so it only carries these two references.
 */
package app.subtitle;

import app.util.TintedProgressDialog;

public class SubtitleCallbackHolder implements FileUtils.Listener {
    public final PlayerController controller;
    public final TintedProgressDialog listener;

    public SubtitleCallbackHolder(PlayerController controller, TintedProgressDialog listener) {
        this.controller = controller;
        this.listener = listener;
    }
}
