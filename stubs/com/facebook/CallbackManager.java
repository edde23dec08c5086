// Stand-in for the Facebook SDK (a sign-in service not served here); no Facebook app or server is reached.
package com.facebook;

import android.content.Intent;

/**
 * Takes activity results meant for a Facebook login; none is ever started here, so none is taken.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
