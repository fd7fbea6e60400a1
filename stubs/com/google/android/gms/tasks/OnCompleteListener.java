// Stand-in for Google Play services (its client needs Google Play services on a device).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
