// Stand-in for Google Mobile Ads (an ad service not served here): every load succeeds, no ad server is reached and nothing is shown.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
