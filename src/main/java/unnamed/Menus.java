/*
 * A single shared form that edits a row of Slot fields. setup must run before the form is shown or
 * painted, and it resets the focus to the first field. On each tick, up or down moves the focus
 * without wrapping. Fire opens main's input dialog, with the Slot as the task that takes the text.
 * The soft keys fall through to Screen.update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * A titled form of text fields: up/down move the focus, fire edits the focused field, the left
 * soft key is the action and the right one goes back.
 */
public class Menus extends Screen {
   /**
    * Created on first use and then reused, so a second setup overwrites the fields of the first.
    */
   private static Menus instance;
   public Slot[] fields;
   public String title;
   public String[][] labels;
   public int focus;

   public static Menus getInstance() {
      return instance == null ? (instance = new Menus()) : instance;
   }

   /**
    * labels[i][0] is the label for fields[i], so labels needs at least as many rows as fields. The
    * close command has no task, so Screen.update sends it to onCommand.
    */
   public void setup(Slot[] fields, String title, String[][] labels, ListItem action) {
      this.fields = fields;
      this.title = title;
      this.labels = labels;
      this.leftCommand = action;
      this.rightCommand = new ListItem(Config.closeLabel, 1);
      this.focus = 0;
   }

   /**
    * Keypad numbers: 2 moves up and 8 moves down; at the first or last field the press is ignored.
    * Only one branch runs per tick.
    */
   public void update() {
      if (main.instance.isKeyPressed(2) && this.focus > 0) {
         this.focus--;
      } else if (main.instance.isKeyPressed(8) && this.focus < this.fields.length - 1) {
         this.focus++;
      } else if (main.instance.isKeyPressed(5)) {
         Slot field = this.fields[this.focus];
         // A mode 1 field gets a password box, matching the masked text that paint shows.
         main.instance.inputDialog.show(this.labels[this.focus][0], field, field.mode == 1 ? TextField.PASSWORD : TextField.ANY);
         return;
      }

      super.update();
   }

   /**
    * Any command that reaches here, meaning the close key or a left action with no task, returns
    * to the form this one was shown from.
    */
   public void onCommand(int type, int index) {
      main.instance.currentForm = this.previous;
   }

   public void paint(Graphics g) {
      Skin skin = main.instance.skin;
      int rowHeight = Theme.rowHeight;
      // Leaves a 2-pixel margin and stops above the command bar.
      skin.drawFrame(g, 2, 2, main.instance.screenWidth - 4, main.instance.canvasHeight - main.instance.commandBarHeight - 4);
      skin.drawText(g, this.title, main.instance.screenWidth / 2, 5, 2);
      for (int i = 0; i < this.fields.length; i++) {
         // Row 0 starts one row below y 10, leaving room for the title. For example, with
         // rowHeight 18 the fields sit at y 28, 46, 64 and so on.
         int y = 10 + (i + 1) * rowHeight;
         if (i == this.focus) {
            skin.drawHighlight(g, 4, y, main.instance.screenWidth - 8, rowHeight);
         }

         skin.drawText(g, this.labels[i][0] + " " + this.fields[i].shownText(), 8, y + 3, 0);
      }

      // Called last so the command bar is painted over the fields.
      super.paint(g);
   }
}
