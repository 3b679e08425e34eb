/*
 * Fills the view fields of a PersonFragment from its inflated layout, and clears them again later.
 * The constructor looks up each required view by id in source, checks its type and assigns it to
 * the matching field of target. unbind sets the same sixteen fields to null and then drops target.
 * Calls must come in order: construct once the layout exists, then call unbind once when the views
 * go away, because a second unbind throws.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonFragment_ViewBinding<T extends PersonFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is null after unbind, which is how a repeated unbind
   * is caught.
   */
  protected T target;

  /**
   * Each lookup fails at once, with an error naming the quoted field, if the id is missing from
   * source or the view has another type. A layout that lacks one of these ids therefore fails here
   * instead of leaving a null field to break later.
   */
  @UiThread
  public PersonFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.logOut = Utils.findRequiredViewAsType(source, R.id.logOut, "field 'logOut'", Button.class);
    target.fenceLayout = Utils.findRequiredViewAsType(source, R.id.fencelayout, "field 'fenceLayout'", RelativeLayout.class);
    target.vehicleList = Utils.findRequiredViewAsType(source, R.id.vehicle_list, "field 'vehicleList'", RelativeLayout.class);
    target.personInfo = Utils.findRequiredViewAsType(source, R.id.person_info, "field 'personInfo'", RelativeLayout.class);
    target.personIcon = Utils.findRequiredViewAsType(source, R.id.person_icon, "field 'personIcon'", CircleImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.vehicleNum = Utils.findRequiredViewAsType(source, R.id.vehicle_num, "field 'vehicleNum'", TextView.class);
    target.personPhone = Utils.findRequiredViewAsType(source, R.id.person_phone, "field 'personPhone'", TextView.class);
    target.allData = Utils.findRequiredViewAsType(source, R.id.alldata, "field 'allData'", RelativeLayout.class);
    target.notific_Msg = Utils.findRequiredViewAsType(source, R.id.notific_msg, "field 'notific_Msg'", RelativeLayout.class);
    target.otherService = Utils.findRequiredViewAsType(source, R.id.other_serviec, "field 'otherService'", RelativeLayout.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.about_layout, "field 'about'", RelativeLayout.class);
    target.bindNewGps = Utils.findRequiredViewAsType(source, R.id.bind_newgps, "field 'bindNewGps'", RelativeLayout.class);
    target.yadeaLayout = Utils.findRequiredViewAsType(source, R.id.yadea_question_layout, "field 'yadeaLayout'", RelativeLayout.class);
    target.gestureLayout = Utils.findRequiredViewAsType(source, R.id.gesture_layout, "field 'gestureLayout'", RelativeLayout.class);
    target.gestureState = Utils.findRequiredViewAsType(source, R.id.gesturestate, "field 'gestureState'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call it. The fields are nulled so the fragment keeps no
   * references to views of a layout that is gone. target is cleared last, so a second call finds
   * null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logOut = null;
    target.fenceLayout = null;
    target.vehicleList = null;
    target.personInfo = null;
    target.personIcon = null;
    target.nickName = null;
    target.vehicleNum = null;
    target.personPhone = null;
    target.allData = null;
    target.notific_Msg = null;
    target.otherService = null;
    target.about = null;
    target.bindNewGps = null;
    target.yadeaLayout = null;
    target.gestureLayout = null;
    target.gestureState = null;

    this.target = null;
  }
}
