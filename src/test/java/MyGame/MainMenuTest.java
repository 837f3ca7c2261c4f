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
    public void upAndDownWrapAroundTheThreeItems() {
        midMain midlet = Game.boot();
        Game.mainMenu();
        Game.run(() -> midlet.engine.keyPressed(-1));
        assertEquals(2, Engine.menuIndex);
        Game.run(() -> midlet.engine.keyPressed(-2));
        assertEquals(0, Engine.menuIndex);
    }
}
