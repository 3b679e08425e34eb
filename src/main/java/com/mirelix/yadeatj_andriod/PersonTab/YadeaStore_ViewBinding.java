/*
 * Butter Knife view binding for YadeaStore. The constructor looks up four views in source by id
 * and assigns them to the target's fields, and unbind clears them again.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, and names the
 * field in its message.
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

public class YadeaStore_ViewBinding<T extends YadeaStore> implements Unbinder {
  protected T target;

  @UiThread
  public YadeaStore_ViewBinding(T target, View source) {
    this.target = target;

    target.yadeaStore = Utils.findRequiredViewAsType(source, R.id.yadea_store, "field 'yadeaStore'", WebView.class);
    target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
    target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.yadeaStore = null;
    target.headLogo = null;
    target.headTx = null;
    target.backLayout = null;

    this.target = null;
  }
}
