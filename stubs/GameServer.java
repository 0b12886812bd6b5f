// Stand-in for the game's server, which is not part of this code. It is not the real server:
// it sends the packet files it is given to each client that connects, prints each packet the
// client sends, and answers the config download over HTTP with a file it is given.
//
// java stubs/GameServer.java PORT HTTP_PORT CONFIG_FILE [PACKET_FILE ...]
// A packet file holds the command byte, then the payload; the length is added as Client reads it.
import com.sun.net.httpserver.HttpServer;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GameServer {
   public static void main(String[] args) throws IOException {
      byte[] config = Files.readAllBytes(Paths.get(args[2]));
      HttpServer http = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[1])), 0);
      http.createContext("/", exchange -> {
         System.out.println("config download: " + exchange.getRequestURI());
         exchange.sendResponseHeaders(200, config.length);
         try (OutputStream out = exchange.getResponseBody()) {
            out.write(config);
         }
      });
      http.start();
      try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
         System.out.println("listening on " + args[0] + ", config on " + args[1]);
         while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client, args)).start();
         }
      }
   }

   static void serve(Socket client, String[] args) {
      try (Socket socket = client) {
         DataOutputStream out = new DataOutputStream(socket.getOutputStream());
         for (int i = 3; i < args.length; i++) {
            byte[] packet = Files.readAllBytes(Paths.get(args[i]));
            out.writeByte(packet[0]);
            out.writeShort(packet.length - 1);
            out.write(packet, 1, packet.length - 1);
            System.out.println("sent " + args[i] + ": command " + packet[0] + ", " + (packet.length - 1) + " bytes");
         }
         out.flush();
         DataInputStream in = new DataInputStream(socket.getInputStream());
         while (true) {
            byte command = in.readByte();
            byte[] payload = new byte[in.readUnsignedShort()];
            in.readFully(payload);
            StringBuilder hex = new StringBuilder();
            for (byte b : payload) {
               hex.append(String.format("%02x", b));
            }
            System.out.println("received command " + command + ", " + payload.length + " bytes: " + hex);
         }
      } catch (IOException e) {
         System.out.println("client gone: " + e);
      }
   }
}
