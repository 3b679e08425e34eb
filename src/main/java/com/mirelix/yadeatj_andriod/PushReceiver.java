package com.mirelix.yadeatj_andriod;

import android.content.Context;

import com.mirelix.yadeatj_andriod.Event.DialogEvent;
import com.tencent.android.tpush.XGPushBaseReceiver;

import de.greenrobot.event.EventBus;

/**
 * Receives the pushed text messages and hands each to the main screen's "通知" dialog.
 */
public class PushReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, String title, String content) {
        EventBus.getDefault().post(new DialogEvent(content));
    }
}
