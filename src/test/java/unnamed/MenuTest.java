/*
 * JUnit tests that drive the running game through Phone's key and pointer helpers to check the
 * home menu's entries. They then build ScrollMenu objects directly to check scrolling, dragging,
 * animation, layout and painting against fixed numbers. Tests that touch a menu directly hold
 * main.instance's lock so the loop thread cannot tick in between.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The home menu's actions, and the rules ScrollMenu rests on. */
public class MenuTest {
   /**
    * UP and DOWN are keypad 2 and 8, which main maps to the same numbers as the arrows. FIRE is
    * left to getGameAction, and -6 and -7 are main's soft key codes.
    */
   static final int UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

   /**
    * Each test starts from the home screen.
    */
   @Before
   public void home() throws Exception {
      Phone.home();
   }

   /**
    * Puts back the globals that tests change, so later tests see a 25 ms loop and the normal
    * style.
    */
   @After
   public void restore() {
      ActionCommand.delayTicks = 25;
      Settings.flatStyle = false;
   }

   /** Opens the home menu and runs its entry at the index. */
   static void choose(int index) throws Exception {
      // Home menu indices: 0 is Game speed, 1 is Sound, 2 is Pages and 3 is Security. The menu
      // opens on entry 0, so index DOWN presses reach the entry.
      Phone.press(LEFT_SOFT);
      for (int i = 0; i < index; i++) {
         Phone.press(DOWN);
      }

      Phone.press(FIRE);
   }

   /**
    * The Pages submenu has three entries that open pages 0, 23 and 6. It is placed against the
    * right edge with a 2-pixel gap, and the right soft key goes back to home, so each pass starts
    * again from home.
    */
   @Test
   public void pagesMenuAtTheRightEdgeOpensEachPageAndGoesBack() throws Exception {
      int[] pages = {0, 23, 6};
      for (int i = 0; i < pages.length; i++) {
         choose(2);
         ScrollMenu menu = main.instance.popupMenu;
         assertEquals(3, ((Vector)Phone.field(menu, "items")).size());
         assertEquals(main.instance.screenWidth - menu.width - 2, menu.x);
         for (int j = 0; j < i; j++) {
            Phone.press(DOWN);
         }

         Phone.press(FIRE);
         assertSame(Navigator.getInstance(), main.instance.currentForm);
         assertEquals(pages[i], Navigator.getInstance().page);
         Phone.press(RIGHT_SOFT);
         assertSame(Phone.home, main.instance.currentForm);
      }
   }

   /**
    * A delay of 300 ms allows about three ticks a second, so at most 5 in one second. The loop is
    * reset to 25 and given a tick before the second check, where OK on empty text leaves the delay
    * at 25.
    */
   @Test
   public void speedDialogSetsTheLoopDelayAndEmptyTextKeepsIt() throws Exception {
      InputDialog dialog = main.instance.inputDialog;
      choose(0);
      TextBox box = (TextBox)main.instance.display.getCurrent();
      box.setString("300");
      dialog.commandAction(dialog.ok, box);
      assertEquals(300, ActionCommand.delayTicks);
      assertTrue(Phone.until(() -> main.instance.display.getCurrent() == main.instance));
      int ticks = main.instance.tickCount;
      Thread.sleep(1000);
      assertTrue(main.instance.tickCount - ticks <= 5);
      ActionCommand.delayTicks = 25;
      Phone.waitTicks(1);
      choose(0);
      dialog.commandAction(dialog.ok, main.instance.display.getCurrent());
      assertEquals(25, ActionCommand.delayTicks);
   }

   /**
    * Choosing Sound twice flips the flag and then restores it; each choice shows an alert, which
    * Phone.home dismisses.
    */
   @Test
   public void soundEntryFlipsSoundAndShowsAMessage() throws Exception {
      boolean before = Sound.enabled;
      choose(1);
      assertEquals(!before, Sound.enabled);
      assertTrue(main.instance.display.getCurrent() instanceof Alert);
      Phone.home();
      choose(1);
      assertEquals(before, Sound.enabled);
   }

