/*
 * Robolectric tests of a store purchase through NativeInterfaceIAPManager and the billing helper.
 * beginPurchase starts the purchase screen for result with IAPUtils.RC_REQUEST, and the activity's
 * onActivityResult passes the answer back. The engine sees the outcome as setPurchaseFinished,
 * preceded by setPurchaseToken when the purchase is paid.
 */
package com.torlador.strike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.skylichtiap.billing.util.IabHelper;
import com.torlador.strike.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Test
    public void unpaidPurchaseFinishesWithZero() {
        MainActivity activity = Launch.launch(true);
        NativeInterfaceIAPManager.beginPurchase("gems_100", "payload");
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IAPUtils.RC_REQUEST, store.requestCode);
        Engine.calls.clear();

        // The settings screen's result is not the store's: the purchase stays pending.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(Collections.emptyList(), Engine.calls);

        // With IabHelper unpaid, even RESULT_OK from the store ends as a failure, reported as 0.
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList("setPurchaseFinished(0)"), Engine.calls);
    }

    @Test
    public void paidPurchaseIsConsumedAndHandsOnItsToken() {
        MainActivity activity = Launch.launch(true);
        IabHelper.setPaid(true);
        NativeInterfaceIAPManager.beginPurchase("gems_100", "payload");
        Engine.calls.clear();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(2, Engine.calls.size());
        // The token call comes before the finish call, and the finish reports 1 for the paid
        // purchase.
        assertTrue(Engine.calls.get(0).matches("setPurchaseToken\\(.+, .+\\)"));
        assertEquals("setPurchaseFinished(1)", Engine.calls.get(1));
    }
}
