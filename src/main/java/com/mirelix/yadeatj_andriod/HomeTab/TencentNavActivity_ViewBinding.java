/*
 * Connects TencentNavActivity's WebView and header fields to the views in its layout, then
 * releases them. The constructor fills the four fields from source by id, and unbind nulls them
 * and drops target; unbind may run only once after construction.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

public class TencentNavActivity_ViewBinding<T extends TencentNavActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TencentNavActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another class.
        target.yadeaStore = Utils.findRequiredViewAsType(source, R.id.yadea_store,
                "field 'yadeaStore'", WebView.class);
        target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo,
                "field 'headLogo'", ImageView.class);
        target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx,
                "field 'headTx'", TextView.class);
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout,
                "field 'backLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind fails here because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.yadeaStore = null;
        target.headLogo = null;
        target.headTx = null;
        target.backLayout = null;


        // Clearing target last is what makes the check above catch a second call.
        this.target = null;
    }
}
