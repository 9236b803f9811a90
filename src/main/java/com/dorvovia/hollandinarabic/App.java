/*
 * Sets up the push SDK once, when the application process starts and before any screen exists, so
 * that a notification the user opens is handed to the app's own handler; startInit, the handler
 * setter and init are chained on one builder.
 */
package com.dorvovia.hollandinarabic;

import android.app.Application;

import com.dorvovia.hollandinarabic.push.NotificationOpenedHandler;
import com.onesignal.OneSignal;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // An opened notification goes to push/NotificationOpenedHandler, which opens ui/Details.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler(getApplicationContext()))
                .init();
    }
}
