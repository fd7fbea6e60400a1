/*
 * Covers the signed-in member's profile screen. It checks read-only viewing, editing and saving
 * (including surviving a pause and resume), field validation, password change through
 * ChangePasswordActivity, and the member event history with its clear-all. Each test drives
 * widgets and menu items through Robolectric and waits on toasts for the server round trips. It
 * then reopens screens or signs in again to check what was kept.
 */
package com.cms.rakthdanajeevadana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {

    /**
     * findViewById's generic return type is inferred from this method's EditText return, so an id
     * that names some other widget fails with a ClassCastException at the call.
     */
    private static EditText field(MyProfileActivity profile, int id) {
        return profile.findViewById(id);
    }

    @Test
    public void profileIsShownThenEditedAndSaved() {
        MyProfileActivity profile = openProfile();
        // Before edit mode the profile is read-only: the stored values are shown, the fields are
        // disabled and the action row is hidden.
        assertTrue(((RadioButton) profile.findViewById(R.id.rd_female)).isChecked());
        assertEquals("O +", ((Spinner) profile.findViewById(R.id.sp_bloodgroup)).getSelectedItem());
        assertFalse(field(profile, R.id.input_city).isEnabled());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_myprofileeditaction).getVisibility());

        // The edit menu item enables the fields.
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        assertTrue(field(profile, R.id.input_city).isEnabled());
        field(profile, R.id.input_city).setText("Mangaluru");
        field(profile, R.id.input_address).setText("Car Street");
        // a location dialog pauses and resumes the screen: the edits stay
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(profile);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        // Resuming may leave a dialog up, so the test waits until the latest one is no longer
        // showing. Only then does it check that the typed city and edit mode survived.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Mangaluru", field(profile, R.id.input_city).getText().toString());
        assertTrue(field(profile, R.id.input_city).isEnabled());
        profile.findViewById(R.id.btn_updateUser).performClick();
        // The success toast followed by finishing shows the update went through.
        awaitToast("asha user updated");
        assertTrue(profile.isFinishing());

        // A second screen instance has to show the saved city and address, which the first
        // instance's views cannot supply.
        MyProfileActivity again = openProfile();
        assertEquals("Mangaluru", field(again, R.id.input_city).getText().toString());
        assertEquals("Car Street", field(again, R.id.input_address).getText().toString());
    }

    @Test
    public void profileChecksItsFields() {
        MyProfileActivity profile = openProfile();
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        // A five-digit phone, an e-mail with no domain and an empty weight each get their own
        // error in one press. The untouched city gets none, and the screen does not finish.
        field(profile, R.id.input_phonenumber).setText("98765");
        field(profile, R.id.input_emailid).setText("asha@");
        field(profile, R.id.input_weight).setText("");
        profile.findViewById(R.id.btn_updateUser).performClick();
        assertEquals("Enter a valid phone number", field(profile, R.id.input_phonenumber).getError().toString());
        assertEquals("Enter a valid email address", field(profile, R.id.input_emailid).getError().toString());
        assertEquals("Enter weight its mandatory", field(profile, R.id.input_weight).getError().toString());
        assertNull(field(profile, R.id.input_city).getError());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void changePasswordThenOnlyTheNewOneSignsIn() {
        MyProfileActivity profile = openProfile();
        shadowOf(profile).clickMenuItem(R.id.action_changepassword);
        ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
        // The check order is exercised in steps. First a mismatched confirmation errors on the
        // confirm field even though the current password is right. Next, with matching new
        // passwords, a wrong current password gets a toast. Only the right current password then
        // succeeds.
        EditText current = change.findViewById(R.id.input_password);
        ((EditText) change.findViewById(R.id.input_newpassword)).setText("newpass123");
        ((EditText) change.findViewById(R.id.input_confirmpassword)).setText("newpass124");
        // The current password is correct here, so the mismatch is the only thing that can fail.
        current.setText("asha12345");
        change.findViewById(R.id.btn_updateUser).performClick();
        assertEquals("new passwords do not match",
                ((EditText) change.findViewById(R.id.input_confirmpassword)).getError().toString());

        ((EditText) change.findViewById(R.id.input_confirmpassword)).setText("newpass123");
        current.setText("notmypass1");
        change.findViewById(R.id.btn_updateUser).performClick();
        awaitToast("Current password is wrong");
        current.setText("asha12345");
        change.findViewById(R.id.btn_updateUser).performClick();
        awaitToast("asha user password changed");
        assertTrue(change.isFinishing());

        // Logging out clears the stored session; otherwise the sign-in screen would skip straight
        // to main, as SigninTest shows.
        new SessionManagement(change).logoutUser();
        SigninActivity old = signIn("asha", "asha12345");
        awaitToast("Invalid username or password");
        // The old password is refused and the sign-in screen stays open, so only the new password
        // works.
        assertFalse(old.isFinishing());
        SigninActivity signin = signIn("asha", "newpass123");
        await(signin::isFinishing);
    }

    @Test
    public void memberHistoryShowsCommentsAndClears() {
        MyProfileActivity profile = openProfile();
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        // Saving without edits still sends an update, which the history lists as "Profile Updated"
        // under the member's full name.
        profile.findViewById(R.id.btn_updateUser).performClick();
        awaitToast("asha user updated");

        shadowOf(profile).clickMenuItem(R.id.action_eventtrace);
        EventTraceActivity history = next(profile, EventTraceActivity.class);
        ListView events = history.findViewById(R.id.lv_eventtrace);
        awaitRows(events, 1);
        View row = events.getAdapter().getView(0, null, events);
        assertEquals("Profile Updated", ((TextView) row.findViewById(R.id.tv_eventname)).getText().toString());
        assertEquals("Asha Rao", ((TextView) row.findViewById(R.id.tv_eventuser)).getText().toString());
        // A tap on the row shows its comment.
        events.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_eventcomment).getVisibility());

        shadowOf(history).clickMenuItem(R.id.action_cleareventtrace);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("All events cleared");
        assertNull(events.getAdapter());
        // A success delivered after the clear, carrying one event, still leaves the adapter null,
        // so a late response cannot bring cleared rows back.
        history.onRequestSuccess("[{\"eventname\":\"Signed In\"}]");
        assertNull(events.getAdapter());
    }
}
