/*
 * Shows the signed-in user's notifications from the notification endpoint and lets the user expand
 * a row, delete one row or clear them all. Every server call is a form POST with an action field,
 * queued through MySingleton, and each reply is a JSON object with an error flag and a message; on
 * a successful fetch the message holds the notification array as text. A fetch runs on each
 * resume, after a swipe refresh and after a single delete. Its text goes through
 * NotificationCustomJSON into NotificationCustomAdapter by way of static arrays.
 */
package com.cms.rakthdanajeevadana;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class NotificationsActivity extends AppCompatActivity {

    private static final String TAG = "NotificationsActivity";
    @BindView(R.id.lv_notifications)
    ListView _lvNotifications;
    @BindView(R.id.srl_notifications)
    SwipeRefreshLayout _srlNotifications;

    /**
     * strUserId comes from the launching intent and is sent with every request. strAction is the
     * fetch's action; it is set before the request is queued because getParams reads it later,
     * when Volley builds the body.
     */
    String strUserId, strAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);

        this.setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayShowHomeEnabled( true );

        // Read once here, and the same id is reused for fetch, delete and delete-all.
        strUserId = getIntent().getStringExtra(RDJDApp.KEY_ID);

        _lvNotifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View view, int position, long id) {
                // Tapping a row only toggles its body text between shown and gone, and nothing is
                // sent to the server.
                TextView tvNotificationBody = view.findViewById(R.id.tv_notificationbody);
                if(tvNotificationBody.getVisibility() == View.GONE) {
                    tvNotificationBody.setVisibility(View.VISIBLE);
                }else {
                    tvNotificationBody.setVisibility(View.GONE);
                }
            }
        });

        _lvNotifications.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
                // The tag is the notification id set by NotificationCustomAdapter.getView.
                // Returning true consumes the long press, so a normal click does not follow it.
                String strNotificationId = view.getTag().toString();
                deleteNotification(strNotificationId);
                return true;
            }
        });

        _srlNotifications.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch starts 3000 ms after the pull, and the spinner stops right after the
                // fetch is queued, not when its reply arrives. The isFinishing check skips both
                // steps if the activity is closing in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        getNotifications();
                    // Stop animation (This will be after 3 seconds)
                    _srlNotifications.setRefreshing(false);
                }
                }, 3000);
            }
        });
    }

    /**
     * Shows a progress dialog, POSTs action getnotifications with the user id, then routes the
     * reply to onRequestSuccess or onRequestFailed.
     */
    private void getNotifications() {
        // The indeterminate dialog stays up until either the reply or the error callback dismisses
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(NotificationsActivity.this, R.style.DialogTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        strAction = "getnotifications";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.NOTIFICATION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i(TAG, "getNotifications::::" + response);
                try {
                    // Any parse failure, including a missing error or message key, is reported
                    // with the generic server error text instead of the server's own message.
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean hasError = jsonResponse.getBoolean(RDJDApp.KEY_ERROR);

                    if (hasError){
                        String errorMessage = jsonResponse.getString(RDJDApp.KEY_MESSAGE);
                        onRequestFailed(errorMessage);
                    }else{
                        String successMessage = jsonResponse.getString(RDJDApp.KEY_MESSAGE);
                        onRequestSuccess(successMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRequestFailed(RDJDApp.SERVERERRORMSG);
                }
                // Dismissal runs after either branch, so the dialog closes even when the reply
                // could not be parsed.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
        } }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Transport failures such as timeouts or HTTP error statuses land here instead of
                // in onResponse.
                onRequestFailed(RDJDApp.VOLLEY_SERVERERRORMSG);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put(RDJDApp.KEY_ACTION, strAction);
                // The fetch sends the user id under the id key, whereas both delete requests send
                // it under userid.
                map.put(RDJDApp.KEY_ID, strUserId);
                return map;
            }
        };

        MySingleton.getmInstance(NotificationsActivity.this).addToRequestQueue(stringRequest);

    }

    public void onRequestFailed(String strFailureMessage){

        // Messages that are empty or the literal text null are dropped silently. Any other message
        // empties the list and is shown as a toast.
        if(!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()) {
            Log.e(TAG, "onRequestFailed::::" + strFailureMessage);
            _lvNotifications.setAdapter(null);
            Toast.makeText(getBaseContext(), strFailureMessage, Toast.LENGTH_SHORT).show();
        }

    }

    public void onRequestSuccess(String strSuccessData){

        // An empty message, the text null or an empty JSON array [] all mean there are no
        // notifications. In those cases the list is cleared and a toast is shown instead of
        // parsing.
        if ("null".equals(strSuccessData) || strSuccessData.isEmpty() || "[]".equals(strSuccessData)) {
            _lvNotifications.setAdapter(null);
            Toast.makeText(getBaseContext(), "No Notifications", Toast.LENGTH_SHORT).show();
        }else {
            try {
                showNotifications(strSuccessData);
            } catch (JSONException e) {
                e.printStackTrace();
                _lvNotifications.setAdapter(null);
                Toast.makeText(getBaseContext(), "No Notifications" + e, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showNotifications(String json) throws JSONException{

        NotificationCustomJSON nCustomJSON = new NotificationCustomJSON(json);
        // Parsing must finish before the adapter is built, because it fills the static arrays the
        // adapter is handed next.
        nCustomJSON.notificationCustomJSON();

        NotificationCustomAdapter nCustomAdapter = new NotificationCustomAdapter(NotificationsActivity.this,
                                                                                        NotificationCustomJSON.titles,
                                                                                        NotificationCustomJSON.bodies,
                                                                                        NotificationCustomJSON.dates,
                                                                                        NotificationCustomJSON.times,
                                                                                        NotificationCustomJSON.ids);
        _lvNotifications.setAdapter(nCustomAdapter);
        nCustomAdapter.notifyDataSetChanged();

    }

    /**
     * Asks for confirmation, then POSTs action delete with userid and notificationid; choosing No
     * just dismisses the dialog.
     */
    private void deleteNotification(final String strNotificationId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Do you want to remove this notification?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                final ProgressDialog progressDialog = new ProgressDialog(NotificationsActivity.this, R.style.DialogTheme);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                // This local shadows the strAction field, so the field keeps the fetch action.
                final String strAction = "delete";

                StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.NOTIFICATION_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i(TAG, "deleteNotification::::" + response);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            boolean hasError = jsonResponse.getBoolean(RDJDApp.KEY_ERROR);

                            if (hasError){
                                String errorMessage = jsonResponse.getString(RDJDApp.KEY_MESSAGE);
                                onDeleteFailed(errorMessage);
                            }else{
                                String successMessage = jsonResponse.getString(RDJDApp.KEY_MESSAGE);
                                // A successful delete triggers a full refetch in onDeleteSuccess
                                // instead of removing the row locally.
                                onDeleteSuccess(successMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onDeleteFailed(RDJDApp.SERVERERRORMSG);
                        }
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        onDeleteFailed(RDJDApp.VOLLEY_SERVERERRORMSG);
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put(RDJDApp.KEY_ACTION, strAction);
                        map.put(RDJDApp.KEY_USERID, strUserId);
                        map.put(RDJDApp.KEY_NOTIFICATIONID, strNotificationId);
                        return map;
                    }
                };
                MySingleton.getmInstance(NotificationsActivity.this).addToRequestQueue(stringRequest);
            }
        }).setNegativeButton("No", null);
        builder.show();
    }

    public void onDeleteFailed(String strFailureMessage){

        // Uses the same filter as onRequestFailed but leaves the list as it was, so a failed
        // delete keeps every row on screen.
        if(!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()) {
            Log.e(TAG, "onDeleteFailed::::" + strFailureMessage);
            Toast.makeText(getBaseContext(), strFailureMessage, Toast.LENGTH_SHORT).show();
        }

    }

    public void onDeleteSuccess(String strSuccessData){

        // Reloads the whole list, so the deleted row disappears and the remaining rows get fresh
        // positions and tags.
        getNotifications();
        Toast.makeText(getBaseContext(), strSuccessData, Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notifications_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_clearnotifications) {
            // Only the clear-all item is handled here, and every item, including this one, still
            // reaches the superclass.
            deleteAllNotifications();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Follows the same confirm-then-POST shape as deleteNotification, with action deleteall and
     * only the user id. On success the list is emptied locally without a refetch.
     */
    private void deleteAllNotifications()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Do you want to clear all notifications?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                final ProgressDialog progressDialog = new ProgressDialog(NotificationsActivity.this, R.style.DialogTheme);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                final String strAction = "deleteall";

                StringRequest stringRequest = new StringRequest(Request.Method.POST, RDJDApp.NOTIFICATION_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i(TAG, "deleteAllNotification::::" + response);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            boolean hasError = jsonResponse.getBoolean(RDJDApp.KEY_ERROR);

                            if (hasError){
                                String errorMessage = jsonResponse.getString(RDJDApp.KEY_MESSAGE);
                                onDeleteAllFailed(errorMessage);
                            }else{
                                String successMessage = jsonResponse.getString(RDJDApp.KEY_MESSAGE);
                                onDeleteAllSuccess(successMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onDeleteAllFailed(RDJDApp.SERVERERRORMSG);
                        }
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        onDeleteAllFailed(RDJDApp.VOLLEY_SERVERERRORMSG);
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put(RDJDApp.KEY_ACTION, strAction);
                        map.put(RDJDApp.KEY_USERID, strUserId);
                        return map;
                    }
                };

                MySingleton.getmInstance(NotificationsActivity.this).addToRequestQueue(stringRequest);
            }
        }).setNegativeButton("No", null);
        builder.show();
    }

    public void onDeleteAllFailed(String strFailureMessage){

        if(!"null".equals(strFailureMessage) && !strFailureMessage.isEmpty()) {
            // Logs under the onDeleteFailed label as well, so log lines from both delete paths
            // look alike.
            Log.e(TAG, "onDeleteFailed::::" + strFailureMessage);
            Toast.makeText(getBaseContext(), strFailureMessage, Toast.LENGTH_SHORT).show();
        }

    }

    public void onDeleteAllSuccess(String strSuccessData){

        // A null adapter leaves the ListView with no rows until the next fetch.
        _lvNotifications.setAdapter(null);
        Toast.makeText(getBaseContext(), strSuccessData, Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // The toolbar Up arrow behaves like the back key, so it also passes through the
        // onBackPressed override below.
        onBackPressed();
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Also runs on first display, since onResume follows onCreate, so this is where the
        // initial list load happens.
        getNotifications();
    }

    @Override
    public void onBackPressed(){
        // Resets the shared tag name in MainActivity to an empty string before the activity
        // closes.
        MainActivity.NotificationTagName="";
        super.onBackPressed();
    }
}
