/*
 * Covers the sign-in screen against the test server. A valid sign-in stores the session details
 * and moves on to MainActivity, and a stored session skips the form entirely. Empty or badly sized
 * input is caught locally with no dialog or toast. Wrong credentials or an unreachable server
 * leave the user on the screen with a toast. data() adds one member with no city or address for
 * the header test.
 */
package com.cms.rakthdanajeevadana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SigninTest extends AppTestBase {

    @Test
    public void signsInStoresTheSessionAndOpensMain() {
        SigninActivity activity = signIn("asha", "asha12345");
        await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored first name and blood group are read through the static
        // SessionManagement.getUserDetails, so they come from the saved session, not from the
        // activity.
        assertEquals("Asha", SessionManagement.getUserDetails().get(RDJDApp.KEY_FIRSTNAME));
        assertEquals("O +", SessionManagement.getUserDetails().get(RDJDApp.KEY_BLOODGROUP));
        assertTrue(new SessionManagement(activity).isLoggedIn());
    }

    @Override
    protected List<String> data() {
        // The list from super must be mutable for add to work. The added record follows the
        // pipe-separated key=value form and leaves city, address and last donated date empty.
        List<String> data = super.data();
        data.add("member|username=kiran|password=kiran1234|firstname=Kiran|lastname=Shetty|gender=Male|bloodgroup=A +"
                + "|dob=01-01-1995|weight=65|lastdonateddate=|phonenumber=9876522222|city=|emailid=kiran@example.com|address=");
        return data;
    }

    @Test
    public void memberWithoutACitySignsInAndSeesTheHeader() {
        SigninActivity activity = signIn("kiran", "kiran1234");
        await(activity::isFinishing);
        // An empty city is stored as "", not null, and the main screen's header still fills in the
        // full name.
        assertEquals("", SessionManagement.getUserDetails().get(RDJDApp.KEY_CITY));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_userfullname);
        // The header is filled asynchronously, so the test polls until the name appears.
        await(() -> "Kiran Shetty".equals(name.getText().toString()));
    }

    @Test
    public void storedSessionOpensMainAtOnce() {
        signInAsAsha();
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // With a stored session the screen finishes during setup and starts MainActivity without
        // showing the form.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptySignInShowsFieldErrorsAndSendsNothing() {
        SigninActivity activity = signIn("", "");
        // Both errors are set, no progress dialog or toast appears, and the button stays enabled
        // so the user can retry.
        assertEquals("Enter a valid username", ((EditText) activity.findViewById(R.id.input_username)).getError().toString());
        assertEquals("Enter a valid password", ((EditText) activity.findViewById(R.id.input_password)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(activity.findViewById(R.id.btn_signin).isEnabled());
    }

    @Test
    public void passwordMustHaveEightToFifteenCharacters() {
        // "short" has 5 characters and "sixteen-chars-xx" has 16, both outside 8 to 15; "eight888"
        // has exactly 8, the lower bound, and passes.
        assertFalse(signIn("asha", "short").validate());
        assertFalse(signIn("asha", "sixteen-chars-xx").validate());
        assertTrue(signIn("asha", "eight888").validate());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() {
        SigninActivity activity = signIn("asha", "wrong-pass");
        // The server's rejection message is shown as the toast; no session is stored and the
        // button is enabled again.
        awaitToast("Invalid username or password");
        assertFalse(activity.isFinishing());
        assertFalse(new SessionManagement(activity).isLoggedIn());
        assertTrue(((Button) activity.findViewById(R.id.btn_signin)).isEnabled());
    }

    @Test
    public void unreachableServerSaysSo() {
        // With the server stopped the connection fails, and the error path shows its own toast.
        stopServer();
        SigninActivity activity = signIn("asha", "asha12345");
        awaitToast("Unable to reach server");
        assertFalse(activity.isFinishing());
    }
}
