/*
 * Application subclass whose onCreate only calls the framework; CallActivity casts
 * getApplication() to this type.
 */
package com.dormevio.callfromthescarytalkingtom;

import android.app.Application;

public class MyApplication extends Application {
    private String mAppId = "YOUR_APP_ID";
    private String mClientKey = "YOUR_CLIENT_KEY";

    @Override
    public void onCreate() {
        super.onCreate();

    }

}
