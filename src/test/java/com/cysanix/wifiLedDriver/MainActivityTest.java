/*
 * Exercises MainActivity end to end. Before each test, a loopback ServerSocket is bound on a free
 * port and that address and port are written to the "prefs" SharedPreferences; the activity is
 * then launched through Robolectric. After launch, pause, resume or a reconnect, flush() waits for
 * the queued network tasks before anything is asserted. Tests then accept the app's connection,
 * read the lines it sends, or check every button's enabled state and background alpha.
 */
package com.cysanix.wifiLedDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives MainActivity against a ServerSocket on 127.0.0.1 that stands in for the LED driver. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Every custom and step button; assertButtons checks all of them together.
     */
    private static final int[] BUTTONS = {
            R.id.custom_1, R.id.custom_2, R.id.custom_3, R.id.custom_4, R.id.custom_5, R.id.custom_6,
            R.id.custom_7, R.id.custom_8, R.id.custom_9, R.id.custom_10, R.id.custom_11, R.id.custom_12,
            R.id.increment_red, R.id.increment_green, R.id.increment_blue,
            R.id.decrement_red, R.id.decrement_green, R.id.decrement_blue};

    private ServerSocket driver;
    private SharedPreferences prefs;
    private ActivityController<MainActivity> controller;

    @Before
    public void pointAtDriver() throws IOException
    {
        // Port 0 lets the system pick a free port, so tests never clash over a fixed one; the 5000
        // ms timeout makes accept() fail instead of hanging when the app never connects.
        driver = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        driver.setSoTimeout(5000);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the values are in place before launch() reads them.
        prefs.edit().putString("key_ip_address", "127.0.0.1")
                .putString("key_port_number", String.valueOf(driver.getLocalPort())).commit();
    }

    @After
    public void close() throws IOException
    {
        // Only tests that launched an activity have a controller to pause.
        if (controller != null) controller.pause();
        driver.close();
    }

    private MainActivity launch()
    {
        // setup() runs create, start and resume in order.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        flush();
        return controller.get();
    }

    /** Waits for the network tasks queued so far, then runs the UI updates that they posted. */
    static void flush()
    {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute(Runnable) uses the default serial executor, so the latch counts down
        // only after tasks queued earlier on that executor have finished.
        AsyncTask.execute(done::countDown);
        try
        {
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
        // Runs the main-thread messages that the finished tasks posted, such as button updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BufferedReader lines(Socket socket) throws IOException
    {
        // Bounds readLine() to 5 s, so a missing command fails the test instead of blocking it.
        socket.setSoTimeout(5000);
        return new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }

    /**
     * The tests expect enabled buttons at alpha 255 and disabled ones dimmed to 50.
     */
    private void assertButtons(MainActivity activity, boolean enabled, int alpha)
    {
        for (int id : BUTTONS)
        {
            View button = activity.findViewById(id);
            assertEquals(enabled, button.isEnabled());
            assertEquals(alpha, button.getBackground().getAlpha());
        }
    }

    @Test
    public void startConnectsToStoredAddressAndEnablesButtons() throws IOException
    {
        MainActivity activity = launch();
        // Accepting proves the app connected to the stored port.
        driver.accept().close();
        assertButtons(activity, true, 255);
    }

    @Test
    public void failedConnectDisablesAndDimsButtons() throws IOException
    {
        // With the server closed before launch, the connection is refused.
        driver.close();
        assertButtons(launch(), false, 50);
    }

    @Test
    public void pauseDisablesButtonsAndResumeReconnects() throws IOException
    {
        MainActivity activity = launch();
        controller.pause();
        flush();
        assertButtons(activity, false, 50);
        controller.resume();
        flush();
        assertButtons(activity, true, 255);
    }

    @Test
    public void longPressStoresCurrentCommandUnderButtonKey()
    {
        // The test expects this value, seeded under key_custom_12, to be the command the long
        // press copies to key_custom_3.
        prefs.edit().putString("key_custom_12", "rgb 12 0 100\n").commit();
        MainActivity activity = launch();
        assertTrue(activity.findViewById(R.id.custom_3).performLongClick());
        assertEquals("rgb 12 0 100\n", prefs.getString("key_custom_3", null));
        assertEquals("Colour stored!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortPressSendsStoredColour() throws IOException
    {
        prefs.edit().putString("key_custom_2", "rgb 12 0 100\n").commit();
        MainActivity activity = launch();
        try (Socket app = driver.accept())
        {
            activity.findViewById(R.id.custom_2).performClick();
            // readLine() drops the trailing newline that the stored command carries.
            assertEquals("rgb 12 0 100", lines(app).readLine());
        }
    }

    @Test
    public void stepButtonsSendSteppedCommand() throws IOException
    {
        prefs.edit().putString("key_custom_12", "rgb 12 0 100\n").commit();
        MainActivity activity = launch();
        try (Socket app = driver.accept())
        {
            BufferedReader in = lines(app);
            activity.findViewById(R.id.increment_red).performClick();
            // One red step takes 12 to 18; the next line's blue step takes 100 to 93.
            assertEquals("rgb 18 0 100", in.readLine());
            activity.findViewById(R.id.decrement_blue).performClick();
            assertEquals("rgb 18 0 93", in.readLine());
        }
    }

    private AlertDialog openSettings(MainActivity activity)
    {
        RoboMenu menu = new RoboMenu(activity);
        // The menu has to be filled by onCreateOptionsMenu before findItem can return the settings
        // item.
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.settings_option));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsDialogStoresAndReconnectsOnOkOnly() throws IOException
    {
        MainActivity activity = launch();
        driver.accept().close();
        String port = String.valueOf(driver.getLocalPort());
        try (ServerSocket other = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
        {
            other.setSoTimeout(5000);
            String otherPort = String.valueOf(other.getLocalPort());

            AlertDialog dialog = openSettings(activity);
            EditText ip = dialog.findViewById(R.id.ip_input);
            EditText portInput = dialog.findViewById(R.id.port_input);
            assertEquals("127.0.0.1", ip.getText().toString());
            assertEquals(port, portInput.getText().toString());
            ip.setText("10.0.0.1");
            portInput.setText(otherPort);
            // Cancel must leave both stored values untouched; idle() runs the dialog's click
            // handling first.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("127.0.0.1", prefs.getString("key_ip_address", null));
            assertEquals(port, prefs.getString("key_port_number", null));

            // The reopened dialog is filled from prefs again; only the port is changed this time.
            dialog = openSettings(activity);
            ((EditText) dialog.findViewById(R.id.port_input)).setText(otherPort);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(otherPort, prefs.getString("key_port_number", null));
            // Accepting on the second server shows that OK made the app reconnect to the new port.
            other.accept().close();
            flush();
            assertButtons(activity, true, 255);
        }
    }

    @Test
    public void invalidPortLeavesButtonsDisabledWithoutCrash() throws IOException
    {
        MainActivity activity = launch();
        driver.accept().close();
        // On a device an exception on a background thread kills the app. The out-of-range port
        // goes first, so that the thread it would kill reports before the check at the end.
        Throwable[] uncaught = new Throwable[1];
        // Catches exceptions thrown on any background thread, where a test would not otherwise see
        // them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
        // 70000 is above the largest TCP port, 65535, and the empty text is not a number; both
        // must leave the buttons disabled.
        for (String port : new String[] {"70000", ""})
        {
            AlertDialog dialog = openSettings(activity);
            ((EditText) dialog.findViewById(R.id.port_input)).setText(port);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            flush();
            assertButtons(activity, false, 50);
        }
        // Restores the default handler so later tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(null, uncaught[0]);
    }
}
