/*
 * Subclasses supply the latitude, longitude, title, content and an int marker type for one map
 * point.
 */
package com.alrevex.bean.maps;

public abstract class AbstractMapBean {
	public abstract double getMapLatitude();
	public abstract double getMapLongitude();
	public abstract String getMapTitle();
	public abstract String getMapContent();
	public abstract int getMapDefaultMarkerType();
}
