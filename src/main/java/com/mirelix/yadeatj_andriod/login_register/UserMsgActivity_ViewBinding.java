/*
 * Binds UserMsgActivity's web view and back icon by id when constructed, and clears both on
 * unbind, which throws if it is called a second time.
 */
package com.mirelix.yadeatj_andriod.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

public class UserMsgActivity_ViewBinding<T extends UserMsgActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UserMsgActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description when the layout lacks that id or
        // holds a different view type.
        target.userShowMsg = Utils.findRequiredViewAsType(source, R.id.user_msg_web, "field 'userShowMsg'", WebView.class);
        target.userBack = Utils.findRequiredViewAsType(source, R.id.user_msg_back, "field 'userBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userShowMsg = null;
        target.userBack = null;

        this.target = null;
    }
}
