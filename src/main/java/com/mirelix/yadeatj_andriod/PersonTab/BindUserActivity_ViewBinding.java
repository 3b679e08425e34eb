/*
 * Binds BindUserActivity to its layout by looking up each required view by id and assigning it to
 * the activity's fields. unbind clears those fields and the target, and a second call throws. No
 * click listeners are attached here.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

public class BindUserActivity_ViewBinding<T extends BindUserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindUserActivity_ViewBinding(T target, View source) {
      this.target = target;

    target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bind_user_rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.vehicleID = Utils.findRequiredViewAsType(source, R.id.vehicle_snid, "field 'vehicleID'", TextView.class);
    target.vehiclePass = Utils.findRequiredViewAsType(source, R.id.vehicle_pass, "field 'vehiclePass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headLogo = null;
    target.backLayout = null;
    target.headTx = null;
    target.mRecyclerView = null;
    target.vehicleID = null;
    target.vehiclePass = null;

    this.target = null;
  }
}
