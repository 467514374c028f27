/*
 * Keeps one TCP socket in static fields, so every caller shares the same connection, address, port
 * and delegate. Each open, close and send runs as a Runnable on AsyncTask's serial executor, one
 * at a time in call order, off the UI thread. Results reach the caller only through the delegate's
 * connected and disconnected callbacks, which run on that background thread.
 */
package com.cysanix.wifiLedDriver;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.Socket;

public final class NetworkColourChanger
{
    private static Socket socket;
    /**
     * Used until setIpAddress and setPort replace them.
     */
    private static String ipAddress = "192.168.0.44";
    private static int portNumber = 17123;
    /**
     * Null until setDelegate runs; the notify methods do nothing while it is null.
     */
    private static ConnectionInterface delegate = null;

    public interface ConnectionInterface
    {
        void connected();

        void disconnected();
    }

    static void setDelegate(ConnectionInterface networkDelegate)
    {
        Log.d("NetworkColourSwitcher", "Setting delegate");
        NetworkColourChanger.delegate = networkDelegate;
    }

    static void setIpAddress(String ip_address)
    {
        Log.d("NetworkColourSwitcher", "Setting IP -> " + ip_address);
        NetworkColourChanger.ipAddress = ip_address;
    }

    static void setPort(int port_number)
    {
        Log.d("NetworkColourSwitcher", "Setting port -> " + port_number);
        NetworkColourChanger.portNumber = port_number;
    }

    static void openSocket()
    {
        AsyncTask.execute(() ->
        {
            try
            {
                Log.d("NetworkColourChanger","Connecting to -> " + ipAddress + ":" + portNumber);
                // The constructor blocks until the connection is made or fails, which is why it
                // runs off the UI thread.
                socket = new Socket(ipAddress, portNumber);
                // Turns off Nagle's algorithm so each short command line goes out at once instead
                // of being batched.
                socket.setTcpNoDelay(true);
                notifyConnect();
            }
            catch(IOException | IllegalArgumentException e)
            {
                e.printStackTrace();
                // Any connect failure, including an unreachable address or a port out of range, is
                // reported only as disconnected.
                notifyDisconnect();
            }
        });
    }

    static void closeSocket()
    {
        Log.d("NetworkColourSwitcher", "Closing socket!");
        AsyncTask.execute(() ->
        {
            if (socket != null)
            {
                try
                {
                    socket.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Reported even when no socket was ever opened.
            notifyDisconnect();
        });
    }

    static void sendCommand(ColourChangeCommand command)
    {
        // Checked on the caller's thread: before any socket exists the command is dropped with no
        // callback.
        if(socket == null) return;

        AsyncTask.execute(() ->
        {
            if(socket.isConnected())
            {
                try
                {
                    Log.d("NetworkColourSwitcher","Sending command -> " + command.getCommand());
                    // getCommand is read when the task runs, so later changes to the shared
                    // command before then are what gets sent.
                    socket.getOutputStream().write(command.getCommand().getBytes());
                    socket.getOutputStream().flush();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    notifyDisconnect();
                }
            }
        });
    }

    private static void notifyConnect()
    {
        if (NetworkColourChanger.delegate != null) NetworkColourChanger.delegate.connected();
    }

    private static void notifyDisconnect()
    {
        if (NetworkColourChanger.delegate != null) NetworkColourChanger.delegate.disconnected();
    }
}
