package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Packets from the server through Client and PacketHandler into Gfx, and Sprite drawing from Gfx. */
public class PacketTest {
   /** A -14 packet from stubs/: frame 2001, an 8x6 red PNG, extra 7. */
   byte[] frame;

   /**
    * Each test runs on the one game and socket that Phone starts once per JVM, so state left by
    * earlier tests stays.
    */
   @Before
   public void start() throws Exception {
      Phone.start();
      byte[] file = Files.readAllBytes(Paths.get("stubs/packets/frame.bin"));
      // The file starts with the command byte, which Phone.send writes itself, so only the payload
      // is kept.
      this.frame = Arrays.copyOfRange(file, 1, file.length);
   }

   static Cell cell(int id) {
      return (Cell)Gfx.frameCells.get(new Short((short)id));
   }

   @Test
   public void frameKeepsImageSizeAndExtraIsMinusOneWhenMissing() throws Exception {
      // Cutting the last two bytes drops the extra value, which must then read as -1.
      Phone.send(-14, Arrays.copyOf(this.frame, this.frame.length - 2));
      // The game's threads handle packets, so the test polls for the result instead of reading it
      // right away.
      assertTrue(Phone.until(() -> cell(2001) != null && cell(2001).extra == -1));
      Phone.send(-14, this.frame);
      assertTrue(Phone.until(() -> cell(2001).extra == 7));
      assertEquals(8, Gfx.findFrame((short)2001).width);
      assertEquals(6, Gfx.findFrame((short)2001).height);
   }

   @Test
   public void bothGroupsOfCellsLandInOneVectorWithTheFiveValues() throws Exception {
      byte[] cells = Files.readAllBytes(Paths.get("stubs/packets/cells.bin"));
      // Clearing first makes the wait below see only this packet's result.
      Gfx.cells = null;
      Phone.send(-11, Arrays.copyOfRange(cells, 1, cells.length));
      assertTrue(Phone.until(() -> Gfx.cells != null));
      assertEquals(3, Gfx.cells.size());
      assertEquals(30, ((Cell)Gfx.cells.elementAt(2)).value);
      assertArrayEquals(new short[]{3, 4, 5, 6, 7}, Gfx.cellValues);
   }

   @Test
   public void resourcesKeepAllBytesLeft() throws Exception {
      int[] commands = {-41, -40, -37, -16, -15};
      for (int i = 0; i < commands.length; i++) {
         Phone.send(commands[i], new byte[]{1, 2, (byte)i});
      }

      for (int i = 0; i < commands.length; i++) {
         // Each resource is stored under its command negated, for example -41 under 41.
         Integer number = new Integer(-commands[i]);
         byte[] expected = {1, 2, (byte)i};
         assertTrue(Phone.until(() -> Arrays.equals(expected, (byte[])Gfx.resources.get(number))));
      }
   }

   @Test
   public void aTruncatedPacketDoesNotStopTheNextOne() throws Exception {
      // This payload ends after frame id 5 with no image behind it.
      Phone.send(-14, new byte[]{0, 5, 0});
      Phone.send(-41, new byte[]{9});
      assertTrue(Phone.until(() -> Arrays.equals(new byte[]{9}, (byte[])Gfx.resources.get(new Integer(41)))));
      // This is checked only after the later packet has shown up on the same stream, so the
      // truncated one has already been handled.
      assertEquals(null, Gfx.findFrame((short)5));
   }

   @Test
   public void spriteDrawsFramesAndAnimations() throws Exception {
      Phone.send(-14, this.frame);
      assertTrue(Phone.until(() -> Gfx.findFrame((short)2001) != null));
      Sprite plain = new Sprite() {};
      plain.state = 2000;
      plain.frameId = 2001;
      Sprite animated = new Sprite() {};
      animated.frameId = 0;
      Gfx.animations = new Sprite[]{plain};
      Image image = Image.createImage(30, 10);
      Graphics g = image.getGraphics();
      plain.draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
      animated.draw(g, 10, 0, Graphics.TOP | Graphics.LEFT);
      // With a BOTTOM|RIGHT anchor at (30, 10), the 8x6 frame covers x 22 to 29 and y 4 to 9,
      // which pixel (29, 9) checks.
      plain.drawAt(g, 30, 10, 99, Graphics.BOTTOM | Graphics.RIGHT);
      animated.state = -1;
      animated.draw(g, 0, 8, Graphics.TOP | Graphics.LEFT);
      plain.frameId = 77;
      plain.draw(g, 0, 8, Graphics.TOP | Graphics.LEFT);
      int[] pixels = new int[300];
      image.getRGB(pixels, 0, 30, 0, 0, 30, 10);
      assertEquals(0xff0000, pixels[0] & 0xffffff);
      assertEquals(0xff0000, pixels[10] & 0xffffff);
      assertEquals(0xffffff, pixels[20] & 0xffffff);
      assertEquals(0xff0000, pixels[9 * 30 + 29] & 0xffffff);
      // Nothing drawn at y 8 means pixel (0, 9) stays white, showing that state -1 and the unknown
      // frame 77 both drew nothing.
      assertEquals(0xffffff, pixels[9 * 30] & 0xffffff);
   }
}
