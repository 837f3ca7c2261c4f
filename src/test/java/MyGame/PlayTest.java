/*
 * Plays real games in the emulator and checks bird hits by tap and by crosshair, hearts lost up to
 * game over, the stored high score, and when music plays. The tests read the level's drops and
 * sprites while the loop runs instead of stepping it, so each timed check goes through
 * Game.waitFor.
 */
package MyGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class PlayTest {

    /** A live bird among those the loop moves, wholly between the two ad strips. */
    private static Level birdInMidAir(GameScreen screen) {
        Level[] found = new Level[1];
        Game.waitFor("a bird in mid-air", () -> {
            for (int i = 0; i < Level.maxSpawns; i++) {
                Level bird = screen.drops[i];
                int top = bird.backgroundSprite.getY();
                // Only a drop with obstacleCount 1 whose sprite starts below the ad image plus 20
                // and ends above the middle plus 40 qualifies; the check is polled until one does.
                if (bird.obstacleCount == 1 && top > GameUtil.adImage.getHeight() + 20 && top + bird.backgroundSprite.getHeight() < GameUtil.screenHeight / 2 + 40) {
                    found[0] = bird;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void tappingABirdAsOftenAsItsBarSaysKillsItAndItComesBackFromBelow() {
        GameCanvas canvas = Game.play();
        Level bird = birdInMidAir(canvas.level);
        // blinkTicks taps are needed: each tap must raise flashTicks to the tap count, and the
        // last must drop obstacleCount to 0.
        int taps = bird.blinkTicks;
        for (int tap = 1; tap <= taps; tap++) {
            assertEquals(1, bird.obstacleCount);
            Game.run(() -> canvas.pointerPressed(bird.backgroundSprite.getX() + bird.backgroundSprite.getWidth() / 2, bird.backgroundSprite.getY() + bird.backgroundSprite.getHeight() / 2));
            assertEquals(tap, bird.flashTicks);
        }
        assertEquals(0, bird.obstacleCount);
        Game.waitFor("the last death frame", () -> bird.groundSprite.getFrame() == 4);
        // After death frame 4 the bird must return with its lane below the screen and cloudX equal
        // to blinkTicks.
        Game.waitFor("the bird to come back", () -> bird.obstacleCount == 1);
        assertTrue(bird.lane > GameUtil.screenHeight);
        assertEquals(bird.blinkTicks, bird.cloudX);
    }

    @Test
    public void afterAKeyPressTheCrosshairSteersWhileHeldAndOneShotKills() {
        GameCanvas canvas = Game.play();
        // After a key press a fresh game starts, and its first bird must have blinkTicks 1.
        Game.run(() -> canvas.keyPressed(Canvas.KEY_NUM5));
        Game.play();
        Game.waitFor("birds", () -> Level.maxSpawns > 0);
        Level bird = canvas.level.drops[0];
        assertEquals(1, bird.blinkTicks);
        // Holding 'h' moves flagX past 20; after release, flagX must stay put while the bird
        // climbs above screenHeight - 40.
        Game.run(() -> canvas.keyPressed('h'));
        Game.waitFor("the crosshair to move right", () -> bird.flagX > 20);
        Game.run(() -> canvas.keyReleased('h'));
        int stoppedAt = bird.flagX;
        Game.waitFor("a few ticks", () -> bird.lane < GameUtil.screenHeight - 40);
        assertEquals(stoppedAt, bird.flagX);
        // A later flap frame: the host's own pixel test only handles a sheet's first frame.
        Game.waitFor("a later flap frame", () -> bird.backgroundSprite.getFrame() != 0);
        // Puts the crosshair on the bird and fires in the same event-thread call; that one shot
        // must kill the bird and set gameOver.
        Game.run(() -> {
            bird.flagSprite.setPosition(bird.backgroundSprite.getX() + 10, bird.backgroundSprite.getY() + 10);
            canvas.keyPressed(-5);
        });
        assertEquals(0, bird.obstacleCount);
        assertTrue(bird.gameOver);
    }

    @Test
    public void fourEscapesCostTheHeartsEndTheGameAndFireReturnsToTheMainMenu() {
        GameCanvas canvas = Game.play();
        GameScreen screen = canvas.level;
        // At 3 hits the menu frame must be 1 and at least one drop paused. At game over hits are
        // 0, the frame is 4, the music stops, and fire returns to the main menu with PLAY
        // selected.
        Game.waitFor("a bird to escape", () -> screen.progressBar.hits == 3);
        assertEquals(1, screen.menu.frame);
        boolean laughing = false;
        for (int i = 0; i < screen.dropCount; i++) {
            laughing |= screen.drops[i].paused;
        }
        assertTrue(laughing);
        Game.waitFor("game over", () -> GameCanvas.state == GameCanvas.stateOver);
        assertEquals(0, screen.progressBar.hits);
        assertEquals(4, screen.menu.frame);
        Game.waitFor("the music to stop", () -> Game.playerState("music") != Player.STARTED);
        Game.run(() -> canvas.keyPressed(-5));
        Game.waitFor("the main menu", Game::onMainMenu);
        assertEquals(0, Engine.menuIndex);
    }

    @Test
    public void aNewHighScoreIsStoredAtOnceAndReadBackOnRestart() {
        GameCanvas canvas = Game.play();
        Game.waitFor("two points", () -> ScoreBoard.score >= 2);
        Game.waitFor("the stored high score", () -> Storage.read("highScore").equals(String.valueOf(ScoreBoard.score)));
        // Overwrites the stored value, so start must reset the score and read 500 back into the
        // private static highScore.
        Storage.write("highScore", "500");
        Game.run(canvas::start);
        assertEquals(0, ScoreBoard.score);
        assertEquals(500, Game.field(null, ScoreBoard.class, "highScore"));
    }

    @Test
    public void musicPlaysInGameStopsWithSoundOffAndStaysOffUntilSoundIsOn() {
        GameCanvas canvas = Game.play();
        assertEquals(Player.STARTED, Game.playerState("music"));
        // With sound off, the music must stay stopped through the menu and a restart; finally
        // turns sound back on even if an assertion fails.
        GameUtil.toggleSound();
        try {
            Game.run(() -> canvas.keyPressed(-6));
            assertNotEquals(Player.STARTED, Game.playerState("music"));
            Game.run(canvas::start);
            assertNotEquals(Player.STARTED, Game.playerState("music"));
        } finally {
            GameUtil.toggleSound();
        }
        Game.run(canvas::start);
        assertEquals(Player.STARTED, Game.playerState("music"));
    }
}
