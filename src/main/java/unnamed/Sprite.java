/*
 * Base for drawable objects whose state and frameId choose what draw() paints: nothing when state
 * is -1, a Gfx frame image when state is 2000 or more, and otherwise the Gfx.animations entry at
 * frameId. drawAt forwards to draw, and render does nothing unless a subclass overrides it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
   public short frameIndex;
   public short state;
   public short frameId;
   public int[] offsets = new int[2];
   public byte flagA;
   public byte flagB;
   public String label;

   public final void draw(Graphics g, int x, int y, int anchor) {
      if (this.state != -1) {
         // ids from 2000 up are plain image frames, lower ids are animations
         if (this.state >= 2000) {
            Frame frame;
            if ((frame = Gfx.getFrame(this.frameId)).id != -1 || this.state == -1) {
               g.drawRegion(frame.image, 0, 0, frame.width, frame.height, 0, x, y, anchor);
            }
         } else {
            // frameId has to be a valid index into Gfx.animations.
            Gfx.animations[this.frameId].draw(g, x, y, anchor);
         }
      }
   }

   public void render(Graphics g, int x, int y, int f, int d) {
   }

   public void drawAt(Graphics g, int x, int y, int f, int d) {
      this.draw(g, x, y, d);
   }
}
