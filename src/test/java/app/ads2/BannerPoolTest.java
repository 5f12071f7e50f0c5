/*
 * Puts one song file on storage and opens the music list. It checks that row 0 is an
 * AdContainerHolder whose ad view is empty, while the song's name still shows.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * The lists' banner row on an unpaid install: the ad service delivers no banner, so the row stays
 * empty and the list carries on below it.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerPoolTest {
    /**
     * Each test gets a fresh driver with storage granted.
     */
    AppDriver driver = new AppDriver().grantStorage();

    @Test
    public void songListKeepsAnEmptyAdRowAndItsSongs() {
        File song = driver.putFile("Songs/tune.mp3", new byte[60000]);
        // Gives the file a 180000 ms duration through Robolectric's shadow retriever, so it
        // carries the metadata of a three-minute song.
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        driver.start();
        driver.tap(driver.app.getString(R.string.music));

        RecyclerView songs = AppDriver.find(driver.top().getWindow().getDecorView(), RecyclerView.class);
        RecyclerView.ViewHolder first = songs.findViewHolderForAdapterPosition(0);
        assertTrue(first instanceof AdContainerHolder);
        ViewGroup adView = (ViewGroup) ((ViewGroup) first.itemView).getChildAt(0);
        // The ad view is the holder's first child, and no children means no banner was placed.
        assertEquals(0, adView.getChildCount());
        assertTrue(driver.texts().stream().anyMatch(text -> text.contains("tune")));
    }
}
