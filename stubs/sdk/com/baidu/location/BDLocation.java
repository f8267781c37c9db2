// Stand-in for the Baidu location SDK (a device): one fix from Android's LocationManager, with its address when asked for.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

/**
 * Wraps one Android Location and an optional Geocoder Address; unlike the Baidu SDK, it never
 * converts coordinates to the requested coordinate type.
 */
public class BDLocation {
    private final Location fix;
    private final Address address;

    BDLocation(Location fix, Address address) {
        this.fix = fix;
        this.address = address;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public float getRadius() {
        return fix.getAccuracy();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }
}
