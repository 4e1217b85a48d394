/*
 * Draws one driving route on an AMap: a marker per route step, optional through-point markers, a
 * green start marker, a red end marker and a single polyline. The polyline runs from the start
 * through every step's points to the end. addToMap builds the markers and the point list, and
 * removeFromMap deletes what was added. zoomToSpan frames the points gathered by the last
 * addToMap, so it only moves the camera after addToMap has drawn something.
 */
package com.elsabex.cityexpress.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：在地图上画出起点、终点、途经点和路线
 */
public class DrivingRouteOverlay {

    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPointList;

    /**
     * Step markers and through-point markers share this list, so setNodeIconVisibility toggles
     * both kinds together.
     */
    private final List<Marker> stationMarkers = new ArrayList<>();
    private final List<Polyline> allPolyLines = new ArrayList<>();
    /**
     * Filled by addToMap and read by zoomToSpan. It is cleared at the start of each addToMap,
     * while the marker and polyline lists keep growing until removeFromMap.
     */
    private final List<LatLng> routePoints = new ArrayList<>();
    private Marker startMarker;
    private Marker endMarker;
    private boolean nodeIconVisible = true;
    private float routeWidth = 18f;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = path;
        // Start and end are converted once. A null point stays null and is then skipped when
        // drawing.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPointList = throughPointList;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** 是否显示路段节点的图标 */
    public void setNodeIconVisibility(boolean visible) {
        // The flag is stored for markers created later and is also applied to markers already on
        // the map.
        this.nodeIconVisible = visible;
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
    }

    public void setRouteWidth(float width) {
        // Only affects polylines created by later addToMap calls; an existing line keeps its
        // width.
        this.routeWidth = width;
    }

    /** 把起点、终点、途经点和路线加到地图上 */
    public void addToMap() {
        // Without a map or a path nothing is drawn, and routePoints keeps its previous contents.
        if (mAMap == null || drivePath == null) {
            return;
        }
        routePoints.clear();
        if (startPoint != null) {
            routePoints.add(startPoint);
        }
        List<DriveStep> steps = drivePath.getSteps();
        if (steps != null) {
            for (DriveStep step : steps) {
                List<LatLonPoint> polyline = step.getPolyline();
                // Steps without geometry get no marker and add no points.
                if (polyline == null || polyline.isEmpty()) {
                    continue;
                }
                // Each step's marker sits centred on the step's first polyline point and shows the
                // action, road and instruction text.
                LatLng first = toLatLng(polyline.get(0));
                Marker node = mAMap.addMarker(new MarkerOptions().position(first)
                        .title("方向：" + step.getAction() + "\n道路：" + step.getRoad())
                        .snippet(step.getInstruction())
                        .visible(nodeIconVisible)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                if (node != null) {
                    stationMarkers.add(node);
                }
                for (LatLonPoint p : polyline) {
                    routePoints.add(toLatLng(p));
                }
            }
        }
        if (endPoint != null) {
            routePoints.add(endPoint);
        }
        // All points go into one polyline. With start S, steps with points [a, b] and [c], and end
        // E, the line runs S, a, b, c, E.
        Polyline line = mAMap.addPolyline(new PolylineOptions().addAll(routePoints)
                .width(routeWidth).color(Color.parseColor("#537edc")));
        if (line != null) {
            allPolyLines.add(line);
        }
        // Through-point markers use the default icon and follow the node visibility flag.
        if (throughPointList != null) {
            for (LatLonPoint p : throughPointList) {
                Marker m = mAMap.addMarker(new MarkerOptions().position(toLatLng(p))
                        .visible(nodeIconVisible).title("途经点"));
                if (m != null) {
                    stationMarkers.add(m);
                }
            }
        }
        // Start and end markers ignore nodeIconVisible and are always shown.
        if (startPoint != null) {
            startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        }
        if (endPoint != null) {
            endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
    }

    /** 从地图上移除本图层画的所有标记和路线 */
    public void removeFromMap() {
        // Start and end references are set to null after removal, so a second call does not try to
        // remove them again.
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /** 移动镜头，显示整条路线 */
    public void zoomToSpan() {
        // routePoints is empty until an addToMap call has collected points, and in that case the
        // camera stays put. Otherwise the bounds of every route point are shown with 100 pixels of
        // padding, using an animation.
        if (mAMap == null || routePoints.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : routePoints) {
            builder.include(p);
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}
