/*
 * Shows the event history of one object, chosen by the "id" and "type" extras, and lets the user
 * clear it. onResume calls getEventTrace, so the list reloads every time the screen is shown, and
 * a swipe refresh reloads it after a delay. On success, the reply's "message" field holds a JSON
 * array as text. EventTraceCustomJSON parses it into static arrays, which EventTraceCustomAdapter
 * then displays, and tapping a row toggles its comment. The menu's clear action asks for
 * confirmation, then posts "deleteallevents" with the same type and id, and empties the list on
 * success.
 */
package com.cms.rakthdanajeevadana;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

public class EventTraceActivity extends AppCompatActivity {
    private static final String TAG = "EventTraceActivity";

    @BindView(R.id.srl_eventtrace) SwipeRefreshLayout _srlEventTrace;
    @BindView(R.id.lv_eventtrace) ListView _lvEventTrace;

    /**
     * strType and strObjectId come from the intent and go with both the load and the delete
     * requests; strAction is set by getEventTrace before each load.
     */
    String strType, strObjectId, strAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_trace);
        ButterKnife.bind(this);
        setTitle("History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Intent i = getIntent();
        strObjectId = i.getStringExtra("id");
        strType = i.getStringExtra("type");
        // Only the tapped row's comment view is toggled; the state lives in that row view and
        // nowhere else.
        _lvEventTrace.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TextView tvEventComment = view.findViewById(R.id.tv_eventcomment);
                if (tvEventComment.getVisibility() == View.GONE)
                    tvEventComment.setVisibility(View.VISIBLE);
                else
                    tvEventComment.setVisibility(View.GONE);
            }
        });
        _srlEventTrace.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 3000 ms before reloading. The isFinishing check skips the request if the
                // activity is closing by then.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        getEventTrace();
                        // The swipe spinner stops as soon as the request is queued; the progress
                        // dialog shows the wait from here on.
                        _srlEventTrace.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    private void getEventTrace(){

        final ProgressDialog progressDialog = new ProgressDialog(EventTraceActivity.this, R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        strAction = "geteventtrace";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.RDJD_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "getEventTrace::::" + response);
                        try {
                            JSONObject jsonOBJ = new JSONObject(response);
                            if (jsonOBJ.getBoolean("error")) {

                                onRequestFailed(jsonOBJ.getString("message"));
                            } else {
                                // On success, "message" is not display text but the event list as
                                // a JSON string, passed on for parsing.
                                onRequestSuccess(jsonOBJ.getString("message"));
                            }
                        }
                        catch(JSONException e){
                            e.printStackTrace();
                            onRequestFailed("Server error please contact administrator");
                        }
                        // The dismissal sits outside the try, so it runs after both the success
                        // path and the parse failure.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        onRequestFailed("Unable to reach server");
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }) {

            // The same type and id pair is sent with the deleteallevents request, so both act on
            // the same object.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", strAction);
                params.put("type", strType);
                params.put("id", strObjectId);
                return params;
            }

        };

        MySingleton.getmInstance(EventTraceActivity.this).addToRequestQueue(stringRequest);
    }

    public void onRequestFailed(String strFailureMessage) {
        // An empty or "null" message leaves the current list on screen; any other failure message
        // clears the list before the toast.
        if(!("null".equals(strFailureMessage)||strFailureMessage.isEmpty())) {
            Log.e(TAG, "onRequestFailed::::" + strFailureMessage);
            _lvEventTrace.setAdapter(null);
            Toast.makeText(this, strFailureMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void onRequestSuccess(String strSuccessData) {

        // "null", an empty string or "[]" all mean there are no events: for example, a message of
        // "[]" clears the list and shows "No Event Trace".
        if(("null".equals(strSuccessData)||strSuccessData.isEmpty())||"[]".equals(strSuccessData)) {

            _lvEventTrace.setAdapter(null);
            Toast.makeText(this, "No Event Trace", Toast.LENGTH_SHORT).show();
        }
        else
        {
            try {
                showEventTrace(strSuccessData);
            }
            catch(JSONException e){
                e.printStackTrace();
                _lvEventTrace.setAdapter(null);
                Toast.makeText(this, "No Event Trace" + e, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showEventTrace(String json) throws JSONException{
        // The parse must finish before the adapter is built, because the adapter is handed the
        // static arrays that the parse replaces.
        EventTraceCustomJSON eCustomJSON = new EventTraceCustomJSON(json);
        eCustomJSON.eventTraceCustomJSON();
        EventTraceCustomAdapter eCustomAdapter = new EventTraceCustomAdapter(this, EventTraceCustomJSON.names, EventTraceCustomJSON.times, EventTraceCustomJSON.users, EventTraceCustomJSON.comments);
        _lvEventTrace.setAdapter(eCustomAdapter);
        eCustomAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.event_trace_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The clear item only opens the confirmation; the call still falls through to super.
        if(item.getItemId()==R.id.action_cleareventtrace)
        {
            deleteAllEventTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteAllEventTrace() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Do you want to clear all Events?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                final ProgressDialog progressDialog = new ProgressDialog(EventTraceActivity.this, R.style.DialogTheme);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                // This local shadows the strAction field, so the action stored by getEventTrace
                // stays unchanged.
                final String strAction = "deleteallevents";

                StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.RDJD_URL,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                Log.i(TAG, "deleteAllEventTrace::::" + response);
                                try {
                                    JSONObject jsonOBJ = new JSONObject(response);
                                    if (jsonOBJ.getBoolean("error")) {
                                        onDeleteAllFailed(jsonOBJ.getString("message"));
                                    } else {
                                        onDeleteAllSuccess(jsonOBJ.getString("message"));
                                    }
                                }
                                catch(JSONException e){
                                    e.printStackTrace();
                                    onDeleteAllFailed("Server error please contact administrator");
                                }
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                volleyError.printStackTrace();
                                onDeleteAllFailed("Unable to reach server");
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("action", strAction);
                        params.put("type", strType);
                        params.put("id", strObjectId);
                        return params;
                    }

                };

                MySingleton.getmInstance(EventTraceActivity.this).addToRequestQueue(stringRequest);
            }
        }).setNegativeButton("No", null);
        builder.show();
    }

    public void onDeleteAllFailed(String strFailureMessage) {
        // A failed delete keeps the list as it was; only a message other than empty or "null" is
        // logged and shown.
        if(!("null".equals(strFailureMessage)||strFailureMessage.isEmpty())) {
            Log.e(TAG, "onDeleteFailed::::" + strFailureMessage);
            Toast.makeText(getBaseContext(), strFailureMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void onDeleteAllSuccess(String strSuccessData) {

        // The list is cleared and the server message shown without any empty or "null" check,
        // unlike the other handlers.
        _lvEventTrace.setAdapter(null);
        Toast.makeText(getBaseContext(), strSuccessData, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getEventTrace();
    }
}
