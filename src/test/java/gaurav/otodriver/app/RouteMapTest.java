/*
 * Checks the route map of a ride request: MainActivity opens its map dialog, places the driver and
 * destination markers, frames the camera, builds the directions request, and draws the route
 * parsed from a directions reply. setUp logs in driver 101, gives the GPS provider a last-known
 * fix at 28.58, 77.05 that becomes the driver marker, and redirects AsyncTask work into a list so
 * the download never runs. The test later switches the executor to run tasks at once and feeds a
 * reply straight to the app's TaskParser, then waits for the polyline.
 */
package gaurav.otodriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import gaurav.otodriver.app.ACTIVITY.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The route map of a ride request, through MainActivity and the Maps stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouteMapTest {
    @Rule
    public final Backend backend = new Backend();
    /** Background work the app starts: the Directions download, which is not reachable here, stays here. */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.loggedInAs("101", "Ramesh Kumar");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.58);
        fix.setLongitude(77.05);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Every AsyncTask the app starts is only added to the list, so the directions download is
        // kept and never run.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @Test
    public void mapShowsDriverDestinationAndTheRoute() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog request = ReflectionHelpers.getField(home, "dialog");
        // The map button only exists once the request dialog is showing.
        Device.idleUntil("the ride request", request::isShowing);
        request.findViewById(R.id.maplocaion).performClick();
        Dialog map = ReflectionHelpers.getField(home, "mapDialog");
        assertTrue(map.isShowing());
        // googleMap is set when the map is ready, so the test idles until the field is set.
        Device.idleUntil("the map", () -> ReflectionHelpers.getField(home, "googleMap") != null);
        GoogleMap googleMap = ReflectionHelpers.getField(home, "googleMap");

        LatLng driver = new LatLng(28.58, 77.05);
        LatLng destination = new LatLng(28.6315, 77.2167);
        List<MarkerOptions> markers = googleMap.getMarkers();
        // Exactly two markers, in order: the driver at the last-known fix with a green hue, then
        // the destination titled "Destination".
        assertEquals(2, markers.size());
        assertEquals(driver, markers.get(0).getPosition());
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, markers.get(0).getIcon().getHue(), 0);
        assertEquals(destination, markers.get(1).getPosition());
        assertEquals("Destination", markers.get(1).getTitle());
        // The camera centres on the driver at zoom 15.
        assertEquals(driver, googleMap.getCameraTarget());
        assertEquals(15f, googleMap.getCameraZoom(), 0);
        // One background task has been queued, which is the download of the route.
        assertEquals(1, background.size());
        // getRequestUrl puts origin then destination as lat,lng, asks for driving mode and
        // alternatives, and adds the configured key.
        assertEquals("https://maps.googleapis.com/maps/api/directions/json?origin=28.58,77.05"
                        + "&destination=28.6315,77.2167&sensor=false&mode=driving&alternatives=true&key=local-maps-key",
                ReflectionHelpers.callInstanceMethod(home, "getRequestUrl",
                        ClassParameter.from(LatLng.class, driver), ClassParameter.from(LatLng.class, destination)));

        // The Directions reply, fed to the app's own parser task as the download would hand it on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The reply holds one route with one leg and one step whose polyline is encoded; running
        // it inline hands the parsed points on to the map.
        home.new TaskParser().execute("{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"oednAohqxMn}@o}@\"}}]}]}]}");
        Device.idleUntil("the route", () -> !googleMap.getPolylines().isEmpty());
        PolylineOptions route = googleMap.getPolylines().get(0);
        // The step's points come out in order, drawn blue at width 12.
        assertEquals(Arrays.asList(new LatLng(12.97, 77.59), new LatLng(12.96, 77.6)), route.getPoints());
        assertEquals(Color.BLUE, route.getColor());
        assertEquals(12f, route.getWidth(), 0);

        // Cancel closes the map dialog.
        map.findViewById(R.id.cancel).performClick();
        assertFalse(map.isShowing());
    }
}
