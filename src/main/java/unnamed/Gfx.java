/*
 * Keeps the graphics the server sends in static tables: raw resource bytes under resource numbers,
 * and frames decoded from cells under the cell id, with the cells themselves beside them. putCell
 * is the only place frames are added. findFrame, getFrame and drawFrame read frames back and
 * differ only in what an unknown id gives. setCells replaces the cell list and its five values
 * together.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The graphics the server sends: resources, frames made from cells, and the cell layout.
 */
public class Gfx {
   /**
    * Starts as an empty array, so code that loops over it does nothing until it is replaced.
    */
   public static Sprite[] animations = new Sprite[0];
   /** Resource bytes by resource number. */
   public static final Hashtable resources = new Hashtable();
   /** Frames and the cells they were made from, by id. */
   private static final Hashtable frames = new Hashtable();
   /**
    * Keys here and in frames are Short objects, so a lookup must also wrap the id in a Short to
    * compare equal.
    */
   public static final Hashtable frameCells = new Hashtable();
   public static Vector cells;
   /**
    * Holds the five shorts passed to setCells, in argument order.
    */
   public static short[] cellValues;
   private static final Frame NO_FRAME = new Frame();

   static {
      // An id of -1 lets a caller of getFrame tell a missing frame apart without checking for
      // null.
      NO_FRAME.id = -1;
   }

   /**
    * Each loadResource method stores the bytes under its fixed number, and a later call replaces
    * the earlier bytes.
    */
   public static void loadResource41(byte[] data) {
      resources.put(new Integer(41), data);
   }

   public static void loadResource40(byte[] data) {
      resources.put(new Integer(40), data);
   }

   public static void loadResource37(byte[] data) {
      resources.put(new Integer(37), data);
   }

   public static void loadResource16(byte[] data) {
      resources.put(new Integer(16), data);
   }

   public static void loadResource15(byte[] data) {
      resources.put(new Integer(15), data);
   }

   /**
    * Decodes all of cell.data as one image; Image.createImage throws if the bytes are not a valid
    * image. Both tables are filled only after decoding succeeds. Putting a second cell with the
    * same id replaces both of the earlier entries.
    */
   public static void putCell(Cell cell) {
      Frame frame = new Frame();
      frame.id = cell.id;
      frame.image = Image.createImage(cell.data, 0, cell.data.length);
      frame.width = (short)frame.image.getWidth();
      frame.height = (short)frame.image.getHeight();
      frames.put(new Short(cell.id), frame);
      frameCells.put(new Short(cell.id), cell);
   }

   /**
    * The list is kept as given, not rebuilt, so later changes to it show up here.
    */
   public static void setCells(Vector list, short a, short b, short c, short d, short e) {
      cells = list;
      cellValues = new short[]{a, b, c, d, e};
   }

   /**
    * Returns null for an id that putCell never stored.
    */
   public static Frame findFrame(short id) {
      return (Frame)frames.get(new Short(id));
   }

   /**
    * Never null: an unknown id gives a frame whose id is -1.
    */
   public static Frame getFrame(short id) {
      Frame frame = findFrame(id);
      return frame == null ? NO_FRAME : frame;
   }

   /**
    * An unknown id draws nothing and raises no error.
    */
   public static void drawFrame(Graphics g, short id, int x, int y, int anchor) {
      Frame frame = findFrame(id);
      if (frame != null) {
         g.drawImage(frame.image, x, y, anchor);
      }
   }
}
