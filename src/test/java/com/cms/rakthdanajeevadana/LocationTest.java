/*
 * Checks that the location button on the create request, profile edit and sign-up screens fills
 * the city field. It uses Robolectric's shadow location manager and a shadow geocoder that
 * recognises only Mysuru. Before each test, both location permissions are granted and the network
 * provider is enabled. A test either sets a last known location, which the button uses at once, or
 * simulates a location update after the click to exercise a current lookup. place() stamps each
 * reading later than the one before through a static counter.
 */
package com.cms.rakthdanajeevadana;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Registers the geocoder shadow for every test in this class.
 */
@Config(shadows = LocationTest.MysuruGeocoder.class)
public class LocationTest extends AppTestBase {

    /** A geocoder that knows one place, Mysuru, and answers null elsewhere, as Android's may when nothing matches. */
    @Implements(Geocoder.class)
    public static class MysuruGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Both coordinates must be within 0.1 degrees of (12.30, 76.64). A reading at (13.34,
            // 74.74) is about 1.04 degrees off in latitude, so it gets null.
            if (Math.abs(latitude - 12.30) > 0.1 || Math.abs(longitude - 76.64) > 0.1) {
                return null;
            }
            Address address = new Address(Locale.getDefault());
            address.setLocality("Mysuru");
            return Collections.singletonList(address);
        }
    }

    /**
     * Shadow of the application's location manager, used to set last known locations and to push
     * simulated readings.
     */
    private ShadowLocationManager locations;

    @Before
    public void grantLocation() {
        // Both permissions are granted so the screens go ahead with their location requests
        // instead of stopping at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // The network provider must be enabled for simulated readings on it to reach registered
        // listeners.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private static Location mysuru() {
        return place(12.30, 76.64);
    }

    /** A fix at the given place, a minute after the one before, so that no update interval holds it back. */
    private static Location place(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The pre-increment makes the first reading now plus 60000 ms and the second now plus
        // 120000 ms. Elapsed realtime likewise steps by one minute per reading.
        location.setTime(System.currentTimeMillis() + 60000 * ++fixes);
        location.setElapsedRealtimeNanos(TimeUnit.MINUTES.toNanos(fixes));
        return location;
    }

    /**
     * Static and never reset, so timestamps keep rising across all tests in the same run.
     */
    private static int fixes;

    private static String city(Activity activity) {
        return ((EditText) activity.findViewById(R.id.input_city)).getText().toString();
    }

    /** The lookup is over once the city is filled: a later fix leaves what the member types. */
    private void assertALaterFixLeavesTheTypedCity(Activity activity) {
        ((EditText) activity.findViewById(R.id.input_city)).setText("Mangaluru");
        locations.simulateLocation(mysuru());
        shadowOf(Looper.getMainLooper()).idle();
        // The city was already filled once, so this Mysuru reading must not overwrite the typed
        // "Mangaluru".
        assertEquals("Mangaluru", city(activity));
    }

    @Test
    public void createRequestFillsTheCityFromTheLastLocation() {
        // Set before the screen opens, so the click can fill the city at once without waiting for
        // an update.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, mysuru());
        MainActivity main = openMain();
        main.findViewById(R.id.fab).performClick();
        CreateBloodRequestActivity create = next(main, CreateBloodRequestActivity.class);
        create.findViewById(R.id.ibtn_location).performClick();
        assertEquals("Mysuru", city(create));
    }

    @Test
    public void profileEditFillsTheCityFromTheCurrentLocation() {
        MyProfileActivity profile = openProfile();
        // The edit menu item switches the profile into edit mode; the city is then cleared so any
        // fill is visible.
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        ((EditText) profile.findViewById(R.id.input_city)).setText("");
        profile.findViewById(R.id.ibtn_location).performClick();
        locations.simulateLocation(place(13.34, 74.74));
        shadowOf(Looper.getMainLooper()).idle();
        // The geocoder returns null for this reading, so the city stays empty.
        assertEquals("", city(profile));

        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        // Both network and passive last known locations are cleared, so the click must wait for a
        // fresh reading.
        locations.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        profile.findViewById(R.id.ibtn_location).performClick();
        assertEquals("", city(profile));
        locations.simulateLocation(mysuru());
        // The city appears only after the simulated reading is handled, so the test waits for it.
        await(() -> "Mysuru".equals(city(profile)));
        assertALaterFixLeavesTheTypedCity(profile);
    }

    @Test
    public void createRequestLooksUpTheCurrentLocationOnceAndSkipsAFixWithoutLongitude() {
        MainActivity main = openMain();
        main.findViewById(R.id.fab).performClick();
        CreateBloodRequestActivity create = next(main, CreateBloodRequestActivity.class);
        create.findViewById(R.id.ibtn_location).performClick();
        // Two clicks before any reading; a single Mysuru reading then fills the city. The helper
        // below checks that no further reading changes it.
        create.findViewById(R.id.ibtn_location).performClick();
        locations.simulateLocation(mysuru());
        await(() -> "Mysuru".equals(city(create)));
        assertALaterFixLeavesTheTypedCity(create);

        // A last known reading with longitude 0 is refused: a toast shows and the city is left as
        // typed.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, place(12.30, 0));
        create.findViewById(R.id.ibtn_location).performClick();
        assertEquals("GPS unable to get Value", ShadowToast.getTextOfLatestToast());
        assertEquals("Mangaluru", city(create));
    }

    @Test
    public void signupFillsTheCityFromTheLastLocation() {
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, mysuru());
        // Sign-up is reached from the sign-in screen's new account link, and it uses the last
        // known location just as create request does.
        SigninActivity signin = org.robolectric.Robolectric.buildActivity(SigninActivity.class).setup().get();
        signin.findViewById(R.id.link_newaccount).performClick();
        SignupActivity signup = next(signin, SignupActivity.class);
        signup.findViewById(R.id.ibtn_location).performClick();
        assertEquals("Mysuru", city(signup));
    }
}
