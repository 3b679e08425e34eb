/*
 * Holds the app's shared values: numeric codes, intervals, map defaults, server and XMPP settings,
 * web page links, storage keys and relative REST paths, plus a few mutable static flags. Loading
 * the class runs initServerUrl, which asks BaseApplication for the application context, so the
 * first use of any non-constant member depends on that context being obtainable. The REST path
 * constants are built by concatenating a common proxy prefix, a user, bus or car segment and an
 * action suffix. RestClient reads serverUrl from here when it builds its adapters.
 */
package com.mirelix.yadeatj_andriod.http;

import android.content.pm.PackageManager;

import com.amap.api.maps.model.LatLng;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;

/**
 * Every member is static and the shown code never creates an instance.
 */
public class AppConstants {


    public static final int PAGE_0 = 0;
    public static final int PAGE_1 = 1;
    public static final int PAGE_2 = 2;

    public static final int COUNT_100 = 100;
    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_3 = 3;

    public static final String DATABASE_NAME = "tracking-bike.db";
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final String PUSH_MESSAGE = "push_message";
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    /**
     * Uses a 24-hour hour field (HH), so a mid-afternoon time prints as 15 rather than 03.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Not final, so code anywhere in the process can change this shared default at runtime, and
     * later readers see the changed value.
     */
    public static int defaultInterval = 2000;
    public static final String DEVICE_MAP = "device_map";
    public static final String STATISTICS_REPORT = "statistics_report";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds; the 7L literal makes the whole product
     * long arithmetic.
     */
    public static final long ONE_WEEK_MS = 7L * 24 * 60 * 60 * 1000;
    public static final long INTERVAL_5S = 5000;
    public static final long INTERVAL_4S = 4000;
    public static final long INTERVAL_1S = 1000;

    public static final long INTERVAL_10S = 10000;
    public static final float DISTANCE_10 = 10;
    /**
     * ZOOM_LEVEL and DEFAULT_ZOOM are separate constants with equal values, so changing one leaves
     * the other as it is.
     */
    public static final float ZOOM_LEVEL = 15.5f;
    public static final float DEFAULT_ZOOM = 15.5f;
    public static final float DISTANCE_50 = 50;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;

    /**
     * Twelve consecutive codes, each equal to the number in its name.
     */
    public static final int RESULT_200 = 200;
    public static final int RESULT_201 = 201;
    public static final int RESULT_202 = 202;
    public static final int RESULT_203 = 203;
    public static final int RESULT_204 = 204;
    public static final int RESULT_205 = 205;
    public static final int RESULT_206 = 206;
    public static final int RESULT_207 = 207;
    public static final int RESULT_208 = 208;
    public static final int RESULT_209 = 209;
    public static final int RESULT_210 = 210;
    public static final int RESULT_211 = 211;

    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int REQUEST_100 = 100;
    public static final int REQUEST_101 = 101;
    public static final int REQUEST_102 = 102;

    public static final int LIMIT_10000 = 10000;
    /**
     * Joined with SERVER_SCHEME and SERVER_PORT to form SERVER_URL below.
     */
    public static final String SERVER_HOST = "203.0.113.10";

    public static final int SERVER_PORT = 8080;
    public static final String SERVER_SCHEME = "http";
    /**
     * Built as scheme, "://", host, ":" and port; all parts are compile-time constants, so the
     * result is one too and is inlined into the classes that use it, which must be recompiled when
     * any part changes.
     */
    public static final String SERVER_URL = SERVER_SCHEME + "://" + SERVER_HOST + ":" + SERVER_PORT;
    public static final int XMPP_PORT = 5222;
    public static final String XMPP_SERVICE_NAME = "xmppserver001";
    /**
     * The part after the @ repeats XMPP_SERVICE_NAME as a separate literal, so renaming the
     * service means editing both.
     */
    public static final String XMPP_MAILBOX = "mailbox@xmppserver001";

    public static final String MIME_OCTET_STREAM = "application/octet-stream";
    public static final String MIME_JSON = "application/json";

    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    /**
     * LatLng takes latitude first, then longitude.
     */
    public static final LatLng DEFAULT_LOCATION = new LatLng(39.08662, 117.203887);
    public static final String LOCATION_WAKE_LOCK_TAG = "location_sender_wake_lock";
    // 开关变量
    public static boolean firstSwitch = false;
    public static boolean secondSwitch = false;
    public static boolean thirdSwitch = false;
    public static final String HOME_PAGE_URL = "http://www.vendor.example";
    /**
     * The FAQ, how-to-use and alarm pages share a host and port but repeat them as separate
     * literals, so moving the host means editing each one.
     */
    public static final String FAQ_URL = "http://app.vendor.example:8080/mobile/app/info_faq_yy.html";
    public static final String HOW_TO_USE_URL = "http://app.vendor.example:8080/mobile/app/info_howuse.html";
    public static final String ALARM_INFO_URL = "http://app.vendor.example:8080/mobile/app/info_alarm.html";

