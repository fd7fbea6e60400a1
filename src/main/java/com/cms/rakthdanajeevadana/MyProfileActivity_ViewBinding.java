/*
 * Wires MyProfileActivity's profile form widgets to its fields by view id and clears them again.
 * Construction finds each required view under a source view, casts it to the field's type and
 * assigns it to the target. unbind drops the target reference and nulls every field, and it may
 * run only once per binding. The activity must already have its content view set before binding,
 * because the lookups search the decor view.
 */
package com.cms.rakthdanajeevadana;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind so a second call can be detected.
   */
  private MyProfileActivity target;

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    // Uses the window's decor view as the root for every lookup, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type. The quoted field
    // name is used in that error message.
    target._etUsername = Utils.findRequiredViewAsType(source, R.id.input_username, "field '_etUsername'", EditText.class);
    target._etFirstName = Utils.findRequiredViewAsType(source, R.id.input_firstname, "field '_etFirstName'", EditText.class);
    target._etLastName = Utils.findRequiredViewAsType(source, R.id.input_lastname, "field '_etLastName'", EditText.class);
    target._rdgGender = Utils.findRequiredViewAsType(source, R.id.rdg_gender, "field '_rdgGender'", RadioGroup.class);
    target._tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field '_tvGender'", TextView.class);
    target._rdMale = Utils.findRequiredViewAsType(source, R.id.rd_male, "field '_rdMale'", RadioButton.class);
    target._rdFemale = Utils.findRequiredViewAsType(source, R.id.rd_female, "field '_rdFemale'", RadioButton.class);
    target._rdOthers = Utils.findRequiredViewAsType(source, R.id.rd_others, "field '_rdOthers'", RadioButton.class);
    target._spBloodGroup = Utils.findRequiredViewAsType(source, R.id.sp_bloodgroup, "field '_spBloodGroup'", Spinner.class);
    target._etDOB = Utils.findRequiredViewAsType(source, R.id.input_dob, "field '_etDOB'", EditText.class);
    target._etWeight = Utils.findRequiredViewAsType(source, R.id.input_weight, "field '_etWeight'", EditText.class);
    target._etLastDonatedDate = Utils.findRequiredViewAsType(source, R.id.input_lastdonateddate, "field '_etLastDonatedDate'", EditText.class);
    target._etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.input_phonenumber, "field '_etPhoneNumber'", EditText.class);
    target._etCity = Utils.findRequiredViewAsType(source, R.id.input_city, "field '_etCity'", EditText.class);
    target._etEmailId = Utils.findRequiredViewAsType(source, R.id.input_emailid, "field '_etEmailId'", EditText.class);
    target._etAddress = Utils.findRequiredViewAsType(source, R.id.input_address, "field '_etAddress'", EditText.class);
    // The edit action row and its cancel and update buttons are bound like the input fields, as
    // required views of fixed types.
    target._llMyProfileEditActions = Utils.findRequiredViewAsType(source, R.id.ll_myprofileeditaction, "field '_llMyProfileEditActions'", LinearLayout.class);
    target._btnCancelUser = Utils.findRequiredViewAsType(source, R.id.btn_cancelUser, "field '_btnCancelUser'", Button.class);
    target._btnUpdateUser = Utils.findRequiredViewAsType(source, R.id.btn_updateUser, "field '_btnUpdateUser'", Button.class);
    target._ibtnLocation = Utils.findRequiredViewAsType(source, R.id.ibtn_location, "field '_ibtnLocation'", ImageButton.class);
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyProfileActivity target = this.target;
    // A second unbind on the same binding throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields so this binding no longer holds the
    // activity.
    this.target = null;

    target._etUsername = null;
    target._etFirstName = null;
    target._etLastName = null;
    target._rdgGender = null;
    target._tvGender = null;
    target._rdMale = null;
    target._rdFemale = null;
    target._rdOthers = null;
    target._spBloodGroup = null;
    target._etDOB = null;
    target._etWeight = null;
    target._etLastDonatedDate = null;
    target._etPhoneNumber = null;
    target._etCity = null;
    target._etEmailId = null;
    target._etAddress = null;
    target._llMyProfileEditActions = null;
    target._btnCancelUser = null;
    target._btnUpdateUser = null;
    target._ibtnLocation = null;
  }
}
