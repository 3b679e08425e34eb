/*
 * Connects three TextView fields of a TripMapFragment to the views with matching ids in its
 * layout, and clears them again in unbind. The constructor does the lookups, and unbind can be
 * called only once per binding.
 */
package com.mirelix.yadeatj_andriod.HistoryTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

public class TripMapFragment_ViewBinding<T extends TripMapFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TripMapFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when no view has this id or it is not a TextView, and
    // uses the quoted field description in the error message.
    target.tripTime = Utils.findRequiredViewAsType(source, R.id.trip_time, "field 'tripTime'", TextView.class);
    target.startLocationTx = Utils.findRequiredViewAsType(source, R.id.start_location_tx, "field 'startLocationTx'", TextView.class);
    target.endLocationTx = Utils.findRequiredViewAsType(source, R.id.end_location_tx, "field 'endLocationTx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tripTime = null;
    target.startLocationTx = null;
    target.endLocationTx = null;

    this.target = null;
  }
}
