/*
 * Covers two ways a location reaches the app: a fix simulated on the shadow LocationManager after
 * sign-in, and a last known fix set through Tasks.locate before sign-in. Each waits for the hall's
 * city text, which carries a trailing space, and then reads the user kept by StoreManager. The
 * first test also checks the stored city code and coordinates.
 */
package com.evtetro.xgjy.ui.main.hall;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J7: the device's fix at start is saved into the stored user and the hall shows its city. */
public class LocationTest extends AppCase {

    @Test
    public void theFixIsStoredAndTheHallShowsTheCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled on the shadow so a GPS fix can be delivered to the app.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2320);
        fix.setLongitude(121.4730);
        fix.setTime(System.currentTimeMillis());

        account("13800000007", "secret7");
        MainActivity main = signIn("13800000007", "secret7");
        // the fix comes once the screen is up, as a real one (and its geocoding) does
        shadowOf(locations).simulateLocation(fix);
        waitFor(() -> "上海市 ".equals(text(main, R.id.tv_city)));
        User.DataBean stored = StoreManager.getInstance().user().getStore().getData();
        assertEquals("上海市", stored.getCity());
        assertEquals("289", stored.getCityCode());
        // The stored coordinates must equal the fix to within 1e-6 degrees.
        assertEquals(31.2320, stored.getLatitude(), 1e-6);
        assertEquals(121.4730, stored.getLongitude(), 1e-6);
    }

    @Test
    public void aFixKnownBeforeTheStartReachesTheHall() {
        // Sets the last known fix and the permission before the app starts, so no simulated update
        // is sent.
        Tasks.locate(22.5450, 114.0850);
        account("13800000017", "secret17");
        MainActivity main = signIn("13800000017", "secret17");
        waitFor(() -> "深圳市 ".equals(text(main, R.id.tv_city)));
        assertEquals("深圳市", StoreManager.getInstance().user().getStore().getData().getCity());
    }
}
