// Stand-in for Google's mobile ads service: a rewarded video that a request fills at once, unless
// a test has set it to have no fill, and that plays through to its reward as soon as it shows.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** The SDK's code for a request that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int REWARD_AMOUNT = 10;
    /** Set by a test to have requests fail with no fill. */
    public static boolean noFill = false;

    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mLoaded = !noFill;
        if (mLoaded)
            mListener.onRewardedVideoAdLoaded();
        else
            mListener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded)
            return;
        mLoaded = false;
        // All four callbacks run inside show(), unlike the SDK, where they follow playback.
        mListener.onRewardedVideoAdOpened();
        mListener.onRewardedVideoStarted();
        mListener.onRewarded(() -> REWARD_AMOUNT);
        mListener.onRewardedVideoAdClosed();
    }

    public void pause() {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        mListener = null;
        mLoaded = false;
    }
}
