/*
 * Sets out what an item needs to be grouped in a Cluster: two coordinates, a cache key and a
 * title.
 */
package com.normelin.royal.bean.citywide;

public interface ClusterElement {
    public double getElementLatitude();

    public double getElementLongitude();

    public String getCacheKey();

    public String getElementTitle();
}
