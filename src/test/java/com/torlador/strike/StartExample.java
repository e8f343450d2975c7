package com.torlador.strike;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.torlador.strike.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: launches the game as Android would, answers the storage prompt as a user would, plays
 * the GL thread's part for one frame, and prints what reached the engine. Run it with
 * mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // With no permission, the storage prompt is up and frames skip the engine.
        MainActivity activity = Launch.launch(false);

        // The user presses OK on the storage prompt, then allows both permissions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grant is made on the application as well, since the result alone does not change
        // what the permission check returns.
        shadowOf(activity.getApplication()).grantPermissions(Launch.STORAGE);
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(1, Launch.STORAGE, new int[]{granted, granted});

        // The GL thread gets its surface and draws a frame.
        GLSurfaceView.Renderer renderer = Launch.renderer(activity);
        renderer.onSurfaceCreated(null, null);
        // The surface gets the full screen size, as on a phone, where ScreenScale is 1.
        renderer.onSurfaceChanged(null, GameInstance.ScreenWidth, GameInstance.ScreenHeight);
        renderer.onDrawFrame(null);

        System.out.println("What reached the engine:");
        for (String call : Engine.calls)
            System.out.println("  " + call);
    }
}
