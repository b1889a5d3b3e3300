package com.zenlelia.smbridge.application;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;
import com.zenlelia.smbridge.SMBridge;

/**
 * Sets up ActiveAndroid at process start and keeps the application context for static access; the
 * smBridge field is unused.
 */
public class CustomApplication extends Application {
    private static Context context;

    SMBridge smBridge = null;

    @Override
    public void onCreate() {
        super.onCreate();

        //Active Android - Initialization

        ActiveAndroid.initialize(this);
        CustomApplication.context = getApplicationContext();
    }

    public static Context getAppContext() {
        return CustomApplication.context;
    }
}
