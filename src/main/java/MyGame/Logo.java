package MyGame;

import javax.microedition.lcdui.Image;

/**
 * Holds an image together with the canvas that owns it.
 */
public final class Logo {
    public GameCanvas game;

    public Image image;

    public Logo(GameCanvas game)
    {
        this.game = game;
    }

}
