/*
 * Sign-in screen: it checks the typed username and password locally, then POSTs them with the
 * device name and Firebase token to the sign-in URL through the shared Volley queue. A JSON reply
 * whose error flag is false stores its message as the login session and opens MainActivity. An
 * error flag, an unparsable reply or a network failure shows a toast and re-enables the button. A
 * stored session skips the form, the links open the forgot-password and sign-up screens for a
 * result, and Back sends the task to the background.
 */
package com.cms.rakthdanajeevadana;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class SigninActivity extends AppCompatActivity {

    private static final String TAG = "SigninActivity";
    /**
     * Request codes passed to startActivityForResult; only the forgot-password one is checked in
     * onActivityResult.
     */
    private static final int REQUEST_NEWACCOUNT = 100;
    private static final int REQUEST_FORGOTUSERNAMEPASSWORD = 101;

    /**
     * Filled by ButterKnife.bind in onCreate from these layout ids, and set back to null when the
     * binding is unbound.
     */
    @BindView(R.id.input_username)EditText _etUsername;
    @BindView(R.id.input_password)EditText _etPassword;
    @BindView(R.id.btn_signin)Button _btnSignin;
    @BindView(R.id.link_resetpassword)TextView _tvResetPassword;
    @BindView(R.id.link_newaccount)TextView _tvNewAccount;

    SessionManagement _session;

    /**
     * Read inside getParams when Volley builds the request body, so login sets it before queuing
     * the request.
     */
    String strAction;
    String strNotificationTitle = "",strNotificationBody = "",strNotificationClickAction = "";
    MyFirebaseInstanceIDService _firebaseinstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        ButterKnife.bind(this);

        _session = new SessionManagement(getApplicationContext());

        // finish removes this screen, so Back from MainActivity does not return to the form.
        if(_session.isLoggedIn()){
            //User is already logged in, go straight to MainActivity.
            Intent i = new Intent(SigninActivity.this,MainActivity.class);
            startActivity(i);
            finish();
        }

        _btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        _tvResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the forgot username/password activity
                Intent i = new Intent(getApplicationContext(),ForgotUsernamePasswordActivity.class);
                startActivityForResult(i,REQUEST_FORGOTUSERNAMEPASSWORD);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        _tvNewAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the Signup activity
                Intent i = new Intent(getApplicationContext(),SignupActivity.class);
                startActivityForResult(i,REQUEST_NEWACCOUNT);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    public void login(){
        Log.d(TAG,"Login");

        // The empty message suppresses the toast; the field errors set by validate show the
        // problem instead.
        if(!validate()){
            onLoginFailed("");
            return;
        }

        // Stays disabled until a reply, an error or a parse failure re-enables it, so no second
        // request starts while one is pending.
        _btnSignin.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(SigninActivity.this,R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Authenticating...");
        progressDialog.show();
        final String strUrl = RDJDApp.SIGNIN_URL;
        strAction = "signin";
        final String strUsername = _etUsername.getText().toString();
        final String strPassword = _etPassword.getText().toString();
        final String strDevice = Build.MANUFACTURER + " " + Build.MODEL;
        _firebaseinstance = new MyFirebaseInstanceIDService();
        final String strFCMToken = _firebaseinstance.getToken();
        Log.i(TAG, "Firebase Token::::" + (strFCMToken != null ? "<present>" : "null"));

        // Volley delivers both listeners on the main thread, so they can update views and start
        // activities directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "login::::"+response);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // The reply must be a JSON object with a boolean "error" and a string
                    // "message", and on success that message is what the session stores. A missing
                    // key or non-JSON text raises JSONException and is reported as a server error.
                    if(!jsonResponse.getBoolean("error")){
                        onLoginSuccess(jsonResponse.getString("message"));
                    }else{
                        onLoginFailed(jsonResponse.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginFailed("Server error please contact administrator");
                }
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onLoginFailed("Unable to reach server");
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("action", strAction);
                hashMap.put("username", strUsername);
                hashMap.put("password", strPassword);
                hashMap.put("device",strDevice);
                hashMap.put("devicefcmtoken",strFCMToken);
                return hashMap;
            };
        };
        // The reply arrives later through the listeners above, after login has already returned.
        MySingleton.getmInstance(SigninActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only a successful return from the forgot-password screen closes this one; a sign-up
        // result or a cancelled reset leaves the form open.
        if(requestCode == REQUEST_FORGOTUSERNAMEPASSWORD){
            if(resultCode == RESULT_OK){
                //Close signin activity.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed(){
        // Send the app to the background instead of going back
        moveTaskToBack(true);
    }

    public void onLoginSuccess(String strSuccessData){
        //Create the login session and move to MainActivity.
        _session.createLoginSession(strSuccessData);
        _btnSignin.setEnabled(true);
        Intent i = new Intent(SigninActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    public void onLoginFailed(String strFailureMessage){
        // Empty text and the literal text "null" are not shown, so in those cases the call only
        // re-enables the button.
        if(!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()){
            Log.e(TAG,"onLoginFailed::::"+strFailureMessage);
            Toast.makeText(getBaseContext(),strFailureMessage, Toast.LENGTH_LONG).show();
        }
        _btnSignin.setEnabled(true);
    }

    /**
     * Checks both fields without stopping at the first failure, marking each invalid field with an
     * error and clearing any earlier error on a valid one.
     */
    public boolean validate(){

        boolean valid = true;

        String username = _etUsername.getText().toString();
        String password = _etPassword.getText().toString();

        if(username.isEmpty()){
            _etUsername.setError("Enter a valid username");
            valid = false;
        }else{
            _etUsername.setError(null);
        }

        // Length must be 8 to 15 inclusive: 7 characters fail, 8 and 15 pass, and 16 fail.
        if(password.isEmpty() || password.length() < 8 || password.length() > 15){
            _etPassword.setError("Enter a valid password");
            valid = false;
        }else{
            _etPassword.setError(null);
        }

        return valid;

    }

}
