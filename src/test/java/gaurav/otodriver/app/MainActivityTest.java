/*
 * Opens MainActivity as a logged-in driver against the backend rule and checks the home screen's
 * jobs: booking rows and the buttons their status shows, the earnings line, the ride request
 * dialog with its ring, vibration and countdown, and the booking actions with their result
 * dialogs. open builds the activity and idles until both the booking list (or the empty card) and
 * the earnings (or the ERROR banner) have arrived, so every test starts from a loaded screen.
 * Private fields such as dialog, ringtone, progress and mHandler are read by reflection, because
 * the tests need the same objects the activity uses. Backend posts made before open change the
 * data the screen loads, while posts made after it change what the next click meets.
 */
package gaurav.otodriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import gaurav.otodriver.app.ACTIVITY.BookDetails;
import gaurav.otodriver.app.ACTIVITY.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen's jobs, through MainActivity as the app opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MainActivityTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Kept so tests can pause and resume the same activity later.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.loggedInAs("101", "Ramesh Kumar");
    }

    /** Opens home and waits for the booking list and the earnings. */
    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        RecyclerView list = home.findViewById(R.id.booking_details_recycler_view);
        // Either a list adapter or a visible empty image means the booking answer has been
        // handled.
        Device.idleUntil("the booking list", () -> list.getAdapter() != null
                || home.findViewById(R.id.empty_image).getVisibility() == View.VISIBLE);
        // Earnings are loaded separately; an ERROR text on screen counts as their failed answer.
        Device.idleUntil("the earnings", () -> text(home, R.id.txt_todaysearnings).length() > 0
                || screenTexts().contains("ERROR"));
    }

    private Dialog requestDialog() {
        // The activity's ride request dialog, read by reflection from its field named "dialog".
        return ReflectionHelpers.getField(home, "dialog");
    }

    private void openWithRequest() {
        open();
        Device.idleUntil("the ride request", () -> requestDialog().isShowing());
    }

    private View row(int position) {
        return Device.row(home.findViewById(R.id.booking_details_recycler_view), position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String title(Dialog result) {
        return ((TextView) result.findViewById(R.id.title)).getText().toString();
    }

    private static String text(android.app.Activity parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private List<String> screenTexts() {
        // All visible texts under the content view, used to look for the ERROR banner and its
        // message.
        return Device.visibleTexts(home.findViewById(android.R.id.content));
    }

    private static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the result dialog of a booking action and returns its text. */
    private Dialog resultDialog() {
        // A result dialog is recognised by having a title view, which tells it apart from other
        // dialogs that may be latest.
        Device.idleUntil("the result dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** OK on a result dialog reopens home, which reloads the list. */
    private void assertOkReloadsHome(Dialog result) {
        result.findViewById(R.id.d_ok).performClick();
        // OK finishes this activity and starts a new MainActivity, and that new activity is what
        // reloads the list.
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onCreateRunsToTheEnd() {
        open();
        assertNotNull(requestDialog());
        // mHandler still holding messages or callbacks after open shows the periodic refresh has
        // been scheduled, which means onCreate ran to its end.
        Handler refresh = ReflectionHelpers.getField(home, "mHandler");
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(refresh, "hasMessagesOrCallbacks"));
    }

    @Test
    public void bookingRowsShowTheirDetailsAndTheButtonsOfTheirStatus() {
        open();
        // Row 0 is an accepted booking: it shows reach, cancel and the pickup map icon, but not
        // start, close or the drop map icon.
        View accepted = row(0);
        assertEquals("Anita Sharma", text(accepted, R.id.customername));
        assertEquals("Dwarka Sector 10", text(accepted, R.id.fromlocation));
        assertEquals("Hari Nagar", text(accepted, R.id.tolocation));
        assertEquals("Near metro gate 2", text(accepted, R.id.lllandmark));
        assertEquals("\u20B9 120", text(accepted, R.id.amount));
        assertEquals("9811111111", text(accepted, R.id.smartphone));
        assertEquals("OTO5001 on 09:30 AM", text(accepted, R.id.bookingno));
        assertEquals(" / Shared", text(accepted, R.id.seatss));
        assertTrue(shown(accepted, R.id.seatsss1) && !shown(accepted, R.id.seatsss2));
        assertTrue(shown(accepted, R.id.reach) && shown(accepted, R.id.cancell) && shown(accepted, R.id.mapppp));
        assertFalse(shown(accepted, R.id.start) || shown(accepted, R.id.closee) || shown(accepted, R.id.mappp));

        // Row 1 is a reached booking: start, cancel and the drop map icon are visible instead, and
        // the amount is shown without the currency sign.
        View reached = row(1);
        assertEquals("300", text(reached, R.id.amount));
        assertTrue(shown(reached, R.id.seatsss) && !shown(reached, R.id.seatsss1));
        assertTrue(shown(reached, R.id.start) && shown(reached, R.id.cancell) && shown(reached, R.id.mappp));
        assertFalse(shown(reached, R.id.reach) || shown(reached, R.id.closee) || shown(reached, R.id.mapppp));

        // Row 2 is a started booking: only close is offered among the actions.
        View started = row(2);
        assertTrue(shown(started, R.id.seatsss2) && !shown(started, R.id.seatsss3));
        assertTrue(shown(started, R.id.closee));
        assertFalse(shown(started, R.id.start) || shown(started, R.id.reach) || shown(started, R.id.cancell));
    }

    @Test
    public void driverWithNoBookingsSeesTheEmptyCard() {
        // Driver 102 has no bookings, so the empty image shows and the list is hidden.
        Device.loggedInAs("102", "Sunil Yadav");
        open();
        assertTrue(shown(home.getWindow().getDecorView(), R.id.empty_image));
        assertFalse(shown(home.getWindow().getDecorView(), R.id.booking_details_recycler_view));
    }

    @Test
    public void welcomeAndTodaysEarnings() throws Exception {
        // Completing booking 5003 before opening adds to the earnings that open then loads into
        // the line checked below.
        backend.post("CompleteRideByDriver_v2", "BookingID=5003&CustomerID=C13");
        open();
        assertEquals("Welcome Ramesh Kumar", text(home, R.id.textidd));
        assertEquals("\u20B9 250.0 + 40.0 Credit", text(home, R.id.txt_todaysearnings));
    }

    @Test
    public void earningsFailureRaisesTheErrorBanner() {
        // Driver 999 makes the earnings request fail, which raises the ERROR banner with its
        // message.
        Device.loggedInAs("999", "Nobody");
        open();
        assertTrue(screenTexts().contains("ERROR"));
        assertTrue(screenTexts().contains("Error getting Today's earnings"));
    }

    @Test
    public void rideRequestRingsVibratesCountsDownAndClosesItself() {
        openWithRequest();
        Dialog request = requestDialog();
        assertEquals("Connaught Place", text(request.findViewById(R.id.newboooking), R.id.addresss));
        View seats = request.findViewById(R.id.newboooking);
        assertTrue(shown(seats, R.id.seatsss2) && !shown(seats, R.id.seatsss3));
        assertEquals(ContextCompat.getColor(home, R.color.grennligt),
                ((ColorDrawable) request.findViewById(R.id.newboooking).getBackground()).getColor());
        // The progress bar max is 80000; idling 81 s is enough for the dialog to close itself and
        // for the ringtone to stop.
        assertEquals(80000, ((ProgressBar) request.findViewById(R.id.progressBar)).getMax());
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        Ringtone ringtone = ReflectionHelpers.getField(home, "ringtone");
        assertTrue(ringtone.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));
        assertFalse(request.isShowing());
        assertFalse(ringtone.isPlaying());
    }

    @Test
    public void acceptTurnsTheRequestIntoABooking() throws Exception {
        openWithRequest();
        // Accepting adds the request as a fourth row, closes the dialog, stops the ring, and the
        // backend now holds booking 6001 with status "0" for driver 101.
        requestDialog().findViewById(R.id.ll_dialog_confirm).performClick();
        RecyclerView list = home.findViewById(R.id.booking_details_recycler_view);
        Device.idleUntil("the new booking", () -> list.getAdapter().getItemCount() == 4);
        assertFalse(requestDialog().isShowing());
        assertFalse(((Ringtone) ReflectionHelpers.getField(home, "ringtone")).isPlaying());
        assertEquals("OTO6001 on 12:30 PM", text(row(3), R.id.bookingno));
        assertEquals("0", backend.booking("6001").getString("Status"));
        assertEquals("101", backend.booking("6001").getString("DriverID"));
    }

    @Test
    public void acceptOfATakenRequestShowsTheBackendsMessage() throws Exception {
        openWithRequest();
        // Driver 102 takes booking 6001 first, so this accept gets the backend's message back in
        // an alert.
        backend.post("D_AcceptRejectBookingByDriver_v2", "DriverID=102&TYPE=0&BookingID=6001");
        requestDialog().findViewById(R.id.ll_dialog_confirm).performClick();
        Device.idleUntil("the message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This booking is no longer available",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void declineWithdrawsTheRequest() throws Exception {
        openWithRequest();
        requestDialog().findViewById(R.id.ll_cancel).performClick();
        // Declining closes the dialog and stops the vibration right away; the backend call happens
        // later, so the test idles until 6001 is no longer offered to driver 101.
        assertFalse(requestDialog().isShowing());
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        Device.idleUntil("the decline", () -> {
            try {
                return !backend.post("D_AcceptBookingShow_v2", "driverid=101").optString("BookingID").equals("6001");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // After the decline the booking is back in "request" status.
        assertEquals("request", backend.booking("6001").getString("Status"));
    }

    @Test
    public void theNextRequestOutlastsTheCountdownOfTheOneBefore() {
        openWithRequest();
        requestDialog().findViewById(R.id.ll_dialog_confirm).performClick();
        RecyclerView list = home.findViewById(R.id.booking_details_recycler_view);
        Device.idleUntil("the accepted booking", () -> list.getAdapter().getItemCount() == 4);
        // After the accept, another 20 s brings the next request; idling 60 s more must leave it
        // showing, so the countdown of the first request cannot close the second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Device.idleUntil("the next request", () -> requestDialog().isShowing());
        assertEquals("Rajouri Garden", text(requestDialog().findViewById(R.id.newboooking), R.id.addresss));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(requestDialog().isShowing());
    }

    @Test
    public void declineOfATakenRequestRaisesNoBanner() throws Exception {
        openWithRequest();
        // Booking 6001 is taken by driver 102 before the decline, so the decline's answer must
        // still raise no ERROR banner.
        backend.post("D_AcceptRejectBookingByDriver_v2", "DriverID=102&TYPE=0&BookingID=6001");
        // The decline's answer dismisses the shared progress dialog: that tells when it has come.
        Dialog progress = ReflectionHelpers.getField(home, "progress");
        // Shown by hand so that its dismissal can mark when the answer has arrived.
        progress.show();
        requestDialog().findViewById(R.id.ll_cancel).performClick();
        Device.idleUntil("the answer", () -> !progress.isShowing());
        assertFalse(screenTexts().contains("ERROR"));
    }

    @Test
    public void requestCheckWaitsWhileTheScreenIsAway() {
        openWithRequest();
        // Pausing hides the request, and idling 41 s while paused must not show it again; after
        // resume, one 20 s tick brings it back.
        controller.pause();
        assertFalse(requestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        Device.settle();
        assertFalse(requestDialog().isShowing());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Device.idleUntil("the request again", () -> requestDialog().isShowing());
    }

    @Test
    public void reachedMovesTheBookingOn() throws Exception {
        open();
        // Reach on row 0 moves booking 5001 to status "5" and shows the result dialog titled for
        // the pickup.
        row(0).findViewById(R.id.reach).performClick();
        Dialog result = resultDialog();
        assertEquals("Reached the pickup point", title(result));
        assertEquals("5", backend.booking("5001").getString("Status"));
        assertOkReloadsHome(result);
    }

    @Test
    public void startRideStartsIt() throws Exception {
        open();
        // Start on row 1 moves booking 5002 to status "4".
        row(1).findViewById(R.id.sstartt).performClick();
        Dialog result = resultDialog();
        assertEquals("Ride started", title(result));
        assertEquals("4", backend.booking("5002").getString("Status"));
        assertOkReloadsHome(result);
    }

    @Test
    public void startRideOfABookingNoLongerReachedShowsFailed() throws Exception {
        open();
        // Booking 5002 is cancelled first, so its start is refused and the result dialog gives the
        // backend's reason.
        backend.post("D_CancelBookingByDriver_v3_new", "BookingID=5002&BookingType=2");
        row(1).findViewById(R.id.sstartt).performClick();
        Dialog result = resultDialog();
        assertEquals("Booking is not in a state for this", title(result));
    }

    @Test
    public void startRideWithoutCreditAsksForARecharge() throws Exception {
        // Starting 5002 and marking 5001 reached before open makes row 0 offer start; that start
        // is refused for balance and 5001 stays at status "5".
        backend.post("D_StartRideByDriver_v2", "BookingID=5002");
        backend.post("D_ReachedByDriver_v2", "BookingID=5001");
        open();
        row(0).findViewById(R.id.sstartt).performClick();
        Dialog result = resultDialog();
        assertEquals("Failed , Insufficient Balance , Kindly Recharge",
                title(result));
        assertEquals("5", backend.booking("5001").getString("Status"));
    }

    @Test
    public void completeRideSendsTheCustomerAndEndsTheRide() throws Exception {
        open();
        // Close on row 2 completes booking 5003 and ends at the same OK path back to home.
        row(2).findViewById(R.id.closee).performClick();
        Dialog result = resultDialog();
        assertEquals("Ride completed", title(result));
        assertEquals("completed", backend.booking("5003").getString("Status"));
        assertOkReloadsHome(result);
    }

    @Test
    public void cancelAsksFirstAndSendsOnlyOnYes() throws Exception {
        open();
        // The confirmation alert comes first; the negative button leaves 5001 at status "0", and
        // only the positive button sends the cancel.
        row(0).findViewById(R.id.cancell).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to Cancel the Booking ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.settle();
        assertEquals("0", backend.booking("5001").getString("Status"));

        row(0).findViewById(R.id.cancell).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog result = resultDialog();
        assertEquals("Booking cancelled", title(result));
        assertEquals("cancelled", backend.booking("5001").getString("Status"));
    }

    @Test
    public void navigationIconsOpenTheMapsAppAtPickupAndDrop() {
        open();
        // The pickup icon on row 0 and the drop icon on row 1 each start navigation at their
        // coordinates in driving mode, aimed at the maps app's package.
        row(0).findViewById(R.id.mapppp).performClick();
        Intent pickup = shadowOf(home).getNextStartedActivity();
        assertEquals("google.navigation:q=28.5823,77.0500&mode=d", pickup.getData().toString());
        assertEquals("com.google.android.apps.maps", pickup.getPackage());
        row(1).findViewById(R.id.mappp).performClick();
        assertEquals("google.navigation:q=28.6492,77.1220&mode=d", shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void privacyPolicyHomeRowAndRideHistory() {
        open();
        // The privacy policy row opens a browser view, the home row only shows a toast, and ride
        // history starts BookDetails and finishes home.
        home.findViewById(R.id.privacypolicy).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.app.example/privacy-policy.html", browser.getDataString());
        home.findViewById(R.id.homescreeen).performClick();
        assertEquals("You are on Home Screen", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.ridehistory).performClick();
        assertEquals(BookDetails.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsTheDriverAndOpensLogin() {
        open();
        // Device.logOut goes through the logout steps on this activity.
        Device.logOut(home);
    }
}
