/*
 * Shows the signed-in user's blood requests in a swipe-to-refresh list, reloading them from the
 * server each time the fragment resumes and again after each pull-down refresh. getBloodRequests
 * posts a form request through the shared request queue, and its response listeners route the
 * parsed "message" to onRequestFailed or onRequestSuccess. onRequestSuccess hands the message to
 * showBloodRequests, which builds the list adapter. Tapping a row toggles its detail panel and
 * wires its Donors and Edit buttons, and a long press offers to open the request's history. The
 * user id, action and request type kept in fields are read when the request's form parameters are
 * built.
 */
package com.cms.rakthdanajeevadana.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.cms.rakthdanajeevadana.DonorsActivity;
import com.cms.rakthdanajeevadana.EditBloodRequestActivity;
import com.cms.rakthdanajeevadana.EventTraceActivity;
import com.cms.rakthdanajeevadana.MySingleton;
import com.cms.rakthdanajeevadana.RDJDApp;
import com.cms.rakthdanajeevadana.R;
import com.cms.rakthdanajeevadana.SessionManagement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBloodRequestsFragment extends Fragment {
    private static final String TAG = "MyBloodRequestsFragment";

    /**
     * strAction is set just before each request is queued. strBloodRequestType stays "3" and is
     * sent unchanged as the "bloodrequesttype" parameter.
     */
    String strUserId, strAction, strBloodRequestType = "3";

    SessionManagement _session;

    @BindView(R.id.lv_mybloodrequests) ListView _lvMyBloodRequests;
    @BindView(R.id.srl_mybloodrequests) SwipeRefreshLayout _srlMyBloodRequests;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_blood_requests, container, false);

        // Binding must follow inflation so both annotated views resolve against rootView before
        // onViewCreated uses them.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("My Blood Requests");

        _session = new SessionManagement(getActivity().getApplicationContext());

        // The id is read once per view creation and reused for every list request and for the Edit
        // intent. A missing "id" entry would make toString throw here.
        strUserId = SessionManagement.getUserDetails().get("id").toString();

        _lvMyBloodRequests.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row view's tag must carry the blood request id, because toString is called
                // on it directly and the id is then passed to both button intents.
                final String strBloodRequestId = view.getTag().toString();

                RelativeLayout rlFullDetails = view.findViewById(R.id.rl_fulldetails);
                // Each tap flips the detail panel between GONE and VISIBLE, so a second tap on the
                // same row collapses it again.
                if(rlFullDetails.getVisibility() == View.GONE) {
                    rlFullDetails.setVisibility(View.VISIBLE);
                } else {
                    rlFullDetails.setVisibility(View.GONE);
                }

                Button btnDonors = view.findViewById(R.id.btn_donors);
                Button btnEdit = view.findViewById(R.id.btn_edit);

                final TextView tvRecipientName = view.findViewById(R.id.tv_recipientname);
                final TextView tvBloodQuantity = view.findViewById(R.id.tv_bloodquantity);
                final TextView tvHospitalName = view.findViewById(R.id.tv_hospitalname);
                final TextView tvHospitalAddress = view.findViewById(R.id.tv_hospitaladdress);
                final TextView tvBloodRequiredDate = view.findViewById(R.id.tv_bloodrequireddate);

                // Listeners are attached on every tap, replacing the row's earlier ones. The
                // buttons send the row's text as currently shown, trimmed, rather than data kept
                // in the adapter.
                btnDonors.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DonorsActivity.class);
                        intent.putExtra("bloodrequestid", strBloodRequestId);

                        intent.putExtra("recipientname", tvRecipientName.getText().toString().trim());
                        intent.putExtra("bloodquantity", tvBloodQuantity.getText().toString().trim());
                        intent.putExtra("hospitalname", tvHospitalName.getText().toString().trim());
                        intent.putExtra("bloodrequireddate", tvBloodRequiredDate.getText().toString().trim());

                        startActivity(intent);
                    }
                });

                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the Edit screen gets the user id and hospital address. The Donors
                        // screen gets the quantity and required date instead.
                        Intent intent = new Intent(getActivity().getApplicationContext(), EditBloodRequestActivity.class);
                        intent.putExtra("userid", strUserId);
                        intent.putExtra("bloodrequestid", strBloodRequestId);
                        intent.putExtra("recipientname", tvRecipientName.getText().toString().trim());
                        intent.putExtra("hospitalname", tvHospitalName.getText().toString().trim());
                        intent.putExtra("hospitaladdress", tvHospitalAddress.getText().toString().trim());
                        startActivity(intent);
                    }
                });
            }
        });

        _lvMyBloodRequests.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                final String strBloodRequestId = view.getTag().toString();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Alert");
                builder.setMessage("Do you want to view History?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Intent intent = new Intent(getActivity().getApplicationContext(), EventTraceActivity.class);
                                intent.putExtra("id", strBloodRequestId);
                                // The history screen is told that the id refers to a
                                // "RECIPIENT_MASTER" entry.
                                intent.putExtra("type", "RECIPIENT_MASTER");
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("No", null);
                builder.show();

                // Returning true consumes the long press, so the single-tap handler does not also
                // toggle the row.
                return true;
            }
        });

        _srlMyBloodRequests.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 3000 ms after the pull. The spinner is stopped as soon as the
                // request is queued, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time the delayed task runs, and
                        // getBloodRequests needs its activity.
                        if (!isAdded()) {
                            return;
                        }
                        getBloodRequests();
                        _srlMyBloodRequests.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume also refreshes the list after returning from the Edit or
        // Donors screens.
        getBloodRequests();
    }

    private void getBloodRequests() {
        // The dialog is dismissed in both the success and error listeners, so each request closes
        // its own dialog.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        strAction = "getbloodrequests";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.RDJD_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "getBloodRequests::::" + response);

                try {
                    // The reply must be a JSON object with a boolean "error" and a string
                    // "message". On success, "message" holds the list data itself as a string.
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");

                    if (error) {
                        String message = jsonObject.getString("message");
                        onRequestFailed(message);
                    } else {
                        String message = jsonObject.getString("message");
                        onRequestSuccess(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported as a server error and clears the
                    // list.
                    onRequestFailed("Server error please contact administrator");
                } // end of try/catch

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
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", strAction);
                params.put("userid", strUserId);
                params.put("bloodrequesttype", strBloodRequestType);
                return params;
            }
        };

        // The request runs asynchronously. Both listeners therefore run after getBloodRequests has
        // already returned.
        MySingleton.getmInstance(getActivity().getBaseContext()).addToRequestQueue(stringRequest);
    }

    public void onRequestFailed(String strFailureMessage) {
        // Callbacks can arrive after the fragment is detached, and getContext would then be
        // unusable for the toast.
        if (!isAdded()) {
            return;
        }
        // A literal "null" or an empty message is ignored silently, leaving the current list on
        // screen.
        if("null".equals(strFailureMessage) || strFailureMessage.isEmpty()) {

        } else {
            Log.e(TAG, "onRequestFailed::::" + strFailureMessage);

            // Clearing the adapter makes sure an error is never shown next to an outdated list.
            _lvMyBloodRequests.setAdapter(null);
            Toast.makeText(getContext(), strFailureMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void onRequestSuccess(String strSuccessData) {
        if (!isAdded()) {
            return;
        }
        // A literal "null", an empty string or exactly "[]" counts as having no requests. For
        // example, "[ ]" with a space would instead go to showBloodRequests.
        if("null".equals(strSuccessData) || strSuccessData.isEmpty() || "[]".equals(strSuccessData)) {
            _lvMyBloodRequests.setAdapter(null);
            Toast.makeText(getContext(), "No Blood Requests", Toast.LENGTH_SHORT).show();
        } else {
            try {
                showBloodRequests(strSuccessData);
            } catch (JSONException e) {
                e.printStackTrace();
                _lvMyBloodRequests.setAdapter(null);
                // The exception text is appended directly to the message, so the toast shows it
                // after "No Blood Requests".
                Toast.makeText(getContext(), "No Blood Requests" + e, Toast.LENGTH_SHORT).show();
            } // end of try/catch
        } // end of if/else
    }

    private void showBloodRequests(String json) throws JSONException {
        // bloodRequestCustomJSON must be called before the field arrays are read, because they are
        // filled from json by that call.
        BloodRequestCustomJSON brCustomJSON = new BloodRequestCustomJSON(json);
        brCustomJSON.bloodRequestCustomJSON();

        // The parallel arrays are passed in a fixed order that the adapter's constructor expects.
        MyBloodRequestCustomAdapter mbrCustomAdapter = new MyBloodRequestCustomAdapter(getActivity(),
                brCustomJSON.ids, brCustomJSON.status, brCustomJSON.fullnames, brCustomJSON.recipientnames,
                brCustomJSON.bloodrequireddates, brCustomJSON.hospitalnames, brCustomJSON.bloodquantities, brCustomJSON.hospitaladdresses);

        _lvMyBloodRequests.setAdapter(mbrCustomAdapter);
        mbrCustomAdapter.notifyDataSetChanged();
    }
}
