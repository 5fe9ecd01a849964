/*
 * Runs a driver's home screen: it loads the driver's bookings and today's earnings from the
 * server. Every 20 seconds it polls for a new booking request and uploads the GPS position, the
 * address and the distance from the last position, which a 50-second cycle fetches. A request
 * opens a reused full-screen dialog with ringtone, vibration and an 80-second countdown; accept
 * and decline post to one endpoint with TYPE 0 or 1. Booking rows drive reach, start, complete,
 * cancel and navigation actions, whose result dialogs can restart this activity. The map dialog
 * draws markers and Directions routes through two chained AsyncTasks started in onMapReady.
 */
package gaurav.otodriver.app.ACTIVITY;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import gaurav.otodriver.app.CONSTANTS.DeviceInfo;
import gaurav.otodriver.app.CONSTANTS.ErrorAlert;
import gaurav.otodriver.app.CONSTANTS.GPSTracker;
import gaurav.otodriver.app.CONSTANTS.NetworkConnection;
import gaurav.otodriver.app.CONSTANTS.SendError;
import gaurav.otodriver.app.FRAGMENT.SavedBooking;
import gaurav.otodriver.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Log tag used by the map, directions and permission code.
     */
    protected static final String TAG = "MainActivity";
    LocationManager locationManager;
    ImageView logout;
    DrawerLayout drawer;
    ImageView bbackk;
    LinearLayout ridehistory;
    /**
     * Comma-separated IDs of bookings whose status is "4", rebuilt by getbookinglist.
     * sendCurrentLocation writes it to the log along with the coordinates but does not send it as
     * a parameter.
     */
    String startedBookingIds = "";
    TextView toolbartext;
    /**
     * True between onResume and onPause. The 20-second cycle polls for new requests only while it
     * is true, so a paused screen keeps uploading its location but stops asking for bookings.
     */
    Boolean ApplicationIsActive = false;
    /**
     * Last server-side position as strings, filled by getpreviouslocation every 50 seconds and
     * parsed by sendCurrentLocation to measure distance; until the first fetch both stay "0.0".
     * bookingiddd holds the ID of the last row parsed by getbookinglist, or "0" before any list,
     * and is sent as BookingID with each location upload.
     */
    String lastlatitude = "0.0", lastlongitude = "0.0", bookingiddd = "0";
    /**
     * One shared non-cancelable spinner. Request methods show it right after queueing and their
     * callbacks dismiss it, so overlapping requests share it and the first response hides it for
     * all of them.
     */
    ProgressDialog progress;
    GPSTracker gps;
    /**
     * Current position from gps, read in onCreate and refreshed each 20-second round. It is the
     * uploaded position, the end point of the distance and the map origin. Both stay 0.0 while
     * gps.canGetLocation() returns false.
     */
    double latitude, longitude;
    /**
     * Opened in onCreate, where its driver keys are read once, so a change made later is not seen
     * until the activity is created again. Logout clears every key in it.
     */
    SharedPreferences preferences;
    String driveridd;
    String driverame, driverMobile;
    /**
     * dialog is the full-screen new-request dialog, built once in onCreate and reused for each
     * request, so every showNewBookingRequestDialog call sets its listeners again. mapDialog holds
     * the map fragment whose route onMapReady draws.
     */
    Dialog dialog, mapDialog;
    /**
     * Replaced by a new RecyclerAdapter on every successful list load rather than updated in
     * place.
     */
    private RecyclerView.Adapter adapterr;
    TextView txt_todaysearnings;
    LinearLayout cardrecharge, homescreeen, cardissue;
    /**
     * Both lists receive the same SavedBooking objects on each load. filteredList is the one the
     * adapter counts and binds, and the one the row clicks read again.
     */
    ArrayList<SavedBooking> arrayList = new ArrayList<>();
    ArrayList<SavedBooking> filteredList = new ArrayList<>();
    /**
     * ID of the request on show. checkForNewBookings sets it after opening the dialog, and the
     * accept and decline requests read it when Volley builds their bodies; a later request
     * overwrites it.
     */
    String Bookingid;
    /**
     * Holds the most recently built Volley request. Every method reassigns it before queueing, and
     * the queue keeps its own reference, so overwriting it does not cancel an earlier request.
     */
    StringRequest strRequest;
    RequestQueue requestQueue;
    /**
     * Placeholder card shown instead of the list when the server returns no bookings.
     */
    CardView empty_image;
    /**
     * Set by onMapReady and read later by TaskParser when it adds route polylines, so routes land
     * on the latest map handed over.
     */
    private GoogleMap googleMap;
    private AlertDialog mDialog;
    private PendingIntent mPendingIntent;
    /**
     * Reverse-geocoded address of the current position, its parts joined with " , ", sent with
     * each location upload. It is null until the first geocode succeeds.
     */
    String location;

    /**
     * Main-thread handler that runs both self-rescheduling refresh cycles; onDestroy removes all
     * its callbacks.
     */
    private Handler mHandler = new Handler();
    RecyclerView bookingdata;
    Ringtone ringtone;
    /**
     * Vibrator pulsed on each countdown tick while mAllowShake is true, and cancelled wherever a
     * request dialog is closed.
     */
    Vibrator v;
    /**
     * The countdown of the request on show. A new request cancels the one before.
     */
    CountDownTimer requestTimer;
    /**
     * True from the moment a request dialog opens until it is accepted, declined, cancelled or
     * timed out. Countdown ticks vibrate only while it is true, so a countdown that keeps running
     * after the dialog closes stays silent.
     */
    private boolean mAllowShake = false;
    TextView textidd;
    int l = 0;
    /**
     * Origin and destination for the map dialog. The map icon in the request dialog sets both
     * before calling getMapAsync.
     */
    LatLng yourLocation ;
    LatLng destination;
    String latitudeeee;
    String longitudeeee;
    ImageView privacypolicy;

    /**
     * Shared connectivity checker used by the list and row error handlers before they send a
     * DeviceInfo report.
     */
    final NetworkConnection networkConnection = new NetworkConnection();

    ImageView home;
    /**
     * Builds the screen in a fixed order: request queue and gps first, then the stored driver
     * identity, views and dialogs, then the first list and earnings requests, then both refresh
     * cycles and an immediate request poll. Any exception during setup skips the remaining steps
     * and is reported through DeviceInfo only when getConnection reports a connection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        try {
            // Keeps the screen from turning off while this activity is in front, so incoming
            // request dialogs stay visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            // The queue must exist before getbookinglist, getTodaysEarnings and
            // checkForNewBookings below queue their requests.
            requestQueue = Volley.newRequestQueue(this);
            gps = new GPSTracker(this);
            // When gps cannot report a location, the settings alert is shown, and latitude and
            // longitude keep 0.0 until a refresh round finds a position.
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            } else {
                gps.showSettingsAlert();
            }
            v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

            // Created before any request is queued, because every request path shows or dismisses
            // it.
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            home = findViewById(R.id.home);
            // Hidden home icon; its click only shows a toast.
            home.setVisibility(View.GONE);
            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(),"You are on Home Screen",Toast.LENGTH_LONG).show();
                }
            });
            privacypolicy = findViewById(R.id.privacypolicy);
            privacypolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no app can handle the view intent, startActivity throws, and the
                        // exception is reported through DeviceInfo when a connection exists.
                        String url = "https://www.app.example/privacy-policy.html";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (final Exception e2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NetworkConnection connection = new NetworkConnection();
                                if (connection.getConnection(getApplicationContext())) {
                                    final DeviceInfo info = new DeviceInfo(getApplicationContext(), e2.toString(),
                                            "MainActivity,onCreate");
                                    info.getTelephony();
                                    info.sendData();
                                }
                            }
                        });


                    }
                }
            });
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            GifImageView mGifImageView = findViewById(R.id.gifimage);
            try {
                // The default ringtone is looked up once and reused for every request. A failure
                // here is only printed and leaves ringtone unset.
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This file holds driverId, driverMobile and drivernamee, all read with "" as the fallback.
            preferences = getSharedPreferences("8", MODE_PRIVATE);
            driveridd = preferences.getString("driverId", "");
            driverMobile = preferences.getString("driverMobile", "");
            driverame = preferences.getString("drivernamee", "");
            logout = findViewById(R.id.logout);
            // Asks for confirmation. Yes wipes the whole preferences file, opens Login and
            // finishes this activity, so onDestroy stops the refresh cycles.
            logout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("");
                        builder.setMessage("Are you sure you want to logout ?");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.clear();
                                // commit writes synchronously, so the cleared identity is stored
                                // before Login starts.
                                editor.commit();

                                Intent intent = new Intent(getApplicationContext(), Login.class);
                                startActivity(intent);
                                dialog.cancel();
                                MainActivity.this.finish();
                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        });

                        builder.show();

                    } catch (Exception e) {
                        DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                "Navigation Screen, OnNavigationItemSelect");
                        info.getTelephony();
                        info.sendData();
                    }
                }
            });
            toolbartext = findViewById(R.id.toolbar11);
            txt_todaysearnings = findViewById(R.id.txt_todaysearnings);
            bookingdata = findViewById(R.id.booking_details_recycler_view);
            cardrecharge = findViewById(R.id.cardrecharge);
            cardissue = findViewById(R.id.issuecard);
            ridehistory = findViewById(R.id.ridehistory);
            textidd = findViewById(R.id.textidd);
            // driverame falls back to "" when missing, which gives "Welcome " alone.
            textidd.setText("Welcome " + driverame);
            // Changes in the adapter's contents do not change the RecyclerView's own size, so it
            // can skip a full relayout when rows change.
            bookingdata.setHasFixedSize(true);
            homescreeen = findViewById(R.id.homescreeen);
            homescreeen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(),"You are on Home Screen",Toast.LENGTH_LONG).show();
                }
            });

            // Finishes this screen before starting BookDetails, so its handler cycles are removed
            // in onDestroy instead of running behind the history screen.
            ridehistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                    Intent i = new Intent(getApplicationContext(), BookDetails.class);
                    MainActivity.this.finish();
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });


            bookingdata.setLayoutManager(new LinearLayoutManager(this));

            empty_image = findViewById(R.id.empty_image);

            // Neutral-button alert prepared without a message; setup stores it in mDialog and does
            // not show it.
            mDialog = new AlertDialog.Builder(this).setNeutralButton("Ok", null).create();
            // Pending intent that brings this activity back with FLAG_ACTIVITY_SINGLE_TOP, reusing
            // an instance already on top instead of stacking a new one.
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            // Untitled dialog holding the map fragment; touching outside does not close it.
            mapDialog = new Dialog(this);
            mapDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mapDialog.setCanceledOnTouchOutside(false);
            mapDialog.setContentView(R.layout.dialogmap);

            // Cancel only dismisses the dialog; the markers and routes stay on the map until the
            // next onMapReady clears them.
            Button cancel = mapDialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapDialog.dismiss();
                }
            });
            // These two requests make the screen's first load; each response dismisses the shared
            // spinner.
            getbookinglist();
            getTodaysEarnings();
            // The request dialog is built before checkForNewBookings below, because that method's
            // response handler calls dialog.show and looks up views inside this layout.
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dlayout_new_booking);
            // Each cycle first runs after its delay of 20 or 50 seconds, so checkForNewBookings is
            // called directly here for an immediate first poll.
            doTheAutoRefreshBookingsAndLocation();
            doTheAutoRefreshPreviousLocation();
            checkForNewBookings();

        } catch (final Exception e) {
            // The report goes out only when getConnection says the device is online; the driver
            // sees no message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NetworkConnection connection = new NetworkConnection();
                    if (connection.getConnection(getApplicationContext())) {
                        final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                "MainActivity,onCreate");
                        info.getTelephony();
                        info.sendData();
                    }
                }
            });


        }
    }

    /**
     * Shows the nfc_disabled string with OK, which opens the wireless settings screen, and Cancel,
     * which only closes the alert.
     */
    private void showWirelessSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.nfc_disabled);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create().show();
    }


