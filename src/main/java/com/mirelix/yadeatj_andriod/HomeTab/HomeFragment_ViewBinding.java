/*
 * Fills HomeFragment's @BindView fields from its inflated layout and later empties them. The
 * constructor finds each of the twenty-two views in source by resource id, type-checking all but
 * pointView. unbind nulls the same fields and drops target, and a second unbind throws.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

/**
 * ButterKnife.bind(this, view) in HomeFragment.onCreateView builds this class with the fragment
 * and its inflated view.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null here as a repeated call.
   */
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // pointView is a plain View, so it is looked up with findRequiredView and with no type check.
    target.pointView = Utils.findRequiredView(source, R.id.point_view, "field 'pointView'");
    // The remaining fields are type-checked. A missing id or a different view class raises an
    // exception that names the quoted field.
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.checkbtn, "field 'checkBtn'", LinearLayout.class);
    target.scanImg = Utils.findRequiredViewAsType(source, R.id.scanning, "field 'scanImg'", ImageView.class);
    target.vehicleStateBt = Utils.findRequiredViewAsType(source, R.id.vehicle_state, "field 'vehicleStateBt'", ImageView.class);
    target.findVehicle = Utils.findRequiredViewAsType(source, R.id.find_vehicle, "field 'findVehicle'", LinearLayout.class);
    target.openBle = Utils.findRequiredViewAsType(source, R.id.open_ble, "field 'openBle'", ImageView.class);
    target.deviseLayout = Utils.findRequiredViewAsType(source, R.id.devise_layout, "field 'deviseLayout'", LinearLayout.class);
    target.lockImg = Utils.findRequiredViewAsType(source, R.id.lock_img, "field 'lockImg'", ImageView.class);
    target.homeMap = Utils.findRequiredViewAsType(source, R.id.home_map, "field 'homeMap'", LinearLayout.class);
    target.vehicle_state_tx = Utils.findRequiredViewAsType(source, R.id.vehilce_now_state_tx, "field 'vehicle_state_tx'", TextView.class);
    target.satelliteNum = Utils.findRequiredViewAsType(source, R.id.satellite_num, "field 'satelliteNum'", TextView.class);
    target.vehicleStateBg = Utils.findRequiredViewAsType(source, R.id.vehicle_state_bg, "field 'vehicleStateBg'", RelativeLayout.class);
    target.checkBtnBg = Utils.findRequiredViewAsType(source, R.id.checkbtn_bg, "field 'checkBtnBg'", RelativeLayout.class);
    target.homeBg = Utils.findRequiredViewAsType(source, R.id.home_bg, "field 'homeBg'", RelativeLayout.class);
    target.findBg = Utils.findRequiredViewAsType(source, R.id.find_bg, "field 'findBg'", RelativeLayout.class);
    target.lockBg = Utils.findRequiredViewAsType(source, R.id.lock_bg, "field 'lockBg'", RelativeLayout.class);
    target.vehicleRedBg = Utils.findRequiredViewAsType(source, R.id.vehicle_red_bg, "field 'vehicleRedBg'", ImageView.class);
    target.findRotation = Utils.findRequiredViewAsType(source, R.id.find_rotation, "field 'findRotation'", ImageView.class);
    target.homeRotation = Utils.findRequiredViewAsType(source, R.id.home_rotation, "field 'homeRotation'", ImageView.class);
    target.checkRotation = Utils.findRequiredViewAsType(source, R.id.check_rotation, "field 'checkRotation'", ImageView.class);
    target.homeMsg = Utils.findRequiredViewAsType(source, R.id.home_msg, "field 'homeMsg'", ImageView.class);
    target.lockRootation = Utils.findRequiredViewAsType(source, R.id.lock_rotation, "field 'lockRootation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the fragment's references to the views of this layout.
    target.pointView = null;
    target.checkBtn = null;
    target.scanImg = null;
    target.vehicleStateBt = null;
    target.findVehicle = null;
    target.openBle = null;
    target.deviseLayout = null;
    target.lockImg = null;
    target.homeMap = null;
    target.vehicle_state_tx = null;
    target.satelliteNum = null;
    target.vehicleStateBg = null;
    target.checkBtnBg = null;
    target.homeBg = null;
    target.findBg = null;
    target.lockBg = null;
    target.vehicleRedBg = null;
    target.findRotation = null;
    target.homeRotation = null;
    target.checkRotation = null;
    target.homeMsg = null;
    target.lockRootation = null;

    // Nulling target makes the check above throw on any later call.
    this.target = null;
  }
}
