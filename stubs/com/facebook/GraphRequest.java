// Stand-in for the Facebook SDK (a sign-in service not served here); no Facebook app or server is reached.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A Graph API request. With no Facebook server here, every request ends on the main looper with
 * an error response.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final Callback callback;

    /**
     * The token and parameters are ignored; the SDK sends them with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                complete();
            }
        });
    }

    void complete() {
        Log.w("GraphRequest", graphPath + ": no Facebook server here");
        callback.onCompleted(new GraphResponse(null, new FacebookRequestError(-1, "no Facebook server here")));
    }
}