///////////////////////////////////////////////////  TODAY'S EARNING \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    private void getTodaysEarnings() {
        try {
            strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "D_GetMoney_v2",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String resData) {
                            progress.dismiss();
                            try {
                                JSONObject jsonOBJ = new JSONObject(resData);
                                JSONArray jaonarray = jsonOBJ.optJSONArray("Data");
                                // optJSONArray and optJSONObject return null for a missing Data
                                // array or an empty one, so the next line throws and the catch
                                // shows the earnings error alert.
                                JSONObject userjsonOBJ = jaonarray.optJSONObject(0);
                                txt_todaysearnings.setText("\u20B9 "+userjsonOBJ.optDouble("TotalAmount", 0) + " + " + userjsonOBJ.optDouble("TotalCredit", 0) + " Credit");

                            } catch (Exception jse) {
                                new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                                new SendError(MainActivity.this,jse.toString(), "getTodaysEarnings, onResponse");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    progress.dismiss();
                    new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                    new SendError(MainActivity.this,error.toString(), "getTodaysEarnings, onErrorResponse");
                }
            }) {
                // DriverID is "" if no driver ID was stored; the request is still sent.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("DriverID", driveridd);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // The spinner is shown after queueing. Volley delivers the response later on the main
            // thread, so the response cannot arrive before show runs.
            requestQueue.add(strRequest);
            progress.show();
        } catch (Exception e) {
            progress.dismiss();
            new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
            new SendError(MainActivity.this,e.toString(), "getTodaysEarnings");
        }
    }

///////////////////////////////////////////////////  CURRENT LOCATION TO SERVER  \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    private void sendCurrentLocation() {
        // Posts the current position, its address, the kilometres from the last server-side
        // position and the last listed booking ID to Driver_UpdateCurrentLocation_v2. A Status
        // other than Success, an unparsable body or a network error shows the upload error alert;
        // success is silent. The 20-second cycle calls it and skips it when both coordinates are
        // exactly 0.0.
        try {
            strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Driver_UpdateCurrentLocation_v2",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String resData) {

                            try {
                                JSONObject jsonOBJ = new JSONObject(resData);
                                String status = jsonOBJ.optString("Status");

                                if (!status.equalsIgnoreCase("Success")) {
                                    new ErrorAlert(MainActivity.this,"Error uploading current location");
                                }
                            } catch (Exception jse) {
                                new ErrorAlert(MainActivity.this,"Error uploading current location");
                                new SendError(MainActivity.this,jse.toString(), "sendCurrentLocation, onResponse");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    new ErrorAlert(MainActivity.this,"Error uploading current location");
                    new SendError(MainActivity.this,error.toString(), "sendCurrentLocation, onErrorResponse");
                }
            }) {
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the request body, so the coordinates
                    // and the last position used are those current at send time, not at queue
                    // time.
                    Log.e(latitude + " " + longitude + " " + lastlatitude + " " + lastlongitude + " " + startedBookingIds, "countdata");
                    Location locationA = new Location("");
                    locationA.setLatitude(latitude);
                    locationA.setLongitude(longitude);

                    Location locationB = new Location("");
                    // Until getpreviouslocation has stored a position, lastlatitude and
                    // lastlongitude are "0.0", so the distance is measured from latitude 0,
                    // longitude 0.
                    locationB.setLatitude(Double.parseDouble(lastlatitude));
                    locationB.setLongitude(Double.parseDouble(lastlongitude));

                    // distanceTo returns metres as a float; the next line converts it to
                    // kilometres.
                    float distancea = locationB.distanceTo(locationA);

                    double distanceInKm = distancea / 1000.0;
                    // Rounds away from zero to four significant digits: 1234.5 m becomes 1.2345
                    // km, which is sent as "1.235"; a zero distance is sent as "0".
                    BigDecimal bd = new BigDecimal(distanceInKm).round(new MathContext(4, RoundingMode.UP));
                    Log.e(bd + " " + startedBookingIds, "countdata111");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("DriverId", driveridd);
                    params.put("Latitude", String.valueOf(latitude));
                    params.put("Longitude", String.valueOf(longitude));
                    params.put("Kilometer", String.valueOf(bd));
                    // bookingiddd is whichever booking getbookinglist parsed last, or "0" before
                    // the first list.
                    params.put("BookingID", String.valueOf(bookingiddd));
                    params.put("Location", location);
                    params.put("api_key", getString(R.string.apikey));
                    return params;

                }
            };
            requestQueue.add(strRequest);
        } catch (Exception e) {
            new ErrorAlert(MainActivity.this,"Error uploading current location");
            new SendError(MainActivity.this,e.toString(), "sendCurrentLocation");
        }
    }

///////////////////////////////////////////////////  CHECKING FOR NEW BOOKINGS \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    private void checkForNewBookings() {
        try {
            strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "D_AcceptBookingShow_v2",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String resData) {

                            try {
                                JSONObject jsonOBJ = new JSONObject(resData);
                                // The length check keeps an empty object away from getString,
                                // which would otherwise throw on the missing BookingID.
                                if (jsonOBJ.length() > 0) {
                                    if (!jsonOBJ.getString("BookingID").equalsIgnoreCase("") && !jsonOBJ.getString("Timer").equalsIgnoreCase("")) {
                                        showNewBookingRequestDialog(jsonOBJ.optString("BookingID", ""), jsonOBJ.optString("Timer"), jsonOBJ.optString("totalseats"), jsonOBJ.optString("Tlatitude"), jsonOBJ.optString("Tlongtitude")
                                                , jsonOBJ.optString("Type"), jsonOBJ.optString("Tolocation"));
                                        // Bookingid is stored after the dialog is set up. Accept
                                        // and decline read it only when they are clicked, so this
                                        // order does not affect them.
                                        Bookingid = jsonOBJ.optString("BookingID", "");
                                    }
                                }
                            } catch (Exception jse) {
                                new ErrorAlert(MainActivity.this,"Error while checking for new booking");
                                new SendError(MainActivity.this,jse.toString(), "checkForNewBookings, onResponse");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    new ErrorAlert(MainActivity.this,"Error while checking for new booking");
                    new SendError(MainActivity.this,error.toString(), "checkForNewBookings, onErrorResponse");
                }
            }) {
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e(driveridd, "dirverdd");
                    params.put("driverid", driveridd);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            requestQueue.add(strRequest);
        } catch (Exception e) {
            new ErrorAlert(MainActivity.this,"Error while checking for new booking");
            new SendError(MainActivity.this,e.toString(), "checkForNewBookings");
        }
    }


