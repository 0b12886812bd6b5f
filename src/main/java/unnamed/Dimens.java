/*
 * Holds layout sizes in pixels; fontHeight is read once from the platform's default font.
 */
package unnamed;

public class Dimens {
   public static int border = 3;
   public static int scale = 1;
   public static int labelOffset = 2;
   public static int fontHeight = javax.microedition.lcdui.Font.getDefaultFont().getHeight();
}
