/*
 * Shows the animated splash screen, asks for a fixed set of permissions through Dexter, and on
 * grant routes either to Login or to MainActivity. The route depends on whether SharedPreferences
 * file "8", the same file Login writes after sign-in, holds a non-empty "driverId". A permanent
 * denial opens a dialog that can lead to the app's system settings page, and returning from there
 * (request code 101) runs the permission check again. Any other denial closes the screen after one
 * second. Each method sends caught exceptions to DeviceInfo with its own location tag when a
 * connection is reported.
 */
package gaurav.otodriver.app.ACTIVITY;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import gaurav.otodriver.app.CONSTANTS.DeviceInfo;
import gaurav.otodriver.app.CONSTANTS.NetworkConnection;
import gaurav.otodriver.app.R;

import java.util.List;

public class Splash extends AppCompatActivity {
    private static final String TAG = "Splash";
    ImageView logo, middleCircle, lastCircle;
    TextView txt_driver;
    SharedPreferences preferences;
    final static String PREF_MOBILE="mobileNumber";
    final static String PREF_ID="id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        try {
            // Shares file "8" with Login, so the driverId saved there is what moveAhead checks.
            preferences = this.getApplicationContext().getSharedPreferences("8", MODE_PRIVATE); // 0 - for private mode
            logo = findViewById(R.id.splash_main_logo);
            middleCircle = findViewById(R.id.splash_middle_circle);
            lastCircle = findViewById(R.id.splash_last_circle);
            txt_driver=findViewById(R.id.txt_driver);
            // Scales the logo and label to full size over 500 ms; the circles below fade in
            // afterwards on a timer.
            logo.animate().scaleX(1).scaleY(1).setDuration(500);
            txt_driver.animate().scaleX(1).scaleY(1).setDuration(500);
            // The middle circle starts fading in 500 ms after onCreate, and the nested post starts
            // the last circle 300 ms later, about 800 ms in, giving a staggered reveal.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    middleCircle.animate().alpha(1).setDuration(500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastCircle.animate().alpha(1).setDuration(500);
                        }
                    }, 300);
                }
            }, 500);
            // The permission check starts at once, in parallel with the animations; navigation
            // waits for its result.
            requestMultiplePermission();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NetworkConnection networkConnection = new NetworkConnection();
                    if (networkConnection.getConnection(getApplicationContext())) {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "Splash,onCreate");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
        }
    }

    /**
     * Asks for seven permissions in one Dexter call; onSameThread delivers the listener callbacks
     * on this calling thread, which is the main thread from onCreate and onActivityResult.
     */
    private void requestMultiplePermission() {
        try {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WAKE_LOCK,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.VIBRATE,
                            Manifest.permission.INTERNET
                    )
                    .withListener(new MultiplePermissionsListener() {
                        // Exactly one of three branches runs: all granted, at least one
                        // permanently denied, or some denied without the permanent flag.
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report)
                        {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                // Waits 1000 ms before moveAhead, which then sleeps another 2000
                                // ms, so navigation happens about three seconds after the grant.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        moveAhead();
                                    }
                                }, 1000);
                            }

                            // check for permanent denial of any permission
                            else if (report.isAnyPermissionPermanentlyDenied()) {
                                // A permanent denial cannot be asked again in-app, so the user is
                                // pointed to the settings page instead.
                                showSettingsDialog();
                            }

                            else {
                                // A plain denial closes the splash after one second without asking
                                // again.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Skips any explanation and lets the system permission prompt
                            // continue.
                            token.continuePermissionRequest();
                        }
                    }).
                    onSameThread().check();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NetworkConnection networkConnection = new NetworkConnection();
                    if (networkConnection.getConnection(getApplicationContext())) {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "Splash,requepermissionst");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
        }
    }

    /**
     * getString falls back to "", so a missing key and an empty stored ID both send the user to
     * Login; any other value goes straight to MainActivity.
     */
    private void moveAhead() {
        try {
            if(preferences.getString("driverId","").equalsIgnoreCase("")){
                new Thread() {
                    public void run() {
                        try {
                            // The 2000 ms pause runs on a new worker thread, so the main thread is
                            // not blocked while waiting.
                            sleep(2000);
                            Intent intent = new Intent(getBaseContext(), Login.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // The slide applies only when set right after startActivity.
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            finish();
                        } catch (Exception e) {

                        }
                    }
                }.start();
            }
            else{
                new Thread() {
                    public void run() {
                        try {
                            sleep(2000);
                            Intent intent = new Intent(getBaseContext(),MainActivity.class );
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // Same slide pair as the Login branch, set right after startActivity.
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            finish();
                        } catch (Exception e){
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NetworkConnection networkConnection = new NetworkConnection();
                    if (networkConnection.getConnection(getApplicationContext())) {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "Splash,movahead");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
        }
    }

    /**
     * Gives two exits: GOTO SETTINGS opens the app's detail page, and Cancel closes the splash one
     * second later.
     */
    private void showSettingsDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Need Permissions");
            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
            builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    openSettings();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // The one-second delay matches the plain-denial branch before the activity
                    // finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            });
            builder.show();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NetworkConnection networkConnection = new NetworkConnection();
                    if (networkConnection.getConnection(getApplicationContext())) {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "Splash,showsuccessdialog");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
        }
    }

    private void openSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            // Request code 101 is what onActivityResult matches to re-run the permission check
            // when the user comes back from settings.
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NetworkConnection networkConnection = new NetworkConnection();
                    if (networkConnection.getConnection(getApplicationContext())) {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "Splash,opensettings");
                        deviceInfo.getTelephony();
                        deviceInfo.sendData();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored; after settings the full check runs
        // again and can navigate, finish or show the dialog once more.
        if (requestCode == 101) {
            requestMultiplePermission();
        }
    }
}
