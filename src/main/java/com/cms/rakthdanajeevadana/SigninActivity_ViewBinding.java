/*
 * Assigns the sign-in screen's five view fields from the views found by id under a root view. A
 * missing view or a view of the wrong type fails at bind time, and the message names the field.
 * unbind sets the fields back to null.
 */
package com.cms.rakthdanajeevadana;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SigninActivity_ViewBinding implements Unbinder {
  private SigninActivity target;

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target) {
    // With only the activity given, the search starts at its window's decor view, so its layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target, View source) {
    this.target = target;

    target._etUsername = Utils.findRequiredViewAsType(source, R.id.input_username, "field '_etUsername'", EditText.class);
    target._etPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_etPassword'", EditText.class);
    target._btnSignin = Utils.findRequiredViewAsType(source, R.id.btn_signin, "field '_btnSignin'", Button.class);
    target._tvResetPassword = Utils.findRequiredViewAsType(source, R.id.link_resetpassword, "field '_tvResetPassword'", TextView.class);
    target._tvNewAccount = Utils.findRequiredViewAsType(source, R.id.link_newaccount, "field '_tvNewAccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._etUsername = null;
    target._etPassword = null;
    target._btnSignin = null;
    target._tvResetPassword = null;
    target._tvNewAccount = null;
  }
}
