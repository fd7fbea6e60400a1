/*
 * Registration form. ButterKnife binds the inputs. Date fields open a picker that writes
 * dd-MM-yyyy text. The location button fills the city in several steps: a Play services settings
 * check, a permission check, then either the last known location or one fresh update, and finally
 * reverse geocoding. registerUser runs validate, which flags every failing field. Only when all
 * checks pass does it POST the trimmed values, the device name and the messaging token through the
 * shared queue. The JSON reply's error flag chooses onRegisterFailed, which re-enables the button,
 * or onRegisterSuccess, which closes the screen. Back and the up arrow both ask for confirmation
 * first.
 */
package com.cms.rakthdanajeevadana;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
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

public class SignupActivity extends AppCompatActivity {

    private static final String TAG = "SignupActivity";
    /**
     * Matched in onRequestPermissionsResult to recognise the location permission reply.
     */
    private static final int REQUEST_PERMISSIONS_LOCATION_REQUEST_CODE = 92;

    @BindView(R.id.input_firstname) EditText _etFirstName;
    @BindView(R.id.input_lastname) EditText _etLastName;
    @BindView(R.id.rdg_gender) RadioGroup _rdgGender;
    @BindView(R.id.tv_gender) TextView _tvGender;
    @BindView(R.id.sp_bloodgroup) Spinner _spBloodGroup;
    @BindView(R.id.input_dob) EditText _etDOB;
    @BindView(R.id.input_weight) EditText _etWeight;
    @BindView(R.id.input_lastdonateddate) EditText _etLastDonatedDate;
    @BindView(R.id.input_phonenumber) EditText _etPhoneNumber;
    @BindView(R.id.input_city) EditText _etCity;
    @BindView(R.id.input_emailid) EditText _etEmailId;
    @BindView(R.id.input_username) EditText _etUsername;
    @BindView(R.id.input_password) EditText _etPassword;
    @BindView(R.id.input_confirmpassword) EditText _etConfirmPassword;
    @BindView(R.id.btn_cancelUser) Button _btnCancelUser;
    @BindView(R.id.btn_registerUser) Button _btnRegisterUser;
    @BindView(R.id.ibtn_location) ImageButton _ibtnLocation;

