/*
 * Checks the ERROR banner drawn in a Login screen, and the reports that SendError and DeviceInfo
 * post to the backend. Each report is read back from the backend's errors array. reports waits
 * until at least count reports have arrived, then asserts exactly count, so an extra report also
 * fails.
 */
package gaurav.otodriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import gaurav.otodriver.app.ACTIVITY.Login;
import gaurav.otodriver.app.CONSTANTS.DeviceInfo;
import gaurav.otodriver.app.CONSTANTS.ErrorAlert;
import gaurav.otodriver.app.CONSTANTS.SendError;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ERROR banner, and error reports sent to the backend's Error endpoint. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
    @Rule
    public final Backend backend = new Backend();
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.loggedInAs("101", "Ramesh Kumar");
        // Login only hosts the banners and gives the senders a context.
        screen = Robolectric.buildActivity(Login.class).setup().get();
    }

    private JSONArray reports(int count) throws Exception {
        // Fetches the backend state on each looper pass. A failed fetch becomes an AssertionError
        // because a BooleanSupplier cannot throw checked exceptions.
        Device.idleUntil("the reports", () -> {
            try {
                return backend.state().getJSONArray("errors").length() >= count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONArray errors = backend.state().getJSONArray("errors");
        // Waiting for >= count and then asserting == catches duplicate reports.
        assertEquals(count, errors.length());
        return errors;
    }

    private JSONObject report() throws Exception {
        return reports(1).getJSONObject(0);
    }

    @Test
    public void aSecondBannerReplacesTheFirst() {
        new ErrorAlert(screen, "Error uploading current location");
        new ErrorAlert(screen, "Error getting Today's earnings");
        List<String> texts = Device.visibleTexts(screen.findViewById(android.R.id.content));
        assertTrue(texts.contains("ERROR"));
        assertTrue(texts.contains("Error getting Today's earnings"));
        assertFalse(texts.contains("Error uploading current location"));
        // ERROR appears once, so the second banner replaced the first instead of stacking under
        // it.
        assertEquals(texts.indexOf("ERROR"), texts.lastIndexOf("ERROR"));
    }

    @Test
    public void sendErrorReportsTheExceptionScreenAndDevice() throws Exception {
        new SendError(screen, "java.lang.IllegalStateException: boom", "Home, getbookinglist");
        JSONObject report = report();
        assertEquals("java.lang.IllegalStateException: boom", report.getString("exception"));
        assertEquals("Home, getbookinglist", report.getString("screenname"));
        // brandname carries Build.MODEL, and devicename carries Build.MANUFACTURER.
        assertEquals(Build.MODEL, report.getString("brandname"));
        assertEquals(Build.MANUFACTURER, report.getString("devicename"));
        // The date pattern is two-digit day and month, a four-digit year, " , ", then a one- or
        // two-digit hour, minutes and AM or PM.
        assertTrue(report.getString("errordate").matches("\\d\\d/\\d\\d/\\d{4} , \\d{1,2}:\\d\\d [AP]M"));
    }

    @Test
    public void deviceInfoReportsAndSurvivesTheAnswer() throws Exception {
        // getTelephony runs before sendData. DeviceInfo sends the exception as description and the
        // screen name as voicemail.
        DeviceInfo info = new DeviceInfo(screen, "java.lang.NullPointerException", "Splash,onCreate");
        info.getTelephony();
        info.sendData();
        JSONObject report = report();
        assertEquals("java.lang.NullPointerException", report.getString("description"));
        assertEquals("Splash,onCreate", report.getString("voicemail"));
        assertEquals(Build.MODEL, report.getString("brandname"));
        // settle runs the looper for a second, so the backend's answer is handled inside the test
        // and must not throw.
        Device.settle();
    }

    @Test
    public void bothReportsArriveWithoutThePhoneStatePermission() throws Exception {
        // Without phone-state permission, both reports must still arrive, each with "Sim card not
        // found".
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        new SendError(screen, "java.lang.IllegalStateException: boom", "Home, getbookinglist");
        DeviceInfo info = new DeviceInfo(screen, "java.lang.NullPointerException", "Splash,onCreate");
        info.getTelephony();
        info.sendData();
        JSONArray reports = reports(2);
        for (int i = 0; i < 2; i++) {
            JSONObject report = reports.getJSONObject(i);
            // The two reports may arrive in either order, so each is identified by whether it has
            // an exception key.
            assertEquals(report.has("exception") ? "Home, getbookinglist" : "Splash,onCreate",
                    report.optString("screenname", report.optString("voicemail")));
            assertEquals("Sim card not found", report.getString("simserialnumber"));
            assertEquals(Build.MODEL, report.getString("brandname"));
        }
    }
}
