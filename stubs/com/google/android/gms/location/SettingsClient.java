// Stand-in for Google Play services (its client needs Google Play services on a device): the settings check passes.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;

public class SettingsClient {

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Task.forResult(new LocationSettingsResponse());
    }
}
