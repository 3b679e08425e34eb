/*
 * Holds the ButterKnife view bindings for BindVehicleActivity. The constructor looks up each
 * annotated field's view by id inside the given root view and assigns it to the activity. unbind
 * then sets those same fields back to null, dropping the activity's references to the views. Each
 * call is meant to run once, constructor first.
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

public class BindVehicleActivity_ViewBinding<T extends BindVehicleActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BindVehicleActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the message names the field. A layout change that drops one of these ids therefore
        // fails at bind time, not later on first use.
        target.smImg = Utils.findRequiredViewAsType(source, R.id.sn_img, "field 'smImg'", ImageView.class);
        target.bindBtn = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'bindBtn'", Button.class);
        target.vehicleSn = Utils.findRequiredViewAsType(source, R.id.vehicle_sn, "field 'vehicleSn'", EditText.class);
        target.vehicleSnPass = Utils.findRequiredViewAsType(source, R.id.vehicle_sn_pass, "field 'vehicleSnPass'", EditText.class);
        target.bindTx = Utils.findRequiredViewAsType(source, R.id.bind_msg_tx, "field 'bindTx'", TextView.class);
        target.bindMsgLayout = Utils.findRequiredViewAsType(source, R.id.bind_msg_layout, "field 'bindMsgLayout'", LinearLayout.class);
        target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
        target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
        target.bindVehicleKnow = Utils.findRequiredViewAsType(source, R.id.bind_vehicleknow, "field 'bindVehicleKnow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.smImg = null;
        target.bindBtn = null;
        target.vehicleSn = null;
        target.vehicleSnPass = null;
        target.bindTx = null;
        target.bindMsgLayout = null;
        target.headTx = null;
        target.backLayout = null;
        target.headLogo = null;
        target.bindVehicleKnow = null;

        // Clearing target is what lets a repeated unbind be detected.
        this.target = null;
    }
}
