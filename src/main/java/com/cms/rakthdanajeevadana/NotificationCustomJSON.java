/*
 * Parses a JSON array of notification objects into five static string arrays in reversed order,
 * for the adapter to read. The caller must build it with the text, call notificationCustomJSON(),
 * and only then read the static fields. The next parse overwrites those fields for every reader.
 */
package com.cms.rakthdanajeevadana;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCustomJSON {

    public static final String TAG = "NotificationCustomJSON";
    private String json;
    private JSONArray notifications = null;
    private JSONArray notifications_rev = new JSONArray();
    public static String[] titles;
    public static String[] bodies;
    public static String[] dates;
    public static String[] times;
    public static String[] ids;

    public NotificationCustomJSON(String json)
    {
        this.json = json;
    }

    protected void notificationCustomJSON() throws JSONException {

        try {
            notifications = new JSONArray(json);

            // Copies elements last to first, so [A, B, C] becomes [C, B, A] and the final element
            // of the server's array becomes row 0.
            for(int i=notifications.length()-1;i>=0;i--) {
                notifications_rev.put(notifications.get(i));
            }

            titles = new String[notifications_rev.length()];
            bodies = new String[notifications_rev.length()];
            dates = new String[notifications_rev.length()];
            times = new String[notifications_rev.length()];
            ids = new String[notifications_rev.length()];

            for(int i = 0; i < notifications_rev.length();i++){
                // Each element must be an object carrying all five keys. A missing key or a
                // non-object element throws, and the exception is logged and rethrown to the
                // caller.
                JSONObject jo = notifications_rev.getJSONObject(i);
                titles[i] = jo.getString(RDJDApp.KEY_NOTIFICATIONTITLE);
                bodies[i] = jo.getString(RDJDApp.KEY_NOTIFICATIONMESSAGE);
                dates[i] = jo.getString(RDJDApp.KEY_NOTIFICATIONDATE);
                times[i] = jo.getString(RDJDApp.KEY_NOTIFICATIONTIME);
                ids[i] = jo.getString(RDJDApp.KEY_NOTIFICATIONID);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "NotificationCustomJSON Exception" + e);
            throw e;
        }

    }

}
