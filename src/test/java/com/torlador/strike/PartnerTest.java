/*
 * Robolectric tests of partner sign-in and payment. doLogin starts WebViewActivity, and the test
 * builds that screen itself and drives its page callbacks, reading the engine's answers from
 * Engine.calls. A finished /return page carries the result in its query, and a login kept from it
 * also answers doGetProfile.
 */
package com.torlador.strike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torlador.strike.engine.Engine;
import com.torlador.strike.partner.PartnerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PartnerTest {
    /** Opens the sign-in screen as the engine's doLogin does. */
    private static WebViewActivity openSignIn(MainActivity activity) {
        NativeInterfacePartner.doLogin();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the screen is built from that intent
        // here to run its lifecycle.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static void pageFinished(WebViewActivity screen, String url) {
        WebView web = screen.getWebview();
        // Calls the web view client's onPageFinished directly, since no page actually loads under
        // Robolectric.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void signInReachesTheEngineAndIsKept() {
        MainActivity activity = Launch.launch(true);
        WebViewActivity screen = openSignIn(activity);
        WebView web = screen.getWebview();
        assertEquals(PartnerStandIn.sBaseUrl + "/login", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("AndroidWebView", web.getSettings().getUserAgentString());
        assertEquals(GameInstance.ScreenWidth, screen.getWindow().getAttributes().width);

        Engine.calls.clear();
        // Only the /return page counts. /welcome sends nothing, while /return with user_id,
        // user_name and token reports success and finishes the screen.
        pageFinished(screen, PartnerStandIn.sBaseUrl + "/welcome");
        pageFinished(screen, PartnerStandIn.sBaseUrl + "/return?user_id=42&user_name=Ann&token=t0k");
        assertTrue(screen.isFinishing());
        // The login kept from the sign-in makes doGetProfile repeat onLoginSuccess with the same
        // three values.
        NativeInterfacePartner.doGetProfile();
        assertEquals(Arrays.asList("onLoginSuccess(42, Ann, t0k)", "onLoginSuccess(42, Ann, t0k)"), Engine.calls);
    }

    @Test
    public void backMissingTokenOrNoUserFailTheSignIn() {
        MainActivity activity = Launch.launch(true);
        Engine.calls.clear();
        // Before any sign-in there is no login kept, so doGetProfile gives the first
        // onLoginFailed.
        NativeInterfacePartner.doGetProfile();

        WebViewActivity screen = openSignIn(activity);
        // Closing the screen gives the second failure.
        screen.getCloseButton().performClick();
        assertTrue(screen.isFinishing());

        // A /return page without a token gives the third.
        pageFinished(openSignIn(activity), PartnerStandIn.sBaseUrl + "/return?user_id=42&user_name=Ann");
        assertEquals(Arrays.asList("onLoginFailed()", "onLoginFailed()", "onLoginFailed()"), Engine.calls);
    }

    @Test
    public void paymentIsUnpaidUnlessTheTestPays() {
        Launch.launch(true);
        Engine.calls.clear();
        // While unpaid, doPayment reports onPaymentFailed with PartnerStandIn.PAYMENT_REQUIRED.
        // Once paid, it reports onPaymentSuccess beginning with the request id.
        NativeInterfacePartner.doPayment(100, "req-7", 0);
        assertEquals(Collections.singletonList("onPaymentFailed(" + PartnerStandIn.PAYMENT_REQUIRED + ")"), Engine.calls);

        PartnerStandIn.setPaid(true);
        NativeInterfacePartner.doPayment(100, "req-7", 0);
        assertTrue(Engine.calls.get(1).startsWith("onPaymentSuccess(req-7, "));
    }
}
