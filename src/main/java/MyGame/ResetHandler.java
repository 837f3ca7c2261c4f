/*
 * Both methods just set the shared static Engine.active to 0.
 */
package MyGame;

public final class ResetHandler {
   Engine game;

   public ResetHandler(Engine game) {
      this.game = game;
   }

   public final void resetFlag() {
      Engine.active = 0;
   }

   public final void clearFlag() {
      Engine.active = 0;
   }
}
