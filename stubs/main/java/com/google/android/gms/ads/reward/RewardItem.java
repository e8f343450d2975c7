// Stand-in for Google's mobile ads service: what a rewarded video gives.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
