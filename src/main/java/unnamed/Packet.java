package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class Packet {
   /**
    * Signed, so commands above 127 read as negative.
    */
   public byte command;
   private final DataInputStream reader;

   public Packet(byte command, byte[] payload) {
      this.command = command;
      this.reader = new DataInputStream(new ByteArrayInputStream(payload));
   }

   /**
    * The same stream at each call, so fields are read one after another.
    */
   public DataInputStream reader() {
      return this.reader;
   }
}
