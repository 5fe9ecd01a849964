package gaurav.otodriver.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import gaurav.otodriver.app.ACTIVITY.Login;
import gaurav.otodriver.app.ACTIVITY.MainActivity;
import gaurav.otodriver.app.ACTIVITY.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private String screenAfterGrant() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Device.answerPermissionPrompt(splash, true);
        final Intent[] next = new Intent[1];
        Device.idleUntil("the next screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void opensLoginWhenNoDriverIsStored() {
        assertEquals(Login.class.getName(), screenAfterGrant());
    }

    @Test
    public void opensHomeWhenADriverIsStored() {
        RuntimeEnvironment.getApplication().getSharedPreferences("8", 0).edit().putString("driverId", "101").commit();
        assertEquals(MainActivity.class.getName(), screenAfterGrant());
    }
}
