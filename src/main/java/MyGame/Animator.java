package MyGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Loading screen, shown while GameLoop loads the next screen: a bar progress pixels wide. The
 * screen it comes from and the one it goes to are in sourceState and targetState.
 */
public final class Animator extends Canvas {
    public static int targetState;
    public static int sourceState;
    public midMain midlet;
    public int progress;

    public Animator(midMain midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.setFont(GameUtil.menuFont);
        g.drawString("LOADING", getWidth() / 2, getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
        g.fillRect(0, getHeight() / 2 + 4, progress, 10);
    }
}
