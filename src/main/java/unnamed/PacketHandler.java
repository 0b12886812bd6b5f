/*
 * Handles server packets once register() has installed the single shared instance as the client's
 * packet listener, choosing what to do by the packet's command code. Five codes pass all remaining
 * payload bytes, raw, to a matching Gfx loader. Code -14 parses one cell with a byte blob and an
 * optional trailing short and stores it with Gfx.putCell. Code -11 parses two runs of id/value
 * cells around five shorts and passes them to Gfx.setCells. Unknown codes are ignored, and any
 * exception while reading is printed and the packet dropped.
 */
package unnamed;

import java.util.Vector;

public final class PacketHandler extends Handler implements Listener {
   private static PacketHandler instance;

   static {
      Static.regClass(85);
      cinitclone();
   }

   public static void cinitclone() {
      instance = new PacketHandler();
   }

   public static void register() {
      Client.getInstance().packetListener = instance;
   }

   public final void handlePacket(Packet packet) {
      try {
         byte cellCount;
         short itemId;
         short count;
         int i;
         byte[] data;
         Cell frameCell;
         switch (packet.command) {
            case -41:
               // available() sizes the buffer to every byte still unread, so the loader gets the
               // whole rest of the payload.
               data = new byte[packet.reader().available()];
               packet.reader().read(data);
               Gfx.loadResource41(data);
               break;
            case -40:
               data = new byte[packet.reader().available()];
               packet.reader().read(data);
               Gfx.loadResource40(data);
               break;
            case -37:
               data = new byte[packet.reader().available()];
               packet.reader().read(data);
               Gfx.loadResource37(data);
               break;
            case -16:
               data = new byte[packet.reader().available()];
               packet.reader().read(data);
               Gfx.loadResource16(data);
               break;
            case -15:
               data = new byte[packet.reader().available()];
               packet.reader().read(data);
               Gfx.loadResource15(data);
               break;
            case -14:
               frameCell = new Cell();
               frameCell.id = packet.reader().readShort();
               frameCell.value = packet.reader().readShort();
               // The blob length is read unsigned, so it ranges from 0 to 65535 bytes.
               i = packet.reader().readUnsignedShort();
               frameCell.data = new byte[i];

               for(int j = 0; j < i; ++j) {
                  frameCell.data[j] = packet.reader().readByte();
               }

               // -1 marks a cell that came without the trailing short.
               frameCell.extra = -1;
               // the trailing short is optional
               if (packet.reader().available() >= 2) {
                  frameCell.extra = packet.reader().readShort();
               }

               Gfx.putCell(frameCell);
               break;
            case -11:
               Vector cells = new Vector();
               // The counts are signed bytes, so a value above 127 reads as negative and its loop
               // adds no cells.
               cellCount = packet.reader().readByte();

               for(int j = 0; j < cellCount; ++j) {
                  Cell cell = new Cell();
                  cell.id = packet.reader().readShort();
                  cell.value = packet.reader().readShort();
                  cells.addElement(cell);
               }

               short mx = packet.reader().readShort();
               itemId = packet.reader().readShort();
               count = packet.reader().readShort();
               short my = packet.reader().readShort();
               short speed = packet.reader().readShort();
               byte fc = packet.reader().readByte();

               // The second run is appended to the same vector after the first, so Gfx.setCells
               // receives both runs in wire order.
               for(int k = 0; k < fc; ++k) {
                  Cell layer1 = new Cell();
                  layer1.id = packet.reader().readShort();
                  layer1.value = packet.reader().readShort();
                  cells.addElement(layer1);
               }

               // A trailing int is consumed but its value is not used.
               packet.reader().readInt();
               Gfx.setCells(cells, mx, itemId, count, my, speed);
            default:
         }
      } catch (Exception e) {
         // Gfx calls come only after parsing, so a packet that fails partway passes nothing on.
         e.printStackTrace();
      }

   }

   public static void clears() {
      instance = null;
   }
}
