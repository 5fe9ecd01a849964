/*
 * Drives the Login screen through its mobile and password fields and its verify button against the
 * backend rule, and checks where each outcome ends up: a stored driver and a started MainActivity,
 * a denial toast with the password cleared, field errors with no dialog, or a network alert while
 * the backend is stopped. open builds a new Login before each test and keeps both EditTexts, and
 * submit fills them and clicks verify, so every case goes the same way through the screen.
 */
package gaurav.otodriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import gaurav.otodriver.app.ACTIVITY.Login;
import gaurav.otodriver.app.ACTIVITY.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final Backend backend = new Backend();
    private Login login;
    private EditText mobile;
    private EditText password;

    @Before
    public void open() throws Exception {
        Device.setUp();
        // Device.setUp runs first, so the activity is built on a prepared device.
        login = Robolectric.buildActivity(Login.class).setup().get();
        mobile = login.findViewById(R.id.login_user_mobile);
        password = login.findViewById(R.id.login_user_password);
    }

    /**
     * Sets both fields on every call, so a second submit in one test replaces both earlier values.
     */
    private void submit(String number, String secret) {
        mobile.setText(number);
        password.setText(secret);
        login.findViewById(R.id.login_verify_btn).performClick();
    }

    @Test
    public void rightPasswordStoresTheDriverAndOpensHome() {
        submit("9876543210", "ramesh@123");
        // Login finishes itself once it opens home, so isFinishing tells when the answer has been
        // handled.
        Device.idleUntil("home", login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The driver's mobile, id and name are stored in preferences file "8" under the keys as
        // the app spells them.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("8", 0);
        assertEquals("9876543210", prefs.getString("driverMobile", ""));
        assertEquals("101", prefs.getString("driverId", ""));
        assertEquals("Ramesh Kumar", prefs.getString("drivernamee", ""));
    }

    @Test
    public void wrongPasswordIsDeniedAndCleared() {
        submit("9876543210", "wrong");
        Device.idleUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Accesss denied", ShadowToast.getTextOfLatestToast());
        // Only the password is cleared, the mobile stays, and no driverId is stored.
        assertEquals("", password.getText().toString());
        assertEquals("9876543210", mobile.getText().toString());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("8", 0).getString("driverId", ""));
    }

    @Test
    public void badFieldsShowTheirErrorAndSendNothing() {
        // A 5-digit number fails the 10-digit check and an empty password fails its own check; the
        // errors are set right away, and no dialog comes up at all.
        submit("98765", "ramesh@123");
        assertEquals("Enter a Valid 10 Digit Mobile Number", mobile.getError().toString());
        submit("9876543210", "");
        assertEquals("Please Enter Password", password.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backendDownShowsTheNetworkDialog() throws Exception {
        // With the backend stopped the login request fails, and the app answers with its network
        // alert instead of a toast.
        backend.stop();
        submit("9876543210", "ramesh@123");
        Device.idleUntil("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Check Network Connection", shadowOf(dialog).getMessage().toString());
    }
}
