/*
 * Connects the seven annotated view fields of OtherServiceActivity to views under a given root and
 * disconnects them again. The constructor looks up each id as a required view of the expected
 * class and assigns it on the target. A layout missing one of these ids, or using another view
 * type, therefore fails at binding time. unbind nulls all seven fields and clears the target
 * reference.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

public class OtherServiceActivity_ViewBinding<T extends OtherServiceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OtherServiceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.otherServiceView = Utils.findRequiredViewAsType(source, R.id.other_service_recycle, "field 'otherServiceView'", RecyclerView.class);
    target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
    target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.payView = Utils.findRequiredViewAsType(source, R.id.pay_sim_card, "field 'payView'", WebView.class);
    target.rightTx = Utils.findRequiredViewAsType(source, R.id.right_tx, "field 'rightTx'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.listRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that has already been cleared, so calling unbind twice fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.otherServiceView = null;
    target.headLogo = null;
    target.headTx = null;
    target.backLayout = null;
    target.payView = null;
    target.rightTx = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
