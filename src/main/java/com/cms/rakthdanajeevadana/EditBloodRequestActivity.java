/*
 * Lets the user edit a blood request's recipient name, hospital name and hospital address, and
 * posts the changes to the server. The form is prefilled from intent extras. The update button
 * runs validate, disables itself, shows a progress dialog and queues a Volley POST through
 * MySingleton. The boolean "error" field of the reply picks the failure or success handler; both
 * re-enable the button, and success also closes the screen. Cancel, the back key and the up arrow
 * all lead to one confirmation dialog before the activity finishes.
 */
package com.cms.rakthdanajeevadana;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditBloodRequestActivity extends AppCompatActivity {
    private static final String TAG = "EditBloodRequestAct";

    @BindView(R.id.input_recipientname) EditText _etRecipientName;
    @BindView(R.id.input_hospitalname) EditText _etHospitalName;
    @BindView(R.id.input_hospitaladdress) EditText _etHospitalAddress;
    @BindView(R.id.btn_cancelrequest) Button _btnCancelRequest;
    @BindView(R.id.btn_updaterequest) Button _btnUpdateRequest;

    /**
     * Ids read from the launching intent in onCreate; they are never shown in the form and are
     * sent back unchanged by getParams. They are null if the extra was not supplied.
     */
    String strUserId;
    String strBloodRequestId;
    /**
     * Original values from the intent, used only to prefill the form; updateBloodRequest sends the
     * edited text through same-named locals that shadow these fields.
     */
    String strRecipientName;
    String strHospitalName;
    String strHospitalAddress;
    /**
     * Set just before the request is queued and read later by getParams when Volley builds the
     * body.
     */
    String strAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_blood_request);
        ButterKnife.bind(this);
        setTitle("Edit Blood Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // These extra keys must match the ones the launching activity puts into the intent.
        Intent i = getIntent();
        strUserId = i.getStringExtra("userid");
        strBloodRequestId = i.getStringExtra("bloodrequestid");
        strRecipientName = i.getStringExtra("recipientname");
        strHospitalName = i.getStringExtra("hospitalname");
        strHospitalAddress = i.getStringExtra("hospitaladdress");
        _etRecipientName.setText(strRecipientName);
        _etHospitalName.setText(strHospitalName);
        _etHospitalAddress.setText(strHospitalAddress);
        // Cancel reuses onBackPressed, so it asks for confirmation instead of closing at once.
        _btnCancelRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        _btnUpdateRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBloodRequest();
            }
        });
    }

    private void updateBloodRequest(){

        // The empty message makes onBloodRequestFailed skip the toast and only re-enable the
        // button; the field errors were already set by validate.
        if (!validate()) {

            onBloodRequestFailed("");
            return;
        }

        // Disabled so a second tap cannot queue another update while one is in flight; every
        // outcome handler turns it back on.
        _btnUpdateRequest.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(EditBloodRequestActivity.this, R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Updating...");
        progressDialog.show();

        strAction = "updatebloodrequest";
        // Trimmed edited values are captured as final locals so the anonymous request's getParams
        // reads them, not the original intent values in the fields.
        final String strRecipientName = _etRecipientName.getText().toString().trim();
        final String strHospitalName = _etHospitalName.getText().toString().trim();
        final String strHospitalAddress = _etHospitalAddress.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.RDJD_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "updateBloodRequest::::" + response);
                        try {
                            JSONObject jsonOBJ = new JSONObject(response);
                            // getBoolean and getString throw JSONException if "error" or "message"
                            // is missing or of the wrong kind, which sends control to the catch
                            // below.
                            if (jsonOBJ.getBoolean("error")) {
                                onBloodRequestFailed(jsonOBJ.getString("message"));
                            } else {
                                onBloodRequestSuccess(jsonOBJ.getString("message"));
                            }
                            // The dialog is dismissed after the handler runs; on success, finish
                            // has already been called by then.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                        catch(JSONException e){
                            e.printStackTrace();
                            onBloodRequestFailed("Server error please contact administrator");
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        onBloodRequestFailed("Unable to reach server");
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", strAction);
                params.put("id", strUserId);
                params.put("bloodrequestid", strBloodRequestId);
                params.put("recipientname", strRecipientName);
                params.put("hospitalname", strHospitalName);
                params.put("hospitaladdress", strHospitalAddress);
                return params;
            }

        };

        // Only queues the request; the listeners above run later on the main thread.
        MySingleton.getmInstance(EditBloodRequestActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Recipient and hospital names are required, but the hospital address is not checked. Both
     * checks always run, so both fields can show an error at once, and setError(null) clears an
     * error left over from an earlier attempt.
     */
    public boolean validate() {
        boolean valid = true;
        String recipientname = _etRecipientName.getText().toString().trim();
        String hospitalname = _etHospitalName.getText().toString().trim();
        if (recipientname.isEmpty()) {
            _etRecipientName.setError("Enter recipient name its mandatory");
            valid = false;
        } else {
            _etRecipientName.setError(null);
        }
        if (hospitalname.isEmpty()) {
            _etHospitalName.setError("Enter hospital name its mandatory");
            valid = false;
        } else {
            _etHospitalName.setError(null);
        }
        return valid;
    }

    public void onBloodRequestFailed(String strFailureMessage) {

        // A message that is empty or the literal text "null" produces no toast or log entry; the
        // button is re-enabled in every case.
        if(!("null".equals(strFailureMessage)||strFailureMessage.isEmpty())) {
            Log.e(TAG, "onBloodRequestFailed::::" + strFailureMessage);
            Toast.makeText(getBaseContext(), strFailureMessage, Toast.LENGTH_LONG).show();
        }
        _btnUpdateRequest.setEnabled(true);
    }

    public void onBloodRequestSuccess(String strSuccessData) {

        // As in onBloodRequestFailed, an empty or "null" message skips the toast, but the screen
        // still finishes.
        if(!("null".equals(strSuccessData)||strSuccessData.isEmpty())) {
            Toast.makeText(getBaseContext(), strSuccessData, Toast.LENGTH_LONG).show();
        }
        _btnUpdateRequest.setEnabled(true);
        finish();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Do you want to discard the changes?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        }).setNegativeButton("No", null);
        builder.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
