/*
 * Wraps four MMAPI players loaded from bundled resources and addressed by integer id: 1 looping
 * music, 2 birddie.WAV, 3 enemyhit.wav, 4 bird.wav. play starts the matching player only while
 * GameUtil.soundOn is true. stop acts regardless of that flag, so music can still be halted after
 * sound is switched off. Unknown ids and null players are ignored, and media errors are swallowed.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundManager {
   private Player music;
   private Player birdieSound;
   private Player enemyHitSound;
   private Player birdSound;

   /**
    * Creates and prefetches all four players here so play() does not pay loading cost. Creation
    * and prefetch errors are swallowed; a player that could not be created stays null and is
    * skipped here and by play() and stop().
    */
   public SoundManager(midMain midlet) {
      // One try covers all four creations, so a failure leaves that player and every later one in
      // this order null.
      try {
         this.music = Manager.createPlayer(this.getClass().getResourceAsStream("/music.mid"), "audio/midi");
         this.birdieSound = Manager.createPlayer(this.getClass().getResourceAsStream("/birddie.WAV"), "audio/x-wav");
         this.enemyHitSound = Manager.createPlayer(this.getClass().getResourceAsStream("/enemyhit.wav"), "audio/x-wav");
         this.birdSound = Manager.createPlayer(this.getClass().getResourceAsStream("/bird.wav"), "audio/x-wav");
      } catch (MediaException e) {
      } catch (IOException e) {
      }

      // Likewise, one failing prefetch skips the ones after it; start prefetches a skipped player
      // implicitly.
      try {
         if (this.music != null) {
            this.music.prefetch();
         }
         if (this.enemyHitSound != null) {
            this.enemyHitSound.prefetch();
         }
         if (this.birdieSound != null) {
            this.birdieSound.prefetch();
         }
         if (this.birdSound != null) {
            this.birdSound.prefetch();
         }
      } catch (MediaException e) {
      }

      if (this.music != null) {
         // -1 loops without end. It is set here while the player is not started, since MMAPI
         // rejects setLoopCount on a started player.
         this.music.setLoopCount(-1);
      }
   }

   public final void play(int sound) {
      if (GameUtil.soundOn) {
         if (sound == 1 && this.music != null) {
            try {
               this.music.start();
            } catch (MediaException e) {
            }
         } else if (sound == 3 && this.enemyHitSound != null) {
            try {
               this.enemyHitSound.start();
            } catch (MediaException e) {
            }
         } else if (sound == 2 && this.birdieSound != null) {
            try {
               this.birdieSound.start();
            } catch (MediaException e) {
            }
         } else if (sound == 4 && this.birdSound != null) {
            try {
               this.birdSound.start();
            } catch (MediaException e) {
            }
         }
      }
   }

   public final void stop(int sound) {
      if (sound == 1 && this.music != null) {
         try {
            this.music.stop();
         } catch (MediaException e) {
         }
      } else if (sound == 3 && this.enemyHitSound != null) {
         try {
            this.enemyHitSound.stop();
         } catch (MediaException e) {
         }
      } else if (sound == 2 && this.birdieSound != null) {
         try {
            this.birdieSound.stop();
         } catch (MediaException e) {
         }
      } else if (sound == 4 && this.birdSound != null) {
         try {
            this.birdSound.stop();
         } catch (MediaException e) {
         }
      }
   }
}