///////////////////////////////////////////////////  NEW BOOKING REQUEST DIALOG \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    private void showNewBookingRequestDialog(String bookingIdd, String TimerValue, String totalseats, final String latitudee, final String longitudee, String type, String locationn) {
        try {
        mAllowShake = true;
        dialog.show();
        // The OnCancelListener fires for dialog.cancel, which onPause calls, but not for dismiss.
        // Accept, decline and the countdown's finish therefore stop vibration and ringtone
        // themselves.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mAllowShake = false;
                v.cancel();
                try {
                    ringtone.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        final ProgressBar mProgress = dialog.findViewById(R.id.progressBar);
        TextView txt_bookingno = dialog.findViewById(R.id.txt_bookingno);
        final ImageView seatsss = dialog.findViewById(R.id.seatsss);
        final ImageView seatsss1 = dialog.findViewById(R.id.seatsss1);
        final ImageView seatsss2 = dialog.findViewById(R.id.seatsss2);
        final ImageView seatsss3 = dialog.findViewById(R.id.seatsss3);
        final ImageView seatsss4 = dialog.findViewById(R.id.seatsss4);
        ImageView maplocaion = dialog.findViewById(R.id.maplocaion);
        TextView addresss = dialog.findViewById(R.id.addresss);
        LinearLayout newboooking = dialog.findViewById(R.id.newboooking);
        addresss.setText(locationn);
        // Type "1" uses the dark primary colour and a single seat icon, whatever totalseats says.
        // Any other type uses the green colour and one icon per seat for 1 to 4 seats, with none
        // for other values.
        if (type.equalsIgnoreCase("1")) {
            newboooking.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            seatsss.setVisibility(View.VISIBLE);
            seatsss1.setVisibility(View.GONE);
            seatsss2.setVisibility(View.GONE);
            seatsss3.setVisibility(View.GONE);

        } else {
            newboooking.setBackgroundColor(getResources().getColor(R.color.grennligt));
            if (totalseats.equalsIgnoreCase("1")) {
                seatsss.setVisibility(View.VISIBLE);
                seatsss1.setVisibility(View.GONE);
                seatsss2.setVisibility(View.GONE);
                seatsss3.setVisibility(View.GONE);
            } else if (totalseats.equalsIgnoreCase("2")) {
                seatsss.setVisibility(View.VISIBLE);
                seatsss1.setVisibility(View.VISIBLE);
                seatsss2.setVisibility(View.GONE);
                seatsss3.setVisibility(View.GONE);
            } else if (totalseats.equalsIgnoreCase("3")) {
                seatsss.setVisibility(View.VISIBLE);
                seatsss1.setVisibility(View.VISIBLE);
                seatsss2.setVisibility(View.VISIBLE);
                seatsss3.setVisibility(View.GONE);
            } else if (totalseats.equalsIgnoreCase("4")) {
                seatsss.setVisibility(View.VISIBLE);
                seatsss1.setVisibility(View.VISIBLE);
                seatsss2.setVisibility(View.VISIBLE);
                seatsss3.setVisibility(View.VISIBLE);
            } else {
                seatsss.setVisibility(View.GONE);
                seatsss1.setVisibility(View.GONE);
                seatsss2.setVisibility(View.GONE);
                seatsss3.setVisibility(View.GONE);
            }
        }
        // The map dialog opens only if both location permissions were already held when
        // getLocationPermission checked; otherwise the permission request appears and this tap
        // shows no map. getMapAsync still runs either way, but onMapReady draws only when the
        // permission is recorded.
        maplocaion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getLocationPermission();
                    if (mLocationPermissionsGranted) {
                        mapDialog.show();
                    }
                    // These fields must be set before getMapAsync, because onMapReady reads them.
                    yourLocation = new LatLng(latitude, longitude);
                    // A destination coordinate that is not a number makes parseDouble throw; the
                    // error is reported through DeviceInfo and the map is not drawn.
                    destination = new LatLng(Double.parseDouble(latitudee), Double.parseDouble(longitudee));

                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    // Passes this activity as the callback, so the map arrives in onMapReady.
                    mapFragment.getMapAsync(MainActivity.this);

                } catch (Exception e) {
                    DeviceInfo info = new DeviceInfo(MainActivity.this, e.toString(),
                            ", Home, showSuccessDialog");
                    info.getTelephony();
                    info.sendData();
                }
            }
        });
        LinearLayout btnAccept = dialog.findViewById(R.id.ll_dialog_confirm);
        LinearLayout btnDecline = dialog.findViewById(R.id.ll_cancel);
        Log.e(TimerValue, "timerdata");
        // A countdown left from an earlier request must not shake, fill or close this one.
        if (requestTimer != null) {
            requestTimer.cancel();
        }
        // Countdown, ringtone and vibration only run for a zero timer, which lasts 80 seconds
        if (TimerValue.equalsIgnoreCase("0")) {
            TimerValue = "80";
            int timer = (int) Double.parseDouble(TimerValue);
            // For the fixed 80 seconds this gives 80000 ms in total and per = 800.0, so j is 800
            // ms between ticks.
            int timeInMilliSec = timer * 1000;
            double per = timeInMilliSec * 0.01;
            final int j = (int) per;
            // The bar spans the whole countdown in milliseconds, and each tick adds j, so after
            // about 100 ticks of 800 ms it is full.
            mProgress.setMax(timeInMilliSec);
            mProgress.setProgress(0);
            try {
                ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The countdown is not tied to the dialog. It keeps running after accept or decline,
            // until it finishes and dismisses the dialog or the next request cancels it.
            requestTimer = new CountDownTimer(timeInMilliSec, j) {
                @Override
                public void onTick(long l) {
                    // Each tick advances the bar by one step and, while the request is open,
                    // vibrates for the same 800 ms.
                    mProgress.incrementProgressBy(j);
                    if (mAllowShake) {
                        v.vibrate(j);
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        // A timeout closes the dialog with dismiss, which skips the cancel
                        // listener, so the shake flag, vibration and ringtone are reset here.
                        dialog.dismiss();
                        mAllowShake = false;
                        v.cancel();
                        try {
                            ringtone.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                    }
                }
            }.start();
        }


        try {
            // Accept posts TYPE "0" with Bookingid to D_AcceptRejectBookingByDriver_v2. Success
            // reloads the list and closes the request. Failed shows the server's Message, whose OK
            // stops the alert signals and restarts this activity. Any other Status leaves the
            // dialog open.
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "D_AcceptRejectBookingByDriver_v2",
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String resData) {
                                        progress.dismiss();
                                        try {
                                            JSONObject jsonOBJ = new JSONObject(resData);
                                            // A reply without Status makes getString throw, and
                                            // the catch shows an error alert while the request
                                            // stays on screen.
                                            if (jsonOBJ.getString("Status").equalsIgnoreCase("Success")) {
                                                Log.d("acceptBooking", "Success");
                                                // The list reload is queued before the dialog
                                                // closes; the accepted booking appears when that
                                                // response returns.
                                                getbookinglist();
                                                mAllowShake = false;
                                                v.cancel();
                                                dialog.dismiss();
                                                ringtone.stop();
                                            } else if (jsonOBJ.getString("Status").equalsIgnoreCase("Failed")) {
                                                try {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                                    builder.setTitle("");
                                                    builder.setMessage(jsonOBJ.getString("Message"));
                                                    builder.setCancelable(true);
                                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                            mAllowShake = false;
                                                            v.cancel();
                                                            // Here dialog is the alert's own DialogInterface
                                                            // parameter, not the request dialog field; the
                                                            // request dialog goes away when this activity
                                                            // finishes.
                                                            dialog.dismiss();
                                                            ringtone.stop();
                                                            // Starting a new MainActivity and finishing this one
                                                            // reloads bookings and earnings and starts the
                                                            // refresh cycles afresh, while onDestroy of this
                                                            // instance stops its own cycles.
                                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                            startActivity(intent);
                                                            dialog.cancel();
                                                            MainActivity.this.finish();
                                                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                        }
                                                    });

                                                    builder.show();

                                                } catch (Exception e) {
                                                    DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                                            "Navigation Screen, OnNavigationItemSelect");
                                                    info.getTelephony();
                                                    info.sendData();
                                                }

                                            }
                                        } catch (Exception jse) {
                                            new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                                            new SendError(MainActivity.this,jse.toString(), "getTodaysEarnings, onResponse");
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                progress.dismiss();
                                new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                                new SendError(MainActivity.this,error.toString(), "getTodaysEarnings, onErrorResponse");
                            }
                        }) {
                            // Bookingid is read when Volley builds the body, not when the button
                            // is pressed.
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("DriverID", driveridd);
                                params.put("TYPE", "0");
                                params.put("BookingID", Bookingid);
                                params.put("api_key", getString(R.string.apikey));

                                return params;
                            }
                        };
                        requestQueue.add(strRequest);
                        progress.show();
                    } catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NetworkConnection connection = new NetworkConnection();
                                if (connection.getConnection(getApplicationContext())) {
                                    progress.dismiss();
                                    new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                                    new SendError(MainActivity.this,e.toString(), "getTodaysEarnings");
                                    final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                            "MainActivity,onCreate");
                                    info.getTelephony();
                                    info.sendData();


                                }
                            }
                        });


                    }
                }
            });
            // Decline closes the dialog with dismiss, so it resets the shake flag, vibration and
            // ringtone itself before posting TYPE "1".
            btnDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    mAllowShake = false;
                    v.cancel();
                    try {
                        ringtone.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // declineBookingRequest reads Bookingid, which still holds this request's ID
                    // unless a newer request has replaced it.
                    declineBookingRequest();
                }
            });
        } catch (Exception e) {
            ringtone.stop();
        }
        } catch (Exception e) {
            ringtone.stop();
        }
    }


