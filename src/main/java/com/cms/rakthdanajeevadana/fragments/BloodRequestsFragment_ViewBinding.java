/*
 * Assigns the blood requests fragment's refresh layout, list and type spinner fields from a given
 * root view, and sets them back to null on unbind. The root must contain all three ids, or
 * construction throws naming the missing field. unbind works once: a second call throws because
 * the stored target is already null.
 */
package com.cms.rakthdanajeevadana.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cms.rakthdanajeevadana.R;

public class BloodRequestsFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields are bound; null after unbind, which marks the bindings as released.
     */
    private BloodRequestsFragment target;

    @UiThread
    public BloodRequestsFragment_ViewBinding(BloodRequestsFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a SwipeRefreshLayout, naming the field in
        // the message.
        target._srlBloodRequests = Utils.findRequiredViewAsType(source, R.id.srl_bloodrequests, "field '_srlBloodRequests'", SwipeRefreshLayout.class);
        target._lvBloodRequests = Utils.findRequiredViewAsType(source, R.id.lv_bloodrequests, "field '_lvBloodRequests'", ListView.class);
        target._spBloodRequestType = Utils.findRequiredViewAsType(source, R.id.sp_bloodrequesttype, "field '_spBloodRequestType'", Spinner.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        BloodRequestsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeated unbind reaches the exception above.
        this.target = null;

        target._srlBloodRequests = null;
        target._lvBloodRequests = null;
        target._spBloodRequestType = null;
    }
}
