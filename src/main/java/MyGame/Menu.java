/*
 * Draws and drives an overlay menu on the faded screen. A vertically centred column of buttons
 * sits on the left; on the right, a label button naming the selection, with its picture below,
 * slides in from off-screen. selectedIndex runs 0 to itemCount; index itemCount has no button and
 * only shows its label. Keys and taps change the selection and reset cursorX, and updateCursor
 * must run each tick to slide it back. Activation restarts the game, calls the midlet's Display,
 * or opens the advertisement.
 */
package MyGame;

import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

public final class Menu {
   private midMain midlet;
   private GameCanvas game;
   private int selectedIndex = 0;
   private int itemCount = 2;
   private int cursorX;
   private static String[] menuLabels = new String[]{"RESTART", "EXIT", "MORE FUN"};

   public Menu(GameCanvas game) {
      this.game = game;
      this.midlet = game.midlet;
   }

   public final void reset() {
      this.selectedIndex = 0;
      // Half the picture's width past the right edge, so the centred picture starts fully
      // off-screen.
      this.cursorX = GameUtil.screenWidth + this.game.menu.selectedImages[0].getWidth() / 2;
   }

   protected final void paint(Graphics graphics) {
      graphics.drawImage(GameUtil.fadeImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      graphics.setColor(255, 255, 255);
      // Centres itemCount buttons on mid-screen. With height 40, two items start 40 above centre
      // and three start 3 / 2 * 40 + 20 = 60 above. pointerPressed repeats this and must stay in
      // step.
      int halfHeight = this.itemCount / 2 * this.game.menu.buttonImages[0].getHeight();
      if (this.itemCount % 2 != 0) {
         halfHeight += this.game.menu.buttonImages[0].getHeight() / 2;
      }

      int itemY = GameUtil.screenHeight / 2 - halfHeight;

      int index;
      for(index = 0; index < this.itemCount; ++index) {
         // Button images are drawn from index 1; element 0 only supplies the shared width and
         // height.
         graphics.drawImage(this.game.menu.buttonImages[index + 1], 0, itemY, Graphics.TOP | Graphics.LEFT);
         if (this.selectedIndex != index) {
            graphics.drawImage(this.game.menu.cursorImage, 0, itemY, Graphics.TOP | Graphics.LEFT);
         }

         itemY += this.game.menu.buttonImages[0].getHeight();
      }

      // At index itemCount no picture is drawn, and the banner below moves to vertical centre.
      if (this.selectedIndex != this.itemCount) {
         graphics.drawImage(this.game.menu.selectedImages[this.selectedIndex + 1], this.cursorX, 2 * GameUtil.margin + GameUtil.buttonImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
      }

      graphics.drawImage(GameUtil.buttonImage, this.cursorX, 2 * GameUtil.margin, Graphics.TOP | Graphics.HCENTER);
      graphics.setColor(0, 0, 0);
      graphics.setFont(GameUtil.labelFont);
      graphics.drawString(menuLabels[this.selectedIndex], this.cursorX - GameUtil.labelFont.stringWidth(menuLabels[this.selectedIndex]) / 2, 2 * GameUtil.margin + GameUtil.buttonImage.getHeight() / 2 - GameUtil.labelFont.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
      if (AdBanner.adImage != null) {
         if (this.selectedIndex != this.itemCount) {
            graphics.drawImage(AdBanner.adImage, this.game.menu.buttonImages[0].getWidth(), 0, Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.drawImage(AdBanner.adImage, this.game.menu.buttonImages[0].getWidth(), GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
         }
      } else if (this.selectedIndex != this.itemCount) {
         graphics.drawImage(GameUtil.adImage, this.game.menu.buttonImages[0].getWidth(), 0, Graphics.TOP | Graphics.LEFT);
      } else {
         graphics.drawImage(GameUtil.adImage, this.game.menu.buttonImages[0].getWidth(), GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
      }

   }

   public final void keyPressed(int keyCode) {
      switch(keyCode) {
      case -7:
         return;
      case -6:
         return;
      case -5:
         this.activateSelected();
         break;
      case -4:
         return;
      case -3:
         return;
      case -2:
         // Forward walks 0, 1, itemCount and back to 0; -1 walks the same cycle backwards.
         this.moveSelection(this.itemCount, 0, 1);
         return;
      case -1:
         this.moveSelection(0, this.itemCount, -1);
      default:
         break;
      }

   }

   private void activateSelected() {
      if (this.selectedIndex == 0) {
         this.game.start();
      } else if (this.selectedIndex == 1) {
         this.game.midlet.Display(0, Engine.menuIndex);
      } else if (this.selectedIndex == 2) {
         this.midlet.Advertisement();
      }
   }

   protected final void pointerPressed(int x, int y) {
      int halfHeight = this.itemCount / 2 * this.game.menu.buttonImages[0].getHeight();
      if (this.itemCount % 2 != 0) {
         halfHeight += this.game.menu.buttonImages[0].getHeight() / 2;
      }

      int itemY = GameUtil.screenHeight / 2 - halfHeight;
      for(int index = 0; index < this.itemCount; ++index) {
         // Strict bounds, so a tap exactly on a button's edge selects nothing.
         if (x < this.game.menu.buttonImages[0].getWidth() && itemY < y && itemY + this.game.menu.buttonImages[0].getHeight() > y) {
            this.selectedIndex = index;
            this.cursorX = GameUtil.screenWidth + this.game.menu.selectedImages[0].getWidth() / 2;
         }

         itemY += this.game.menu.buttonImages[0].getHeight();
      }

      // A tap inside the selected image, centred on cursorX and drawn below the label button as
      // paint draws it, activates the entry. Otherwise a tap right of the buttons and above the
      // banner height opens the advertisement.
      int imageY = 2 * GameUtil.margin + GameUtil.buttonImage.getHeight();
      // A tap that just changed the selection cannot also activate, because cursorX now puts the
      // picture's left edge at screenWidth.
      if (x > this.cursorX - this.game.menu.selectedImages[0].getWidth() / 2 && x < this.cursorX + this.game.menu.selectedImages[0].getWidth() / 2 && y > imageY && y < imageY + this.game.menu.selectedImages[0].getHeight()) {
         this.activateSelected();
      } else if (AdBanner.adImage != null) {
         if (x > this.game.menu.buttonImages[0].getWidth() && y < AdBanner.adImage.getHeight()) {
            this.midlet.Advertisement();
         }
      } else if (x > this.game.menu.buttonImages[0].getWidth() && y < GameUtil.adImage.getHeight()) {
         this.midlet.Advertisement();
      }

   }

   private void moveSelection(int wrapFrom, int wrapTo, int step) {
      if (this.selectedIndex == wrapFrom) {
         this.selectedIndex = wrapTo;
      } else {
         this.selectedIndex += step;
      }

      this.cursorX = GameUtil.screenWidth + this.game.menu.selectedImages[0].getWidth() / 2;
   }

   public final void updateCursor() {
      // Slides left by 2% of screenWidth per call until past the centre of the area right of the
      // buttons. Example: screenWidth 240, button width 80 and picture width 60 give start 270,
      // target 160 and step 4; after 28 calls it stops at 158. Below 50 pixels wide the step is 0
      // and it never moves.
      if (this.cursorX > this.game.menu.buttonImages[0].getWidth() + (GameUtil.screenWidth - this.game.menu.buttonImages[0].getWidth()) / 2) {
         this.cursorX -= (int)(GameUtil.screenWidth * 0.02);
      }

   }
}
