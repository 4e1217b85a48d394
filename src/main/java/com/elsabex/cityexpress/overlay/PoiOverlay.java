/*
 * Shows a list of PoiItems as AMap markers, one per item in list order, and maps markers back to
 * items. The marker list index equals the POI index because addToMap adds markers in the same
 * order. getPoiIndex relies on this, and getPoiItem turns that index back into the item.
 * Subclasses change a marker through the protected icon, title and snippet hooks, which
 * getMarkerOptions calls for each index.
 */
package com.elsabex.cityexpress.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 图层：每个 PoiItem 一个标记，标题与描述取自 PoiItem；子类可换标记图标
 */
public class PoiOverlay {
    private final AMap mAMap;
    private final List<PoiItem> mPois;
    private final ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        this.mAMap = amap;
        this.mPois = pois;
    }

    public void addToMap() {
        for (int i = 0; i < mPois.size(); i++) {
            Marker marker = mAMap.addMarker(getMarkerOptions(i));
            // The POI index is also attached to the marker itself as its object.
            marker.setObject(i);
            mPoiMarks.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker mark : mPoiMarks) {
            mark.remove();
        }
        // Clearing the list after removal makes getPoiIndex return -1 for the removed markers.
        mPoiMarks.clear();
    }

    /**
     * 移动镜头使所有 POI 都在视野内
     */
    public void zoomToSpan() {
        if (mPois == null || mPois.isEmpty() || mAMap == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (PoiItem poi : mPois) {
            builder.include(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
        }
        // The camera jumps without animation and keeps 100 pixels of padding around all POIs.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private MarkerOptions getMarkerOptions(int index) {
        PoiItem poi = mPois.get(index);
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                .title(getTitle(index))
                .snippet(getSnippet(index));
        BitmapDescriptor icon = getBitmapDescriptor(index);
        // A null icon from the hook leaves the MarkerOptions with the map's default icon.
        if (icon != null) {
            options.icon(icon);
        }
        return options;
    }

    /** 标记图标，null 时用默认图标 */
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return null;
    }

    protected String getTitle(int index) {
        return mPois.get(index).getTitle();
    }

    protected String getSnippet(int index) {
        return mPois.get(index).getSnippet();
    }

    /** 标记对应的 POI 序号，不是本图层的标记时为 -1 */
    public int getPoiIndex(Marker marker) {
        // Markers are compared with equals in insertion order, and the first match gives the POI
        // index.
        for (int i = 0; i < mPoiMarks.size(); i++) {
            if (mPoiMarks.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    public PoiItem getPoiItem(int index) {
        // Out-of-range indexes return null. As a result, getPoiItem(getPoiIndex(marker)) yields
        // null for a marker this overlay does not hold.
        if (index < 0 || index >= mPois.size()) {
            return null;
        }
        return mPois.get(index);
    }
}
