/*
 * Shows an error banner through the Alerter library as soon as an instance is constructed. If
 * building or showing the banner throws, the exception text is reported through SendError with
 * ErrorAlert as the screen name.
 */
package gaurav.otodriver.app.CONSTANTS;

import android.app.Activity;

import com.tapadoo.alerter.Alerter;

import gaurav.otodriver.app.R;

public class ErrorAlert {

    private Activity activity;
    private String Errormsg;


    public ErrorAlert(Activity context, String message) {
        this.activity = context;
        this.Errormsg = message;
        showErrorALert();
    }

    private void showErrorALert() {

        try {


                // Only one Alerter banner is kept on screen, so any banner already showing is
                // hidden before the new one appears.
                if (Alerter.isShowing()) {
                    Alerter.hide();
                }

                Alerter.create(activity)
                        .setTitle("ERROR")
                        .setText(Errormsg)
                        .setBackgroundColorRes(R.color.Black)
                        .setIcon(R.drawable.ic_error_warning)
                        .enableSwipeToDismiss()
                        .show();



        } catch (Exception ex) {
            new SendError(activity, ex.toString(), "ErrorAlert");
        }
    }


}
