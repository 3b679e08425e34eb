package com.mirelix.yadeatj_andriod.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.mirelix.yadeatj_andriod.RestBackBean.BindListBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.SunDayBackBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shared flags and small helpers of the app's screens.
 */
public class AppUtils {

    /** The gesture lock was already shown in this foreground session. */
    public static boolean gestureLockShown = false;
    /** 1: the history tab selects its day once when it binds (set again after a vehicle switch). */
    public static int stateValue = 1;
    /** The gesture is being set again after "forgot gesture". */
    public static boolean resettingGesture = false;
    /** Download address of the app update. */
    public static String updateApkUrl;

    public static int readUnsignedByte(byte[] data, int index) {
        return data[index] & 0xFF;
    }

    public static String formatOneDecimal(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    public static String formatDecimalValue(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** Metres as kilometres with one decimal. */
    public static String formatKilometers(double metres) {
        return formatOneDecimal(metres / 1000);
    }

    public static String formatHourMinute(String millis) {
        return new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(millis)));
    }

    public static String formatDateTimeChinese(String millis) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(Long.parseLong(millis)));
    }

    /** The screen's height in pixels, or its width. */
    public static int getScreenDimension(Context context, boolean height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return height ? metrics.heightPixels : metrics.widthPixels;
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The current vehicle's plate, "000000" when it has none. */
    public static String getVehiclePlate() {
        String plate = SharedPrefsUtil.getString("VehiclePlate", null);
        return plate == null || plate.isEmpty() ? "000000" : plate;
    }

    public static void saveVehiclePlate(String plate) {
        SharedPrefsUtil.setString("VehiclePlate", plate);
    }

    /** Offline copy of the bound vehicles, shown when the list can't be loaded. */
    public static void saveBindListVehicle(List<BindListBackBean> vehicles) {
        SharedPrefsUtil.saveObject(new ArrayList<>(vehicles), "BindListVehicle");
    }

    @SuppressWarnings("unchecked")
    public static List<BindListBackBean> getBindListVehicle() {
        List<BindListBackBean> vehicles = (List<BindListBackBean>) SharedPrefsUtil.getObject("BindListVehicle");
        return vehicles == null ? new ArrayList<BindListBackBean>() : vehicles;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The history tab's days with trips for the current vehicle, once loaded; null: load them. */
    public static List<SunDayBackBean> selectData;

    /** Drops the history tab's days, so it loads the new vehicle's days when shown. */
    public static void removeSelectData() {
        selectData = null;
    }
}
