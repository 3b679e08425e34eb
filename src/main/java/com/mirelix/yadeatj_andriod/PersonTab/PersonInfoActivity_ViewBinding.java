/*
 * Fills the nine view fields of a PersonInfoActivity from its layout, and clears them again later.
 * The constructor finds each id in source, checks its type and assigns the view to target. unbind
 * nulls the same nine fields and then target, so a second unbind throws IllegalStateException.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonInfoActivity_ViewBinding<T extends PersonInfoActivity> implements Unbinder {
  protected T target;

  /**
   * An id missing from source, or one bound to a view of another type, fails here with an error
   * naming the quoted field instead of leaving a null field behind.
   */
  @UiThread
  public PersonInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.head_Tx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'head_Tx'", TextView.class);
    target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    target.personinfoIcon = Utils.findRequiredViewAsType(source, R.id.personinfo_icon, "field 'personinfoIcon'", CircleImageView.class);
    target.personNickName = Utils.findRequiredViewAsType(source, R.id.personinfo_nickname, "field 'personNickName'", EditText.class);
    target.personinfoPhone = Utils.findRequiredViewAsType(source, R.id.personinfo_phone, "field 'personinfoPhone'", EditText.class);
    target.personInfoLayout = Utils.findRequiredViewAsType(source, R.id.personinfo_layout, "field 'personInfoLayout'", LinearLayout.class);
    target.saveMsg = Utils.findRequiredViewAsType(source, R.id.saveData, "field 'saveMsg'", Button.class);
    target.vehiclePlateNumber = Utils.findRequiredViewAsType(source, R.id.vehicle_PlateNumber, "field 'vehiclePlateNumber'", EditText.class);
  }

  /**
   * Subclasses that override unbind must call it. Releasing the views means the activity holds
   * none of them once unbound. Clearing target last marks this binding as spent.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head_Tx = null;
    target.headLogo = null;
    target.backLayout = null;
    target.personinfoIcon = null;
    target.personNickName = null;
    target.personinfoPhone = null;
    target.personInfoLayout = null;
    target.saveMsg = null;
    target.vehiclePlateNumber = null;

    this.target = null;
  }
}
