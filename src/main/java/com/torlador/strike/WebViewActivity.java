/*
 * Shows a full-screen, transparent web page screen for the partner service. The screen sizes
 * itself to the game's stored dimensions and turns on JavaScript. Page-finished, creation and
 * back-press events are reported to NativeInterfacePartner, and the partner reaches the web view
 * and close button through the getters.
 */
package com.torlador.strike;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class WebViewActivity extends Activity {

	WebView mWebview;
	ImageView mCloseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features have to be requested before setContentView, which Android otherwise
		// rejects.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Anchors the window at the top-left and sizes it from GameInstance rather than from the
		// layout.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;
		params.y = 0;
		params.height = GameInstance.ScreenHeight;
		params.width = GameInstance.ScreenWidth;
		getWindow().setAttributes(params);

		mWebview = findViewById(R.id.wb_webview);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setUserAgentString("AndroidWebView");

		mWebview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The partner is told about each finished page before the default handling runs.
				NativeInterfacePartner.onWebViewLoadPageFinished(url);
				super.onPageFinished(view, url);
			}
		});

		mCloseButton = findViewById(R.id.bt_close);

		// Runs last, so the partner receives an activity whose web view and close button are
		// already found and configured.
		NativeInterfacePartner.onWebViewCreate(this);
	}

	@Override
	public void onBackPressed() {
		// The partner hears the back press before super closes the activity.
		NativeInterfacePartner.onWebViewBackPressed();
		super.onBackPressed();
	}
	
	public WebView getWebview() {
		return mWebview;
	}
	
	public ImageView getCloseButton() {
		return mCloseButton;
	}
}
