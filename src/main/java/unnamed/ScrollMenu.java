/*
 * A pop-up list drawn over the current screen and reused through one lazily created instance.
 * show() lays out a vertical menu sized to the widest caption and at most five rows high, and
 * showCompact() lays out a horizontal strip; both register the menu as main.instance.popupMenu,
 * and setting that field to null closes it. update() moves the selection with keys and turns
 * touches into drags, taps and flings, while animate() slides the menu in and eases scrollOffset
 * towards scrollTarget. Activating an item runs its handler, task or controller command; closing
 * without a choice runs the static listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollMenu extends Screen {
   private static ScrollMenu instance;
   private Vector items;
   /**
    * Index into items; clampSelection resets any out-of-range value to 0.
    */
   private int selectedIndex;
   private int anchor;
   public int x;
   public int y;
   public int width;
   public int height;
   /**
    * Top edge of the vertical list's visible area; paint and the touch tests use it rather than y.
    */
   private int top;
   public int itemHeight;
   public static Font font;
   private boolean horizontal = false;
   /**
    * scrollTarget is where the list should come to rest, and scrollOffset is where it is drawn
    * now; animate moves the second towards the first.
    */
   private int scrollTarget;
   private int scrollOffset;
   /**
    * Keeps the low four bits of each eased step between frames, so fractional movement is carried
    * forward rather than lost.
    */
   private int scrollVelocityRemainder;
   private int scrollAccel;
   /**
    * Largest valid scroll position in pixels, 0 when every item fits.
    */
   private int maxScroll;
   /**
    * Slide-in offset applied to drawing; it starts at the screen height and animate halves it
    * towards 0.
    */
   private int offsetY;
   private int itemCount = 0;
   private static ListItem cursorSprite;
   /**
    * Run when the menu closes without a choice; both show methods reset it to null, so a caller
    * must set it after showing.
    */
   public static Task listener;
   /**
    * Optional frame id per row of the vertical menu, with -1 meaning no icon.
    */
   public static short[] itemIcons;
   /**
    * Scaled by 10: inside the range, animate moves the list by flingSpeed / 10 pixels per frame.
    */
   private int flingSpeed;
   /**
    * Visible length along the scroll axis: the height for the vertical menu, the width for the
    * strip.
    */
   private int viewHeight;
   /**
    * scrollOffset at the moment the touch began; the drag distance is added to it.
    */
   private int dragStart = 0;
   private int lastPointer;
   private boolean touched = false;
   /**
    * Time when the touch began, in hundredths of a second.
    */
   private long touchTime;
   private long frameCounter;
   private long lastSwipeFrame;

   static {
      Static.regClass(84);
      cinitclone();
   }

   public static ScrollMenu getInstance() {
      return instance == null ? (instance = new ScrollMenu()) : instance;
   }

   public ScrollMenu() {
      this.initItems();
   }

   /**
    * Type 0 activates the highlighted item; type 1 closes the menu the same way as a release
    * outside it, running listener.
    */
   public final void onCommand(int type, int index) {
      switch (type) {
         case 0:
            this.activateSelected();
            return;
         case 1:
            this.horizontal = false;
            main.instance.popupMenu = null;
            if (listener != null) {
               listener.start();
            }
         default:
      }
   }

   /**
    * In touch mode only the close command is set; command ids 0 and 1 come back through onCommand.
    */
   public final void initItems() {
      if (main.instance.touchMode == 0) {
         this.leftCommand = new ListItem(Config.selectLabel, 0);
      }

      this.rightCommand = new ListItem(Config.closeLabel, 1);
   }

   // horizontal strip of items laid out around the given x
   public final void showCompact(Vector items, int x, int itemWidth, int itemHeight) {
      // An empty vector leaves the menu as it was. offsetY starts one screen lower so animate()
      // slides the menu in.
      if (items.size() != 0) {
         this.itemCount = items.size();
         if (main.instance.touchMode > 0) {
            this.hideSelection = true;
         }

         this.offsetY = main.instance.screenHeight;
         this.horizontal = true;
         // The width fits every item plus border and 4 px of padding, capped at the screen width.
         // Example: 5 items with step 40 and border 3 give 200 + 6 + 4 = 210.
         this.width = this.itemCount * itemWidth + (Dimens.border << 1) + 4;
         if (this.width > main.instance.screenWidth) {
            this.width = main.instance.screenWidth;
         }

         // Centres the strip on the given x, clamped at the left edge.
         this.x = x - this.width / 2;
         this.height = itemHeight + (Dimens.border << 1) + 4;
         if (this.x < 0) {
            this.x = 0;
         }

         this.y = main.instance.canvasHeight - main.instance.commandBarHeight - this.height - (Dimens.border << 1);
         this.top = this.y;
         this.itemHeight = itemHeight;
         this.items = items;
         this.clampSelection();
         // Items are spaced itemHeight apart along the strip, so maxScroll is the full strip
         // length minus the inner visible width.
         this.maxScroll = this.itemCount * this.itemHeight - (this.width - (Dimens.border << 1) - 4);
         if (this.maxScroll < 0) {
            this.maxScroll = 0;
         }

         // For the strip the scroll axis is horizontal, so the width is the visible length.
         this.viewHeight = this.width;
         cursorSprite = null;
         listener = null;
         itemIcons = null;
         main.instance.popupMenu = this;
      }
   }

   private void clampSelection() {
      if (this.selectedIndex < 0) {
         this.selectedIndex = 0;
      }

      if (this.selectedIndex >= this.itemCount) {
         this.selectedIndex = 0;
      }
   }

   public final void show(Vector mItems, int positionMode) {
      if (mItems.size() != 0) {
         if (main.instance.touchMode > 0) {
            this.hideSelection = true;
         }

         this.itemHeight = Theme.rowHeight;
         itemIcons = null;
         this.offsetY = main.instance.screenHeight;
         this.anchor = 0;
         this.items = mItems;
         this.itemCount = this.items.size();
         this.height = 0;
         this.width = 0;

         int i;
         int strW;
         for (i = 0; i < this.itemCount; i++) {
            ListItem item = (ListItem)this.items.elementAt(i);
            // The width is the widest caption plus 20, then kept between a third of the screen
            // width and the screen width minus 4.
            if ((strW = main.instance.menuFont.stringWidth(item.text) + 20) > this.width) {
               this.width = strW;
            }

            this.height += this.itemHeight;
         }

         if (this.width < main.instance.screenWidth / 3) {
            this.width = main.instance.screenWidth / 3;
         }

         if (this.width > main.instance.screenWidth - 4) {
            this.width = main.instance.screenWidth - 4;
         }

         this.height += 4;
         // Mode 0 aligns left (4 px in touch mode, else 2), mode 1 aligns right, and any other
         // value centres the menu.
         if (positionMode == 0) {
            this.x = 2 * (main.instance.touchMode != 0 ? 2 : 1);
         } else if (positionMode == 1) {
            this.x = main.instance.screenWidth - this.width - 2;
         } else {
            this.x = (main.instance.screenWidth >> 1) - (this.width >> 1);
         }

         // With more than five rows the frame holds five and the rest scroll. Example: 8 rows of
         // 20 give height 104 and maxScroll (8 - 5) * 20 = 60.
         if (this.itemCount > 5) {
            this.height = Theme.rowHeight * 5 + 4;
         }

         // The list sits just above the command bar; the flat style, small screens and touch mode
         // each adjust this position.
         this.y = main.instance.screenHeight - this.height - Dimens.border - main.instance.commandBarHeight;
         if (Settings.flatStyle) {
            this.y = main.instance.canvasHeight - main.instance.commandBarHeight - this.height - 5;
         }

         if (main.instance.screenHeight < 200) {
            this.y += 10;
         }

         // top starts one row above the bottom edge, and the next animate() sets it to y.
         this.top = main.instance.screenHeight - this.itemHeight;
         if (main.instance.touchMode > 0) {
            this.y = main.instance.canvasHeight - this.height - Dimens.border - 3;
            if (main.instance.touchMode == 1) {
               this.y -= 7;
            }

            this.leftCommand = null;
         }

         this.horizontal = false;
         this.selectedIndex = 0;
         this.maxScroll = (this.itemCount - 5) * this.itemHeight;
         if (this.maxScroll < 0) {
            this.maxScroll = 0;
         }

         this.scrollTarget = 0;
         this.scrollOffset = 0;
         cursorSprite = null;
         if (main.instance.keyboardVisible) {
            main.instance.hideKeyboard();
         }

         listener = null;
         this.viewHeight = this.height;
         main.instance.popupMenu = this;
      }
   }

   /**
    * popupMenu is cleared before dispatch, so an action can open another popup, which sets the
    * field again. The item's handler wins over its task, and the task wins over a controller
    * command.
    */
   private void activateSelected() {
      this.horizontal = false;
      main.instance.popupMenu = null;
      ListItem item;
      if ((item = (ListItem)this.items.elementAt(this.selectedIndex)).handler != null) {
         item.handler.handle(item.commandId);
      } else if (item.task != null) {
         item.task.start();
      } else {
         main.instance.controller.handleCommand(item.commandId, item.argument);
      }

   }

   public final void update() {
      super.update();
      boolean moved = false;
      this.frameCounter++;
      int drag;
      // Codes 2 or 4 step back and codes 8 or 6 step forward, wrapping at both ends; any such key
      // also reveals the selection.
      if (main.instance.isKeyPressed(2) || main.instance.isKeyPressed(4)) {
         moved = true;
         this.selectedIndex--;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.itemCount - 1;
         }

         this.hideSelection = false;
      } else if (main.instance.isKeyPressed(8) || main.instance.isKeyPressed(6)) {
         moved = true;
         this.selectedIndex++;
         if (this.selectedIndex > this.itemCount - 1) {
            this.selectedIndex = 0;
         }

         this.hideSelection = false;
      }

      // A press inside the rectangle that paint uses for the frame starts a touch and is consumed.
      if (main.instance.pointerPressed && main.instance.isPointerIn(this.x - 2, this.top - 7, this.width + 4, this.height + 15)) {
         main.instance.pointerPressed = false;
         this.dragStart = this.scrollOffset;
         this.touchTime = System.currentTimeMillis() / 10L;
         this.touched = true;
      }

      if (this.touched) {
         drag = main.instance.getDragY();
         if (this.horizontal) {
            drag = main.instance.getDragX();
         }

         // Time since the press, in units of 10 ms.
         long timeDiff = System.currentTimeMillis() / 10L - this.touchTime;
         if (main.instance.pointerDragged) {
            // The pointer position and frame are sampled every third tick; the release compares
            // against this sample to measure a fling.
            if (main.instance.tickCount % 3 == 0) {
               this.lastPointer = this.horizontal ? main.instance.pointerX : main.instance.pointerY;
               this.lastSwipeFrame = this.frameCounter;
            }

            this.flingSpeed = 0;
            // While the drag stays under 20 px times the scale, the row under the pointer is
            // selected. Example: target 40, pointer 95, top 75 and rows of 20 give (40 + 95 - 75)
            // / 20 = 3.
            if (Math.abs(drag) < 20 * Dimens.scale) {
               int row = (this.scrollTarget + main.instance.pointerY - this.top) / this.itemHeight;
               if (this.horizontal) {
                  row = (this.scrollTarget + main.instance.pointerX - this.x) / this.itemHeight;
               }

               this.selectedIndex = row;
               this.clampSelection();
            }

            // Passing the threshold hides the highlight; holding still for 100 to 200 ms shows it
            // again.
            if (MathUtil.abs(drag) >= 20 * Dimens.scale) {
               this.hideSelection = true;
            } else if (timeDiff > 10L && timeDiff < 20L) {
               this.hideSelection = false;
            }

            // Past either end the drag counts for only a third. Example: dragStart 0 and drag -60
            // give -20.
            if ((this.scrollTarget = this.dragStart + drag) < 0 || this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.dragStart + drag / 3;
            }

            this.scrollOffset = this.scrollTarget;
         }

         if (main.instance.pointerReleased && main.instance.isPointerIn(this.x - 2, this.top - 7, this.width + 4, this.height + 15)) {
            int frames = (int)(this.frameCounter - this.lastSwipeFrame);
            // A fling needs a move along the scroll axis over 40 px within 10 frames of the last
            // sample, while inside the range. Example: 90 px in 3 frames gives 30 * 10 = 300.
            int pointer = this.horizontal ? main.instance.pointerX : main.instance.pointerY;
            if (MathUtil.abs(this.lastPointer - pointer) > 40 && frames < 10 && this.scrollTarget > 0 && this.scrollTarget < this.maxScroll) {
               this.flingSpeed = (this.lastPointer - pointer) / frames * 10;
            }

            this.lastSwipeFrame = -1L;
            // A short release counts as a tap. Within 100 ms it always shows the selection; then,
            // unless the selection is still hidden, the row under the pointer is selected and
            // activated.
            if (Math.abs(drag) < 20 * Dimens.scale) {
               if (timeDiff <= 10L) {
                  this.hideSelection = false;
               }

               if (!this.hideSelection) {
                  int row = (this.scrollTarget + main.instance.pointerY - this.top) / this.itemHeight;
                  if (this.horizontal) {
                     row = (this.scrollTarget + main.instance.pointerX - this.x) / this.itemHeight;
                  }

                  this.selectedIndex = row;
                  this.clampSelection();
                  this.activateSelected();
               }
            }

            // Consumed so the close-on-release below does not fire; the touch ends here.
            main.instance.pointerReleased = false;
            this.touched = false;
         }
      }

      // A release closes the menu only when no touch began inside it; a drag that ends outside the
      // frame just ends the touch.
      if (main.instance.pointerReleased) {
         if (!this.touched) {
            this.horizontal = false;
            main.instance.popupMenu = null;
            if (listener != null) {
               listener.start();
            }
         }

         this.touched = false;
         main.instance.pointerReleased = false;
      }

      if (moved) {
         // Centres the selected item in the visible length along the scroll axis. Example: item 4,
         // step 40 and length 200 give 160 - 100 + 20 = 80, then clamped to the range.
         this.scrollTarget = this.selectedIndex * this.itemHeight - this.viewHeight / 2 + this.itemHeight / 2;
         if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         } else if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }
      }

   }

   public final void paint(Graphics gx) {
      // Drawing shifts down by offsetY while the menu slides in.
      gx.translate(0, this.offsetY);
      if (this.horizontal) {
         main.instance.resetClip(gx);
         main.instance.skin.drawFrame(gx, this.x, this.y, this.width, this.height);
         // The origin moves inside the border and padding, and the clip shows one row of items;
         // only the items near the visible part are drawn.
         gx.translate(this.x + Dimens.border + 2, this.y + Dimens.border + 2);
         gx.setClip(0, 0, this.width - (Dimens.border << 1) - 4, this.itemHeight);
         gx.translate(-this.scrollOffset, 0);
         int startItem = this.scrollOffset / this.itemHeight;
         if (startItem < 0) {
            startItem = 0;
         }

         // The end index covers one view width of items plus two, capped at the item count.
         int endItem = startItem + this.width / this.itemHeight + 2;
         if (endItem > this.itemCount) {
            endItem = this.itemCount;
         }

         if (!this.hideSelection) {
            Box.drawSelection(gx, this.selectedIndex * this.itemHeight, 0, this.itemHeight, this.itemHeight);
         }

         int i;
         for(i = startItem; i < endItem; ++i) {
            ListItem it = (ListItem)this.items.elementAt(i);
            it.draw(gx, this.itemHeight * i + this.itemHeight / 2, this.itemHeight / 2);
         }

         if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            ListItem selected = (ListItem)this.items.elementAt(this.selectedIndex);
            // The clip is widened so that the caption, drawn above the strip, is not cut off.
            gx.setClip(this.scrollOffset - 50, -100, this.scrollOffset + main.instance.screenWidth + 100, this.height + 200);
            i = this.selectedIndex * this.itemHeight + this.itemHeight / 2;
            // keep the caption of the selected item on screen
            if (this.itemCount * this.itemHeight + (Dimens.border << 1) + 10 > main.instance.screenWidth) {
               int halfWidth = main.instance.textFont.stringWidth(selected.text) / 2;
               if (i - halfWidth < this.scrollOffset) {
                  i = this.scrollOffset + halfWidth;
               } else if (i + halfWidth > main.instance.screenWidth + this.scrollOffset - 15) {
                  i = main.instance.screenWidth + this.scrollOffset - halfWidth - 15;
               }
            }

            // The caption sits above the strip at a negative y, raised 15 px more when the scale
            // is 2.
            main.instance.textFont.drawString(gx, selected.text, i, -Dimens.labelOffset - Dimens.border - 6 - (Dimens.scale == 2 ? 15 : 0), 2);
         }

         main.instance.resetClip(gx);
      } else if (this.itemCount != 0) {
         // The vertical list resets to absolute coordinates, which also cancels the offsetY
         // translation above.
         gx.translate(-gx.getTranslateX(), -gx.getTranslateY());
         main.instance.resetClip(gx);
         if (Settings.flatStyle) {
            main.instance.skin.drawFlatFrame(gx, this.x - 2, this.top - 7, this.width + 4, this.height + 15);
         } else {
            // The frame rectangle is the same one the touch tests in update use.
            main.instance.skin.drawFrame(gx, this.x - 2, this.top - 7, this.width + 4, this.height + 15);
         }

         gx.setClip(this.x, this.top, this.width, this.height);
         gx.translate(this.x + 3, this.top + 1);
         gx.translate(0, -this.scrollOffset);
         // Vertical padding that centres the text within a row.
         int textPadding = (this.itemHeight - Dimens.fontHeight) / 2;

         for(int i = 0; i < this.itemCount; ++i) {
            gx.setColor(0);
            if (!this.hideSelection && i == this.selectedIndex) {
               if (Settings.flatStyle) {
                  gx.setColor(35217);
                  gx.fillRect(0, i * this.itemHeight, this.width - 6, this.itemHeight);
               } else {
                  main.instance.skin.drawHighlight(gx, 0, i * this.itemHeight, this.width - 6, this.itemHeight);
               }
            }

            short iconWidth = 0;
            // An icon is drawn only for an index inside itemIcons that is not -1 and has a known
            // frame; the caption shifts right by its width.
            if (itemIcons != null && i < itemIcons.length && itemIcons[i] != -1 && Gfx.findFrame(itemIcons[i]) != null) {
               iconWidth = Gfx.findFrame(itemIcons[i]).width;
               Gfx.drawFrame(gx, itemIcons[i], 3, i * this.itemHeight + textPadding + 1, 0);
            }

            if (Settings.flatStyle) {
               main.instance.textFont.drawString(gx, ((ListItem)this.items.elementAt(i)).text, iconWidth + 5, i * this.itemHeight + textPadding, 0);
            } else {
               main.instance.skin.drawText(gx, ((ListItem)this.items.elementAt(i)).text, iconWidth + 5, i * this.itemHeight + textPadding, 0);
            }
         }
      }

      super.paint(gx);
   }

   public final void animate() {
      if (this.offsetY != 0) {
         // offsetY halves towards 0 each frame. Example: 100, 50, 25, 12, 6, 3, 1, 0.
         this.offsetY += -this.offsetY >> 1;
      }

      // A value of -1 does not change under the halving step, so it is snapped to 0.
      if (this.offsetY == -1) {
         this.offsetY = 0;
      }

      if (this.flingSpeed != 0) {
         // slow down faster while past either end
         if (this.scrollOffset < 0 || this.scrollOffset > this.maxScroll) {
            this.flingSpeed -= this.flingSpeed / 4;
            this.scrollOffset += this.flingSpeed / 20;
            if (this.flingSpeed / 10 <= 1) {
               this.flingSpeed = 0;
            }
         }

         // Overscroll is limited to half the visible length; reaching that limit stops the fling
         // and targets the nearest end.
         if (this.scrollOffset < 0) {
            if (this.scrollOffset < -this.viewHeight / 2) {
               this.scrollOffset = -this.viewHeight / 2;
               this.scrollTarget = 0;
               this.flingSpeed = 0;
            }
         } else if (this.scrollOffset > this.maxScroll) {
            if (this.scrollOffset > this.maxScroll + this.viewHeight / 2) {
               this.scrollOffset = this.maxScroll + this.viewHeight / 2;
               this.scrollTarget = this.maxScroll;
               this.flingSpeed = 0;
            }
         } else {
            // Inside the range the fling moves the list by flingSpeed / 10, then loses a tenth of
            // its speed, and it stops once flingSpeed falls below 10.
            this.scrollOffset += this.flingSpeed / 10;
         }

         // The target follows the offset so that the easing below does not pull against the fling.
         this.scrollTarget = this.scrollOffset;
         this.flingSpeed -= this.flingSpeed / 10;
         if (this.flingSpeed / 10 == 0) {
            this.flingSpeed = 0;
         }
      } else if (this.scrollOffset < 0) {
         this.scrollTarget = 0;
      } else if (this.scrollOffset > this.maxScroll) {
         this.scrollTarget = this.maxScroll;
      }

      // ease the offset towards the target in 1/16 steps
      if (this.scrollOffset != this.scrollTarget) {
         // Example: a gap of 40 gives 160, so the offset moves 10 and the remainder keeps 0; each
         // frame closes about a quarter of the gap.
         this.scrollAccel = this.scrollTarget - this.scrollOffset << 2;
         this.scrollVelocityRemainder += this.scrollAccel;
         this.scrollOffset += this.scrollVelocityRemainder >> 4;
         this.scrollVelocityRemainder &= 15;
      }

      // Each step is at least 1 px, but top always ends the call equal to y.
      if (this.top > this.y) {
         int i;
         if ((i = this.top - this.y >> 2) <= 0) {
            i = 1;
         }

         this.top -= i;
      }

      this.top = this.y;
   }

   public static void cinitclone() {
   }

   /**
    * Drops the single instance and the static state, so getInstance builds a fresh menu
    * afterwards.
    */
   public static void clears() {
      instance = null;
      font = null;
      cursorSprite = null;
      listener = null;
      itemIcons = null;
   }
}
