/*
 * Draws a one-pixel blue outline that fits inside the given w by h box.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Box {
   public static void drawSelection(Graphics g, int x, int y, int w, int h) {
      g.setColor(0x3366cc);
      g.drawRect(x, y, w - 1, h - 1);
   }
}
