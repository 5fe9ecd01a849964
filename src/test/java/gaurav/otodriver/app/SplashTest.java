/*
 * Drives the splash screen through Robolectric and checks where it goes once its permission prompt
 * is answered: to login without a stored driver id, to the main screen with one, closing on
 * refusal, and to the app's settings page on a permanent refusal, with the permissions checked
 * again on return.
 */
package gaurav.otodriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import gaurav.otodriver.app.ACTIVITY.Login;
import gaurav.otodriver.app.ACTIVITY.MainActivity;
import gaurav.otodriver.app.ACTIVITY.Splash;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Waits through Device.idleUntil for the next activity Splash starts and returns its class
     * name; the one-element array lets the lambda pass the intent out.
     */
    private static String nextScreen(Splash splash) {
        final Intent[] next = new Intent[1];
        Device.idleUntil("the next screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private static String screenAfterGrant() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Device.answerPermissionPrompt(splash, true, false);
        return nextScreen(splash);
    }

    @Test
    public void opensLoginWhenNoDriverIsStored() {
        assertEquals(Login.class.getName(), screenAfterGrant());
    }

    @Test
    public void opensHomeWhenADriverIsStored() {
        // Stores a driver id in the preferences file named 8 before Splash is built; commit writes
        // it at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("8", 0).edit().putString("driverId", "101").commit();
        assertEquals(MainActivity.class.getName(), screenAfterGrant());
    }

    @Test
    public void deniedPermissionsCloseTheScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Device.answerPermissionPrompt(splash, false, false);
        // Moves the main looper's clock a second ahead so that work delayed after the refusal has
        // run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permanentlyDeniedPermissionsAreOfferedInSettingsAndCheckedAgainOnReturn() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Device.answerPermissionPrompt(splash, false, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Permissions", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, so that the settings intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:gaurav.otodriver.app", settings.getDataString());

        // The driver grants them in the app's settings and comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.VIBRATE, Manifest.permission.INTERNET);
        // Return from settings arrives as a cancelled result, and the permissions were granted
        // just before it, so Splash has to check them again rather than trust the result code.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Login.class.getName(), nextScreen(splash));
    }
}
