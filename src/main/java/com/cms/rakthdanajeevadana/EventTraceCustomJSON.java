package com.cms.rakthdanajeevadana;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTraceCustomJSON {

    public static final String TAG = "EventTraceCustomJSON";
    private String json;
    private JSONArray files = null;
    public static String[] names;
    public static String[] times;
    public static String[] users;
    public static String[] comments;

    public EventTraceCustomJSON(String json) {
        this.json = json;
    }

    protected void eventTraceCustomJSON() throws JSONException {

        try {
            files = new JSONArray(json);
            names = new String[files.length()];
            times = new String[files.length()];
            users = new String[files.length()];
            comments = new String[files.length()];
            for (int i = 0; i < files.length(); i++) {
                JSONObject jo = files.getJSONObject(i);
                names[i] = jo.getString("eventname");
                times[i] = jo.getString("eventtime");
                users[i] = jo.getString("eventuser");
                comments[i] = jo.getString("eventcomments");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG,"EventTraceCustomJSON Exception");
            throw e;
        }
    }
}
