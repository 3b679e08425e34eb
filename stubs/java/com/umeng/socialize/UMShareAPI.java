// Stand-in for Umeng's UMShareAPI (com.umeng.socialize): reports the result of the platform app a share started to that share's listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final int REQUEST_SHARE = 0x5e1;
    private static final UMShareAPI api = new UMShareAPI();
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public static UMShareAPI get(Context context) {
        return api;
    }

    void await(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || platform == null) return;
        SHARE_MEDIA p = platform;
        UMShareListener l = listener;
        release();
        if (l == null) return;
        // Success or cancel comes only from the started app's result code, whereas Umeng takes it
        // from each platform's SDK.
        if (resultCode == Activity.RESULT_OK) l.onResult(p);
        else l.onCancel(p);
    }

    public void release() {
        platform = null;
        listener = null;
    }
}
