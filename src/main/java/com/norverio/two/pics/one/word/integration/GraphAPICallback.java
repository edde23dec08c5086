/*
 * Callback with one method for a successful Graph API response and one for a request error.
 */
package com.norverio.two.pics.one.word.integration;

import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;

public interface GraphAPICallback {
    void handleResponse(GraphResponse response);

    void handleError(FacebookRequestError error);
}
