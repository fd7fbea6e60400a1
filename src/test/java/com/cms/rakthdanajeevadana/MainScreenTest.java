/*
 * Covers the main screen's drawer header and its items against the test server. These include the
 * header refreshing from the server, My Donations, the report and about dialogs, sharing, leaving
 * a list before its answer or refresh arrives, and logout with the server down or up. The data
 * adds one donation by Asha to the default members. Most tests sign in as Asha through openMain
 * and pick drawer items with pick(), which idles the main looper.
 */
package com.cms.rakthdanajeevadana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

public class MainScreenTest extends AppTestBase {

    @Override
    protected List<String> data() {
        List<String> data = super.data();
        // Asha's single donation, to Mohan, becomes the only row under My Donations.
        data.add("donation|donor=asha|recipientname=Mohan|donateddate=01-11-2026|hospitalname=KR Hospital|bloodquantity=1 Unit");
        return data;
    }

    @Test
    public void headerShowsTheMemberFromUpdateUser() {
        // The session starts with stale values so the test can show that the header is replaced
        // with what the server returns.
        new SessionManagement(RuntimeEnvironment.getApplication())
                .createLoginSession("asha|1|Old|Name|old@example.com|Male|a1|token|A -|Udupi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_userfullname);
        await(() -> "Asha Rao".equals(name.getText().toString()));
        assertEquals("asha@example.com", ((TextView) main.findViewById(R.id.tv_useremailid)).getText().toString());
        assertEquals("Blood Group : O +", ((TextView) main.findViewById(R.id.tv_userbg)).getText().toString());
        // Gender Female from the server selects the ic_female drawable.
        assertEquals(R.drawable.ic_female,
                shadowOf(((ImageView) main.findViewById(R.id.iv_userimage)).getDrawable()).getCreatedFromResId());
        // The session itself is updated as well, not just the header views.
        assertEquals("O +", SessionManagement.getUserDetails().get(RDJDApp.KEY_BLOODGROUP));
    }

    @Test
    public void myDonationsAreListed() {
        MainActivity main = openMain();
        pick(main, R.id.nav_donation);
        ListView list = main.findViewById(R.id.lv_donations);
        awaitRows(list, 1);
        assertEquals("My Donations", main.getTitle().toString());
        TextView recipient = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_recipientname);
        assertEquals("Mohan", recipient.getText().toString());
    }

    @Test
    public void reportNeedsATitleThenIsSent() {
        MainActivity main = openMain();
        pick(main, R.id.nav_report);
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btn_createreport).performClick();
        EditText title = report.findViewById(R.id.input_title);
        // An empty title stops the report with a field error before any request.
        assertEquals("Enter title name its mandatory", title.getError().toString());
        title.setText("Wrong city");
        ((EditText) report.findViewById(R.id.input_description)).setText("My city shows Udupi");
        report.findViewById(R.id.btn_createreport).performClick();
        awaitToast("Wrong city Reported Successfully");
        // A successful report closes its dialog after the toast.
        assertFalse(report.isShowing());
    }

    @Test
    public void aboutClosesWithOk() {
        MainActivity main = openMain();
        pick(main, R.id.nav_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.btn_aboutok).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity main = openMain();
        pick(main, R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share goes through a chooser wrapping the real intent, whose text carries the store
        // link.
        assertEquals("https://play.google.com/store/apps/details?id=com.cms.rakthdanajeevadana",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The user opens a list, then another screen of the drawer before the list's answer or its refresh comes. */
    @Test
    public void leavingAListBeforeItsAnswerOrRefreshIsSafe() throws ReflectiveOperationException {
        MainActivity main = openMain();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Each pair holds a drawer item and the id of its list's SwipeRefreshLayout.
        int[][] lists = {{R.id.nav_donation, R.id.srl_donations}, {R.id.nav_myblood_request, R.id.srl_mybloodrequests},
                {R.id.nav_blood_request, R.id.srl_bloodrequests}};
        // The private listener is read by reflection so that a refresh can be started as if the
        // user had swiped.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        for (int[] list : lists) {
            // Leaves for a different drawer screen: blood requests, or donations when the list
            // being tested is blood requests.
            int other = list[0] == R.id.nav_blood_request ? R.id.nav_donation : R.id.nav_blood_request;
            menu.performIdentifierAction(list[0], 0);
            // No idling between the two picks, so the second screen opens before the first list's
            // request is answered.
            menu.performIdentifierAction(other, 0);
            // Passes once every shown dialog is closed, so a loading dialog left open after the
            // first list's answer would time out the test.
            await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

            pick(main, list[0]);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(list[1]))).onRefresh();
            pick(main, other);
            // Runs main-thread tasks posted for up to three seconds ahead, so delayed work from
            // the refresh runs too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        }
    }

    @Test
    public void logoutWithTheServerDownSaysSoAndStays() {
        MainActivity main = openMain();
        stopServer();
        pick(main, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Unable to reach server");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
        // The failed request keeps Asha signed in and the main screen open.
        assertTrue(new SessionManagement(main).isLoggedIn());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToSignIn() {
        MainActivity main = openMain();
        pick(main, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("asha Logged out Successfully");
        assertTrue(main.isFinishing());
        assertFalse(new SessionManagement(main).isLoggedIn());
        // Logout removes the stored member id as well as the logged-in flag.
        assertNull(SessionManagement.getUserDetails().get(RDJDApp.KEY_ID));
        // The sign-in screen is started on the application context, so the intent is read from the
        // application's shadow rather than the activity's.
        Intent signin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), signin.getComponent().getClassName());
    }
}
