package com.normelin.royal.bean.citywide;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Groups map elements into one cluster with a centre point, a title, a growing element list and
 * the AMap Marker drawn for it. The centre and marker are set separately, and the marker is null
 * until setMarker is called.
 */
public class Cluster implements Serializable{
	private String mTitle;
	private LatLng mLatLng;
	private List<ClusterElement> mClusterElements;
	private Marker mMarker;
	
	public Cluster(LatLng latLng,String title) {
		mLatLng = latLng;
		mTitle = title;
		// Starts with an empty list so addClusterElement can be called at once.
		mClusterElements = new ArrayList<>();
	}
	public String getTitle() {
		return mTitle;
	}
	
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public LatLng getCenterLatLng(){
		return mLatLng;
	}
	
	public void setCenterLatLng(LatLng latLng){
		mLatLng = latLng;
	}
	/**
	 * Returns the list itself, so changes through it alter the cluster's contents.
	 */
	public List<ClusterElement> getClusterElements() {
		return mClusterElements;
	}
	public void addClusterElement(ClusterElement element){
		this.mClusterElements.add(element);
	}
	public Marker getMarker() {
		return mMarker;
	}
	public void setMarker(Marker mMarker) {
		this.mMarker = mMarker;
	}
}
