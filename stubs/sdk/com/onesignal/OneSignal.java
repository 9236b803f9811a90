// Stand-in for the push SDK (not served here); no push service is reached. It keeps the handler that
// the app registers and the subscription that the app sets, and openNotification plays the push
// service handing over a notification that the user opened.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler sOpenedHandler;
    private static boolean sSubscribed = true;

    /**
     * This stub ignores the context, whereas the SDK's startInit keeps it in the builder for its
     * own setup.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationOpenedHandler mOpenedHandler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mOpenedHandler = handler;
            return this;
        }

        public void init() {
            sOpenedHandler = mOpenedHandler;
        }
    }

    public static void setSubscription(boolean enable) {
        sSubscribed = enable;
    }

    public static boolean isSubscribed() {
        return sSubscribed;
    }

    /** The push service's part: the user opened a notification that carries this data. */
    public static void openNotification(JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.additionalData = additionalData;
        sOpenedHandler.notificationOpened(result);
    }
}
