/*
 * Connects AboutActivity's header, version label and clickable rows to the views in its layout,
 * and releases them on unbind. The constructor looks up each field by id in source. Because
 * initData sets listeners on these fields, binding must finish first. unbind nulls the same nine
 * fields and clears target, and it may be called only once.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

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

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AboutActivity_ViewBinding(T target, View source) {
        // target is stored so unbind can clear the same activity's fields later.
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing or the view is not of
        // the given class.
        target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo,
                "field 'headLogo'", ImageView.class);
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout,
                "field 'backLayout'", LinearLayout.class);
        target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx,
                "field 'headTx'", TextView.class);
        target.versionTx = Utils.findRequiredViewAsType(source, R.id.version_txt,
                "field 'versionTx'", TextView.class);
        target.upDataApp = Utils.findRequiredViewAsType(source, R.id.updataapp,
                "field 'upDataApp'", RelativeLayout.class);
        target.yadeaWeb = Utils.findRequiredViewAsType(source, R.id.yade_web,
                "field 'yadeaWeb'", RelativeLayout.class);

        target.kefuNumber = Utils.findRequiredViewAsType(source, R.id.kefu_number,
                "field 'kefuNumber'", RelativeLayout.class);

        target.userVehicle = Utils.findRequiredViewAsType(source, R.id.use_vehicle,
                "field 'userVehicle'", RelativeLayout.class);
        // sirenMsg binds like the others, so a layout without siren_msg fails construction.
        target.sirenMsg = Utils.findRequiredViewAsType(source, R.id.siren_msg,"field 'sirenMsg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws because the first one left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // These lines mirror the constructor, so a binding added there needs a matching null here.
        target.headLogo = null;
        target.backLayout = null;
        target.headTx = null;
        target.versionTx = null;
        target.upDataApp = null;
        target.yadeaWeb = null;
        target.kefuNumber = null;
        target.userVehicle = null;
        target.sirenMsg = null;


        // Clearing target last both drops the activity reference and arms the check above.
        this.target = null;
    }
}
