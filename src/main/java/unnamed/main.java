/*
 * Runs the game as a full-screen canvas driven by its own loop thread. Key and pointer callbacks
 * only OR bits into a pending word under the object's lock. Each tick takes that word, shows it
 * through isKeyPressed and the pointer flags, lets the popup menu react if one is open or else the
 * current form, animates the popup, paints synchronously and then clears the input. Keys are
 * reported as keypad numbers, so a digit key and the arrow with the same number share one bit.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas and its loop.
 */
public class main extends Canvas implements Runnable {
   /** The numbers isKeyPressed gives the soft keys. */
   public static final int KEY_SOFT_LEFT = 10;
   public static final int KEY_SOFT_RIGHT = 11;
   /**
    * The pointer bits start at 16, above the key numbers 0 to 11, so keys and pointer events fit
    * in one int without clashing.
    */
   private static final int POINTER_PRESSED = 1 << 16;
   private static final int POINTER_DRAGGED = 1 << 17;
   private static final int POINTER_RELEASED = 1 << 18;
   /**
    * Set once by GameMidlet.startApp; every form, skin and dialog reaches the canvas through it.
    */
   public static main instance;
   public final Display display;
   public InputDialog inputDialog = new InputDialog();
   public Controller controller = new Controller();
   public Skin skin = new Skin();
   public Font textFont = new Font();
   /**
    * The same object as textFont, not a second font.
    */
   public Font menuFont = this.textFont;
   public Screen currentForm;
   /**
    * While this is set it takes each tick's input and currentForm gets none; it is still painted
    * on top of the form.
    */
   public ScrollMenu popupMenu;
   public int touchMode;
   public int screenWidth;
   public int screenHeight;
   public int canvasHeight;
   public int commandBarHeight = Dimens.fontHeight + 4;
   public boolean keyboardVisible;
   public boolean pointerPressed;
   public boolean pointerDragged;
   public boolean pointerReleased;
   public int pointerX;
   public int pointerY;
   private int pressX;
   private int pressY;
   public int tickCount;
   /** Input that came in since the last tick, and the input of this tick. */
   private int pending;
   /**
    * Written only by tick, and zero between ticks, so isKeyPressed is true only while update and
    * paint run.
    */
   private int keys;

   public main(Display display) {
      this.display = display;
      this.setFullScreenMode(true);
      // 1 when the device sends pointer events, otherwise 0.
      this.touchMode = this.hasPointerEvents() ? 1 : 0;
      // Called directly so the sizes are set before the first paint.
      this.sizeChanged(this.getWidth(), this.getHeight());
   }

   protected void sizeChanged(int w, int h) {
      this.screenWidth = w;
      this.screenHeight = h;
      // The whole height is used, so the command bar is drawn inside it at canvasHeight -
      // commandBarHeight.
      this.canvasHeight = h;
   }

   /**
    * Sleeps delayTicks milliseconds between ticks; for example, 300 gives about three ticks a
    * second. An interrupt ends the loop for good.
    */
   public void run() {
      while (true) {
         this.tick();
         try {
            Thread.sleep(ActionCommand.delayTicks);
         } catch (InterruptedException e) {
            return;
         }
      }
   }

   /**
    * One step of the loop: input, update, animation, repaint.
    */
   public void tick() {
      int input;
      // Taking and clearing pending under the lock that input uses means each key from the event
      // thread lands in exactly one tick and is never lost between the read and the reset.
      synchronized (this) {
         input = this.pending;
         this.pending = 0;
      }

      this.keys = input;
      this.pointerPressed = (input & POINTER_PRESSED) != 0;
      this.pointerDragged = (input & POINTER_DRAGGED) != 0;
      this.pointerReleased = (input & POINTER_RELEASED) != 0;
      // The popup takes the input first; if its update closes it, the next check skips animate for
      // this tick.
      if (this.popupMenu != null) {
         this.popupMenu.update();
      } else if (this.currentForm != null) {
         this.currentForm.update();
      }

      if (this.popupMenu != null) {
         this.popupMenu.animate();
      }

      this.repaint();
      // Waits for paint to finish, so painting still sees this tick's keys before they are cleared
      // below.
      this.serviceRepaints();
      this.keys = 0;
      this.pointerPressed = false;
      this.pointerDragged = false;
      this.pointerReleased = false;
      this.tickCount++;
   }

