/*
 * Assigns each annotated view field of the activity by looking up its id under a root view and
 * checking its type, and clears them all again in unbind. The one-argument constructor uses the
 * window's decor view as the root. The text label passed with each lookup names the field, for use
 * in the library's error message when a view is absent or of another type.
 */
package com.cms.rakthdanajeevadana;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreateBloodRequestActivity_ViewBinding implements Unbinder {
  private CreateBloodRequestActivity target;

  @UiThread
  public CreateBloodRequestActivity_ViewBinding(CreateBloodRequestActivity target) {
    // The decor view contains the whole content layout, so every id set by setContentView can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateBloodRequestActivity_ViewBinding(CreateBloodRequestActivity target, View source) {
    this.target = target;

    target._etRecipientName = Utils.findRequiredViewAsType(source, R.id.input_recipientname, "field '_etRecipientName'", EditText.class);
    target._etBloodGroup = Utils.findRequiredViewAsType(source, R.id.input_bloodgroup, "field '_etBloodGroup'", EditText.class);
    target._etBloodRequiredDate = Utils.findRequiredViewAsType(source, R.id.input_bloodrequireddate, "field '_etBloodRequiredDate'", EditText.class);
    target._spBloodQuantity = Utils.findRequiredViewAsType(source, R.id.sp_bloodquantity, "field '_spBloodQuantity'", Spinner.class);
    target._etCity = Utils.findRequiredViewAsType(source, R.id.input_city, "field '_etCity'", EditText.class);
    target._etHospitalName = Utils.findRequiredViewAsType(source, R.id.input_hospitalname, "field '_etHospitalName'", EditText.class);
    target._etHospitalAddress = Utils.findRequiredViewAsType(source, R.id.input_hospitaladdress, "field '_etHospitalAddress'", EditText.class);
    target._btnCreateNewRequest = Utils.findRequiredViewAsType(source, R.id.btn_createnewrequest, "field '_btnCreateNewRequest'", Button.class);
    target._btnCancelNewRequest = Utils.findRequiredViewAsType(source, R.id.btn_cancelnewrequest, "field '_btnCancelNewRequest'", Button.class);
    target._ibtnLocation = Utils.findRequiredViewAsType(source, R.id.ibtn_location, "field '_ibtnLocation'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared first, so a second unbind throws instead of nulling the
    // fields twice.
    CreateBloodRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null drops the references to the views.
    target._etRecipientName = null;
    target._etBloodGroup = null;
    target._etBloodRequiredDate = null;
    target._spBloodQuantity = null;
    target._etCity = null;
    target._etHospitalName = null;
    target._etHospitalAddress = null;
    target._btnCreateNewRequest = null;
    target._btnCancelNewRequest = null;
    target._ibtnLocation = null;
  }
}
