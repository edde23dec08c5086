/*
 * Loads a rewarded video behind a progress dialog, plays it as soon as it is loaded, and on reward
 * stores a flag and notifies the caller. Each loadAd call shows its own dialog, takes the shared
 * rewarded ad instance, starts a load and attaches a new listener. A failed load calls loadAd
 * again until the static retry counter reaches its limit. The counter is shared by all callers and
 * goes back to zero after a successful load or after the last retry.
 */
package com.norverio.two.pics.one.word.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.norverio.two.pics.one.word.R;
import com.norverio.two.pics.one.word.prefs.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class VideoAdsManager {

    /**
     * A failed load is tried again this many times before the user is told.
     */
    private static final int MAX_RETRIES = 2;
    /**
     * Counts consecutive failed loads; being static, it carries over from one loadAd call to the
     * next.
     */
    private static int retries;

    public interface VideoAdsListener {
        void onRewarded(RewardItem reward);
    }

    public static void loadAd(Activity context, VideoAdsListener videoAdsListener) {
        // Indeterminate and not cancellable; the load, close, leave-app, complete and failure
        // callbacks each dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(context, null, "Loading Video...", true, false);
        final RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(context);
        mAd.loadAd(context.getString(R.string.mobidReward), new AdRequest.Builder().build());

        // The SDK returns one shared rewarded ad instance, so this listener replaces any listener
        // set by an earlier call.
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                retries = 0;

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onRewarded(RewardItem reward) {
                Toast.makeText(context, String.format(" onRewarded! currency: %s amount: %d", reward.getType(), reward.getAmount()), Toast.LENGTH_SHORT).show();
                // The "doublecoins" flag is saved before the caller's listener runs, so that
                // listener already sees it set.
                Preferences.putBoolean(context, "doublecoins", true);
                if (videoAdsListener != null) {
                    videoAdsListener.onRewarded(reward);
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Example: counts 0 and 1 each lead to a retry, and the failure at count 2 resets
                // the counter and shows the toast, giving three load attempts in all.
                if (retries++ < MAX_RETRIES) {
                    // The retry shows a fresh dialog; this attempt's dialog has already been
                    // dismissed above.
                    loadAd(context, videoAdsListener);
                } else {
                    retries = 0;
                    Toast.makeText(context, "No video available now, try again later.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
