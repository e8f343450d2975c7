/*
 * Routes native purchase requests to an IAPUtils helper, using the lazily created singleton, and
 * declares native methods that hand a purchase token, its JSON and a finished status to native
 * code.
 */
package com.torlador.strike;

public class NativeInterfaceIAPManager {
	public static NativeInterfaceIAPManager sInstance = null;
	/**
	 * Created along with the manager, so every purchase made through the singleton uses this one
	 * helper.
	 */
	protected IAPUtils mIAPUtils = new IAPUtils();
	
	public static NativeInterfaceIAPManager getInstance() {
		if (sInstance == null)
			sInstance = new NativeInterfaceIAPManager();
		return sInstance;
	}
	
	public IAPUtils getIAPUtils() {
		return mIAPUtils;
	}
	
	public native void initNative();
	public native void setPurchaseToken(String token, String json);
	public native void setPurchaseFinished(int status);
	
	static void beginPurchase(String item, String payload) {
		NativeInterfaceIAPManager.getInstance().getIAPUtils().beginPurchase(item, payload);
	}
}
