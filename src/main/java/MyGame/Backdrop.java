/*
 * Holds the background image and its x and y offsets; the constructor does nothing with its
 * argument.
 */
package MyGame;

import javax.microedition.lcdui.Image;

public final class Backdrop {
    public Image image;
    public int offsetX, offsetY;

    public Backdrop(GameCanvas game){
    }
}
