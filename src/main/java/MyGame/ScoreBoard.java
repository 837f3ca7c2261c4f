/*
 * Keeps the running score and stored high score, and drives difficulty. After init, update runs
 * once per frame: every framesPerPoint calls it adds a point. It saves any new high score through
 * Storage at once and sets Level.maxSpawns and Level.obstacleSpeed from the score band. drawScore
 * paints both numbers at banner height.
 */
package MyGame;

import javax.microedition.lcdui.Graphics;

public final class ScoreBoard {
   /**
    * Static and not reset by init.
    */
   public static int score = 0;
   private static int highScore = 0;
   private int frameCounter;
   private int framesPerPoint;

   public ScoreBoard(GameCanvas game) {
   }

   public final void init() {
      loadHighScore();
      this.frameCounter = 0;
      // Example: GameCanvas.limit 50 gives 1000 / 50 = 20 calls per point. A limit above 1000
      // gives 0, which the counter, already 1 when compared, never equals.
      this.framesPerPoint = 1000 / GameCanvas.limit;
   }

   public static void drawScore(Graphics graphics) {
      graphics.setColor(0, 0, 0);
      graphics.setFont(GameUtil.menuFont);
      graphics.drawString("SCORE:" + score, 0, GameUtil.adImage.getHeight(), Graphics.TOP | Graphics.LEFT);
      graphics.drawString("HIGHSCORE:" + highScore, GameUtil.screenWidth, GameUtil.adImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
   }

   public static void loadHighScore() {
      String stored = Storage.read("highScore").trim();
      // Integer.parseInt throws NumberFormatException on non-numeric stored text.
      if (stored != null && !stored.equals("")) {
         highScore = Integer.parseInt(stored);
      } else {
         highScore = 0;
      }

   }

   public final void update() {
      ++this.frameCounter;
      if (this.frameCounter == this.framesPerPoint) {
         ++score;
         if (score > highScore) {
            highScore = score;
            Storage.write("highScore", "" + highScore);
         }

         // Scores above 120 match no branch and keep the last values, 9 spawns at speed 12.
         if (score <= 20) {
            Level.maxSpawns = 4;
            Level.obstacleSpeed = 10;
         } else if (score > 20 && score <= 40) {
            Level.maxSpawns = 4;
            Level.obstacleSpeed = 10;
         } else if (score > 40 && score <= 60) {
            Level.maxSpawns = 6;
            Level.obstacleSpeed = 11;
         } else if (score > 60 && score <= 80) {
            Level.maxSpawns = 6;
            Level.obstacleSpeed = 11;
         } else if (score > 80 && score <= 100) {
            Level.maxSpawns = 8;
            Level.obstacleSpeed = 12;
         } else if (score > 100 && score <= 120) {
            Level.maxSpawns = 9;
            Level.obstacleSpeed = 12;
         }

         this.frameCounter = 0;
      }
   }
}
