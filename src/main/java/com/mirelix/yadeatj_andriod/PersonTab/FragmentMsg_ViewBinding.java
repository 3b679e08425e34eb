/*
 * Binds FragmentMsg's list view and empty-state text into its fields by resource id. unbind()
 * clears them and throws if it is called a second time.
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

public class FragmentMsg_ViewBinding<T extends FragmentMsg> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMsg_ViewBinding(T target, View source) {
    this.target = target;

    target.allMsgView = Utils.findRequiredViewAsType(source, R.id.allmsg_view, "field 'allMsgView'", LRecyclerView.class);
    target.emptyMsg = Utils.findRequiredViewAsType(source, R.id.no_allmsg, "field 'emptyMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled before the fields, so a repeated unbind() reaches this check and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allMsgView = null;
    target.emptyMsg = null;
  }
}
