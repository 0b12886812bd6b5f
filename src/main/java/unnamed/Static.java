package unnamed;

import java.util.Vector;

public class Static {
   /** The ids of the loaded classes, in load order. */
   public static final Vector loaded = new Vector();

   public static void regClass(int id) {
      // Duplicate ids are kept, each one in load order.
      loaded.addElement(new Integer(id));
   }
}