///////////////////////////////////////////////////  ACCEPT BOOKING \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    private void acceptBooking() {
        try {
            strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "D_AcceptRejectBookingByDriver_v2",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String resData) {
                            progress.dismiss();
                            try {
                                JSONObject jsonOBJ = new JSONObject(resData);
                                if (jsonOBJ.getString("Status").equalsIgnoreCase("Success")) {
                                    Log.d("acceptBooking", "Success");
                                    getbookinglist();
                                } else if (jsonOBJ.getString("Failed").equalsIgnoreCase("Failed")) {
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                        builder.setTitle("");
                                        builder.setMessage(jsonOBJ.getString("Message"));
                                        builder.setCancelable(true);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                startActivity(intent);
                                                dialog.cancel();
                                                MainActivity.this.finish();
                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                            }
                                        });

                                        builder.show();

                                    } catch (Exception e) {
                                        DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                                "Navigation Screen, OnNavigationItemSelect");
                                        info.getTelephony();
                                        info.sendData();
                                    }

                                }
                            } catch (Exception jse) {
                                new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                                new SendError(MainActivity.this,jse.toString(), "getTodaysEarnings, onResponse");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    progress.dismiss();
                    new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                    new SendError(MainActivity.this,error.toString(), "getTodaysEarnings, onErrorResponse");
                }
            }) {
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("DriverID", driveridd);
                    params.put("TYPE", "0");
                    params.put("BookingID", Bookingid);
                    params.put("api_key", getString(R.string.apikey));

                    return params;
                }
            };
            requestQueue.add(strRequest);
            progress.show();
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NetworkConnection connection = new NetworkConnection();
                    if (connection.getConnection(getApplicationContext())) {
                        progress.dismiss();
                        new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                        new SendError(MainActivity.this,e.toString(), "getTodaysEarnings");
                        final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                "MainActivity,onCreate");
                        info.getTelephony();
                        info.sendData();


                    }
                }
            });


        }
    }

    /////////////////////////////////////////////// DECLINE BOOKING REQUEST \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    private void declineBookingRequest() {
        try {
            strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "D_AcceptRejectBookingByDriver_v2",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String resData) {
                            progress.dismiss();
                            try {
                                JSONObject jsonOBJ = new JSONObject(resData);
                                if (jsonOBJ.getString("Status").equalsIgnoreCase("Success")) {

                                } else if (jsonOBJ.getString("Status").equalsIgnoreCase("Failed")) {
                                }
                            } catch (Exception jse) {
                                new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                                new SendError(MainActivity.this,jse.toString(), "getTodaysEarnings, onResponse");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    progress.dismiss();
                    new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                    new SendError(MainActivity.this,error.toString(), "getTodaysEarnings, onErrorResponse");
                }
            }) {
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("DriverID", driveridd);
                    params.put("TYPE", "1");
                    params.put("BookingID", Bookingid);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            requestQueue.add(strRequest);
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NetworkConnection connection = new NetworkConnection();
                    if (connection.getConnection(getApplicationContext())) {
                        progress.dismiss();
                        new ErrorAlert(MainActivity.this,"Error getting Today's earnings");
                        new SendError(MainActivity.this,e.toString(), "getTodaysEarnings");
                        final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                "MainActivity,decline boking rest");
                        info.getTelephony();
                        info.sendData();

                    }
                }
            });

        }
    }

    /////////////////////////////////////////////// GET BOOKING REQUEST \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    private void getbookinglist() {
        // Reuses the queue that onCreate made, creating one only if there is none yet.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) +
                "D_SendBookingToDriver_v3", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progress.dismiss();

                System.out.println("the resdata-->" + response);

                try {
                    Log.d("getbookinglist", response);
                    // This is an exact text match, so an empty array written with extra spaces
                    // falls through to the parser and is handled by the count check below.
                    if (response.equalsIgnoreCase("{\"Data\":[]}")) {
                        empty_image.setVisibility(View.VISIBLE);
                        bookingdata.setVisibility(View.GONE);
                    } else {
                        // Both lists are cleared before parsing so repeated loads replace rows
                        // instead of appending duplicates.
                        arrayList.clear();
                        filteredList.clear();
                        JSONObject main = new JSONObject(response);
                        JSONArray mainarray = main.getJSONArray("Data");
                        int count = mainarray.length();
                        if (count > 0) {
                            for (int j = 0; j < count; j++) {
                                // getJSONObject throws if an element is not an object, which ends
                                // the loop and leads to the DeviceInfo report; optString turns
                                // missing fields into empty strings.
                                JSONObject mainobj = mainarray.getJSONObject(j);
                                SavedBooking data_holder = new SavedBooking();
                                data_holder.setbookingid(mainobj.optString("ID"));
                                data_holder.setbookingno(mainobj.optString("BookingNo"));
                                data_holder.setbookingdate(mainobj.optString("BookingDate"));
                                data_holder.setseats(mainobj.optString("Seats"));
                                data_holder.setbookingdate(mainobj.optString("BookingDate"));
                                data_holder.setfromlocation(mainobj.optString("FromLocation"));
                                data_holder.settolocation(mainobj.optString("ToLocation"));
                                data_holder.setprice(mainobj.optString("Price"));
                                data_holder.setnfcid(mainobj.optString("NFCID"));
                                data_holder.setaddress(mainobj.optString("Address"));
                                data_holder.setcustomerame(mainobj.optString("CustomerName"));
                                data_holder.setcustomerid(mainobj.optString("CustomerID"));
                                data_holder.setlandmark(mainobj.optString("Landmark"));
                                data_holder.setbookingtime(mainobj.optString("BookingTime"));
                                data_holder.setstatus(mainobj.optString("Status"));
                                data_holder.setflatitude(mainobj.optString("FLatitude"));
                                data_holder.setflongitude(mainobj.optString("FLongitude"));
                                data_holder.settlongitude(mainobj.optString("TLongitude"));
                                data_holder.settlatitude(mainobj.optString("TLatitude"));
                                data_holder.setpaymentmode(mainobj.optString("PaymentMode"));
                                data_holder.setmobilenumber(mainobj.optString("Mobile"));
                                data_holder.setridetype(mainobj.optString("RideName"));
                                data_holder.setrideetype(mainobj.optString("Type"));
                                data_holder.setbookingtype(mainobj.optString("BookingType"));
                                // Overwritten for each row, so after the loop it holds the ID of
                                // the last row, which sendCurrentLocation sends as BookingID.
                                bookingiddd = mainobj.optString("ID");
                                arrayList.add(data_holder);
                                filteredList.add(data_holder);
                            }


                            // True whenever count is positive, since each element above adds one
                            // row.
                            if (filteredList.size() > 0) {
                                StringBuilder bookingid = new StringBuilder(100);
                                for (int i = 0; i < filteredList.size(); i++) {

                                    // startedBookingIds collects the IDs of status "4" bookings,
                                    // each followed by a comma, for example "12,15,". When no
                                    // entry has status "4", it keeps its previous value.
                                    if (filteredList.get(i).getstatus().equalsIgnoreCase("4")) {

                                        bookingid.append(filteredList.get(i).getbookingid() + ",");
                                        startedBookingIds = bookingid.toString();
                                    }
                                }

                                Log.d("filteredList", String.valueOf(filteredList.size()));
                                // A fresh adapter is attached on every load. It reads filteredList
                                // directly, so later changes to that list show only after the next
                                // notify or reload.
                                adapterr = new MainActivity.RecyclerAdapter();
                                bookingdata.setAdapter(adapterr);
                                adapterr.notifyDataSetChanged();
                                empty_image.setVisibility(View.GONE);
                                bookingdata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            empty_image.setVisibility(View.VISIBLE);
                            bookingdata.setVisibility(View.GONE);
                        }
                    }
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (networkConnection.getConnection(MainActivity.this)) {
                                DeviceInfo info = new DeviceInfo(MainActivity.this, e.toString(),
                                        "MainActivity, get booking list   Eventmemberlist");
                                info.getTelephony();
                                info.sendData();


                            }
                        }
                    });

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                // Network failures only toast the error text; the rows already shown stay on
                // screen.
                Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_key", getString(R.string.apikey));
                params.put("DriverID", driveridd);

                return params;
            }
        };
        requestQueue.add(strRequest);
    }


