/*
 * Tests casting under Robolectric. The test clicks the route button on the top screen, picks
 * LocalCastDevice in the chooser and opens a video, then runCastService builds CastService from
 * the start command the app sent. Results are read from the media status of the CastContext's
 * current session, from the LocalCastDevice fields, from the service's foreground notification and
 * from PrivateVideoStore's state. setUp gives each test its own driver and puts the store in state
 * 0.
 */
package com.bridania.xdplayer.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import castdevice.LocalCastDevice;
import com.bridania.xdplayer.activities.PlayerActivity;
import store.PrivateVideoStore;
import testsupport.AppDriver;

/**
 * Casting from the app's start: the video tab's route button lists the cast device (the stand-in
 * LocalCastDevice); with the device chosen, a video opened from the list is handed by the player to
 * CastService, which loads it on the device; the notification's Stop ends the cast.
 */
@RunWith(RobolectricTestRunner.class)
public class CastServiceTest {
    public AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver().grantStorage();
        // Puts the store in state 0 before each test, so later state checks reflect only this
        // test.
        PrivateVideoStore.getInstance(driver.app).setState(0);
    }

    @Test
    public void routeButtonListsTheCastDevice() {
        driver.start();
        openRouteChooser();
        assertTrue(driver.texts().contains(LocalCastDevice.NAME));
    }

    @Test
    public void videoCastFromThePlayerPlaysOnTheDeviceUntilStop() throws Exception {
        // The receiver id saved in preferences must show up as the device's appId once casting
        // starts.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putString("cast_receiver_id", "4F8B3483").commit();
        // Three bytes suffice because the tests compare only the path the device receives as
        // content URL.
        File video = driver.putFile("Movies/holiday.mp4", new byte[]{1, 2, 3});
        ServiceController<CastService> service = castFromList("holiday.mp4");

        LocalCastDevice device = CastContext.getSharedInstance(driver.app).device;
        assertEquals("4F8B3483", device.appId);
        MediaStatus status = currentStatus();
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, status.getPlayerState());
        assertEquals(video.getPath(), status.getMediaInfo().getContentUrl());
        assertTrue(PrivateVideoStore.getInstance(driver.app).getState().isActive());

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Stop", notification.actions[0].title.toString());
        // Sends the Stop action's PendingIntent as a tap would. After settling, the device is idle
        // with no appId, no session is current, the service has stopped itself and the store is
        // ENDED.
        notification.actions[0].actionIntent.send();
        driver.settle();

        assertNull(device.appId);
        assertEquals("IDLE", device.playerState);
        assertNull(CastContext.getSharedInstance(driver.app).getSessionManager().getCurrentCastSession());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(PrivateVideoStore.State.ENDED, PrivateVideoStore.getInstance(driver.app).getState());
    }

    @Test
    public void expandedControlsOpenFromTheMiniController() {
        // Sets an install source for the app before casting; the test then expects the mini
        // controller to open the expanded controls.
        shadowOf(driver.app.getPackageManager()).setInstallSourceInfo(driver.app.getPackageName(), null, "com.android.vending");
        driver.putFile("Movies/holiday.mp4", new byte[]{1, 2, 3});
        castFromList("holiday.mp4");

        // Back in the app: the mini controller shows what is cast, and opens the expanded controls.
        driver.start();
        Activity expanded = driver.tap("holiday.mp4");
        assertTrue(expanded instanceof ExpandedControlsActivity);
        assertTrue(driver.texts().contains("holiday.mp4"));
        assertTrue(driver.texts().contains("Playing"));
        assertNotNull(AppDriver.find(expanded.getWindow().getDecorView(), MediaRouteButton.class));
    }

    @Test
    public void videoTheDeviceCannotOpenEndsTheCast() {
        File video = driver.putFile("Movies/gone.mp4", new byte[]{1, 2, 3});
        driver.start();
        openRouteChooser();
        driver.tap(LocalCastDevice.NAME);
        driver.tap("Movies");
        // Removed from storage after it was listed.
        assertTrue(video.delete());
        driver.tap("gone.mp4");
        ServiceController<CastService> service = runCastService();

        assertEquals(MediaStatus.IDLE_REASON_ERROR, currentStatus().getIdleReason());
        assertEquals("Cast failed", ShadowToast.getTextOfLatestToast());
        assertEquals(PrivateVideoStore.State.ENDED, PrivateVideoStore.getInstance(driver.app).getState());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void videoAnotherAppOpensIsCastAlone() {
        File video = driver.putFile("Download/clip.mp4", new byte[]{1, 2, 3});
        driver.start();
        openRouteChooser();
        driver.tap(LocalCastDevice.NAME);
        // Opened straight into PlayerActivity by a VIEW intent, the video is cast alone, as a
        // queue of one item.
        driver.launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4")
                .setClass(driver.app, PlayerActivity.class));
        driver.settle();
        runCastService();

        MediaStatus status = currentStatus();
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, status.getPlayerState());
        assertEquals(video.getPath(), status.getMediaInfo().getContentUrl());
        assertEquals(1, status.getQueueItemCount());
    }

    /**
     * Chooses the cast device by the route button, then opens the video from its folder's list.
     */
    public ServiceController<CastService> castFromList(String name) {
        // Each step goes through the top screen, so the chooser and the folder list come from the
        // started main screen.
        driver.start();
        openRouteChooser();
        driver.tap(LocalCastDevice.NAME);
        driver.tap("Movies");
        driver.tap(name);
        return runCastService();
    }

    public void openRouteChooser() {
        // Clicks the MediaRouteButton that AppDriver.find returns from the top activity's view
        // tree, then settles so the chooser shows.
        AppDriver.find(driver.top().getWindow().getDecorView(), MediaRouteButton.class).performClick();
        driver.settle();
    }

    /**
     * The system's part: runs the service the app started with the command it sent.
     */
    public ServiceController<CastService> runCastService() {
        // Takes the next start request recorded on the application and checks that it targets
        // CastService before building the service.
        Intent command = shadowOf(driver.app).getNextStartedService();
        assertEquals(CastService.class.getName(), command.getComponent().getClassName());
        // create followed by startCommand(0, 1) delivers the app's command as the first start, and
        // settle lets the load on the device finish.
        ServiceController<CastService> service = Robolectric.buildService(CastService.class, command).create().startCommand(0, 1);
        driver.settle();
        return service;
    }

    public MediaStatus currentStatus() {
        // Follows the current session to its RemoteMediaClient. With no current session this
        // throws NullPointerException, so it is called only while a cast is on.
        return CastContext.getSharedInstance(driver.app).getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaStatus();
    }
}
