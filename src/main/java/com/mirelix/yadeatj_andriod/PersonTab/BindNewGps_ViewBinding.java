/*
 * Binds BindNewGps to its layout. The constructor looks up each required view by id, stores it in
 * the activity's fields, and attaches debounced click listeners that call onClickScanGps and
 * onClickToFix. The two clickable views are also kept here so unbind can detach their listeners
 * before clearing every field. After that, a second unbind is refused.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

public class BindNewGps_ViewBinding<T extends BindNewGps> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener set in the constructor.
   */
  private View scanGpsView;

  private View toFixButton;

  @UiThread
  public BindNewGps_ViewBinding(final T target, View source) {
      this.target = target;

    target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
    target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.vehicleNumTxt = Utils.findRequiredViewAsType(source, R.id.vehicle_num_edt, "field 'vehicleNumTxt'", TextView.class);
    target.gpsidNewTxt = Utils.findRequiredViewAsType(source, R.id.gpsid_newtxt, "field 'gpsidNewTxt'", TextView.class);
    target.iccidNewTxt = Utils.findRequiredViewAsType(source, R.id.iccid_newtxt, "field 'iccidNewTxt'", TextView.class);
    View view;
    // The scan image is looked up once and serves both as a field and as the click source; the
    // description names both uses for the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.scan_gps_img, "field 'scanGpsImg' and method 'onClickScanGps'");
    target.scanGpsImg = Utils.castView(view, R.id.scan_gps_img, "field 'scanGpsImg'", ImageView.class);
    scanGpsView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a rapid
    // double tap does not call onClickScanGps twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScanGps();
      }
    });
    target.gpsIdTochangeNewTxt = Utils.findRequiredViewAsType(source, R.id.gpsid_tochange_newtxt, "field 'gpsIdTochangeNewTxt'", TextView.class);
    target.iccIdTochangNewTxt = Utils.findRequiredViewAsType(source, R.id.iccid_tochange_newtxt, "field 'iccIdTochangNewTxt'", TextView.class);
    target.compareResultTxt = Utils.findRequiredViewAsType(source, R.id.compare_result_txt, "field 'compareResultTxt'", TextView.class);
    // The fix button has no field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.to_fix_btn, "method 'onClickToFix'");
    toFixButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToFix();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headLogo = null;
    target.headTx = null;
    target.backLayout = null;
    target.vehicleNumTxt = null;
    target.gpsidNewTxt = null;
    target.iccidNewTxt = null;
    target.scanGpsImg = null;
    target.gpsIdTochangeNewTxt = null;
    target.iccIdTochangNewTxt = null;
    target.compareResultTxt = null;

    scanGpsView.setOnClickListener(null);
    scanGpsView = null;
    toFixButton.setOnClickListener(null);
    toFixButton = null;

    this.target = null;
  }
}
