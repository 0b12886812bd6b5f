package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;

import org.microemu.app.Headless;

/**
 * Starts the game once in MicroEmulator's headless phone, as the README's command does, with a
 * server socket of the test's own as the game's server and no config server.
 */
public class Phone {
   static Socket server;
   static DataOutputStream toClient;
   static DataInputStream fromClient;
   /** The game's home screen, as the start made it. */
   static Screen home;

   static synchronized void start() throws Exception {
      // Starts only once, so later calls reuse the running game and the accepted socket.
      if (server != null) {
         return;
      }

      // Port 0 takes any free port, and that port is then written into the JAD.
      ServerSocket listening = new ServerSocket(0);
      // The port is bound and closed at once, so the config URL most likely points where nothing
      // listens, and the download fails.
      ServerSocket closed = new ServerSocket(0);
      closed.close();
      File jad = File.createTempFile("game", ".jad");
      FileWriter out = new FileWriter(jad);
      out.write("MIDlet-1: Game,,unnamed.GameMidlet\nMIDlet-Name: Game\nMIDlet-Vendor: unnamed\nMIDlet-Version: 1.0\n"
            + "Server-Address: socket://localhost:" + listening.getLocalPort() + "\n"
            + "Config-Url: http://localhost:" + closed.getLocalPort() + "/config\n");
      out.close();
      Headless.main(new String[]{"--usesystemclassloader", "--propertiesjad", jad.getPath(), "unnamed.GameMidlet"});
      // If the game never connects, accept gives up after 10 seconds instead of hanging the tests.
      listening.setSoTimeout(10000);
      server = listening.accept();
      toClient = new DataOutputStream(server.getOutputStream());
      fromClient = new DataInputStream(server.getInputStream());
      home = main.instance.currentForm;
      main.instance.touchMode = 0;
   }

   /** Starts the game and brings it back to its home screen with no menu open. */
   static void home() throws Exception {
      start();
      main.instance.popupMenu = null;
      main.instance.currentForm = home;
      main.instance.display.setCurrent(main.instance);
      waitTicks(2);
   }

   static void waitTicks(int count) throws InterruptedException {
      // This never returns if the game loop stops ticking.
      int end = main.instance.tickCount + count;
      while (main.instance.tickCount < end) {
         Thread.sleep(5);
      }
   }

   /** A key as the phone hands it to the canvas, then time for the loop to take it. */
   static void press(int keyCode) throws InterruptedException {
      main.instance.keyPressed(keyCode);
      waitTicks(3);
   }

   static void send(int command, byte[] payload) throws Exception {
      toClient.writeByte(command);
      // The length is sent as two bytes, so a payload must be at most 65535 bytes.
      toClient.writeShort(payload.length);
      toClient.write(payload);
      toClient.flush();
   }

   /** Waits up to five seconds for the game's threads to make the condition true. */
   static boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
      for (int i = 0; i < 500 && !condition.call(); i++) {
         Thread.sleep(10);
      }

      // One last check after about 5 seconds (500 times 10 ms), so a false result fails the
      // assert.
      return condition.call();
   }

   static Object field(Object owner, String name) throws Exception {
      return declared(owner, name).get(owner);
   }

   static void set(Object owner, String name, int value) throws Exception {
      declared(owner, name).setInt(owner, value);
   }

   private static Field declared(Object owner, String name) throws Exception {
      // Only the owner's own class is searched, not its superclasses.
      Field f = owner.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f;
   }
}
