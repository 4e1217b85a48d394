/*
 * Holds a list of serializable marker data that starts empty; the setter swaps in the caller's
 * list rather than copying it.
 */
package com.normelin.royal.map.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapMarkerObject {

	List<Serializable> markerDatas=new ArrayList<Serializable>();

	public List<Serializable> getMarkerDatas() {
		return markerDatas;
	}

	public void setMarkerDatas(List<Serializable> markerDatas) {
		this.markerDatas = markerDatas;
	}
}
