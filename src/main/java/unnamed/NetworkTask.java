package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A config entry's text, or the login that sends the fields to the server.
 */
public class NetworkTask implements Task {
   /** The command of the login packet. */
   public static final int LOGIN = 1;
   public String text;
   private boolean ok;
   private Slot[] fields;

   public NetworkTask(String text) {
      this.text = text;
   }

   /**
    * With ok false, start only shows a message.
    */
   public NetworkTask(boolean ok, Slot[] fields) {
      this.ok = ok;
      this.fields = fields;
   }

   /**
    * Gives the numbers as characters, unchanged.
    */
   public static String decode(int[] codes) {
      char[] chars = new char[codes.length];
      for (int i = 0; i < codes.length; i++) {
         // Keeps the low 16 bits of each number; for example, 65 gives 'A'.
         chars[i] = (char)codes[i];
      }

      return new String(chars);
   }

   public void start() {
      if (!this.ok) {
         main.instance.showMessage("Login is not available");
         return;
      }

      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         for (int i = 0; i < this.fields.length; i++) {
            // Each field is written as a 2-byte length and modified UTF-8. One over 65535 encoded
            // bytes throws, and that ends in the catch.
            out.writeUTF(this.fields[i].text);
         }

         // Throws if the client is not connected, and the message is shown.
         Client.getInstance().send(LOGIN, bytes.toByteArray());
      } catch (IOException e) {
         main.instance.showMessage(e.toString());
      }
   }
}
