/*
 * Parses a JSON array of donation objects into public static parallel arrays that
 * DonationsFragment reads right after calling donationCustomJSON. Because the arrays are static,
 * each parse overwrites the previous result for every reader. Malformed text or a missing key is
 * logged and rethrown, and the arrays can be left partly filled.
 */
package com.cms.rakthdanajeevadana.fragments;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationCustomJSON {
    public static final String TAG = "DonationCustomJSON";
    private String json;
    private JSONArray donations = null;

    public static String[] ids;
    public static String[] recipientnames;
    public static String[] blooddonateddates;
    public static String[] hospitalnames;
    public static String[] bloodquantities;

    public DonationCustomJSON(String json){
        this.json=json;
    }
    /**
     * Call before reading the static arrays; they are null until the first successful allocation.
     */
    protected void donationCustomJSON() throws JSONException {
        try {
            donations = new JSONArray(json);

            // All arrays share the element count, so a "[]" input produces empty arrays and zero
            // rows.
            ids = new String[donations.length()];
            recipientnames = new String[donations.length()];
            blooddonateddates = new String[donations.length()];
            bloodquantities = new String[donations .length()];
            hospitalnames = new String[donations.length()];

            for (int i = 0; i < donations.length(); i++) {
                JSONObject jo = donations.getJSONObject(i);
                ids[i] = jo.getString("id");
                recipientnames[i] = jo.getString("recipientname");
                // The server key is "donateddate", while the array is named blooddonateddates.
                blooddonateddates[i] = jo.getString("donateddate");
                hospitalnames[i] = jo.getString("hospitalname");
                bloodquantities[i] = jo.getString("bloodquantity");
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.e(TAG,"DonationCustomJSON Exception");
            // Rethrown so showDonations' caller can clear the list and report the failure.
            throw e;
        }
    }
}
