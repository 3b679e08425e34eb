/*
 * Connects AllDataActivity's annotated view fields to the views in a given root by resource id,
 * and clears them again on unbind. The constructor must run once before unbind; after unbind the
 * target reference is dropped, so a second unbind throws.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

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

import lecho.lib.hellocharts.view.LineChartView;

public class AllDataActivity_ViewBinding<T extends AllDataActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AllDataActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type makes the lookup fail,
        // with the field name in the message.
        target.socChat = Utils.findRequiredViewAsType(source, R.id.power_chat, "field 'socChat'", LineChartView.class);
        target.mileChat = Utils.findRequiredViewAsType(source, R.id.mile_chat, "field 'mileChat'", LineChartView.class);
        target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
        target.speedChat = Utils.findRequiredViewAsType(source, R.id.speed_chat, "field 'speedChat'", LineChartView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'back'", LinearLayout.class);
        target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
        target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'shareImg'", ImageView.class);
        target.nowTime = Utils.findRequiredViewAsType(source, R.id.now_time, "field 'nowTime'", TextView.class);
        target.addDataWeb = Utils.findRequiredViewAsType(source, R.id.all_data_web, "field 'addDataWeb'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means the bindings were already cleared, which is reported as an
        // IllegalStateException.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {

            // Nulls every bound field so the activity no longer holds its views after unbinding.
            target.socChat = null;
            target.mileChat = null;
            target.headTx = null;
            target.speedChat = null;
            target.back = null;
            target.headLogo = null;
            target.shareImg = null;
            target.nowTime = null;
            target.addDataWeb = null;

            this.target = null;
        }
    }
}
