/*
 * Drives the blood request screens against the test server, starting from the data built by
 * data(). The data covers listing other members' requests, Asha's own active and inactive
 * requests, editing one, its matching donors, creating one that notifies donors, and its event
 * history. Each test signs in as Asha through openMain, works the views directly, and waits with
 * awaitRows or awaitToast while the network answers arrive. Some tests then reopen a list to check
 * what the server stored.
 */
package com.cms.rakthdanajeevadana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class BloodRequestsTest extends AppTestBase {

    @Override
    protected List<String> data() {
        // super.data() returns a new mutable list, so these additions reach only this class's
        // server.
        List<String> data = super.data();
        data.add("request|user=ravi|recipientname=Gita|bloodgroup=O +|bloodrequireddate=20-12-2026|bloodquantity=1 Unit"
                + "|city=Mysuru|hospitalname=City Hospital|hospitaladdress=MG Road");
        data.add("request|user=meena|recipientname=Arun|bloodgroup=A +|bloodrequireddate=21-12-2026|bloodquantity=2 Units"
                + "|city=Udupi|hospitalname=KMC|hospitaladdress=");
        data.add("request|user=asha|recipientname=Leela|bloodgroup=O +|bloodrequireddate=22-12-2026|bloodquantity=1 Unit"
                + "|city=Mysuru|hospitalname=JSS Hospital|hospitaladdress=Bannimantap");
        // The InActive entry gives Asha a second request, so her own list has two rows: the active
        // Leela request first, the inactive one second.
        data.add("request|user=asha|recipientname=Old Case|bloodgroup=O +|bloodrequireddate=01-01-2026|bloodquantity=1 Unit"
                + "|city=Mysuru|hospitalname=JSS Hospital|hospitaladdress=|currentstatus=InActive");
        // a member with no last name
        data.add("member|username=sita|password=sita12345|firstname=Sita|lastname=|gender=Female|bloodgroup=AB -"
                + "|dob=01-01-1991|weight=50|lastdonateddate=|phonenumber=9876533333|city=Mysuru|emailid=sita@example.com|address=");
        // Sita's member entry has an empty last name, which the first test uses to check initials
        // with one letter.
        data.add("request|user=sita|recipientname=Uma|bloodgroup=AB -|bloodrequireddate=23-12-2026|bloodquantity=1 Unit"
                + "|city=Mysuru|hospitalname=KR Hospital|hospitaladdress=");
        return data;
    }

    @Test
    public void firstScreenListsOtherMembersRequestsByType() {
        MainActivity main = openMain();
        ListView list = main.findViewById(R.id.lv_bloodrequests);
        // Five requests exist and Asha's two are left out, so the list shows Ravi's, Meena's and
        // Sita's requests.
        awaitRows(list, 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Gita", text(row, R.id.tv_recipientname));
        // The username column shows the initials of first and last name, so Ravi Kumar gives "RK".
        assertEquals("RK", text(row, R.id.tv_username));
        assertEquals("Arun", text(list.getAdapter().getView(1, null, list), R.id.tv_recipientname));
        // Sita has no last name, so her initials are just "S".
        assertEquals("S", text(list.getAdapter().getView(2, null, list), R.id.tv_username));

        ((Spinner) main.findViewById(R.id.sp_bloodrequesttype)).setSelection(1);
        // Type 1 leaves only Gita's O + request. It shares Asha's session blood group, while
        // Arun's A + and Uma's AB - requests drop out.
        awaitRows(list, 1);
        assertEquals("Gita", text(list.getAdapter().getView(0, null, list), R.id.tv_recipientname));
    }

    @Test
    public void myRequestsShowDetailsAndGreyInactiveOnes() {
        MainActivity main = openMain();
        pick(main, R.id.nav_myblood_request);
        ListView list = main.findViewById(R.id.lv_mybloodrequests);
        // Two rows are expected: Leela's active request and the InActive "Old Case".
        awaitRows(list, 2);
        View inactive = list.getAdapter().getView(1, null, list);
        // An inactive row hides both its edit and donors buttons and turns its card grey.
        assertEquals(View.GONE, inactive.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.GONE, inactive.findViewById(R.id.btn_donors).getVisibility());
        assertEquals(Color.GRAY, ((CardView) inactive).getCardBackgroundColor().getDefaultColor());

        View active = list.getAdapter().getView(0, null, list);
        // Full details start collapsed, and the item click expands them on this same view
        // instance, which is why the next assertions check it.
        assertEquals(View.GONE, active.findViewById(R.id.rl_fulldetails).getVisibility());
        list.performItemClick(active, 0, 0);
        assertEquals(View.VISIBLE, active.findViewById(R.id.rl_fulldetails).getVisibility());
        assertEquals(View.VISIBLE, active.findViewById(R.id.btn_edit).getVisibility());
        assertEquals("Bannimantap", text(active, R.id.tv_hospitaladdress));
    }

    /**
     * Opens My Requests, waits for both rows, and clicks row 0 (Leela's active request) so that
     * its details and buttons show. It returns that row.
     */
    private View myActiveRequest(MainActivity main) {
        pick(main, R.id.nav_myblood_request);
        ListView list = main.findViewById(R.id.lv_mybloodrequests);
        awaitRows(list, 2);
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        return row;
    }

    @Test
    public void editARequest() {
        MainActivity main = openMain();
        myActiveRequest(main).findViewById(R.id.btn_edit).performClick();
        EditBloodRequestActivity edit = next(main, EditBloodRequestActivity.class);
        EditText hospital = edit.findViewById(R.id.input_hospitalname);
        assertEquals("JSS Hospital", hospital.getText().toString());
        hospital.setText("");
        edit.findViewById(R.id.btn_updaterequest).performClick();
        // With the hospital name empty, the update stops at a field error before anything reaches
        // the server.
        assertEquals("Enter hospital name its mandatory", hospital.getError().toString());

        hospital.setText("Apollo BGS");
        edit.findViewById(R.id.btn_updaterequest).performClick();
        awaitToast("Blood request for Leela updated");
        // A successful update closes the edit screen after its toast.
        assertTrue(edit.isFinishing());
        // Reopening the list reads the request back from the server, proving the new hospital name
        // was stored.
        assertEquals("Apollo BGS", text(myActiveRequest(main), R.id.tv_hospitalname));
    }

    @Test
    public void donorsOfARequestAreTheMatchingMembers() {
        MainActivity main = openMain();
        myActiveRequest(main).findViewById(R.id.btn_donors).performClick();
        DonorsActivity donors = next(main, DonorsActivity.class);
        assertEquals("Leela", ((TextView) donors.findViewById(R.id.tv_recipientname)).getText().toString());
        ListView list = donors.findViewById(R.id.lv_donors);
        // Only one donor is expected, Ravi. He is the other O + member besides Asha, who made the
        // request; Meena is B + and Sita AB -.
        awaitRows(list, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ravi Kumar", text(row, android.R.id.text1));
        // The second line joins blood group, phone number and city with " | ".
        assertEquals("O + | 9876500000 | Mysuru", text(row, android.R.id.text2));
    }

    @Test
    public void createARequestAndNotifyTheMatchingDonors() {
        MainActivity main = openMain();
        main.findViewById(R.id.fab).performClick();
        CreateBloodRequestActivity create = next(main, CreateBloodRequestActivity.class);
        // The form is prefilled from Asha's session: her full name as recipient and her blood
        // group.
        assertEquals("Asha Rao", ((EditText) create.findViewById(R.id.input_recipientname)).getText().toString());
        assertEquals("O +", ((EditText) create.findViewById(R.id.input_bloodgroup)).getText().toString());
        create.findViewById(R.id.btn_createnewrequest).performClick();
        // Pressing create with required fields empty puts an error on the hospital field with
        // exactly this text.
        assertEquals("Enter first name its mandatory",
                ((EditText) create.findViewById(R.id.input_hospitalname)).getError().toString());

        create.findViewById(R.id.input_bloodrequireddate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December, and the field should read
        // 24-12-2026.
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText date = create.findViewById(R.id.input_bloodrequireddate);
        // The date text appears only after the main looper runs the picker's callback, hence the
        // wait.
        await(() -> "24-12-2026".equals(date.getText().toString()));
        ((EditText) create.findViewById(R.id.input_city)).setText("Mysuru");
        ((EditText) create.findViewById(R.id.input_hospitalname)).setText("Cauvery Hospital");
        create.findViewById(R.id.btn_createnewrequest).performClick();
        awaitToast("Blood for Asha Rao Requested Successfully");
        assertTrue(create.isFinishing());

        // Ravi shares Asha's blood group, so he is notified
        NotificationsActivity ravi = Robolectric.buildActivity(NotificationsActivity.class,
                new android.content.Intent().putExtra(RDJDApp.KEY_ID, "2")).setup().get();
        ListView list = ravi.findViewById(R.id.lv_notifications);
        awaitRows(list, 1);
        // The notification title is built from the requested blood group.
        assertEquals("O + blood required", text(list.getAdapter().getView(0, null, list), R.id.tv_notificationtitle));
    }

    @Test
    public void historyOfMyRequestOnLongPress() {
        MainActivity main = openMain();
        View row = myActiveRequest(main);
        row.findViewById(R.id.btn_edit).performClick();
        EditBloodRequestActivity edit = next(main, EditBloodRequestActivity.class);
        // Saving without changes still counts as an update, which records the single history event
        // checked below.
        edit.findViewById(R.id.btn_updaterequest).performClick();
        awaitToast("Blood request for Leela updated");

        ListView list = main.findViewById(R.id.lv_mybloodrequests);
        // The long-click listener is called directly with the expanded row; its confirmation
        // dialog's positive button opens the history screen.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EventTraceActivity history = next(main, EventTraceActivity.class);
        ListView events = history.findViewById(R.id.lv_eventtrace);
        awaitRows(events, 1);
        assertEquals("Blood Request Updated", text(events.getAdapter().getView(0, null, events), R.id.tv_eventname));
        // The history screen sets its own title to "History".
        assertEquals("History", history.getTitle().toString());
    }
}