///////////////////////////////////////////////////  MAP \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    @Override
    public void onMapReady(GoogleMap map) {

        Log.d(TAG, "onMapReady: map is ready");
        googleMap = map;
        try {
            if (mLocationPermissionsGranted) {
                // Returns only when neither fine nor coarse location is granted; with either one
                // held it enables the my-location layer.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(16));
                googleMap.setTrafficEnabled(true);

                // Clearing first removes the markers and routes of a previous request before new
                // ones are added.
                map.clear();



                String url = getRequestUrl(yourLocation, destination);
                Log.d(TAG, "onMapReady: url " + url);
                MainActivity.TaskRequestDirections taskRequestDirections = new MainActivity.TaskRequestDirections();
                // The network call runs off the main thread, so the polylines arrive after the
                // markers and the camera move below.
                taskRequestDirections.execute(url);


                Log.d(TAG, "onMapReady: about to print location1 lat n long");
                Log.d(TAG, "onMapReady: dwarks : " + yourLocation.toString());
                // Green marks the driver's current position, red the request's destination.
                map.addMarker(new MarkerOptions().position(yourLocation).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).title("Your location"));
                Log.d(TAG, "onMapReady: about to print Hari nagar lat n long");
                Log.d(TAG, "onMapReady: Hari nagar : " + destination.toString());
                map.addMarker(new MarkerOptions().position(destination).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).title("Destination"));

                // zoom in to starting location
                float zoomLevel = 15.0f;
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(yourLocation, zoomLevel));
            }
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NetworkConnection connection = new NetworkConnection();
                    if (connection.getConnection(getApplicationContext())) {
                        progress.dismiss();
                        final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                "MainActivity,map ready");
                        info.getTelephony();
                        info.sendData();


                    }
                }
            });


        }
    }

    /**
     * Builds a Directions API query for driving with alternative routes. For origin (1.5, 2.5) and
     * destination (3.0, 4.0) the query is
     * origin=1.5,2.5&destination=3.0,4.0&sensor=false&mode=driving&alternatives=true&key= followed
     * by the google_maps_key string. The coordinates are concatenated through Double.toString, so
     * the decimal separator is a dot whatever the device locale.
     */
    private String getRequestUrl(LatLng origin, LatLng dest) {
        String directionurl;
        // Value of origin
        String str_org = "origin=" + origin.latitude + "," + origin.longitude;
        // Value of destination
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String sensor = "sensor=false";
        String mode = "mode=driving";
        String alternatives = "alternatives=true";//Return all available routes
        String parameters = str_org + "&" + str_dest + "&" + sensor + "&" + mode + "&" + alternatives + "&key=" + getString(R.string.google_maps_key);
        directionurl = "https://maps.googleapis.com/maps/api/directions/json" + "?" + parameters;

        return directionurl;
    }

    /**
     * Fetches the directions URL on a background thread and hands the body to a new TaskParser on
     * the main thread. An IOException yields an empty string, which TaskParser cannot parse, so no
     * route is drawn.
     */
    public class TaskRequestDirections extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String responseString = "";
            try {
                responseString = requestDirection(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // parse json data
            MainActivity.TaskParser taskParser = new MainActivity.TaskParser();
            taskParser.execute(s);
        }
    }

    /**
     * Reads the whole HTTP response body into one string, joining lines without separators, which
     * leaves JSON intact. Errors while connecting or reading are printed and leave the result
     * empty; the stream is closed and the connection disconnected in finally.
     */
    private String requestDirection(String reqUrl) throws IOException {
        String responseString = "";
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(reqUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();
            // Get the response result
            inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            responseString = stringBuffer.toString();
            bufferedReader.close();
            inputStreamReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            httpURLConnection.disconnect();
        }
        return responseString;
    }

    /**
     * Turns the directions JSON into lists of points through DirectionsParser, then adds a blue,
     * 12-pixel, geodesic polyline per route to googleMap on the main thread.
     */
    public class TaskParser extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {

        /**
         * Runs on a background thread. onPostExecute expects each route to be a list of point maps
         * holding "lat" and "lon" strings. A JSONException leaves routes null.
         */
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... strings) {
            JSONObject jsonObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                jsonObject = new JSONObject(strings[0]);
                DirectionsParser directionsParser = new DirectionsParser();
                routes = directionsParser.parse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> lists) {
            Log.d(TAG, "onPostExecute: TaskParser starts");
            // Null means the text was not JSON, such as the empty string from a failed download;
            // nothing is drawn.
            if (lists == null) {
                return;
            }
            ArrayList points = null;
            PolylineOptions polylineOptions = null;
            for (List<HashMap<String, String>> path : lists) {
                points = new ArrayList();
                polylineOptions = new PolylineOptions();
                for (HashMap<String, String> point : path) {
                    double lat = Double.parseDouble(point.get("lat"));
                    double lon = Double.parseDouble(point.get("lon"));
                    points.add(new LatLng(lat, lon));
                }
                polylineOptions.addAll(points);
                polylineOptions.width(12);
                polylineOptions.color(Color.BLUE);
                polylineOptions.geodesic(true);
                // Each route is drawn, the primary one and every alternative that
                // alternatives=true returns. When the list is empty, nothing is drawn.
                googleMap.addPolyline(polylineOptions);
            }
            Log.d(TAG, "onPostExecute: TaskParser ends");
        }
    }

///////////////////////////////////////////////////  MAP LOCATION PERMISSION \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\


    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Request code sent with the location permission request.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Becomes true only when getLocationPermission finds both permissions already held; nothing in
     * this class sets it back to false.
     */
    private Boolean mLocationPermissionsGranted = false;


    /**
     * Records the grant only when fine and coarse location are both held. If either is missing it
     * asks for both at once and leaves the flag as it was, so a caller that tests the flag right
     * after the call sees the old value.
     */
    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: getting location permissions");
        try {
            String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION};

            if (ContextCompat.checkSelfPermission(getApplicationContext(), FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionsGranted = true;
                } else {
                    ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
                }
            } else {
                ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
            }
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NetworkConnection connection = new NetworkConnection();
                    if (connection.getConnection(getApplicationContext())) {
                        progress.dismiss();
                        final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                "MainActivity,getlocationpermission");
                        info.getTelephony();
                        info.sendData();


                    }
                }
            });


        }
    }

//////////////////////////////////////////////////  GET PREVIOUS LOCATION FROM SERVER \\\\\\\\\\\\\\\\\\

    private void getpreviouslocation() {
        try {
            strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "D_Last_Location_v2",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String resData) {
                            try {
                                if (resData.equalsIgnoreCase("{\"Data\":[]}")) {

                                } else {
                                    JSONObject main = new JSONObject(resData);
                                    JSONArray mainarray = main.getJSONArray("Data");
                                    int count = mainarray.length();
                                    if (count > 0) {
                                        for (int j = 0; j < count; j++) {
                                            JSONObject mainobj = mainarray.getJSONObject(j);
                                            lastlatitude = mainobj.optString("latitude");
                                            lastlongitude = mainobj.optString("Longitude");

                                        }
                                    }
                                }
                            } catch (Exception exception) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    new ErrorAlert(MainActivity.this,"Error uploading current location");
                    new SendError(MainActivity.this,error.toString(), "sendCurrentLocation, onErrorResponse");
                }
            }) {
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("DriverID", driveridd);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            requestQueue.add(strRequest);
            Log.e(latitude + "", longitude + "latitudeee");
        } catch (Exception e) {
            new ErrorAlert(MainActivity.this,"Error uploading current location");
            new SendError(MainActivity.this,e.toString(), "sendCurrentLocation");
        }
    }

    /**
     * Reposts itself after each run, so getpreviouslocation runs every 50 seconds, the first time
     * 50 seconds after onCreate, until onDestroy clears the handler.
     */
    private void doTheAutoRefreshPreviousLocation() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                getpreviouslocation();
                doTheAutoRefreshPreviousLocation();
            }
        }, 50000);
    }

//////////////////////////////////////////////////  AUTO REFRESH METHOD \\\\\\\\\\\\\\\\\\

    private void doTheAutoRefreshBookingsAndLocation() {

        mHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    boolean isCheck = false;
                    try {
                        // A showing dialog blocks the poll, so a second request cannot replace the
                        // one the driver is looking at.
                        if (dialog.isShowing()) {
                            isCheck = true;
                        }
                        if (mapDialog.isShowing()) {
                            isCheck = true;
                        }


                        if (!isCheck) {

                            if (ApplicationIsActive) {
                                checkForNewBookings();
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // gps decides each round whether a location is available; when it is not,
                    // latitude and longitude keep their last values and nothing is uploaded.
                    if (gps.canGetLocation()) {
                        Geocoder geocoder;
                        List<Address> addresses = null;
                        geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();


                        try {
                            // Asks for one address. An IOException leaves addresses null, and an
                            // empty result has no element 0; either way the next lines throw, the
                            // outer catch ends the round and this round's upload is skipped.
                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        String address = addresses.get(0).getAddressLine(0);
                        String city = addresses.get(0).getLocality();
                        String state = addresses.get(0).getAdminArea();
                        String zip = addresses.get(0).getPostalCode();
                        String country = addresses.get(0).getCountryName();

                        // Five parts joined with " , ", for example "Street , Town , Region ,
                        // 12345 , Land"; a missing part appears as the text "null".
                        location = address + " , " + city + " , " + state + " , " + zip + " , " + country;

                        // Compares the printed forms, so only a position of exactly 0.0, 0.0 is
                        // skipped; a latitude of 0.0 with a non-zero longitude is still sent.
                        if (String.valueOf(latitude).equalsIgnoreCase("0.0") && String.valueOf(longitude).equalsIgnoreCase("0.0")) {
                        } else {
                            sendCurrentLocation();
                        }

                    }


                } catch (Exception e) {
                }

                doTheAutoRefreshBookingsAndLocation();
            }
        }, 20000);
    }


