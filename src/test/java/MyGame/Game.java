package MyGame;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Boots the MIDlet once per test JVM through MicroEmulator's Headless launcher and waits for the
 * screens the game itself moves to.
 */
final class Game {
    private static volatile midMain midlet;

    static synchronized midMain boot() {
        if (midlet == null) {
            Headless.main(new String[]{"--appclassloader", "system", "MyGame.midMain"});
            midlet = (midMain) MIDletBridge.getCurrentMIDlet();
            waitFor("the main menu", Game::onMainMenu);
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs a key or pointer handler on the event thread, as the host does, and waits for it. */
    static void run(Runnable handler) {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        Display.getDisplay(boot()).callSerially(() -> {
            try {
                handler.run();
            } catch (Throwable e) {
                failure.set(e);
            }
            done.set(true);
        });
        waitFor("the event thread", done::get);
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
    }

    /** Goes through the loading screen to a fresh game, as PLAY does. */
    static GameCanvas play() {
        run(() -> midlet.Display(GameUtil.bandC, Engine.menuIndex));
        waitFor("the play screen", Game::onPlayScreen);
        return midlet.gameCanvas;
    }

    static void mainMenu() {
        run(() -> midlet.Display(0, 0));
        waitFor("the main menu", Game::onMainMenu);
    }

    static boolean onPlayScreen() {
        return GameUtil.bandA == GameUtil.bandC && GameCanvas.state == GameCanvas.statePlay && current() == midlet.gameCanvas && loaded();
    }

    static boolean onMainMenu() {
        return GameUtil.bandA == 0 && current() == midlet.engine && loaded();
    }

    /** GameLoop parks the loading bar at 10 once it has shown the loaded screen. */
    private static boolean loaded() {
        return ((Animator) field(midlet, midMain.class, "animator")).progress == 10;
    }

    static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int playerState(String name) {
        return ((Player) field(midlet.sound, SoundManager.class, name)).getState();
    }
}
