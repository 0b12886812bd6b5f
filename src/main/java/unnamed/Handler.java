package unnamed;

/**
 * Base of the objects a ListItem can hand its command id to.
 */
public abstract class Handler {
   /**
    * Does nothing by default; subclasses override it.
    */
   public void handle(int commandId) {
   }
}
