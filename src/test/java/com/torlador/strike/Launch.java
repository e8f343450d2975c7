/*
 * Resets every static the app keeps between runs: GameInstance flags, the bridge singletons, the
 * partner API, both paid switches and Engine's record. It then starts MainActivity from the
 * launcher intent through Robolectric and keeps the controller for later lifecycle steps. The
 * helpers below find the activity's views by their position in its content layout.
 */
package com.torlador.strike;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.skylichtiap.billing.util.IabHelper;
import com.torlador.strike.engine.Engine;
import com.torlador.strike.partner.PartnerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Starts MainActivity as Android does, from the launcher intent, with the state a new process has. */
public class Launch {
    public static final String ANDROID_ID = "5f2a9c01d3e4b678";
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static ActivityController<MainActivity> controller;

    /**
     * With storageGranted false, neither storage permission is granted, which is the state
     * MainActivityTest uses to reach the storage prompt.
     */
    public static MainActivity launch(boolean storageGranted) {
        GameInstance.ScreenIsLock = false;
        GameInstance.ScreenScale = 1.0f;
        GameInstance.HaveReadWritePermission = true;
        GameInstance.Activity = null;
        NativeInterface.sInstance = null;
        NativeInterfaceAds.sInstance = null;
        NativeInterfaceEditTextController.sInstance = null;
        NativeInterfaceIAPManager.sInstance = null;
        NativeInterfacePartner.sInstance = null;
        NativeInterfacePartner.setPartnerAPI(null);
        RewardedVideoAd.noFill = false;
        IabHelper.setPaid(false);
        PartnerStandIn.setPaid(false);
        Engine.reset();

        Application app = RuntimeEnvironment.getApplication();
        // A device's external storage has Android/data; Robolectric's does not.
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        // MainActivityTest expects this exact value in the setMacAddress call, so the ID the
        // activity reads at startup comes from here.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        if (storageGranted)
            shadowOf(app).grantPermissions(STORAGE);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume, so every startup call to the
        // engine is already recorded when this returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    static ViewGroup content(MainActivity activity) {
        // The first child of the content frame is the activity's layout. editText and renderer
        // assume the GL view is its child 0 and the text field its child 1.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static EditText editText(MainActivity activity) {
        return (EditText) content(activity).getChildAt(1);
    }

    /** The renderer that the GL view's thread would call. */
    public static GLSurfaceView.Renderer renderer(MainActivity activity) {
        return ReflectionHelpers.getField(content(activity).getChildAt(0), "mRenderer");
    }
}
