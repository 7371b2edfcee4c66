// Stand-in for OneSignal 3.x (com.onesignal:OneSignal), not to be had here (its firebase-messaging
// dependency is not served): push notifications are not had, so it does nothing.
package com.onesignal;

import android.content.Context;

/**
 * Push notification set-up. The builder takes the settings and init starts nothing.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
        }
    }
}
