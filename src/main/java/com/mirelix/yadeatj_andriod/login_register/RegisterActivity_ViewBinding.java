/*
 * Connects RegisterActivity's view fields to the inflated layout and later clears them. The
 * constructor looks up each field's view by id inside source and casts it to the field's type,
 * failing with the quoted field description if a view is missing. unbind nulls every field and
 * drops the target, so the activity no longer holds view references. The two calls must come in
 * that order, and unbind succeeds only once.
 */
package com.mirelix.yadeatj_andriod.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    /**
     * Null after unbind; this is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public RegisterActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.registerUserPhone = Utils.findRequiredViewAsType(source, R.id.register_userphone, "field 'registerUserPhone'", EditText.class);
        target.registerMsg = Utils.findRequiredViewAsType(source, R.id.register_msg, "field 'registerMsg'", EditText.class);
        target.msgBtn = Utils.findRequiredViewAsType(source, R.id.register_msg_btn, "field 'msgBtn'", Button.class);
        target.registerPass = Utils.findRequiredViewAsType(source, R.id.register_pass, "field 'registerPass'", EditText.class);
        target.reConfirmPass = Utils.findRequiredViewAsType(source, R.id.register_confirm_pass, "field 'reConfirmPass'", EditText.class);
        target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'registerBtn'", Button.class);
        target.backLogin = Utils.findRequiredViewAsType(source, R.id.back_login, "field 'backLogin'", Button.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'check'", ImageView.class);
        target.userMsg = Utils.findRequiredViewAsType(source, R.id.user_msg, "field 'userMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.registerUserPhone = null;
        target.registerMsg = null;
        target.msgBtn = null;
        target.registerPass = null;
        target.reConfirmPass = null;
        target.registerBtn = null;
        target.backLogin = null;
        target.check = null;
        target.userMsg = null;

        this.target = null;
    }
}
