/*
 * Binding helper that fills the login activity's five view fields from the inflated layout and
 * clears them on unbind.
 */
package com.mirelix.yadeatj_andriod.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'loginPhone'", EditText.class);
    target.loginPass = Utils.findRequiredViewAsType(source, R.id.password, "field 'loginPass'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginBtn'", Button.class);
    target.loginToReg = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'loginToReg'", TextView.class);
    target.btn_forgetPass = Utils.findRequiredViewAsType(source, R.id.btn_forget_password, "field 'btn_forgetPass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target last makes a second unbind throw instead of running again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginPhone = null;
    target.loginPass = null;
    target.loginBtn = null;
    target.loginToReg = null;
    target.btn_forgetPass = null;

    this.target = null;
  }
}
