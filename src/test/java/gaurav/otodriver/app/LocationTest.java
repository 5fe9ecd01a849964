/*
 * Runs MainActivity under Robolectric with driver 101 logged in and a shadowed Geocoder, advances
 * the main looper in steps of 20 s, and reads what the backend rule stored under "locations" for
 * that driver to check each shared fix. setUp fixes the login and a single geocoder address before
 * every test; fix builds the GPS Locations that are put on the shadowed LocationManager before the
 * activity is built. sent and waitForUpload read and poll the stored uploads. The cases cover a
 * first upload with its address and booking, a later fix turned into kilometres, no fix at all, a
 * destroyed activity, both providers off, and a fix from the network provider only.
 */
package gaurav.otodriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import gaurav.otodriver.app.ACTIVITY.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Location sharing every 20 s, and GPSTracker as MainActivity uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.HostGeocoder.class)
public class LocationTest {
    /** The host's geocoding service: the app makes a new Geocoder each time, and each gets this answer. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static, so it outlives each test and is shared by every Geocoder the app creates; setUp
         * clears it before adding, or addresses would pile up from earlier tests.
         */
        static final List<Address> ANSWER = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Hands back a new list holding the first min(maxResults, size) entries, so the app
            // cannot change ANSWER through it: with maxResults 1 and one stored address the app
            // gets that address, and an empty ANSWER gives an empty list.
            return new ArrayList<>(ANSWER.subList(0, Math.min(maxResults, ANSWER.size())));
        }
    }

    @Rule
    public final Backend backend = new Backend();
    /**
     * The shadowed system LocationManager; last-known fixes and provider states are set on it
     * before the activity is built, so the activity sees them when it starts.
     */
    private LocationManager locations;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // Driver 101 must be logged in before the activity starts, since sent() reads uploads kept
        // under that id.
        Device.loggedInAs("101", "Ramesh Kumar");
        locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The app joins these parts with " , " into the upload's Location field, as the first test
        // checks.
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Plot 7, Sector 10");
        address.setLocality("Dwarka");
        address.setAdminArea("Delhi");
        address.setPostalCode("110075");
        address.setCountryName("India");
        HostGeocoder.ANSWER.clear();
        HostGeocoder.ANSWER.add(address);
    }

    /**
     * Callers pass rising times, 1000 then 2000, for fixes that follow one another.
     */
    private static Location fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }

    /**
     * Uploads for driver 101 in the order they were stored; an empty array comes back when nothing
     * is stored yet for that id, so length checks work before the first upload.
     */
    private JSONArray sent() throws Exception {
        JSONObject stored = backend.state().getJSONObject("locations");
        return stored.has("101") ? stored.getJSONArray("101") : new JSONArray();
    }

    /**
     * Idles until at least count uploads exist; JSON exceptions are rethrown as AssertionError
     * because the lambda cannot throw checked exceptions.
     */
    private void waitForUpload(int count) {
        Device.idleUntil("location upload " + count, () -> {
            try {
                return sent().length() >= count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void sharesTheFixWithItsAddressBookingAndKilometresFromTheLastOne() throws Exception {
        // Set before setup, so the first 20 s tick has a fix to send.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(28.58, 77.05, 1000));
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitForUpload(1);
        JSONObject first = sent().getJSONObject(0);
        assertEquals("28.58", first.getString("Latitude"));
        assertEquals("77.05", first.getString("Longitude"));
        assertEquals("5003", first.getString("BookingID"));
        assertEquals("Plot 7, Sector 10 , Dwarka , Delhi , 110075 , India", first.getString("Location"));
        // The same fix can be read back through D_Last_Location_v2 with a lowercase "latitude"
        // key; the comparison is on serialized JSON, so key order matters too.
        assertEquals(new JSONObject("{\"latitude\":\"28.58\",\"Longitude\":\"77.05\"}").toString(),
                backend.post("D_Last_Location_v2", "DriverID=101").getJSONArray("Data").getJSONObject(0).toString());

        // At 50 s the last stored location is fetched; the next fix is 0.01 degree north: 1108.8 m on
        // the WGS84 ellipsoid, sent in km to four digits rounded up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Device.settle();
        // Ticks at 20, 40 and 60 s make three uploads, and the second repeats the first fix, so
        // the moved fix is at index 2. Its distance is 1108.8 m / 1000 = 1.1088 km, which becomes
        // 1.109 when rounded up to four digits.
        shadowOf(locations).simulateLocation(fix(28.59, 77.05, 2000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitForUpload(3);
        JSONObject moved = sent().getJSONObject(2);
        assertEquals("28.59", moved.getString("Latitude"));
        assertEquals("1.109", moved.getString("Kilometer"));
    }

    @Test
    public void noFixIsNotSent() throws Exception {
        // No last-known fix is set, so after a full 20 s tick the stored list must still be empty.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Device.settle();
        assertEquals(0, sent().length());
    }

    @Test
    public void aClosedHomeSharesNoMore() throws Exception {
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(28.58, 77.05, 1000));
        // The activity is destroyed before the first tick, and nothing is stored 20 s later, so
        // the periodic share has to stop together with the activity.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Device.settle();
        assertEquals(0, sent().length());
    }

    @Test
    public void withLocationOffHomeOffersTheLocationSettings() {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, the activity shows the GPS settings alert at start; its
        // positive button must open the location source settings.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("GPS settings", shadowOf(alert).getTitle().toString());
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click handler run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void networkFixServesWhenGpsIsOff() throws Exception {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // GPS is off but the network provider is on and has a last-known fix, so no GPS settings
        // alert may appear and the first upload carries the network latitude, 28.62.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location network = fix(28.62, 77.06, 1000);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(ShadowDialog.getShownDialogs().get(0) instanceof AlertDialog
                && "GPS settings".equals(shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getTitle()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitForUpload(1);
        assertEquals("28.62", sent().getJSONObject(0).getString("Latitude"));
    }
}
