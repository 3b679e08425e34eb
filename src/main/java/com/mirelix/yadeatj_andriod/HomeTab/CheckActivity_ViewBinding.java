/*
 * Fills CheckActivity's view fields from a view tree and later empties them. The constructor looks
 * up each field in source by resource id and expected type, so all eighteen views must exist in
 * that layout. unbind then nulls the same fields and drops target, and it may run only once.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.mirelix.yadeatj_andriod.R;
import com.wx.wheelview.widget.WheelView;

/**
 * The type parameter lets a subclass of CheckActivity be bound with the same code. The object
 * stays held in target from construction until unbind.
 */
public class CheckActivity_ViewBinding<T extends CheckActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckActivity_ViewBinding(T target, View source) {
    // Saved so that unbind can later clear the fields of this same object.
    this.target = target;

    // Each lookup throws an exception if the id is absent from source or the view found is of
    // another class. The quoted field description appears in that exception's message.
    target.checkIndex = Utils.findRequiredViewAsType(source, R.id.check_index, "field 'checkIndex'", ImageView.class);
    target.bTn = Utils.findRequiredViewAsType(source, R.id.button, "field 'bTn'", Button.class);
    target.checkList = Utils.findRequiredViewAsType(source, R.id.checklist, "field 'checkList'", WheelView.class);
    target.head_logo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'head_logo'", ImageView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
    target.repireStore = Utils.findRequiredViewAsType(source, R.id.repire_store, "field 'repireStore'", Button.class);
    target.dianJiImg = Utils.findRequiredViewAsType(source, R.id.dianji_img, "field 'dianJiImg'", ImageView.class);
    target.zhuanbaImg = Utils.findRequiredViewAsType(source, R.id.zhuanba_img, "field 'zhuanbaImg'", ImageView.class);
    target.shacheImg = Utils.findRequiredViewAsType(source, R.id.shache_img, "field 'shacheImg'", ImageView.class);
    target.zongheImg = Utils.findRequiredViewAsType(source, R.id.zonghe_img, "field 'zongheImg'", ImageView.class);
    target.checkTx = Utils.findRequiredViewAsType(source, R.id.check_index_tx, "field 'checkTx'", TextView.class);
    // Five progress circles from the MagicProgressCircle widget are bound here, each by its own
    // id, with the same required-and-typed lookup as the image and text views.
    target.electricProgress = Utils.findRequiredViewAsType(source, R.id.check_electric, "field 'electricProgress'", MagicProgressCircle.class);
    target.changePrigress = Utils.findRequiredViewAsType(source, R.id.check_change, "field 'changePrigress'", MagicProgressCircle.class);
    target.brakeProgress = Utils.findRequiredViewAsType(source, R.id.check_brake, "field 'brakeProgress'", MagicProgressCircle.class);
    target.firstBars = Utils.findRequiredViewAsType(source, R.id.firstBar, "field 'firstBars'", MagicProgressCircle.class);
    target.complexProgress = Utils.findRequiredViewAsType(source, R.id.check_complex, "field 'complexProgress'", MagicProgressCircle.class);
    target.check_img = Utils.findRequiredViewAsType(source, R.id.check_vehicle_bg, "field 'check_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, or a call after target was cleared, throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkIndex = null;
    target.bTn = null;
    target.checkList = null;
    target.head_logo = null;
    target.backLayout = null;
    target.headTx = null;
    target.repireStore = null;
    target.dianJiImg = null;
    target.zhuanbaImg = null;
    target.shacheImg = null;
    target.zongheImg = null;
    target.checkTx = null;
    target.electricProgress = null;
    target.changePrigress = null;
    target.brakeProgress = null;
    target.firstBars = null;
    target.complexProgress = null;
    target.check_img = null;

    // Dropping target lets the fields' views be released. It also makes the null check above throw
    // on any later unbind.
    this.target = null;
  }
}
