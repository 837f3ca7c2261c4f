/*
 * Public data holder for a sprite's image, position, frame sequence, velocity, state, hits and
 * timer; the constructor ignores its argument.
 */
package MyGame;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Meter {
   public Sprite sprite;
   public Image image;
   public int posX;
   public int posY;
   public int[] frameSequence = new int[]{0, 1, 2, 3, 2, 1};
   public int velocity;
   public int state;
   public int hits;
   public int maxFrame = 4;
   public int frameStep = 1;
   public int timer;

   public Meter(GameCanvas game) {
   }
}
