/*
 * Runs each command id by building a new ActionCommand from it and starting that command.
 */
package unnamed;

public class Controller {
   public void handleCommand(int id, Object arg) {
      new ActionCommand(id).start();
   }
}
