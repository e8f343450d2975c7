/*
 * Robolectric tests of NativeInterfaceAds against ad classes that fill each request at once: each
 * test relaunches, requests ads, then shows them and checks show counts, the callbacks in
 * Engine.calls and rewarded readiness.
 */
package com.torlador.strike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.torlador.strike.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void interstitialShowsAndItsCloseRequestsTheNext() {
        MainActivity activity = Launch.launch(true);
        NativeInterfaceAds.sendRequestAds();
        NativeInterfaceAds.showInterstitial();
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        // The interstitial closes as soon as it shows. A count of 2 after the second show proves
        // the close handler loaded a new ad; without that reload, show would return early and the
        // count would stay 1.
        assertEquals(1, ad.shown);
        NativeInterfaceAds.showInterstitial();
        assertEquals(2, ad.shown);
    }

    @Test
    public void rewardedVideoPlaysOncePerLoadAndItsCloseLoadsTheNext() {
        Launch.launch(true);
        NativeInterfaceAds.sendRequestAds();
        assertTrue(NativeInterfaceAds.isRWVideoReady());
        Engine.calls.clear();
        NativeInterfaceAds.showRWVideo();
        assertEquals(Arrays.asList("onRWVideoOpen()", "onRWVideoStart()",
                "onRWVideoSuccess(" + RewardedVideoAd.REWARD_AMOUNT + ")", "onRWVideoClose()"), Engine.calls);
        assertTrue(NativeInterfaceAds.isRWVideoReady());

        // From here every reload fails, so this show uses up the last loaded video and leaves none
        // ready.
        RewardedVideoAd.noFill = true;
        NativeInterfaceAds.showRWVideo();
        assertFalse(NativeInterfaceAds.isRWVideoReady());

        Engine.calls.clear();
        // With nothing loaded, show returns before any listener call, so the engine hears nothing.
        NativeInterfaceAds.showRWVideo();
        assertEquals(Collections.emptyList(), Engine.calls);
    }

    @Test
    public void failedRewardedLoadTellsTheEngine() {
        Launch.launch(true);
        RewardedVideoAd.noFill = true;
        Engine.calls.clear();
        NativeInterfaceAds.sendRequestAds();
        assertEquals(Collections.singletonList("onRWVideoFailed()"), Engine.calls);
        assertFalse(NativeInterfaceAds.isRWVideoReady());
    }
}
