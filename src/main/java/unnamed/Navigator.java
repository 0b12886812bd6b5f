package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows one page of the game's pages; its right soft key goes back to the form it came from.
 */
public class Navigator extends Screen {
   private static Navigator instance;
   public int page;
   public int index;

   public static Navigator getInstance() {
      return instance == null ? (instance = new Navigator()) : instance;
   }

   public Navigator() {
      // onCommand is overridden, so this command goes back whatever its id.
      this.rightCommand = new ListItem(Config.closeLabel, 1);
   }

   public void open(int page, int index) {
      this.page = page;
      this.index = index;
      // If this is already the current form, the form it came from is kept.
      this.show();
   }

   /**
    * Returns to the form that was current when this one was first shown.
    */
   public void onCommand(int type, int index) {
      main.instance.currentForm = this.previous;
   }

   public void paint(Graphics g) {
      main.instance.skin.drawFrame(g, 4, 4, main.instance.screenWidth - 8, main.instance.canvasHeight - main.instance.commandBarHeight - 8);
      main.instance.skin.drawText(g, "Page " + this.page, main.instance.screenWidth / 2, 10, 2);
      super.paint(g);
   }
}
