// Stand-in for XG push's XGPushBaseReceiver (com.tencent.android.tpush): the app's subclass, registered for XGPushManager.ACTION_PUSH_MESSAGE, gets each pushed text message.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        onTextMessage(context, intent.getStringExtra("title"), intent.getStringExtra("content"));
    }

    public abstract void onTextMessage(Context context, String title, String content);
}
