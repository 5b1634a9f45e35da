/*
 * Drives SCANNERLOVE as a user would, on a paused main looper whose clock is moved by hand.
 * Pressing a pad shows its thumb, carries the moving line, loops the sound and disables the other
 * pad. Holding a pad for four seconds counts it into sum_up and locks it. Once both pads are
 * counted, a loading image scales, and three seconds later the result screen opens.
 */
package app.brasalio.reallovetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SCANNERLOVETest {
    private SCANNERLOVE scanner;

    @Before
    public void openFromHome() {
        // The shadow media player fails on a source with no registered info, so the raw scanner
        // sound is registered as a 400 ms clip with no preparation delay before the scanner
        // creates its player.
        String sound = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.scanner;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(400, 0));
        // Going through the real click keeps the extra keys in step with HomeActivty.
        HomeActivty home = Robolectric.buildActivity(HomeActivty.class).setup().get();
        home.edit_name_1.setText("Romeo");
        home.edit_name_2.setText("Juliet");
        home.scan_button.performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        scanner = Robolectric.buildActivity(SCANNERLOVE.class, scan).setup().get();
    }

    @Test
    public void showsBothNamesUnderAToolbarWithUpToHome() {
        assertEquals("Romeo", scanner.text_view_nameOne.getText().toString());
        assertEquals("Juliet", scanner.text_view_nameTwo.getText().toString());
        ActionBar bar = scanner.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(HomeActivty.class.getName(), scanner.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void holdingPadOneForFourSecondsCountsAndLocksIt() {
        touch(scanner.button_touch_1, MotionEvent.ACTION_DOWN);
        // The scanning line is moved into the pressed pad, so its parent is the pad until the scan
        // ends.
        assertSame(scanner.button_touch_1, scanner.line_horizontal_1.getParent());
        assertNotNull(scanner.line_horizontal_1.getAnimation());
        assertTrue(scanner.media_player.isPlaying());
        assertTrue(scanner.media_player.isLooping());
        assertEquals(R.drawable.scanner_blue_thumb, background(scanner.button_touch_1));
        assertFalse(scanner.button_touch_2.isEnabled());

        // 4100 ms covers the four-second hold with 100 ms to spare; afterwards the line is
        // detached, pad one stays disabled with its thumb drawable, and pad two is freed.
        idle(4100);
        assertEquals(1, scanner.sum_up);
        assertFalse(scanner.media_player.isPlaying());
        assertNull(scanner.line_horizontal_1.getParent());
        assertFalse(scanner.button_touch_1.isEnabled());
        assertEquals(R.drawable.scanner_blue_thumb, background(scanner.button_touch_1));
        assertTrue(scanner.button_touch_2.isEnabled());
    }

    @Test
    public void releasingPadTwoEarlyCountsNothingAndRestoresIt() {
        touch(scanner.button_touch_2, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.scanner_pink_thumb, background(scanner.button_touch_2));
        assertFalse(scanner.button_touch_1.isEnabled());
        // Released after one second; the later 4000 ms idle passes the original four-second mark,
        // so a zero count shows the pending scan was cancelled, not merely not yet due.
        idle(1000);
        touch(scanner.button_touch_2, MotionEvent.ACTION_UP);

        assertFalse(scanner.media_player.isPlaying());
        assertNull(scanner.line_horizontal_2.getParent());
        assertEquals(R.drawable.scanner_pink, background(scanner.button_touch_2));
        assertTrue(scanner.button_touch_1.isEnabled());
        assertTrue(scanner.button_touch_2.isEnabled());
        idle(4000);
        assertEquals(0, scanner.sum_up);
    }

    @Test
    public void releasingPadTwoEarlyLeavesAFinishedPadOneLocked() {
        touch(scanner.button_touch_1, MotionEvent.ACTION_DOWN);
        idle(4100);
        // Pad one finishes first, so an early release of pad two must not re-enable it.
        touch(scanner.button_touch_2, MotionEvent.ACTION_DOWN);
        idle(1000);
        touch(scanner.button_touch_2, MotionEvent.ACTION_UP);
        assertFalse(scanner.button_touch_1.isEnabled());

        touch(scanner.button_touch_1, MotionEvent.ACTION_DOWN);
        // 7100 ms spans another full hold plus the three-second result delay, yet the count stays
        // at one and no result opens, so a press on the locked pad starts nothing.
        idle(7100);
        assertEquals(1, scanner.sum_up);
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void bothPadsScannedShowLoadingThenOpenTheResult() {
        touch(scanner.button_touch_1, MotionEvent.ACTION_DOWN);
        idle(4100);
        // Loading stays hidden while only one pad is counted.
        assertEquals(View.INVISIBLE, scanner.loadingImage.getVisibility());
        touch(scanner.button_touch_2, MotionEvent.ACTION_DOWN);
        idle(4100);
        assertEquals(View.VISIBLE, scanner.loadingImage.getVisibility());
        assertTrue(shadowOf(scanner.loadingImage).getAnimations().get(0) instanceof ScaleAnimation);

        // Three more seconds let the delayed start of SHOWLOVE run; the names are forwarded under
        // the same keys and the scanner finishes itself.
        idle(3000);
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals(SHOWLOVE.class.getName(), result.getComponent().getClassName());
        assertEquals("Romeo", result.getStringExtra("namefirst"));
        assertEquals("Juliet", result.getStringExtra("namesecond"));
        assertTrue(scanner.isFinishing());
    }

    private static void touch(RelativeLayout pad, int action) {
        // One synthetic event with zero down and event times at (10, 10); dispatchTouchEvent
        // routes it to the pad's touch handling.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private static int background(View pad) {
        // Maps the pad's current drawable back to the resource id it was created from, so
        // drawables can be compared by id.
        return shadowOf(pad.getBackground()).getCreatedFromResId();
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running every posted or delayed task that falls
        // due, which is how the scan and result timers fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
