// Stand-in for the Facebook SDK (a sign-in service not served here); no Facebook app or server is reached.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests run together: each ends (with an error, see GraphRequest), then the batch callbacks run.
 */
public class GraphRequestBatch {
    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final GraphRequest[] requests;
    private final List<Callback> callbacks = new ArrayList<>();

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = requests;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (GraphRequest request : requests) {
                    request.complete();
                }
                for (Callback callback : callbacks) {
                    callback.onBatchCompleted(GraphRequestBatch.this);
                }
            }
        });
    }
}
