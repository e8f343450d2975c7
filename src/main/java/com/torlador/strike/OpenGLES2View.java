package com.torlador.strike;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The game's GL view: an OpenGL ES 2 context drawn by GameGLES2Render. On a tablet it renders to a
 * surface of half the screen, and touches are scaled by the same GameInstance.ScreenScale.
 */
public class OpenGLES2View extends GLSurfaceView {
	public OpenGLES2View(Context context, boolean isTablet) {
		super(context);
		// This must come before setRenderer, or GLSurfaceView throws.
		setEGLContextClientVersion(2);

		GameInstance.ScreenScale = isTablet ? 0.5f : 1.0f;
		// For example, a 1920x1080 screen gets a 960x540 surface, which is scaled up to fill the
		// view.
		if (isTablet)
			getHolder().setFixedSize((int) (GameInstance.ScreenWidth * GameInstance.ScreenScale),
					(int) (GameInstance.ScreenHeight * GameInstance.ScreenScale));

		setRenderer(new GameGLES2Render());
	}
}
