/*
 * Runs the driver sign-in screen: onCreate builds the layout, starts the entry animations and
 * wires the verify button, whose click handler checks the mobile number and password and then
 * calls login. login posts the credentials as a Volley form request, showing a blocking progress
 * dialog until a success or error callback dismisses it. On a "Success" status the driver's
 * mobile, ID and name go into the SharedPreferences file "8", which Splash reads to skip this
 * screen on later launches, and MainActivity replaces this one. Exceptions in onCreate and login
 * are handed to DeviceInfo with a location tag, but only while NetworkConnection reports a
 * connection.
 */
package gaurav.otodriver.app.ACTIVITY;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import gaurav.otodriver.app.CONSTANTS.DeviceInfo;
import gaurav.otodriver.app.CONSTANTS.ErrorAlert;
import gaurav.otodriver.app.CONSTANTS.NetworkConnection;
import gaurav.otodriver.app.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Login extends AppCompatActivity {
    ProgressDialog progress;
    Random numGenerator;
    private static final String TAG = "Login";
    RelativeLayout welcomeText;
    CardView loginBox;
    SharedPreferences preferences;
    RequestQueue requestQueue;
    StringRequest strRequest;
    EditText login_user_password;
    EditText phoneNumber;
    RelativeLayout button;
    /**
     * One instance is created with the activity and reused by every click on the verify button to
     * decide whether a request may be sent.
     */
    final NetworkConnection networkConnection = new NetworkConnection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {
            // Plays the slide-in pair for this screen's arrival, the same pair Splash and the
            // success branch use.
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            // Opens the same file name, "8", that Splash reads, so the driverId written after a
            // successful login decides where Splash goes next time.
            preferences = this.getApplicationContext().getSharedPreferences("8", MODE_PRIVATE); // 0 - for private mode
            numGenerator = new Random();
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            // Not cancelable, so the dialog stays up until onResponse or onErrorResponse dismisses
            // it.
            progress.setCancelable(false);
            loginBox = findViewById(R.id.login_user_detail_card_view);
            // applyDimension turns 300 dp into pixels by screen density (300 dp is 600 px at
            // density 2.0); the card moves up by that much while fading to full opacity over 1000
            // ms.
            loginBox.animate()
                    .translationYBy(-TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getApplicationContext().getResources().getDisplayMetrics()))
                    .alpha(1.0f)
                    .setDuration(1000);
            button = findViewById(R.id.login_verify_btn);
            button.animate()
                    .translationYBy(-TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getApplicationContext().getResources().getDisplayMetrics()))
                    .alpha(1.0f)
                    .setDuration(1000);
            welcomeText = findViewById(R.id.login_welcome_text);
            // The welcome text moves down by the same 300 dp, opposite to the card and the button.
            welcomeText.animate()
                    .translationYBy(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getApplicationContext().getResources().getDisplayMetrics()))
                    .alpha(1.0f)
                    .setDuration(1000);

            phoneNumber = findViewById(R.id.login_user_mobile);
            login_user_password = findViewById(R.id.login_user_password);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Counts characters only, so any 10 characters pass here; a shorter or
                        // longer entry stops the flow and marks the field.
                        if (phoneNumber.getText().length() != 10) {
                            phoneNumber.setError("Enter a Valid 10 Digit Mobile Number");
                            phoneNumber.setFocusable(true);
                        } else if (login_user_password.getText().length() == 0) {
                            login_user_password.setError("Please Enter Password");
                            login_user_password.setFocusable(true);
                        } else if (networkConnection.getConnection(getApplicationContext())) {

                            // Reached only when both fields pass and getConnection returns true;
                            // when it returns false, this listener neither sends a request nor
                            // shows a message.
                            login(phoneNumber.getText().toString(), login_user_password.getText().toString());

                        }

                    } catch (Exception ex) {

                    }
                }
            });
        } catch (Exception e) {
            // Hands the exception text to DeviceInfo, tagged "Login,onCreate", calling
            // getTelephony before sendData, and only while a connection is reported.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NetworkConnection networkConnection = new NetworkConnection();
                    if (networkConnection.getConnection(getApplicationContext())) {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "Login,onCreate");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
        }
    }

    /**
     * Builds and queues a single POST whose form body comes from getParams; the outcome arrives in
     * one of the two listeners below, which both close the progress dialog first.
     */
    private void login(final String phoneNumber, final String loginPassword) {
        try {

            // Joins the base URL resource with "Driver" and "_Login_v2", giving a path that ends
            // in "Driver_Login_v2".
            strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + ("Driver") + ("_Login_v2"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing, so the dialog closes even when the JSON
                            // handling below throws.
                            progress.dismiss();
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                String status = jsonobject.getString("Status");
                                // Compared ignoring case, so "success" or "SUCCESS" also log in;
                                // any other status counts as a refusal.
                                if (status.equalsIgnoreCase("Success")) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("driverMobile", phoneNumber);
                                    // getString throws a JSONException when "ID" or "Name" is
                                    // missing, which skips the navigation and shows the ErrorAlert
                                    // below.
                                    editor.putString("driverId", jsonobject.getString("ID"));
                                    editor.putString("drivernamee", jsonobject.getString("Name"));
                                    // commit writes the file before the next activity starts, so
                                    // the stored driverId is already there when MainActivity runs.
                                    editor.commit();
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    // Finishing removes Login from the back stack, so Back from
                                    // MainActivity does not return here.
                                    finish();
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                } else {
                                    Toast.makeText(Login.this, "Accesss denied", Toast.LENGTH_SHORT).show();
                                    // Only the password is cleared; the mobile number stays for
                                    // another try.
                                    login_user_password.setText("");
                                }
                            } catch (Exception ex) {
                                // Covers a body that is not JSON, a missing "Status" key and
                                // missing success fields.
                                new ErrorAlert(Login.this, "Error logging in");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure (timeout, no connection, error status code) lands here
                    // and shows one generic network message.
                    progress.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                    builder.setCancelable(false);
                    builder.setMessage("Please Check Network Connection")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Mobile", phoneNumber);
                    params.put("password", loginPassword);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // The dialog is shown after queuing; Volley posts its callbacks to the main thread, so
            // they cannot run before show() returns.
            requestQueue.add(strRequest);
            progress.show();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NetworkConnection networkConnection = new NetworkConnection();
                    if (networkConnection.getConnection(getApplicationContext())) {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "Login,after login");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
        }
    }
}
