/*
 * Robolectric check that the app's launch intent opens HomeActivty and that clicking scan starts
 * SCANNERLOVE carrying both typed names.
 */
package app.brasalio.reallovetest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivtyTest {

    @Test
    public void launcherTakesTwoNamesAndStartsTheScanner() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so this fails if another activity becomes the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeActivty.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, which binds the public fields used below.
        HomeActivty home = Robolectric.buildActivity(HomeActivty.class, launch).setup().get();

        home.edit_name_1.setText("Romeo");
        home.edit_name_2.setText("Juliet");
        home.scan_button.performClick();

        // Returns the intent recorded by startActivity without launching anything.
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(SCANNERLOVE.class.getName(), scan.getComponent().getClassName());
        assertEquals("Romeo", scan.getStringExtra("namefirst"));
        assertEquals("Juliet", scan.getStringExtra("namesecond"));
    }
}
