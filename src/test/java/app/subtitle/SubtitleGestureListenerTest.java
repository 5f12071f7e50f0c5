/*
 * Checks the subtitle label's touch handling by sending hand-built MotionEvents straight to it. A
 * one-finger drag upward must raise the label's bottom margin by the distance moved, and a
 * two-finger spread must enlarge its text. The event helper keeps a running clock, so each event
 * is stamped 20 ms after the previous one.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;
import testsupport.SubtitleSteps;

/**
 * Dragging the subtitles up the screen, and pinching them bigger.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleGestureListenerTest {
    /**
     * Shared event clock: it starts at the current uptime and only moves forward.
     */
    public long time = SystemClock.uptimeMillis();

    /**
     * Builds an event with one finger per (x, y) pair in xy, with pointer ids 0, 1, …; because of
     * the integer division, a trailing odd value is ignored.
     */
    public MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Each event advances the clock by 20 ms, so successive moves carry increasing timestamps.
        time += 20;
        return MotionEvent.obtain(time, time, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndPinchSizesTheSubtitles() {
        AppDriver driver = new AppDriver().grantStorage();
        SubtitleSteps.putVideo(driver, "Movies/Trip/beach.mp4");
        driver.putFile("Movies/Trip/beach.srt", SubtitleSteps.srt(0, 3000, "Hello"));
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) player.subtitleLabel.getLayoutParams();
        int bottom = place.bottomMargin;

        player.subtitleLabel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 400));
        player.subtitleLabel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 350));
        player.subtitleLabel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 300));
        player.subtitleLabel.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 300));
        driver.settle();
        // The finger went from y=400 to y=300, 100 pixels up, so the bottom margin must grow by
        // 100, with one pixel of tolerance.
        assertEquals(bottom + 100, place.bottomMargin, 1);

        float size = player.subtitleLabel.getTextSize();
        player.subtitleLabel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
        // A second finger goes down at pointer index 1, 200 pixels right of the first.
        player.subtitleLabel.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 300, 200));
        // The gap grows 220, 260, …, 460 pixels from the starting 200, more than doubling, so text
        // that follows the pinch scale should end above 1.5 times its size.
        for (int spread = 220; spread <= 500; spread += 40) {
            player.subtitleLabel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 200, 100 + spread, 200));
        }
        // The second finger lifts with the fingers 500 pixels apart (600 - 100).
        player.subtitleLabel.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 600, 200));
        player.subtitleLabel.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 200));
        driver.settle();
        assertTrue(player.subtitleLabel.getTextSize() > size * 1.5f);
    }
}
