/*
 * Runs the in-game screen. reset puts the score, progress bar, menu sprites and every drop at
 * their start values, and paint draws them each frame with the banners and pause icon. keyPressed
 * switches the frame set of every drop, steps a selection state, or applies fire-key hits that
 * wear a drop down until it is cleared. paint reads the bench and drop positions that only reset
 * computes, so reset has to run before anything is drawn. The selection state decides whether fire
 * hits drops or opens an advertisement, and whether sound 1 plays.
 */
package MyGame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdBanner;

public final class GameScreen {

    public Backdrop backdrop;         
    public Meter progressBar;            
    public ScoreBoard hud;           
    public Couple menu;             

    /**
     * Every loop is bounded by dropCount while the array length is fixed here at construction, so
     * the two must stay equal.
     */
    public Level[] drops;          
    public int dropCount = 9;     

    /**
     * States 1 and 3 mark the top or bottom banner, and state 2 is play, where fire hits drops and
     * sound 1 runs; the value stays 0 until reset sets 2.
     */
    private int state = 0;     
    private int maxState = 3;      

    /**
     * held is false only while state is 2, because advanceState and reset both keep it that way.
     */
    public boolean held;  
    /**
     * Top-left corner of the bench image, computed in reset from the bench size and read by paint.
     */
    private int benchX, benchY;  

    public Image pauseIcon;           
    public Image bench;         

    public GameCanvas game;

    /**
     * No images are assigned here, so bench and pauseIcon must be set before reset and paint read
     * their sizes.
     */
    @SuppressWarnings("unused")
    public GameScreen(GameCanvas game){

        this.game = game;
        this.drops = new Level[ dropCount ];

        backdrop = new Backdrop(game);
        progressBar = new Meter(game);
        hud = new ScoreBoard(game);
        menu = new Couple(game);

        for(int i = 0;i < dropCount;i++)
            drops[i] = new Level(game);
    }

    // Wraps from targetState to minState, otherwise steps by direction; state 2 plays sound 1.
    private void advanceState(int targetState, int minState, int direction) {
        // Key -1 calls advanceState(1, 3, -1) and -2 calls advanceState(3, 1, 1), so the state
        // cycles through 1, 2 and 3. For example, -1 takes 2 to 1 and 1 to 3, and -2 takes 2 to 3
        // and 3 to 1.
        if (state == targetState) {
            state = minState;
        } else {
            state += direction;
        }

        // Leaving state 2 sets held and stops sound 1, while entering it clears held and plays
        // sound 1 again.
        if (state != 2) {
            held = true;
            game.midlet.sound.stop(1);
            return;
        }

        held = false;
        game.midlet.sound.play (1);
    }

