/*
 * Starts the app through a subclass whose attachBaseContext writes language 1 into the instashot
 * preferences before the base class attaches. The test then checks that both the main screen and
 * XPlayerApplication.instance resolve German resources.
 */
package com.bridania.xdplayer.application;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(application = XPlayerApplicationTest.RestartedApp.class)
public class XPlayerApplicationTest {

    /**
     * The app's process started again after the user picked Deutsch (row 2 of the language dialog,
     * saved as 1) in the settings.
     */
    public static class RestartedApp extends XPlayerApplication {
        @Override
        public void attachBaseContext(Context base) {
            // commit writes synchronously, so the value is stored before super.attachBaseContext
            // runs.
            base.getSharedPreferences("instashot", Context.MODE_PRIVATE).edit().putInt("language", 1).commit();
            super.attachBaseContext(base);
        }
    }

    @Test
    public void savedLanguageIsAppliedToAppAndScreens() {
        Activity main = new AppDriver().grantStorage().start();
        assertEquals("FileExplorerActivity", main.getClass().getSimpleName());
        // The activity and the application are checked separately, because each holds its own
        // resources and configuration.
        assertEquals("de", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("de", XPlayerApplication.instance.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
