/*
 * Parses a JSON array of event objects into four public static parallel arrays, which
 * EventTraceActivity passes to EventTraceCustomAdapter. Each element must have eventname,
 * eventtime, eventuser and eventcomments.
 */
package com.cms.rakthdanajeevadana;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTraceCustomJSON {

    public static final String TAG = "EventTraceCustomJSON";
    private String json;
    private JSONArray events = null;
    /**
     * These are static, so they are shared by every instance, and each parse replaces them with
     * new arrays.
     */
    public static String[] names;
    public static String[] times;
    public static String[] users;
    public static String[] comments;

    public EventTraceCustomJSON(String json) {
        this.json = json;
    }

    protected void eventTraceCustomJSON() throws JSONException {

        try {
            events = new JSONArray(json);
            // All four arrays are sized to the element count before the loop, so a JSONException
            // partway through leaves the later entries null.
            names = new String[events.length()];
            times = new String[events.length()];
            users = new String[events.length()];
            comments = new String[events.length()];
            for (int i = 0; i < events.length(); i++) {
                JSONObject jo = events.getJSONObject(i);
                names[i] = jo.getString("eventname");
                times[i] = jo.getString("eventtime");
                users[i] = jo.getString("eventuser");
                comments[i] = jo.getString("eventcomments");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG,"EventTraceCustomJSON Exception");
            // The exception is rethrown after logging so the caller can clear the list and tell
            // the user.
            throw e;
        }
    }
}
