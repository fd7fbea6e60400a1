/*
 * Renders the user's own blood requests from parallel arrays indexed by position, with the ids
 * array setting the row count. Each row shows the request details plus edit and donors buttons,
 * and an address that is made visible only when non-empty. A status of "InActive" hides the
 * separator and both buttons and turns the card grey. Because every row is inflated fresh, those
 * changes never carry over to another position.
 */
package com.cms.rakthdanajeevadana.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cms.rakthdanajeevadana.R;

public class MyBloodRequestCustomAdapter extends ArrayAdapter<String> {
    private Activity context;
    private static final String TAG="MyBloodRequestCAdapter";
    private String[] ids;
    private String[] status;
    private String[] fullnames;
    private String[] recipientnames;
    private String[] bloodrequireddates;
    private String[] hospitalnames;
    private String[] bloodquantities;
    private String[] hospitaladdresses;
    /**
     * Every array read in getView must be at least as long as ids, which the adapter uses as its
     * item list.
     */
    public MyBloodRequestCustomAdapter(Activity context, String[] ids, String[] status, String[] fullnames, String[] recipientnames, String[] bloodrequireddates, String[] hospitalnames, String[] bloodquantities, String[] hospitaladdresses){
        super(context, R.layout.list_view_my_blood_request,ids);
        this.context=context;
        this.ids=ids;
        this.status=status;
        this.fullnames=fullnames;
        this.recipientnames=recipientnames;
        this.bloodrequireddates=bloodrequireddates;
        this.hospitalnames=hospitalnames;
        this.bloodquantities=bloodquantities;
        this.hospitaladdresses=hospitaladdresses;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // Inflating anew each time means no hidden or grey state has to be reset; reusing
        // convertView would require undoing the InActive changes for active rows.
        @SuppressLint("ViewHolder") View listViewItem = inflater.inflate(R.layout.list_view_my_blood_request, null, true);
        TextView tvRecipientName = listViewItem.findViewById(R.id.tv_recipientname);
        TextView tvBloodRequiredDate = listViewItem.findViewById(R.id.tv_bloodrequireddate);
        TextView tvHospitalName =listViewItem.findViewById(R.id.tv_hospitalname);
        TextView tvBloodQuantity =listViewItem.findViewById(R.id.tv_bloodquantity);
        TextView tvHospitalAddress = listViewItem.findViewById(R.id.tv_hospitaladdress);
        View vLine = listViewItem.findViewById(R.id.v_saperation);
        Button btnEdit = listViewItem.findViewById(R.id.btn_edit);
        Button btnDonors = listViewItem.findViewById(R.id.btn_donors);
        CardView cvMyBloodRequest = listViewItem.findViewById(R.id.cv_mybloodrequest);


        tvRecipientName.setText(recipientnames[position]);
        tvBloodRequiredDate.setText(bloodrequireddates[position]);
        tvHospitalName.setText(hospitalnames[position]);
        tvBloodQuantity.setText(bloodquantities[position]);
        // Only ever set to VISIBLE, so an empty address keeps the layout's default visibility.
        if(!"".equals(hospitaladdresses[position]) && !hospitaladdresses[position].isEmpty()){
            tvHospitalAddress.setVisibility(View.VISIBLE);
        }
        tvHospitalAddress.setText(hospitaladdresses[position]);

        // inactive requests lose their actions and are greyed out
        if("InActive".equalsIgnoreCase(status[position])){
            vLine.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            btnDonors.setVisibility(View.GONE);
            cvMyBloodRequest.setCardBackgroundColor(Color.GRAY);
        }
        // The row is tagged with the request id so a row can be mapped back to its record.
        listViewItem.setTag(ids[position]);

        return listViewItem;
    }
}
