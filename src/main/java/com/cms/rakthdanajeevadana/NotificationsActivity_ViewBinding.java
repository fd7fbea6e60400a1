/*
 * Wires NotificationsActivity's swipe-refresh layout and list view from a view tree into the
 * activity's fields, and nulls them again on unbind. The single-argument constructor uses the
 * window's decor view as the search root.
 */
package com.cms.rakthdanajeevadana;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    // The decor view contains the whole content layout, so both ids can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this throw; the quoted field name is used in
    // that error.
    target._srlNotifications = Utils.findRequiredViewAsType(source, R.id.srl_notifications, "field '_srlNotifications'", SwipeRefreshLayout.class);
    target._lvNotifications = Utils.findRequiredViewAsType(source, R.id.lv_notifications, "field '_lvNotifications'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsActivity target = this.target;
    // Unbinding is allowed once; target is nulled just below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._srlNotifications = null;
    target._lvNotifications = null;
  }
}
