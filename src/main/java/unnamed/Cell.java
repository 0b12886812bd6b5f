/*
 * A record of one graphics cell: an id, two short values, and the image bytes that Gfx.putCell
 * decodes.
 */
package unnamed;

public class Cell {
   public short id;
   public short value;
   public short extra;
   public byte[] data;
}
