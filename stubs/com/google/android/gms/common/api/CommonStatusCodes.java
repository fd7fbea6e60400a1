// Stand-in for Google Play services (its client needs Google Play services on a device): status codes.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;
}
