// Stand-in for Umeng's ShareAction (com.umeng.socialize): open() shows a board of the platforms and hands the pick on; share() sends the page to the platform's app and reports the outcome to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private UMWeb media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    /** Lists the platforms; a pick goes to the board listener, or, without one, is shared at once. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int k = 0; k < names.length; k++) names[k] = displayList[k].name();
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            if (boardListener != null) boardListener.onclick(new SnsPlatform(), displayList[which]);
            else setPlatform(displayList[which]).share();
        }).show();
    }

    public void share() {
        if (callback != null) callback.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.appPackage)
                .putExtra(Intent.EXTRA_SUBJECT, media.title).putExtra(Intent.EXTRA_TEXT, media.description + " " + media.url);
        try {
            activity.startActivityForResult(send, UMShareAPI.REQUEST_SHARE);
            UMShareAPI.get(activity).await(platform, callback);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(platform, e);
        }
    }
}
