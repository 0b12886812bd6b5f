/*
 * Shows a platform text box in place of the canvas. When OK is chosen it puts the canvas back and
 * starts the given task, which can read the typed text through getText.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * A text box with OK and Cancel; OK goes back to the canvas and starts the task.
 */
public class InputDialog implements CommandListener {
   /**
    * Package-visible so that commandAction can tell the commands apart by identity; the tests also
    * pass them in directly.
    */
   final Command ok = new Command("OK", Command.OK, 1);
   final Command cancel = new Command("Cancel", Command.CANCEL, 2);
   private TextBox box;
   private Task onOk;

   /**
    * Builds a new empty box on each call, limited to 64 characters. constraints are TextField
    * constraints, such as PASSWORD.
    */
   public void show(String title, Task onOk, int constraints) {
      this.onOk = onOk;
      this.box = new TextBox(title, "", 64, constraints);
      this.box.addCommand(this.ok);
      this.box.addCommand(this.cancel);
      this.box.setCommandListener(this);
      main.instance.display.setCurrent(this.box);
   }

   public String getText() {
      return this.box.getString();
   }

   /**
    * Both commands put the canvas back first; Cancel does nothing more. The task starts after
    * that, so any screen the task sets, such as an alert, stays shown.
    */
   public void commandAction(Command command, Displayable displayable) {
      main.instance.display.setCurrent(main.instance);
      if (command == this.ok) {
         this.onOk.start();
      }
   }
}
