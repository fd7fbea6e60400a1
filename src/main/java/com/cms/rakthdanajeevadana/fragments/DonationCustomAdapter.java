/*
 * Renders one list row per donation from parallel string arrays indexed by position. The ids array
 * is the adapter's item list, so it sets the row count, and the recipient, date, hospital and
 * quantity arrays must each be at least as long. Each call inflates a fresh row, fills its four
 * text views, and tags the row with the donation id.
 */
package com.cms.rakthdanajeevadana.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cms.rakthdanajeevadana.R;
import com.cms.rakthdanajeevadana.SessionManagement;

public class DonationCustomAdapter extends ArrayAdapter<String> {
    private Activity context;
    private static final String TAG="DonationCustomAdapter";
    private String[] ids;
    private String[] recipientnames;
    private String[] blooddonateddates;
    private String[] hospitalnames;
    private String[] bloodquantities;
    SessionManagement _session;

    public DonationCustomAdapter(Activity context,String[] ids, String[] recipientnames, String[] blooddonateddates, String[] hospitalnames, String[] bloodquantities){
        // Row count comes from ids.length; the other arrays are read by position only.
        super(context, R.layout.list_view_donation,ids);
        this.context=context;
        this.ids=ids;
        this.recipientnames=recipientnames;
        this.blooddonateddates=blooddonateddates;
        this.hospitalnames=hospitalnames;
        this.bloodquantities=bloodquantities;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // A new row is inflated for every position and convertView is not reused.
        @SuppressLint("ViewHolder") View listViewItem = inflater.inflate(R.layout.list_view_donation, null, true);
        TextView tvRecipientName = listViewItem.findViewById(R.id.tv_recipientname);
        TextView tvDonatedDate = listViewItem.findViewById(R.id.tv_donateddate);
        TextView tvHospitalName =listViewItem.findViewById(R.id.tv_hospitalname);
        TextView tvBloodQuantity =listViewItem.findViewById(R.id.tv_bloodquantity);

        tvRecipientName.setText(recipientnames[position]);
        tvDonatedDate.setText(blooddonateddates[position]);
        tvHospitalName.setText(hospitalnames[position]);
        tvBloodQuantity.setText(bloodquantities[position]);
        // The donation id rides on the row's tag so the row can be traced back to its record.
        listViewItem.setTag(ids[position]);

        return listViewItem;
    }
}