    /**
     * Starts a new game by reloading the high score, zeroing the score and resetting every part,
     * then ends in play state 2 with sound 1 playing.
     */
    public final void reset(){

        ScoreBoard.loadHighScore();

        ScoreBoard.score = 0;

        backdrop.offsetX = 0;
        backdrop.offsetY = 0;

        progressBar.posX = 0;
        // Places the bar just below the top ad image and one menu-font line.
        progressBar.posY = GameUtil.menuFont.getHeight() + GameUtil.adImage.getHeight();
        progressBar.sprite.setFrameSequence(progressBar.frameSequence);
        progressBar.velocity = 0;
        // Tick counts are integer-divided by GameCanvas.limit; with a limit of 30, 300 gives 10.
        progressBar.state = 300 / GameCanvas.limit;
        // With timer and hits equal, paint fills the red bar completely, since the fill width is
        // hits times the bar width divided by timer.
        progressBar.timer = 4;
        progressBar.hits = 4;

        hud.init();

        // paint uses posY as the sprite's x and velocity as its y, so this centres it
        // horizontally: a screen width of 240 and a sprite width of 40 give 100.
        menu.posY = GameUtil.screenWidth / 2 - menu.sprite.getWidth() / 2;
        menu.velocity = menu.game.level.progressBar.sprite.getHeight() + GameUtil.menuFont.getHeight();
        menu.ticks = 9;
        menu.frame = 0;
        menu.deadSprite.setFrameSequence(menu.frameSequence);
        // The two deadSprite copies flank the menu sprite. With the same numbers, jumpHeight is
        // its right edge at 140, and lives is its left edge minus a deadSprite width of 20, giving
        // 80.
        menu.jumpHeight = GameUtil.screenWidth / 2 + menu.sprite.getWidth() / 2;
        menu.fallSpeed = menu.sprite.getHeight() / 2 + GameUtil.menuFont.getHeight();
        menu.state = 0;
        menu.timer = 300 / GameCanvas.limit;
        menu.lives = GameUtil.screenWidth / 2 - menu.sprite.getWidth() / 2 - menu.deadSprite.getWidth();
        menu.flapCount = menu.sprite.getHeight() / 2 + GameUtil.menuFont.getHeight();

        state = 2;
        held = false;

        int[] startY = new int[dropCount];
        for(int i = 0; i < dropCount; i++)
            startY[i] = GameUtil.screenHeight + i * (2 * GameUtil.screenHeight) / dropCount;

        for(int i = 0; i < dropCount; i++) {
            // A value of 1 shows the drop with its background sprite, and keyPressed sets it to 0
            // once the drop is cleared.
            drops[i].obstacleCount = 1;
            drops[i].tickCount = 0;
            drops[i].animDelay = 200 / GameCanvas.limit;
            drops[i].lane = startY[i];
            // This random x keeps the whole background sprite on screen.
            drops[i].spawnIndex = GameUtil.randomInt(0, GameUtil.screenWidth - drops[i].backgroundSprite.getWidth());
            drops[i].backgroundSprite.setFrameSequence(drops[i].spawnSequence);
            drops[i].groundSprite.setFrameSequence(drops[i].laneSequence);
            // One static value is written for every drop; at 0, paint draws no drops until other
            // code raises it.
            Level.maxSpawns = 0;
            drops[i].pauseTicks = 100 / GameCanvas.limit;
            drops[i].scrollY = drops[i].pauseTicks;
            // blinkTicks is the number of hits a drop needs: 1 in one-hit mode, otherwise the
            // first element of the array GameUtil.shuffleInts returns.
            if (GameUtil.oneHitMode) {
                drops[i].blinkTicks = 1;
            } else {
                drops[i].blinkTicks = GameUtil.shuffleInts(drops[i].slots, 1, 5)[0];
            }
            drops[i].flashTicks = 0;
            // cloudX counts the remaining hits down from blinkTicks while flashTicks counts up
            // from 0, and paint uses cloudX as the cloud frame.
            drops[i].cloudX = drops[i].blinkTicks;
            drops[i].paused = false;
            drops[i].coinX = GameUtil.screenWidth - drops[i].coinSprite.getWidth();
            drops[i].coinY = GameUtil.menuFont.getHeight();
            drops[i].coinSprite.setFrameSequence(drops[i].coinSequence);
            drops[i].coinCount = 0;
            drops[i].coinTicks = 300 / GameCanvas.limit;
            drops[i].coinIndex = 0;
            drops[i].gameOver = false;
            drops[i].flagX = 0;
            drops[i].flagY = GameUtil.screenWidth / 2;
            // Every drop starts on its falling frame set, the same value restoreFrames gives.
            drops[i].stateDead = drops[i].stateFalling;
            drops[i].flagCount = 9;
            drops[i].flagTicks = 9;
        }

        benchX = GameUtil.screenWidth / 2 - bench.getWidth() / 2;// Middle
        // Centres the bench vertically on the menu sprite row, which lies below the progress bar
        // and the menu font line.
        benchY = game.level.progressBar.sprite.getHeight() + GameUtil.menuFont.getHeight() + menu.sprite.getHeight() / 2 - bench.getHeight() / 2;

        game.midlet.sound.play(1);


    }

