// Stand-in for Google Play services (its client needs Google Play services on a device).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