   /**
    * Paints the background, then the form, then the popup over it.
    */
   protected void paint(Graphics g) {
      g.setColor(0x88aacc);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      if (this.currentForm != null) {
         this.currentForm.paint(g);
      }

      // Reads the field once into a local, because the loop thread can clear popupMenu between the
      // null check and the paint call.
      ScrollMenu menu = this.popupMenu;
      if (menu != null) {
         menu.paint(g);
      }
   }

   /**
    * ORs the bits in, so two presses of the same key within one tick count as one.
    */
   private synchronized void input(int bits) {
      this.pending |= bits;
   }

   /**
    * Keypad numbers: arrows are 2, 4, 6, 8, fire is 5, the soft keys KEY_SOFT_LEFT and
    * KEY_SOFT_RIGHT.
    */
   protected void keyPressed(int keyCode) {
      // KEY_NUM0 to KEY_NUM9 become 0 to 9; for example, KEY_NUM8 gives 8, the same bit as the
      // DOWN game action. Codes -6 and -7 become the soft keys. Other codes go through
      // getGameAction, and a code with no mapping leaves -1 and is dropped.
      int number = -1;
      if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
         number = keyCode - KEY_NUM0;
      } else if (keyCode == -6) {
         number = KEY_SOFT_LEFT;
      } else if (keyCode == -7) {
         number = KEY_SOFT_RIGHT;
      } else {
         switch (this.getGameAction(keyCode)) {
            case UP:
               number = 2;
               break;
            case LEFT:
               number = 4;
               break;
            case RIGHT:
               number = 6;
               break;
            case DOWN:
               number = 8;
               break;
            case FIRE:
               number = 5;
               break;
            default:
         }
      }

      if (number >= 0) {
         this.input(1 << number);
      }
   }

   /**
    * Shift binds tighter than &, so this tests bit number of keys; the soft keys are 10 and 11.
    */
   public boolean isKeyPressed(int number) {
      return (this.keys & 1 << number) != 0;
   }

   /**
    * Saves the press point so getDragX and getDragY can measure from it. The coordinates are
    * written directly, not buffered like the bits.
    */
   protected void pointerPressed(int x, int y) {
      this.pressX = this.pointerX = x;
      this.pressY = this.pointerY = y;
      this.input(POINTER_PRESSED);
   }

   protected void pointerDragged(int x, int y) {
      this.pointerX = x;
      this.pointerY = y;
      this.input(POINTER_DRAGGED);
   }

   protected void pointerReleased(int x, int y) {
      this.pointerX = x;
      this.pointerY = y;
      this.input(POINTER_RELEASED);
   }

   /**
    * For example, a press at x 50 dragged to x 20 gives -30.
    */
   public int getDragX() {
      return this.pointerX - this.pressX;
   }

   public int getDragY() {
      return this.pointerY - this.pressY;
   }

   /**
    * The rectangle is half-open: x itself is inside and x + w is outside.
    */
   public boolean isPointerIn(int x, int y, int w, int h) {
      return this.pointerX >= x && this.pointerX < x + w && this.pointerY >= y && this.pointerY < y + h;
   }

   public void hideKeyboard() {
      this.keyboardVisible = false;
   }

   public void resetClip(Graphics g) {
      // Screen.paint calls this after undoing any translation, so the command bar can draw
      // anywhere on screen.
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
   }

   /**
    * Shows the text in an alert, then comes back to the canvas.
    */
   public void showMessage(String text) {
      // The alert has no title or image and uses the default timeout, and then the display returns
      // to this canvas.
      this.display.setCurrent(new Alert(null, text, null, AlertType.INFO), this);
   }
}
