package gaurav.otodriver.app.CONSTANTS;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import gaurav.otodriver.app.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects phone and app details and posts them with an error description to the Error endpoint.
 * getTelephony must run before sendData, or every device field is sent with its fallback text.
 */
public class DeviceInfo {

    private static final String TAG = "track";
    TelephonyManager tm;
    // The sent fields start with their fallback text: Volley refuses a null value, and without
    // the phone-state permission getTelephony sets none of them.
    String SimCompanyname = "Not found", IMEINumber, SIMSerialNumber = "Sim card not found",
            mPhoneNumber = "Mobile number not found", ipADDRESS, softwareVersion = "Not found",
            voiceMailNumber, SIMCountryISO = "Not found", networkCountryISO, subscriberID,
            model = "" + Build.MODEL, device = Build.MANUFACTURER, device1;
    String exception, screenname;
    ProgressDialog progress;
    Context context;
    // creating volley request object; one queue serves every report
    static RequestQueue requestQueue;
    StringRequest strRequest;

    /**
     * Only stores its arguments. Nothing is read or sent until getTelephony and sendData are
     * called.
     */
    public DeviceInfo(Context context, String exception, String screenName) {
        this.context = context;
        this.exception = exception;
        this.screenname = screenName;
    }

    public void getTelephony() {
        // Without READ_PHONE_STATE this returns at once and every device field keeps its initial
        // value.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // ------IMEI Number------
        if (tm.getDeviceId() != null) {
            IMEINumber = tm.getDeviceId();
        } else {
            IMEINumber = "Not found";
        }

        // ------SIM Company name------
        if (tm.getNetworkOperatorName() != null && !tm.getNetworkOperatorName().equalsIgnoreCase("")) {
            SimCompanyname = tm.getNetworkOperatorName();
        } else {
            SimCompanyname = "Not found";
        }

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ipADDRESS = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());


        if (tm.getLine1Number() != null) {
            mPhoneNumber = tm.getLine1Number();
        } else {
            mPhoneNumber = "Mobile number not found";

        }
        subscriberID = tm.getDeviceId();

        //------SIM SERIAL NUMBER------
        if (tm.getSimSerialNumber() != null) {
            SIMSerialNumber = tm.getSimSerialNumber();
        } else {
            SIMSerialNumber = "Sim card not found";
        }

        //------Network Country ISO------
        if (tm.getNetworkCountryIso() != null) {
            networkCountryISO = tm.getNetworkCountryIso();
        } else {
            networkCountryISO = "Not found";
        }

        //------SIM COUNTRY ISO------
        if (tm.getSimCountryIso() != null && !tm.getSimCountryIso().equalsIgnoreCase("")) {
            SIMCountryISO = tm.getSimCountryIso();
        } else {
            SIMCountryISO = "Not found";
        }

        //------software version------
        try {
            // Android release plus the app's versionName. If the package lookup fails,
            // softwareVersion stays "Not found".
            softwareVersion = Build.VERSION.RELEASE + ", " + "App Version Name " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //------Voice mail number------
        voiceMailNumber = tm.getVoiceMailNumber();

        //------Device model------
        model = "" + Build.MODEL; // Device model

        //------Device manufacturer------
        device = Build.MANUFACTURER;
        device1 = Build.TYPE;

    }

    public void sendData() {

        // here i make network call

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        // The endpoint is the base URL string resource with "Error" appended.
        final String url = context.getString(R.string.apiurllink) + "Error";

        strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        response.equalsIgnoreCase("[]");

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            // Volley calls this when it builds the request body, so the fields are read at that
            // moment, not when sendData is called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mPhoneNumber);
                params.put("simserialnumber", SIMSerialNumber);
                params.put("description", exception);
                params.put("softwareversion", softwareVersion);
                params.put("voicemail", screenname);
                params.put("networkCountryISO", device);
                params.put("IMEINumber", SimCompanyname);
                params.put("SIMCountryISO", SIMCountryISO);
                params.put("brandname", model);
                // Date and time are joined by " , ", giving day/month/year followed by a 12-hour
                // time such as 9:05 PM.
                params.put("errordate", getCurrentDate() + " , " + getCurrentTime());


                return params;
            }
        };

        requestQueue.add(strRequest);
    }

    private String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy"); // Format date
        String formattedDate = df.format(new java.util.Date());
        return formattedDate;
    }

    /**
     * The "h" pattern gives hours 1 to 12 with no leading zero, and "a" adds AM or PM.
     */
    private String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a"); // 12 hours format
        String formattedTime = sdf.format(new java.util.Date());
        return formattedTime;
    }
}
