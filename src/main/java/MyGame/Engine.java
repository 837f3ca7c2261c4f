/*
 * Draws the main menu and turns key presses and taps into one of three actions: starting play
 * through the midlet, flipping the sound setting, or leaving the app. The constructor stores the
 * screen size in GameUtil, and loadImages and the layout read it from there, so construction has
 * to come first. paint and pointerPressed share one layout from itemStep and firstItemY, so a tap
 * hits exactly the button that was drawn. showLevel brings this screen back, and update repaints
 * it at once.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu: PLAY, SOUND and EXIT in a column of buttons, chosen with up/down and fire or by a
 * tap. The SOUND item shows whether sound is on.
 */
public final class Engine extends Canvas {
    /**
     * Static, so the chosen item survives leaving and reshowing the menu; showLevel(-1) keeps it.
     */
    public static int menuIndex;
    public static int flag;
    public static int active;
    private static String[] menuLabels = new String[]{"PLAY", "SOUND", "EXIT"};
    private midMain midlet;
    private Image background;

    public Engine(midMain midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        GameUtil.screenWidth = getWidth();
        GameUtil.screenHeight = getHeight();
    }

    public final void loadImages() {
        try {
            // If the image is missing, background stays null and only a stack trace is printed.
            background = GameUtil.scaleImage(Image.createImage("/page1/bg.png"), GameUtil.screenWidth, GameUtil.screenHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        background = null;
    }

    /**
     * Selects item index, or keeps the current one for -1, and hands the loop back to this menu.
     */
    public final void showLevel(int index) {
        if (index >= 0) {
            menuIndex = index;
        }
        // The tests count bandA 0, together with this screen being current, as being on the main
        // menu.
        GameUtil.bandA = 0;
        Display.getDisplay(midlet).setCurrent(this);
    }

    public final void update() {
        repaint();
        serviceRepaints();
    }

    // One and a half button heights per item, the column centred on the screen.
    private int itemStep() {
        return 3 * GameUtil.buttonImage.getHeight() / 2;
    }

    private int firstItemY() {
        // Example: a button height of 40 gives a step of 60, and on a 320-pixel screen the column
        // starts at 160 - 90 = 70, with items at 70, 130 and 190.
        return GameUtil.screenHeight / 2 - menuLabels.length * itemStep() / 2;
    }

    protected final void paint(Graphics g) {
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setFont(GameUtil.labelFont);
        int itemY = firstItemY();
        for (int index = 0; index < menuLabels.length; ++index) {
            g.drawImage(GameUtil.buttonImage, GameUtil.screenWidth / 2, itemY, Graphics.TOP | Graphics.HCENTER);
            if (index == menuIndex) {
                g.setColor(255, 0, 0);
                g.drawRect((GameUtil.screenWidth - GameUtil.buttonImage.getWidth()) / 2 - 2, itemY - 2, GameUtil.buttonImage.getWidth() + 3, GameUtil.buttonImage.getHeight() + 3);
            }
            String label = menuLabels[index];
            if (index == 1) {
                label += GameUtil.soundOn ? " ON" : " OFF";
            }
            g.setColor(0, 0, 0);
            g.drawString(label, GameUtil.screenWidth / 2, itemY + (GameUtil.buttonImage.getHeight() - GameUtil.labelFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
            itemY += itemStep();
        }
    }

    private void activateSelected() {
        if (menuIndex == 0) {
            midlet.Display(GameUtil.bandC, menuIndex);
        } else if (menuIndex == 1) {
            GameUtil.toggleSound();
        } else {
            midlet.exitApp();
        }
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == -1) {
            // Adding the length first keeps the remainder non-negative: up from 0 gives (0 + 3 -
            // 1) % 3 = 2, and down from 2 gives 0.
            menuIndex = (menuIndex + menuLabels.length - 1) % menuLabels.length;
        } else if (keyCode == -2) {
            menuIndex = (menuIndex + 1) % menuLabels.length;
        } else if (keyCode == -5) {
            activateSelected();
        }
    }

    // A tap on a button chooses that item and activates it.
    protected final void pointerPressed(int x, int y) {
        int itemY = firstItemY();
        for (int index = 0; index < menuLabels.length; ++index) {
            // The bounds are strict, so a tap on a button's top row or in the gap between buttons
            // matches no item and does nothing.
            if (Math.abs(x - GameUtil.screenWidth / 2) < GameUtil.buttonImage.getWidth() / 2 && y > itemY && y < itemY + GameUtil.buttonImage.getHeight()) {
                menuIndex = index;
                activateSelected();
                return;
            }
            itemY += itemStep();
        }
    }
}
