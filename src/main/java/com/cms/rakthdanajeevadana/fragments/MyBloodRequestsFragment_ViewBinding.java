/*
 * Binds the fragment's list and swipe-refresh views from a source view into its fields, looking
 * each one up by id as a required view of the given type. unbind later sets both fields back to
 * null and drops the reference to the fragment.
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

public class MyBloodRequestsFragment_ViewBinding implements Unbinder {
  private MyBloodRequestsFragment target;

  @UiThread
  public MyBloodRequestsFragment_ViewBinding(MyBloodRequestsFragment target, View source) {
    this.target = target;

    target._srlMyBloodRequests = Utils.findRequiredViewAsType(source, R.id.srl_mybloodrequests, "field '_srlMyBloodRequests'", SwipeRefreshLayout.class);
    target._lvMyBloodRequests = Utils.findRequiredViewAsType(source, R.id.lv_mybloodrequests, "field '_lvMyBloodRequests'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBloodRequestsFragment target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._srlMyBloodRequests = null;
    target._lvMyBloodRequests = null;
  }
}
