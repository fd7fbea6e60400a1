/*
 * Fills the activity's eight view fields by looking up each required view by id and type under a
 * root view, the window's decor view by default, and unbind clears them again. A missing view or
 * one of the wrong type fails the lookup, and the quoted field name appears in the error.
 */
package com.cms.rakthdanajeevadana;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgotUsernamePasswordActivity_ViewBinding implements Unbinder {
  private ForgotUsernamePasswordActivity target;

  @UiThread
  public ForgotUsernamePasswordActivity_ViewBinding(ForgotUsernamePasswordActivity target) {
    // Uses the activity's decor view as the root, so the lookup covers its whole content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotUsernamePasswordActivity_ViewBinding(ForgotUsernamePasswordActivity target,
      View source) {
    this.target = target;

    target._spForgottenAccountType = Utils.findRequiredViewAsType(source, R.id.sp_forgotaccounttype, "field '_spForgottenAccountType'", Spinner.class);
    target._etEmailId = Utils.findRequiredViewAsType(source, R.id.input_emailid, "field '_etEmailId'", EditText.class);
    target._btnForgotAction1 = Utils.findRequiredViewAsType(source, R.id.btn_forgotaction1, "field '_btnForgotAction1'", Button.class);
    target._etOTP = Utils.findRequiredViewAsType(source, R.id.input_otp, "field '_etOTP'", EditText.class);
    target._btnForgotAction2 = Utils.findRequiredViewAsType(source, R.id.btn_forgotaction2, "field '_btnForgotAction2'", Button.class);
    target._etNewPassword = Utils.findRequiredViewAsType(source, R.id.input_newpassword, "field '_etNewPassword'", EditText.class);
    target._etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.input_confirmpassword, "field '_etConfirmPassword'", EditText.class);
    target._btnForgotActionUpdate = Utils.findRequiredViewAsType(source, R.id.btn_forgotactionupdate, "field '_btnForgotActionUpdate'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotUsernamePasswordActivity target = this.target;
    // unbind may run only once: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbinding is done.
    target._spForgottenAccountType = null;
    target._etEmailId = null;
    target._btnForgotAction1 = null;
    target._etOTP = null;
    target._btnForgotAction2 = null;
    target._etNewPassword = null;
    target._etConfirmPassword = null;
    target._btnForgotActionUpdate = null;
  }
}
