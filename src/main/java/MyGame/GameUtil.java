/*
 * Shared static state and helpers: the sound flag, screen size, margin, fonts, common images and
 * the band values GameLoop dispatches on. The static initializer fills in the fonts, the
 * number-strip scale factors and the bands. Other code must set screenWidth, screenHeight and
 * margin before loadImages builds the shared images through scaleImage. randomInt and shuffleInts
 * supply random values.
 */
package MyGame;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameUtil {
   /**
    * Checked by SoundManager.play; SoundManager.stop ignores it.
    */
   public static boolean soundOn = true;
   public static boolean rotationOk = true;
   public static Image buttonImage;
   public static Image fadeImage;
   public static Image adImage;
   public static boolean oneHitMode = false;
   public static int margin;
   public static int frameDelay;
   public static Font largeFont;
   public static Font menuFont;
   public static Font labelFont;
   public static Font titleFont;
   public static int screenWidth;
   public static int screenHeight;
   private static int scaleX;
   private static int scaleY;
   public static int bandA;
   public static int bandB;
   public static int bandC;
   public static int bandD;

   public static void toggleSound() {
      if (soundOn) {
         soundOn = false;
      } else {
         soundOn = true;
      }

   }

   /**
    * Returns min to max - 1. The remainder of nextInt by max - min lies strictly between -(max -
    * min) and max - min, negatives are flipped, then min is added. So randomInt(1, 5) gives 1 to
    * 4. Equal bounds divide by zero and throw ArithmeticException.
    */
   public static int randomInt(int min, int max) {
      int value = new Random().nextInt() % (max - min);
      if (value < 0) {
         value = -value;
      }

      value += min;
      return value;
   }

   /**
    * Needs screenWidth, screenHeight, margin and labelFont set first. The number strip is sized
    * from 5% of the shorter screen side, times scaleX wide and scaleY high. At 240 wide in
    * portrait that is 12 * 10 = 120 by 12, giving 12 by 12 sprite frames. An IOException ends
    * loading early and leaves the later fields unchanged.
    */
   public static void loadImages() {
      try {
         Image numbers;
         if (screenWidth < screenHeight) {
            numbers = scaleImage(Image.createImage("/reusable/numbers.png"), (int)(screenWidth * 0.05) * scaleX, (int)(screenWidth * 0.05) * scaleY);
            // Wide enough for twelve label-font D characters plus two more, and two label lines
            // tall.
            buttonImage = scaleImage(Image.createImage("/reusable/button.png"), labelFont.stringWidth("DDDDDDDDDDDD") + 2 * labelFont.stringWidth("D"), 2 * labelFont.getHeight());
            scaleImage(Image.createImage("/reusable/back.png"), margin, margin);
         } else {
            numbers = scaleImage(Image.createImage("/reusable/numbers.png"), (int)(screenHeight * 0.05) * scaleX, (int)(screenHeight * 0.05) * scaleY);
            buttonImage = scaleImage(Image.createImage("/reusable/button.png"), labelFont.stringWidth("DDDDDDDDDDDD") + 2 * labelFont.stringWidth("D"), 2 * labelFont.getHeight());
            scaleImage(Image.createImage("/reusable/back.png"), margin, margin);
         }

         adImage = scaleImage(Image.createImage("/reusable/ads.png"), screenWidth - 2 * margin, margin);
         fadeImage = scaleImage(Image.createImage("/page2/fade.png"), screenWidth, screenHeight);
         new Sprite(numbers, numbers.getWidth() / scaleX, numbers.getHeight() / scaleY);
         return;
      } catch (IOException e) {
      }
   }

   /**
    * Fills values in order with distinct random picks from 1 to 4, redrawing any pick already
    * used, and returns the same array. For a four-element array the result is a permutation of 1
    * to 4. Exceptions are swallowed and the array is returned as filled so far.
    */
   public static int[] shuffleInts(int[] values, int unusedA, int unusedB) {
      try {
         int filled = 0;
         boolean running = true;
         boolean duplicate = false;
         Vector used = new Vector();
         used.addElement(values);

         while(running) {
            int candidate = randomInt(1, 5);
            Integer boxed = new Integer(candidate);
            if (used.contains(boxed)) {
               duplicate = true;
            }

            if (duplicate) {
               duplicate = false;
            } else {
               values[filled] = candidate;
               used.addElement(boxed);
               ++filled;
            }

            if (filled > values.length - 1) {
               running = false;
            }
         }
      } catch (Exception e) {
      }

      return values;
   }

   // Bilinear resampling with 4-bit fixed-point sample positions, weighted by alpha.
   public static Image scaleImage(Image source, int width, int height) {
      int[] srcPixels = new int[source.getHeight() * source.getWidth()];
      source.getRGB(srcPixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
      int[] dstPixels = new int[width * height];
      int[] xIndex = new int[2];
      int[] yIndex = new int[2];
      int[] xWeight = new int[2];
      int[] yWeight = new int[2];
      int srcWidth = source.getWidth();
      int[] xPositions = new int[width];
      // Operator precedence makes this (srcWidth - 1) << 4, the last source column in sixteenths.
      int maxX = srcWidth - 1 << 4;

      for(int x = 0; x < width; ++x) {
         // Maps the centre of destination column x into source space in sixteenths, minus half a
         // pixel so samples land on pixel centres. Example: srcWidth 10 and width 20 give x = 1 as
         // 3 * 10 * 8 / 20 - 8 = 4, column 0 with weights 12 and 4. x = 0 gives -4, which is
         // clamped to 0.
         xPositions[x] = (x * 2 + 1) * srcWidth * 8 / width - 8;
         if (xPositions[x] < 0) {
            xPositions[x] = 0;
         } else if (xPositions[x] > maxX) {
            xPositions[x] = maxX;
         }
      }

      int srcHeight = source.getHeight();
      int[] yPositions = new int[height];
      int maxY = srcHeight - 1 << 4;

      for(int y = 0; y < height; ++y) {
         yPositions[y] = (y * 2 + 1) * srcHeight * 8 / height - 8;
         if (yPositions[y] < 0) {
            yPositions[y] = 0;
         } else if (yPositions[y] > maxY) {
            yPositions[y] = maxY;
         }
      }

      for(int y = 0; y < height; ++y) {
         yIndex[0] = yPositions[y] >>> 4;
         yWeight[1] = yPositions[y] & 15;
         yWeight[0] = 16 - yWeight[1];
         // A zero fraction repeats the first index, so a position clamped to the last row never
         // reads past it; columns below work the same way.
         yIndex[1] = yWeight[1] == 0 ? yIndex[0] : yIndex[0] + 1;

         for(int x = 0; x < width; ++x) {
            xIndex[0] = xPositions[x] >>> 4;
            xWeight[1] = xPositions[x] & 15;
            xWeight[0] = 16 - xWeight[1];
            xIndex[1] = xWeight[1] == 0 ? xIndex[0] : xIndex[0] + 1;
            // Nonzero weights always total 16 * 16 = 256 for each destination pixel.
            int weightSum = 0;
            int alphaSum = 0;
            int alpha = 0;
            int red = 0;
            int green = 0;
            int blue = 0;

            for(int row = 0; row < 2; ++row) {
               for(int col = 0; col < 2; ++col) {
                  if (yWeight[row] != 0 && xWeight[col] != 0) {
                     int weight = xWeight[col] * yWeight[row];
                     weightSum += weight;
                     int pixel = srcPixels[xIndex[col] + yIndex[row] * source.getWidth()];
                     int pixelAlpha = pixel >>> 24;
                     // Transparent samples add to weightSum but not to the colour sums, so they
                     // thin the result's alpha without darkening its colour.
                     if (pixelAlpha != 0) {
                        int weightedAlpha = pixelAlpha * weight;
                        alphaSum += weightedAlpha;
                        int pixelRed = pixel >>> 16 & 255;
                        int pixelGreen = pixel >>> 8 & 255;
                        int pixelBlue = pixel & 255;
                        red += weightedAlpha * pixelRed;
                        green += weightedAlpha * pixelGreen;
                        // Each term is at most 255 * 256 * 255, about 16.6 million, so four
                        // samples still fit in an int.
                        blue += weightedAlpha * pixelBlue;
                     }
                  }
               }
            }

            // Colours are alpha-weighted averages. If every sample is transparent, the pixel stays
            // 0, fully transparent.
            if (alphaSum > 0) {
               alpha = alphaSum / weightSum;
               red /= alphaSum;
               green /= alphaSum;
               blue /= alphaSum;
            }

            dstPixels[x + y * width] = alpha << 24 | red << 16 | green << 8 | blue;
         }
      }

      return Image.createRGBImage(dstPixels, width, height, true);
   }

   static {
      Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
      largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
      menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
      titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
      // The number strip is ten frames wide and one high; loadImages multiplies the cell size by
      // these and the Sprite divides by them.
      scaleX = 10;
      scaleY = 1;
      // With these values bandA starts equal to bandD, so GameLoop begins in its loading branch.
      bandA = 2;
      bandB = 0;
      bandC = 1;
      bandD = 2;
   }
}
