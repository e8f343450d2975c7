/*
 * Connects native code to MainActivity for ads. Native methods report rewarded-video events from
 * Java to native code. Static methods forward native requests to the activity held in
 * GameInstance.Activity. getInstance creates one shared instance the first time it is called.
 */
package com.torlador.strike;

public class NativeInterfaceAds {
    public native void onRWVideoOpen();
    public native void onRWVideoStart();
    public native void onRWVideoClose();
    public native void onRWVideoSuccess(int amount);
    public native void onRWVideoFailed();

    public native void initNative();

    public static NativeInterfaceAds sInstance = null;

    public static NativeInterfaceAds getInstance() {
        if(sInstance == null) {
            sInstance = new NativeInterfaceAds();
        }
        return sInstance;
    }

    /**
     * Each static call depends on GameInstance.Activity, which MainActivity.onCreate sets.
     */
    public static void showInterstitial() {
        GameInstance.Activity.showInterstitial();
    }

    public static void showRWVideo() {
        GameInstance.Activity.showRWVideo();
    }

    public static boolean isRWVideoReady() {
        return GameInstance.Activity.isRWVideoReady();
    }

    public static void showADBanner(boolean show) {
        GameInstance.Activity.showADBanner(show);
    }

    public static void sendRequestAds() {
        GameInstance.Activity.sendRequestAds();
    }
}
