/*
 * Binding helper that copies the seven views of the forgot-password layout into the activity's
 * package-private fields and clears them again on unbind.
 */
package com.mirelix.yadeatj_andriod.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

public class ForgetPassActivity_ViewBinding<T extends ForgetPassActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForgetPassActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.forgetUserPhone = Utils.findRequiredViewAsType(source, R.id.forget_userphone, "field 'forgetUserPhone'", EditText.class);
    target.forgetMsg = Utils.findRequiredViewAsType(source, R.id.forget_msg, "field 'forgetMsg'", EditText.class);
    target.msgBtn = Utils.findRequiredViewAsType(source, R.id.forget_msg_btn, "field 'msgBtn'", Button.class);
    target.forgetPass = Utils.findRequiredViewAsType(source, R.id.forget_pass, "field 'forgetPass'", EditText.class);
    target.reConfirmPass = Utils.findRequiredViewAsType(source, R.id.forget_confirm_pass, "field 'reConfirmPass'", EditText.class);
    target.forgetBtn = Utils.findRequiredViewAsType(source, R.id.forget_btn, "field 'forgetBtn'", Button.class);
    target.backLogin = Utils.findRequiredViewAsType(source, R.id.forget_back_login, "field 'backLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls every bound field and then the target, so a second call finds no target and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.forgetUserPhone = null;
    target.forgetMsg = null;
    target.msgBtn = null;
    target.forgetPass = null;
    target.reConfirmPass = null;
    target.forgetBtn = null;
    target.backLogin = null;

    this.target = null;
  }
}
