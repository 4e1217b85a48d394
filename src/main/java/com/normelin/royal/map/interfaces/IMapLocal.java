/*
 * Callback reporting either a located coordinate with its city name, or an error code.
 */
package com.normelin.royal.map.interfaces;

import com.amap.api.maps.model.LatLng;

public interface IMapLocal {
	void getLocalInfo(LatLng latLng, String cityName);
	void getLocalError(int errorCode, String cityName);
}
