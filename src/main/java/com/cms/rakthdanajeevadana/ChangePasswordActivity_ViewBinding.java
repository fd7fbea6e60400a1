/*
 * Connects the activity's annotated fields to views in its layout and later clears them. Each
 * lookup fails if the id is missing or the view has the wrong type. unbind may run only once per
 * binding.
 */
package com.cms.rakthdanajeevadana;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Searches the whole window, so setContentView must already have run, as onCreate does before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target._etPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_etPassword'", EditText.class);
    target._etNewPassword = Utils.findRequiredViewAsType(source, R.id.input_newpassword, "field '_etNewPassword'", EditText.class);
    target._etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.input_confirmpassword, "field '_etConfirmPassword'", EditText.class);
    target._btnCancelUser = Utils.findRequiredViewAsType(source, R.id.btn_cancelUser, "field '_btnCancelUser'", Button.class);
    target._btnUpdateUser = Utils.findRequiredViewAsType(source, R.id.btn_updateUser, "field '_btnUpdateUser'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._etPassword = null;
    target._etNewPassword = null;
    target._etConfirmPassword = null;
    target._btnCancelUser = null;
    target._btnUpdateUser = null;
  }
}
