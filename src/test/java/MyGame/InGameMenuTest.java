/*
 * Checks the in-game menu: the ways it opens, how keys and taps move through and act on its three
 * items, and what up and down do during play. Each test starts a game with Game.play and drives
 * the canvas on the event thread. Being on the menu means the menu state with the music player not
 * started.
 */
package MyGame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class InGameMenuTest {

    private static void assertOnInGameMenu() {
        assertEquals(GameCanvas.stateMenu, GameCanvas.state);
        assertNotEquals(Player.STARTED, Game.playerState("music"));
    }

    private static int menuField(GameCanvas canvas, String name) {
        // Reads an int field of the canvas's private Menu object by reflection; the name must
        // match a field declared in Menu.
        return (Integer) Game.field(Game.field(canvas, GameCanvas.class, "inGameMenu"), Menu.class, name);
    }

    private static int selected(GameCanvas canvas) {
        return menuField(canvas, "selectedIndex");
    }

    @Test
    public void softKeyMinusSixOpensTheMenuOverThePlayScreen() {
        GameCanvas canvas = Game.play();
        Game.run(() -> canvas.keyPressed(-6));
        assertOnInGameMenu();
        assertSame(canvas, Game.current());
    }

    @Test
    public void everyOtherWayInStopsTheGameOnlyWhereItShould() {
        GameCanvas canvas = Game.play();
        int bottom = GameUtil.screenHeight - 1;
        // A press on the bottom-left corner keeps playing, and only its release opens the menu.
        // Each later case first resumes with start, then expects the menu to open from a press at
        // the top middle, a press at the bottom middle, or the canvas being hidden.
        Game.run(() -> canvas.pointerPressed(1, bottom));
        assertEquals(GameCanvas.statePlay, GameCanvas.state);
        Game.run(() -> canvas.pointerReleased(1, bottom));
        assertOnInGameMenu();

        Game.run(canvas::start);
        Game.run(() -> canvas.pointerPressed(GameUtil.screenWidth / 2, 1));
        assertOnInGameMenu();

        Game.run(canvas::start);
        Game.run(() -> canvas.pointerPressed(GameUtil.screenWidth / 2, bottom));
        assertOnInGameMenu();

        Game.run(canvas::start);
        Game.run(canvas::hideNotify);
        assertOnInGameMenu();
    }

    @Test
    public void restartStartsAFreshGame() {
        GameCanvas canvas = Game.play();
        Game.waitFor("a point", () -> ScoreBoard.score > 0);
        Game.run(() -> canvas.keyPressed(-6));
        // Fire on the first item restarts the game after at least one point: score back to 0, hits
        // to 4, and music playing.
        Game.run(() -> canvas.keyPressed(-5));
        assertEquals(GameCanvas.statePlay, GameCanvas.state);
        assertEquals(0, ScoreBoard.score);
        assertEquals(4, canvas.level.progressBar.hits);
        assertEquals(Player.STARTED, Game.playerState("music"));
    }

    @Test
    public void exitGoesThroughLoadingToTheMainMenuWithItsItemKept() {
        GameCanvas canvas = Game.play();
        int item = Engine.menuIndex;
        Game.run(() -> canvas.keyPressed(-6));
        // Down selects the second item, and firing it leaves through loading; the main menu's own
        // selection must be unchanged.
        Game.run(() -> canvas.keyPressed(-2));
        Game.run(() -> canvas.keyPressed(-5));
        Game.waitFor("the main menu", Game::onMainMenu);
        assertEquals(item, Engine.menuIndex);
    }

    @Test
    public void upAndDownWrapAroundTheThreeItems() {
        GameCanvas canvas = Game.play();
        Game.run(() -> canvas.keyPressed(-6));
        Game.run(() -> canvas.keyPressed(-1));
        assertEquals(2, selected(canvas));
        Game.run(() -> canvas.keyPressed(-2));
        assertEquals(0, selected(canvas));
    }

    @Test
    public void tapsChooseALeftButtonAndActOnTheChosenPicture() {
        GameCanvas canvas = Game.play();
        MenuScene art = canvas.menu;
        Game.run(() -> canvas.keyPressed(-6));
        int buttonHeight = art.buttonImages[0].getHeight();
        // The first left button is taken to span firstTop to firstTop + buttonHeight inclusive,
        // with the second starting one pixel lower; a tap at x equal to the button width lies
        // outside the column.
        int firstTop = GameUtil.screenHeight / 2 - buttonHeight;
        Game.run(() -> canvas.pointerReleased(1, firstTop + buttonHeight));
        assertEquals(0, selected(canvas));
        Game.run(() -> canvas.pointerReleased(1, firstTop + buttonHeight + 1));
        assertEquals(1, selected(canvas));
        Game.run(() -> canvas.pointerReleased(art.buttonImages[0].getWidth(), firstTop + 1));
        assertEquals(1, selected(canvas));

        Game.run(() -> canvas.pointerReleased(1, firstTop + 1));
        assertEquals(0, selected(canvas));
        // The picture counts as slid in once cursorX is below screenWidth, and its top is expected
        // two margins plus one main-menu button height down.
        Game.waitFor("the picture to slide in", () -> menuField(canvas, "cursorX") < GameUtil.screenWidth);
        int pictureX = menuField(canvas, "cursorX");
        int pictureTop = 2 * GameUtil.margin + GameUtil.buttonImage.getHeight();
        Game.run(() -> canvas.pointerReleased(pictureX, pictureTop - 1));
        assertEquals(GameCanvas.stateMenu, GameCanvas.state);
        // A tap one pixel above the picture does nothing, while a tap on its last row acts on item
        // 0 and play resumes.
        Game.run(() -> canvas.pointerReleased(pictureX, pictureTop + art.selectedImages[0].getHeight() - 1));
        assertEquals(GameCanvas.statePlay, GameCanvas.state);
    }

    @Test
    public void upAndDownHoldTheGameOnABannerAndTheMiddleResumesIt() throws InterruptedException {
        GameCanvas canvas = Game.play();
        Game.waitFor("birds", () -> Level.maxSpawns > 0);
        // During play, up holds the game: the music stops, and fire keeps the play state without
        // moving drops[0] for five frame delays. Down releases the hold, restarts the music, and
        // the lane changes again.
        Game.run(() -> canvas.keyPressed(-1));
        assertTrue(canvas.level.held);
        assertNotEquals(Player.STARTED, Game.playerState("music"));
        int lane = canvas.level.drops[0].lane;
        Game.run(() -> canvas.keyPressed(-5));
        assertEquals(GameCanvas.statePlay, GameCanvas.state);
        Thread.sleep(5 * GameUtil.frameDelay);
        assertEquals(lane, canvas.level.drops[0].lane);
        Game.run(() -> canvas.keyPressed(-2));
        assertFalse(canvas.level.held);
        assertEquals(Player.STARTED, Game.playerState("music"));
        Game.waitFor("the birds to rise again", () -> canvas.level.drops[0].lane != lane);
    }

    @Test
    public void turningTheScreenAsksForTheRotationBackAndTurningBackShowsTheMenu() {
        GameCanvas canvas = Game.play();
        // Swapped dimensions clear rotationOk and open the menu; restoring them sets rotationOk
        // again, but the menu stays open.
        Game.run(() -> canvas.sizeChanged(GameUtil.screenHeight, GameUtil.screenWidth));
        assertFalse(GameUtil.rotationOk);
        assertOnInGameMenu();
        Game.run(() -> canvas.sizeChanged(GameUtil.screenWidth, GameUtil.screenHeight));
        assertTrue(GameUtil.rotationOk);
        assertEquals(GameCanvas.stateMenu, GameCanvas.state);
    }

    @Test
    public void startingAgainAfterAPauseShowsTheSavedScreen() throws Exception {
        GameCanvas canvas = Game.play();
        Game.run(() -> canvas.keyPressed(-6));
        midMain midlet = Game.boot();
        Game.run(() -> Display.getDisplay(midlet).setCurrent(new Form("elsewhere")));
        Game.waitFor("another screen", () -> Game.current() != canvas);
        // Shows another screen, then pauses and starts the MIDlet through the emulator. startApp
        // must create a new dispatcher, which the stub Dispatcher answers on its second
        // construction with resumeMainApp, and the canvas must become current again.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        Object paused = Game.field(midlet, midMain.class, "dispatcher");
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertNotEquals(paused, Game.field(midlet, midMain.class, "dispatcher"));
        Game.waitFor("the saved screen", () -> Game.current() == canvas);
    }
}
