// Stand-in for Google Play services (its client needs Google Play services on a device): the answer of a passed settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
