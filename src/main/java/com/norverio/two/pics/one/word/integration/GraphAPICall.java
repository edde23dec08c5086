/*
 * Builds one Graph API request on a path under "me". The factory methods choose the path and the
 * optional field list. The caller then either runs the call alone with executeAsync or gathers
 * several calls into one batch. When a request completes, its callback receives the error if the
 * response carries one, and the response otherwise, never both.
 */
package com.norverio.two.pics.one.word.integration;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;

import org.json.JSONArray;

/**
 * One Graph API request of the current user; its response goes to GraphAPICallback.handleResponse,
 * or its error to handleError.
 */
public class GraphAPICall {
    private final GraphRequest graphRequest;

    private GraphAPICall(String graphPath, String fields, final GraphAPICallback callback) {
        Bundle parameters = new Bundle();
        // With null fields, as callMeScores passes, the request carries no field list at all.
        if (fields != null) {
            parameters.putString("fields", fields);
        }
        // The token is read here, when the call is built, so a call built before login keeps a
        // null token even if it is executed later.
        graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, parameters, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    callback.handleError(response.getError());
                } else {
                    callback.handleResponse(response);
                }
            }
        });
    }

    public static GraphAPICall callMe(String fields, GraphAPICallback callback) {
        return new GraphAPICall("me", fields, callback);
    }

    public static GraphAPICall callMeFriends(String fields, GraphAPICallback callback) {
        return new GraphAPICall("me/friends", fields, callback);
    }

    public static GraphAPICall callMeScores(GraphAPICallback callback) {
        return new GraphAPICall("me/scores", null, callback);
    }

    public void executeAsync() {
        graphRequest.executeAsync();
    }

    /**
     * The batch keeps the order of the calls passed in, and each request still reports to its own
     * callback.
     */
    public static GraphRequestBatch createRequestBatch(GraphAPICall... calls) {
        GraphRequest[] requests = new GraphRequest[calls.length];
        for (int i = 0; i < calls.length; i++) {
            requests[i] = calls[i].graphRequest;
        }
        return new GraphRequestBatch(requests);
    }

    /**
     * The "data" array of a response.
     */
    public static JSONArray getDataFromResponse(GraphResponse response) {
        // optJSONArray gives null when "data" is missing or is not an array, so callers must check
        // for null.
        return response.getJSONObject().optJSONArray("data");
    }
}