   /**
    * UP on the first entry wraps to Security, whose entry shows an alert; UP then DOWN returns to
    * Game speed, which opens a text box. In a 20-row menu, DOWN from row 9 centres row 10. For
    * example, with itemHeight 20 and height 100 the target is 200 + 10 - 50 = 160.
    */
   @Test
   public void keysWrapAtBothEndsAndCentreTheSelectedRow() throws Exception {
      Phone.press(LEFT_SOFT);
      Phone.press(UP);
      Phone.press(FIRE);
      assertTrue(main.instance.display.getCurrent() instanceof Alert);
      Phone.home();
      Phone.press(LEFT_SOFT);
      Phone.press(UP);
      Phone.press(DOWN);
      Phone.press(FIRE);
      assertTrue(main.instance.display.getCurrent() instanceof TextBox);
      synchronized (main.instance) {
         ScrollMenu menu = rows(20);
         menu.width = main.instance.screenWidth - 4;
         Phone.set(menu, "selectedIndex", 9);
         // The key bits are set straight into main, because update reads keys and no tick is
         // running while the lock is held.
         Phone.set(main.instance, "keys", 1 << 8);
         menu.update();
         Phone.set(main.instance, "keys", 0);
         assertEquals(10 * menu.itemHeight + menu.itemHeight / 2 - menu.height / 2, Phone.field(menu, "scrollTarget"));
      }
   }

   /**
    * The right soft key, or a release at the top-right corner outside the menu, each closes the
    * menu and starts the listener, so it reaches 2. The listener is set again after each opening.
    * A tap in the middle of row 1 runs Sound without starting the listener.
    */
   @Test
   public void closeOrReleaseOutsideStartsTheListenerAndATapRunsTheRow() throws Exception {
      final int[] closed = {0};
      Task listener = () -> closed[0]++;
      Phone.press(LEFT_SOFT);
      ScrollMenu.listener = listener;
      Phone.press(RIGHT_SOFT);
      assertNull(main.instance.popupMenu);
      Phone.press(LEFT_SOFT);
      ScrollMenu.listener = listener;
      main.instance.pointerReleased(main.instance.screenWidth - 1, 1);
      Phone.waitTicks(3);
      assertNull(main.instance.popupMenu);
      assertEquals(2, closed[0]);
      boolean before = Sound.enabled;
      Phone.press(LEFT_SOFT);
      ScrollMenu menu = main.instance.popupMenu;
      int y = menu.y + menu.itemHeight * 3 / 2;
      main.instance.pointerPressed(menu.x + 5, y);
      main.instance.pointerReleased(menu.x + 5, y);
      Phone.waitTicks(3);
      assertEquals(!before, Sound.enabled);
      assertEquals(2, closed[0]);
   }

   /** A menu of the count's rows, run by the test alone while the loop waits for its next tick. */
   static ScrollMenu rows(int count) throws Exception {
      // The pause lets the loop finish its current tick. Clearing popupMenu keeps the loop from
      // updating or animating this menu, and one animate call gives it its first position.
      Thread.sleep(100);
      Vector items = new Vector();
      for (int i = 0; i < count; i++) {
         items.addElement(new ListItem("Row " + i, 0));
      }

      ScrollMenu menu = new ScrollMenu();
      menu.show(items, 0);
      main.instance.popupMenu = null;
      menu.animate();
      return menu;
   }

   static void pointer(ScrollMenu menu, int event, int x, int y) {
      // Sets the flags the way tick would. Both branches call the callbacks only for their
      // coordinates, so a release (event 2) moves the point through pointerDragged.
      main.instance.pointerPressed = event == 0;
      main.instance.pointerDragged = event == 1;
      main.instance.pointerReleased = event == 2;
      if (event == 0) {
         main.instance.pointerPressed(x, y);
      } else {
         main.instance.pointerDragged(x, y);
      }

      menu.update();
   }

   /**
    * In an 8-row menu, dragging 30 past the top moves a third of the way, -10, and dragging 30
    * past the end gives (max + 30) / 3. Inside the range the drag is followed one to one, giving
    * 30. A release 60 pixels up after two idle updates flings at 300. A press and release at the
    * corner outside close the menu once.
    */
   @Test
   public void dragPastEitherEndMovesAThirdAFastReleaseFlingsAndATapOutsideCloses() throws Exception {
      synchronized (main.instance) {
         ScrollMenu menu = rows(8);
         int x = menu.x + 5, y = menu.y + 70, max = 3 * menu.itemHeight;
         pointer(menu, 0, x, y);
         pointer(menu, 1, x, y - 30);
         assertEquals(-10, Phone.field(menu, "scrollOffset"));
         pointer(menu, 1, x, y + max + 30);
         assertEquals((max + 30) / 3, Phone.field(menu, "scrollOffset"));
         main.instance.tickCount = 0;
         pointer(menu, 1, x, y + 30);
         assertEquals(30, Phone.field(menu, "scrollOffset"));
         main.instance.pointerDragged = false;
         menu.update();
         menu.update();
         pointer(menu, 2, x, y - 60);
         assertEquals(300, Phone.field(menu, "flingSpeed"));
         final int[] closed = {0};
         ScrollMenu.listener = () -> closed[0]++;
         pointer(menu, 0, main.instance.screenWidth - 1, 1);
         pointer(menu, 2, main.instance.screenWidth - 1, 1);
         assertEquals(1, closed[0]);
      }
   }

