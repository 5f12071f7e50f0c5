package app.util;

public class AppConstants {

    /**
     * Not final, so it can be reassigned at runtime and is read at each use.
     */
    public static String HOST = "app-host.example";

}
