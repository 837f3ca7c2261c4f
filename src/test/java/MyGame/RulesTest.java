/*
 * Drives ScoreBoard.update by hand on a board of its own, and checks GameUtil.scaleImage,
 * GameUtil.shuffleInts and Storage directly on small inputs.
 */
package MyGame;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The rules the play screen rests on, checked on the main menu, where no game runs. */
public class RulesTest {

    /** One point from the given score takes exactly 1000 / limit updates and sets the band. */
    private static void assertPointAndBand(ScoreBoard board, int from, int maxSpawns, int obstacleSpeed) {
        ScoreBoard.score = from;
        // 1000 / limit - 1 updates must leave the score alone, and the next update must add
        // exactly one point.
        for (int frame = 1; frame < 1000 / GameCanvas.limit; frame++) {
            board.update();
        }
        assertEquals(from, ScoreBoard.score);
        board.update();
        assertEquals(from + 1, ScoreBoard.score);
        assertEquals(maxSpawns, Level.maxSpawns);
        assertEquals(obstacleSpeed, Level.obstacleSpeed);
    }

    @Test
    public void aPointComesEveryThousandthOfLimitFramesAndTheBandsRaiseTheDifficulty() {
        ScoreBoard board = new ScoreBoard(Game.boot().gameCanvas);
        board.init();
        // Reaching 1, 50, 90 and 110 points must give maxSpawns 4, 6, 8 and 9 and obstacleSpeed
        // 10, 11, 12 and 12; reaching 110 also stores it as the high score.
        assertPointAndBand(board, 0, 4, 10);
        assertPointAndBand(board, 49, 6, 11);
        assertPointAndBand(board, 89, 8, 12);
        assertPointAndBand(board, 109, 9, 12);
        assertEquals("110", Storage.read("highScore"));
        // Resets the shared static score for the other tests.
        ScoreBoard.score = 0;
    }

    @Test
    public void scaleImageBlendsNeighboursByDistanceAndKeepsTransparentColourOut() {
        Game.boot();
        Image source = Image.createRGBImage(new int[]{0xFFFF0000, 0xFF0000FF}, 2, 1, true);
        int[] pixels = new int[4];
        Image scaled = GameUtil.scaleImage(source, 4, 1);
        assertEquals(4, scaled.getWidth());
        assertEquals(1, scaled.getHeight());
        scaled.getRGB(pixels, 0, 4, 0, 0, 4, 1);
        // Doubling two pixels puts 3:1 and 1:3 blends in the middle: 255 * 3 / 4 = 191 (0xBF) and
        // 255 / 4 = 63 (0x3F).
        assertArrayEquals(new int[]{0xFFFF0000, 0xFFBF003F, 0xFF3F00BF, 0xFF0000FF}, pixels);

        Image halfClear = Image.createRGBImage(new int[]{0xFFFF0000, 0x00000000}, 2, 1, true);
        GameUtil.scaleImage(halfClear, 4, 1).getRGB(pixels, 0, 4, 0, 0, 4, 1);
        // Next to a clear pixel only alpha blends, at 0xBF and 0x3F, while the colour stays red.
        assertArrayEquals(new int[]{0xFFFF0000, 0xBFFF0000, 0x3FFF0000, 0x00000000}, pixels);
    }

    @Test
    public void shuffleIntsFillsFourSlotsWithOneToFourEachOnce() {
        for (int run = 0; run < 20; run++) {
            int[] slots = new int[4];
            // The same array must come back, filled with 1 to 4 once each, on every one of 20
            // runs.
            assertSame(slots, GameUtil.shuffleInts(slots, 1, 5));
            Arrays.sort(slots);
            assertArrayEquals(new int[]{1, 2, 3, 4}, slots);
        }
    }

    @Test
    public void storageReadsEmptyForNothingStoredAndTheLastValueWritten() {
        Game.boot();
        // A name never written reads as an empty string, and a second write replaces the first.
        assertEquals("", Storage.read("neverWritten"));
        Storage.write("kept", "12");
        Storage.write("kept", "345");
        assertEquals("345", Storage.read("kept"));
    }
}
