/*
 * Turns a tapped push notification into a launch of the Details screen. It copies the post fields
 * from the notification's additional data into intent extras and marks the launch as coming from a
 * notification.
 */
package com.dorvovia.hollandinarabic.push;

import android.content.Context;
import android.content.Intent;

import com.dorvovia.hollandinarabic.ui.Details;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    private final Context mContext;

    /**
     * This context is used only to start Details; the constructor parameter names it as the
     * application context.
     */
    public NotificationOpenedHandler(Context applicationContext) {
        mContext = applicationContext;
    }

    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        if (result != null) {
            JSONObject data;
            try {
                // If additionalData is null or lacks any of the keys read below, the getString
                // calls throw, the catch swallows the error and no screen opens.
                data = result.notification.payload.additionalData;
                Intent i = new Intent(mContext, Details.class);
                i.putExtra("ID", data.getString("ID"));
                i.putExtra("TITLE", data.getString("post_title"));
                i.putExtra("DATE", data.getString("post_date"));
                // The category is fixed here and not taken from the payload.
                i.putExtra("CAT", "أخبار عاجلة");
                // Any non-null NOTIF makes Details send the user to Home when they go back,
                // instead of simply finishing.
                i.putExtra("NOTIF", "ON");
                i.putExtra("BODY", data.getString("post_content"));
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK; REORDER_TO_FRONT brings an existing Details instance
                // forward.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mContext.startActivity(i);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
