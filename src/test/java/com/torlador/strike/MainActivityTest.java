/*
 * Robolectric tests of how MainActivity deals with the engine: what launch hands over and in what
 * order, the storage permission flow with its dialogs and settings round trip, and the render
 * loop's lock. They also cover touch routing with pointer ids and tablet scaling, pause and resume
 * against the keyguard, back handling, the text field, opening URLs and the network check. Each
 * test relaunches with Launch.launch so that statics start fresh. Most tests clear Engine.calls
 * just before the step whose calls they compare.
 */
package com.torlador.strike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torlador.strike.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Runs every task queued on the main looper, so work started by a dialog click or a bridge
     * call has finished before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchHandsTheEngineItsPathsDeviceAndFolders() {
        MainActivity activity = Launch.launch(true);

        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        String save = "setSaveFolder(" + external + "/GangVSMafia/com.torlador.gangvsmafia)";
        String download = "setDownloadFolder(" + external + "/Android/data/com.torlador.gangvsmafia)";
        // The save and download folder calls appear twice: once during startup, and again just
        // before mainResumeApp(1), because resuming sends them anew, as
        // pauseAndResumeFollowTheKeyguard also shows. The four initNative calls come between the
        // two pairs.
        assertEquals(Arrays.asList(
                "setApkPath(" + activity.getApplicationInfo().sourceDir + ")",
                "setObbPath(" + external + "/Android/obb/com.torlador.gangvsmafia/main.121.com.torlador.gangvsmafia.obb)",
                "setBundleID(com.torlador.gangvsmafia)",
                save, download,
                "setMacAddress(" + Launch.ANDROID_ID + ")",
                "setAndroidDeviceInfo(" + Build.MANUFACTURER + ", " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ")",
                "NativeInterfaceAds.initNative()",
                "NativeInterfaceEditTextController.initNative()",
                "NativeInterfaceIAPManager.initNative()",
                "NativeInterfacePartner.initNative()",
                save, download, "mainResumeApp(1)"), Engine.calls);
        assertSame(activity, GameInstance.Activity);
        // Robolectric's default screen is 320 by 470 pixels, so ScreenWidth is expected to hold
        // the display's width.
        assertEquals(320, GameInstance.ScreenWidth);
        assertEquals(View.GONE, Launch.editText(activity).getVisibility());
        assertTrue(NativeInterfaceIAPManager.getInstance().getIAPUtils().mHelper != null);
        assertSame(activity.mPartnerAPI, NativeInterfacePartner.s_partnerAPI);
    }

    @Test
    public void storagePromptRequestsBothPermissionsAndGrantLetsFramesRun() {
        MainActivity activity = Launch.launch(false);
        // With the permissions ungranted the flag is false, and onDrawFrame skips mainLoop, so no
        // frame reaches the engine until the grant.
        assertFalse(GameInstance.HaveReadWritePermission);
        Launch.renderer(activity).onDrawFrame(null);
        assertFalse(Engine.calls.contains("mainLoop()"));

        // OK on the first prompt leads to a permission request with request code 1 covering both
        // storage permissions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(Launch.STORAGE, request.requestedPermissions);

        activity.onRequestPermissionsResult(1, Launch.STORAGE, new int[]{GRANTED, GRANTED});
        assertTrue(GameInstance.HaveReadWritePermission);
    }

    @Test
    public void deniedStorageLeadsToQuitOrSettingsAndSettingsChecksAgain() {
        MainActivity activity = Launch.launch(false);
        ShadowActivity shadow = shadowOf(activity);
        PackageManager packageManager = activity.getPackageManager();

        // Denied while a rationale is still due: Change opens the app's settings.
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Both permissions denied while a rationale is due brings up the denied dialog. Its
        // neutral button starts the app's details settings for result, with code 1, the same code
        // the permission request used.
        activity.onRequestPermissionsResult(1, Launch.STORAGE, new int[]{DENIED, DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings URI carries the app's own package name, not the bundle ID that launch hands
        // to the engine.
        assertEquals(Uri.parse("package:com.torlador.strike"), settings.intent.getData());
        assertEquals(1, settings.requestCode);

        // Denied for good: the settings open at once; back from them with the permission granted.
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // With no rationale due, a denial skips the dialog and opens the settings at once.
        activity.onRequestPermissionsResult(1, Launch.STORAGE, new int[]{DENIED, DENIED});
        idle();
        settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        shadowOf(activity.getApplication()).grantPermissions(Launch.STORAGE);
        // Returning from settings checks the permissions again whatever the result code, so even
        // RESULT_CANCELED sets the flag once the grant is in place.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(GameInstance.HaveReadWritePermission);

        // OK on the denied dialog quits.
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(1, Launch.STORAGE, new int[]{DENIED, DENIED});
        // OK on the denied dialog finishes the activity instead of asking again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renderLoopReachesTheEngineOnlyWhenUnlocked() {
        MainActivity activity = Launch.launch(true);
        GLSurfaceView.Renderer renderer = Launch.renderer(activity);
        Engine.calls.clear();
        // mainInitApp receives the screen's 320 by 470 even though onSurfaceCreated has no size to
        // pass on, while onSurfaceChanged forwards the 300 by 200 it is given.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 300, 200);
        renderer.onDrawFrame(null);
        assertEquals(Arrays.asList("mainInitApp(320, 470)", "mainResizeWindow(300, 200)", "mainLoop()"), Engine.calls);

        Engine.calls.clear();
        // With ScreenIsLock set, none of the three callbacks reaches the engine, not even init or
        // resize.
        GameInstance.ScreenIsLock = true;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 300, 200);
        renderer.onDrawFrame(null);
        assertEquals(Collections.emptyList(), Engine.calls);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    public void tabletRendersAtHalfSizeAndScalesTouches() {
        MainActivity activity = Launch.launch(true);
        // The qualifiers above describe a 960 by 540 dp landscape screen at xhdpi, which the
        // activity treats as a tablet and so halves the scale.
        assertEquals(0.5f, GameInstance.ScreenScale, 0f);

        Engine.calls.clear();
        // The touch at 400, 200 is multiplied by ScreenScale 0.5 and reaches the engine as 200,
        // 100, in the half-size surface's coordinates.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 200, 0));
        assertEquals(Collections.singletonList("mainTouchDown(0, 200, 100)"), Engine.calls);
    }

    /**
     * Builds a two-pointer event with ids 5 and 6 at 10,20 and 20,40, so each engine call can be
     * traced to its pointer by id and position.
     */
    private static MotionEvent twoFingers(int action) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i + 5;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 * (i + 1);
            coords[i].y = 20 * (i + 1);
        }
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesReachTheEngineWithPointerIds() {
        MainActivity activity = Launch.launch(true);
        Engine.calls.clear();
        // Action index 1 in the action's high bits selects the second pointer, id 6, for
        // POINTER_DOWN and POINTER_UP.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        activity.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | second));
        activity.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE));
        activity.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | second));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
        activity.onTouchEvent(twoFingers(MotionEvent.ACTION_CANCEL));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 10, 20, 0));
        // Trace: DOWN sends id 0, the id a single-pointer event has. POINTER_DOWN and POINTER_UP
        // send only the indexed pointer, id 6. MOVE sends every pointer. UP sends its one pointer.
        // CANCEL ends both pointers as touch-ups. OUTSIDE sends nothing.
        assertEquals(Arrays.asList("mainTouchDown(0, 10, 20)", "mainTouchDown(6, 20, 40)",
                "mainTouchMove(5, 10, 20)", "mainTouchMove(6, 20, 40)", "mainTouchUp(6, 20, 40)",
                "mainTouchUp(0, 10, 20)", "mainTouchUp(5, 10, 20)", "mainTouchUp(6, 20, 40)"), Engine.calls);
    }

    @Test
    public void pauseAndResumeFollowTheKeyguard() {
        MainActivity activity = Launch.launch(true);
        Engine.calls.clear();
        // Restricted input mode is the keyguard's locked state. With it on, pause sets
        // ScreenIsLock, yet resume still sends the folders and mainResumeApp(1).
        shadowOf(activity.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        Launch.controller.pause();
        assertTrue(GameInstance.ScreenIsLock);
        Launch.controller.resume();
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(Arrays.asList("mainPauseApp()",
                "setSaveFolder(" + external + "/GangVSMafia/com.torlador.gangvsmafia)",
                "setDownloadFolder(" + external + "/Android/data/com.torlador.gangvsmafia)",
                "mainResumeApp(1)"), Engine.calls);

        shadowOf(activity.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        // Once the keyguard is off, a pause followed by a resume leaves ScreenIsLock cleared.
        Launch.controller.pause().resume();
        assertFalse(GameInstance.ScreenIsLock);
    }

    @Test
    public void theEngineDecidesBack() {
        MainActivity activity = Launch.launch(true);
        // With handBackToSystem false the activity stays open; with it true, the default back
        // handling finishes it.
        Engine.handBackToSystem = false;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Engine.handBackToSystem = true;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textEntryHandsTheTypedTextToTheEngine() {
        MainActivity activity = Launch.launch(true);
        EditText field = Launch.editText(activity);
        Engine.calls.clear();
        // The field is checked only after idle has run any work showEditText queued on the main
        // looper.
        NativeInterfaceEditTextController.showEditText("Player", 10, 20, 300, 40);
        idle();
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals("Player", field.getText().toString());
        assertTrue(field.isFocused());
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        field.setText("Hero");
        // IME_ACTION_NEXT is ignored. Only DONE hands the text to the engine as setEditText and
        // hides the field.
        field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(Collections.emptyList(), Engine.calls);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Collections.singletonList("setEditText(Hero)"), Engine.calls);
        assertEquals(View.GONE, field.getVisibility());

        NativeInterfaceEditTextController.showEditText("Again", 0, 0, 0, 0);
        // hideEditText also reports the field's current text, so the engine gets
        // setEditText(Again) without any DONE. Index 1 skips the earlier Hero call.
        NativeInterfaceEditTextController.hideEditText();
        idle();
        assertEquals("setEditText(Again)", Engine.calls.get(1));
        assertEquals(View.GONE, field.getVisibility());
    }

    @Test
    public void openUrlStartsAViewAndNetworkFollowsTheActiveOne() {
        MainActivity activity = Launch.launch(true);
        activity.openURL("http://localhost/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://localhost/news"), view.getData());
        // checkActivities makes startActivity throw when no activity resolves the intent, so this
        // test passing shows that openURL copes with that failure.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.openURL("nothing-opens-this:x");

        assertTrue(activity.isNetworkAvailable());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with a connected active network; setting it to null makes
        // isNetworkAvailable false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(activity.isNetworkAvailable());
    }
}
