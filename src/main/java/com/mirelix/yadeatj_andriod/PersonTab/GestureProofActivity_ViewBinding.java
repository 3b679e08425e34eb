/*
 * Binds GestureProofActivity's four input and button views and its back text by resource id. It
 * also routes clicks on that back text to onClickBack. unbind() clears the fields, detaches the
 * click listener, and throws if called twice.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.yadeatj_andriod.R;

public class GestureProofActivity_ViewBinding<T extends GestureProofActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind() can remove the listener it set, even after target's fields are nulled.
   */
  private View backClickView;

  /**
   * target is final because the anonymous click listener calls onClickBack on it.
   */
  @UiThread
  public GestureProofActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.proofMsgBtn = Utils.findRequiredViewAsType(source, R.id.proof_msg_btn, "field 'proofMsgBtn'", Button.class);
    target.proofPhone = Utils.findRequiredViewAsType(source, R.id.proof_userphone, "field 'proofPhone'", TextView.class);
    target.proofMsg = Utils.findRequiredViewAsType(source, R.id.proof_msg, "field 'proofMsg'", EditText.class);
    target.proofBt = Utils.findRequiredViewAsType(source, R.id.proof_tx, "field 'proofBt'", Button.class);
    // The view is fetched untyped first because the same view serves both the backTx field and the
    // click listener. castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.back_tx, "field 'backTx' and method 'onClickBack'");
    target.backTx = Utils.castView(view, R.id.back_tx, "field 'backTx'", TextView.class);
    backClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession, so
    // one tap does not finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind() fail at the check above.
    this.target = null;

    target.proofMsgBtn = null;
    target.proofPhone = null;
    target.proofMsg = null;
    target.proofBt = null;
    target.backTx = null;

    // Detaching the listener drops its reference to the old target.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