    @SuppressWarnings({"unused", "empty-statement"})
    public final void paint( Graphics g ) {

        if ( !GameCanvas.keysEnabled )
            return;

        g.drawImage(backdrop.image, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.drawImage(bench, benchX, benchY, Graphics.TOP | Graphics.LEFT);

        progressBar.sprite.setPosition(0, progressBar.posY);
        progressBar.sprite.paint(g);
        g.drawRect(progressBar.sprite.getWidth(), GameUtil.adImage.getHeight() + (progressBar.sprite.getHeight() / 2 + GameUtil.menuFont.getHeight()) - 10, GameUtil.screenWidth - progressBar.sprite.getWidth() - 40, 20);

        g.setColor(255, 0, 0);

        // The bar is the screen width minus the sprite width minus 40 wide. With a screen width of
        // 240 and a sprite width of 40 that is 160, and hits 2 of timer 4 fills 80.
        g.fillRect(progressBar.sprite.getWidth(), GameUtil.adImage.getHeight() + (progressBar.sprite.getHeight() / 2 + GameUtil.menuFont.getHeight()) - 10, (progressBar.hits * (GameUtil.screenWidth - progressBar.sprite.getWidth() - 40 ))/ progressBar.timer, 20);

        ScoreBoard.drawScore(g);

        menu.sprite.setFrame(menu.frame);
        menu.sprite.setPosition(menu.posY,menu.velocity);
        menu.sprite.paint(g);

        menu.deadSprite.setPosition(menu.jumpHeight,menu.fallSpeed);
        menu.deadSprite.paint(g);

        menu.deadSprite.setPosition(menu.lives,menu.flapCount);
        menu.deadSprite.paint(g);

        // Only the first Level.maxSpawns drops are drawn, so that value must not exceed dropCount.
        for(int i = 0; i <  Level.maxSpawns; i++){

            if(drops[i].obstacleCount == 1) {

                // While the drop is uncleared, its position is copied into laneIndex and scrollX,
                // so the ground sprite, health bar and cloud shown after clearing stay where it
                // was.
                drops[i].laneIndex = drops[i].spawnIndex;
                drops[i].scrollX = drops[i].lane;

                drops[i].backgroundSprite.setPosition(drops[i].spawnIndex, drops[i].lane);
                drops[i].backgroundSprite.paint(g);
            } else if(drops[i].obstacleCount == 0) {

                drops[i].groundSprite.setPosition(drops[i].laneIndex, drops[i].scrollX);
                drops[i].groundSprite.paint(g);

                // Once the ground animation reaches frame 4, it is held there and scrollY is
                // zeroed.
                if ( drops[i].groundSprite.getFrame() == 4) {
                    drops[i].scrollY = 0;
                    drops[i].groundSprite.setFrame(4);
                }
            }
            g.setColor(179, 52, 52);
            g.drawRect(drops[i].laneIndex, drops[i].scrollX - 10, drops[i].backgroundSprite.getWidth(),10);
            // The health bar shrinks with each hit: a width of 40, blinkTicks of 3 and one hit
            // give 2*40/3 = 26.
            g.fillRect(drops[i].laneIndex, drops[i].scrollX - 10, (drops[i].blinkTicks - drops[i].flashTicks) * drops[i].backgroundSprite.getWidth() / drops[i].blinkTicks, 10);

            // setFrame throws if cloudX falls outside the cloud sprite's frames, so the sprite
            // needs at least blinkTicks+1 frames.
            drops[i].cloudSprite.setFrame(drops[i].cloudX);
            drops[i].cloudSprite.setPosition(drops[i].laneIndex, drops[i].scrollX);
            drops[i].cloudSprite.paint(g);

            if(drops[i].paused)
            {
                drops[i].coinSprite.setPosition(drops[i].coinX, drops[i].coinY);
                drops[i].coinSprite.paint(g);
            }
            drops[i].flagSprite.setPosition(drops[i].flagX,drops[i].flagY);
            drops[i].flagSprite.paint(g);

        }

        // The loaded banner is used if there is one, otherwise GameUtil.adImage. In state 1 or 3 a
        // blue box behind the top or bottom copy marks the selection, and both copies are then
        // drawn over it.
        if (AdBanner.banner != null) {

            if (state == 1) {
                g.setColor(0, 0, 255);
                g.fillRect(GameUtil.screenWidth / 2 - AdBanner.banner.getWidth() / 2 - 5 , 0, AdBanner.banner.getWidth() + 20, AdBanner.banner.getHeight() + 5);
            } else if (state == 3) {
                g.setColor(0, 0, 255);
                g.fillRect(GameUtil.screenWidth / 2 - AdBanner.banner.getWidth() / 2 - 5 , GameUtil.screenHeight - AdBanner.banner.getHeight() - 5, AdBanner.banner.getWidth() + 20, AdBanner.banner.getHeight() + 20);
            }

            g.drawImage(AdBanner.banner, GameUtil.screenWidth / 2, GameUtil.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawImage(AdBanner.banner, GameUtil.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }else {
             if (state == 1) {
                g.setColor(0, 0, 255);
                g.fillRect(GameUtil.screenWidth / 2 - GameUtil.adImage.getWidth() / 2 - 5 , 0, GameUtil.adImage.getWidth() + 20, GameUtil.adImage.getHeight() + 5);
             }else if (state == 3) {
                g.setColor(0, 0, 255);
                g.fillRect(GameUtil.screenWidth / 2 - GameUtil.adImage.getWidth() / 2 - 5 , GameUtil.screenHeight - GameUtil.adImage.getHeight() - 5, GameUtil.adImage.getWidth() + 20, GameUtil.adImage.getHeight() + 20);
             }

            g.drawImage(GameUtil.adImage, GameUtil.screenWidth / 2, GameUtil.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawImage(GameUtil.adImage, GameUtil.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }

        // Drawn last so the pause icon sits on top of everything.
        g.drawImage(pauseIcon, 0, GameUtil.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

    }

    @SuppressWarnings("empty-statement")
    public final void keyPressed( int keyCode ) {

        if (!GameCanvas.keysEnabled) return;

        switch ( keyCode )
        {
            case '4':
                useRunState();
                break;

            case '6':
                useJumpState();
                break;

            case '8':
                useIdleLoseState();
                break;

            case '2':
                zeroFrames();
                break;

            case 'b':
                useIdleLoseState();
                break;

            case 'h':
                useJumpState();
                break;

            case 't':
                zeroFrames();
                break;

            case 'f':
                 useRunState();
                break;

            case -1:
                advanceState(1, maxState, -1);
                break;

            case -2:
                advanceState(maxState, 1, 1);
                break;

            case -3:
                break;

            case -4:
                break;

            case -5:

                // Fire hits drops only outside states 1 and 3; in those states it opens an
                // advertisement instead.
                if(state != 1 && state != 3)
                {
                    for(int i = 0; i < dropCount; i++)
                    {
                        // A hit needs the flag to collide with the drop and lie strictly inside it
                        // horizontally, with a hit still left (cloudX > 0) and the drop not
                        // already over. All dropCount drops are checked, not only the ones drawn.
                        if(hits(drops[i].flagSprite, drops[i].backgroundSprite) && drops[i].flagSprite.getX() > drops[i].backgroundSprite.getX() && (drops[i].flagSprite.getX() + drops[i].flagSprite.getWidth() < drops[i].backgroundSprite.getX() + drops[i].backgroundSprite.getWidth()) && drops[i].cloudX > 0 && !drops[i].gameOver )
                        {
                            ++drops[i].flashTicks;
                            --drops[i].cloudX;

                            // The drop is cleared once every hit has landed: with blinkTicks 3,
                            // the third hit makes flashTicks 3 and cloudX 0, which switches it to
                            // the ground sprite.
                            if(drops[i].flashTicks == drops[i].blinkTicks && drops[i].cloudX == 0)
                            {
                                drops[i].obstacleCount = 0;
                                drops[i].gameOver = true;
                            }
                        }
                    }

                }else game.midlet.Advertisement();

                break;

            case -6:

                returnToMenu();

                break;

            case -7:
                break;

            default:
                break;
        }

    }

    // Pixel-level, as on a phone. The host's pixel test throws for every frame of a sprite sheet
    // but the first; the bounding boxes then decide, which is the same for opaque frames.
    private static boolean hits(Sprite flag, Sprite bird) {
        try {
            return flag.collidesWith(bird, true);
        } catch (IllegalArgumentException e) {
            return flag.collidesWith(bird, false);
        }
    }

    private void zeroFrames(){
        for(int i = 0;i < dropCount;i++){
            drops[i].stateDead = 0;
        }
    }

    private void useIdleLoseState(){
        for(int i = 0;i< dropCount;i++){
            drops[i].stateDead = drops[i].stateIdle;
        }
    }

    private void useJumpState(){
        for(int i = 0;i < dropCount;i++){
            drops[i].stateDead = drops[i].stateJumping;
        }
    }

    private void useRunState(){
        for(int i = 0;i < dropCount;i++){
             drops[i].stateDead = drops[i].stateRunning;

        }
    }

    /**
     * restoreFrames, resetFrames, idleFrames and standFrames each return every drop to
     * stateFalling, the value reset starts with.
     */
    public final void restoreFrames(){
        for(int i = 0;i < dropCount;i++){
            drops[i].stateDead = drops[i].stateFalling;
        }
    }

    public final void resetFrames(){
        for(int i = 0;i < dropCount;i++){
            drops[i].stateDead = drops[i].stateFalling;
        }
    }

    public final void idleFrames(){
        for(int i = 0;i < dropCount;i++){
            drops[i].stateDead = drops[i].stateFalling;
        }
    }

    public final void standFrames(){
        for(int i = 0;i < dropCount;i++){
            drops[i].stateDead = drops[i].stateFalling;
        }
    }

    /**
     * Switches the canvas to the menu state, stops sound 1 and calls midMain.full to show a
     * full-screen ad for the current screen.
     */
    public final void returnToMenu(){
        GameCanvas.state = GameCanvas.stateMenu;
        game.midlet.sound.stop(1);
        game.midlet.full();
    }
}
