/*
 * Draws panels, highlights and black text for the canvas forms in fixed colours. Text goes through
 * main's textFont, so main.instance must exist before drawText is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Skin {
   public void drawFrame(Graphics g, int x, int y, int w, int h) {
      g.setColor(0xf0f0e0);
      g.fillRect(x, y, w, h);
      g.setColor(0x404040);
      // Using w - 1 and h - 1 keeps the outline inside the filled area, because drawRect covers
      // one pixel more than its size.
      g.drawRect(x, y, w - 1, h - 1);
   }

   /**
    * Only fills the area; unlike drawFrame it has no outline.
    */
   public void drawFlatFrame(Graphics g, int x, int y, int w, int h) {
      g.setColor(0xffffff);
      g.fillRect(x, y, w, h);
   }

   public void drawHighlight(Graphics g, int x, int y, int w, int h) {
      g.setColor(0xffcc66);
      g.fillRect(x, y, w, h);
   }

   public void drawText(Graphics g, String text, int x, int y, int align) {
      g.setColor(0);
      main.instance.textFont.drawString(g, text, x, y, align);
   }
}
