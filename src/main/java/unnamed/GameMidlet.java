package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: the canvas with the home screen, the packet handler, the server connection and the
 * loop. The home screen's left soft key opens the menu.
 */
public class GameMidlet extends MIDlet implements Task {
   public static GameMidlet instance;

   protected void startApp() {
      // startApp runs again after a pause. This keeps it from making a second canvas, connection
      // and loop.
      if (main.instance != null) {
         return;
      }

      // Set before anything else, since lib.Connector reads it.
      instance = this;
      main.instance = new main(Display.getDisplay(this));
      Screen home = new Screen();
      // The task is this midlet, so the left soft key runs start().
      home.leftCommand = new ListItem("Menu", this);
      main.instance.currentForm = home;
      main.instance.display.setCurrent(main.instance);
      PacketHandler.register();
      // If the property is missing the address is null. Client prints the failure and the game
      // goes on.
      Client.getInstance().connect(this.getAppProperty("Server-Address"));
      new Thread(main.instance).start();
   }

   /**
    * Opens the home menu.
    */
   public void start() {
      Vector items = new Vector();
      items.addElement(new ListItem("Game speed", 3));
      items.addElement(new ListItem("Sound", 7));
      items.addElement(new ListItem("Pages", 69));
      items.addElement(new ListItem("Security", new RemoteConfig()));
      ScrollMenu.getInstance().show(items, 0);
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
   }
}
