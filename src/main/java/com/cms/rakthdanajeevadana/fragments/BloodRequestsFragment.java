/*
 * Lists blood requests of a chosen type for the logged-in user. onViewCreated reads the user id
 * from SessionManagement, fills the type spinner, and wires the spinner and pull-to-refresh. Both
 * of those, and onResume, call getBloodRequests, which posts the action, user id and type. The
 * reply's error flag routes its message to onRequestFailed or onRequestSuccess. While the fragment
 * is attached, these either clear the list with a toast or hand the JSON text to
 * BloodRequestCustomJSON, whose static arrays feed BloodRequestCustomAdapter.
 */
package com.cms.rakthdanajeevadana.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.cms.rakthdanajeevadana.MySingleton;
import com.cms.rakthdanajeevadana.RDJDApp;
import com.cms.rakthdanajeevadana.R;
import com.cms.rakthdanajeevadana.SessionManagement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodRequestsFragment extends Fragment {
    private static final String TAG = "BloodRequestsFragment";

    // the request types follow the order of R.array.blood_request_type, from "1"
    String strUserId, strAction, strBloodRequestType = "1";

    /**
     * Constructed before the user id is read from SessionManagement.
     */
    SessionManagement _session;

    @BindView(R.id.srl_bloodrequests) SwipeRefreshLayout _srlBloodRequests;
    @BindView(R.id.lv_bloodrequests) ListView _lvBloodRequests;
    @BindView(R.id.sp_bloodrequesttype) Spinner _spBloodRequestType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_blood_requests, container, false);

        // Binding to rootView fills the @BindView fields before onViewCreated uses them.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("Blood Requests");

        _session = new SessionManagement(getActivity().getApplicationContext());

        // Read once per view creation; every later request sends this same id.
        strUserId = SessionManagement.getUserDetails().get("id").toString();

        ArrayAdapter<CharSequence> bloodrequesttypeadapter = ArrayAdapter.createFromResource(getActivity(), R.array.blood_request_type, android.R.layout.simple_spinner_dropdown_item);
        _spBloodRequestType.setAdapter(bloodrequesttypeadapter);

        _spBloodRequestType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Spinner positions map to 1-based type codes: position 0 becomes "1", position 1
                // becomes "2".
                String strSelectedType = String.valueOf(position + 1);
                // Reloads only on a real change; since the default is already "1", selecting the
                // first item does not add a second load on top of onResume's.
                if (!strSelectedType.equals(strBloodRequestType)) {
                    strBloodRequestType = strSelectedType;
                    getBloodRequests();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        _srlBloodRequests.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 3 seconds, then queues the load and hides the refresh spinner straight
                // away, without waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the delay, and
                        // getBloodRequests needs its activity.
                        if (!isAdded()) {
                            return;
                        }
                        getBloodRequests();
                        _srlBloodRequests.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads each time the fragment comes to the foreground, including the first display.
        getBloodRequests();
    }

    private void getBloodRequests() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // getParams reads this field when Volley builds the body, so it must be set before
        // queuing.
        strAction = "getbloodrequests";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.RDJD_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "getBloodRequests::::" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("error")) {
                        onRequestFailed(jsonObject.getString("message"));
                    } else {
                        onRequestSuccess(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRequestFailed("Server error please contact administrator");
                }

                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onRequestFailed("Unable to reach server");
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built at send time, so the request carries the type selected when Volley sends
                // it, not when it was queued.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", strAction);
                params.put("userid", strUserId);
                params.put("bloodrequesttype", strBloodRequestType);
                return params;
            }
        };

        MySingleton.getmInstance(getActivity().getBaseContext()).addToRequestQueue(stringRequest);
    }

    public void onRequestFailed(String strFailureMessage) {
        // Replies can arrive after the fragment is detached; returning early keeps the code away
        // from views and a missing context.
        if (!isAdded()) {
            return;
        }
        // The literal text "null" or an empty message is ignored, leaving any current rows in
        // place.
        if(!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()) {
            Log.e(TAG, "onRequestFailed::::" + strFailureMessage);
            _lvBloodRequests.setAdapter(null);
            Toast.makeText(getContext(), strFailureMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void onRequestSuccess(String strSuccessData) {
        if (!isAdded()) {
            return;
        }
        // "null", "" and "[]" all count as no requests: the list is cleared and a toast is shown.
        if("null".equals(strSuccessData) || strSuccessData.isEmpty() || "[]".equals(strSuccessData)) {
            _lvBloodRequests.setAdapter(null);
            Toast.makeText(getContext(), "No Blood Requests", Toast.LENGTH_SHORT).show();
        } else {
            try {
                showBloodRequests(strSuccessData);
            } catch (JSONException e) {
                e.printStackTrace();
                _lvBloodRequests.setAdapter(null);
                Toast.makeText(getContext(), "No Blood Requests" + e, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showBloodRequests(String json) throws JSONException {
        // The parser fills static arrays on BloodRequestCustomJSON, so it must run before the
        // adapter reads them below.
        BloodRequestCustomJSON brCustomJSON = new BloodRequestCustomJSON(json);
        brCustomJSON.bloodRequestCustomJSON();

        BloodRequestCustomAdapter brCustomAdapter = new BloodRequestCustomAdapter(getActivity(),
                BloodRequestCustomJSON.ids, BloodRequestCustomJSON.status, BloodRequestCustomJSON.fullnames, BloodRequestCustomJSON.recipientnames,
                BloodRequestCustomJSON.bloodrequireddates, BloodRequestCustomJSON.hospitalnames, BloodRequestCustomJSON.bloodquantities, BloodRequestCustomJSON.hospitaladdresses);

        _lvBloodRequests.setAdapter(brCustomAdapter);
        // The adapter was just set with fresh arrays; this asks the list to redraw from them.
        brCustomAdapter.notifyDataSetChanged();
    }
}
