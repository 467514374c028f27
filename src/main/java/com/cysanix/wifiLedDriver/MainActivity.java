/*
 * Drives the colour device from one screen: six buttons step the red, green or blue level of a
 * shared ColourChangeCommand and send it, and twelve slot buttons recall a stored command on tap
 * and save the current one on long press. Slots, IP address and port all live in one
 * SharedPreferences file named by R.string.prefs. onResume registers this activity as
 * NetworkColourChanger's delegate and reconnects, onPause closes the socket, and the connected and
 * disconnected callbacks enable or dim every button.
 */
package com.cysanix.wifiLedDriver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements NetworkColourChanger.ConnectionInterface
{
    /**
     * Step buttons change this object in place, a slot tap swaps in the slot's stored command, and
     * a long press saves whatever it holds.
     */
    private ColourChangeCommand command = new ColourChangeCommand(0, 0, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters: each call loads its slot into the shared command for tinting, so the last
        // call, slot 12, sets the starting levels for the step buttons.
        setupCustomButton(R.id.custom_1, R.string.key_custom_1);
        setupCustomButton(R.id.custom_2, R.string.key_custom_2);
        setupCustomButton(R.id.custom_3, R.string.key_custom_3);
        setupCustomButton(R.id.custom_4, R.string.key_custom_4);
        setupCustomButton(R.id.custom_5, R.string.key_custom_5);
        setupCustomButton(R.id.custom_6, R.string.key_custom_6);
        setupCustomButton(R.id.custom_7, R.string.key_custom_7);
        setupCustomButton(R.id.custom_8, R.string.key_custom_8);
        setupCustomButton(R.id.custom_9, R.string.key_custom_9);
        setupCustomButton(R.id.custom_10, R.string.key_custom_10);
        setupCustomButton(R.id.custom_11, R.string.key_custom_11);
        setupCustomButton(R.id.custom_12, R.string.key_custom_12);
        setupIncRedButton();
        setupIncGreenButton();
        setupIncBlueButton();
        setupDecRedButton();
        setupDecGreenButton();
        setupDecBlueButton();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The delegate is set before reconnecting so the background close and connect report to
        // this activity and can re-enable the buttons.
        NetworkColourChanger.setDelegate(this);
        reconnectModule();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The close runs in the background and reports disconnected through the still-set
        // delegate, which disables the buttons.
        NetworkColourChanger.closeSocket();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.settings_option)
        {
            createSettingsDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void createSettingsDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Input IP and Port number");

        createSettingsDialogueView(builder);

        // A field missing from the layout is skipped and keeps its stored value.
        builder.setPositiveButton("Ok", (dialog, which) ->
        {
            AlertDialog alertDialog = (AlertDialog) dialog;
            EditText ipInput = alertDialog.findViewById(R.id.ip_input);
            if(ipInput != null)
            {
                setIP(ipInput.getText().toString());
            }
            EditText portInput = alertDialog.findViewById(R.id.port_input);
            if(portInput != null)
            {
                setPort(portInput.getText().toString());
            }
            dialog.dismiss();
            // apply updates the in-memory preferences at once, so the reconnect already reads the
            // values just saved even before they reach disk.
            reconnectModule();
        });
        builder.setNegativeButton("Cancel", ((dialog, which) -> dialog.dismiss()));
        builder.show();
    }

    private void createSettingsDialogueView(AlertDialog.Builder builder)
    {
        // Inflated with no parent because the builder attaches it as the dialog's content.
        View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
        EditText ipInput = view.findViewById(R.id.ip_input);
        if (ipInput != null)
        {
            // Pre-filled with the stored or default value, so pressing Ok without edits keeps the
            // current settings.
            ipInput.setText(getIP());
        }
        EditText portInput = view.findViewById(R.id.port_input);
        if (portInput != null)
        {
            portInput.setText(getPort());
        }
        builder.setView(view);
    }

    private String getIP()
    {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        String ip;
        if (preferences != null)
        {
            // Falls back to the default_ip string resource until an address has been saved.
            ip = preferences.getString(getString(R.string.key_ip_address), getString(R.string.default_ip));
        }
        else
        {
            ip = getString(R.string.default_ip);
            Log.d("MainActivity", "Error fetching preferences -> " + "getIP()");
        }
        return ip;
    }

    private String getPort()
    {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        String port;
        if(preferences != null)
        {
            // The port stays text here; only reconnectModule parses it to an integer.
            port = preferences.getString(getString(R.string.key_port_number), getString(R.string.default_port));
        }
        else
        {
            port = getString(R.string.default_port);
            Log.d("MainActivity", "Error fetching preferences -> " + "getPort()");
        }
        return port;
    }

    private void setIP(String ip)
    {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        if(preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            // Saved as typed without checking it is an address; a bad value only shows up when the
            // connect fails and reports disconnected.
            editor.putString(getString(R.string.key_ip_address), ip);
            editor.apply();
        }
        else
        {
            Log.d("MainActivity", "Error fetching preferences -> " + "setIP(String)");
        }
    }

    private void setPort(String port)
    {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getString(R.string.key_port_number), port);
            editor.apply();
        }
        else
        {
            Log.d("MainActivity", "Error fetching preferences -> " + "setPort(String)");
        }
    }

    private void storeCustomColour(String id)
    {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        if(preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            // Stores the command's text form, such as "rgb 5 0 100\n", under the slot's key;
            // getCustomColour parses it back.
            editor.putString(id, command.getCommand());
            editor.apply();
        }
        else
        {
            Log.d("MainActivity", "Error fetching preferences -> " + "setCustom1()");

        }
    }

    private ColourChangeCommand getCustomColour(String id)
    {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
        if(preferences != null)
        {
            // An unused slot yields "rgb 0 0 0", all levels 0, which getColor shows as black.
            String colour = preferences.getString(id, "rgb 0 0 0");
            return new ColourChangeCommand(colour);
        }
        else
        {
            Log.d("MainActivity", "Error fetching preferences -> " + "getPort()");
            // Returns the shared command itself, so the colour stays as it was.
            return command;
        }

    }

    /**
     * Both steps are queued on AsyncTask's serial executor, so the old socket closes before the
     * new one opens. The close also reports disconnected, which keeps the buttons disabled until
     * the connect succeeds. A stored port that is not a decimal integer, such as an empty one,
     * opens no socket, so the buttons stay disabled until a valid port is saved.
     */
    private void reconnectModule()
    {
        NetworkColourChanger.closeSocket();
        // Only records the address; nothing connects until openSocket runs after the port parses.
        NetworkColourChanger.setIpAddress(getIP());
        try
        {
            NetworkColourChanger.setPort(Integer.parseInt(getPort()));
        }
        catch (NumberFormatException e)
        {
            return;
        }
        NetworkColourChanger.openSocket();
    }

    private void setupIncRedButton()
    {
        // Each press moves red one step and sends the whole command, so all three levels go out
        // together; at level 100 the press resends 100.
        findViewById(R.id.increment_red).setOnClickListener(v ->
        {
            command.incrementRed();
            NetworkColourChanger.sendCommand(command);
        });
    }

    private void setupDecRedButton()
    {
        // At level 0 the press still sends, repeating 0.
        findViewById(R.id.decrement_red).setOnClickListener(v ->
        {
            command.decrementRed();
            NetworkColourChanger.sendCommand(command);
        });
    }

    private void setupIncGreenButton()
    {
        findViewById(R.id.increment_green).setOnClickListener(v ->
        {
            command.incrementGreen();
            NetworkColourChanger.sendCommand(command);
        });
    }

    private void setupDecGreenButton()
    {
        findViewById(R.id.decrement_green).setOnClickListener(v ->
        {
            command.decrementGreen();
            NetworkColourChanger.sendCommand(command);
        });
    }

    private void setupIncBlueButton()
    {
        findViewById(R.id.increment_blue).setOnClickListener(v ->
        {
            command.incrementBlue();
            NetworkColourChanger.sendCommand(command);
        });
    }

    private void setupDecBlueButton()
    {
        findViewById(R.id.decrement_blue).setOnClickListener(v ->
        {
            command.decrementBlue();
            NetworkColourChanger.sendCommand(command);
        });
    }

    private void setupCustomButton(int button, int key)
    {
        findViewById(button).setLongClickable(true);
        // Loads the slot into the shared command only to tint the button.
        command = getCustomColour(getString(key));
        findViewById(button).getBackground().setTint(command.getColor());
        findViewById(button).setOnLongClickListener(v ->
        {
            Log.d("MainActivity", "Storing custom 1");
            // Saves what the shared command holds right now, the last colour stepped to or
            // recalled, then re-tints the button to match.
            storeCustomColour(getString(key));
            findViewById(button).getBackground().setTint(command.getColor());
            Toast.makeText(MainActivity.this, "Colour stored!", Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press so the tap listener does not also fire.
            return true;
        });
        findViewById(button).setOnClickListener(v ->
        {
            Log.d("MainActivity", "This is a normal press");
            // Replaces the shared command, so later step presses start from this slot's levels.
            command = getCustomColour(getString(key));
            NetworkColourChanger.sendCommand(command);
        });
    }

    /**
     * Covers the same eighteen buttons as setAlphaAll: the twelve slots and the six step buttons.
     */
    private void setEnableAllButtons(boolean enabled)
    {
        findViewById(R.id.custom_1).setEnabled(enabled);
        findViewById(R.id.custom_2).setEnabled(enabled);
        findViewById(R.id.custom_3).setEnabled(enabled);
        findViewById(R.id.custom_4).setEnabled(enabled);
        findViewById(R.id.custom_5).setEnabled(enabled);
        findViewById(R.id.custom_6).setEnabled(enabled);
        findViewById(R.id.custom_7).setEnabled(enabled);
        findViewById(R.id.custom_8).setEnabled(enabled);
        findViewById(R.id.custom_9).setEnabled(enabled);
        findViewById(R.id.custom_10).setEnabled(enabled);
        findViewById(R.id.custom_11).setEnabled(enabled);
        findViewById(R.id.custom_12).setEnabled(enabled);
        findViewById(R.id.increment_red).setEnabled(enabled);
        findViewById(R.id.increment_green).setEnabled(enabled);
        findViewById(R.id.increment_blue).setEnabled(enabled);
        findViewById(R.id.decrement_red).setEnabled(enabled);
        findViewById(R.id.decrement_green).setEnabled(enabled);
        findViewById(R.id.decrement_blue).setEnabled(enabled);
    }

    private void setButtonAlpha(int id, int alpha)
    {
        // Only the background drawable's alpha changes, on a 0..255 scale; text and enabled state
        // are untouched.
        findViewById(id).getBackground().setAlpha(alpha);
    }

    private void setAlphaAll(int alpha)
    {
        setButtonAlpha(R.id.custom_1, alpha);
        setButtonAlpha(R.id.custom_2, alpha);
        setButtonAlpha(R.id.custom_3, alpha);
        setButtonAlpha(R.id.custom_4, alpha);
        setButtonAlpha(R.id.custom_5, alpha);
        setButtonAlpha(R.id.custom_6, alpha);
        setButtonAlpha(R.id.custom_7, alpha);
        setButtonAlpha(R.id.custom_8, alpha);
        setButtonAlpha(R.id.custom_9, alpha);
        setButtonAlpha(R.id.custom_10, alpha);
        setButtonAlpha(R.id.custom_11, alpha);
        setButtonAlpha(R.id.custom_12, alpha);
        setButtonAlpha(R.id.decrement_blue, alpha);
        setButtonAlpha(R.id.increment_blue, alpha);
        setButtonAlpha(R.id.decrement_green, alpha);
        setButtonAlpha(R.id.increment_green, alpha);
        setButtonAlpha(R.id.decrement_red, alpha);
        setButtonAlpha(R.id.increment_red, alpha);
    }

    @Override
    public void connected()
    {
        Log.d("MainActivity", "Connected");
        // These callbacks arrive on AsyncTask's background thread, so view changes are posted to
        // the UI thread.
        runOnUiThread(() ->
        {
            setEnableAllButtons(true);
            setAlphaAll(255);
        });
    }

    @Override
    public void disconnected()
    {
        Log.d("MainActivity", "Disconnected");
        runOnUiThread(() ->
        {
            setEnableAllButtons(false);
            // 50 out of 255 dims the disabled buttons to about a fifth opacity.
            setAlphaAll(50);
        });
    }
}
