// Stand-in for the publisher's sign-in and payment service (not to be had here). It signs in
// through WebViewActivity at a sign-in page on this machine, and answers every payment unpaid
// unless a test's own call has set it to paid.
package com.torlador.strike.partner;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlador.strike.GameInstance;
import com.torlador.strike.NativeInterfacePartner;
import com.torlador.strike.PartnerAPI;
import com.torlador.strike.WebViewActivity;

public class PartnerStandIn implements PartnerAPI {
    /** The setting for where the partner's pages are: on this machine. */
    public static String sBaseUrl = "http://localhost:8080/partner";
    /** The status a payment gets when it is not paid. */
    public static final int PAYMENT_REQUIRED = 402;

    private static boolean sPaid = false;

    /** For a test's own call only: payments succeed from now on. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    private String mUserId, mUserName, mToken;
    private WebViewActivity mWebView;

    @Override
    public void init() {
    }

    @Override
    public void doGetProfile() {
        if (mToken != null)
            NativeInterfacePartner.getInstance().onLoginSuccess(mUserId, mUserName, mToken);
        else
            NativeInterfacePartner.getInstance().onLoginFailed();
    }

    @Override
    public void doLogin() {
        GameInstance.Activity.startActivity(new Intent(GameInstance.Activity, WebViewActivity.class));
    }

    @Override
    public void doSwitchAccount() {
        mUserId = mUserName = mToken = null;
        doLogin();
    }

    @Override
    public void doPayment(int price, String requestId, int moneyType) {
        // Ignores price and moneyType and takes no payment: success or 402 depends only on sPaid,
        // and the timestamp is the local clock.
        if (sPaid)
            NativeInterfacePartner.getInstance().onPaymentSuccess(requestId, System.currentTimeMillis());
        else
            NativeInterfacePartner.getInstance().onPaymentFailed(PAYMENT_REQUIRED);
    }

    @Override
    public void onWebViewCreate(final WebViewActivity webView) {
        mWebView = webView;
        webView.getWebview().loadUrl(sBaseUrl + "/login");
        webView.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.onBackPressed();
            }
        });
    }

    @Override
    public void onWebViewLoadPageFinished(String url) {
        if (mWebView == null || !url.startsWith(sBaseUrl + "/return"))
            return;
        Uri uri = Uri.parse(url);
        String userId = uri.getQueryParameter("user_id");
        String userName = uri.getQueryParameter("user_name");
        String token = uri.getQueryParameter("token");
        WebViewActivity webView = mWebView;
        mWebView = null;
        if (userId == null || userName == null || token == null) {
            NativeInterfacePartner.getInstance().onLoginFailed();
        } else {
            mUserId = userId;
            mUserName = userName;
            mToken = token;
            NativeInterfacePartner.getInstance().onLoginSuccess(userId, userName, token);
        }
        webView.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWebViewBackPressed() {
        if (mWebView != null) {
            mWebView = null;
            NativeInterfacePartner.getInstance().onLoginFailed();
        }
    }
}
