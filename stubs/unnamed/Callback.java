package unnamed;

/**
 * Stand-in for the ad SDK's callback (the SDK is an ad service that can't be had here): the
 * MIDlet's side, which the Dispatcher calls back.
 */
public interface Callback {
    void constructorMainApp();

    void startMainApp();

    void resumeMainApp();
}
