/*
 * Fills the WebView and header fields of a YadeaMainWeb from its layout by id and type, and clears
 * them in unbind, which throws if the binding was already cleared.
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

public class YadeaMainWeb_ViewBinding<T extends YadeaMainWeb> implements Unbinder {
  protected T target;

  /**
   * A missing id, or a view of another type, fails here with an error naming the field.
   */
  @UiThread
  public YadeaMainWeb_ViewBinding(T target, View source) {
    this.target = target;

    target.mainWeb = Utils.findRequiredViewAsType(source, R.id.yadea_mainweb, "field 'mainWeb'", WebView.class);
    target.headLogo = Utils.findRequiredViewAsType(source, R.id.head_logo, "field 'headLogo'", ImageView.class);
    target.headTx = Utils.findRequiredViewAsType(source, R.id.head_tx, "field 'headTx'", TextView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
  }

  /**
   * Subclasses must call this. target is nulled last, so a repeated call is caught.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainWeb = null;
    target.headLogo = null;
    target.headTx = null;
    target.backLayout = null;

    this.target = null;
  }
}
