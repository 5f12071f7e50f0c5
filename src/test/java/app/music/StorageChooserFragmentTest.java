package app.music;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.util.ScanPaths;
import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * Video tab menu, Directories: the storage roots, each opening its folder in the folder list.
 * Robolectric's device has a second storage volume (the one holding the app's external files
 * folder, outside the primary storage), which the app lists as its SD card.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageChooserFragmentTest {
    AppDriver driver = new AppDriver().grantStorage();

    @Test
    public void internalStorageAndSdCardOpenInTheFolderList() throws Exception {
        driver.putFile("top.mp4", new byte[16]);
        File card = new File(ScanPaths.getPaths().get(0), "card.mp4");
        new FileOutputStream(card).close();
        driver.start();
        driver.menu(driver.app.getString(R.string.directories));
        driver.tap(driver.app.getString(R.string.internal_sd));
        assertNotNull(driver.find("top.mp4"));

        driver.top().onBackPressed();
        driver.settle();
        driver.tap(driver.app.getString(R.string.sd_card));
        assertNotNull(driver.find("card.mp4"));
    }
}
