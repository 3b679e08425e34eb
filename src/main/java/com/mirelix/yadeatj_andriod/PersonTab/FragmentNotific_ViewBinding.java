/*
 * Binds FragmentNotific's list view and empty-state text by resource id. unbind() nulls them and
 * may be called only once.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mirelix.yadeatj_andriod.R;

public class FragmentNotific_ViewBinding<T extends FragmentNotific> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentNotific_ViewBinding(T target, View source) {
    this.target = target;

    target.notificView = Utils.findRequiredViewAsType(source, R.id.notific_view, "field 'notificView'", LRecyclerView.class);
    target.noMsg = Utils.findRequiredViewAsType(source, R.id.no_msg, "field 'noMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared before the fields, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificView = null;
    target.noMsg = null;
  }
}
