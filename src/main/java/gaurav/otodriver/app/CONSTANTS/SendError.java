/*
 * Builds and sends a crash report as soon as it is constructed. The constructor runs its steps in
 * order: it makes the shared queue, reads phone, SIM and app details, checks connectivity, and
 * then sends. When Wi-Fi or mobile data is connected, the details go with the exception text and
 * screen name as form fields in a POST to the Error path under the API base URL. One static Volley
 * queue serves every instance. Failures at each step are swallowed, and the server's reply or
 * error is ignored.
 */
package gaurav.otodriver.app.CONSTANTS;

import android.Manifest;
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

public class SendError {
    // creating volley request object; one queue serves every report
    static RequestQueue requestQueue;
    StringRequest strRequest;


    // The sent fields start with their fallback text: Volley refuses a null value, and without
    // the phone-state permission getTelephony sets none of them.
    String SimCompanyname = "Not found", IMEINumber, SIMSerialNumber = "Sim card not found",
            mPhoneNumber = "Mobile number not found", ipADDRESS, softwareVersion = "Not found",
            voiceMailNumber,SIMCountryISO = "Not found", networkCountryISO, subscriberID,
            model = "" + Build.MODEL, device = Build.MANUFACTURER, device1;


    Context context;
    String exception, screenname;

    /**
     * The exception argument is sent as the exception field and screenName as the screenname
     * field, both exactly as passed in.
     */
    public SendError(Context context, String exception, String screenName) {
        this.context = context;
        this.exception = exception;
        this.screenname = screenName;

        // The first report makes the request queue that every later one reuses.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        // The device fields are filled in before the request is built, so getParams reads the
        // looked-up values rather than only the fallbacks.
        getTelephony();

        // With no connected Wi-Fi or mobile network the report is dropped, not queued for later.
        if (networkConnection.getConnection(context)){
            sendErrorData();
        }

    }

    /**
     * Any exception in this method is printed and swallowed, and every field not yet assigned
     * keeps its initial value.
     */
    private void getTelephony() {
        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE this returns early and all device fields keep their initial
            // values.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Returning here skips every lookup below, so the report keeps its initial
                // fallback texts along with the build model and manufacturer.
                return;
            }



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
                softwareVersion = Build.VERSION.RELEASE + ", " + "App version:" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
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

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The URL is the apiurllink string resource with Error appended. Volley sends the request
     * later, off the calling thread, and calls getParams only when it builds the body, so the
     * field values are read at that point.
     */
    private void sendErrorData() {

        try {
            // make network call..
            final String url;
            url = context.getString(R.string.apiurllink) + "Error";

            strRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        // Both callbacks are empty, so the outcome of a report is neither retried
                        // nor logged.
                        @Override
                        public void onResponse(String response) {
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The form has ten fields. errordate joins the two helpers below with " , "
                    // between them, giving text of the shape dd/MM/yyyy , h:mm a.
                    params.put("mobile", mPhoneNumber);
                    params.put("simserialnumber", SIMSerialNumber);
                    params.put("exception", exception);
                    params.put("softwareversion", softwareVersion);
                    params.put("screenname", screenname);
                    params.put("devicename", device);
                    params.put("simcompanyname", SimCompanyname);
                    params.put("SIMCountryISO", SIMCountryISO);
                    params.put("brandname", model);
                    params.put("errordate", getCurrentDate() + " , " + getCurrentTime());
                    return params;
                }
            };
            // The empty catch below discards any exception from building or queueing the request,
            // so a report can fail without a trace.
            requestQueue.add(strRequest);
        }
        catch (Exception ex){
        }

    }

    /**
     * If formatting throws, this returns an empty string, so the date part of errordate is never
     * null.
     */
    private String getCurrentDate() {
        String formattedDate = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy"); // Format date
            formattedDate = df.format(new java.util.Date());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * The h:mm a pattern gives 12-hour time with an AM/PM marker in the default locale; for
     * example, 21:05 becomes 9:05 PM.
     */
    private String getCurrentTime() {
        String formattedTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a"); // 12 hours format
            formattedTime = sdf.format(new java.util.Date());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return formattedTime;

    }

    /**
     * Field initializers run before the constructor body, so this object exists when the
     * constructor checks connectivity. Each SendError builds its own instance, so both connection
     * flags start false for every report.
     */
    final NetworkConnection networkConnection = new NetworkConnection();


}
