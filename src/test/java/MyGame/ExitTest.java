/*
 * Presses up, then fire, on the main menu; up from PLAY wraps to EXIT, so the emulator must stop
 * running this MIDlet.
 */
package MyGame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNotSame;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() {
        midMain midlet = Game.boot();
        Game.run(() -> midlet.engine.keyPressed(-1));
        Game.run(() -> midlet.engine.keyPressed(-5));
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