    /**
     * Set only by the gender group's listener, so it stays null until the user picks one; validate
     * treats null as empty.
     */
    RadioButton _rdSelectedGender;
    String strAction;
    DatePickerDialog datePickerDialog;
    /**
     * Captured when the activity is created; its day and month seed both pickers, and its year
     * seeds the last-donated picker.
     */
    Calendar calender = Calendar.getInstance();
    /**
     * Pads to two digits, so day 5 becomes "05".
     */
    DecimalFormat decimalFormat = new DecimalFormat("00");
    /**
     * Created only when the location button is tapped; findCity uses it, so every location flow
     * must start from that tap.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Must follow setContentView, or the @BindView fields would find no views.
        ButterKnife.bind(this);
        setTitle("Sign Up");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        _rdgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the newly checked RadioButton so its label can be sent as the gender.
                _rdSelectedGender = group.findViewById(checkedId);
            }
        });

        ArrayAdapter<CharSequence> bloodgroupadapter = ArrayAdapter.createFromResource(this, R.array.blood_group, android.R.layout.simple_spinner_dropdown_item);
        _spBloodGroup.setAdapter(bloodgroupadapter);

        _etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date-of-birth picker opens on 1990, with today's day and month.
                showDatePicker(_etDOB, 1990);
            }
        });

        _etLastDonatedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(_etLastDonatedDate, calender.get(Calendar.YEAR));
            }
        });

        _ibtnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(SignupActivity.this);
                checkForLocationSettings();
            }
        });

        _btnCancelUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        _btnRegisterUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerUser();
            }
        });
    }

    /**
     * Android's month is 0-based, hence the +1: picking 7 March 2001 gives mMonth 2 and the text
     * "07-03-2001".
     */
    private void showDatePicker(final EditText etDate, int year) {
        int day = calender.get(Calendar.DAY_OF_MONTH);
        int month = calender.get(Calendar.MONTH);
        datePickerDialog = new DatePickerDialog(SignupActivity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
                etDate.setText(decimalFormat.format(mDay) + "-" + decimalFormat.format(mMonth + 1) + "-" + mYear);
            }
        }, year, month, day);
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show();
    }

    private void registerUser() {
        if (!validate()) {
            // An empty message shows no toast but still re-enables the button; the field errors
            // set by validate explain the failure.
            onRegisterFailed("");
            return;
        }

        // Disabled to block repeat submits until onRegisterFailed re-enables it or
        // onRegisterSuccess closes the screen.
        _btnRegisterUser.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(SignupActivity.this, R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Registering...");
        progressDialog.show();

        strAction = "signup";
        // Values are captured once here on the UI thread, and getParams returns this map, so edits
        // after the tap are not sent.
        final Map<String, String> params = new HashMap<String, String>();
        params.put(RDJDApp.KEY_ACTION, strAction);
        params.put(RDJDApp.KEY_FIRSTNAME, _etFirstName.getText().toString().trim());
        params.put(RDJDApp.KEY_LASTNAME, _etLastName.getText().toString().trim());
        // Reached only after validate passed, which requires a gender to be chosen, so
        // _rdSelectedGender is set here.
        params.put(RDJDApp.KEY_GENDER, _rdSelectedGender.getText().toString().trim());
        params.put(RDJDApp.KEY_BLOODGROUP, _spBloodGroup.getSelectedItem().toString().trim());
        params.put(RDJDApp.KEY_DOB, _etDOB.getText().toString().trim());
        params.put(RDJDApp.KEY_WEIGHT, _etWeight.getText().toString().trim());
        params.put(RDJDApp.KEY_LASTDONATEDDATE, _etLastDonatedDate.getText().toString().trim());
        params.put(RDJDApp.KEY_PHONENUMBER, _etPhoneNumber.getText().toString().trim());
        params.put(RDJDApp.KEY_CITY, _etCity.getText().toString().trim());
        params.put(RDJDApp.KEY_EMAILID, _etEmailId.getText().toString().trim());
        params.put(RDJDApp.KEY_USERNAME, _etUsername.getText().toString().trim());
        params.put(RDJDApp.KEY_PASSWORD, _etPassword.getText().toString().trim());
        // Device label is manufacturer and model joined by a space.
        params.put(RDJDApp.KEY_DEVICE, Build.MANUFACTURER + " " + Build.MODEL);
        params.put(RDJDApp.KEY_DEVICEFCMTOKEN, new MyFirebaseInstanceIDService().getToken());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.SIGNUP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "registerUser::::" + response);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    if (jsonResponse.getBoolean(RDJDApp.KEY_ERROR)) {
                        onRegisterFailed(jsonResponse.getString(RDJDApp.KEY_MESSAGE));
                    } else {
                        onRegisterSuccess(jsonResponse.getString(RDJDApp.KEY_MESSAGE));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRegisterFailed(RDJDApp.SERVERERRORMSG);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onRegisterFailed(RDJDApp.VOLLEY_SERVERERRORMSG);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        MySingleton.getmInstance(this).addToRequestQueue(stringRequest);
    }

    public boolean validate() {
        boolean valid = true;

        String firstname = _etFirstName.getText().toString().trim();
        String lastname = _etLastName.getText().toString().trim();
        String gender = _rdSelectedGender == null ? "" : _rdSelectedGender.getText().toString().trim();
        String dob = _etDOB.getText().toString().trim();
        String weight = _etWeight.getText().toString().trim();
        String phonenumber = _etPhoneNumber.getText().toString().trim();
        String city = _etCity.getText().toString().trim();
        String emailid = _etEmailId.getText().toString().trim();
        String username = _etUsername.getText().toString().trim();
        String password = _etPassword.getText().toString().trim();
        String confirmpassword = _etConfirmPassword.getText().toString().trim();

        // &= does not short-circuit, so every check runs and all failing fields show their errors
        // at once instead of stopping at the first.
        valid &= check(_etFirstName, !firstname.isEmpty(), "Enter first name its mandatory");
        valid &= check(_etLastName, !lastname.isEmpty(), "Enter last name its mandatory");
        // The error goes on the gender label because a RadioGroup is not a TextView and cannot
        // show one.
        valid &= check(_tvGender, !gender.isEmpty(), "Select one");
        valid &= check(_etDOB, !dob.isEmpty(), "Enter a valid date of birth");
        valid &= check(_etWeight, !weight.isEmpty(), "Enter weight its mandatory");
        // Only the trimmed length is tested: exactly 10 characters passes, and 9 or 11 fails.
        valid &= check(_etPhoneNumber, phonenumber.length() == 10, "Enter a valid phone number");
        valid &= check(_etCity, !city.isEmpty(), "Enter city its mandatory");
        // An empty address fails the pattern, so email is mandatory as well.
        valid &= check(_etEmailId, Patterns.EMAIL_ADDRESS.matcher(emailid).matches(), "Enter a valid email address");
        valid &= check(_etUsername, !username.isEmpty(), "Enter username its mandatory");
        // Bounds are inclusive: 7 characters fails, 8 and 15 pass, 16 fails.
        valid &= check(_etPassword, password.length() >= 8 && password.length() <= 15, "Enter password between 8 and 15 characters");
        // Both values are trimmed first, so passwords differing only by edge spaces count as
        // equal.
        valid &= check(_etConfirmPassword, confirmpassword.equals(password), "passwords do not match");

        return valid;
    }

    private boolean check(TextView field, boolean ok, String error) {
        // Passing null clears an error left on the field from an earlier attempt.
        field.setError(ok ? null : error);
        return ok;
    }

    public void onRegisterFailed(String strFailureMessage) {
        if (!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()) {
            Log.e(TAG, "onRegisterFailed::::" + strFailureMessage);
            Toast.makeText(getBaseContext(), strFailureMessage, Toast.LENGTH_LONG).show();
        }
        // Re-enabled even when the message was suppressed, so a failed attempt can always be
        // retried.
        _btnRegisterUser.setEnabled(true);
    }

    public void onRegisterSuccess(String strSuccessData) {
        if (!"null".equals(strSuccessData) && !strSuccessData.isEmpty()) {
            Toast.makeText(getBaseContext(), strSuccessData, Toast.LENGTH_LONG).show();
        }
        _btnRegisterUser.setEnabled(true);
        // The toast uses the base context, so it stays visible after the activity finishes.
        finish();
    }

    private void checkForLocationSettings() {
        final LocationRequest locationRequest = LocationRequest.create();
        // The 30-second interval and balanced priority apply to both the settings check and any
        // fallback location update.
        locationRequest.setInterval(30000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Only success is handled; if the device settings don't satisfy the request, the city
        // field is left as it was.
        LocationServices.getSettingsClient(this)
                .checkLocationSettings(new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build())
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        findCity(locationRequest);
                    }
                });
    }

    @SuppressWarnings("MissingPermission")
    private void findCity(final LocationRequest locationRequest) {
        // Without coarse location permission it asks and stops; when permission is granted,
        // onRequestPermissionsResult restarts the whole flow from the settings check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_LOCATION_REQUEST_CODE);
            return;
        }
        mFusedLocationClient.getLastLocation().addOnCompleteListener(this, new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                // The last location can be null when none is cached; then one live update is
                // requested instead.
                if (task.isSuccessful() && task.getResult() != null) {
                    getCityName(task.getResult());
                } else {
                    mFusedLocationClient.requestLocationUpdates(locationRequest, new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            // The callback removes itself on its first result, so only one fix is
                            // geocoded.
                            mFusedLocationClient.removeLocationUpdates(this);
                            getCityName(locationResult.getLastLocation());
                        }
                    }, Looper.myLooper());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, or an empty result array from a cancelled dialog, does nothing.
        if (requestCode == REQUEST_PERMISSIONS_LOCATION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkForLocationSettings();
        }
    }

    private void getCityName(Location location) {
        try {
            List<Address> addresses = new Geocoder(getApplicationContext(), Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                _etCity.setText(addresses.get(0).getLocality());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // "Yes" finishes the screen; "No" has a null listener, so it just closes the dialog and
        // keeps the form.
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
