// Stand-in for Google Mobile Ads (an ad service not served here): a load succeeds with a network and fails a second later without one, no ad server is reached and nothing is shown.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video: the load ends on the main looper, and show() runs the whole video at once,
 * reward included.
 */
public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdFailedToLoad(2);
                }
            }, 1000);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show() {
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        // Always one coin; the SDK gives the ad unit's reward.
        listener.onRewarded(new RewardItem("coins", 1));
        listener.onRewardedVideoAdClosed();
    }
}
