package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Art of the in-game menu that Menu draws: buttonImages for the left column and selectedImages
 * for the picture that slides in ([0] of each only gives the size, [1] and [2] are the items), and
 * cursorImage over the items not chosen.
 */
public final class MenuScene {
    public Image[] buttonImages = new Image[3];
    public Image[] selectedImages = new Image[3];
    public Image cursorImage;

    public MenuScene(GameCanvas game) {
    }

    public final void loadImages() {
        int buttonWidth = GameUtil.screenWidth / 4;
        int buttonHeight = GameUtil.screenHeight / 6;
        int selectedHeight = GameUtil.screenHeight / 2;
        try {
            for (int i = 0; i < 3; i++) {
                buttonImages[i] = GameUtil.scaleImage(Image.createImage("/page3/menu/button" + i + ".png"), buttonWidth, buttonHeight);
                selectedImages[i] = GameUtil.scaleImage(Image.createImage("/page3/menu/selected" + i + ".png"), (GameUtil.screenWidth - buttonWidth) * 3 / 4, selectedHeight);
            }
            cursorImage = GameUtil.scaleImage(Image.createImage("/page3/menu/cursor.png"), buttonWidth, buttonHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void releaseImages() {
        for (int i = 0; i < 3; i++) {
            buttonImages[i] = null;
            selectedImages[i] = null;
        }
        cursorImage = null;
    }
}
