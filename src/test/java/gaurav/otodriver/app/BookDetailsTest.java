/*
 * Drives the ride history screen against a fresh backend per test, with driver 101 logged in
 * unless a test switches to 102. open builds the activity and waits until the list has an adapter
 * or the empty image shows, so both outcomes end the wait. row scrolls a position into view, and
 * text reads one TextView from it. The tests cover row layouts by ride type, the empty state,
 * refreshing on resume, the four ways back to home, the history row's toast and logout.
 */
package gaurav.otodriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import gaurav.otodriver.app.ACTIVITY.BookDetails;
import gaurav.otodriver.app.ACTIVITY.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The ride history screen, opened as home's ride-history row opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class BookDetailsTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // Grants the permissions and stores the driver; a later loggedInAs call overwrites the
        // same preference keys.
        Device.loggedInAs("101", "Ramesh Kumar");
    }

    private static BookDetails open() {
        BookDetails history = Robolectric.buildActivity(BookDetails.class).setup().get();
        RecyclerView list = history.findViewById(R.id.booking_details_recycler_view);
        // A backend that never answers fails the test after Device.idleUntil's 15 second limit.
        Device.idleUntil("the ride history", () -> list.getAdapter() != null
                || history.findViewById(R.id.empty_image).getVisibility() == View.VISIBLE);
        return history;
    }

    private static View row(BookDetails history, int position) {
        return Device.row(history.findViewById(R.id.booking_details_recycler_view), position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCompletedRidesWithTheLayoutOfTheirType() throws Exception {
        // Completing booking 5003 first gives driver 101 three rides, with 5003 at row 0 ahead of
        // the shared 4001 and a solo ride.
        backend.post("CompleteRideByDriver_v2", "BookingID=5003&CustomerID=C13");
        BookDetails history = open();
        assertEquals(3, ((RecyclerView) history.findViewById(R.id.booking_details_recycler_view)).getAdapter().getItemCount());
        assertEquals("Booking No. OTO5003", text(row(history, 0), R.id.bookingno));
        View shared = row(history, 1);
        assertEquals("Booking No. OTO4001", text(shared, R.id.bookingno));
        assertEquals("15-12-2026", text(shared, R.id.date));
        assertEquals("Palam", text(shared, R.id.fromlocation));
        assertEquals("Dwarka Mor", text(shared, R.id.tolocation));
        assertEquals("180", text(shared, R.id.charges));
        assertEquals("9844444444", text(shared, R.id.mobileno));
        assertEquals("Rohit Verma", text(shared, R.id.name));
        // Shared rides show a from–to time range and a seat count, with both location markers
        // visible; the solo row below shows a single time and hides them.
        assertEquals("From 06:45 PM To 07:20 PM", text(shared, R.id.pickuptime));
        assertEquals("2 for Shared", text(shared, R.id.seats));
        assertEquals(View.VISIBLE, shared.findViewById(R.id.leftloc).getVisibility());
        assertEquals(View.VISIBLE, shared.findViewById(R.id.rightloc).getVisibility());

        View solo = row(history, 2);
        assertEquals("11:05 AM", text(solo, R.id.pickuptime));
        assertEquals("Solo", text(solo, R.id.seats));
        assertEquals(View.GONE, solo.findViewById(R.id.leftloc).getVisibility());
        assertEquals(View.GONE, solo.findViewById(R.id.rightloc).getVisibility());
    }

    @Test
    public void driverWithNoRidesSeesTheEmptyImage() {
        // Replaces driver 101 from setUp; this driver has no completed rides yet, so the history
        // is empty.
        Device.loggedInAs("102", "Sunil Yadav");
        BookDetails history = open();
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_image).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.booking_details_recycler_view).getVisibility());
    }

    @Test
    public void aRideCompletedWhileAwayShowsOnReturn() throws Exception {
        Device.loggedInAs("102", "Sunil Yadav");
        ActivityController<BookDetails> controller = Robolectric.buildActivity(BookDetails.class).setup();
        BookDetails history = controller.get();
        Device.idleUntil("the empty image", () -> history.findViewById(R.id.empty_image).getVisibility() == View.VISIBLE);
        // Pausing before changing the backend means the new ride can only appear through the
        // refresh on resume.
        controller.pause();
        // Accept, reached, start and complete, in this order, move booking 6001 through to
        // completed.
        backend.post("D_AcceptRejectBookingByDriver_v2", "DriverID=102&TYPE=0&BookingID=6001");
        backend.post("D_ReachedByDriver_v2", "BookingID=6001");
        backend.post("D_StartRideByDriver_v2", "BookingID=6001");
        backend.post("CompleteRideByDriver_v2", "BookingID=6001&CustomerID=C16");
        controller.resume();
        RecyclerView list = history.findViewById(R.id.booking_details_recycler_view);
        Device.idleUntil("the ride", () -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.empty_image).getVisibility());
        assertEquals("Booking No. OTO6001", text(row(history, 0), R.id.bookingno));
    }

    @Test
    public void backArrowHomeIconHomeRowAndSystemBackOpenHome() {
        // 0 stands for the system back button rather than a view id. Each pass opens a fresh
        // activity because the last one finished.
        for (int id : new int[] {R.id.backk, R.id.home, R.id.homescreeen, 0}) {
            BookDetails history = open();
            if (id == 0) {
                history.onBackPressed();
            } else {
                history.findViewById(id).performClick();
            }
            // getNextStartedActivity consumes the intent, so each pass checks only its own launch.
            assertEquals(MainActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
            assertTrue(history.isFinishing());
        }
    }

    @Test
    public void rideHistoryRowSaysWhereTheDriverIs() {
        open().findViewById(R.id.ridehistory).performClick();
        assertEquals("You are on Ride History Screen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAsksThenClearsTheDriverAndOpensLogin() {
        // Device.logOut confirms the dialog, then checks that the preferences are empty, Login has
        // started and this screen is finishing.
        Device.logOut(open());
    }
}
