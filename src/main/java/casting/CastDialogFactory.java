package casting;

import androidx.mediarouter.app.MediaRouteDialogFactory;

/**
 * The dialog factory of the app's route buttons (MyMediaRouteActionProvider): its chooser lists the
 * devices that the button's route selector matches.
 */
public class CastDialogFactory extends MediaRouteDialogFactory {

    public static final CastDialogFactory instance = new CastDialogFactory();
}