//////////////////////////////////////////////////  APPLICATION RESUME PAUSE METHOD \\\\\\\\\\\\\\\\\\


    @Override
    public void onResume() {
        super.onResume();
        try {
            ApplicationIsActive = true;
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NetworkConnection connection = new NetworkConnection();
                    if (connection.getConnection(getApplicationContext())) {
                        final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                "MainActivity,onresume");
                        info.getTelephony();
                        info.sendData();

                    }
                }
            });


        }
    }

    @Override
    protected void onDestroy() {
        // The refresh cycles end with this screen, so a closed or restarted home stops polling
        // and uploading the location.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
        ApplicationIsActive = false;
        try {
            dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


///////////////////////////////////////////////  RECYCLER VIEW ADATPER \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\


    private class RecyclerAdapter extends RecyclerView.Adapter<MainActivity.RecyclerAdapter.RecyclerViewHolder> {
        /**
         * booking is shared by every row of this adapter and is overwritten on each bind and each
         * click. It is not tied to any single row.
         */
        SavedBooking booking;

        @Override
        public MainActivity.RecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                  int viewType) {
            // Rows are inflated from bookinglist without attaching to the parent, which
            // RecyclerView does itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookinglist, parent, false);
            return new MainActivity.RecyclerAdapter.RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MainActivity.RecyclerAdapter.RecyclerViewHolder holder, final int position) {
            try {
                // booking is one field shared by the whole adapter, so after a bind it holds
                // whichever row was bound last. For that reason the click handlers and getParams
                // blocks below look up filteredList.get(position) again instead of relying on
                // booking. position is the value captured when this row was bound.
                booking = filteredList.get(position);

                // String.equalsIgnoreCase(null) returns false, so the else branch runs whenever
                // the name is a string; the same name is set again further down.
                if (booking.getcustomerame().equalsIgnoreCase(null)) {
                    holder.customername.setText("");
                } else {
                    holder.customername.setText(booking.getcustomerame());
                }
                // Status decides which action cards show: "0" reach and cancel, "5" start and
                // cancel, "4" only complete. For other statuses a recycled row keeps the
                // visibility it had for its previous booking.
                if (booking.getstatus().equalsIgnoreCase("0")) {
                    holder.start.setVisibility(View.GONE);
                    holder.reach.setVisibility(View.VISIBLE);
                    holder.cancell.setVisibility(View.VISIBLE);
                    holder.closee.setVisibility(View.GONE);
                }
                if (booking.getstatus().equalsIgnoreCase("5")) {

                    holder.closee.setVisibility(View.GONE);
                    holder.cancell.setVisibility(View.VISIBLE);
                    holder.start.setVisibility(View.VISIBLE);
                    holder.reach.setVisibility(View.GONE);
                }
                if (booking.getstatus().equalsIgnoreCase("4")) {
                    holder.start.setVisibility(View.GONE);
                    holder.reach.setVisibility(View.GONE);
                    holder.closee.setVisibility(View.VISIBLE);
                    holder.cancell.setVisibility(View.GONE);
                }
                holder.customername.setText(booking.getcustomerame());
                holder.fromlocationn.setText(booking.getfromlocation());
                holder.tolocationn.setText(booking.gettolocation());
                holder.lllandmark.setText(booking.getlandmark());
                // One icon per seat for 1 to 4 seats. seatsss4 is hidden in every case, and any
                // other seat value hides all five.
                if (booking.getseats().equalsIgnoreCase("1")) {
                    holder.seatsss.setVisibility(View.VISIBLE);
                    holder.seatsss1.setVisibility(View.GONE);
                    holder.seatsss2.setVisibility(View.GONE);
                    holder.seatsss3.setVisibility(View.GONE);
                    holder.seatsss4.setVisibility(View.GONE);
                } else if (booking.getseats().equalsIgnoreCase("2")) {
                    holder.seatsss.setVisibility(View.VISIBLE);
                    holder.seatsss1.setVisibility(View.VISIBLE);
                    holder.seatsss2.setVisibility(View.GONE);
                    holder.seatsss3.setVisibility(View.GONE);
                    holder.seatsss4.setVisibility(View.GONE);
                } else if (booking.getseats().equalsIgnoreCase("3")) {
                    holder.seatsss.setVisibility(View.VISIBLE);
                    holder.seatsss1.setVisibility(View.VISIBLE);
                    holder.seatsss2.setVisibility(View.VISIBLE);
                    holder.seatsss3.setVisibility(View.GONE);
                    holder.seatsss4.setVisibility(View.GONE);
                } else if (booking.getseats().equalsIgnoreCase("4")) {
                    holder.seatsss.setVisibility(View.VISIBLE);
                    holder.seatsss1.setVisibility(View.VISIBLE);
                    holder.seatsss2.setVisibility(View.VISIBLE);
                    holder.seatsss3.setVisibility(View.VISIBLE);
                    holder.seatsss4.setVisibility(View.GONE);
                } else {
                    holder.seatsss.setVisibility(View.GONE);
                    holder.seatsss1.setVisibility(View.GONE);
                    holder.seatsss2.setVisibility(View.GONE);
                    holder.seatsss3.setVisibility(View.GONE);
                    holder.seatsss4.setVisibility(View.GONE);
                }
                holder.seatss.setText(" / " + booking.getridetype());
                // Payment mode "2" shows the price text as given; other modes prefix it with the
                // rupee sign.
                if (booking.getpaymentmode().equalsIgnoreCase("2")) {
                    holder.amount.setText(booking.getprice());
                } else {
                    holder.amount.setText("\u20B9 " + booking.getprice());
                }
                holder.smartphone.setText(booking.getmobilenumber());
                holder.bookingno.setText(booking.getbookingno() + " on " + booking.getbookingtime());
                // These parses run before any click listener is set, so a row with a non-numeric
                // coordinate throws here, is reported through DeviceInfo, and its buttons keep the
                // listeners from whatever booking the view showed before, or none.
                double flatitude = Double.parseDouble(booking.getflatitude());
                double flongitude = Double.parseDouble(booking.getflongitude());
                double tolattitude = Double.parseDouble(booking.gettlatitude());
                double tolongitude = Double.parseDouble(booking.gettlongitude());
                // Pending pickups, status "0", show the icon that navigates to the pickup point;
                // every other status shows the one for the drop point.
                if (booking.getstatus().equalsIgnoreCase("0")) {
                    holder.mapppp.setVisibility(View.VISIBLE);
                    holder.mappp.setVisibility(View.GONE);
                } else {
                    holder.mapppp.setVisibility(View.GONE);
                    holder.mappp.setVisibility(View.VISIBLE);
                }

                // Opens turn-by-turn navigation in the Google Maps app to the pickup coordinates
                // in driving mode. setPackage limits the intent to that app, so if it is not
                // installed startActivity throws and the error is reported.
                holder.mapppp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            getLocationPermission();
                            booking = filteredList.get(position);
                            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + booking.getflatitude() + "," + booking.getflongitude() + "&mode=d");
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);


                        } catch (Exception e) {
                            DeviceInfo info = new DeviceInfo(MainActivity.this, e.toString(),
                                    ", Home, showSuccessDialog");
                            info.getTelephony();
                            info.sendData();
                        }
                    }
                });
                // The same navigation intent, aimed at the drop coordinates.
                holder.mappp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            getLocationPermission();
                            booking = filteredList.get(position);
                            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + booking.gettlatitude() + "," + booking.gettlongitude() + "&mode=d");
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);


                        } catch (Exception e) {
                            DeviceInfo info = new DeviceInfo(MainActivity.this, e.toString(),
                                    ", Home, showSuccessDialog");
                            info.getTelephony();
                            info.sendData();
                        }
                    }
                });

                // Start ride posts the row's BookingID to D_StartRideByDriver_v2. Success and
                // Failed show the server Message in a dialog whose buttons restart this activity.
                // Insufficient Balance shows a fixed recharge text; its OK only closes the dialog
                // and clears the toolbar text, while the other button restarts. Parse and network
                // errors go only to SendError.
                holder.sstartt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "D_StartRideByDriver_v2",
                                    new Response.Listener<String>() {

                                        @Override
                                        public void onResponse(String resData) {

                                            progress.dismiss();
                                            try {
                                                Log.e("responseee",resData);
                                                JSONObject jsonOBJ = new JSONObject(resData);
                                                if (jsonOBJ.optString("Status").equalsIgnoreCase("Success")) {
                                                    try {

                                                        // This local dialog shadows the request dialog
                                                        // field, so closing it leaves the request dialog
                                                        // alone.
                                                        final Dialog dialog = new Dialog(MainActivity.this);
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setCanceledOnTouchOutside(false);
                                                        dialog.setCancelable(false);
                                                        dialog.show();
                                                        dialog.setContentView(R.layout.layoutdialog);
                                                        TextView dclose = dialog.findViewById(R.id.d_close);
                                                        TextView ddokay = dialog.findViewById(R.id.d_ok);
                                                        TextView title = dialog.findViewById(R.id.title);
                                                        title.setText(jsonOBJ.optString("Message"));
                                                        dclose.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                // Finishing and starting a new MainActivity reloads
                                                                // the list with the updated status; the spinner was
                                                                // already dismissed at the top of the response.
                                                                MainActivity.this.finish();
                                                                startActivity(intent);
                                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                            }
                                                        });
                                                        ddokay.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                MainActivity.this.finish();
                                                                startActivity(intent);
                                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                            }
                                                        });
                                                    } catch (final Exception e) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                NetworkConnection connection = new NetworkConnection();
                                                                if (connection.getConnection(getApplicationContext())) {
                                                                    progress.dismiss();
                                                                    final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                                                            "MainActivity,showsuccessdialog");
                                                                    info.getTelephony();
                                                                    info.sendData();


                                                                }
                                                            }
                                                        });


                                                    }


                                                } else if (jsonOBJ.optString("Status").equalsIgnoreCase("Failed")) {
                                                    try {

                                                        final Dialog dialog = new Dialog(MainActivity.this);
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setCanceledOnTouchOutside(false);
                                                        dialog.setCancelable(false);
                                                        dialog.show();
                                                        dialog.setContentView(R.layout.layoutdialog);
                                                        TextView dclose = dialog.findViewById(R.id.d_close);
                                                        TextView ddokay = dialog.findViewById(R.id.d_ok);
                                                        TextView title = dialog.findViewById(R.id.title);
                                                        title.setText(jsonOBJ.optString("Message"));
                                                        dclose.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                MainActivity.this.finish();
                                                                startActivity(intent);
                                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                            }
                                                        });
                                                        ddokay.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                MainActivity.this.finish();
                                                                startActivity(intent);
                                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                            }
                                                        });
                                                    } catch (final Exception e) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                NetworkConnection connection = new NetworkConnection();
                                                                if (connection.getConnection(getApplicationContext())) {
                                                                    progress.dismiss();
                                                                    final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                                                            "MainActivity,showsuccessdialog");
                                                                    info.getTelephony();
                                                                    info.sendData();


                                                                }
                                                            }
                                                        });


                                                    }
                                                } else if (jsonOBJ.optString("Status").equalsIgnoreCase("Insufficient Balance")) {
                                                    try {

                                                        final Dialog dialog = new Dialog(MainActivity.this);
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setCanceledOnTouchOutside(false);
                                                        dialog.setCancelable(false);
                                                        dialog.show();
                                                        dialog.setContentView(R.layout.layoutdialog);
                                                        TextView dclose = dialog.findViewById(R.id.d_close);
                                                        TextView ddokay = dialog.findViewById(R.id.d_ok);
                                                        TextView title = dialog.findViewById(R.id.title);
                                                        title.setText("Failed , Insufficient Balance , Kindly Recharge");
                                                        dclose.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                MainActivity.this.finish();
                                                                startActivity(intent);
                                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                            }
                                                        });
                                                        ddokay.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                                // The only button in these result dialogs that keeps
                                                                // the current screen; it just closes the dialog.
                                                                toolbartext.setText("");
                                                                MainActivity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                            }
                                                        });
                                                    } catch (final Exception e) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                NetworkConnection connection = new NetworkConnection();
                                                                if (connection.getConnection(getApplicationContext())) {
                                                                    progress.dismiss();
                                                                    final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                                                            "MainActivity,showsuccessdialog");
                                                                    info.getTelephony();
                                                                    info.sendData();


                                                                }
                                                            }
                                                        });


                                                    }
                                                }

                                            } catch (Exception jse) {
                                                // A start reply that is not JSON goes only to
                                                // SendError; the spinner was already dismissed.
                                                new SendError(MainActivity.this, jse.toString(), "getTodaysEarnings, onResponse");
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    progress.dismiss();
                                    System.out.print(error.toString() + "exceptionn");
                                    new SendError(MainActivity.this, error.toString(), "getTodaysEarnings, onErrorResponse");
                                }
                            }) {
                                // The booking ID is looked up again from filteredList at send
                                // time, because booking may by then refer to another row.
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    booking = filteredList.get(position);
                                    Log.e(booking.getbookingid(), "bbbokingid");
                                    params.put("BookingID", booking.getbookingid());
                                    params.put("api_key", getString(R.string.apikey));

                                    return params;
                                }
                            };
                            requestQueue.add(strRequest);
                            progress.show();
                        } catch (Exception e) {
                            progress.dismiss();
                            new SendError(MainActivity.this, e.toString(), "getTodaysEarnings");
                        }
                    }
                });

                // Complete ride is wired only on rows with status "4": it posts CustomerID and
                // BookingID to CompleteRideByDriver_v2. Success shows the server Message and
                // Failed a fixed retry text; both dialogs restart this activity from either
                // button. An exception while building or queueing the request is not reported.
                if (booking.getstatus().equalsIgnoreCase("4")) {
                    holder.closee.setVisibility(View.VISIBLE);
                    holder.start.setVisibility(View.GONE);
                    holder.reach.setVisibility(View.GONE);
                    holder.cancell.setVisibility(View.GONE);
                    holder.closee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "CompleteRideByDriver_v2",
                                        new Response.Listener<String>() {

                                            @Override
                                            public void onResponse(String resData) {

                                                progress.dismiss();
                                                try {
                                                    JSONObject jsonOBJ = new JSONObject(resData);
                                                    if (jsonOBJ.optString("Status").equalsIgnoreCase("Success")) {

                                                        try {

                                                            final Dialog dialog = new Dialog(MainActivity.this);
                                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            dialog.setCanceledOnTouchOutside(false);
                                                            dialog.setCancelable(false);
                                                            dialog.show();
                                                            dialog.setContentView(R.layout.layoutdialog);
                                                            TextView dclose = dialog.findViewById(R.id.d_close);
                                                            TextView ddokay = dialog.findViewById(R.id.d_ok);
                                                            TextView title = dialog.findViewById(R.id.title);
                                                            title.setText(jsonOBJ.optString("Message"));
                                                            dclose.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                    MainActivity.this.finish();
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                                }
                                                            });
                                                            ddokay.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                    MainActivity.this.finish();
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                                }
                                                            });
                                                        } catch (final Exception e) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    NetworkConnection connection = new NetworkConnection();
                                                                    if (connection.getConnection(getApplicationContext())) {
                                                                        progress.dismiss();
                                                                        final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                                                                "MainActivity,showsuccessdialog");
                                                                        info.getTelephony();
                                                                        info.sendData();


                                                                    }
                                                                }
                                                            });


                                                        }


                                                    } else if (jsonOBJ.optString("Status").equalsIgnoreCase("Failed")) {
                                                        try {

                                                            final Dialog dialog = new Dialog(MainActivity.this);
                                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            dialog.setCanceledOnTouchOutside(false);
                                                            dialog.setCancelable(false);
                                                            dialog.show();
                                                            dialog.setContentView(R.layout.layoutdialog);
                                                            TextView dclose = dialog.findViewById(R.id.d_close);
                                                            TextView ddokay = dialog.findViewById(R.id.d_ok);
                                                            TextView title = dialog.findViewById(R.id.title);
                                                            title.setText("Failed , Please Try Again Later...");
                                                            dclose.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                    MainActivity.this.finish();
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                                }
                                                            });
                                                            ddokay.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                    MainActivity.this.finish();
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                                }
                                                            });
                                                        } catch (final Exception e) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    NetworkConnection connection = new NetworkConnection();
                                                                    if (connection.getConnection(getApplicationContext())) {
                                                                        progress.dismiss();
                                                                        final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                                                                "MainActivity,showsuccessdialog");
                                                                        info.getTelephony();
                                                                        info.sendData();


                                                                    }
                                                                }
                                                            });


                                                        }
                                                    }
                                                } catch (Exception jse) {
                                                    System.out.print(jse.toString() + "exceptionn1");
                                                    new SendError(MainActivity.this, jse.toString(), "getTodaysEarnings, onResponse");
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        progress.dismiss();
                                        System.out.print(error.toString() + "exceptionn");
                                        new SendError(MainActivity.this, error.toString(), "getTodaysEarnings, onErrorResponse");
                                    }
                                }) {
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        // Both IDs are read from filteredList at send time, as in
                                        // the start request.
                                        booking = filteredList.get(position);
                                        params.put("CustomerID", booking.getcustomerid());
                                        params.put("BookingID", booking.getbookingid());
                                        params.put("api_key", getString(R.string.apikey));

                                        return params;
                                    }
                                };
                                requestQueue.add(strRequest);
                                progress.show();
                            } catch (Exception e) {

                            }
                        }
                    });
                }
                // Reached is wired only on rows with status "0": it posts BookingID to
                // D_ReachedByDriver_v2 and shows the server Message on success or a fixed retry
                // text on failure, both restarting this activity when closed.
                if (booking.getstatus().equalsIgnoreCase("0")) {
                    holder.closee.setVisibility(View.GONE);
                    holder.start.setVisibility(View.GONE);
                    holder.reach.setVisibility(View.VISIBLE);
                    holder.cancell.setVisibility(View.VISIBLE);
                    holder.reach.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "D_ReachedByDriver_v2",
                                        new Response.Listener<String>() {

                                            @Override
                                            public void onResponse(String resData) {
                                                progress.dismiss();
                                                try {
                                                    JSONObject jsonOBJ = new JSONObject(resData);
                                                    if (jsonOBJ.optString("Status").equalsIgnoreCase("Success")) {
                                                        try {

                                                            final Dialog dialog = new Dialog(MainActivity.this);
                                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            dialog.setCanceledOnTouchOutside(false);
                                                            dialog.setCancelable(false);
                                                            dialog.show();
                                                            dialog.setContentView(R.layout.layoutdialog);
                                                            TextView dclose = dialog.findViewById(R.id.d_close);
                                                            TextView ddokay = dialog.findViewById(R.id.d_ok);
                                                            TextView title = dialog.findViewById(R.id.title);
                                                            title.setText(jsonOBJ.optString("Message"));
                                                            dclose.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                    MainActivity.this.finish();
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                                }
                                                            });
                                                            ddokay.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                    MainActivity.this.finish();
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                                }
                                                            });
                                                        } catch (final Exception e) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    NetworkConnection connection = new NetworkConnection();
                                                                    if (connection.getConnection(getApplicationContext())) {
                                                                        progress.dismiss();
                                                                        final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                                                                "MainActivity,showsuccessdialog");
                                                                        info.getTelephony();
                                                                        info.sendData();


                                                                    }
                                                                }
                                                            });


                                                        }


                                                    } else if (jsonOBJ.optString("Status").equalsIgnoreCase("Failed")) {
                                                        try {

                                                            final Dialog dialog = new Dialog(MainActivity.this);
                                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            dialog.setCanceledOnTouchOutside(false);
                                                            dialog.setCancelable(false);
                                                            dialog.show();
                                                            dialog.setContentView(R.layout.layoutdialog);
                                                            TextView dclose = dialog.findViewById(R.id.d_close);
                                                            TextView ddokay = dialog.findViewById(R.id.d_ok);
                                                            TextView title = dialog.findViewById(R.id.title);
                                                            title.setText("Failed , Please Try Again Later...");
                                                            dclose.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                    MainActivity.this.finish();
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                                }
                                                            });
                                                            ddokay.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                    MainActivity.this.finish();
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                                }
                                                            });
                                                        } catch (final Exception e) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    NetworkConnection connection = new NetworkConnection();
                                                                    if (connection.getConnection(getApplicationContext())) {
                                                                        progress.dismiss();
                                                                        final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                                                                "MainActivity,showsuccessdialog");
                                                                        info.getTelephony();
                                                                        info.sendData();


                                                                    }
                                                                }
                                                            });


                                                        }
                                                    }
                                                } catch (Exception jse) {
                                                    System.out.print(jse.toString() + "exceptionn1");
                                                    new SendError(MainActivity.this, jse.toString(), "getTodaysEarnings, onResponse");
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        progress.dismiss();
                                        System.out.print(error.toString() + "exceptionn");
                                        new SendError(MainActivity.this, error.toString(), "getTodaysEarnings, onErrorResponse");
                                    }
                                }) {
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        booking = filteredList.get(position);
                                        params.put("BookingID", booking.getbookingid());
                                        params.put("api_key", getString(R.string.apikey));

                                        return params;
                                    }
                                };
                                requestQueue.add(strRequest);
                                progress.show();
                            } catch (Exception e) {

                            }
                        }
                    });
                }
                // Cancel asks for confirmation; Yes posts BookingID and BookingType to
                // D_CancelBookingByDriver_v3_new. Success reloads the list and shows the server
                // Message, whose buttons restart this activity; any other Status shows an error
                // alert. The listener is set on every row, though this code makes the card visible
                // only for statuses "0" and "5".
                holder.cancell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {

                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("");
                            builder.setMessage("Are you sure want to Cancel the Booking ?");
                            builder.setCancelable(true);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row is looked up again here because booking may have
                                    // moved to another row since this row was bound. getParams
                                    // below repeats the lookup at send time.
                                    booking = filteredList.get(position);

                                    strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "D_CancelBookingByDriver_v3_new",
                                            new Response.Listener<String>() {

                                                @Override
                                                public void onResponse(String resData) {
                                                    try {
                                                        JSONObject jsonOBJ = new JSONObject(resData);
                                                        if (jsonOBJ.optString("Status").equalsIgnoreCase("Success")) {
                                                            progress.dismiss();
                                                            // The reload is queued before the message dialog,
                                                            // and either of its buttons then restarts the
                                                            // activity, which loads the list again.
                                                            getbookinglist();
                                                            try {

                                                                final Dialog dialog = new Dialog(MainActivity.this);
                                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                dialog.setCanceledOnTouchOutside(false);
                                                                dialog.setCancelable(false);
                                                                dialog.show();
                                                                dialog.setContentView(R.layout.layoutdialog);
                                                                TextView dclose = dialog.findViewById(R.id.d_close);
                                                                TextView ddokay = dialog.findViewById(R.id.d_ok);
                                                                TextView title = dialog.findViewById(R.id.title);
                                                                title.setText(jsonOBJ.optString("Message"));
                                                                dclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        dialog.dismiss();
                                                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                        MainActivity.this.finish();
                                                                        startActivity(intent);
                                                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                                    }
                                                                });
                                                                ddokay.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        dialog.dismiss();
                                                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                                        MainActivity.this.finish();
                                                                        startActivity(intent);
                                                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                                                    }
                                                                });
                                                            } catch (final Exception e) {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        NetworkConnection connection = new NetworkConnection();
                                                                        if (connection.getConnection(getApplicationContext())) {
                                                                            progress.dismiss();
                                                                            final DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(),
                                                                                    "MainActivity,showsuccessdialog");
                                                                            info.getTelephony();
                                                                            info.sendData();


                                                                        }
                                                                    }
                                                                });


                                                            }

                                                        } else {
                                                            // Any Status but Success, including Failed, shows
                                                            // this alert; the spinner is dismissed in every
                                                            // branch of this request.
                                                            progress.dismiss();
                                                            new ErrorAlert(MainActivity.this, "Error uploading current location");

                                                        }
                                                    } catch (Exception jse) {
                                                        progress.dismiss();
                                                        new ErrorAlert(MainActivity.this, "Error uploading current location");
                                                        new SendError(MainActivity.this, jse.toString(), "sendCurrentLocation, onResponse");
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            progress.dismiss();
                                            new ErrorAlert(MainActivity.this, "Error uploading current location");
                                            new SendError(MainActivity.this, error.toString(), "sendCurrentLocation, onErrorResponse");
                                        }
                                    }) {
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<String, String>();
                                            booking = filteredList.get(position);

                                            params.put("BookingID", booking.getbookingid());
                                            params.put("BookingType", booking.getbookingtype());
                                            params.put("api_key", getString(R.string.apikey));
                                            return params;
                                        }
                                    };
                                    requestQueue.add(strRequest);
                                    progress.show();

                                }
                            });

                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();

                                }
                            });

                            builder.show();


                        } catch (Exception e) {
                            // If sending the DeviceInfo report itself throws, the fallback shows
                            // an alert and sends the error through SendError.
                            try {
                                DeviceInfo info = new DeviceInfo(MainActivity.this, e.toString(),
                                        "Navigation Screen, OnNavigationItemSelect");
                                info.getTelephony();
                                info.sendData();
                            } catch (Exception e1) {
                                progress.dismiss();
                                new ErrorAlert(MainActivity.this, "Error uploading current location");
                                new SendError(MainActivity.this, e1.toString(), "sendCurrentLocation");
                            }
                        }
                    }
                });

            } catch (final Exception e) {
                // Any failure while binding, such as a non-numeric coordinate, ends binding for
                // this row and is reported when online; the row keeps whatever was filled in up to
                // that point.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (networkConnection.getConnection(MainActivity.this)) {
                            DeviceInfo info = new DeviceInfo(MainActivity.this, e.toString(),
                                    "MainActivity, OnBindViewHolder recycleradapter");
                            info.getTelephony();
                            info.sendData();


                        }
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // The row count follows filteredList, which getbookinglist clears and refills before
            // setting a new adapter.
            return filteredList.size();

        }

        /**
         * Looks up every row view once when the row is inflated, so binding only sets text,
         * visibility and listeners.
         */
        class RecyclerViewHolder extends RecyclerView.ViewHolder {
            public TextView smartphone, lllandmark, pickptime, customername, tolocationn, bookingno, sstartt;
            public LinearLayout headerlayout;
            CardView start, reach;
            TextView cancell, closee;
            public TextView amount;
            public TextView seatss;
            public TextView fromlocationn;
            public ImageView seatsss, mappp, seatsss4, seatsss1, seatsss2, seatsss3, mapppp;


            RecyclerViewHolder(View view) {
                super(view);
                seatsss = itemView.findViewById(R.id.seatsss);
                seatsss1 = itemView.findViewById(R.id.seatsss1);
                seatsss4 = itemView.findViewById(R.id.seatsss4);
                seatsss2 = itemView.findViewById(R.id.seatsss2);
                seatsss3 = itemView.findViewById(R.id.seatsss3);
                cancell = itemView.findViewById(R.id.cancell);
                mappp = itemView.findViewById(R.id.mappp);
                mapppp = itemView.findViewById(R.id.mapppp);
                lllandmark = itemView.findViewById(R.id.lllandmark);
                headerlayout = itemView.findViewById(R.id.holder_layout);
                customername = itemView.findViewById(R.id.customername);
                fromlocationn = itemView.findViewById(R.id.fromlocation);
                tolocationn = itemView.findViewById(R.id.tolocation);
                amount = itemView.findViewById(R.id.amount);
                closee = itemView.findViewById(R.id.closee);
                bookingno = itemView.findViewById(R.id.bookingno);
                sstartt = itemView.findViewById(R.id.sstartt);
                seatss = itemView.findViewById(R.id.seatss);
                start = itemView.findViewById(R.id.start);
                reach = itemView.findViewById(R.id.reach);
                smartphone = itemView.findViewById(R.id.smartphone);


            }
        }
    }
}
