/*
 * Reads the installed package's version through PackageManager. A failed lookup yields an empty
 * string or zero instead of an exception.
 */
package com.mirelix.yadeatj_andriod.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, and the newest version the server announced.
 */
public class AppInfo {

    /** Version name the server reported last. */
    public static String serverVersionName;

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * A versionName of 2.1 gives "V2.1"; a failed lookup gives just "V".
     */
    public static String getVersionText(Context context) {
        return "V" + getVersionName(context);
    }

    /**
     * Flags 0 asks for the basic package record, which carries both version fields.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
