/*
 * Plain data holder for one animated character tied to a GameCanvas. All its fields are public for
 * direct reading and writing.
 */
package MyGame;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Couple {
   public GameCanvas game;
   public Sprite sprite;
   public int posY;
   public int direction = 1;
   public int velocity;
   public int speed = 5;
   public Image image;
   public Image deadImage;
   public Sprite deadSprite;
   public int frame;
   public int maxFrame = 9;
   public int frameStep = 1;
   /**
    * Ping-pongs frames 0 to 8 and back to 1, so looping through it never shows an end frame twice
    * in a row.
    */
   public int[] frameSequence = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 7, 6, 5, 4, 3, 2, 1};
   public int jumpHeight;
   public int fallSpeed;
   public int state;
   public int lives;
   public int flapCount;
   public int ticks;
   public int timer;

   public Couple(GameCanvas game) {
      this.game = game;
   }
}
