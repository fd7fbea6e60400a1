/*
 * Builds one list row per event from four parallel string arrays: name, time, user and comment.
 * The row count comes from the names array given to ArrayAdapter, and getView reads the same index
 * from each array.
 */
package com.cms.rakthdanajeevadana;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class EventTraceCustomAdapter extends ArrayAdapter<String> {

    private static final String TAG = "EventTraceCustomAdapter";

    /**
     * The four arrays are parallel: index i of each one describes the same event, so they must all
     * be at least as long as names.
     */
    private String[] names;
    private String[] times;
    private String[] users;
    private String[] comments;
    private Context context;

    public EventTraceCustomAdapter(Context context, String[] names, String[] times, String[] users, String[] comments) {
        super(context, R.layout.list_view_event_trace, names);
        this.context = context;
        this.names = names;
        this.times = times;
        this.users = users;
        this.comments = comments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused, so each row starts
        // with the comment visibility set in the layout.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listViewItem = layoutInflater.inflate(R.layout.list_view_event_trace, null, true);

        TextView tvName = listViewItem.findViewById(R.id.tv_eventname);
        TextView tvTime = listViewItem.findViewById(R.id.tv_eventtime);
        TextView tvUser = listViewItem.findViewById(R.id.tv_eventuser);
        TextView tvComment = listViewItem.findViewById(R.id.tv_eventcomment);
        tvName.setText(names[position]);
        tvTime.setText(times[position]);
        //shortening user names longer than 18 characters

        if(users[position].length()>18){
            tvUser.setText(users[position].substring(0,14)+"...");
        }
        else{
            tvUser.setText(users[position]);
        }
        tvComment.setText(comments[position]);
        return listViewItem;
    }
}
