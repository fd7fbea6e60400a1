/*
 * Binds EditBloodRequestActivity's five view fields to the views with the matching ids, and clears
 * them again in unbind. Utils.findRequiredViewAsType fails, naming the field, when a view is
 * missing or has the wrong class.
 */
package com.cms.rakthdanajeevadana;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditBloodRequestActivity_ViewBinding implements Unbinder {
  private EditBloodRequestActivity target;

  @UiThread
  public EditBloodRequestActivity_ViewBinding(EditBloodRequestActivity target) {
    // Without an explicit root, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditBloodRequestActivity_ViewBinding(EditBloodRequestActivity target, View source) {
    this.target = target;

    target._etRecipientName = Utils.findRequiredViewAsType(source, R.id.input_recipientname, "field '_etRecipientName'", EditText.class);
    target._etHospitalName = Utils.findRequiredViewAsType(source, R.id.input_hospitalname, "field '_etHospitalName'", EditText.class);
    target._etHospitalAddress = Utils.findRequiredViewAsType(source, R.id.input_hospitaladdress, "field '_etHospitalAddress'", EditText.class);
    target._btnCancelRequest = Utils.findRequiredViewAsType(source, R.id.btn_cancelrequest, "field '_btnCancelRequest'", Button.class);
    target._btnUpdateRequest = Utils.findRequiredViewAsType(source, R.id.btn_updaterequest, "field '_btnUpdateRequest'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBloodRequestActivity target = this.target;
    // The target is set to null on the first unbind, so a second call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._etRecipientName = null;
    target._etHospitalName = null;
    target._etHospitalAddress = null;
    target._btnCancelRequest = null;
    target._btnUpdateRequest = null;
  }
}
