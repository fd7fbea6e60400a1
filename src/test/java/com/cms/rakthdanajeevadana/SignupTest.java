/*
 * Covers the sign-up screen reached from the sign-in screen's new-account link. fill opens it,
 * types a complete valid form and presses register, so each test varies only the username, e-mail
 * and confirmation. The tests check account creation followed by a real sign-in, the mismatch
 * error, that an empty form marks every required field, and that a username or e-mail already
 * registered is refused.
 */
package com.cms.rakthdanajeevadana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignupTest extends AppTestBase {

    private SignupActivity openSignup() {
        // Starting from the sign-in screen and following its link means SignupActivity gets the
        // intent the link builds.
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        signin.findViewById(R.id.link_newaccount).performClick();
        return next(signin, SignupActivity.class);
    }

    private static void type(SignupActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private SignupActivity fill(String username, String email, String confirm) {
        SignupActivity activity = openSignup();
        type(activity, R.id.input_firstname, "Nila");
        type(activity, R.id.input_lastname, "Shetty");
        ((RadioButton) activity.findViewById(R.id.rd_female)).setChecked(true);
        ((Spinner) activity.findViewById(R.id.sp_bloodgroup)).setSelection(6);
        type(activity, R.id.input_dob, "05-05-1995");
        type(activity, R.id.input_weight, "58");
        type(activity, R.id.input_phonenumber, "9123456780");
        type(activity, R.id.input_city, "Hubli");
        type(activity, R.id.input_emailid, email);
        type(activity, R.id.input_username, username);
        type(activity, R.id.input_password, "nila12345");
        type(activity, R.id.input_confirmpassword, confirm);
        activity.findViewById(R.id.btn_registerUser).performClick();
        return activity;
    }

    @Test
    public void newMemberSignsUpThenSignsIn() {
        SignupActivity activity = fill("nila", "nila@example.com", "nila12345");
        awaitToast("Account created for nila, please sign in");
        // The new account is proven only by signing in with it and reading the stored blood group
        // and gender from the session.
        await(activity::isFinishing);

        SigninActivity signin = signIn("nila", "nila12345");
        await(signin::isFinishing);
        assertEquals("AB +", SessionManagement.getUserDetails().get(RDJDApp.KEY_BLOODGROUP));
        assertEquals("Female", SessionManagement.getUserDetails().get(RDJDApp.KEY_GENDER));
    }

    @Test
    public void mismatchedConfirmationShowsItsErrorAndSendsNothing() {
        SignupActivity activity = fill("nila", "nila@example.com", "nila99999");
        // Only the confirm field gets the error, since the password itself is valid; no dialog and
        // no toast mean nothing was sent.
        assertEquals("passwords do not match",
                ((EditText) activity.findViewById(R.id.input_confirmpassword)).getError().toString());
        assertNull(((EditText) activity.findViewById(R.id.input_password)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void everyFieldIsCheckedBeforeSending() {
        SignupActivity activity = openSignup();
        activity.findViewById(R.id.btn_registerUser).performClick();
        // Every required field must carry an error after a single press, not just the first one
        // found. The gender error sits on the tv_gender label, which is why each view is cast to
        // TextView. The entry name is the assertion message, so a failure names the field.
        for (int id : new int[]{R.id.input_firstname, R.id.input_lastname, R.id.tv_gender, R.id.input_dob,
                R.id.input_weight, R.id.input_phonenumber, R.id.input_city, R.id.input_emailid, R.id.input_username,
                R.id.input_password}) {
            assertFalse(activity.getResources().getResourceEntryName(id),
                    ((android.widget.TextView) activity.findViewById(id)).getError() == null);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void takenUsernameOrEmailIsRefused() {
        SignupActivity activity = fill("asha", "nila@example.com", "nila12345");
        // The username belongs to the seeded member.
        awaitToast("The username asha is taken");
        assertFalse(activity.isFinishing());
        // The upper-case e-mail is still expected to be refused, with the toast echoing the
        // address as typed, so the comparison must ignore case.
        fill("nila", "ASHA@example.com", "nila12345");
        awaitToast("The e-mail id ASHA@example.com has an account already");
    }
}
