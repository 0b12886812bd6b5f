/*
 * Runs one menu action, chosen by the id given at construction, whenever start() is called through
 * Task. Some ids open a screen through Navigator, one toggles Sound.enabled and shows the new
 * state, and one builds a three-entry ScrollMenu whose entries are further ActionCommands. Ids 3
 * and 4 work as a pair: 3 shows an input dialog whose confirm action is an ActionCommand(4), which
 * then reads the dialog text into the shared delayTicks.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

public class ActionCommand implements Task {
   int actionId;
   int unusedArg;
   /**
    * Shared by all instances: cinitclone sets it to 25, clears sets it to 0, and action 4 sets it
    * to a parsed integer.
    */
   public static long delayTicks;

   static {
      Static.regClass(93);
      cinitclone();
   }

   public static void cinitclone() {
      delayTicks = 25L;
   }

   public final void start() {
      Vector options;
      // Any id without a case does nothing.
      switch (this.actionId) {
         case 3:
            main.instance.inputDialog.show(NetworkTask.decode(new int[]{1547, 1573, 9322, 1581, 1501, 1585, 9358, 1568, 1501, 1742, 9366}), new ActionCommand(4), TextField.ANY);
            break;
         case 4:
            // Empty or non-numeric input leaves delayTicks unchanged.
            if (main.instance.inputDialog.getText().equals("")) {
               break;
            }

            try {
               // The int is widened to long, and negative numbers are accepted as they are.
               delayTicks = Integer.parseInt(main.instance.inputDialog.getText());
            } catch (NumberFormatException e) {
            }
            break;
         case 6:
            Navigator.getInstance().open(0, -1);
            break;
         case 7:
            if (Sound.enabled) {
               Sound.enabled = false;
               main.instance.showMessage(NetworkTask.decode(new int[]{1534, 1586, 1585, 1580, 1501, 1566, 1579, 1584, 1588, 1570, 1583, 1501, 1534, 1555, 1501, 1569, 1570, 1566, 1568, 1585, 1574, 1587, 1570, 1569}));
            } else {
               Sound.enabled = true;
               main.instance.showMessage(NetworkTask.decode(new int[]{1534, 1586, 1585, 1580, 1501, 1566, 1579, 1584, 1588, 1570, 1583, 1501, 1534, 1555, 1501, 1534, 1568, 1585, 1574, 1587, 1570, 1569}));
            }
            break;
         case 9:
            Navigator.getInstance().open(23, -1);
            break;
         case 69:
            options = new Vector();
            options.addElement(new ListItem(NetworkTask.decode(new int[]{1546, 1566, 1581, 1501, 1546, 9332, 1585, 1501, 1585, 1583, 9370, 1574}), new ActionCommand(6)));
            options.addElement(new ListItem(NetworkTask.decode(new int[]{1546, 1566, 1581, 1501, 1546, 1586, 1566, 1501, 1584, 9324, 1578}), new ActionCommand(9)));
            options.addElement(new ListItem(NetworkTask.decode(new int[]{1546, 1566, 1581, 1501, 1568, 1713, 1501, 1572, 1574, 1694, 1580}), new ActionCommand(96)));
            // Position mode 1 puts the menu against the right edge of the screen.
            ScrollMenu.getInstance().show(options, 1);
            break;
         case 96:
            Navigator.getInstance().open(6, -1);
         default:
      }

   }

   public ActionCommand(int actionId) {
      this.actionId = actionId;
   }

   public static void clears() {
      delayTicks = 0L;
   }
}
