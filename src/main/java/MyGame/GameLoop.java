/*
 * Runs the game's timing thread, which the constructor starts. Each tick dispatches on
 * GameUtil.bandA to update the engine, update the canvas, or step the Animator-driven image load
 * and level start. It then counts ticks toward a limit of 120000 / frameDelay and sleeps
 * frameDelay milliseconds.
 */
package MyGame;

public final class GameLoop implements Runnable {
   private Engine game;
   private GameCanvas display;
   private Animator animator;
   private int tickCount = 0;

   public GameLoop(Engine game, GameCanvas display, Animator animator) {
      this.game = game;
      this.display = display;
      this.animator = animator;
      // Set before the thread starts because run divides 120000 by it, so it must never be 0.
      GameUtil.frameDelay = 100;
      this.tickCount = 0;
      new Thread(this).start();
   }

   public final void run() {
      while(true) {
         if (GameUtil.bandA == 0) {
            this.game.update();
         } else if (GameUtil.bandA == GameUtil.bandC) {
            this.display.update();
         } else if (GameUtil.bandA == GameUtil.bandD) {
            if (GameUtil.rotationOk) {
               // progress drives a two-step load. At screenWidth/4 it loads, holding screenWidth/2
               // while busy. At screenWidth-20 it shows the result, then parks at 10 until set
               // again.
               if (animator.progress == GameUtil.screenWidth / 4) {
                  animator.progress = GameUtil.screenWidth / 2;
                  if (Animator.sourceState == 0) {
                     this.game.loadImages();
                  } else if (Animator.sourceState == GameUtil.bandC) {
                     this.display.loadImages();
                  }

                  animator.progress = GameUtil.screenWidth - 20;
               }

               // A separate if rather than an else, so once a load sets progress to screenWidth -
               // 20, the result is shown in the same tick.
               if (animator.progress == GameUtil.screenWidth - 20) {
                  if (Animator.sourceState == 0) {
                     this.game.showLevel(Animator.targetState);
                  } else if (Animator.sourceState == GameUtil.bandC) {
                     this.display.start();
                  }

                  animator.progress = 10;
               }
            }
         }

         // At 100 ms this limit is 1200 ticks, about two minutes of sleeping. It is recomputed
         // each tick if frameDelay changes.
         if (120000 / GameUtil.frameDelay <= this.tickCount) {
            this.tickCount = 0;
            if (GameCanvas.state == GameCanvas.statePlay) {
               GameCanvas.state = GameCanvas.stateMenu;
               // Id 1 is the looping music player in SoundManager.
               this.display.midlet.sound.stop(1);
            }

            this.display.midlet.full();
         } else {
            ++this.tickCount;
         }

         try {
            Thread.sleep(GameUtil.frameDelay);
         } catch (Exception e) {
         }
      }
   }
}
