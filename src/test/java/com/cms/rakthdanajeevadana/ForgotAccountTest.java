/*
 * Tests username and password recovery, reached from the sign-in screen's reset link. open() moves
 * to the recovery screen, picks a recovery type (which reveals the e-mail field), types the
 * address and presses the first action. The tests then follow the toasts and field errors that
 * come back. The password test reads the OTP from text printed to System.out while the request
 * runs, then goes through wrong code, right code, mismatched confirmation and a working sign-in
 * with the new password.
 */
package com.cms.rakthdanajeevadana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotAccountTest extends AppTestBase {

    private ForgotUsernamePasswordActivity open(int type, String email) {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        signin.findViewById(R.id.link_resetpassword).performClick();
        ForgotUsernamePasswordActivity activity = next(signin, ForgotUsernamePasswordActivity.class);
        // The e-mail field stays hidden until a recovery type is chosen on the spinner.
        assertEquals(View.GONE, activity.findViewById(R.id.input_emailid).getVisibility());
        ((Spinner) activity.findViewById(R.id.sp_forgotaccounttype)).setSelection(type);
        await(() -> activity.findViewById(R.id.input_emailid).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.input_emailid)).setText(email);
        activity.findViewById(R.id.btn_forgotaction1).performClick();
        return activity;
    }

    @Test
    public void forgotUsernameIsMailed() {
        // Type 1 asks for the username, which the server mails to the given address.
        ForgotUsernamePasswordActivity activity = open(1, "asha@example.com");
        awaitToast("Your username has been sent to asha@example.com");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetPasswordWithTheMailedOtp() {
        PrintStream out = System.out;
        ByteArrayOutputStream mails = new ByteArrayOutputStream();
        // Standard output is captured so the mailed text, which contains the OTP, can be searched
        // afterwards.
        System.setOut(new PrintStream(mails, true));
        ForgotUsernamePasswordActivity activity;
        try {
            activity = open(2, "asha@example.com");
            awaitToast("An OTP has been sent to asha@example.com");
        } finally {
            // Restored in finally so a failing wait doesn't leave standard output redirected for
            // later tests.
            System.setOut(out);
        }
        // The OTP is the six digits following "password is" in the captured text.
        Matcher otp = Pattern.compile("password is (\\d{6})").matcher(mails.toString());
        assertTrue(otp.find());

        ((EditText) activity.findViewById(R.id.input_otp)).setText("000000".equals(otp.group(1)) ? "111111" : "000000");
        activity.findViewById(R.id.btn_forgotaction2).performClick();
        awaitToast("Incorrect OTP");
        // A wrong OTP keeps the new-password fields hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.input_newpassword).getVisibility());

        ((EditText) activity.findViewById(R.id.input_otp)).setText(otp.group(1));
        activity.findViewById(R.id.btn_forgotaction2).performClick();
        ((EditText) activity.findViewById(R.id.input_newpassword)).setText("fresh12345");
        ((EditText) activity.findViewById(R.id.input_confirmpassword)).setText("fresh1234");
        activity.findViewById(R.id.btn_forgotactionupdate).performClick();
        assertEquals("new passwords do not match",
                ((EditText) activity.findViewById(R.id.input_confirmpassword)).getError().toString());

        ((EditText) activity.findViewById(R.id.input_confirmpassword)).setText("fresh12345");
        activity.findViewById(R.id.btn_forgotactionupdate).performClick();
        awaitToast("Password reset, please sign in");
        assertTrue(activity.isFinishing());

        SigninActivity signin = signIn("asha", "fresh12345");
        // Sign-in finishes its activity only when the server accepts the new password.
        await(signin::isFinishing);
    }

    @Test
    public void unknownOrInvalidEmailIsRefused() {
        ForgotUsernamePasswordActivity activity = open(1, "not-an-email");
        // A malformed address fails at the field with no request sent. The well-formed unknown
        // address below is refused by the server, and the screen stays open.
        assertEquals("Enter a valid email address",
                ((EditText) activity.findViewById(R.id.input_emailid)).getError().toString());
        ((EditText) activity.findViewById(R.id.input_emailid)).setText("nobody@example.com");
        activity.findViewById(R.id.btn_forgotaction1).performClick();
        awaitToast("No account with the e-mail id nobody@example.com");
        assertFalse(activity.isFinishing());
    }
}
