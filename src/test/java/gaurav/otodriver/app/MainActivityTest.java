package gaurav.otodriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import gaurav.otodriver.app.ACTIVITY.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Backend backend;

    @Before
    public void loggedIn() throws Exception {
        backend = Backend.start();
        Device.onMobileData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        RuntimeEnvironment.getApplication().getSharedPreferences("8", 0).edit().putString("driverId", "101")
                .putString("drivernamee", "Ramesh Kumar").putString("driverMobile", "9876543210").commit();
    }

    @After
    public void stop() throws Exception {
        backend.close();
    }

    @Test
    public void onCreateRunsToTheEnd() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ReflectionHelpers.getField(home, "dialog");
        assertNotNull(dialog);
        Handler refresh = ReflectionHelpers.getField(home, "mHandler");
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(refresh, "hasMessagesOrCallbacks"));
        assertEquals("Welcome Ramesh Kumar", ((TextView) home.findViewById(R.id.textidd)).getText().toString());
        RecyclerView list = home.findViewById(R.id.booking_details_recycler_view);
        Device.idleUntil("bookings", () -> list.getAdapter() != null);
        Device.idleUntil("earnings", () -> ((TextView) home.findViewById(R.id.txt_todaysearnings)).getText().length() > 0);
        System.out.println(((TextView) home.findViewById(R.id.txt_todaysearnings)).getText());
    }
}
