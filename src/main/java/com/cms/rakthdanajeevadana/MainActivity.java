/*
 * Runs the main screen after login. A navigation drawer swaps list fragments into the content
 * frame or opens the about, report, share and logout actions. Logout and report send form POSTs
 * through the shared Volley queue and show the JSON "message" as a toast. On every resume the
 * screen posts an updateuser request and redraws the drawer header from the refreshed session. The
 * user id read in onCreate is reused by each request. onCreate must bind the header views before
 * the first resume response reaches onRequestSuccess; the activity lifecycle guarantees this
 * order.
 */
package com.cms.rakthdanajeevadana;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.cms.rakthdanajeevadana.fragments.BloodRequestsFragment;
import com.cms.rakthdanajeevadana.fragments.DonationsFragment;
import com.cms.rakthdanajeevadana.fragments.MyBloodRequestsFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code for the create-blood-request screen; its result comes back to onActivityResult,
     * which only logs it.
     */
    private static final int REQUEST_CREATEBLOODREQUEST = 104;
    private static final int REQUEST_MYPROFILE = 105;
    private static final String TAG = "MainActivity";
    public static String NotificationTagName;
    SessionManagement _session;
    /**
     * Read once in onCreate from the session's "id" entry. It is sent as "id" for logout, as
     * "userid" for report and update, and as the "id" extra to the notifications screen.
     */
    String strUserId;
    /**
     * Set only by updateUserData. Logout and report use their own local action strings instead.
     */
    String strAction;
    /**
     * Drawer header views, bound in onCreate and filled by onRequestSuccess each time the user
     * data refresh succeeds.
     */
    ImageView ivUserImage;
    TextView tvUserFullName;
    TextView tvUserEmailId;
    TextView tvUserBloodGroup;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        _session = new SessionManagement(getApplicationContext());
        // The session must hold an "id" entry; calling toString on a missing entry would throw
        // NullPointerException before the layout is wired.
        strUserId = SessionManagement.getUserDetails().get("id").toString();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentCreateBloodRequest = new Intent(MainActivity.this, CreateBloodRequestActivity.class);
                // The FAB opens the create screen for a result, so its outcome arrives in
                // onActivityResult with code 104.
                startActivityForResult(intentCreateBloodRequest, REQUEST_CREATEBLOODREQUEST);
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Header view 0 holds the profile name, email, blood group and image views.
        View hView = navigationView.getHeaderView(0);
        tvUserFullName = hView.findViewById(R.id.tv_userfullname);
        tvUserEmailId = hView.findViewById(R.id.tv_useremailid);
        tvUserBloodGroup = hView.findViewById(R.id.tv_userbg);
        ivUserImage = hView.findViewById(R.id.iv_userimage);
        // Shows the blood requests list on every creation; savedInstanceState is not consulted.
        // This also closes the drawer.
        displaySelectedMenuItem(R.id.nav_blood_request);
        // A tap on the header opens the profile screen with a plain startActivity. The header
        // picks up any changes through onResume when the user comes back.
        hView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intentMyProfile = new Intent(MainActivity.this, MyProfileActivity.class);
                     startActivity(intentMyProfile);
                 }
             }
        );
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // The values are joined with no separator, so requestCode 104 with resultCode -1 logs as
        // "104-1" followed by the intent.
        Log.d(TAG, "resulttt:" + requestCode + resultCode + intentData);
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the notifications item is handled here; every item still falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_notifications) {
            Intent intent = new Intent(this, NotificationsActivity.class);
            intent.putExtra("id", strUserId);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true marks the tapped item as selected, even for items that only open a
        // dialog.
        displaySelectedMenuItem(item.getItemId());
        return true;
    }

    /**
     * Items with a fragment replace the content frame. About, logout, report and share run an
     * action and leave the current fragment in place. Unknown ids do nothing. The drawer is closed
     * in every case.
     */
    private void displaySelectedMenuItem(int itemId) {
        Fragment fragment = null;
        switch (itemId) {
            case R.id.nav_about:
                aboutapp();
                break;
            case R.id.nav_blood_request:
                fragment = new BloodRequestsFragment();
                break;
            case R.id.nav_donation:
                fragment = new DonationsFragment();
                break;
            case R.id.nav_logout:
                logout();
                break;
            case R.id.nav_myblood_request:
                fragment = new MyBloodRequestsFragment();
                break;
            case R.id.nav_report:
                reportapp();
                break;
            case R.id.nav_share:
                shareapp();
                break;
            default:
                break;
        }

        if (fragment != null) {
            // replace removes whatever fragment sits in content_frame before adding the new one;
            // commit is applied asynchronously.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Shows a Yes/No confirmation. On Yes it shows a spinner and posts action=logout, the user id
     * and a device label to the sign-in endpoint, expecting JSON with "error" and "message". No
     * only dismisses the dialog.
     */
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage("Are you sure want to Logout!");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this,
                        R.style.DialogTheme);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Logging out...");
                progressDialog.show();
                final String strAction = "logout";
                // Device label, e.g. manufacturer "Acme" and model "X1" give "Acme X1".
                final String strDevice = Build.MANUFACTURER + " " + Build.MODEL;
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        RDJDApp.SIGNIN_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                Log.i(TAG, "logout::::" + response);
                                JSONObject jsonResponse;
                                try {
                                    jsonResponse = new JSONObject(response);
                                    // "error" false means success. A missing key or a non-JSON
                                    // body throws JSONException and is reported as a server error.
                                    if (!jsonResponse.getBoolean("error")) {
                                        onLogoutSuccess(jsonResponse.getString("message"));
                                    } else {
                                        onLogoutFailed(jsonResponse.getString("message"));
                                    }
                                } catch (final JSONException e) {
                                    e.printStackTrace();
                                    onLogoutFailed("Server error please contact administrator");
                                }
                                // The spinner is dismissed after the outcome is handled, on both
                                // the response path and the error path.
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        error.printStackTrace();
                        onLogoutFailed("Unable to reach server");
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", strAction);
                        params.put("id", strUserId);
                        params.put("device", strDevice);

                        return params;
                    }
                };
                // Volley delivers the listener callbacks on the main thread, so they can touch
                // dialogs and toasts directly.
                MySingleton.getmInstance(MainActivity.this).addToRequestQueue(stringRequest);
            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }

    public void onLogoutFailed(final String strFailureMessage) {
        // No toast is shown for an empty message or for the literal text "null".
        if ((!"null".equals(strFailureMessage)) && (!strFailureMessage.isEmpty())) {
            Log.e(TAG, "onLogoutFailed::::" + strFailureMessage);
            Toast.makeText(getBaseContext(), strFailureMessage, Toast.LENGTH_LONG).show();
        }
    }

    public void onLogoutSuccess(final String strSuccessData) {
        // An empty or "null" success message skips the whole block, so the user then stays logged
        // in with the activity open.
        if ((!"null".equals(strSuccessData)) && (!strSuccessData.isEmpty())) {
            // Bold message plus suffix, e.g. "X" becomes "<b>X</b> Logged out Successfully"
            // rendered as HTML.
            Toast.makeText(getBaseContext(), Html.fromHtml("<b>" + strSuccessData + "</b> Logged out Successfully"), Toast.LENGTH_LONG).show();
            // The activity is finished first, and then the stored session is cleared.
            finish();
            _session.logoutUser();
        }
    }

    public void shareapp() {
        // Shares the store link and a subject as plain text through the system chooser.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=com.cms.rakthdanajeevadana";
        String shareSubject = "Rakta Dana Jeeva Dana - A Blood Requesting/Donating App";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    public void aboutapp() {
        final Dialog dialogAbout = new Dialog(MainActivity.this);
        dialogAbout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAbout.setContentView(R.layout.about_layout);
        dialogAbout.setTitle("About");
        Button btnOk = dialogAbout.findViewById(R.id.btn_aboutok);
        btnOk.setEnabled(true);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAbout.cancel();
            }
        });
        // The width is set after the content view and before show, so the dialog spans the screen
        // width.
        dialogAbout.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogAbout.show();
    }

    /**
     * Builds the report dialog. Cancel closes it. Create hands the dialog to reportAdmin, and the
     * dialog stays open until a report succeeds.
     */
    public void reportapp() {
        final Dialog dialogReport = new Dialog(MainActivity.this);
        dialogReport.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogReport.setContentView(R.layout.report_layout);
        dialogReport.setTitle("Report");
        Button btnCancel = dialogReport.findViewById(R.id.btn_cancelreport);
        btnCancel.setEnabled(true);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogReport.cancel();
            }
        });
        Button btnOk = dialogReport.findViewById(R.id.btn_createreport);
        btnOk.setEnabled(true);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAdmin(dialogReport);
            }
        });
        dialogReport.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogReport.show();
    }

    /**
     * Submits only after validate accepts the title; the description may be empty. It disables
     * Create, shows a spinner and posts action=report, userid, the title and the description.
     * Create is re-enabled by onReportSuccess or onReportFailed.
     */
    private void reportAdmin(final Dialog dialog) {
        final TextView tvReportTitle = dialog.findViewById(R.id.input_title);
        final TextView tvReportDescription = dialog.findViewById(R.id.input_description);

        if (validate(tvReportTitle)) {
            final Button btnReport = dialog.findViewById(R.id.btn_createreport);
            // Disabled so repeated taps cannot queue duplicate reports while one request is in
            // flight.
            btnReport.setEnabled(false);
            final String strAction = "report";
            final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this,
                    R.style.DialogTheme);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Reporting...");
            progressDialog.show();
            // Trimmed text is captured at tap time, so getParams sends what was on screen when the
            // user pressed Create.
            final String strReportTitle = tvReportTitle.getText().toString().trim();
            final String strReportDescription = tvReportDescription.getText().toString().trim();

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    RDJDApp.RDJD_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            Log.i(TAG, "reportAdmin::::" + response);
                            JSONObject jsonResponse;
                            try {
                                jsonResponse = new JSONObject(response);
                                if (!jsonResponse.getBoolean("error")) {
                                    onReportSuccess(jsonResponse.getString("message"), dialog);
                                } else {
                                    onReportFailed(jsonResponse.getString("message"), dialog);
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                                onReportFailed("Server error please contact administrator", dialog);
                            }
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    error.printStackTrace();
                    onReportFailed("Unable to reach server", dialog);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", strAction);
                    params.put("userid", strUserId);
                    params.put("reporttitle", strReportTitle);
                    params.put("reportdescription", strReportDescription);

                    return params;
                }
            };
            MySingleton.getmInstance(getApplicationContext()).addToRequestQueue(stringRequest);
        }
    }

    public boolean validate(TextView tvTitle) {
        // A title of only spaces trims to empty and is rejected with an inline error; a valid
        // title clears any earlier error.
        boolean valid = true;

        String title = tvTitle.getText().toString().trim();
        if (title.isEmpty()) {
            tvTitle.setError("Enter title name its mandatory");
            valid = false;
        } else {
            tvTitle.setError(null);
        }
        return valid;
    }

    public void onReportFailed(final String strFailureMessage, Dialog dialog) {
        if ((!"null".equals(strFailureMessage)) && (!strFailureMessage.isEmpty())) {
            Log.e(TAG, "onReportFailed::::" + strFailureMessage);
            Toast.makeText(getBaseContext(), strFailureMessage, Toast.LENGTH_SHORT).show();
        }
        // Create is re-enabled and the dialog left open so the user can retry.
        final Button btnCreate = dialog.findViewById(R.id.btn_createreport);
        btnCreate.setEnabled(true);
    }

    public void onReportSuccess(final String strSuccessData, Dialog dialog) {
        if ((!"null".equals(strSuccessData)) && (!strSuccessData.isEmpty())) {
            Toast.makeText(getBaseContext(), Html.fromHtml("<b>" + strSuccessData + "</b> Reported Successfully"), Toast.LENGTH_SHORT).show();
        }
        // Create is re-enabled and then the dialog is cancelled; reportapp builds a fresh dialog
        // on the next open.
        final Button btnCreate = dialog.findViewById(R.id.btn_createreport);
        btnCreate.setEnabled(true);
        dialog.cancel();
    }

    /**
     * Posts action=updateuser with the user id. When "error" is false the "message" string goes to
     * onRequestSuccess. Error responses, bad JSON and network failures are only logged, so the
     * header keeps its previous values.
     */
    private void updateUserData() {
        // Stored in the field that getParams reads when Volley builds the body.
        strAction = "updateuser";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                RDJDApp.SIGNIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.i(TAG, "updateUserData::::" + response);
                        JSONObject jsonResponse;
                        try {
                            jsonResponse = new JSONObject(response);
                            if (!jsonResponse.getBoolean("error")) {
                                onRequestSuccess(jsonResponse.getString("message"));
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", strAction);
                params.put("userid", strUserId);

                return params;
            }
        };
        MySingleton.getmInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }

    public void onRequestSuccess(final String strSuccessData) {
        // The message string is stored into the session first, and the header is then redrawn from
        // the session's user details.
        _session.updateLoginSession(strSuccessData);
        HashMap user = SessionManagement.getUserDetails();
        // Each lookup needs its entry present; toString on a missing entry throws
        // NullPointerException.
        final String strUserFName = user.get("firstname").toString();
        final String strUserLName = user.get("lastname").toString();
        final String strUserEmailId = user.get("emailid").toString();
        final String strUserGender = user.get("gender").toString();
        final String strUserBloodGroup = user.get("bloodgroup").toString();
        tvUserFullName.setText(strUserFName + " " + strUserLName);
        tvUserEmailId.setText(strUserEmailId);
        tvUserBloodGroup.setText("Blood Group : " + strUserBloodGroup);
        // Only "female", in any letter case, shows the female icon; every other value, including
        // empty, shows the male icon.
        if ("Female".equalsIgnoreCase(strUserGender)) {
            ivUserImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
        } else {
            ivUserImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate and after leaving
        // the profile screen.
        updateUserData();
    }
}
