// Stand-in for the Wi-Fi LED driver, a device that is not rebuilt here. It listens on 127.0.0.1 at
// the port given on its command line (17123 when none is), takes the app's connections one after
// another and prints each line that it receives. Start it with: java stubs/LedDriver.java [port]

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LedDriver
{
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 17123;
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")))
        {
            System.out.println("LED driver stand-in listening on 127.0.0.1:" + port);
            while (true)
            {
                try (Socket app = server.accept();
                     BufferedReader in = new BufferedReader(new InputStreamReader(app.getInputStream())))
                {
                    System.out.println("app connected from " + app.getRemoteSocketAddress());
                    for (String line = in.readLine(); line != null; line = in.readLine())
                    {
                        System.out.println(line);
                    }
                    System.out.println("app disconnected");
                }
                catch (IOException e)
                {
                    System.out.println("connection lost: " + e.getMessage());
                }
            }
        }
    }
}
