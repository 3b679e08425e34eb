/*
 * Connects MapActivity's view fields to the views of its inflated layout and releases them again.
 * The constructor looks up each view by id in source and stores it in the matching field of
 * target. The unbind method nulls those same fields and forgets target, so it must come after the
 * constructor and may run only once.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mirelix.yadeatj_andriod.NewTextView;
import com.mirelix.yadeatj_andriod.R;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MapActivity_ViewBinding(T target, View source) {
        // target is kept so unbind can reach the same object; it is also the marker that the
        // bindings are live.
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is of a
        // different class; the quoted field name goes into that error message.
        target.mapViwe = Utils.findRequiredViewAsType(source, R.id.map_view,
                "field 'mapViwe'", MapView.class);
        target.weixiuLocation = Utils.findRequiredViewAsType(source, R.id.weixiu_location,
                "field 'weixiuLocation'", ImageView.class);
        target.storeMsgLoyout = Utils.findRequiredViewAsType(source, R.id.store_msg,
                "field 'storeMsgLoyout'", LinearLayout.class);
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout,
                "field 'backLayout'", LinearLayout.class);
        target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo,
                "field 'headLogo'", ImageView.class);
        target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx,
                "field 'headTx'", TextView.class);
        target.driverLocation = Utils.findRequiredViewAsType(source, R.id.driver_location,
                "field 'driverLocation'", ImageView.class);
        target.storePhone = Utils.findRequiredViewAsType(source, R.id.store_phone,
                "field 'storePhone'", NewTextView.class);
        target.storeAddress = Utils.findRequiredViewAsType(source, R.id.store_address,
                "field 'storeAddress'", NewTextView.class);
        target.storeName = Utils.findRequiredViewAsType(source, R.id.store_name,
                "field 'storeName'", NewTextView.class);
        target.toDao = Utils.findRequiredViewAsType(source, R.id.to_daohang,
                "field 'toDao'", LinearLayout.class);

        // The last three bindings follow the same rule as the ones above: each id must exist in
        // the layout with the stated class, or construction fails.
        target.callStore = Utils.findRequiredViewAsType(source,R.id.call_store,"field 'callStore'", LinearLayout.class);
        target.vehicleLocarion = Utils.findRequiredViewAsType(source,R.id.vehicle_location,"field 'vehicleLocarion'", ImageView.class);
        target.controlLayout = Utils.findRequiredViewAsType(source,R.id.controd_layout,"field 'controlLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is cleared here, so the activity keeps no view
        // references after unbinding; a field added to the constructor needs a matching line here.
        target.mapViwe = null;
        target.weixiuLocation = null;
        target.storeMsgLoyout = null;
        target.backLayout = null;
        target.headLogo = null;
        target.headTx = null;
        target.driverLocation = null;
        target.storePhone = null;
        target.storeAddress = null;
        target.storeName = null;
        target.toDao = null;
        target.callStore = null;

        target.vehicleLocarion = null;
        target.controlLayout = null;


        // Clearing target last makes any later unbind call fail at the check above.
        this.target = null;
    }
}
