/*
 * Runs a two-stage account recovery screen. The user picks a recovery type in the spinner and
 * enters an email, and forgotAccount posts them through the shared Volley queue. A JSON reply
 * whose "error" is false carries a pipe-separated message. For "Reset Password" the second part of
 * that message is the expected OTP, which forgotPassword checks on the device before it shows the
 * new-password fields. resetPassword then posts the email, new password and OTP, and closes the
 * screen on success. strAction is shared by both requests and is set just before each one is
 * built.
 */
package com.cms.rakthdanajeevadana;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class ForgotUsernamePasswordActivity extends AppCompatActivity
{
    private static final String TAG = "ForgotUsrPsswdActivity";

    //UI References
    @BindView(R.id.sp_forgotaccounttype)
    Spinner _spForgottenAccountType;
    @BindView(R.id.input_emailid)
    EditText _etEmailId;
    @BindView(R.id.btn_forgotaction1)
    Button _btnForgotAction1;
    @BindView(R.id.input_otp)
    EditText _etOTP;
    @BindView(R.id.btn_forgotaction2)
    Button _btnForgotAction2;
    @BindView(R.id.input_newpassword)
    EditText _etNewPassword;
    @BindView(R.id.input_confirmpassword)
    EditText _etConfirmPassword;
    @BindView(R.id.btn_forgotactionupdate)
    Button _btnForgotActionUpdate;

    //Class member declarations
    String strAction;
    /**
     * Set to true on the first forgot-button click and never cleared in this class, so from then
     * on onBackPressed shows a discard dialog instead of leaving directly.
     */
    boolean bolBackFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_username_password);

        //Binding view
        ButterKnife.bind(this);

        setTitle("Forgotten Account");
        //Enabling the back button in action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Bind data to Spinner
        ArrayAdapter<CharSequence> forgotaccounttypeadapter = ArrayAdapter.createFromResource(this, R.array.forgot_account_type, android.R.layout.simple_spinner_dropdown_item);
        _spForgottenAccountType.setAdapter(forgotaccounttypeadapter);

        //Set EmailID and Forgot (button1) UI Visibility according to Spinner selection
        _spForgottenAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                // The match is on the displayed text, so these labels must equal entries of
                // R.array.forgot_account_type after trimming. Both known cases show the same
                // fields and differ only later, in onRequestSuccess. Any other entry hides the
                // email field and the forgot button.
                switch(_spForgottenAccountType.getSelectedItem().toString().trim())
                {
                    case "Forgot Username":
                        _etEmailId.setVisibility(View.VISIBLE);
                        _btnForgotAction1.setVisibility(View.VISIBLE);
                        _etEmailId.requestFocus();
                        break;

                    case "Reset Password":
                        _etEmailId.setVisibility(View.VISIBLE);
                        _btnForgotAction1.setVisibility(View.VISIBLE);
                        _etEmailId.requestFocus();
                        break;

                    default:
                        _etEmailId.setVisibility(View.GONE);
                        _btnForgotAction1.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
                _etEmailId.setVisibility(View.GONE);
                _btnForgotAction1.setVisibility(View.GONE);
            }
        });

        //Single forgot button for both Forgot Username and Reset Password (before OTP)
        _btnForgotAction1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // This is set before validation runs, so even a click with an invalid email turns
                // on the back confirmation.
                bolBackFlag = true;
                forgotAccount();
            }
        });
    }

    //Sends the forgot username / reset password request
    private void forgotAccount()
    {
        // On invalid input, onRequestFailed("") re-enables the buttons without a toast, because
        // validate has already put the error on the email field.
        if(!validate())
        {
            onRequestFailed("");
            return;
        }
        // The button stays disabled until the response or error listener runs, so repeated taps
        // cannot queue duplicate requests. onRequestFailed turns it back on.
        _btnForgotAction1.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(ForgotUsernamePasswordActivity.this, R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Processing...");
        progressDialog.show();

        // This is a field, not a local, because getParams reads it when Volley builds the request
        // body. resetPassword later overwrites it for the second request.
        strAction = "forgotaccount";
        String strEmailId = _etEmailId.getText().toString().trim();
        String strType = _spForgottenAccountType.getSelectedItem().toString().trim();
        String strDevice = Build.MANUFACTURER + " " + Build.MODEL;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.SIGNIN_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.i(TAG, "forgotAccount::::" + response);
                try
                {
                    JSONObject jsonResponse = new JSONObject(response);
                    // A missing or non-boolean "error" key, or a body that is not JSON, throws
                    // JSONException and goes to the catch block below.
                    boolean bolError = jsonResponse.getBoolean("error");
                    if(bolError)
                    {
                        String strErrorMessage = jsonResponse.getString("message");
                        onRequestFailed(strErrorMessage);
                    }
                    else
                    {
                        String strSuccessData = jsonResponse.getString("message");
                        // split takes a regex, so the pipe is escaped. For example, "OTP
                        // sent|482913" gives ["OTP sent", "482913"]. A message with no pipe gives
                        // a one-element array, which is enough only for the username case.
                        String[] strSuccessDataSplit = strSuccessData.split("\\|");
                        onRequestSuccess(strSuccessDataSplit);

                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    onRequestFailed("Server error please contact administrator");
                }

                // The dialog is dismissed after every branch, including the failure paths.
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onRequestFailed("Unable to reach server");

                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("action",strAction);
                params.put("emailid",strEmailId);
                params.put("type",strType);
                params.put("device",strDevice);

                return params;
            }
        };

        // Only queues the request. The listeners above run later, when the request completes.
        MySingleton.getmInstance(ForgotUsernamePasswordActivity.this).addToRequestQueue(stringRequest);
    }

    public boolean validate() {
        boolean valid = true;

        String emailid = _etEmailId.getText().toString();

        // The untrimmed text is checked here, while forgotAccount sends the trimmed value, so a
        // trailing space fails validation.
        if (emailid.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailid).matches()) {
            _etEmailId.setError("Enter a valid email address");
            valid = false;
        } else {
            _etEmailId.setError(null);
        }

        return valid;
    }

    //When request failed
    public void onRequestFailed(String strFailureMessage) {
        // The argument must be non-null, since isEmpty is called on it. Both an empty message
        // (from a failed validation) and the literal text "null" skip the toast but still
        // re-enable the buttons.
        if (!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()) {
            Log.e(TAG, "onRequestFailed::::" + strFailureMessage);
            Toast.makeText(this, strFailureMessage, Toast.LENGTH_SHORT).show();
        }
        // Both action buttons are re-enabled whichever request failed.
        _btnForgotAction1.setEnabled(true);
        _btnForgotActionUpdate.setEnabled(true);
    }

    //When request success; for a password reset the second part is the OTP
    public void onRequestSuccess(String[] strSuccessData) {
        Toast.makeText(this, strSuccessData[0], Toast.LENGTH_SHORT).show();
        // The spinner is read at response time. For a reset, the server message must contain a
        // second pipe-separated part, or index 1 throws.
        if("Reset Password".equalsIgnoreCase(_spForgottenAccountType.getSelectedItem().toString().trim()))
        {
            forgotPassword(strSuccessData[1]);
            // Locking the type and email keeps the later reset request tied to the email the OTP
            // was issued for.
            _spForgottenAccountType.setEnabled(false);
            _etEmailId.setEnabled(false);
        }
        else
        {
            finish();
        }
    }

    /**
     * Sends no request. It swaps the visible controls and installs a listener that holds the
     * server-supplied otp for comparison.
     */
    private void forgotPassword(String otp)
    {
        //Button1 and OTP UI visibility change
        _btnForgotAction1.setVisibility(View.GONE);
        _etOTP.setVisibility(View.VISIBLE);
        _btnForgotAction2.setVisibility(View.VISIBLE);
        _etOTP.requestFocus();

        //OTP check
        _btnForgotAction2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Exact string comparison against the trimmed input. On a match the OTP field is
                // locked, so the value resetPassword reads later is the one checked here.
                if(otp.equals(_etOTP.getText().toString().trim()))
                {
                    _etOTP.setEnabled(false);
                    _btnForgotAction2.setVisibility(View.GONE);

                    //new password and confirm password
                    _etNewPassword.setVisibility(View.VISIBLE);
                    _etConfirmPassword.setVisibility(View.VISIBLE);
                    _btnForgotActionUpdate.setVisibility(View.VISIBLE);
                    _etNewPassword.requestFocus();

                    //function call to update password
                    _btnForgotActionUpdate.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            resetPassword();
                        }
                    });
                }
                else
                {
                    //wrong OTP
                    Toast.makeText(ForgotUsernamePasswordActivity.this, "Incorrect OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void resetPassword()
    {
        // A failed check re-enables the update button through onRequestFailed; validatepsswd has
        // already set the field errors.
        if(!validatepsswd())
        {
            onRequestFailed("");
            return;
        }
        // Disabled until a reply arrives, so the password cannot be submitted twice at once.
        _btnForgotActionUpdate.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(ForgotUsernamePasswordActivity.this, R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Resetting...");
        progressDialog.show();

        // Safe to overwrite here because this stage is reachable only after the forgotAccount
        // request has returned with success.
        strAction = "resetpassword";
        String strEmailId = _etEmailId.getText().toString().trim();
        // The trimmed value is sent, which matches the trimmed length check in validatepsswd.
        String strNewPassword = _etNewPassword.getText().toString().trim();
        String strOTP = _etOTP.getText().toString().trim();
        String strDevice = Build.MANUFACTURER + " " + Build.MODEL;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.SIGNIN_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.i(TAG, "resetPassword::::" + response);
                try
                {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean bolError = jsonResponse.getBoolean("error");
                    if(bolError)
                    {
                        String strErrorMessage = jsonResponse.getString("message");
                        onRequestFailed(strErrorMessage);
                    }
                    else
                    {
                        String strSuccessMessage = jsonResponse.getString("message");
                        Toast.makeText(ForgotUsernamePasswordActivity.this, strSuccessMessage, Toast.LENGTH_SHORT).show();
                        // finish only schedules the close, so the progress dialog is still
                        // dismissed below.
                        finish();
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    onRequestFailed("Server error please contact administrator");
                }

                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onRequestFailed("Unable to reach server");

                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("action",strAction);
                params.put("emailid",strEmailId);
                params.put("password",strNewPassword);
                params.put("otp",strOTP);
                params.put("device",strDevice);

                return params;
            }
        };

        MySingleton.getmInstance(ForgotUsernamePasswordActivity.this).addToRequestQueue(stringRequest);
    }

    public boolean validatepsswd() {
        boolean valid = true;
        String _newpassword = _etNewPassword.getText().toString().trim();
        String _ConfirmPassword = _etConfirmPassword.getText().toString().trim();

        // Allowed lengths are 8 to 15 inclusive after trimming. For example, 8 characters pass and
        // 16 fail.
        if (_newpassword.isEmpty() || _newpassword.length() < 8 || _newpassword.length() > 15) {
            _etNewPassword.setError("Enter new password between 8 and 15 characters");
            valid = false;
        } else {
            _etNewPassword.setError(null);
        }

        // Both checks always run, so both fields can show an error at the same time. Both values
        // are trimmed, so "abcdefgh " matches "abcdefgh".
        if(!_ConfirmPassword.equals(_newpassword)){
            _etConfirmPassword.setError("new passwords do not match");
            valid = false;
        }
        else {
            _etConfirmPassword.setError(null);
        }

        return valid;
    }

    //Asks for confirmation before leaving once a forgot request has been started
    @Override
    public void onBackPressed()
    {
        if(bolBackFlag)
        {


            // "Yes" finishes the activity. "No" has a null listener, so it only closes the dialog
            // and the user stays on the screen.
            AlertDialog.Builder builder
                    = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("Do you want to discard the changes?");

            // Set up the buttons
            builder.setPositiveButton(
                    "Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {

                            finish();
                        }
                    });
            builder.setNegativeButton(
                    "No",
                    null);

            builder.show();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * The action-bar Up arrow goes through onBackPressed so it gets the same confirmation.
     * Returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
