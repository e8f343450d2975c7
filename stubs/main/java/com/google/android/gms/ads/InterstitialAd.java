// Stand-in for Google's mobile ads service: a full-screen ad that a request fills at once and that,
// with no one before it, closes as soon as it shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener mListener;
    private boolean mLoaded;
    /** How many times the ad has shown. */
    public int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded)
            return;
        shown++;
        mLoaded = false;
        // Closes at once; the SDK waits for dismissal.
        if (mListener != null)
            mListener.onAdClosed();
    }
}
