// Stand-in for Facebook's CallbackManager: hands activity results to the callbacks registered for
// their request code (the login uses 64206); onActivityResult returns true if it handled the code.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
