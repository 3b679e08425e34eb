/*
 * Links TripMapActivity's nine annotated view fields to the views found in an inflated layout and
 * later clears them; the constructor must run before the activity touches those fields, and unbind
 * may be called once.
 */
package com.mirelix.yadeatj_andriod.HistoryTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

/**
 * Holds the activity until unbind, so the fields are cleared on the same instance that was bound.
 */
public class TripMapActivity_ViewBinding<T extends TripMapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TripMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it. A missing view or a wrong type
    // throws, and the quoted field name goes into that error message.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
    target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'shareImg'", ImageView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.allMile = Utils.findRequiredViewAsType(source, R.id.all_mile, "field 'allMile'", TextView.class);
    target.allTime = Utils.findRequiredViewAsType(source, R.id.all_time, "field 'allTime'", TextView.class);
    target.vehicleSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'vehicleSpeed'", TextView.class);
    target.mitiGation = Utils.findRequiredViewAsType(source, R.id.mitigation, "field 'mitiGation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backLayout = null;
    target.headTx = null;
    target.headLogo = null;
    target.shareImg = null;
    target.startTime = null;
    target.allMile = null;
    target.allTime = null;
    target.vehicleSpeed = null;
    target.mitiGation = null;

    // Dropping the target is what makes the check above fail on a second call.
    this.target = null;
  }
}
