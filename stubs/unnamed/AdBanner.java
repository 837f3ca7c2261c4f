package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's banner (no ad service here): no ad is served, so both images stay null
 * and the game falls back to its own ad strip and store page.
 */
public class AdBanner {
    public static Image banner;
    public static Image adImage;

    public AdBanner(MIDlet midlet, String appId) {
    }

    /** Opens the served banner's ad; none is ever served. */
    public void open() {
    }
}
