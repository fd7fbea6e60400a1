package com.cms.rakthdanajeevadana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Runs the app in Robolectric against the stand-in server, started afresh for each test on the data it names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String ASHA = "member|username=asha|password=asha12345|firstname=Asha|lastname=Rao|gender=Female"
            + "|bloodgroup=O +|dob=01-01-1990|weight=55|lastdonateddate=|phonenumber=9876543210|city=Mysuru"
            + "|emailid=asha@example.com|address=";
    static final String RAVI = "member|username=ravi|password=ravi12345|firstname=Ravi|lastname=Kumar|gender=Male"
            + "|bloodgroup=O +|dob=01-01-1988|weight=70|lastdonateddate=|phonenumber=9876500000|city=Mysuru"
            + "|emailid=ravi@example.com|address=";
    static final String MEENA = "member|username=meena|password=meena1234|firstname=Meena|lastname=Das|gender=Female"
            + "|bloodgroup=B +|dob=01-01-1992|weight=60|lastdonateddate=|phonenumber=9876511111|city=Udupi"
            + "|emailid=meena@example.com|address=";
    /** Asha's session, as the sign-in answer gives it: she is member 1 in every data set. */
    static final String ASHA_SESSION = "asha|1|Asha|Rao|asha@example.com|Female|a1|token|O +|Mysuru";

    private StandInServer server;

    /** The data the server starts from; Asha, Ravi and Meena unless a test class says otherwise. */
    protected List<String> data() {
        // This returns a new modifiable list on every call, so subclasses can add to it; adding to
        // the Arrays.asList view itself would throw UnsupportedOperationException.
        return new ArrayList<>(Arrays.asList(ASHA, RAVI, MEENA));
    }

    @Before
    public void startServer() throws IOException {
        // The URL is fixed once per JVM in a system property, so every later test starts its
        // server on the same port as the first.
        String url = System.getProperty("rdjd.server.url");
        if (url == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                // Port 0 makes the system pick a free port, and the socket is closed again before
                // StandInServer binds that port.
                url = "http://127.0.0.1:" + socket.getLocalPort() + "/Droid_RDJD";
            }
            System.setProperty("rdjd.server.url", url);
        }
        server = StandInServer.start(URI.create(url).getPort(), data());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void signInAsAsha() {
        // This writes the session directly, without the sign-in screen or any server call.
        new SessionManagement(RuntimeEnvironment.getApplication()).createLoginSession(ASHA_SESSION);
    }

    /** Types the username and password into a new sign-in screen and presses Sign In. */
    static SigninActivity signIn(String username, String password) {
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_username)).setText(username);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        activity.findViewById(R.id.btn_signin).performClick();
        return activity;
    }

    /** Opens Asha's profile from the main screen's drawer header, once it has loaded. */
    static MyProfileActivity openProfile() {
        MainActivity main = openMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        MyProfileActivity profile = next(main, MyProfileActivity.class);
        EditText username = profile.findViewById(R.id.input_username);
        // The profile fills in only after the server answers, so wait for the username.
        await(() -> "asha".equals(username.getText().toString()));
        return profile;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static MainActivity openMain() {
        signInAsAsha();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks an item of the main screen's drawer. */
    static void pick(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Idling runs the work the drawer action posted before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, while the network thread answers. */
    static void await(BooleanSupplier condition) {
        // The deadline is 10 seconds. The looper is idled before each check so callbacks from the
        // network thread have run, and polling is every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void awaitToast(String text) {
        // Only the latest toast is compared.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void awaitRows(ListView list, int rows) {
        // The adapter stays null until the first answer arrives.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /** Starts the activity that the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Idling first lets the click's posted work start the activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the same intent passes its extras to the new activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
