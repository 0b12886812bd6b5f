package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The game's text font: align 0 is left, 2 is centred on x.
 */
public class Font {
   private final javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getDefaultFont();

   public int stringWidth(String text) {
      return this.font.stringWidth(text);
   }

   public void drawString(Graphics g, String text, int x, int y, int align) {
      g.setFont(this.font);
      // y is the top of the text. Any align other than 2 draws left aligned.
      g.drawString(text, x, y, Graphics.TOP | (align == 2 ? Graphics.HCENTER : Graphics.LEFT));
   }
}
