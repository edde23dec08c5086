// Stand-in for Google Mobile Ads (an ad service not served here): every load succeeds, no ad server is reached and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * The banner's place in a layout; it stays empty.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Logs only; nothing is drawn.
        Log.i("AdView", "banner loaded");
    }
}
