/*
 * Binds the nine annotated views of StateFragment: the constructor looks each one up by id in the
 * inflated root and assigns it to the matching field, and unbind clears them again.
 * ButterKnife.bind in onCreateView creates this binding, so every view field is set before
 * onActivityCreated uses it.
 */
package com.mirelix.yadeatj_andriod.StateTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.View.Dashboard;

public class StateFragment_ViewBinding<T extends StateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so layout mismatches surface here at bind time.
    target.dashboard = Utils.findRequiredViewAsType(source, R.id.dashboard, "field 'dashboard'", Dashboard.class);
    target.speedImg = Utils.findRequiredViewAsType(source, R.id.speed_img, "field 'speedImg'", ImageView.class);
    target.speedImgTens = Utils.findRequiredViewAsType(source, R.id.speed_img_tens, "field 'speedImgTens'", ImageView.class);
    target.averageSpeedTxt = Utils.findRequiredViewAsType(source, R.id.average_speed_txt, "field 'averageSpeedTxt'", TextView.class);
    target.mileageTxt = Utils.findRequiredViewAsType(source, R.id.mileage_txt, "field 'mileageTxt'", TextView.class);
    target.powerTxt = Utils.findRequiredViewAsType(source, R.id.power_txt, "field 'powerTxt'", TextView.class);
    target.powerImg = Utils.findRequiredViewAsType(source, R.id.power_img, "field 'powerImg'", ImageView.class);
    target.blueState_img = Utils.findRequiredViewAsType(source, R.id.blue_conected_state_img, "field 'blueState_img'", ImageView.class);
    target.blueState_tx = Utils.findRequiredViewAsType(source, R.id.blue_conected_state_tx, "field 'blueState_tx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dashboard = null;
    target.speedImg = null;
    target.speedImgTens = null;
    target.averageSpeedTxt = null;
    target.mileageTxt = null;
    target.powerTxt = null;
    target.powerImg = null;
    target.blueState_img = null;
    target.blueState_tx = null;

    // Dropping the target lets the fragment be collected and marks this binding as already used.
    this.target = null;
  }
}
