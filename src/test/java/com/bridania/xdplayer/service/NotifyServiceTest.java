package com.bridania.xdplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import com.bridania.xdplayer.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * The new-media notice, a feature of Android below 8.0 (API 26). Robolectric runs here on API 35
 * only, so the app is shown the version it asks for: Build.VERSION.SDK_INT reads 25.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
    AppDriver driver = new AppDriver().grantStorage();
    final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreVersion() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void newMediaIsNoticedWhileTheSettingIsOn() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        driver.start();
        Intent started = shadowOf(driver.app).getNextStartedService();
        assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());

        // The system runs the service; a video is then added to the media library.
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        driver.app.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        driver.settle();
        NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(NotifyService.NOTIFICATION_ID);
        assertEquals(driver.app.getString(R.string.new_media_found), shadowOf(notice).getContentText());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

        // Settings: the row is offered, and turning it off stops the service.
        driver.tap(driver.app.getString(R.string.music));
        driver.menu(driver.app.getString(R.string.setting));
        driver.tap(driver.app.getString(R.string.notify_new_media));
        assertTrue(driver.texts().contains(driver.app.getString(R.string.off)));
        assertEquals(NotifyService.class.getName(), shadowOf(driver.app).getNextStoppedService().getComponent().getClassName());
    }
}
