// Stand-in for Google Play services (its client needs Google Play services on a device): settings status codes.
package com.google.android.gms.location;

public class LocationSettingsStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
