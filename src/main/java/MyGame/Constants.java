/*
 * Holds gridSize, a public mutable static that starts at 4.
 */
package MyGame;

public final class Constants {
   public static int gridSize = 4;
   private static int defaultSize = 4;
}
