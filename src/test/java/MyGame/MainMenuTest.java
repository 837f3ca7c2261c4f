/*
 * Checks the main menu from boot: the screen it ends on, key wrapping, the SOUND toggle and taps.
 * Every test after the first returns to the menu with Game.mainMenu. The tests expect the first
 * item to be selected and sound to be on when they start, so a test that flips sound flips it
 * back.
 */
package MyGame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainMenuTest {

    @Test
    public void startEndsOnTheMainMenu() {
        midMain midlet = Game.boot();
        assertEquals(0, GameUtil.bandA);
        assertSame(midlet.engine, Game.current());
        // margin must already be positive once boot has finished.
        assertTrue(GameUtil.margin > 0);
    }

    @Test
    public void playLeadsThroughLoadingToThePlayScreen() {
        midMain midlet = Game.boot();
        Game.mainMenu();
        Game.run(() -> midlet.engine.keyPressed(-1));
        Game.run(() -> midlet.engine.keyPressed(-2));
        assertEquals(0, Engine.menuIndex);
        Game.run(() -> midlet.engine.keyPressed(-5));
        Game.waitFor("the play screen", Game::onPlayScreen);
        assertEquals(0, ScoreBoard.score);
    }

    @Test
    public void soundSwitchesOffAndOnAgain() {
        midMain midlet = Game.boot();
        Game.mainMenu();
        Game.run(() -> midlet.engine.keyPressed(-2));
        assertTrue(GameUtil.soundOn);
        Game.run(() -> midlet.engine.keyPressed(-5));
        assertFalse(GameUtil.soundOn);
        Game.run(() -> midlet.engine.keyPressed(-5));
        assertTrue(GameUtil.soundOn);
        assertSame(midlet.engine, Game.current());
    }

    @Test
    public void aTapOnAButtonChoosesAndActsAndATapBesideThemDoesNothing() {
        midMain midlet = Game.boot();
        Game.mainMenu();
        int step = 3 * GameUtil.buttonImage.getHeight() / 2;
        // Middle of SOUND: the column top H/2 - 3*step/2, the same value firstItemY computes, plus
        // one step and half a button.
        int soundMiddle = GameUtil.screenHeight / 2 - 3 * step / 2 + step + GameUtil.buttonImage.getHeight() / 2;
        Game.run(() -> midlet.engine.pointerPressed(GameUtil.screenWidth / 2, soundMiddle));
        assertEquals(1, Engine.menuIndex);
        assertFalse(GameUtil.soundOn);
        // x = 2 lies left of the button, and middle + step/2 falls in the gap below SOUND, so
        // neither tap may toggle sound again.
        Game.run(() -> midlet.engine.pointerPressed(2, soundMiddle));
        Game.run(() -> midlet.engine.pointerPressed(GameUtil.screenWidth / 2, soundMiddle + step / 2));
        assertFalse(GameUtil.soundOn);
        // Turns sound back on for the tests that follow.
        GameUtil.toggleSound();
    }

    @Test
    public void upAndDownWrapAroundTheThreeItems() {
        midMain midlet = Game.boot();
        Game.mainMenu();
        Game.run(() -> midlet.engine.keyPressed(-1));
        assertEquals(2, Engine.menuIndex);
        Game.run(() -> midlet.engine.keyPressed(-2));
        assertEquals(0, Engine.menuIndex);
    }
}