    public static final String USER_FETCHED = "user_fetched";
    public static final String USER_VEHICLE_ACTIVATED = "user_vehicle_activated";
    /**
     * Has no initializer, so it stays null until initServerUrl succeeds; RestClient copies it
     * once, when RestClient itself is initialized.
     */
    public static String serverUrl;
    /** The login screen was shown in this process; the user has logged out in it. */
    public static boolean isLoginShown;
    public static boolean logoutFlag;

    private static Long cachedLong;

    static {
        // Runs on first class initialization; serverUrl is declared above with no initializer, so
        // the value set here is not overwritten afterwards.
        initServerUrl();
    }

    // Sets the server address once, if the application's package info can be read
    public static void initServerUrl() {
        // Once serverUrl is set, later calls do nothing; after a failed lookup it is still null,
        // so a later call tries again.
        if (serverUrl == null) {
            try {
                // The returned ApplicationInfo is discarded; the call only decides whether the
                // assignment below runs, since a NameNotFoundException jumps past it and leaves
                // serverUrl null.
                BaseApplication.getAppContext().getPackageManager().getApplicationInfo(BaseApplication.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
                serverUrl = "https://app.vendor.example:8080";
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    public static boolean isCloudServer() {
        // Plain substring test that calls contains on the field directly, so serverUrl must
        // already be non-null or a NullPointerException is thrown.
        return serverUrl.contains("www.maker.example");
    }

    private static final String AUTH_PROXY = "/authproxy";
    private static final String USER_PATH = "/if9a/user";
    private static final String BUS_PATH = "/if9a/bus";
    private static final String CAR_PATH = "/if9a/car";

    /**
     * Each user path is AUTH_PROXY, then USER_PATH, then an action suffix, so changing either
     * prefix constant moves every path built from it.
     */
    public static final String GET_SALT_PATH = AUTH_PROXY + USER_PATH + "/get/salt";
    public static final String SIGN_IN_PATH = AUTH_PROXY + USER_PATH + "/in";
    public static final String SIGN_UP_PATH = AUTH_PROXY + USER_PATH + "/up";
    public static final String SEARCH_BUS_LINES_PATH = AUTH_PROXY + BUS_PATH + "/search/lines";
    public static final String SUBSCRIBE_STATION_PATH = AUTH_PROXY + BUS_PATH + "/subscribe/station";
    public static final String CANCEL_SUBSCRIBE_STATION_PATH = AUTH_PROXY + BUS_PATH + "/cancel/subscribe/station";

    /**
     * Car paths follow the same prefix-segment-action pattern, using CAR_PATH.
     */
    public static final String SEARCH_DEVICE_PATH = AUTH_PROXY + CAR_PATH + "/search/device";
    public static final String ACTIVATE_DEVICE_PATH = AUTH_PROXY + CAR_PATH + "/activate/device";
    public static final String SEARCH_USER_PATH = AUTH_PROXY + CAR_PATH + "/search/user";
    public static final String ADD_CONTACT_PATH = AUTH_PROXY + CAR_PATH + "/add/contact";
    public static final String ACCEPT_CONTACT_PATH = AUTH_PROXY + CAR_PATH + "/accept/contact";
    public static final String PICKUP_INVITE_PATH = AUTH_PROXY + CAR_PATH + "/pickup/you/invite";
    public static final String PICKUP_FEEDBACK_PATH = AUTH_PROXY + CAR_PATH + "/pickup/you/feedback";
    public static final String TRIP_TRACK_PATH = AUTH_PROXY + CAR_PATH + "/trip/track/locspeed";
    public static final String TERMINATE_TRIP_PATH = AUTH_PROXY + CAR_PATH + "/terminate/trip";
    /**
     * The avatar upload and download paths sit among the car paths but are built on USER_PATH.
     */
    public static final String HEAD_UPLOAD_PATH = AUTH_PROXY + USER_PATH + "/head/up";
    public static final String HEAD_DOWNLOAD_PATH = AUTH_PROXY + USER_PATH + "/head/down";

    /**
     * Unlike the paths above, the TU and resource paths carry no AUTH_PROXY prefix.
     */
    public static final String TU_PATH = "/if9a/tu";

    public static final String TU_USERS_PATH = TU_PATH + "/users";
    /**
     * Written out in full rather than as TU_PATH + "/relationships", so it matches that sum now
     * but will not follow a change to TU_PATH.
     */
    public static final String TU_RELATIONSHIPS_PATH = "/if9a/tu/relationships";

    public static final String RESOURCES_UPLOAD_PATH = "/roadtrust/v1/resources/upload";
    public static final String RESOURCES_KEY = "roadtrust.resources";
    public static final String ACCOUNTS = "accounts";
    public static final String BLACKLIST_KEY = "roadtrust.blacklist";

    public static final String ACCOUNT = "ACCOUNT";
    public static final String APP_STATE = "APP_STATE";

    public static final String NOT_DOWNLOADED = "not download";
    public static final String DOWNLOADED = "downloaded";
    public static final String NOT_UPLOADED = "not upload";
    public static final String UPLOADED = "uploaded";

    public static final String USER_REGISTERED = "user_registered";
}
