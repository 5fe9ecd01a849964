/*
 * Returns today's date in the device's default time zone and locale as dd-MM-yyyy text, using a
 * new formatter on each call.
 */
package gaurav.otodriver.app.CONSTANTS;

import java.text.SimpleDateFormat;

public class Date {

    /*
    to fetch date
     */

    public String getDate()
    {
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("dd-MM-yyyy");

        String currentDateandTime = simpleDateFormat.format(new java.util.Date());

        return  currentDateandTime;
    }


}
