package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The connection to the game's server. A packet is a command byte, an unsigned 16-bit length and
 * the payload; each one read goes to packetListener.
 */
public class Client implements Runnable {
   private static Client instance;
   public Listener packetListener;
   private String address;
   private DataOutputStream out;

   /**
    * Created on first use and shared after that.
    */
   public static Client getInstance() {
      return instance == null ? (instance = new Client()) : instance;
   }

   /**
    * Connects on the client's own thread; without a server it says so and the game goes on.
    */
   public void connect(String address) {
      this.address = address;
      new Thread(this).start();
   }

   /**
    * Reads packets until the stream fails or ends. After that out is null, so send throws.
    */
   public void run() {
      try {
         StreamConnection connection = (StreamConnection)Connector.open(this.address);
         DataInputStream in = connection.openDataInputStream();
         // out is only set once both streams are open, so a send before then throws "not
         // connected".
         this.out = connection.openDataOutputStream();
         while (true) {
            byte command = in.readByte();
            // The length is unsigned, from 0 to 65535. A length of 0 gives an empty payload.
            byte[] payload = new byte[in.readUnsignedShort()];
            in.readFully(payload);
            // Packets that arrive while no listener is set are dropped.
            if (this.packetListener != null) {
               // Runs on this client thread, not on the canvas loop.
               this.packetListener.handlePacket(new Packet(command, payload));
            }
         }
      } catch (IOException e) {
         System.out.println("Server " + this.address + ": " + e);
         this.out = null;
      }
   }

   /**
    * Synchronized so packets sent from different threads never interleave their bytes.
    */
   public synchronized void send(int command, byte[] payload) throws IOException {
      if (this.out == null) {
         throw new IOException("not connected");
      }

      this.out.writeByte(command);
      // The reader takes this as unsigned, so a payload must stay under 65536 bytes.
      this.out.writeShort(payload.length);
      this.out.write(payload);
      this.out.flush();
   }
}
