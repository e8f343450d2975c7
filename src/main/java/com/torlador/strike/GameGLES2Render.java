/*
 * Connects the GL surface lifecycle to native code: surface creation starts the native app at the
 * display size, size changes resize it, and each frame runs the native loop, all gated by static
 * flags in GameInstance.
 */
package com.torlador.strike;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameGLES2Render implements GLSurfaceView.Renderer
{
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		if (GameInstance.ScreenIsLock == true)
		{
			Log.w("Racing onSurfaceCreated", "SCREEN IS LOCK, do not init application");
		}
		else
		{
			DisplayMetrics metrics = new DisplayMetrics();
			// The initial size comes from the default display's metrics, not from the GL surface;
			// onSurfaceChanged later passes the surface's own width and height.
			GameInstance.Activity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			
			int screenHeight = metrics.heightPixels;
			int screenWidth  = metrics.widthPixels;
			
			Log.w("Racing", "GameGLES2Render mainInitApp: " + screenWidth + ":" + screenHeight);
			
			NativeInterface.getInstance().mainInitApp(screenWidth, screenHeight);
		}
		
		Log.w("Racing", "GameGLES2Render onSurfaceCreated");
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		if (GameInstance.ScreenIsLock == false)
			NativeInterface.getInstance().mainResizeWindow(w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Frames skip the native loop while the screen is locked or the permission flag is false.
		if (GameInstance.ScreenIsLock == false && GameInstance.HaveReadWritePermission == true)
		{
			NativeInterface.getInstance().mainLoop();
		}
	}
}
