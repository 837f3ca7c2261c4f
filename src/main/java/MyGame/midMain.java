/*
 * Acts as the MIDlet and as the ad dispatcher's callback. startApp creates the Dispatcher, and
 * constructorMainApp builds the banner, engine, canvas, sound, animator and game loop. Display
 * records currentState and switches to the animator, and full later uses currentState to pick
 * which screen the dispatcher's full-screen ad returns to. Advertisement opens the banner ad or
 * the store page.
 */
package MyGame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdBanner;
import unnamed.Callback;
import unnamed.Dispatcher;

public class midMain extends MIDlet implements Callback {
    Engine engine;
    GameCanvas gameCanvas;

    private Animator animator;                          
    public SoundManager sound;

    private AdBanner adBanner;
    private Dispatcher dispatcher;

    private String appId = "YOUR_APP_ID";
    private String dispatcherKey = "YOUR_DISPATCHER_KEY";

    private String storeUrl  =  "http://store.ovi.com/publisher/Example%20Publisher";

    private Displayable currentScreen;

    private int     currentState = 0;

    public midMain(){
        appId.length();
        dispatcherKey.length();
    }

    public void startApp(){
        dispatcher = new Dispatcher(this,dispatcherKey);
    }

    public void pauseApp() {}

    public void destroyApp(boolean flag){
        engine = null;
        notifyDestroyed();

    }

    public void constructorMainApp(){

        adBanner = new AdBanner(this, appId);

        engine = new Engine(this);

        // The margin is 10% of the screen height, truncated: a height of 320 gives 32.
        GameUtil.margin = (int)(GameUtil.screenHeight * (0.1));

        GameUtil.loadImages();
        gameCanvas = new GameCanvas(this);        

        sound = new SoundManager(this);

        animator = new Animator(this);
        // The loop is built last, so the engine, canvas and animator all exist when it receives
        // them.
        new GameLoop(engine, gameCanvas, animator);
    }

    public void beginApp(){}

    public void startMainApp(){
        Display(currentState, -1);
    }

    public void resumeMainApp(){

        // currentScreen is assigned only in full(), so it stays null until full() has run with
        // the screen in its first rotation.
        dispatcher.resume(currentScreen);
    }

    public void Advertisement(){
        // If no banner is loaded, the store page is requested from the platform, and any exception
        // from that is dropped.
        if(AdBanner.banner != null)
           adBanner.open();
        else
            try{ platformRequest(storeUrl); }catch(Exception ex){}
    }

    /**
     * Shows the animator, stops the engine and releases the canvas images. Progress is set to 10
     * before the switch and to a quarter of the screen width afterwards.
     */
    public void Display(int currentState , int state){
        this.currentState = currentState;

        GameUtil.bandA = GameUtil.bandD;

        Animator.targetState = state;
        Animator.sourceState = currentState;
        animator.progress = 10;
        
        GameUtil.frameDelay = 100;
        Display.getDisplay(animator.midlet).setCurrent(animator);

        animator.midlet.engine.stop();
        animator.midlet.gameCanvas.releaseImages();

        animator.progress = GameUtil.screenWidth / 4;
    }

    public void full(){

        if(GameUtil.rotationOk)
        {
            
            // Only states 0, bandC and bandD choose a screen; any other value keeps the previous
            // one, and nothing happens unless rotationOk is set.
            if ( currentState == 0)
                currentScreen = engine;
            else if ( currentState == GameUtil.bandC){
                currentScreen = gameCanvas;

               
            }else if ( currentState == GameUtil.bandD)
                currentScreen = animator;

            dispatcher.showFull ();
        }
    }

    public void exitApp(){
        dispatcher.exit ();
    }
}
