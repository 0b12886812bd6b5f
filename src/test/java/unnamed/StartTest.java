package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

public class StartTest {
   @Test
   public void leftSoftKeyOpensTheHomeMenuWithFourEntries() throws Exception {
      Phone.home();
      assertSame(main.instance, main.instance.display.getCurrent());
      // -6 is the left soft key code this test relies on.
      Phone.press(-6);
      assertSame(ScrollMenu.getInstance(), main.instance.popupMenu);
      // The field is read by reflection, so it must be declared in the menu's own class.
      Vector items = (Vector)Phone.field(main.instance.popupMenu, "items");
      assertEquals(4, items.size());
      assertEquals(3, ((ListItem)items.elementAt(0)).commandId);
      assertEquals(7, ((ListItem)items.elementAt(1)).commandId);
      assertEquals(69, ((ListItem)items.elementAt(2)).commandId);
      assertEquals(RemoteConfig.class, ((ListItem)items.elementAt(3)).task.getClass());
   }
}
