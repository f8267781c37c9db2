/*
 * Checks how the app reports the phone's location to the test server. The application's repeating
 * alarm starts LocationService, which uploads fixes from a background thread. Logging in uploads
 * the fix last saved in preferences. moveTo feeds fixes through the shadow LocationManager, and
 * reports polls the store because uploads land on another thread. LocationService.mLocation is
 * static, so noFixYet clears it before each test to keep a fix from leaking between tests.
 */
package com.cy.lorry.service;

import com.cy.lorry.ServerTest;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.util.PreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.cy.lorry.server.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A8: the background location service, kept going by the application's alarm, reports the phone's fixes; screens report the last fix. */
public class LocationJobsTest extends ServerTest {

    /**
     * The application whose alarms, permissions and started services the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noFixYet() {
        // The static fix outlives a test, so it is reset before each one.
        LocationService.mLocation = null;
    }

    /**
     * Places the phone at lat/lng by setting the GPS provider's last known fix, stamped with the
     * current time.
     */
    private void moveTo(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The reports stored so far, once the service's upload thread has sent the expected number. */
    private JsonArray reports(int expected) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, holding the store's lock because the
        // upload thread writes to it. A hit returns a deep copy, so later uploads cannot change
        // what the test reads. On timeout it returns the live list, and the caller's assertion
        // shows the shortfall.
        for (int i = 0; i < 100; i++) {
            synchronized (server.store) {
                if (server.store.list("locationReports").size() >= expected) {
                    return server.store.list("locationReports").deepCopy();
                }
            }
            Thread.sleep(50);
        }
        return server.store.list("locationReports");
    }

    @Test
    public void a8_alarmStartsTheServiceWhichReportsEachFixUntilStopped() throws Exception {
        logIn(server.store, "1001");
        // Both location permissions are granted; without them the alarm starts nothing, as the
        // next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        moveTo(31.17, 121.40);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats every 5 minutes, 300,000 ms; sending its pending intent fires it once
        // without waiting.
        assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.cy.lorry.startlocationservice", start.getAction());
        // The test builds the service from the intent the alarm started and delivers one start
        // command itself.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // The first report carries user 1001, type 0 and the latitude as a string.
        JsonObject first = reports(1).get(0).getAsJsonObject();
        assertEquals("1001", str(first, "userId"));
        assertEquals("0", str(first, "type"));
        assertEquals(31.17, Double.parseDouble(str(first, "latitude")), 1e-9);

        moveTo(32.06, 118.79);
        // Thirty seconds of idle time let the service find the new fix and upload it as the second
        // report.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(118.79, Double.parseDouble(str(reports(2).get(1).getAsJsonObject(), "longitude")), 1e-9);

        // Destroying the service clears the static fix. Ten more minutes of idle time plus a short
        // wait for the upload thread add no third report, so the service has stopped.
        service.destroy();
        assertNull(LocationService.mLocation);
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        Thread.sleep(200);
        assertEquals(2, server.store.list("locationReports").size());
    }

    @Test
    public void alarmDoesNotStartTheServiceWithoutLocationPermission() throws Exception {
        // No permission is granted in this test, so firing the alarm starts no service.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void logInReportsTheLastSavedFix() {
        LocationObj saved = new LocationObj();
        saved.setLatitude(31.23);
        saved.setLongitude(121.47);
        saved.setProvince("上海市");
        saved.setCity("上海市");
        // A fix saved under "location" in preferences is what logging in through the app reports,
        // with type 1, the longitude as a string and the province.
        PreferencesUtil.setPreferences("location", saved);
        logIn("13800000001", "abc123");
        JsonObject report = server.store.list("locationReports").get(0).getAsJsonObject();
        assertEquals("1", str(report, "type"));
        assertEquals("121.47", str(report, "longitude"));
        assertEquals("上海市", str(report, "province"));
    }
}
