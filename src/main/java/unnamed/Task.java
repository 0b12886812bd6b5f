/*
 * One action with no arguments, started by soft keys, menu entries and dialogs.
 */
package unnamed;

public interface Task {
   void start();
}
