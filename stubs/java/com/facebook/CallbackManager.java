// Stand-in for the Facebook Android SDK's CallbackManager (not available here): keeps the handlers
// registered on it by request code, and hands the host activity's result for that request code to
// its handler.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    /** What answers one request code's result. */
    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    /** The manager that Factory.create makes; LoginManager registers its sign-in handler on it. */
    final class Registry implements CallbackManager {
        private final Map<Integer, ResultHandler> handlers = new HashMap<>();

        public void register(int requestCode, ResultHandler handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // An unregistered code gives false here; the real SDK also tries its static callbacks.
            ResultHandler handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onActivityResult(resultCode, data);
            return true;
        }
    }
}
