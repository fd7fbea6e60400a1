/*
 * Binds EventTraceActivity's swipe-refresh layout and list view to the views with the matching
 * ids, and nulls them in unbind. A missing view, or one of the wrong class, makes binding fail
 * with the field name in the message. A second unbind throws because the target is cleared first.
 */
package com.cms.rakthdanajeevadana;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventTraceActivity_ViewBinding implements Unbinder {
  private EventTraceActivity target;

  @UiThread
  public EventTraceActivity_ViewBinding(EventTraceActivity target) {
    // The one-argument form looks the views up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventTraceActivity_ViewBinding(EventTraceActivity target, View source) {
    this.target = target;

    target._srlEventTrace = Utils.findRequiredViewAsType(source, R.id.srl_eventtrace, "field '_srlEventTrace'", SwipeRefreshLayout.class);
    target._lvEventTrace = Utils.findRequiredViewAsType(source, R.id.lv_eventtrace, "field '_lvEventTrace'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventTraceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._srlEventTrace = null;
    target._lvEventTrace = null;
  }
}
