/*
 * Assigns the donations fragment's refresh layout and list fields from a root view and sets them
 * back to null on unbind. The root must hold both ids, or construction throws naming the missing
 * field. unbind works once, then throws on any further call.
 */
package com.cms.rakthdanajeevadana.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cms.rakthdanajeevadana.R;

public class DonationsFragment_ViewBinding implements Unbinder {

    /**
     * Fragment being bound; null after unbind, which marks the bindings as released.
     */
    private DonationsFragment target;

    @UiThread
    public DonationsFragment_ViewBinding(DonationsFragment target, View source) {
        this.target = target;

        // Throws if srl_donations is missing or is not a SwipeRefreshLayout.
        target._srlDonations = Utils.findRequiredViewAsType(source, R.id.srl_donations, "field '_srlDonations'", SwipeRefreshLayout.class);
        target._lvDonations = Utils.findRequiredViewAsType(source, R.id.lv_donations, "field '_lvDonations'", ListView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        DonationsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a second unbind hits the exception above.
        this.target = null;

        target._srlDonations = null;
        target._lvDonations = null;
    }
}
