/*
 * Converts a Baidu location fix into the app's LocationObj, copying the coordinates and address
 * parts; a null fix gives null.
 */
package com.cy.lorry.util;

import com.baidu.location.BDLocation;
import com.cy.lorry.obj.LocationObj;

public class CommonUtil {

	/**
	 * 将百度的BDLocation转换成LocationObj
	 */
	public static LocationObj BDLocationToLocation(BDLocation location) {
		if(location == null) {
			return null;
		}
		
		LocationObj loc = new LocationObj();
		loc.setLongitude(location.getLongitude());
		loc.setLatitude(location.getLatitude());
		loc.setProvince(location.getProvince());
		loc.setCity(location.getCity());
		// The district is stored as county and the street as town.
		loc.setCounty(location.getDistrict());
		loc.setTown(location.getStreet());
		loc.setAddress(location.getAddrStr());
		
		return loc;
	}
}
