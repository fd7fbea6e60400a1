/*
 * Shows the donors for one blood request. onCreate fills the header views from the launching
 * Intent's extras, keeps the request id, and calls getDonors. getDonors posts an action and that
 * id through the shared request queue. The JSON reply's boolean error flag sends its message
 * string to onRequestFailed or onRequestSuccess. On success the message text is itself parsed as a
 * JSON array of donors and rendered as two-line rows by showDonors. A progress dialog stays up
 * while the request is in flight and is dismissed in both the reply and the error callbacks.
 */
package com.cms.rakthdanajeevadana;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonorsActivity extends AppCompatActivity {

    private static final String TAG = "DonorsActivity";
    /**
     * Local map key for the second line of each row; it is not read from the server's JSON.
     */
    private static final String KEY_DETAILS = "details";

    ListView _lvDonors;
    /**
     * strBloodRequestId comes from the Intent and is only read later by getParams; strAction is
     * set by getDonors before the request is queued.
     */
    String strBloodRequestId, strAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donors);

        this.setTitle("Donors");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent i = getIntent();
        // Kept in a field because the request's getParams reads it when Volley builds the POST
        // body, not here.
        strBloodRequestId = i.getStringExtra(RDJDApp.KEY_BLOODREQUESTID);
        ((TextView) findViewById(R.id.tv_recipientname)).setText(i.getStringExtra(RDJDApp.KEY_RECIPIENTNAME));
        ((TextView) findViewById(R.id.tv_bloodrequireddate)).setText(i.getStringExtra(RDJDApp.KEY_BLOODREQUIREDDATE));
        ((TextView) findViewById(R.id.tv_hospitalname)).setText(i.getStringExtra(RDJDApp.KEY_HOSPITALNAME));
        ((TextView) findViewById(R.id.tv_bloodquantity)).setText(i.getStringExtra(RDJDApp.KEY_BLOODQUANTITY));
        _lvDonors = findViewById(R.id.lv_donors);

        getDonors();
    }

    private void getDonors() {
        final ProgressDialog progressDialog = new ProgressDialog(DonorsActivity.this, R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // getParams reads this field when the body is built, so it must be set before the request
        // is queued.
        strAction = "getdonors";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.RDJD_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "getDonors::::" + response);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // getBoolean throws JSONException when the key is missing or not a boolean;
                    // that lands in the catch and shows the generic server error.
                    if (jsonResponse.getBoolean(RDJDApp.KEY_ERROR)) {
                        onRequestFailed(jsonResponse.getString(RDJDApp.KEY_MESSAGE));
                    } else {
                        // On success the message field carries the payload, a JSON array
                        // serialized as text, not a human-readable message.
                        onRequestSuccess(jsonResponse.getString(RDJDApp.KEY_MESSAGE));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRequestFailed(RDJDApp.SERVERERRORMSG);
                }
                // Runs after the reply is handled, whichever branch ran, so the dialog never
                // outlives the request.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onRequestFailed(RDJDApp.VOLLEY_SERVERERRORMSG);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put(RDJDApp.KEY_ACTION, strAction);
                map.put(RDJDApp.KEY_BLOODREQUESTID, strBloodRequestId);
                return map;
            }
        };

        MySingleton.getmInstance(DonorsActivity.this).addToRequestQueue(stringRequest);
    }

    public void onRequestFailed(String strFailureMessage) {
        // The literal text "null" or an empty message is ignored entirely: no toast is shown and
        // any rows already in the list stay.
        if (!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()) {
            Log.e(TAG, "onRequestFailed::::" + strFailureMessage);
            _lvDonors.setAdapter(null);
            Toast.makeText(getBaseContext(), strFailureMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void onRequestSuccess(String strSuccessData) {
        // Three spellings of "nothing" are treated alike: "null", "" and "[]" all clear the list
        // and show "No Donors".
        if ("null".equals(strSuccessData) || strSuccessData.isEmpty() || "[]".equals(strSuccessData)) {
            _lvDonors.setAdapter(null);
            Toast.makeText(getBaseContext(), "No Donors", Toast.LENGTH_SHORT).show();
        } else {
            try {
                showDonors(strSuccessData);
            } catch (JSONException e) {
                e.printStackTrace();
                _lvDonors.setAdapter(null);
                // The exception text is appended directly to the toast, so malformed rows show the
                // parser's error after "No Donors".
                Toast.makeText(getBaseContext(), "No Donors" + e, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each element needs fullname, blood group, phone number and city keys; one missing key makes
     * getString throw, and the whole list is dropped rather than shown partly. Details join with "
     * | ", e.g. blood group "B+", phone "1234567890", city "Pune" give "B+ | 1234567890 | Pune".
     */
    private void showDonors(String json) throws JSONException {
        JSONArray donors = new JSONArray(json);
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < donors.length(); i++) {
            JSONObject jo = donors.getJSONObject(i);
            Map<String, String> row = new HashMap<>();
            row.put(RDJDApp.KEY_FULLNAME, jo.getString(RDJDApp.KEY_FULLNAME));
            row.put(KEY_DETAILS, jo.getString(RDJDApp.KEY_BLOODGROUP) + " | " + jo.getString(RDJDApp.KEY_PHONENUMBER)
                    + " | " + jo.getString(RDJDApp.KEY_CITY));
            rows.add(row);
        }
        // simple_list_item_2 puts the full name in text1 and the joined details in text2, matching
        // the two key arrays by position.
        _lvDonors.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{RDJDApp.KEY_FULLNAME, KEY_DETAILS}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * The action bar's up arrow behaves like the back button, and returning true marks it handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
