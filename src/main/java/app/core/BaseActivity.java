package app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ThemeManager;

import com.bridania.xdplayer.application.XPlayerApplication;

/**
 * Base of the app's screens: applies the chosen language to the activity's resources and the
 * chosen theme before the content is created, so a restart shows a new choice.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context base) {
        if (XPlayerApplication.instance != null) {
            XPlayerApplication.applyLocale(base.getResources(), XPlayerApplication.instance.locale);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeManager.themeStyles[ThemeManager.getCurrentTheme()]);
        super.onCreate(savedInstanceState);
    }
}
