/*
 * Drives the notifications screen and the push-message service through Robolectric. The first test
 * posts two blood requests to the app's server URL as member 2. It then opens the list from the
 * main screen's menu and checks newest-first order, tap-to-expand, delete by long press and
 * clear-all. The second test opens the screen for member 1 and expects the empty case. The third
 * feeds a message to the messaging service and reads back the system notification it posts,
 * including the intent a tap would open.
 */
package com.cms.rakthdanajeevadana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class NotificationsTest extends AppTestBase {

    /** Ravi (member 2) asks for O + blood, which notifies Asha. */
    private static void raviNeedsBlood(String recipient) throws Exception {
        // setDoOutput(true) turns the HttpURLConnection request into a POST, and opening the
        // output stream sends the form body; only the recipient name varies between calls.
        HttpURLConnection post = (HttpURLConnection) new URL(RDJDApp.RDJD_URL).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // In form encoding '+' is a space and %2B a literal plus, so bloodgroup arrives as "O
            // +" and bloodquantity as "1 Unit", the exact strings the notification body assertions
            // expect.
            out.write(("action=notifydonors&userid=2&bloodgroup=O+%2B&recipientname=" + recipient
                    + "&bloodquantity=1+Unit&bloodrequireddate=20-12-2026&hospitalname=KMC&city=Udupi")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request, and asserting 200 makes a server
        // failure fail here rather than show up later as a missing row.
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void notificationsNewestFirstWithDeleteAndClearAll() throws Exception {
        raviNeedsBlood("Gita");
        // The second request must end up in row 0, which is what newest-first ordering means.
        raviNeedsBlood("Hari");
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        NotificationsActivity notifications = next(main, NotificationsActivity.class);
        ListView list = notifications.findViewById(R.id.lv_notifications);
        // Rows come back from the server asynchronously, so the test waits for both before reading
        // any.
        awaitRows(list, 2);
        // getView(0, null, list) builds a fresh row view; the click below is handed this same
        // view, so the listener has to toggle visibility on the view it receives.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Hari needs 1 Unit of O + blood on 20-12-2026 at KMC, Udupi", text(newest, R.id.tv_notificationbody));
        // The body starts collapsed (GONE), and a tap on the row shows it.
        assertEquals(View.GONE, newest.findViewById(R.id.tv_notificationbody).getVisibility());
        list.performItemClick(newest, 0, 0);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_notificationbody).getVisibility());

        // The long press is fired through the listener itself, and the positive button of the
        // confirmation dialog it opens performs the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, newest, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Notification removed");
        // After the removal the list reloads with one row, the older request.
        awaitRows(list, 1);
        assertEquals("Gita needs 1 Unit of O + blood on 20-12-2026 at KMC, Udupi",
                text(list.getAdapter().getView(0, null, list), R.id.tv_notificationbody));

        // Clear-all also asks for confirmation; afterwards the adapter is set to null rather than
        // emptied, which is what assertNull checks.
        shadowOf(notifications).clickMenuItem(R.id.action_clearnotifications);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("All notifications cleared");
        assertNull(list.getAdapter());
    }

    @Test
    public void noNotificationsSaysSo() {
        // Built directly with KEY_ID "1" as an intent extra; the test expects this member to have
        // no notifications, so the screen only toasts and never sets an adapter.
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent().putExtra(RDJDApp.KEY_ID, "1")).setup().get();
        awaitToast("No Notifications");
        assertNull(((ListView) notifications.findViewById(R.id.lv_notifications)).getAdapter());
    }

    @Test
    public void pushMessageIsPostedAndOpensMain() {
        signInAsAsha();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The data map's "title" is expected to travel into the tap intent as an extra, while the
        // notification part supplies the visible title and text.
        service.onMessageReceived(new RemoteMessage("rdjd", Collections.singletonMap("title", "request"),
                new RemoteMessage.Notification("O + blood required", "Gita needs 1 Unit at KMC")));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this being the only notification posted in the test.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("O + blood required", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gita needs 1 Unit at KMC", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent wrapped in the PendingIntent, so the tap target and its
        // extra can be checked without firing it.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("request", opens.getStringExtra("title"));
    }
}
