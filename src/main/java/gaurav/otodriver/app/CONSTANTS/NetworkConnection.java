/*
 * Tells whether a Wi-Fi or mobile network is connected by checking each NetworkInfo that the
 * ConnectivityManager lists. getConnection uses only the Context passed to it, not the Activity
 * this class extends.
 */
package gaurav.otodriver.app.CONSTANTS;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection extends Activity{


    boolean haveConnectedWifi = false;
    boolean haveConnectedMobile = false;

    public   boolean getConnection(Context context)
    {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        // Each entry with a matching type name overwrites its flag, so the last such entry
        // decides. A type with no entry keeps the value the field already had.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
                else
                    haveConnectedWifi = false;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
                else
                    haveConnectedMobile = false;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }


}
