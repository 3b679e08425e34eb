// Stand-in for XG push's XGPushManager (com.tencent.android.tpush): registration keeps a device token in the app's preferences; pushTextMessage, the push server's side, broadcasts a text to a registered app.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context) {
        registerPush(context, null, null);
    }

    /** Registers the device (the account binding has no server here) and answers with its token on the main thread. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        String token = prefs(context).getString("token", UUID.randomUUID().toString());
        prefs(context).edit().putString("token", token).apply();
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("token").apply();
    }

    /** The host's push: sends the text to the app's receivers; false when the app is not registered. */
    public static boolean pushTextMessage(Context context, String title, String content) {
        if (!prefs(context).contains("token")) return false;
        context.sendBroadcast(new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("content", content));
        return true;
    }
}
