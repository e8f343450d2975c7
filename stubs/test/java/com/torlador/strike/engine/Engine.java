// Stand-in for the native engine (the "strike" library, not here): Robolectric shadows that receive
// every native call of the NativeInterface* classes and record it, call and arguments in order, for
// a test or the start to read. Listed in robolectric.properties.
package com.torlador.strike.engine;

import com.torlador.strike.NativeInterface;
import com.torlador.strike.NativeInterfaceAds;
import com.torlador.strike.NativeInterfaceEditTextController;
import com.torlador.strike.NativeInterfaceIAPManager;
import com.torlador.strike.NativeInterfacePartner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric shadows replace the native methods of the five NativeInterface classes named below,
 * so none of them runs engine code: each one only appends its call to the shared calls list, and
 * onBack returns handBackToSystem instead of an engine result. Both fields are static, so they
 * carry over from one test to the next until reset clears them.
 */
public class Engine {
    /** Each call as "name(arg, arg)", in the order they came. */
    public static final List<String> calls = new ArrayList<>();
    /** What onBack answers: true lets the system handle Back. */
    public static boolean handBackToSystem = true;

    public static void reset() {
        calls.clear();
        handBackToSystem = true;
    }

    /**
     * Arguments are joined with ", " inside parentheses, so record("mainTouchDown", 0, 10, 20)
     * adds "mainTouchDown(0, 10, 20)", a call with no arguments adds "mainLoop()", and a null
     * argument shows as "null".
     */
    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
            call.append(i == 0 ? "" : ", ").append(args[i]);
        calls.add(call.append(')').toString());
    }

    @Implements(NativeInterface.class)
    public static class NativeInterfaceShadow {
        @Implementation protected void mainInitApp(int width, int height) { record("mainInitApp", width, height); }
        @Implementation protected void mainResizeWindow(int width, int height) { record("mainResizeWindow", width, height); }
        @Implementation protected void mainLoop() { record("mainLoop"); }
        @Implementation protected void mainPauseApp() { record("mainPauseApp"); }
        @Implementation protected void mainResumeApp(int showConnecting) { record("mainResumeApp", showConnecting); }
        @Implementation protected boolean onBack() { record("onBack"); return handBackToSystem; }
        @Implementation protected void mainTouchDown(int id, int x, int y) { record("mainTouchDown", id, x, y); }
        @Implementation protected void mainTouchUp(int id, int x, int y) { record("mainTouchUp", id, x, y); }
        @Implementation protected void mainTouchMove(int id, int x, int y) { record("mainTouchMove", id, x, y); }
        @Implementation protected void setApkPath(String path) { record("setApkPath", path); }
        @Implementation protected void setObbPath(String path) { record("setObbPath", path); }
        @Implementation protected void setBundleID(String bundleID) { record("setBundleID", bundleID); }
        @Implementation protected void setMacAddress(String macAddress) { record("setMacAddress", macAddress); }
        @Implementation protected void setAndroidDeviceInfo(String manufacturer, String model, String version) { record("setAndroidDeviceInfo", manufacturer, model, version); }
        @Implementation protected void setSaveFolder(String path) { record("setSaveFolder", path); }
        @Implementation protected void setDownloadFolder(String path) { record("setDownloadFolder", path); }
    }

    @Implements(NativeInterfaceAds.class)
    public static class AdsShadow {
        @Implementation protected void initNative() { record("NativeInterfaceAds.initNative"); }
        @Implementation protected void onRWVideoOpen() { record("onRWVideoOpen"); }
        @Implementation protected void onRWVideoStart() { record("onRWVideoStart"); }
        @Implementation protected void onRWVideoClose() { record("onRWVideoClose"); }
        @Implementation protected void onRWVideoSuccess(int amount) { record("onRWVideoSuccess", amount); }
        @Implementation protected void onRWVideoFailed() { record("onRWVideoFailed"); }
    }

    @Implements(NativeInterfaceEditTextController.class)
    public static class EditTextShadow {
        @Implementation protected void initNative() { record("NativeInterfaceEditTextController.initNative"); }
        @Implementation protected void setEditText(String val) { record("setEditText", val); }
    }

    @Implements(NativeInterfaceIAPManager.class)
    public static class IAPShadow {
        @Implementation protected void initNative() { record("NativeInterfaceIAPManager.initNative"); }
        @Implementation protected void setPurchaseToken(String token, String json) { record("setPurchaseToken", token, json); }
        @Implementation protected void setPurchaseFinished(int status) { record("setPurchaseFinished", status); }
    }

    @Implements(NativeInterfacePartner.class)
    public static class PartnerShadow {
        @Implementation protected void initNative() { record("NativeInterfacePartner.initNative"); }
        @Implementation protected void onLoginSuccess(String userId, String userName, String token) { record("onLoginSuccess", userId, userName, token); }
        @Implementation protected void onLoginFailed() { record("onLoginFailed"); }
        @Implementation protected void onPaymentSuccess(String requestId, long timestamp) { record("onPaymentSuccess", requestId, timestamp); }
        @Implementation protected void onPaymentFailed(int statusCode) { record("onPaymentFailed", statusCode); }
    }
}