   /**
    * The menu starts offset by half the screen height and slides in. With the scroll target at
    * 100, the offset goes from 0 to 25 and then to 43.
    */
   @Test
   public void animateSlidesInAndEasesBySixteenths() throws Exception {
      synchronized (main.instance) {
         ScrollMenu menu = rows(20);
         int height = main.instance.screenHeight;
         assertEquals(height + (-height >> 1), Phone.field(menu, "offsetY"));
         Phone.set(menu, "scrollTarget", 100);
         menu.animate();
         assertEquals(25, Phone.field(menu, "scrollOffset"));
         menu.animate();
         assertEquals(43, Phone.field(menu, "scrollOffset"));
      }
   }

   /**
    * A 5-item strip at x 100 is as wide as the screen allows, up to 210. A 2-item strip at x 10 is
    * 90 wide and pulled to x 0. popupMenu is cleared afterwards so the loop does not pick up the
    * menu.
    */
   @Test
   public void compactStripIsClampedToTheScreen() throws Exception {
      synchronized (main.instance) {
         ScrollMenu menu = rows(1);
         Vector items = (Vector)Phone.field(menu, "items");
         items.setSize(5);
         menu.showCompact(items, 100, 40, 40);
         assertEquals(Math.min(210, main.instance.screenWidth), menu.width);
         items.setSize(2);
         menu.showCompact(items, 10, 40, 40);
         assertEquals(90, menu.width);
         assertEquals(0, menu.x);
         main.instance.popupMenu = null;
      }
   }

   /**
    * Paints only the menu into an off-screen image of screen size and reads one pixel, masking off
    * the alpha byte.
    */
   static int pixel(ScrollMenu menu, int x, int y) {
      Image image = Image.createImage(main.instance.screenWidth, main.instance.screenHeight);
      menu.paint(image.getGraphics());
      int[] rgb = new int[1];
      image.getRGB(rgb, 0, 1, x, y, 1, 1);
      return rgb[0] & 0xffffff;
   }

   /**
    * Bytes 7 to length - 2 of the file are given to putCell as the image for icon 2001, which
    * draws red near the left of row 0. Row 0's highlight uses Skin.drawHighlight's colour, and the
    * flat style changes that pixel. After 12 animate steps the compact layout shows
    * Skin.drawFrame's fill at its top-left corner.
    */
   @Test
   public void paintDrawsBothLayoutsInBothStylesWithIcons() throws Exception {
      synchronized (main.instance) {
         ScrollMenu menu = rows(2);
         byte[] file = Files.readAllBytes(Paths.get("stubs/packets/frame.bin"));
         Cell cell = new Cell();
         cell.id = 2001;
         cell.data = Arrays.copyOfRange(file, 7, file.length - 2);
         Gfx.putCell(cell);
         ScrollMenu.itemIcons = new short[]{2001};
         int textTop = menu.y + 1 + (menu.itemHeight - Dimens.fontHeight) / 2;
         int rowMiddle = menu.y + 1 + menu.itemHeight / 2;
         assertEquals(0xff0000, pixel(menu, menu.x + 7, textTop + 2));
         assertEquals(0xffcc66, pixel(menu, menu.x + menu.width - 5, rowMiddle));
         Settings.flatStyle = true;
         assertEquals(35217, pixel(menu, menu.x + menu.width - 5, rowMiddle));
         menu.showCompact((Vector)Phone.field(menu, "items"), 50, 40, 40);
         main.instance.popupMenu = null;
         for (int i = 0; i < 12; i++) {
            menu.animate();
         }

         assertEquals(0xf0f0e0, pixel(menu, menu.x + 1, menu.y + 1));
      }
   }
}
