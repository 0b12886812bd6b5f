package unnamed;

/**
 * A text field; as a task it takes the input dialog's text.
 */
public class Slot implements Task {
   public String text = "";
   public int mode;

   public void setMode(int mode) {
      this.mode = mode;
   }

   /**
    * Mode 1 shows the text masked.
    */
   public String shownText() {
      // Any mode other than 1 shows the text as it is.
      if (this.mode != 1) {
         return this.text;
      }

      // One star per character; "abc" shows as "***".
      StringBuffer masked = new StringBuffer();
      for (int i = 0; i < this.text.length(); i++) {
         masked.append('*');
      }

      return masked.toString();
   }

   public void start() {
      // Runs as the input dialog's OK task.
      this.text = main.instance.inputDialog.getText();
   }
}
