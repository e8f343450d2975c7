/*
 * Defines what a partner service must supply: login, account switching, profile and payment
 * actions, plus hooks for the web view screen's lifecycle and for activity results.
 */
package com.torlador.strike;

import android.content.Intent;

public interface PartnerAPI {
	void init();
	void doGetProfile();
	void doLogin();
	void doSwitchAccount();
	void doPayment(int price, String requestId, int moneyType);
	
	void onWebViewCreate(WebViewActivity webView);
	void onWebViewLoadPageFinished(String url);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onWebViewBackPressed();
}
