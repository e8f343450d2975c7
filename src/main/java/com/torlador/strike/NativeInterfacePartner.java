/*
 * Connects native code to a pluggable partner service for login, account switching, profile and
 * payment. Native code calls the static do-methods, which forward to the single installed
 * PartnerAPI. The web view activity and activity results are forwarded the same way. Outcomes go
 * back through the native callbacks on the singleton.
 */
package com.torlador.strike;

import android.content.Intent;

public class NativeInterfacePartner {
	
	public static NativeInterfacePartner sInstance = null;

	public static NativeInterfacePartner getInstance() {
		if (sInstance == null) {
			sInstance = new NativeInterfacePartner();
		}
		return sInstance;
	}
	
	public native void onLoginSuccess(String userId, String userName, String token);
	public native void onLoginFailed();
	public native void onPaymentSuccess(String requestId, long timestamp);
	public native void onPaymentFailed(int statusCode);
	public native void initNative();

	/**
	 * Shared by every static method below; it stays null until setPartnerAPI is called.
	 */
	static PartnerAPI s_partnerAPI = null;
	/**
	 * Installing an implementation runs its init at once, and passing null turns every forwarding
	 * call into a no-op.
	 */
	static void setPartnerAPI(PartnerAPI api) {
		s_partnerAPI = api;
		if (s_partnerAPI != null) {
			s_partnerAPI.init();
		}
	}
	
	/**
	 * Each forwarding method checks for a partner first, so callers need no null check of their
	 * own.
	 */
	static void doGetProfile() {
		if (s_partnerAPI != null)
			s_partnerAPI.doGetProfile();
	}

	static void doLogin() {
		if (s_partnerAPI != null)
			s_partnerAPI.doLogin();
	}
	
	static void doSwitchAccount() {
		if (s_partnerAPI != null)
			s_partnerAPI.doSwitchAccount();
	}
	
	/**
	 * Arguments reach the partner unchanged; the result is expected back through onPaymentSuccess
	 * or onPaymentFailed.
	 */
	static void doPayment(int price, String requestId, int moneyType) {
		if (s_partnerAPI != null)
			s_partnerAPI.doPayment(price, requestId, moneyType);
	}
	
	public static void onWebViewLoadPageFinished(String url) {
		if (s_partnerAPI != null)
			s_partnerAPI.onWebViewLoadPageFinished(url);
	}
	
	public static void onWebViewCreate(WebViewActivity activity) {
		if (s_partnerAPI != null)
			s_partnerAPI.onWebViewCreate(activity);
	}
	
	/**
	 * Passed on untouched, with the request code still unfiltered.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (s_partnerAPI != null)
			s_partnerAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	public static void onWebViewBackPressed() {
		if (s_partnerAPI != null)
			s_partnerAPI.onWebViewBackPressed();
	}
}
