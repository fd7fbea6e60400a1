/*
 * Keeps the latest Firebase instance ID token in a static field. onTokenRefresh fetches it, and
 * getToken refreshes and then returns it.
 */
package com.cms.rakthdanajeevadana;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInsIDService";
    /**
     * Static so any code can read the last token; it stays null until the first refresh.
     */
    public static String refreshedToken;

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID refreshedToken.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.i(TAG, "New Token received");
    }

    public String getToken() {
        this.onTokenRefresh();
        return refreshedToken;
    }
}
