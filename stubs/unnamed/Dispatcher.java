package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's dispatcher (no ad service here): it builds and starts the app the first
 * time, resumes it every later time, and shows no full-screen ad.
 */
public class Dispatcher {
    private static boolean started;
    private final Callback callback;

    public Dispatcher(Callback callback, String key) {
        this.callback = callback;
        if (started) {
            callback.resumeMainApp();
        } else {
            started = true;
            callback.constructorMainApp();
            callback.startMainApp();
        }
    }

    public void resume(Displayable screen) {
        if (screen != null) {
            Display.getDisplay((MIDlet) callback).setCurrent(screen);
        }
    }

    /** No ad to show, so it hands straight back. */
    public void showFull() {
        callback.resumeMainApp();
    }

    public void exit() {
        ((MIDlet) callback).notifyDestroyed();
    }
}
