/*
 * An entry of a menu or soft key: its text plus either a task to start or a command id, and
 * Screen.update prefers the task.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ListItem {
   public String text;
   public Task task;
   public int commandId;
   public Handler handler;
   public Object argument;

   /**
    * Leaves commandId at 0.
    */
   public ListItem(String text, Task task) {
      this.text = text;
      this.task = task;
   }

   /**
    * Leaves task null, so Screen.update passes commandId to onCommand.
    */
   public ListItem(String text, int commandId) {
      this.text = text;
      this.commandId = commandId;
   }

   /**
    * Draws the text centred on x, y.
    */
   public void draw(Graphics g, int x, int y) {
      // Font draws from the top edge, so moving up by half the font height puts the text's middle
      // on y.
      main.instance.skin.drawText(g, this.text, x, y - Dimens.fontHeight / 2, 2);
   }
}
