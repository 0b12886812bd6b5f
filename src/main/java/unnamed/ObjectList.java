/*
 * A growable list of objects; first gives null on an empty list instead of throwing.
 */
package unnamed;

import java.util.Vector;

public class ObjectList {
   public final Vector items = new Vector();

   public void clear() {
      this.items.removeAllElements();
   }

   public void add(Object item) {
      this.items.addElement(item);
   }

   public Object first() {
      return this.items.isEmpty() ? null : this.items.firstElement();
   }
}
