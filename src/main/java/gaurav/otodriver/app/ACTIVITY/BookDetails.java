/*
 * Shows the signed-in driver's ride history as a list and offers navigation and logout. onCreate
 * binds the views, points the header row, back arrow and home icon at MainActivity, and puts a
 * confirmation dialog on logout that clears preference file "8" and opens Login. Each onResume
 * rereads driverId from that file and calls getRideHistory, which POSTs it with the API key
 * through Volley. The reply's "Data" array is parsed into SavedBooking rows held in arrayList,
 * then copied into filteredList, which RecyclerAdapter reads; an empty reply shows empty_image
 * instead of the list. Caught exceptions are sent through DeviceInfo, in most places only when
 * NetworkConnection reports a connection.
 */
package gaurav.otodriver.app.ACTIVITY;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import gaurav.otodriver.app.CONSTANTS.DeviceInfo;
import gaurav.otodriver.app.CONSTANTS.NetworkConnection;
import gaurav.otodriver.app.FRAGMENT.SavedBooking;
import gaurav.otodriver.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State here is shared between the lifecycle methods, the click listeners and the Volley
 * callbacks, all of which run on the main thread.
 */
public class BookDetails extends AppCompatActivity {
    static final String PREF_ID = "id";
    private static final String TAG = "BookDetails";
    /**
     * Replaced by a new RecyclerAdapter on every non-empty reply; the adapter reads filteredList
     * at bind time, not a copy.
     */
    private RecyclerView.Adapter adapterr;
    ImageView bbackk;
    RecyclerView bookingHistory;
    LinearLayout cardissue;
    LinearLayout cardrecharge;
    /**
     * Sent as the DriverID form field; onResume overwrites it before each request, so the value
     * read in onCreate is never the one sent.
     */
    String driveridd;
    LinearLayout empty_image;
    ImageView home;
    LinearLayout homescreeen;
    String idd;
    private RecyclerView.LayoutManager layoutManager;
    ImageView logout;
    SharedPreferences preferences;
    ProgressDialog progress;
    RequestQueue requestQueue;
    LinearLayout ridehistory;
    StringRequest strRequest;
    /**
     * Used only when a reply fails to parse; the other catch blocks create their own
     * NetworkConnection.
     */
    final NetworkConnection networkConnection = new NetworkConnection();
    /**
     * Rows parsed from the latest non-empty reply, cleared before each refill so repeated resumes
     * do not duplicate entries.
     */
    ArrayList<SavedBooking> arrayList = new ArrayList<>();
    /**
     * The list the adapter counts and binds; it is refilled as a full copy of arrayList, so both
     * hold the same rows after each reply.
     */
    ArrayList<SavedBooking> filteredList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_booking_details);
        try {
            // Called during onCreate, this applies the slide animation to the transition that
            // opened this screen.
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            this.logout = findViewById(R.id.logout);
            this.home = findViewById(R.id.home);
            this.bbackk = findViewById(R.id.backk);
            this.homescreeen = findViewById(R.id.homescreeen);
            this.homescreeen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This call comes before any transition is pending, so the animation that
                    // applies is the one set after startActivity.
                    BookDetails.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    Intent i = new Intent(BookDetails.this.getApplicationContext(), MainActivity.class);
                    // finish only marks this activity to close, so startActivity still runs; the
                    // effect is that this screen is replaced and not left in the back stack.
                    BookDetails.this.finish();
                    BookDetails.this.startActivity(i);
                    BookDetails.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
            this.bbackk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetails.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    Intent i = new Intent(BookDetails.this.getApplicationContext(), MainActivity.class);
                    BookDetails.this.finish();
                    BookDetails.this.startActivity(i);
                    BookDetails.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
            // Same navigation as the header row and back arrow: MainActivity replaces this screen.
            this.home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetails.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    Intent i = new Intent(BookDetails.this.getApplicationContext(), MainActivity.class);
                    BookDetails.this.finish();
                    BookDetails.this.startActivity(i);
                    BookDetails.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
            this.empty_image = findViewById(R.id.empty_image);
            this.progress = new ProgressDialog(this);
            this.progress.setMessage("Please Wait...");
            // File "8" in MODE_PRIVATE. Reads here only find values written under this
            // same file name.
            this.preferences = getApplicationContext().getSharedPreferences("8", MODE_PRIVATE);
            // Missing keys read as empty strings, so a signed-out file yields an empty DriverID
            // rather than an exception.
            this.driveridd = this.preferences.getString("driverId", "");
            this.idd = this.preferences.getString("id", "");
            this.bookingHistory = findViewById(R.id.booking_details_recycler_view);
            this.cardrecharge = findViewById(R.id.cardrecharge);
            this.cardissue = findViewById(R.id.issuecard);
            this.ridehistory = findViewById(R.id.ridehistory);
            // The confirmation dialog runs the logout only on "Yes"; "No" and tapping outside just
            // dismiss it.
            this.logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BookDetails.this);
                        builder.setTitle("");
                        builder.setMessage("Are you sure you want to logout ?");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                BookDetails.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                SharedPreferences.Editor editor = BookDetails.this.preferences.edit();
                                // clear removes every key in file "8", including driverId and id,
                                // so the next screen sees no signed-in driver.
                                editor.clear();
                                // commit writes synchronously, so the cleared file is on disk
                                // before Login starts and reads it.
                                editor.commit();
                                Intent i = new Intent(BookDetails.this.getApplicationContext(), Login.class);
                                BookDetails.this.startActivity(i);
                                dialog.cancel();
                                BookDetails.this.finish();
                                BookDetails.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } catch (Exception er) {
                        // This catch sends the report without first checking the network, unlike
                        // the other handlers here.
                        DeviceInfo deviceInfo = new DeviceInfo(BookDetails.this.getApplicationContext(), er.toString(), "Navigation Screen, OnNavigationItemSelect");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
            this.ridehistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This row only confirms the current screen.
                    Toast.makeText(BookDetails.this.getApplicationContext(), "You are on Ride History Screen", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // onCreate already runs on the main thread, so this Runnable runs at once; the report
            // goes out only if a connection is present.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (new NetworkConnection().getConnection(BookDetails.this.getApplicationContext())) {
                        DeviceInfo deviceInfo = new DeviceInfo(BookDetails.this.getApplicationContext(), e.toString(), "BookDetails,onCreate");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
        }
    }

    /**
     * Builds and queues one POST per call, showing the progress dialog until the reply or error
     * arrives. Volley delivers both callbacks on the main thread, so the callbacks can touch views
     * directly.
     */
    private void getRideHistory() {
        try {
            // The request queue is created on the first call and reused on every later resume.
            if (this.requestQueue == null) {
                this.requestQueue = Volley.newRequestQueue(this);
            }
            // The URL is the base address from resources plus the endpoint name.
            this.strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "D_RideHistory_v3",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed first so the dialog closes on every outcome, including a
                            // reply that fails to parse.
                            BookDetails.this.progress.dismiss();
                            System.out.println("the resdata-->" + response);
                            try {
                                // Only this exact text, ignoring case, takes the shortcut; a reply
                                // such as {"Data": []} with a space is parsed instead and reaches
                                // the count-zero branch, which shows the same empty view.
                                if (response.equalsIgnoreCase("{\"Data\":[]}")) {
                                    BookDetails.this.empty_image.setVisibility(View.VISIBLE);
                                    BookDetails.this.bookingHistory.setVisibility(View.GONE);
                                } else {
                                    JSONObject obj = new JSONObject(response);
                                    // getJSONArray throws if "Data" is absent or not an array; the
                                    // catch below then reports it and the list keeps its previous
                                    // contents.
                                    JSONArray arr = obj.getJSONArray("Data");
                                    int count = arr.length();
                                    if (count > 0) {
                                        BookDetails.this.arrayList.clear();
                                        // An earlier empty reply may have hidden the list.
                                        BookDetails.this.empty_image.setVisibility(View.GONE);
                                        BookDetails.this.bookingHistory.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < count; i++) {
                                            JSONObject json = arr.getJSONObject(i);
                                            SavedBooking filltable = new SavedBooking();
                                            // optString returns an empty string for a missing key,
                                            // so one incomplete row shows blank fields instead of
                                            // aborting the whole parse.
                                            filltable.setbookingno(json.optString("BookingNo"));
                                            filltable.setcustomerame(json.optString("CustomerName"));
                                            filltable.setcustomerid(json.optString("CustomerID"));
                                            filltable.setbookingdate(json.optString("BookingDate"));
                                            filltable.setprice(json.optString("Price"));
                                            filltable.setfromlocation(json.optString("FromLocation"));
                                            filltable.settolocation(json.optString("ToLocation"));
                                            filltable.setbookingtime(json.optString("PickupTime"));
                                            filltable.setdroptime(json.optString("DropTime"));
                                            filltable.setridetype(json.optString("RideName"));
                                            filltable.setmobilenumber(json.optString("Mobile"));
                                            filltable.setseats(json.optString("Seats1"));
                                            // The BookingType value goes into the address field;
                                            // the binder shows the two-location layout when it
                                            // equals "1".
                                            filltable.setaddress(json.optString("BookingType"));
                                            BookDetails.this.arrayList.add(filltable);
                                        }
                                        // The adapter reads filteredList, so it must be refilled
                                        // after arrayList is complete; clearing it first keeps old
                                        // rows from surviving.
                                        BookDetails.this.filteredList.clear();
                                        BookDetails.this.filteredList.addAll(BookDetails.this.arrayList);
                                        // arrayList holds count rows here, with count above zero,
                                        // so a fresh adapter is set on every reply that reaches
                                        // this point.
                                        if (BookDetails.this.filteredList.size() > 0) {
                                            BookDetails.this.bookingHistory.setHasFixedSize(true);
                                            BookDetails.this.adapterr = new RecyclerAdapter();
                                            BookDetails.this.bookingHistory.setAdapter(BookDetails.this.adapterr);
                                            BookDetails.this.adapterr.notifyDataSetChanged();
                                        }
                                    } else {
                                        BookDetails.this.empty_image.setVisibility(View.VISIBLE);
                                        BookDetails.this.bookingHistory.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                BookDetails.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (BookDetails.this.networkConnection.getConnection(BookDetails.this)) {
                                            DeviceInfo deviceInfo = new DeviceInfo(BookDetails.this, e.toString(), "BookDetails, getSavedTableList   Eventmemberlist");
                                            deviceInfo.getTelephony();
                                            deviceInfo.sendData();
                                        }
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a failed request the list keeps whatever it showed before; the dialog is
                    // not cancelable, so only OK closes it.
                    BookDetails.this.progress.dismiss();
                    new AlertDialog.Builder(BookDetails.this).setCancelable(false).setMessage("Please Check Network Connection").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            })
            {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when the request is sent, so driveridd is read then, after
                    // onResume has refreshed it.
                    Map<String, String> params = new HashMap<>();
                    // Logs at error level with the driver id used as the tag.
                    Log.e(BookDetails.this.driveridd, "driveridd");
                    params.put("api_key", BookDetails.this.getString(R.string.apikey));
                    params.put("DriverID", BookDetails.this.driveridd);
                    return params;
                }
            };
            // show comes after queueing, but the reply cannot be delivered before this method
            // returns to the main loop, so dismiss always follows show.
            this.requestQueue.add(this.strRequest);
            this.progress.show();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (new NetworkConnection().getConnection(BookDetails.this.getApplicationContext())) {
                        DeviceInfo deviceInfo = new DeviceInfo(BookDetails.this.getApplicationContext(), e.toString(), "BookDetails,get event memberlist");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
        }
    }

    /**
     * Rereads the preferences each time, so a driver id written while this screen was in the
     * background is used, and every resume fetches the history again.
     */
    @Override
    public void onResume() {
        try {
            this.preferences = getApplicationContext().getSharedPreferences("8", MODE_PRIVATE);
            this.driveridd = this.preferences.getString("driverId", "");
            this.idd = this.preferences.getString("id", "");
            // The layout manager is set below, after the request is queued; the reply is delivered
            // later on the main thread, so it is in place before the adapter is set.
            getRideHistory();
            this.bookingHistory.setHasFixedSize(true);
            this.layoutManager = new LinearLayoutManager(this);
            this.bookingHistory.setLayoutManager(this.layoutManager);
            this.bookingHistory.setNestedScrollingEnabled(false);
            super.onResume();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (new NetworkConnection().getConnection(BookDetails.this.getApplicationContext())) {
                        DeviceInfo deviceInfo = new DeviceInfo(BookDetails.this.getApplicationContext(), e.toString(), "BookDetails,onresume");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back leads to a fresh MainActivity instead of the previous entry; here startActivity
        // runs before finish, the reverse order of the button handlers.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Binds rows straight from the outer filteredList, so any change to that list needs a notify
     * call or a new adapter to show.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
        /**
         * Holds only the row most recently bound; it is overwritten on every bind and means
         * nothing between calls.
         */
        SavedBooking booking;

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_detail_list_layout, parent, false);
            return new RecyclerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            try {
                // position lies within getItemCount, which is the size of filteredList at the time
                // of the call.
                this.booking = BookDetails.this.filteredList.get(position);
                holder.mobileno.setText(this.booking.getmobilenumber());
                holder.bookingno.setText("Booking No. " + this.booking.getbookingno());
                holder.fromlocation.setText(this.booking.getfromlocation());
                holder.tolocation.setText(this.booking.gettolocation());
                holder.charges.setText(this.booking.getprice());
                // Both location blocks are hidden first because holders are recycled; only
                // BookingType "1" shows them again. Example: PickupTime "10:00", DropTime "12:00",
                // Seats1 "2", RideName "Share" give "From 10:00 To 12:00" and "2 for Share"; any
                // other type gives "10:00" and "Share".
                holder.rightloc.setVisibility(View.GONE);
                holder.leftloc.setVisibility(View.GONE);
                if (this.booking.getaddress().equalsIgnoreCase("1")) {
                    holder.leftloc.setVisibility(View.VISIBLE);
                    holder.rightloc.setVisibility(View.VISIBLE);
                    holder.pickuptime.setText("From " + this.booking.getbookingtime() + " To " + this.booking.getdroptime());
                    holder.seats.setText(this.booking.getseats() + " for " + this.booking.getridetype());
                } else {
                    // Hidden again here so this branch stays correct even if the reset above
                    // changes.
                    holder.rightloc.setVisibility(View.GONE);
                    holder.leftloc.setVisibility(View.GONE);
                    holder.pickuptime.setText(this.booking.getbookingtime());
                    holder.seats.setText(this.booking.getridetype());
                }
                // Set in both branches, so the date is refreshed on every bind.
                holder.date.setText(this.booking.getbookingdate());
                // An empty customer name clears the text a recycled holder still shows.
                if (!this.booking.getcustomerame().equalsIgnoreCase("")) {
                    holder.customername.setText(this.booking.getcustomerame());
                } else {
                    holder.customername.setText("");
                }
            } catch (Exception e) {
                BookDetails.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (new NetworkConnection().getConnection(BookDetails.this.getApplicationContext())) {
                            DeviceInfo deviceInfo = new DeviceInfo(BookDetails.this.getApplicationContext(), e.toString(), "BookDetails,onbindviewholder");
                            deviceInfo.getTelephony();
                            deviceInfo.sendData();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reads the live list size, so after filteredList is cleared and refilled the count
            // matches as soon as the adapter is notified.
            return BookDetails.this.filteredList.size();
        }

        /**
         * The field initializers read itemView, which works because Java runs them after super(v)
         * has set itemView in the ViewHolder constructor.
         */
        class RecyclerViewHolder extends RecyclerView.ViewHolder {
            public TextView kilometre;
            public TextView mode;
            public TextView pickuptime = itemView.findViewById(R.id.pickuptime);
            public LinearLayout headerlayout = itemView.findViewById(R.id.headerlayout);
            public TextView date = itemView.findViewById(R.id.date);
            public TextView bookingno = itemView.findViewById(R.id.bookingno);
            public TextView customername = itemView.findViewById(R.id.name);
            public TextView tolocation = itemView.findViewById(R.id.tolocation);
            public TextView fromlocation = itemView.findViewById(R.id.fromlocation);
            public TextView charges = itemView.findViewById(R.id.charges);
            public TextView mobileno = itemView.findViewById(R.id.mobileno);
            public LinearLayout leftloc = itemView.findViewById(R.id.leftloc);
            public LinearLayout rightloc = itemView.findViewById(R.id.rightloc);
            public TextView seats = itemView.findViewById(R.id.seats);

            RecyclerViewHolder(View v) {
                super(v);
            }
        }
    }
}
