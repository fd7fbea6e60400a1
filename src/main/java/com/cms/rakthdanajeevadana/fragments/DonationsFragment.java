/*
 * Lists the signed-in user's blood donations. onCreateView inflates the layout and binds the
 * views, onViewCreated reads the user id and sets up pull-to-refresh, and each onResume posts a
 * "getdonations" request. The reply is a JSON envelope with an error flag and a message. On
 * success, the message holds the donations array as text, which DonationCustomJSON parses into
 * static arrays that a DonationCustomAdapter then displays. Every callback checks isAdded because
 * a network reply can arrive after the fragment has left its activity.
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
import android.widget.ListView;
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

public class DonationsFragment extends Fragment {
    private static final String TAG = "DonationsFragment";
    /**
     * Both views are assigned by ButterKnife.bind in onCreateView and are only usable after that
     * call.
     */
    @BindView(R.id.srl_donations)
    SwipeRefreshLayout _srlDonations;
    @BindView(R.id.lv_donations)
    ListView _lvDonations;
    SessionManagement _session;
    /**
     * Read once per view creation and sent as donorid on every request.
     */
    String strUserId;
    /**
     * Stored as a field because getParams reads it later, when Volley builds the request body.
     */
    String strAction;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("My Donations");
        _session = new SessionManagement(getActivity().getApplicationContext());
        // The id comes from the stored login session, so the fragment expects a user to be signed
        // in.
        strUserId = SessionManagement.getUserDetails().get("id").toString();

        _srlDonations.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refetch runs 3000 ms after the pull, and the spinner is stopped as soon as
                // the request is queued, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the work if the fragment was detached during the delay, since
                        // getActivity would then be null.
                        if (!isAdded()) {
                            return;
                        }
                        getDonations();
                        _srlDonations.setRefreshing(false);
                    }
                },3000);
            }
        });
    }
    private void getDonations(){
        // Shown for the whole round trip; both the success and error listeners dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        strAction = "getdonations";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.RDJD_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "getBloodRequests::::" + response);
                try {
                    final JSONObject jsonResponse = new JSONObject(response);
                    // An error value of false means message carries the data; for example
                    // {"error":false,"message":[...]} passes the array's JSON text on as success
                    // data.
                    if (!jsonResponse.getBoolean("error")) {
                        onRequestSuccess(jsonResponse.getString("message"));
                    } else {
                        onRequestFailed(jsonResponse.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The envelope itself failed to parse, so a generic message is shown instead.
                    onRequestFailed("Server error please contact administrator");
                }
                // Checked so a dialog already gone with its window is not dismissed twice.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onRequestFailed("Unable to reach server");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields in the POST body.
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", strAction);
                map.put("donorid", strUserId);
                return map;
            }
        };
        // Requests go through one shared queue obtained with the base context.
        MySingleton.getmInstance(getActivity().getBaseContext()).addToRequestQueue(stringRequest);
    }

    public void onRequestFailed(String strFailureMessage) {
        // After detach, getContext returns null and the view fields may be stale, so the reply is
        // ignored.
        if (!isAdded()) {
            return;
        }

        // A message of "null" or "" is logged nowhere and leaves the current list as it is.
        if(!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()){
            Log.e(TAG,"onRequestFailed::::"+strFailureMessage);
            _lvDonations.setAdapter(null);
            Toast.makeText(getContext(), strFailureMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void onRequestSuccess(String strSuccessData) {
        if (!isAdded()) {
            return;
        }

        // The texts "null", "" and "[]" all mean no donations: the list is cleared and a toast
        // says so.
        if(!"null".equals(strSuccessData) && !strSuccessData.isEmpty() && !"[]".equals(strSuccessData)){
            try {
                showDonations(strSuccessData);
            } catch (JSONException e) {
                e.printStackTrace();
                _lvDonations.setAdapter(null);
                // The toast appends the exception text to "No Donations".
                Toast.makeText(getContext(), "No Donations"+e, Toast.LENGTH_SHORT).show();
            }
        }else{
            _lvDonations.setAdapter(null);
            Toast.makeText(getContext(), "No Donations", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDonations(String json) throws JSONException {

        // Parsing fills DonationCustomJSON's static arrays, which the adapter below reads straight
        // away.
        DonationCustomJSON dCustomJSON = new DonationCustomJSON(json);
        dCustomJSON.donationCustomJSON();
        DonationCustomAdapter dCustomAdapter = new DonationCustomAdapter(getActivity(), DonationCustomJSON.ids, DonationCustomJSON.recipientnames, DonationCustomJSON.blooddonateddates, DonationCustomJSON.hospitalnames, DonationCustomJSON.bloodquantities);
        _lvDonations.setAdapter(dCustomAdapter);
        dCustomAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_donations, container, false);

        // Binding happens before onViewCreated, which relies on _srlDonations being set.
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning to this screen always reloads the list.
        getDonations();
    }


}
