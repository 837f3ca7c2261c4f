/*
 * Runs a touch-and-key arcade game on a full-screen MIDP canvas, holding the shared game state and
 * routing each event to the current scene. The constructor builds the play screen, menu scene,
 * in-game menu and game-over image holder and records the screen size in GameUtil. loadImages then
 * scales every sprite sheet from that size, and releaseImages drops those references again. An
 * outside caller is expected to call update once per frame. Each update advances play, then
 * repaints synchronously. Paint, keys and pointer input all branch on the static state and on
 * GameUtil.rotationOk.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas extends Canvas {

    /**
     * Kept for the Display calls in start and for sound control in hideNotify.
     */
    public midMain midlet;
    /**
     * Scene codes stored in state: 1 plays, 2 and 3 show the in-game menu over the frozen level,
     * and 4 shows the game-over image. Paint and input treat 2 and 3 the same.
     */
    public static int statePlay = 1;
    public static int stateMenu = 2;
    private static int stateCouple = 3;
    public static int stateOver = 4;
    /**
     * Static, so it is shared across instances. It is read by paint, input and update, and set by
     * start, hideNotify and update's loss check.
     */
    public static int state;
    public static int limit = 100;
    public GameScreen level;
    public MenuScene menu;
    private Menu inGameMenu;
    private Logo gameOver;
    /**
     * Gates the number-key controls in keyReleased and all play advancement in update. start sets
     * it back to true.
     */
    public static boolean keysEnabled = true;

    /**
     * Sizes are read only after setFullScreenMode, so GameUtil gets the full-screen dimensions
     * that loadImages and the hit tests depend on.
     */
    public GameCanvas(midMain midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        level = new GameScreen(this);
        menu = new MenuScene(this);
        inGameMenu = new Menu(this);
        gameOver = new Logo(this);
        GameUtil.screenWidth = getWidth();
        GameUtil.screenHeight = getHeight();
    }

    /**
     * The new size counts as allowed if either side matches the size stored at start-up. For
     * example, with 240x320 stored, 240x300 keeps rotationOk true, but 320x240 matches neither
     * side and sets it false.
     */
    protected final void sizeChanged(int w, int h) {
        if (w == GameUtil.screenWidth || h == GameUtil.screenHeight) {
            GameUtil.rotationOk = true;
        } else {
            GameUtil.rotationOk = false;
            // A disallowed size during play leaves the game through returnToMenu, so play does not
            // continue behind the rotation message.
            if (state == statePlay) {
                level.returnToMenu();
            }
        }
    }

    /**
     * Each sheet is scaled to a whole number of equal frames, and the Sprite built from it divides
     * back by the same frame counts. In landscape the cell side comes from the screen height, and
     * in portrait from the width. Each load has its own catch, so a missing file is only printed.
     */
    public final void loadImages() {
        // The outer catch ends the whole method at the first other exception. For example, if a
        // load failed and left an image field null, its Sprite constructor throws and every image
        // after it stays unloaded.
        try {
            try {
                level.backdrop.image = (GameUtil.scaleImage(Image.createImage("/page3/play/bg.png"), GameUtil.screenWidth, GameUtil.screenHeight));
            }//bg
            catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (GameUtil.screenHeight < GameUtil.screenWidth) {
                    level.progressBar.image = (GameUtil.scaleImage(Image.createImage("/page3/play/meter.png"), (int) (GameUtil.screenHeight * 0.125) * level.progressBar.maxFrame, (int) (GameUtil.screenHeight * 0.125) * level.progressBar.frameStep));
                } else {
                    level.progressBar.image = (GameUtil.scaleImage(Image.createImage("/page3/play/meter.png"), (int) (GameUtil.screenWidth * 0.16666666666666663) * level.progressBar.maxFrame, (int) (GameUtil.screenWidth * 0.16666666666666663) * level.progressBar.frameStep));
                }
            }//meter
            catch (IOException e) {
                e.printStackTrace();
            }
            // Sprite requires the image to be an exact multiple of the frame size. That holds when
            // scaleImage returns the size requested above.
            level.progressBar.sprite = (new Sprite(level.progressBar.image, level.progressBar.image.getWidth() / level.progressBar.maxFrame, level.progressBar.image.getHeight() / level.progressBar.frameStep));
            try {
                if (GameUtil.screenHeight < GameUtil.screenWidth) {
                    level.menu.image = (GameUtil.scaleImage(Image.createImage("/page3/play/couple.png"), (int) (GameUtil.screenHeight * 0.3125) * level.menu.speed, (int) (GameUtil.screenHeight * 0.3125) * level.menu.direction));
                } else {
                    level.menu.image = (GameUtil.scaleImage(Image.createImage("/page3/play/couple.png"), (int) (GameUtil.screenWidth * 0.4166666666666667) * level.menu.speed, (int) (GameUtil.screenWidth * 0.4166666666666667) * level.menu.direction));
                }
            }//couple
            catch (IOException e) {
                e.printStackTrace();
            }
            level.menu.sprite = (new Sprite(level.menu.image, level.menu.image.getWidth() / level.menu.speed, level.menu.image.getHeight() / level.menu.direction));
            try {
                if (GameUtil.screenHeight < GameUtil.screenWidth) {
                    // This second sheet for the same object uses maxFrame columns and frameStep
                    // rows. update advances it while moving it by ticks.
                    level.menu.deadImage = (GameUtil.scaleImage(Image.createImage("/page3/play/heart.png"), (int) (GameUtil.screenHeight * 0.15625) * level.menu.maxFrame, (int) (GameUtil.screenHeight * 0.15625) * level.menu.frameStep));
                } else {
                    level.menu.deadImage = (GameUtil.scaleImage(Image.createImage("/page3/play/heart.png"), (int) (GameUtil.screenWidth * 0.20833333333333337) * level.menu.maxFrame, (int) (GameUtil.screenWidth * 0.20833333333333337) * level.menu.frameStep));
                }
            }//heart
            catch (IOException e) {
                e.printStackTrace();
            }
            level.menu.deadSprite = (new Sprite(level.menu.deadImage, level.menu.deadImage.getWidth() / level.menu.maxFrame, level.menu.deadImage.getHeight() / level.menu.frameStep));

            // Every drop gets its own copy of the five sheets. Each copy is built from the same
            // files, so drops animate independently.
            for (int i = 0; i < level.dropCount; i++) {
                try {
                    if (GameUtil.screenHeight < GameUtil.screenWidth) {
                        // With a 240-pixel short side in landscape, (int)(240*0.21875) = 52, so
                        // this sheet is 52*backgroundSpeed by 52*backgroundStep pixels.
                        level.drops[i].backgroundImage = (GameUtil.scaleImage(Image.createImage("/page3/play/bird.png"), (int) (GameUtil.screenHeight * 0.21875) * level.drops[i].backgroundSpeed, (int) (GameUtil.screenHeight * 0.21875) * level.drops[i].backgroundStep));
                    } else {
                        level.drops[i].backgroundImage = (GameUtil.scaleImage(Image.createImage("/page3/play/bird.png"), (int) (GameUtil.screenWidth * 0.2916666666666667) * level.drops[i].backgroundSpeed, (int) (GameUtil.screenWidth * 0.2916666666666667) * level.drops[i].backgroundStep));
                    }
                }//bird
                catch (IOException e) {
                    e.printStackTrace();
                }
                // Shown and animated while the drop's obstacleCount is 1. A tap sequence in
                // pointerPressed switches it to the groundSprite.
                level.drops[i].backgroundSprite = (new Sprite(level.drops[i].backgroundImage, level.drops[i].backgroundImage.getWidth() / level.drops[i].backgroundSpeed, level.drops[i].backgroundImage.getHeight() / level.drops[i].backgroundStep));

                try {
                    if (GameUtil.screenHeight < GameUtil.screenWidth) {
                        level.drops[i].groundImage = (GameUtil.scaleImage(Image.createImage("/page3/play/birddie.png"), (int) (GameUtil.screenHeight * 0.21875) * level.drops[i].groundSpeed, (int) (GameUtil.screenHeight * 0.21875) * level.drops[i].groundStep));
                    } else {
                        level.drops[i].groundImage = (GameUtil.scaleImage(Image.createImage("/page3/play/birddie.png"), (int) (GameUtil.screenWidth * 0.2916666666666667) * level.drops[i].groundSpeed, (int) (GameUtil.screenWidth * 0.2916666666666667) * level.drops[i].groundStep));
                    }
                }//deadbird
                catch (IOException e) {
                    e.printStackTrace();
                }
                level.drops[i].groundSprite = (new Sprite(level.drops[i].groundImage, level.drops[i].groundImage.getWidth() / level.drops[i].groundSpeed, level.drops[i].groundImage.getHeight() / level.drops[i].groundStep));

                try {
                    if (GameUtil.screenHeight < GameUtil.screenWidth) {
                        level.drops[i].cloudImage = (GameUtil.scaleImage(Image.createImage("/page3/play/points.png"), (int) (GameUtil.screenHeight * 0.21875) * level.drops[i].cloudSpeed, (int) (GameUtil.screenHeight * 0.21875) * level.drops[i].cloudStep));
                    } else {
                        level.drops[i].cloudImage = (GameUtil.scaleImage(Image.createImage("/page3/play/points.png"), (int) (GameUtil.screenWidth * 0.2916666666666667) * level.drops[i].cloudSpeed, (int) (GameUtil.screenWidth * 0.2916666666666667) * level.drops[i].cloudStep));
                    }
                }//points
                catch (IOException e) {
                    e.printStackTrace();
                }
                level.drops[i].cloudSprite = (new Sprite(level.drops[i].cloudImage, level.drops[i].cloudImage.getWidth() / level.drops[i].cloudSpeed, level.drops[i].cloudImage.getHeight() / level.drops[i].cloudStep));
                try {
                    if (GameUtil.screenHeight < GameUtil.screenWidth) {
                        level.drops[i].coinImage = (GameUtil.scaleImage(Image.createImage("/page3/play/laugh.png"), (int) (GameUtil.screenHeight * 0.125) * level.drops[i].coinSpeed, (int) (GameUtil.screenHeight * 0.125) * level.drops[i].coinStep));
                    } else {
                        level.drops[i].coinImage = (GameUtil.scaleImage(Image.createImage("/page3/play/laugh.png"), (int) (GameUtil.screenWidth * 0.16666666666666663) * level.drops[i].coinSpeed, (int) (GameUtil.screenWidth * 0.16666666666666663) * level.drops[i].coinStep));
                    }
                }//laugh
                catch (IOException e) {
                    e.printStackTrace();
                }
                level.drops[i].coinSprite = (new Sprite(level.drops[i].coinImage, level.drops[i].coinImage.getWidth() / level.drops[i].coinSpeed, level.drops[i].coinImage.getHeight() / level.drops[i].coinStep));
                try {
                    if (GameUtil.screenHeight < GameUtil.screenWidth) {
                        level.drops[i].flagImage = (GameUtil.scaleImage(Image.createImage("/page3/play/shoot.png"), (int) (GameUtil.screenHeight * 0.0625) * level.drops[i].flagStep, (int) (GameUtil.screenHeight * 0.0625) * level.drops[i].flagSpeed));
                    } else {
                        level.drops[i].flagImage = (GameUtil.scaleImage(Image.createImage("/page3/play/shoot.png"), (int) (GameUtil.screenWidth * 0.08333333333333331) * level.drops[i].flagStep, (int) (GameUtil.screenWidth * 0.08333333333333331) * level.drops[i].flagSpeed));
                    }
                }//shoot
                catch (IOException e) {
                    e.printStackTrace();
                }
                level.drops[i].flagSprite = (new Sprite(level.drops[i].flagImage, level.drops[i].flagImage.getWidth() / level.drops[i].flagStep, level.drops[i].flagImage.getHeight() / level.drops[i].flagSpeed));

                // The custom sequence replaces the default frame order before any nextFrame call
                // in update.
                level.drops[i].flagSprite.setFrameSequence(level.drops[i].flagSequence);
            }
            try {
                // A margin-sized square. The same margin defines the bottom-left pause hit area
                // used by pointerPressed and pointerReleased.
                level.pauseIcon = GameUtil.scaleImage(Image.createImage("/page3/play/pause.png"), GameUtil.margin, GameUtil.margin);
            }//pause
            catch (IOException e) {
                e.printStackTrace();
            }
            try {
                level.bench = GameUtil.scaleImage(Image.createImage("/page3/play/bench.png"), (int) (GameUtil.screenWidth * 0.5), (int) (GameUtil.screenHeight * 0.1875));
            }//bench
            catch (IOException e) {
                e.printStackTrace();
            }
            menu.loadImages();
            try {
                // Half-size-screen proportions: on 240x320 this is 150x80, the size the game-over
                // placement in paint works from.
                gameOver.image = (GameUtil.scaleImage(Image.createImage("/page3/play/gameover.png"), (int) (GameUtil.screenWidth * 0.625), (int) (GameUtil.screenHeight * 0.25)));
            }//gameover
            catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing these references lets the images be garbage-collected. loadImages must run again
     * before any scene that draws these sprites is painted.
     */
    public final void releaseImages() {
        level.backdrop.image = null;
        level.progressBar.image = null;
        level.progressBar.sprite = null;
        level.menu.image = null;
        level.menu.sprite = null;
        level.menu.deadImage = null;
        level.menu.deadSprite = null;
        for (int i = 0; i < level.dropCount; i++) {
            level.drops[i].backgroundImage = null;
            level.drops[i].backgroundSprite = null;
            level.drops[i].groundImage = null;
            level.drops[i].groundSprite = null;
            level.drops[i].cloudImage = null;
            level.drops[i].cloudSprite = null;
            level.drops[i].coinImage = null;
            level.drops[i].coinSprite = null;
        }
        menu.releaseImages();
        gameOver.image = null;
    }

    /**
     * Prepares a fresh round: re-reads the canvas size, re-enables keys, resets the level and
     * in-game menu, and enters play.
     */
    public final void start() {
        // Copies one GameUtil value into another before the round begins.
        GameUtil.bandA = GameUtil.bandC;
        GameUtil.screenHeight = getHeight();
        GameUtil.screenWidth = getWidth();
        keysEnabled = true;
        level.reset();
        inGameMenu.reset();
        state = statePlay;
        // Per-frame delay kept in GameUtil for whatever drives update.
        GameUtil.frameDelay = 120;
        // Made current only when hidden: the host hides and shows a canvas made current again,
        // and hideNotify would send a restarted game straight back to the menu.
        if (!isShown()) {
            Display.getDisplay(midlet).setCurrent(this);
        }
    }

    @Override
    protected final void paint(Graphics g) {
        // White clear first, then the level. The menu states draw the in-game menu on top, so the
        // frozen level stays visible behind it.
        if (GameUtil.rotationOk) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
            if (state == statePlay) {
                level.paint(g);
            } else if (state == stateMenu) {
                level.paint(g);
                inGameMenu.paint(g);
            } else if (state == stateCouple) {
                level.paint(g);
                inGameMenu.paint(g);
            } else if (state == stateOver) {
                level.paint(g);
                // The centre is placed half the image height
                // below mid-screen, so the image's top edge sits at mid-screen. For example, with
                // a height of 320 and an 80-pixel image, it spans rows 160 to 240.
                g.drawImage(gameOver.image, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 + gameOver.image.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            // In the rotation-warning branch, only a black screen and the centred message are
            // drawn, and no game scene.
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.setFont(GameUtil.menuFont);
            g.drawString("PLEASE CHANGE ROTATION", (GameUtil.screenHeight - GameUtil.menuFont.stringWidth("PLEASE CHANGE ROTATION")) / 0x02, (GameUtil.screenWidth - GameUtil.menuFont.getHeight()) / 0x02, 0x00);

        }
    }

    @Override
    protected final void keyPressed(int keyCode) {
        if (GameUtil.rotationOk) {
            // Marks key input as the current control mode. pointerPressed clears it again on
            // touch.
            GameUtil.oneHitMode = true;
            if (state == statePlay) {
                level.keyPressed(keyCode);
            } else if (state == stateMenu) {
                inGameMenu.keyPressed(keyCode);
            } else if (state == stateCouple) {
                inGameMenu.keyPressed(keyCode);
            } else if (state == stateOver) {
                switch (keyCode) {
                    // On the game-over screen only key code -5 reacts. It passes two zeros to the
                    // midlet's Display method, and every other key is ignored.
                    case -5:
                        gameOver.game.midlet.Display(0, 0);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Controls act on release, only during play and only while keysEnabled is true. Each key picks
     * one of four level frame changes.
     */
    @Override
    protected final void keyReleased(int keyCode) {
        if (GameUtil.rotationOk) {
            if (state == statePlay) {
                if (keysEnabled) {
                    switch (keyCode) {
                        case Canvas.KEY_NUM2:
                            level.standFrames();
                            break;
                        case Canvas.KEY_NUM6:
                            level.idleFrames();
                            break;
                        case Canvas.KEY_NUM8:
                            level.resetFrames();
                            break;
                        case Canvas.KEY_NUM4:
                            level.restoreFrames();
                            break;
                        // letter keys t, f, h and b mirror 2, 4, 6 and 8
                        case 'b':
                            level.resetFrames();
                            break;
                        case 'f':
                            level.restoreFrames();
                            break;
                        case 'h':
                            level.idleFrames();
                            break;
                        case 't':
                            level.standFrames();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected final void pointerPressed(int x, int y) {
        // Cleared before the rotation check, so any touch switches to pointer mode even while the
        // warning is shown.
        GameUtil.oneHitMode = false;
        if (GameUtil.rotationOk) {
            if (state == statePlay) {
                // The pause corner is tested first. A tap there is not treated as an ad tap, even
                // though the corner lies inside the bottom strip.
                if (x < GameUtil.margin && y > GameUtil.screenHeight - GameUtil.margin) {
                    // the pause button acts on release
                } else if (y > GameUtil.screenHeight - GameUtil.adImage.getHeight()) {
                    level.game.midlet.Advertisement();
                    level.returnToMenu();
                } else if (y < GameUtil.adImage.getHeight()) {
                    level.game.midlet.Advertisement();
                    level.returnToMenu();
                } else {
                    // A hit needs the tap strictly inside the drop's sprite bounds, so edge pixels
                    // miss. Taps also count only while cloudX is above 0 and the drop is not
                    // finished.
                    for (int i = 0; i < level.dropCount; i++) {
                        if (x > level.drops[i].backgroundSprite.getX() && x < level.drops[i].backgroundSprite.getX() + level.drops[i].backgroundSprite.getWidth() && y > level.drops[i].backgroundSprite.getY() && y < level.drops[i].backgroundSprite.getHeight() + level.drops[i].backgroundSprite.getY() && level.drops[i].cloudX > 0 && !level.drops[i].gameOver) {
                            level.drops[i].flashTicks++;
                            level.drops[i].cloudX--;
                            // update sets cloudX to blinkTicks and flashTicks to 0 on respawn, so
                            // both meet on the blinkTicks-th hit. With blinkTicks 3, the taps give
                            // flashTicks 1, 2, 3 and cloudX 2, 1, 0, and the third tap finishes
                            // the drop.
                            if (level.drops[i].flashTicks == level.drops[i].blinkTicks && level.drops[i].cloudX == 0) {
                                // With obstacleCount 0, update animates groundSprite instead. The
                                // drop also no longer counts as missed when it leaves the top of
                                // the screen.
                                level.drops[i].obstacleCount = 0;
                                level.drops[i].gameOver = true;
                            }
                        }
                        // Any tap strictly inside the screen hides every drop's flag sprite,
                        // whether or not it hit a drop.
                        if (x > 0 && x < GameUtil.screenWidth && y > 0 && y < GameUtil.screenHeight) {
                            level.drops[i].flagSprite.setVisible(false);
                        }
                    }
                }
            } else if (state == stateOver) {
                // On the game-over screen, any tap does what the -5 key does.
                gameOver.game.midlet.Display(0, 0);
            }
        }
    }

    @Override
    protected final void pointerReleased(int x, int y) {
        if (GameUtil.rotationOk) {
            if (state == statePlay) {
                // Pause fires on release, matching the empty branch in pointerPressed, so a single
                // tap pauses once.
                if (x < GameUtil.margin && y > GameUtil.screenHeight - GameUtil.margin) {
                    level.returnToMenu();
                }
            } else if (state == stateMenu) {
                // Menu choices are made on release. The release point is passed to the menu's
                // pointerPressed.
                inGameMenu.pointerPressed(x, y);
            } else if (state == stateCouple) {
                inGameMenu.pointerPressed(x, y);
            }
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    /**
     * Hiding the canvas mid-play moves to the in-game menu and stops sound 1. A restart in start
     * avoids this by calling setCurrent only when the canvas is hidden.
     */
    @Override
    protected final void hideNotify() {
        super.hideNotify();
        if (state == statePlay) {
            state = stateMenu;
            midlet.sound.stop(1);
        }
    }

    @Override
    protected final void showNotify() {
        super.showNotify();
    }

    /**
     * One game tick. Nothing advances while the level is held or keys are disabled, but the
     * repaint at the end always runs.
     */
    public final void update() {
        if (GameUtil.rotationOk) {
            if (state == statePlay) {
                if (!level.held) {
                    if (keysEnabled) {
                        level.progressBar.velocity++;
                        // A frame counter: with progressBar.state 5, the meter steps one frame
                        // every fifth tick.
                        if (level.progressBar.velocity == level.progressBar.state) {
                            level.progressBar.velocity = 0x00;
                            level.progressBar.sprite.nextFrame();
                        }
                        level.hud.update();
                        level.menu.state++;
                        if (level.menu.state == level.menu.timer) {
                            // These two values move in opposite directions by ticks on each timer
                            // period, and each wraps once it leaves the screen. With width 240,
                            // sprite width 60 and dead-sprite width 40, jumpHeight restarts at
                            // 120+30 = 150, and lives restarts at 120-30-40 = 50.
                            level.menu.jumpHeight += level.menu.ticks;
                            level.menu.lives -= level.menu.ticks;
                            level.menu.deadSprite.nextFrame();
                            if (level.menu.jumpHeight > GameUtil.screenWidth) {
                                level.menu.jumpHeight = GameUtil.screenWidth / 0x02 + level.menu.sprite.getWidth() / 0x02;
                            }
                            if (level.menu.lives + level.menu.deadSprite.getWidth() < 0) {
                                level.menu.lives = GameUtil.screenWidth / 0x02 - level.menu.sprite.getWidth() / 0x02 - level.menu.deadSprite.getWidth();
                            }
                            level.menu.state = 0;
                        }
                        for (int i = 0; i < Level.maxSpawns; i++) {
                            level.drops[i].tickCount++;
                            // The animation plays the live sheet with sound 4 while obstacleCount
                            // is 1, or the ground sheet with sound 2 once taps have set it to 0.
                            if (level.drops[i].tickCount == level.drops[i].animDelay) {
                                if (level.drops[i].obstacleCount == 1) {
                                    level.drops[i].backgroundSprite.nextFrame();
                                    level.drops[i].game.midlet.sound.play(4);
                                } else if (level.drops[i].obstacleCount == 0) {
                                    level.drops[i].groundSprite.nextFrame();
                                    level.drops[i].game.midlet.sound.play(2);
                                }
                                level.drops[i].tickCount = 0x00;
                            }
                            level.drops[i].scrollY++;
                            // Respawn happens on the tick where scrollY equals pauseTicks.
                            // spawnIndex is randomised within the screen width minus the sprite
                            // width, and the tap state is reset.
                            if (level.drops[i].scrollY == level.drops[i].pauseTicks) {
                                level.drops[i].spawnIndex = (GameUtil.randomInt(0, GameUtil.screenWidth - level.drops[i].backgroundSprite.getWidth()));
                                for (int j = 0; j < level.drops[i].game.level.dropCount; j++) {
                                    // Each pass overwrites lane, so it ends below the screen at
                                    // screenHeight + (dropCount-1)*screenHeight/dropCount. For
                                    // example, with height 320 and 4 drops it ends at 320 + 960/4
                                    // = 560.
                                    level.drops[i].lane = GameUtil.screenHeight + j * GameUtil.screenHeight / level.drops[i].game.level.dropCount;
                                }
                                level.drops[i].obstacleCount = 1;
                                level.drops[i].flashTicks = 0;
                                level.drops[i].cloudX = level.drops[i].blinkTicks;
                                level.drops[i].gameOver = false;
                            }
                            // The drop rises by obstacleSpeed each tick. The check below fires
                            // once its bottom edge passes above row 0.
                            level.drops[i].lane -= Level.obstacleSpeed;
                            // Reaching the top with obstacleCount still 1 means the drop was never
                            // tapped away. That costs one hit, advances menu.frame, plays sound 3,
                            // and starts the coin animation through paused.
                            if (level.drops[i].lane + level.drops[i].backgroundSprite.getHeight() < 0 && level.drops[i].obstacleCount == 1) {
                                level.drops[i].paused = true;
                                level.drops[i].game.level.progressBar.hits--;
                                level.drops[i].game.level.menu.frame++;
                                level.drops[i].game.midlet.sound.play(3);
                                // The round ends only when menu.frame is exactly 4 and hits is
                                // exactly 0 on the same miss. The drop still respawns, and the
                                // loop goes on for the remaining drops this tick.
                                if (level.drops[i].game.level.menu.frame == 4 && level.drops[i].game.level.progressBar.hits == 0) {
                                    state = stateOver;
                                    level.drops[i].game.midlet.sound.stop(1);
                                    level.drops[i].game.midlet.sound.stop(2);
                                    level.drops[i].game.midlet.sound.stop(4);
                                }
                                level.drops[i].spawnIndex = (GameUtil.randomInt(0, GameUtil.screenWidth - level.drops[i].backgroundSprite.getWidth()));
                                for (int j = 0; j < level.drops[i].game.level.dropCount; j++) {
                                    level.drops[i].lane = GameUtil.screenHeight + j * GameUtil.screenHeight / level.drops[i].game.level.dropCount;
                                }
                                level.drops[i].obstacleCount = 1;
                                level.drops[i].flashTicks = 0;
                                level.drops[i].cloudX = level.drops[i].blinkTicks;
                                level.drops[i].gameOver = false;
                            }
                            // The coin animation runs while paused is set. Each time it reaches
                            // frame 3 its sequence is reset, which puts it back at frame 0, and
                            // the second such reset ends it and hides the sprite.
                            if (level.drops[i].paused) {
                                level.drops[i].coinSprite.setVisible(true);
                                level.drops[i].coinCount++;
                                if (level.drops[i].coinCount >= level.drops[i].coinTicks) {
                                    level.drops[i].coinCount = 0x00;
                                    level.drops[i].coinSprite.nextFrame();
                                }
                                if (level.drops[i].coinSprite.getFrame() == 3) {
                                    level.drops[i].coinIndex++;
                                    level.drops[i].coinSprite.setFrameSequence(level.drops[i].coinSequence);
                                    if (level.drops[i].coinIndex == 2) {
                                        level.drops[i].paused = false;
                                        level.drops[i].coinSprite.setVisible(false);
                                    }
                                }
                            }
                            level.drops[i].flagSprite.nextFrame();
                            // stateDead selects one of four directions. The bound is checked
                            // before each step, so the flag can overshoot by up to one step: flagX
                            // 3 with flagCount 5 becomes -2 and then stops.
                            if (level.drops[i].stateDead == level.drops[i].stateRunning) {
                                if (level.drops[i].flagX > 0) {
                                    level.drops[i].flagX -= level.drops[i].flagCount;
                                }
                            } else if (level.drops[i].stateDead == level.drops[i].stateJumping) {
                                if (level.drops[i].flagX + level.drops[i].flagImage.getWidth() < GameUtil.screenWidth) {
                                    level.drops[i].flagX += level.drops[i].flagCount;
                                }
                            } else if (level.drops[i].stateDead == 0x00) {
                                if (level.drops[i].flagY > 0) {
                                    level.drops[i].flagY -= level.drops[i].flagTicks;
                                }
                            } else if (level.drops[i].stateDead == level.drops[i].stateIdle) {
                                if (level.drops[i].flagY + level.drops[i].flagImage.getHeight() < GameUtil.screenHeight) {
                                    level.drops[i].flagY += level.drops[i].flagTicks;
                                }
                            }
                        }
                    }
                }
            } else if (state == stateMenu) {
                inGameMenu.updateCursor();
            } else if (state == stateCouple) {
                inGameMenu.updateCursor();
            }
        }
        // serviceRepaints blocks until paint finishes, so each tick is drawn before the next
        // update. This also runs when rotation is disallowed, keeping the warning on screen.
        repaint();
        serviceRepaints();
    }
}
