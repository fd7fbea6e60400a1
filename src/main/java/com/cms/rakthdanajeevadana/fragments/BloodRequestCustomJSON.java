/*
 * Parses a JSON array of blood-request objects into public static parallel arrays, one per field,
 * that callers read after calling bloodRequestCustomJSON. Because the arrays are static, each
 * parse replaces the results seen by every reader. An instance holds only the input text. On
 * malformed text or a missing key, the error is logged and rethrown. If a key is missing partway
 * through the loop, the arrays already allocated stay partly filled.
 */
package com.cms.rakthdanajeevadana.fragments;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodRequestCustomJSON {
    public static final String TAG = "BloodRequestCustomJSON";
    private String json;
    private JSONArray bloodrequests = null;

    public static String[] ids;
    public static String[] status;
    public static String[] fullnames;
    public static String[] recipientnames;
    public static String[] bloodrequireddates;
    public static String[] hospitalnames;
    public static String[] bloodquantities;
    public static String[] hospitaladdresses;

    public BloodRequestCustomJSON(String json){
        this.json=json;
    }
    /**
     * Must run before the static arrays are read; until the first parse they are null.
     */
    protected void bloodRequestCustomJSON() throws JSONException {
        try {
            bloodrequests = new JSONArray(json);

            // Every array is sized to the element count, so "[]" yields zero-length arrays and an
            // empty list.
            ids = new String[bloodrequests.length()];
            status = new String[bloodrequests.length()];
            fullnames = new String[bloodrequests.length()];
            recipientnames = new String[bloodrequests.length()];
            bloodrequireddates = new String[bloodrequests.length()];
            bloodquantities = new String[bloodrequests .length()];
            hospitalnames = new String[bloodrequests.length()];
            hospitaladdresses = new String[bloodrequests.length()];

            for (int i = 0; i < bloodrequests.length(); i++) {
                JSONObject jo = bloodrequests.getJSONObject(i);
                // getString throws JSONException if the key is absent, which aborts the whole
                // parse.
                ids[i] = jo.getString("id");
                status[i] = jo.getString("currentstatus");
                fullnames[i] = jo.getString("fullname");
                recipientnames[i] = jo.getString("recipientname");
                bloodrequireddates[i] = jo.getString("bloodrequireddate");
                hospitalnames[i] = jo.getString("hospitalname");
                bloodquantities[i] = jo.getString("bloodquantity");
                hospitaladdresses[i] = jo.getString("hospitaladdress");
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.e(TAG,"BloodRequestCustomJSON Exception");
            // Rethrown so the caller can show an error instead of using partial data.
            throw e;
        }
    }
}
