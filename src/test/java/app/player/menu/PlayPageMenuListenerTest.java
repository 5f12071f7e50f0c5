/*
 * Tests the player's top menu on videos placed through PlayerDriver and opened from their folder.
 * menu taps the on-screen Menu control and then each label in turn, so a path such as ("Play
 * options", "Equalizer") walks nested menus. Assertions read the VideoPlayerFragment's fields, the
 * shared PlaybackManager, the default preferences and RecentMediaStorage, which keeps per-video
 * choices such as decoder, audio track and delay. Repeated settle calls let playback move forward,
 * and TwoAudioTracks shadows MediaPlayer for the tests that need several audio tracks.
 */
package app.player.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.xdplayer.activities.EqualizerActivity;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.activities.SettingWebViewActivity;
import com.bridania.xdplayer.content.RecentMediaStorage;
import com.bridania.xdplayer.service.PlaybackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.PlayerDriver;

/**
 * The player's top menu: play options, decoder, audio track and tools.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayPageMenuListenerTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own device.
     */
    public final PlayerDriver device = new PlayerDriver();

    /**
     * Each label is tapped by its text after Menu opens; an empty path only opens the menu.
     */
    public void menu(String... path) {
        device.tapControl("Menu");
        for (String item : path) {
            device.driver.tap(item);
        }
    }

    @Test
    public void playOptionsOpenTheEqualizerAndTurnOnBackgroundPlay() {
        device.putVideo("Movies/a.mp4", 600000);
        PlayerActivity player = device.open("Movies", "a.mp4");
        // The equalizer opens on top; finishing it must return to the same player, still playing.
        menu("Play options", "Equalizer");
        assertTrue(device.driver.top() instanceof EqualizerActivity);
        device.driver.top().finish();
        device.driver.settle();
        assertSame(player, device.driver.top());
        assertTrue(device.fragment().isPlaying());

        menu("Play options", "Background play");
        assertTrue(device.fragment().backgroundPlay);
        // The user leaves the player for the home screen: the sound goes on from where it was.
        int position = device.fragment().getCurrentPosition();
        @SuppressWarnings("unchecked")
        ActivityController<PlayerActivity> controller = (ActivityController<PlayerActivity>) device.driver.started.get(device.driver.started.size() - 1);
        controller.pause().stop();
        device.driver.settle();
        PlaybackManager manager = PlaybackManager.getInstance();
        assertTrue(manager.currentPath.endsWith("/a.mp4"));
        assertTrue(manager.player.isPlaying());
        assertTrue(manager.player.getCurrentPosition() >= position);
        assertFalse(device.fragment().isPlaying());
        // Back in the player, the video takes over from the sound.
        controller.start().resume();
        device.driver.settle();
        assertTrue(device.fragment().isPlaying());
        assertTrue(device.fragment().getCurrentPosition() > position);
        assertNull(manager.player);
    }

    @Test
    public void repeatModeDecidesWhatFollowsTheEnd() {
        device.putVideo("Movies/a.mp4", 60000);
        device.putVideo("Movies/b.mp4", 60000);
        device.open("Movies", "a.mp4");
        VideoPlayerFragment player = device.fragment();
        menu("Play options", "Repeat mode", "Repeat one");
        // Choosing Repeat one stores 2 under the repeat preference key.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(device.driver.app).getInt("sKrMspmkr", 0));
        int last = player.getCurrentPosition();
        // Settles up to 12 times while the position keeps growing; a drop means the video started
        // over. The cap ends the loop if that never happens, and the assertions below then fail.
        for (int i = 0; i < 12 && player.getCurrentPosition() >= last; i++) {
            last = player.getCurrentPosition();
            device.driver.settle();
        }
        // Played again from the start.
        assertTrue(player.currentPath.endsWith("/a.mp4"));
        assertTrue(player.getCurrentPosition() < last);
        // Repeat all moves on to b when a ends, then back to a after b. The loops stop early once
        // the path changes, and the same fragment object serves every track.
        menu("Play options", "Repeat mode", "Repeat all");
        for (int i = 0; i < 12 && player.currentPath.endsWith("/a.mp4"); i++) {
            device.driver.settle();
        }
        assertTrue(player.currentPath.endsWith("/b.mp4"));
        for (int i = 0; i < 14 && player.currentPath.endsWith("/b.mp4"); i++) {
            device.driver.settle();
        }
        // After the last, the first again.
        assertTrue(player.currentPath.endsWith("/a.mp4"));
        assertSame(player, device.fragment());
    }

    @Test
    public void abRepeatLoopsBetweenTheTwoPoints() {
        device.putVideo("Movies/a.mp4", 600000);
        device.open("Movies", "a.mp4");
        VideoPlayerFragment player = device.fragment();
        menu("Play options", "A-B repeat");
        // The A-B bar becomes visible; A is taken during playback, so it is past 0, and B comes
        // later still.
        assertEquals(View.VISIBLE, player.abRepeatController.container.getVisibility());
        device.driver.tap("A");
        int a = player.abRepeatController.pointA;
        assertTrue(a > 0);
        device.driver.tap("B");
        int b = player.abRepeatController.pointB;
        assertTrue(b > a);
        assertTrue(player.abRepeatController.hasRange());
        // Two settles let playback run, and the position must stay within [a, b).
        device.driver.settle();
        device.driver.settle();
        assertTrue(player.getCurrentPosition() >= a);
        assertTrue(player.getCurrentPosition() < b);
        // A point B not after A is refused.
        device.player().findViewById(R.id.play_pause).performClick();
        device.driver.tap("A");
        device.driver.tap("B");
        assertEquals("Point B must come after point A", ShadowToast.getTextOfLatestToast());
        assertEquals(b, player.abRepeatController.pointB);
    }

    @Test
    public void decoderChosenIsKeptForTheVideo() {
        device.putVideo("Movies/a.mp4", 600000);
        device.putVideo("Movies/b.mp4", 600000);
        device.open("Movies", "a.mp4");
        // The video opens on the software decoder (avcodec); choosing HW decoder switches to
        // MediaCodec and keeps playing.
        assertFalse(device.fragment().videoView.isHardwareDecoder());
        assertEquals("avcodec", device.fragment().videoView.mediaPlayer.getMediaInfo().mVideoDecoder);
        menu("Decoder", "HW decoder");
        assertTrue(device.fragment().videoView.isHardwareDecoder());
        assertEquals("MediaCodec", device.fragment().videoView.mediaPlayer.getMediaInfo().mVideoDecoder);
        assertTrue(device.fragment().isPlaying());
        // The next video, b, opens with the software decoder again, so the choice belongs to a
        // alone.
        device.tapControl("Next");
        assertFalse(device.fragment().videoView.isHardwareDecoder());
        device.tapControl("Back");
        // An empty file at Movies/x is created only to get the Movies folder path for the lookup
        // key; the stored decoder for a must be 1, and reopening a uses the hardware decoder.
        assertEquals(1, new RecentMediaStorage(device.driver.app).find(device.driver.putFile("Movies/x", new byte[0]).getParent() + "/a.mp4").extraInfo.decoder);
        device.driver.tap("a.mp4");
        assertTrue(device.fragment().videoView.isHardwareDecoder());
    }

    @Test
    @Config(shadows = PlayPageMenuListenerTest.TwoAudioTracks.class)
    public void audioTrackAndDelayChosenAreKeptForTheVideo() {
        device.putVideo("Movies/a.mp4", 600000);
        device.open("Movies", "a.mp4");
        menu("Audio track");
        // With two audio tracks the list also offers None; choosing Audio track 2 selects index 2
        // of the track list, read back with the audio track type 2.
        assertNotNull(device.driver.find("None"));
        assertNotNull(device.driver.find("Audio track 1"));
        device.driver.tap("Audio track 2");
        assertEquals(2, device.fragment().videoView.getSelectedTrackIndex(2));
        menu("Audio track", "Audio delay");
        // The delay field starts at "0.0"; setting its text to 0.5 is what the later getAudioDelay
        // must return.
        TextView delay = device.player().findViewById(R.id.adjust_text);
        assertEquals("0.0", delay.getText().toString());
        delay.setText("0.5");
        // Back to the folder, then reopening a must restore both the track and the delay from
        // storage.
        device.tapControl("Back");
        device.driver.tap("a.mp4");
        assertEquals(2, device.fragment().videoView.getSelectedTrackIndex(2));
        assertEquals(0.5f, device.fragment().videoView.getAudioDelay(), 0f);
    }

    @Test
    @Config(shadows = PlayPageMenuListenerTest.TwoAudioTracks.class)
    public void audioDelayAloneIsKeptForItsVideoOnly() {
        device.putVideo("Movies/a.mp4", 600000);
        device.putVideo("Movies/b.mp4", 600000);
        device.open("Movies", "a.mp4");
        menu("Audio track", "Audio delay");
        ((TextView) device.player().findViewById(R.id.adjust_text)).setText("0.5");
        // Video b opens with no delay, so a's delay stays with a.
        device.tapControl("Next");
        assertEquals(0f, device.fragment().videoView.getAudioDelay(), 0f);
        device.tapControl("Back");
        device.driver.tap("a.mp4");
        assertEquals(0.5f, device.fragment().videoView.getAudioDelay(), 0f);
    }

    /**
     * The device's media player finds a video track and two audio tracks in the file.
     */
    @Implements(MediaPlayer.class)
    public static class TwoAudioTracks extends ShadowMediaPlayer {
        public int selectedAudio = 1;

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            MediaFormat video = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
            return new MediaPlayer.TrackInfo[]{track(1, video), track(2, audio), track(2, audio)};
        }

        public static MediaPlayer.TrackInfo track(int type, MediaFormat format) {
            // Builds a TrackInfo by reflection through its (int type, MediaFormat) constructor.
            return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                    ReflectionHelpers.ClassParameter.from(int.class, type), ReflectionHelpers.ClassParameter.from(MediaFormat.class, format));
        }

        @Implementation
        protected int getSelectedTrack(int trackType) {
            // Only the audio type reports a selection; any other type gives -1.
            return trackType == 2 ? selectedAudio : -1;
        }

        @Implementation
        protected void selectTrack(int index) {
            selectedAudio = index;
        }

        @Implementation
        protected void deselectTrack(int index) {
            // Deselecting the selected audio track leaves none selected (-1); any other index is
            // ignored.
            if (selectedAudio == index) {
                selectedAudio = -1;
            }
        }
    }

    @Test
    public void toolsShowPropertiesShareHelpAndFeedback() {
        File video = device.putVideo("Movies/a.mp4", 600000);
        device.open("Movies", "a.mp4");
        menu("Tools", "Properties");
        // Properties lists the folder and the 600000 ms duration as 10:00, and holds playback
        // paused until OK.
        assertNotNull(device.driver.find(video.getParent()));
        assertNotNull(device.driver.find("10:00"));
        // Paused while the properties show, playing again when they close.
        assertFalse(device.fragment().isPlaying());
        device.driver.tap("OK");
        assertTrue(device.fragment().isPlaying());
        // Share sends a chooser out of the app.
        menu("Tools", "Share");
        Intent share = device.driver.outside.get(device.driver.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // FAQ opens a page whose content extra is "Help", and Chromecast FAQ opens
        // SettingWebViewActivity with "CastHelp"; each is finished to return to the player.
        menu("Tools", "FAQ");
        assertEquals("Help", device.driver.top().getIntent().getStringExtra("content"));
        device.driver.top().finish();
        device.driver.settle();
        menu("Tools", "Chromecast FAQ");
        assertTrue(device.driver.top() instanceof SettingWebViewActivity);
        assertEquals("CastHelp", device.driver.top().getIntent().getStringExtra("content"));
        device.driver.top().finish();
        device.driver.settle();
        menu("Tools", "Feedback");
        // The feedback field is in the first window. Submit sends a chooser wrapping a mail intent
        // whose body holds both the typed message and "path:" followed by the video's path.
        TextView message = device.driver.roots().get(0).findViewById(R.id.suggest_feedback_et);
        message.setText("No sound");
        device.driver.tap("Submit");
        Intent mail = device.driver.outside.get(device.driver.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("No sound"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("path:" + video.getPath()));
    }

    @Test
    public void deleteFromToolsRemovesTheFileAndPlaysTheNextOrCloses() {
        File a = device.putVideo("Movies/a.mp4", 600000);
        File b = device.putVideo("Movies/b.mp4", 600000);
        device.open("Movies", "a.mp4");
        menu("Tools", "Delete");
        // Cancel keeps the file, and the video keeps playing.
        device.driver.tap("Cancel");
        assertTrue(a.exists());
        assertTrue(device.fragment().isPlaying());
        menu("Tools", "Delete");
        // Confirming deletes a, shows "Deleted" and moves on to b, leaving one item in the
        // playlist.
        device.driver.tap("Delete");
        assertFalse(a.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(b.getPath(), device.fragment().currentPath);
        assertEquals(1, device.fragment().playList.size());
        assertTrue(device.fragment().isPlaying());
        menu("Tools", "Delete");
        // Deleting the last video closes the player and returns to FileExplorerActivity, where the
        // folder now reads "0 videos".
        device.driver.tap("Delete");
        assertFalse(b.exists());
        assertTrue(device.driver.top() instanceof FileExplorerActivity);
        // Back in the folder, the deleted videos are gone.
        assertNull(device.driver.find("b.mp4"));
        assertNotNull(device.driver.find("0 videos"));
    }
}
