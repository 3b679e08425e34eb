/*
 * Binds nine views from FenceActivity's layout into that activity's fields and clears them again.
 * The constructor looks up each view by resource id in source and stores it on target. unbind()
 * nulls the same fields and may run only once per binding.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mirelix.yadeatj_andriod.R;

/**
 * T lets the binding accept FenceActivity or any subclass of it. The bound fields must be visible
 * to this class in the same package, since it writes them directly.
 */
public class FenceActivity_ViewBinding<T extends FenceActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if an id is absent from source or the view is not of the
   * requested class. The quoted field text is used only in that error message.
   */
  @UiThread
  public FenceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.fenceMap = Utils.findRequiredViewAsType(source, R.id.fence_maps, "field 'fenceMap'", MapView.class);
    target.weilanRadio = Utils.findRequiredViewAsType(source, R.id.weilan, "field 'weilanRadio'", EditText.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
    target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
    target.senFenBt = Utils.findRequiredViewAsType(source, R.id.setFen_Bt, "field 'senFenBt'", Button.class);
    target.policeState = Utils.findRequiredViewAsType(source, R.id.policestate, "field 'policeState'", TextView.class);
    // Field names and ids need not match. on_off_img comes from setfencing and senFenBt from
    // setFen_Bt, so renaming a field or an id means editing this line as well.
    target.on_off_img = Utils.findRequiredViewAsType(source, R.id.setfencing, "field 'on_off_img'", ImageView.class);
    target.fenceLocationBt = Utils.findRequiredViewAsType(source, R.id.fence_location_bt, "field 'fenceLocationBt'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared before the fields are, so a second unbind() finds null here and throws
    // rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fenceMap = null;
    target.weilanRadio = null;
    target.backLayout = null;
    target.headLogo = null;
    target.headTx = null;
    target.senFenBt = null;
    target.policeState = null;
    target.on_off_img = null;
    target.fenceLocationBt = null;
  }
}
