package app.base;

import android.app.Application;

/**
 * The Application class the app's own Application extends.
 */
public class BaseApplication extends Application {
}
