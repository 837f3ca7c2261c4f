/*
 * Both methods set the static Engine.flag back to 0, and the constructor keeps no state.
 */
package MyGame;

public final class FlagReset {

    public FlagReset(Engine game){
    }

    protected final void resetFlag(){

        Engine.flag = 0;

    }

    public final void clearFlag(){

        Engine.flag = 0;
    }
}
