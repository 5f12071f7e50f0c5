package logging;

import android.util.Log;

// Stand-in for androidx.work's Logger: the shared debug log of the work runtime.
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
