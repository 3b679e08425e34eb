package com.mirelix.yadeatj_andriod.Base;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for the static helpers (AppConstants,
 * SharedPrefsUtil, ToastUtil...), which read it before any screen is shown.
 */
public class BaseApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
