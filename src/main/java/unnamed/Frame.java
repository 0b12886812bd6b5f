/*
 * An image decoded from a cell, together with that cell's id and the image's width and height.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Frame {
   public short id;
   public Image image;
   public short width;
   public short height;
}
