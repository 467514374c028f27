package com.cysanix.wifiLedDriver;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host here: Robolectric launches MainActivity with the app's preferences
 * pointing at the LED driver stand-in on 127.0.0.1, port -Dport (17123 when none is given). The
 * buttons named in -Dpress (ids such as increment_red,custom_1) are pressed in turn; then the
 * activity is paused, which closes its socket. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start()
    {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", MODE_PRIVATE).edit()
                .putString("key_ip_address", "127.0.0.1")
                .putString("key_port_number", System.getProperty("port", "17123")).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivityTest.flush();
        Activity activity = controller.get();
        for (String name : System.getProperty("press", "").split(","))
        {
            if (name.isEmpty()) continue;
            activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
            MainActivityTest.flush();
        }
        controller.pause();
        MainActivityTest.flush();
    }
}
