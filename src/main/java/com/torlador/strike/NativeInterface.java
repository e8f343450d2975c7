/*
 * Holds the JNI entry points through which the Java side drives the native engine: startup paths
 * and device details, init, resize, the per-frame loop, pause and resume, back handling and
 * touches. The static block loads the strike library when the class is first initialized, so each
 * native method is bound before any of them can be called.
 */
package com.torlador.strike;

/**
 * Singleton bridge to the native engine's main calls. MainActivity touches it first, so it loads
 * the engine's library.
 */
public class NativeInterface {
	static {
		System.loadLibrary("strike");
	}

	/**
	 * Launch.launch sets this back to null, so the next getInstance builds a fresh instance.
	 */
	public static NativeInterface sInstance = null;

	public static NativeInterface getInstance() {
		if (sInstance == null)
			sInstance = new NativeInterface();
		return sInstance;
	}

	public native void mainInitApp(int width, int height);
	public native void mainResizeWindow(int width, int height);
	public native void mainLoop();
	public native void mainPauseApp();
	public native void mainResumeApp(int showConnecting);
	public native boolean onBack();

	public native void mainTouchDown(int id, int x, int y);
	public native void mainTouchUp(int id, int x, int y);
	public native void mainTouchMove(int id, int x, int y);

	public native void setApkPath(String path);
	public native void setObbPath(String path);
	public native void setBundleID(String bundleID);
	public native void setMacAddress(String macAddress);
	public native void setAndroidDeviceInfo(String manufacturer, String model, String version);
	public native void setSaveFolder(String path);
	public native void setDownloadFolder(String path);
}
