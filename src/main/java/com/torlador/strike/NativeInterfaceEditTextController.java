/*
 * Bridges a native text-input component to the Java UI: a lazily created singleton exposes the
 * native setup and text setter, while the static show and hide calls forward directly to the game
 * activity.
 */
package com.torlador.strike;

public class NativeInterfaceEditTextController {
	public static NativeInterfaceEditTextController sInstance = null;

	public static NativeInterfaceEditTextController getInstance() {
		if (sInstance == null)
			sInstance = new NativeInterfaceEditTextController();
		return sInstance;
	}
	
	public native void initNative();
	public native void setEditText(String val);
	
	/**
	 * Position and size are passed through unchanged, and GameInstance.Activity must already be
	 * set.
	 */
	static void showEditText(String text, int x, int y, int width, int height) {
		GameInstance.Activity.showEditText(text, x, y, width, height);
	}
	
	static void hideEditText() {
		GameInstance.Activity.hideEditText();
	}
}
