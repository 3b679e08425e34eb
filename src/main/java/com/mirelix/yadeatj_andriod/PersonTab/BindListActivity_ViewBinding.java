/*
 * Generated ButterKnife binder that fills the @BindView fields of a BindListActivity from a root
 * view and clears them again. The constructor finds each view by id and casts it to the field's
 * type, and unbind nulls those fields and the held activity, so later view access fails.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mirelix.yadeatj_andriod.R;

public class BindListActivity_ViewBinding<T extends BindListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view id is missing or its type differs, so the layout
    // must contain every bound view.
    target.bindList = Utils.findRequiredViewAsType(source, R.id.bind_list, "field 'bindList'", LRecyclerView.class);
    target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.rightTx = Utils.findRequiredViewAsType(source, R.id.right_tx, "field 'rightTx'", TextView.class);
    target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
    target.emptyVehicle = Utils.findRequiredViewAsType(source, R.id.empty_vehicle, "field 'emptyVehicle'", TextView.class);
    target.bind_list_img = Utils.findRequiredViewAsType(source, R.id.bind_listimg, "field 'bind_list_img'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loadprogress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views after unbinding.
    target.bindList = null;
    target.headLogo = null;
    target.backLayout = null;
    target.rightTx = null;
    target.headTx = null;
    target.emptyVehicle = null;
    target.bind_list_img = null;
    target.progressBar = null;
  }
}
