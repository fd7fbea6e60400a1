/*
 * Renders one list row per blood request from parallel string arrays indexed by position. The ids
 * array is handed to ArrayAdapter as its item list, so the row count equals ids.length, and every
 * other array read in getView must be at least that long. Each row shows the recipient, required
 * date, hospital, quantity, an address that is made visible when non-empty, and the initials of
 * the requester's full name. The request id goes into the row's tag.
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

public class BloodRequestCustomAdapter extends ArrayAdapter<String>{
    /**
     * Used for its layout inflater, so it must be an Activity rather than a plain Context.
     */
    private Activity context;
    private static final String TAG="BloodRequestCAdapter";
    private String[] ids;
    private String[] status;
    private String[] fullnames;
    private String[] recipientnames;
    private String[] bloodrequireddates;
    private String[] hospitalnames;
    private String[] bloodquantities;
    private String[] hospitaladdresses;
    public BloodRequestCustomAdapter(Activity context,String[] ids, String[] status, String[] fullnames, String[] recipientnames, String[] bloodrequireddates, String[] hospitalnames, String[] bloodquantities, String[] hospitaladdresses){
        // Passing ids as the backing list is what sets getCount; the other arrays are only read by
        // position.
        super(context, R.layout.list_view_blood_request,ids);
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
        // A new row is inflated on every call and convertView is not reused; with a null root the
        // attach flag has no effect.
        @SuppressLint("ViewHolder") View listViewItem = inflater.inflate(R.layout.list_view_blood_request, null, true);
        TextView tvRecipientName = listViewItem.findViewById(R.id.tv_recipientname);
        TextView tvBloodRequiredDate = listViewItem.findViewById(R.id.tv_bloodrequireddate);
        TextView tvHospitalName =listViewItem.findViewById(R.id.tv_hospitalname);
        TextView tvBloodQuantity =listViewItem.findViewById(R.id.tv_bloodquantity);
        TextView tvHospitalAddress = listViewItem.findViewById(R.id.tv_hospitaladdress);
        TextView tvUserName  = listViewItem.findViewById(R.id.tv_username);

        tvRecipientName.setText(recipientnames[position]);
        tvBloodRequiredDate.setText(bloodrequireddates[position]);
        tvHospitalName.setText(hospitalnames[position]);
        tvBloodQuantity.setText(bloodquantities[position]);
        // Visibility is only ever switched to VISIBLE here and never hidden again, so an empty
        // address keeps the layout's own default.
        if(!"".equals(hospitaladdresses[position]) && !hospitaladdresses[position].isEmpty()){
            tvHospitalAddress.setVisibility(View.VISIBLE);
        }
        tvHospitalAddress.setText(hospitaladdresses[position]);
        // initials from the first two words of the full name
        String strFullName = fullnames[position];
        // Example: "  Ravi Kumar Rao " trims to "Ravi Kumar Rao", splits on runs of spaces into
        // three words, and shows "RK"; "Ravi" alone shows "R". A blank name yields one empty word,
        // and substring(0,1) then throws.
        String[] strVal = strFullName.trim().split(" +");
        tvUserName.setText(strVal[0].substring(0,1)+""+(strVal.length > 1 ? strVal[1].substring(0,1) : ""));
        // The row carries the request id, so a row can be mapped back to its record without
        // relying on its position.
        listViewItem.setTag(ids[position]);

        return listViewItem;
    }
}
