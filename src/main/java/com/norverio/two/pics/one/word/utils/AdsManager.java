/*
 * Shows Google Mobile Ads banners and interstitials for whichever activity calls in. onResumeAd
 * requests a banner for a view found by id, but only when an active network reports itself
 * connected, and it swallows any exception or error so the screen still works without an ad.
 * onCreateAd builds a new interstitial on every call and shows it as soon as it finishes loading.
 * The banner handled last is kept in one static field shared by all callers.
 */
package com.norverio.two.pics.one.word.utils;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;

import com.norverio.two.pics.one.word.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {
    /**
     * Holds the banner most recently found by onResumeAd; each connected call replaces it.
     */
    private static AdView adView;


    public static void onResumeAd(Activity activity, int id) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, so connected stays
            // false and no banner is requested.
            if (cm.getActiveNetworkInfo() != null) {
                connected = cm.getActiveNetworkInfo().isConnected();
            }
            if (connected) {
                adView = activity.findViewById(id);

                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                // The view is made visible before loading starts, so it takes its space even if
                // the load later fails.
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(adRequest);
            }
        } catch (Exception | Error e) {
        }
    }


    public static void onCreateAd(Activity activity) {
        final InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.mobidi));
        AdRequest adRequestint = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestint);
        // The ad is shown the moment loading completes, so it appears whenever it is ready rather
        // than at a point the caller picks.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        });
    }
}
