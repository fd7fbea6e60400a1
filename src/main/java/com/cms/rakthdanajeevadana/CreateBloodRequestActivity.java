/*
 * Collects a blood request form, posts it to the server and, once the server accepts it, sends a
 * second post that asks the server to notify donors. The location button can fill the city field
 * from the device position. It builds a LocationRequest, checks the device location settings, asks
 * for permission if needed, then tries the cached last location. If there is no cached fix, it
 * takes one live update and reverse-geocodes it. The steps are chained through task listeners,
 * permission results (request codes 92 and 93) and the settings-resolution result (code 91). The
 * string field strAction is shared by both server requests and is read when each request builds
 * its parameters.
 */
package com.cms.rakthdanajeevadana;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateBloodRequestActivity extends AppCompatActivity {
    /**
     * Created once with the activity and only read, so the date picker always opens on the date
     * the activity was created, not on the last date picked.
     */
    Calendar calender = Calendar.getInstance();
    /**
     * The pattern pads one-digit numbers to two digits, so day 5 becomes "05".
     */
    DecimalFormat decimalFormat = new DecimalFormat("00");
    DatePickerDialog datePickerDialog;

    @BindView(R.id.input_recipientname)
    EditText _etRecipientName;
    @BindView(R.id.input_bloodgroup)
    EditText _etBloodGroup;
    @BindView(R.id.input_bloodrequireddate)
    EditText _etBloodRequiredDate;
    @BindView(R.id.sp_bloodquantity)
    Spinner _spBloodQuantity;
    @BindView(R.id.input_city)
    EditText _etCity;
    @BindView(R.id.input_hospitalname)
    EditText _etHospitalName;
    @BindView(R.id.input_hospitaladdress)
    EditText _etHospitalAddress;

    @BindView(R.id.btn_createnewrequest)
    Button _btnCreateNewRequest;
    @BindView(R.id.btn_cancelnewrequest)
    Button _btnCancelNewRequest;

    @BindView(R.id.ibtn_location)
    ImageButton _ibtnLocation;

    SessionManagement _session;
    /**
     * strAction is set just before each request is queued and is read later inside that request's
     * getParams, so it tells the server which operation to run.
     */
    String strAction, strUserId, strUserFullname, strUserBloodGroup;

    private static final String TAG = "CreateBloodRequestAct";

    /**
     * Obtained on each tap of the location button, before any location call that uses it.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    protected Location mLastLocation;

    private static final int REQUEST_PERMISSIONS_LAST_LOCATION_REQUEST_CODE = 92;
    private static final int REQUEST_PERMISSIONS_CURRENT_LOCATION_REQUEST_CODE = 93;

    /**
     * 30 * 1000 = 30000 milliseconds, the update interval given to the LocationRequest.
     */
    protected static long MIN_UPDATE_INTERVAL = 30 * 1000;

    /**
     * Built by checkForLocationRequest; checkForLocationSettings and callCurrentLocation both read
     * it, so it must be built before either of them runs.
     */
    LocationRequest locationRequest;
    private static final int REQUEST_PERMISSIONS_LOCATION_SETTINGS_REQUEST_CODE = 91;

    /**
     * Holds the fix from the one-shot live update; it stays null until such an update arrives.
     */
    Location currentLocation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_blood_request);
        ButterKnife.bind(this);
        setTitle("Create Blood Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        _session = new SessionManagement(getApplicationContext());
        // Each get(...).toString() below throws a NullPointerException if the session map lacks
        // that key, and the activity would then fail to start.
        HashMap<String, String> user = SessionManagement.getUserDetails();
        strUserId = user.get("id").toString();
        strUserFullname = user.get("firstname").toString() + " " + user.get("lastname").toString();
        strUserBloodGroup = user.get("bloodgroup").toString();

        //Set values to controls
        final ArrayAdapter<CharSequence> bloodquantityadapter = ArrayAdapter.createFromResource(this, R.array.blood_quantity, android.R.layout.simple_spinner_dropdown_item);
        _spBloodQuantity.setAdapter(bloodquantityadapter);
        // The recipient name and blood group start with the logged-in user's own values, but the
        // user can edit them.
        _etRecipientName.setText(strUserFullname);
        _etBloodGroup.setText(strUserBloodGroup);

        _etBloodRequiredDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the fields of the calender field, not on the date already
                // shown in the text box.
                int day = calender.get(Calendar.DAY_OF_MONTH);
                int month = calender.get(Calendar.MONTH);
                int year = calender.get(Calendar.YEAR);
                datePickerDialog = new DatePickerDialog(CreateBloodRequestActivity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, hence month + 1. For example, day 5
                        // and month index 2 give "05-03-" followed by the four-digit year.
                        _etBloodRequiredDate.setText(decimalFormat.format(day) + "-" + decimalFormat.format(month + 1) + "-" + year);

                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }
        });

        _ibtnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(CreateBloodRequestActivity.this);
                // checkForLocationRequest must run first, because the settings check reads
                // locationRequest.
                checkForLocationRequest();
                checkForLocationSettings();

                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                int result = googleApiAvailability.isGooglePlayServicesAvailable(CreateBloodRequestActivity.this);
                // SERVICE_VERSION_UPDATE_REQUIRED is allowed through. Any other non-success result
                // only shows a toast, and the settings check started above continues either way.
                if (result != ConnectionResult.SUCCESS && result != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    Toast.makeText(CreateBloodRequestActivity.this, "Are you running in Emulator ? try a real device.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        _btnCreateNewRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createBloodRequest();
            }
        });

        _btnCancelNewRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Validates the form, locks the submit button, shows a progress dialog and posts every form
     * field. The button is unlocked again by onBloodRequestFailed or onBloodRequestSuccess,
     * whichever the response leads to.
     */
    private void createBloodRequest() {

        if (!validate()) {
            // An empty message only re-enables the button without a toast, because validate has
            // already marked the empty fields.
            onBloodRequestFailed("");
            return;
        }

        // Disabling the button stops repeat taps from queuing duplicate requests while one is in
        // flight.
        _btnCreateNewRequest.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(CreateBloodRequestActivity.this, R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating...");
        progressDialog.show();

        strAction = "createbloodrequest";
        final String strRecipientName, strBloodGroup, strBloodRequiredDate, strBloodQuantity,
                strCity, strHospitalName, strHospitalAddress;

        // The fields are read once into final locals, so getParams and the response listener use
        // the values as they were at submit time, even if the user edits the form afterwards.
        strRecipientName = _etRecipientName.getText().toString().trim();
        strBloodGroup = _etBloodGroup.getText().toString().trim();
        strBloodRequiredDate = _etBloodRequiredDate.getText().toString().trim();
        strBloodQuantity = _spBloodQuantity.getSelectedItem().toString().trim();
        strCity = _etCity.getText().toString().trim();
        strHospitalName = _etHospitalName.getText().toString().trim();
        strHospitalAddress = _etHospitalAddress.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.RDJD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "createBloodRequest::::" + response);
                        try {
                            // The response must be a JSON object with a boolean "error" and a
                            // string "message". A missing key or non-JSON text throws a
                            // JSONException, which the catch below reports as a server error.
                            JSONObject jsonResponse = new JSONObject(response);
                            boolean bError = jsonResponse.getBoolean("error");
                            if (bError) {
                                //If error
                                onBloodRequestFailed(jsonResponse.getString("message"));
                            } else {
                                //If no error
                                onBloodRequestSuccess(jsonResponse.getString("message"));
                                //Notify donors about the request
                                notifyDonors(strBloodGroup, strBloodRequiredDate, strBloodQuantity, strRecipientName, strHospitalName, strCity);
                            }
                            // The dialog is dismissed on every path, whether the outcome is
                            // success, a server-reported error, a parse failure or a network
                            // error.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBloodRequestFailed("Server error please contact administrator");
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        onBloodRequestFailed("Unable to reach server");
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> dataPost = new HashMap<String, String>();
                dataPost.put("action", strAction);
                dataPost.put("userid", strUserId);
                dataPost.put("recipientname", strRecipientName);
                dataPost.put("bloodgroup", strBloodGroup);
                dataPost.put("bloodrequireddate", strBloodRequiredDate);
                dataPost.put("bloodquantity", strBloodQuantity);
                dataPost.put("city", strCity);
                dataPost.put("hospitalname", strHospitalName);
                dataPost.put("hospitaladdress", strHospitalAddress);
                return dataPost;
            }
        };
        // Requests go through the shared queue from MySingleton.
        MySingleton.getmInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Checks four fields, recipient name, required date, city and hospital name, and sets or
     * clears each field's error marker. Every field is checked instead of stopping at the first
     * empty one, so all problems show at once. Blood group and hospital address are not checked.
     */
    public boolean validate() {
        boolean valid = true;
        String recipientname = _etRecipientName.getText().toString().trim();
        String bloodrequireddate = _etBloodRequiredDate.getText().toString().trim();
        String city = _etCity.getText().toString().trim();
        String hospitalname = _etHospitalName.getText().toString().trim();

        if (recipientname.isEmpty()) {
            _etRecipientName.setError("Enter first name its mandatory");
            valid = false;
        } else {
            _etRecipientName.setError(null);
        }

        if (bloodrequireddate.isEmpty()) {
            _etBloodRequiredDate.setError("Enter first name its mandatory");
            valid = false;
        } else {
            _etBloodRequiredDate.setError(null);
        }

        if (city.isEmpty()) {
            _etCity.setError("Enter first name its mandatory");
            valid = false;
        } else {
            _etCity.setError(null);
        }

        if (hospitalname.isEmpty()) {
            _etHospitalName.setError("Enter first name its mandatory");
            valid = false;
        } else {
            _etHospitalName.setError(null);
        }

        return valid;
    }

    public void onBloodRequestFailed(String strFailureMessage) {
        // The toast is skipped for an empty message and for the literal text "null". The button is
        // re-enabled in every case.
        if (!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()) {
            Log.e(TAG, "onBloodRequestFailed::::" + strFailureMessage);
            Toast.makeText(getBaseContext(), strFailureMessage, Toast.LENGTH_LONG).show();
        }
        _btnCreateNewRequest.setEnabled(true);
    }

    public void onBloodRequestSuccess(String strSuccessData) {
        if (!"null".equals(strSuccessData) && !strSuccessData.isEmpty()) {
            // Html.fromHtml renders the server message in bold inside the toast text.
            Toast.makeText(getBaseContext(), Html.fromHtml("Blood for <b>" + strSuccessData + "</b> Requested Successfully"), Toast.LENGTH_LONG).show();
        }
        _btnCreateNewRequest.setEnabled(true);
        // Closes the form directly, without the discard prompt that onBackPressed shows.
        finish();
    }

    /**
     * Sends the same request details, except the hospital address, with action "notifydonors". The
     * outcome is only logged and is never shown to the user.
     */
    private void notifyDonors(final String strBloodGroup, final String strBloodRequiredDate, final String strBloodQuantity,
                              final String strRecipientName, final String strHospitalName, final String strCity) {
        // This overwrites the shared strAction. The create request has already been answered by
        // this point, so its parameters were built earlier.
        strAction = "notifydonors";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.RDJD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "notifyDonors::::" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.e(TAG, "notifyDonors::::Error" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> dataPost = new HashMap<String, String>();
                dataPost.put("action", strAction);
                dataPost.put("userid", strUserId);
                dataPost.put("recipientname", strRecipientName);
                dataPost.put("bloodgroup", strBloodGroup);
                dataPost.put("bloodrequireddate", strBloodRequiredDate);
                dataPost.put("bloodquantity", strBloodQuantity);
                dataPost.put("city", strCity);
                dataPost.put("hospitalname", strHospitalName);
                return dataPost;
            }
        };
        MySingleton.getmInstance(this).addToRequestQueue(stringRequest);
    }

    public void callLastKnownLocation() {
        try {
            // Permission is requested only when neither fine nor coarse location is granted. The
            // answer comes back through onRequestPermissionsResult with code 92.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // If condition return true then means current app does not have permission to access fine or coarse location so request app user to access these location access.
                requestPermissions(REQUEST_PERMISSIONS_LAST_LOCATION_REQUEST_CODE);
            } else {
                getLastLocation();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("=============getLastLocation()==================" + ex);
        }
    }

    public void callCurrentLocation() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // If condition return true then means current app does not have permission to access fine or coarse location so request app user to access these location access.
                requestPermissions(REQUEST_PERMISSIONS_CURRENT_LOCATION_REQUEST_CODE);
            } else {
                // Looper.myLooper delivers the callback on the calling thread's looper. Here the
                // calls come from UI and task callbacks, so that is the main thread.
                mFusedLocationClient.requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        // The callback removes itself on the first result, which turns continuous
                        // updates into a single fix.
                        mFusedLocationClient.removeLocationUpdates(this);
                        currentLocation = locationResult.getLastLocation();
                        // This path does not null-check the location before reading its
                        // coordinates.
                        getCityName(currentLocation.getLatitude(), currentLocation.getLongitude());
                    }
                }, Looper.myLooper());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void getLastLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A successful task can still return null when no cached fix exists, so
                        // that case falls back to one live update.
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            getCityName(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                        } else {
                            callCurrentLocation();
                        }
                    }
                });
    }

    private void showSnackbar(final String mainTextString, final String actionString, final View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the snackbar on screen until the user taps its action, which
        // then starts the permission dialog.
        Snackbar.make(findViewById(android.R.id.content), mainTextString, Snackbar.LENGTH_INDEFINITE).setAction(actionString, listener).show();
    }

    private void startLocationPermissionRequest(int requestCode) {
        ActivityCompat.requestPermissions(CreateBloodRequestActivity.this,
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, requestCode);

    }

    private void requestPermissions(final int requestCode) {
        // This is true when the user has denied the permission before without choosing never to be
        // asked again. In that case the snackbar explains the reason before asking.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(CreateBloodRequestActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Provide an additional rationale to the user. This would happen if the user denied the request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            showSnackbar("Permission is must to find the location", "Ok", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request permission
                    startLocationPermissionRequest(requestCode);
                }
            });
        } else {
            // Request permission. It's possible this can be auto answered if device policy.
            startLocationPermissionRequest(requestCode);
        }
    }


    public void checkForLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(MIN_UPDATE_INTERVAL);
        // Balanced power accuracy is enough to resolve a city name.
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Success goes straight to the last-location lookup. RESOLUTION_REQUIRED opens the system
     * dialog to change settings, and its answer arrives in onActivityResult with code 91. Status
     * codes other than the two handled here are ignored.
     */
    public void checkForLocationSettings() {
        try {
            LocationSettingsRequest.Builder locationSettingsRequestBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            locationSettingsRequestBuilder.addLocationRequest(locationRequest);

            SettingsClient client = LocationServices.getSettingsClient(this);
            Task<LocationSettingsResponse> task = client.checkLocationSettings(locationSettingsRequestBuilder.build());

            task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    callLastKnownLocation();
                }
            });

            task.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // The cast assumes that every failure of the settings task is an ApiException.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {

                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                                resolvableApiException.startResolutionForResult(CreateBloodRequestActivity.this, REQUEST_PERMISSIONS_LOCATION_SETTINGS_REQUEST_CODE);
                            } catch (IntentSender.SendIntentException sendIntentException) {
                                sendIntentException.printStackTrace();
                            }
                            break;

                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Toast.makeText(CreateBloodRequestActivity.this, "Setting change is not available.Try in another device.", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Code 92 retries the cached-location path and code 93 retries the live update. A denial, or
     * an empty result from an interrupted dialog, ends the lookup without any message to the user.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_PERMISSIONS_LAST_LOCATION_REQUEST_CODE) {
            
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                getLastLocation();
            }
        }

        if (requestCode == REQUEST_PERMISSIONS_CURRENT_LOCATION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                callCurrentLocation();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted settings change restarts the lookup. If the user cancels, the lookup
        // stops there.
        if (requestCode == REQUEST_PERMISSIONS_LOCATION_SETTINGS_REQUEST_CODE && resultCode == RESULT_OK) {
            callLastKnownLocation();
        }
    }

    /**
     * A coordinate of exactly 0 on either axis is treated as no fix and shows a toast. For
     * example, a point on the equator never gets a city. Only the first address's locality is
     * used.
     */
    private void getCityName(double latitude, double longitude) {
        if (latitude != 0 && longitude != 0) {
            Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                // getFromLocation asks for at most one address and runs synchronously on the
                // calling thread. An IOException only prints a stack trace and leaves the city
                // field unchanged.
                addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0)
                    _etCity.setText(addresses.get(0).getLocality());
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(), "GPS unable to get Value", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The cancel button, the up arrow and the system back key all come here. "Yes" finishes the
     * activity, and "No" (a null listener) only closes the dialog, keeping the form as it is.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Do you want to discard the changes?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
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
