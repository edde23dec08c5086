// Stand-in for the Facebook SDK (a sign-in service not served here); no Facebook app or server is reached.
package com.facebook;

public final class FacebookRequestError {
    private final int errorCode;
    private final String errorMessage;

    public FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
