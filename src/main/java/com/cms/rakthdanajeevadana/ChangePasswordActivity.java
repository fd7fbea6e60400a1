/*
 * Lets a signed-in user change their password. The three form fields are checked locally first.
 * Then the current and new passwords are posted, with the user id, as form parameters to the app's
 * server URL through a shared request queue. The JSON reply is read for a boolean "error" and a
 * "message". Success shows a toast and closes the screen, while validation failures,
 * server-reported errors, unparseable replies and network errors all go through onUpdateFailed,
 * which re-enables the update button.
 */
package com.cms.rakthdanajeevadana;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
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

public class ChangePasswordActivity extends AppCompatActivity {
    private  static final String TAG = "ChangePasswordActivity";
    @BindView(R.id.input_password) EditText _etPassword;
    @BindView(R.id.input_newpassword) EditText _etNewPassword;
    @BindView(R.id.input_confirmpassword) EditText _etConfirmPassword;
    @BindView(R.id.btn_cancelUser) Button _btnCancelUser;
    @BindView(R.id.btn_updateUser) Button _btnUpdateUser;

    SessionManagement _session;
    /**
     * Both are read later by the request's getParams, so they must be set before the request is
     * queued; strUserId is filled once in onCreate and strAction in changePassword.
     */
    String strAction, strUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        setTitle("Change Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        _session = new SessionManagement(getApplicationContext());

        // Read from the stored session once when the screen opens; this requires an "id" entry to
        // be present, since toString is called on it directly.
        strUserId = SessionManagement.getUserDetails().get("id").toString();

        _btnCancelUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        _btnUpdateUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword();
            }
        });


    }

    private void changePassword(){
        // An empty message re-enables the button without a toast, because the field errors set by
        // validate already explain the problem.
        if (!validate()) {
            onUpdateFailed("");
            return;
        }

        // Disabled to stop repeat submissions while the request is in flight; each outcome path
        // below turns it back on through onUpdateSuccess or onUpdateFailed.
        _btnUpdateUser.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(ChangePasswordActivity.this,
                R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Updating...");
        progressDialog.show();

        strAction = "changepassword";

        // Trimmed the same way validate trims them, so the values sent are the ones that passed
        // the length checks, and held as finals for getParams.
        final String strPassword = _etPassword.getText().toString().trim();
        final String strNewPassword = _etNewPassword.getText().toString().trim();

        StringRequest strReqChangePassword = new StringRequest(Request.Method.POST, RDJDApp.RDJD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "changePassword::::" + response);

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // getBoolean throws JSONException if "error" is missing or not a
                            // boolean, which sends control to the catch below with a generic
                            // message.
                            boolean error = jsonResponse.getBoolean("error");

                            if(!error) {
                                onUpdateSuccess(jsonResponse.getString("message"));

                            } else {
                                String errStr = jsonResponse.getString("message");
                                onUpdateFailed(errStr);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            onUpdateFailed("Server error please contact administrator");
                        }

                        // Placed after the try/catch so the dialog closes whether the reply parsed
                        // or not.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onUpdateFailed("Unable to reach server");

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", strAction);
                params.put("userid",strUserId);
                params.put("password", strPassword);
                params.put("newpassword", strNewPassword);
                return params;
            }
        };

        MySingleton.getmInstance(ChangePasswordActivity.this).addToRequestQueue(strReqChangePassword);

    }

    /**
     * Checks all three fields without stopping at the first failure, so each bad field shows its
     * own error. Lengths count trimmed text, so "  abcdefgh  " counts 8 and passes, while
     * "abcdefg" (7) fails.
     */
    public boolean validate() {
        boolean valid = true;

        String password = _etPassword.getText().toString().trim();
        String newpassword = _etNewPassword.getText().toString().trim();
        String confirmpassword = _etConfirmPassword.getText().toString().trim();


        if (password.isEmpty() || password.length() < 8 || password.length() > 15) {
            _etPassword.setError("Enter current password between 8 and 15 characters");
            valid = false;
        } else {
            _etPassword.setError(null);
        }

        if (newpassword.isEmpty() || newpassword.length() < 8 || newpassword.length() > 15) {
            _etNewPassword.setError("Enter new password between 8 and 15 characters");
            valid = false;
        } else {
            _etNewPassword.setError(null);
        }

        // Only equality is tested here; the confirmation gets no length rule of its own beyond
        // matching the new password.
        if (!confirmpassword.equals(newpassword)) {
            _etConfirmPassword.setError("new passwords do not match");
            valid = false;
        } else {
            _etConfirmPassword.setError(null);
        }

        return valid;
    }

    public void onUpdateFailed(String strFailureMessage) {
        // Skips the toast for an empty message or the literal text "null", which a JSON null
        // message can read back as.
        if(!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()) {
            Log.e(TAG, "onUpdateFailed::::" + strFailureMessage);
            Toast.makeText(ChangePasswordActivity.this, strFailureMessage, Toast.LENGTH_SHORT).show();
        }

        _btnUpdateUser.setEnabled(true);
    }

    public void onUpdateSuccess(String strSuccessData) {
        if(!"null".equals(strSuccessData) && !strSuccessData.isEmpty()) {
            // The server's message is shown in bold, followed by fixed text.
            Toast.makeText(getBaseContext(), Html.fromHtml("<b>" + strSuccessData + "</b> user password changed"), Toast.LENGTH_SHORT).show();
        }

        _btnUpdateUser.setEnabled(true);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
