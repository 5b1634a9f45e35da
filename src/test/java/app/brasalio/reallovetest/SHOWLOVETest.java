/*
 * Opens SHOWLOVE directly with fixed names and checks its text, its two ways back to HomeActivty,
 * and the toolbar share action on both its success and its storage-failure paths.
 */
package app.brasalio.reallovetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SHOWLOVETest {

    /**
     * Mirrors the intent the scanner sends, with the same two extra keys.
     */
    private static SHOWLOVE open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SHOWLOVE.class)
                .putExtra("namefirst", "Romeo").putExtra("namesecond", "Juliet");
        return Robolectric.buildActivity(SHOWLOVE.class, intent).setup().get();
    }

    @Test
    public void showsTheNamesAndAPercentageFromFiftyToHundred() {
        SHOWLOVE result = open();
        assertEquals("Romeo Love's Juliet", result.text_names.getText().toString());
        String shown = result.text_show_result.getText().toString();
        // The random value is kept in a field, so the shown text is checked against it rather than
        // against a fixed number; the range is inclusive at both ends.
        assertEquals(result.random + "%", shown);
        assertTrue(result.random >= 50 && result.random <= 100);
    }

    @Test
    public void tryAgainAndBackOpenHomeAndFinish() {
        SHOWLOVE result = open();
        result.try_again_button.performClick();
        assertEquals(HomeActivty.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());

        result = open();
        // A back press is a down and then an up key event; both are sent so the activity sees a
        // full press.
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(HomeActivty.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void shareSendsTheResultAsAStoredJpeg() {
        SHOWLOVE result = open();
        // Runs posted work so the toolbar menu is inflated before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = result.findViewById(R.id.toolbar);
        // Returns true when the share item was found and its action handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.share, 0));

        // The main view ends up with a white background, which the cast also requires to be a
        // ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) result.mainview.getBackground()).getColor());
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // Without the read grant, the receiving app could not open the stored image URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stored = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stored);
        // The image is inserted through MediaStore with a JPEG mime type; the first recorded
        // insert is the one checked.
        assertEquals("image/jpeg", shadowOf(result.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void shareWhenTheImageCannotBeStoredSendsNothing() {
        SHOWLOVE result = open();
        shadowOf(Looper.getMainLooper()).idle();
        // Row id 1 is the URI the shadow resolver returns for the first insert, so opening that
        // image for writing throws, as a missing storage permission would.
        shadowOf(result.getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), () -> {
                    throw new SecurityException("no storage permission");
                });
        Toolbar toolbar = result.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.share, 0));

        // The failure is caught: no share intent starts, and the share_failed string is shown as a
        // toast.
        assertNull(shadowOf(result).getNextStartedActivity());
        assertEquals(result.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }
}
