package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A form of the game canvas with two soft key commands.
 */
public class Screen {
   public ListItem leftCommand;
   public ListItem rightCommand;
   public boolean hideSelection;
   /** The form this one was shown from, where its back command returns. */
   protected Screen previous;

   /**
    * Makes this the current form, remembering the one it came from.
    */
   public void show() {
      // Without this check, showing the current form again would make it its own previous, and
      // back would stay on it.
      if (main.instance.currentForm != this) {
         this.previous = main.instance.currentForm;
      }

      main.instance.currentForm = this;
   }

   /**
    * A soft key (or fire, for the left command) runs its command: its task if set, else
    * onCommand(commandId, 0).
    */
   public void update() {
      ListItem command = null;
      // Fire counts as the left command. Left is checked first, so with both pressed only left
      // runs.
      if (main.instance.isKeyPressed(main.KEY_SOFT_LEFT) || main.instance.isKeyPressed(5)) {
         command = this.leftCommand;
      } else if (main.instance.isKeyPressed(main.KEY_SOFT_RIGHT)) {
         command = this.rightCommand;
      }

      if (command != null) {
         if (command.task != null) {
            command.task.start();
         } else {
            // The index is always 0 from a key press.
            this.onCommand(command.commandId, 0);
         }
      }
   }

   public void onCommand(int type, int index) {
      main.instance.controller.handleCommand(type, null);
   }

   /**
    * The soft key labels in the command bar.
    */
   public void paint(Graphics g) {
      // Clears what a subclass left in translation and clip, so the bar lands at screen
      // coordinates.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      main.instance.resetClip(g);
      // The bar fills the bottom commandBarHeight pixels of the canvas.
      int barY = main.instance.canvasHeight - main.instance.commandBarHeight;
      g.setColor(0x202040);
      g.fillRect(0, barY, main.instance.screenWidth, main.instance.commandBarHeight);
      g.setColor(0xffffff);
      g.setFont(javax.microedition.lcdui.Font.getDefaultFont());
      if (this.leftCommand != null) {
         g.drawString(this.leftCommand.text, 2, barY + 2, Graphics.TOP | Graphics.LEFT);
      }

      if (this.rightCommand != null) {
         g.drawString(this.rightCommand.text, main.instance.screenWidth - 2, barY + 2, Graphics.TOP | Graphics.RIGHT);
      }
   }
}
