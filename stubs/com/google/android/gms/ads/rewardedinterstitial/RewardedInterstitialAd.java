// Stand-in for com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd (Google Mobile Ads): see StandInFullScreenAd.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;

public class RewardedInterstitialAd extends StandInFullScreenAd {
    private RewardedInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        load(adUnitId, callback, new RewardedInterstitialAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The reward is always 1 of type "reward" here, while the library pays the reward set for
        // the ad unit.
        present(activity, listener);
    }
}
