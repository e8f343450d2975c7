// Stand-in for Google's mobile ads service (not served by any registry here): no network, every
// request is filled at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // New per call, unlike the SDK's singleton.
        return new RewardedVideoAd();
    }
}
