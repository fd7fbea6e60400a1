/*
 * Turns five parallel string arrays into rows of a notification list, one row per index, for an
 * Android ListView. The row count comes from the titles array passed to the superclass, so the
 * bodies, dates, times and ids arrays must have at least as many entries, or getView throws
 * ArrayIndexOutOfBoundsException.
 */
package com.cms.rakthdanajeevadana;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class NotificationCustomAdapter extends ArrayAdapter<String> {

    private static final String TAG = "NotificationCAdapter";
    private Context context;
    private String[] titles;
    private String[] bodies;
    private String[] dates;
    private String[] times;
    private String[] ids;

    /**
     * Keeps references to the caller's arrays, and index i in each array describes the same
     * notification.
     */
    public NotificationCustomAdapter(Context context, String[] titles,String[] bodies,String[] dates,String[] times,String[] ids) {
        super(context, R.layout.list_view_notification, titles);
        this.context = context;
        this.titles = titles;
        this.bodies = bodies;
        this.dates = dates;
        this.times = times;
        this.ids = ids;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View listViewItem = inflater.inflate(R.layout.list_view_notification, null, true);

        TextView notificationBodyText = listViewItem.findViewById(R.id.tv_notificationbody);
        TextView notificationTitleText = listViewItem.findViewById(R.id.tv_notificationtitle);
        TextView notificationDateText = listViewItem.findViewById(R.id.tv_notificationdate);
        TextView notificationTimeText = listViewItem.findViewById(R.id.tv_notificationtime);

        notificationBodyText.setText(bodies[position]);
        notificationTitleText.setText(titles[position]);
        notificationDateText.setText(dates[position]);
        notificationTimeText.setText(times[position]);
        // The row's tag carries the notification id, which the activity's long-click handler reads
        // back to know which record to delete.
        listViewItem.setTag(ids[position]);

        return listViewItem;
    }
}
