/*
 * Turns incoming Firebase messages into a system notification. Data-only messages are just logged.
 * When a notification payload is present, its title and body become the visible text. The data
 * entries "title" and "body" travel as extras on the MainActivity intent that a tap opens.
 */
package com.cms.rakthdanajeevadana;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    SessionManagement _session;
    String strUsername;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        _session = new SessionManagement(getApplicationContext());
        // The session is built before the static getUserDetails lookup; toString throws if no
        // "username" entry exists.
        strUsername = SessionManagement.getUserDetails().get("username").toString();
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message Data: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String strTitle = remoteMessage.getNotification().getTitle();
            String strBody = remoteMessage.getNotification().getBody();
            // These read the data map, not the notification payload; a missing key yields null,
            // and a null extra is what then gets passed.
            String strTag = remoteMessage.getData().get("title");
            String strMsg = remoteMessage.getData().get("body");
            Log.d(TAG, "FROM:" + remoteMessage.getFrom());
            Log.i(TAG, "Message Title:" + strTitle + " Message Body:" + strBody);
            sendNotification(strTitle, strBody, strTag, strMsg);
        }
    }

    private void sendNotification(String title, String body, String strTag, String strMsg) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("title", strTag);
        intent.putExtra("body", strMsg);
        // CLEAR_TOP makes a running MainActivity instance come to the front, removing activities
        // above it, rather than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT makes the pending intent usable for a single tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notifiBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_blood_donation)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id of 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notifiBuilder.build());
    }
}
