/*
 * Static state shared across the app; the renderer reads ScreenIsLock, Activity and
 * HaveReadWritePermission to gate native calls.
 */
package com.torlador.strike;

public class GameInstance {

	public static boolean ScreenIsLock = false;
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	public static float ScreenScale = 1.0f;
	public static MainActivity Activity = null;
	public static boolean IsRooted = false;
	public static String CPID = "0";
	public static boolean HaveReadWritePermission = true;
}
