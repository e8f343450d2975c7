/*
 * Hosts the game: it sets up a full-screen landscape window with an OpenGLES2View and a hidden
 * EditText, and passes device, path and folder details to NativeInterface. The activity is stored
 * in the static GameInstance.Activity, so static bridge classes such as NativeInterfaceAds can
 * call its ad, text-input and browser methods. Touch events are scaled and forwarded to native
 * code. Pause and resume events are also forwarded, and on resume the save folders are re-created.
 * On Android 6 and later, a dialog chain requests storage permission and may send the user to the
 * app settings screen, after which the check runs again.
 */
package com.torlador.strike;

import android.Manifest;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.torlador.strike.partner.PartnerStandIn;

import java.io.File;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Delay in milliseconds between a system UI visibility change or a regained window focus and
     * the moment the system bars are hidden again.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private Handler mHideSystemUIHandler = new Handler();
    /**
     * Sets the immersive sticky flags again. Callers always remove any pending copy before
     * posting, so only one re-hide is ever queued.
     */
    private Runnable mHideSystemUIRunnable = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mGameES2View.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    };

    private RewardedVideoAd mRewardVideoAd;
    private InterstitialAd mInterstitialAd;

    /**
     * Becomes true in onRewardedVideoAdLoaded. It is cleared by showRWVideo and by a failed load,
     * and isRWVideoReady reports it.
     */
    private boolean mRewardVideoReady = false;

    /**
     * Holds the Settings.Secure.ANDROID_ID value, which is passed to native code through
     * setMacAddress.
     */
    private String mMacAddr;
    PartnerAPI mPartnerAPI;

    private OpenGLES2View mGameES2View = null;
    private RelativeLayout mActivityView = null;

    private EditText mEditText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, so the activity starts in sensor
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        super.onCreate(savedInstanceState);

        // Stored first, because the ad listeners and the static NativeInterfaceAds bridge reach
        // the activity through this field.
        GameInstance.Activity = this;
        // Android requires requestWindowFeature to run before any content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On Android 6 and later the permission dialog returns at once, so the folder setup below
        // may run before access is granted. onResume calls createSaveFolder again to cover that
        // case.
        checkPermission();

        ApplicationInfo appInfo = this.getApplicationInfo();
        // Native code receives the installed APK file path, taken from ApplicationInfo.sourceDir.
        NativeInterface.getInstance().setApkPath(appInfo.sourceDir);

        // Built by string concatenation, e.g.
        // "<external>/Android/obb/com.torlador.gangvsmafia/main.121.com.torlador.gangvsmafia.obb";
        // the package name here is fixed and does not follow getPackageName().
        String obbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/";
        obbPath += "com.torlador.gangvsmafia";
        obbPath += "/main.121.";
        obbPath += "com.torlador.gangvsmafia";
        obbPath += ".obb";

        NativeInterface.getInstance().setObbPath(obbPath);
        Log.w("Strike", "Obb path:" + obbPath);

        NativeInterface.getInstance().setBundleID("com.torlador.gangvsmafia");

        // create save folder
        createSaveFolder();

        // ANDROID_ID is a per-device string from the platform settings provider.
        mMacAddr = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        NativeInterface.getInstance().setMacAddress(mMacAddr);

        String sysInfoMan = Build.MANUFACTURER;
        String sysInfoModel = Build.MODEL;
        String sysVersion = ("Android " + Build.VERSION.RELEASE);
        NativeInterface.getInstance().setAndroidDeviceInfo(sysInfoMan, sysInfoModel, sysVersion);

        // Check tablet
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A screen counts as a tablet when either pixel dimension exceeds 1400. For example,
        // 1920x1080 gives true and 1280x720 gives false.
        boolean isTablet = (dm.widthPixels > 1400 || dm.heightPixels > 1400);

        // These are raw pixel sizes from the default display, stored for use elsewhere through
        // GameInstance.
        GameInstance.ScreenWidth = dm.widthPixels;
        GameInstance.ScreenHeight = dm.heightPixels;
        GameInstance.IsRooted = false;

        mActivityView = new RelativeLayout(this);
        mGameES2View = new OpenGLES2View(this, isTablet);
        mActivityView.addView(mGameES2View);

        // The native sides of the ads and edit-text bridges are initialised before any callbacks
        // can reach them.
        NativeInterfaceAds.getInstance().initNative();
        NativeInterfaceEditTextController.getInstance().initNative();

        // Init the edittext
        mEditText = new EditText(this);

        // set params
        RelativeLayout.LayoutParams relativeEditParams = new RelativeLayout.LayoutParams(100, 30);
        // This 100x30 size is only a starting value, because showEditText replaces the layout
        // parameters each time it shows the field.
        mEditText.setLayoutParams(relativeEditParams);
        // The field stays hidden until showEditText makes it visible.
        mEditText.setVisibility(View.GONE);
        // Stops the keyboard from opening a full-screen extract editor in landscape, which would
        // cover the game view.
        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEditText.setBackgroundColor(Color.WHITE);
        mEditText.setTextColor(Color.BLACK);

        // Text listener
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the keyboard's Done action fires, this hides the keyboard, hands the text
                // to native code and hides the field, the same steps as hideEditText. Any other
                // action returns false, so the default handling still applies.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String value = mEditText.getText().toString();
                    Log.w("Strike", "Edittext: " + value);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

                    NativeInterfaceEditTextController.getInstance().setEditText(value);
                    mEditText.setVisibility(View.GONE);

                    handled = true;
                }
                return handled;
            }
        });

        // Added after the GL view, so the RelativeLayout draws the field on top of the game.
        mActivityView.addView(mEditText);

        setContentView(mActivityView);

        Log.w("Strike", "Activity onCreate");

        // hide menu bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hides the status and navigation bars. With the sticky flag, a swipe shows them only
            // for a short time.
            mGameES2View.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // Each time the system bars change visibility, for example when the user swipes them in, a
        // re-hide is scheduled AUTO_HIDE_DELAY_MILLIS later, which is 3000 ms.
        mGameES2View.setOnSystemUiVisibilityChangeListener(
            new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mHideSystemUIHandler.removeCallbacks(mHideSystemUIRunnable);
                    mHideSystemUIHandler.postDelayed(mHideSystemUIRunnable, AUTO_HIDE_DELAY_MILLIS);
                }
            }
        });

        // The native side of the IAP bridge is set up before its utilities are initialised.
        NativeInterfaceIAPManager.getInstance().initNative();
        NativeInterfaceIAPManager.getInstance().getIAPUtils().initIAP();

        NativeInterfacePartner.getInstance().initNative();
        // A PartnerStandIn instance is created and given to NativeInterfacePartner as its
        // PartnerAPI.
        mPartnerAPI = new PartnerStandIn();
        NativeInterfacePartner.setPartnerAPI(mPartnerAPI);
	}

    // Handle write/read permission on android 6
    private static final int PERM_REQUEST_READWRITE = 1;
    /**
     * Passed to startActivityForResult in gotoSettings. onActivityResult runs checkPermission
     * again when this code comes back.
     */
    private static final int REQUEST_SETTINGS = 1;

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. Below Android 6,
     * GameInstance.HaveReadWritePermission is left as it is.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                GameInstance.HaveReadWritePermission = false;

                showPermissionRationaleDialog();
            } else {
                GameInstance.HaveReadWritePermission = true;
            }
        }
    }

    /**
     * Shows alert dialog explaining read/write permission request
     */
    private void showPermissionRationaleDialog() {
        DialogInterface.OnClickListener allowResponse = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog has only one button and cannot be cancelled, so OK is the only way
                // out and it always starts the permission request.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    requestWritePermission();
                }
            }
        };

        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle(R.string.write_access)
                .setMessage(R.string.write_permission_rationale)
                .setPositiveButton(android.R.string.ok, allowResponse)
                .setCancelable(false)
                .create();

        dlg.show();
    }

    /**
     * Request read/write permission
     */
    void requestWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for both write and read access at once. The answer arrives in
            // onRequestPermissionsResult under PERM_REQUEST_READWRITE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERM_REQUEST_READWRITE);
        }
    }

    /**
     * Called if read/write permission denied
     * @param neverAskAgain user denied permission together with "never ask again" checkbox
     */
    void onWritePermissionDenied(boolean neverAskAgain) {
        // When neverAskAgain is false, a dialog offers OK, which finishes the activity, or Change,
        // which opens the settings. When it is true, the settings screen opens directly.
        if (!neverAskAgain) {
            DialogInterface.OnClickListener checkResponse = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any button other than the neutral Change button closes the activity.
                    if (DialogInterface.BUTTON_NEUTRAL != which)
                        GameInstance.Activity.finish();
                    else
                        gotoSettings();
                }
            };

            AlertDialog dlg = new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_denied)
                    .setMessage(R.string.write_permission_denied)
                    .setPositiveButton(android.R.string.ok, checkResponse)
                    .setNeutralButton(R.string.change, checkResponse)
                    .setCancelable(false)
                    .create();

            dlg.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gotoSettings();
                }
            });
        }
    }

    private void gotoSettings() {
        // Open app settings in application info screen
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        // Opened for a result, so returning from the settings screen triggers a new permission
        // check in onActivityResult.
        startActivityForResult(intent, REQUEST_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the partner and IAP handlers before super, whatever the
        // request code.
        NativeInterfacePartner.onActivityResult(requestCode, resultCode, data);

        // For IAP
        NativeInterfaceIAPManager.getInstance().getIAPUtils().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen runs the check again, which can show the rationale
        // dialog once more.
        if (requestCode == REQUEST_SETTINGS) {
            checkPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If Android would still show a rationale, the user denied without choosing never ask
        // again, so the OK-or-Change dialog appears. Otherwise, if fewer than two results come
        // back or either one is not granted, the settings screen opens. Only two grants set the
        // flag to true.
        if (requestCode == PERM_REQUEST_READWRITE) {
            // No more asking option
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                onWritePermissionDenied(false);
            else if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)
                onWritePermissionDenied(true);
            else
                GameInstance.HaveReadWritePermission = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Runs on the UI thread, where it sets up the SDK and creates both ad objects. It must run
     * before showInterstitial or requestInterstitial, because mInterstitialAd is created only
     * here.
     */
    protected void sendRequestAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(getApplicationContext(), getString(R.string.AD_APP_UNIT));

                // Interstitial Ads
                mInterstitialAd = new InterstitialAd(GameInstance.Activity);
                mInterstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_AD_UNIT));
                // Closing an interstitial starts loading the next one, so one is normally ready
                // for the following show.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestInterstitial();
                    }
                });

                requestInterstitial();

                // RewardVideo Ads
                mRewardVideoAd = MobileAds.getRewardedVideoAdInstance(GameInstance.Activity);
                // The activity receives the rewarded-video callbacks, which are implemented below.
                mRewardVideoAd.setRewardedVideoAdListener(GameInstance.Activity);

                mRewardVideoAd.loadAd(getString(R.string.RV_AD_UNIT), new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Uses mInterstitialAd, so sendRequestAds must already have run.
     */
    public void requestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The ready flag is cleared before showing, and the next onRewardedVideoAdLoaded sets it
     * again. If no video is loaded, nothing is shown.
     */
    public void showRWVideo() {
        Log.w("gsgameplay", "showRVVideo()");
        mRewardVideoReady = false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAd.isLoaded())
                    mRewardVideoAd.show();
            }
        });
    }

    /**
     * Returns only the cached flag and makes no SDK call.
     */
    public boolean isRWVideoReady() {
        Log.w("gsgameplay", "isRWVideoReady()");
        return mRewardVideoReady;
    }

    /**
     * Posted to the UI thread, and shows the ad only if one has finished loading.
     */
    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
            }
        });
    }

    public void showADBanner(boolean show) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The re-hide is scheduled only when focus is gained, for example after a dialog or the
        // keyboard closes.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mHideSystemUIHandler.removeCallbacks(mHideSystemUIRunnable);
            mHideSystemUIHandler.postDelayed(mHideSystemUIRunnable, AUTO_HIDE_DELAY_MILLIS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
       // Each coordinate is multiplied by GameInstance.ScreenScale and cut down to an int before
       // going to native code. For example, x 100.7 at scale 2.0 gives 201. The pointer id, not
       // the index, identifies the finger.
       int action = event.getAction();

       int actionCode = action & MotionEvent.ACTION_MASK;
       // Secondary fingers are found through getActionIndex, while a first-finger DOWN or UP
       // always uses index 0.
       if (actionCode ==  MotionEvent.ACTION_POINTER_DOWN) {
           int index = event.getActionIndex();
           int touchX = (int) (event.getX(index) * GameInstance.ScreenScale);
           int touchY = (int) (event.getY(index) * GameInstance.ScreenScale);
           NativeInterface.getInstance().mainTouchDown(event.getPointerId(index), touchX, touchY);
       }
       else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
           int index = event.getActionIndex();
           int touchX = (int) (event.getX(index) * GameInstance.ScreenScale);
           int touchY = (int) (event.getY(index) * GameInstance.ScreenScale);
           NativeInterface.getInstance().mainTouchUp(event.getPointerId(index), touchX, touchY);
       }
       else if (actionCode == MotionEvent.ACTION_DOWN) {
           int index = 0;
           int touchX = (int) (event.getX(index) * GameInstance.ScreenScale);
           int touchY = (int) (event.getY(index) * GameInstance.ScreenScale);
           NativeInterface.getInstance().mainTouchDown(event.getPointerId(index), touchX, touchY);
       }
       else if (actionCode == MotionEvent.ACTION_UP) {
           int index = 0;
           int touchX = (int) (event.getX(index) * GameInstance.ScreenScale);
           int touchY = (int) (event.getY(index) * GameInstance.ScreenScale);
           NativeInterface.getInstance().mainTouchUp(event.getPointerId(index), touchX, touchY);
       }
       else if (actionCode == MotionEvent.ACTION_CANCEL) {
           // A cancel is reported as a touch-up for every pointer still down, so native code never
           // keeps a stuck touch.
           int numEvent = event.getPointerCount();

           for (int i = 0; i < numEvent; i++) {
               int touchX = (int) (event.getX(i) * GameInstance.ScreenScale);
               int touchY = (int) (event.getY(i) * GameInstance.ScreenScale);
               NativeInterface.getInstance().mainTouchUp(event.getPointerId(i), touchX, touchY);
           }
       }
       else if (actionCode == MotionEvent.ACTION_MOVE) {
           // A MOVE event carries all active pointers, so each one is sent as a separate move.
           int numEvent = event.getPointerCount();

           for (int i = 0; i < numEvent; i++) {
               int touchX = (int) (event.getX(i) * GameInstance.ScreenScale);
               int touchY = (int) (event.getY(i) * GameInstance.ScreenScale);
               NativeInterface.getInstance().mainTouchMove(event.getPointerId(i), touchX, touchY);
           }
       }
       else
       {
           // Any other action code is only logged, with the raw action value.
           Log.e("gsgameplay", String.format("Do not process touch event %d", action));
       }

       return super.onTouchEvent(event);
    }

    @Override
    protected void onPause()
    {
        // Records whether the keyguard is up when the app pauses, so other code can read it
        // through GameInstance.ScreenIsLock.
        KeyguardManager myKM = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.inKeyguardRestrictedInputMode()) {
            Log.w("Racing onPause", "SCREEN IS LOCK");
            GameInstance.ScreenIsLock = true;
        } else {
            Log.w("Racing onPause", "SCREEN IS NOT LOCK");
            GameInstance.ScreenIsLock = false;
        }

        // Native code pauses before the rewarded-video ad and super.onPause, which only runs if an
        // ad object exists.
        NativeInterface.getInstance().mainPauseApp();

        if (mRewardVideoAd != null)
            mRewardVideoAd.pause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        KeyguardManager myKM = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.inKeyguardRestrictedInputMode()) {
            Log.w("Racing onResume", "SCREEN IS LOCK");
            GameInstance.ScreenIsLock = true;
        } else {
            Log.w("Racing onResume", "SCREEN IS NOT LOCK");
            GameInstance.ScreenIsLock = false;
        }

        // Creating the folders again here picks up storage access granted while the app was in the
        // background or in settings.
        createSaveFolder();

        boolean showConnecting = true;
        // showConnecting is always true here, so native code always receives 1.
        NativeInterface.getInstance().mainResumeApp(showConnecting ? 1 : 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mGameES2View.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // mRewardVideoAd is null until sendRequestAds has run its UI-thread task.
        if (mRewardVideoAd != null)
            mRewardVideoAd.resume(getApplicationContext());

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed and the field is cleared, so any later null checks skip it.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy(getApplicationContext());
            mRewardVideoAd = null;
        }

        // For IAP
        NativeInterfaceIAPManager.getInstance().getIAPUtils().dispose();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Native code decides whether to leave. Only a true result lets the default back handling
        // close the activity.
        if (NativeInterface.getInstance().onBack())
            super.onBackPressed();
    }

    /**
     * Returns true if the directory already exists or mkdir succeeds. mkdir creates only the last
     * path part, so the parent must already exist.
     */
    protected boolean createFolder(String dir) {
        boolean ret = true;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            ret = dirFile.mkdir();
        }

        return ret;
    }

    protected void createSaveFolder() {
        // create save folder
        String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GangVSMafia";
        // The package folder is created only after its parent succeeds, because createFolder
        // cannot create both levels at once.
        if (createFolder(saveDir)) {
            saveDir += "/" + "com.torlador.gangvsmafia";
            if (createFolder(saveDir)) {
                Log.w("Racing", "Save folder: " + saveDir);
                // The native save folder is set only when both levels exist. If a level fails,
                // nothing is set and the failure is logged.
                NativeInterface.getInstance().setSaveFolder(saveDir);
            } else {
                Log.w("Racing", "Can not save folder: " + saveDir);
            }
        } else {
            Log.w("Racing", "Can not create folder: " + saveDir);
        }

        // create download folder
        String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
        downloadDir += "com.torlador.gangvsmafia";
        // The download folder is given to native code only when it exists or was just created.
        if (createFolder(downloadDir)) {
            Log.w("Racing", "Download folder: " + downloadDir);
            NativeInterface.getInstance().setDownloadFolder(downloadDir);
        } else {
            Log.w("Racing", "Can not download folder: " + downloadDir);
        }
    }

    /**
     * Sends whatever text is in the field to native code even without the Done action, then hides
     * the keyboard and the field on the UI thread.
     */
    public void hideEditText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String value = mEditText.getText().toString();
                Log.w("Strike", "Edittext: " + value);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

                NativeInterfaceEditTextController.getInstance().setEditText(value);
                mEditText.setVisibility(View.GONE);
            }
        });
    }

    public void showEditText(final String s, final int x, final int y, final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layout is reset on every show to the top-left corner, full parent width and
                // wrap-content height.
                RelativeLayout.LayoutParams relativeEditParams = (RelativeLayout.LayoutParams)mEditText.getLayoutParams();
                relativeEditParams.leftMargin = 0;
                relativeEditParams.topMargin = 0;
                relativeEditParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                relativeEditParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                mEditText.setLayoutParams(relativeEditParams);

                mEditText.setTextSize(14);
                mEditText.setSingleLine(true);
                mEditText.setText(s);
                // With the text selected on focus, the first keystroke replaces the preset value
                // s.
                mEditText.setSelectAllOnFocus(true);
                mEditText.setVisibility(View.VISIBLE);
                // Focus must come first, because the soft input is shown for the focused view.
                mEditText.requestFocus();

                // open soft keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * The intent starts on the UI thread. Any exception, such as no app being able to handle the
     * URI, is caught and ignored.
     */
    public void openURL(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.w("gsgameplay", "onRewardedVideoAdLoaded()");
        // From here until the next show or failed load, isRWVideoReady returns true.
        mRewardVideoReady = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        NativeInterfaceAds.getInstance().onRWVideoOpen();
    }

    @Override
    public void onRewardedVideoStarted() {
        NativeInterfaceAds.getInstance().onRWVideoStart();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Native code is told first, and then the next rewarded video starts loading, which sets
        // the ready flag again when it finishes.
        NativeInterfaceAds.getInstance().onRWVideoClose();
        mRewardVideoAd.loadAd(getString(R.string.RV_AD_UNIT), new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.w("gsgameplay", "onRewarded()");
        // The reward amount from the SDK is passed to native code as an int.
        NativeInterfaceAds.getInstance().onRWVideoSuccess(rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.w("gsgameplay", "onRewardedVideoAdFailedToLoad()");
        // A failed load clears the flag and tells native code. No reload is started here.
        mRewardVideoReady = false;
        NativeInterfaceAds.getInstance().onRWVideoFailed();
    }
}
