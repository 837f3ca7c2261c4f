/*
 * Mutable state for one scrolling level bound to a GameCanvas. It holds positions, speeds and step
 * counters for the background, ground, cloud, coin and flag layers, along with frame, spawn and
 * lane sequences, tick timers, slots, and the pause and game-over flags. The constructor only
 * stores the canvas, and every field is public for direct access.
 */
package MyGame;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Level {
   public GameCanvas game;
   public Sprite backgroundSprite;
   public int groundSpeed = 5;
   public int scrollX;
   public int scrollY;
   public Sprite groundSprite;
   public int groundStep = 1;
   public int cloudSpeed = 5;
   public int cloudX;
   public Sprite cloudSprite;
   public int cloudStep = 1;
   public Image backgroundImage;
   public Image groundImage;
   public Image cloudImage;
   public Image coinImage;
   public Sprite coinSprite;
   public int coinX;
   public int coinY;
   public int coinStep = 1;
   public int startSpeed;
   public int startCount;
   public int spawnIndex = 0;
   public int lane = 0;
   public int tickCount = 0;
   public int animDelay;
   public int pauseTicks = 0;
   public int blinkTicks = 0;
   public int flashTicks = 0;
   public int hiddenTicks = 0;
   public int laneIndex = 0;
   public int coinCount = 0;
   public int backgroundSpeed = 5;
   public int backgroundStep = 1;
   public int coinSpeed = 4;
   /**
    * Ping-pongs 0 to 4 and back to 1.
    */
   public int[] spawnSequence = new int[]{0, 1, 2, 3, 4, 3, 2, 1};
   public int[] laneSequence = new int[]{0, 1, 2, 3, 4};
   public int[] slots = new int[4];
   /**
    * Static, so every Level shares them; ScoreBoard.update raises both as the score grows.
    */
   public static int obstacleSpeed;
   public static int maxSpawns;
   public int obstacleCount = 0;
   public int stateIdle = 1;
   public int stateRunning = 2;
   public int stateJumping = 3;
   public int stateFalling = 4;
   /**
    * Left at 0, unlike the other state codes, which run 1 to 4.
    */
   public int stateDead;
   public Sprite flagSprite;
   public int flagX;
   public int flagY;
   public Image flagImage;
   public int flagStep = 1;
   public int flagSpeed = 1;
   public int flagCount = 0;
   public int flagTicks = 0;
   public int[] flagSequence = new int[]{0};
   public int[] coinSequence = new int[]{0, 1, 2, 3, 0, 1, 2, 3};
   public int coinIndex = 0;
   public int coinTicks = 0;
   public boolean paused = false;
   public boolean gameOver = false;

   public Level(GameCanvas game) {
      this.game = game;
   }
}
