/*
 * Groups a list of located elements into distance-based clusters on an AMap map and keeps one
 * marker per visible cluster, with tap selection and info windows on top. New data goes through
 * addDataList, which appends to mStoreList and queues incremental clustering on the calculation
 * thread. A zoom change, caught in onCameraChangeFinish, recomputes the cluster distance and
 * queues a full recluster. The calculation thread hands cluster lists to the marker thread, which
 * adds markers only inside the visible bounds; a pan at the same zoom later fills in missing
 * markers. mClusters, mMarkerList and the cancel flags are shared by the UI thread and both
 * handler threads. Icons and info windows come from an optional OnClusterRenderListener, and
 * destroyHelper must be the last call.
 */
package com.normelin.ui.fragments.citywide;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.citywide.Cluster;
import com.normelin.royal.bean.citywide.ClusterElement;
import com.normelin.royal.home.Home;
import com.elsabex.MBaseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simple.eventbus.EventBus;

/**
 * Map callbacks arrive on the UI thread while the two handler threads read and write the same
 * lists; the copy-on-write lists let any thread iterate while another adds or clears without a
 * ConcurrentModificationException.
 */
public class CityWideMapClusterHelper implements AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMyLocationChangeListener {
    /**
     * Stroke and fill colors for the location accuracy circle: a mostly opaque blue edge (alpha
     * 180) and a nearly transparent fill (alpha 20).
     */
    private final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private final int FILL_COLOR = Color.argb(20, 0, 0, 180);
    private Context mContext;
    private AMap mAMap;
    /**
     * Markers created by addSingleClusterToMap and showMarkerByBean; clearData and destroyHelper
     * hide and remove each one from the map.
     */
    private CopyOnWriteArrayList<Marker> mMarkerList = new CopyOnWriteArrayList<Marker>();
    /**
     * 聚合距离
     */
    private double mClusterDistance;
    /**
     * 计算聚合算法线程
     */
    private HandlerThread mCalculateThread;

    /**
     * 添加大头针线程
     */

    private HandlerThread mAddMarkerThread;
    /**
     * 聚合算法处理器
     */
    private Handler mCalculateHandler;
    /**
     * 添加大头针处理器
     */
    private Handler mAddMarkerHandler;

    /**
     * Output of clustering: calculateClusters rebuilds it, AddCalculateClusters extends it, and
     * the marker thread and showMarkerByBean read it.
     */
    private CopyOnWriteArrayList<Cluster> mClusters;
    /**
     * Every element added since the last clearData, duplicates included; a full recluster walks
     * this list, not only the latest batch.
     */
    private CopyOnWriteArrayList<ClusterElement> mStoreList;
    /**
     * Cluster radius in screen pixels; it is turned into metres by multiplying with the map's
     * metres per pixel.
     */
    private float mClusterSize = 100f;
    /**
     * 是否中断聚合计算
     */
    private boolean isCancel;

    /**
     * 是否中断移动聚合计算
     */
    private boolean isMoveCancel;

    /**
     * Optional; while it is null, markers keep default icons and getInfoWindow returns null.
     */
    private OnClusterRenderListener mRenderListener;
    /**
     * 上一次摄像机位置缩放量（聚合算法更新条件一）
     */
    private float mZoom;

    /**
     * 上一次摄像机位置（聚合算法更新条件二）
     */
    private CameraPosition mPerCameraPosition;
    /**
     * 是否需要刷新移动聚合
     */
    private boolean needMoveRefresh;

    /**
     * The selected marker; resetCurrentMarker gives it back its unselected icon and clears this
     * field.
     */
    private Marker mCurrentMaker;

    /**
     * Marker with a transparent icon that exists only to show an info window for one element of a
     * multi-element cluster; it is removed whenever the selection is reset.
     */
    private Marker mTempMarker;

    public CityWideMapClusterHelper(Context context, AMap aMap) {
        this.mContext = context;
        this.mClusters = new CopyOnWriteArrayList<Cluster>();
        this.mStoreList = new CopyOnWriteArrayList<ClusterElement>();
        this.mCalculateThread = new HandlerThread("calculateCluster");
        this.mAddMarkerThread = new HandlerThread("addMarker");
        this.mAMap = aMap;
        setUpMap(aMap);
        // At 2 m per pixel the radius is 2 × 100 = 200 m, so elements closer than 200 m to a
        // cluster's center join that cluster.
        mClusterDistance = mAMap.getScalePerPixel() * mClusterSize;

        // Each HandlerThread is started before getLooper is called, because getLooper on a thread
        // that is not alive returns no looper.
        mCalculateThread.start();
        mCalculateHandler = new CalculateHandler(mCalculateThread.getLooper());

        mAddMarkerThread.start();
        mAddMarkerHandler = new AddMarkerHandler(mAddMarkerThread.getLooper());
    }

    /**
     * Disables tilt and rotation, registers this object for all five map callbacks, and styles the
     * location dot.
     */
    private void setUpMap(AMap aMap) {
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        aMap.setOnCameraChangeListener(this); // 对amap添加移动地图事件监听器
        aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
        aMap.setOnMarkerClickListener(this);// 对amap添加点击标记事件监听器
        aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类

        myLocationStyle.myLocationType(1);

        myLocationStyle.strokeColor(STROKE_COLOR);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(FILL_COLOR);//设置定位蓝点精度圆圈的填充颜色的方法。

        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        aMap.getUiSettings().setMyLocationButtonEnabled(true);

        aMap.setMyLocationEnabled(true);// 启动显示定位蓝点
        aMap.setOnMyLocationChangeListener(this);
        // Zero latitude or longitude is treated as an unknown position; onMyLocationChange uses
        // the same test and fills Home's static fields from the first fix.
        if (Home.latitude != 0 && Home.longitude != 0) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Home.latitude, Home.longitude), 17));
        }
    }

    /**
     * 为地图添加数据
     *
     * @param list
     * @param isChangeArea
     */
    public void addDataList(List<ClusterElement> list, boolean isChangeArea) {
        // Appends without checking for duplicates, so adding the same element twice puts it into
        // clustering twice.
        mStoreList.addAll(list);

        // The camera fits all stored elements that have a location with 10 px padding.
        if (isChangeArea) {
            moveCamera();
        }

        // 更换算法线程刷新
        ArrayList<ClusterElement> tempList = new ArrayList<ClusterElement>();
        // The calculation thread gets its own copy, so later changes the caller makes to its list
        // cannot affect a clustering pass already queued.
        tempList.addAll(list);
        Message msg = Message.obtain();
        msg.what = CalculateHandler.ADD_CALCULATE_CLUSTER;
        msg.obj = tempList;
        // Only the new batch is matched against the existing clusters; a zoom change later
        // reclusters everything in mStoreList.
        mCalculateHandler.sendMessage(msg);

    }

    /**
     * 清除数据
     */
    public void clearData() {
        mStoreList.clear();
        mClusters.clear();

        for (Marker marker : mMarkerList) {
            marker.hideInfoWindow();
            marker.remove();
        }
        // mTempMarker is not in mMarkerList, so it is removed separately below.
        mMarkerList.clear();

        if (mTempMarker != null) {
            mTempMarker.hideInfoWindow();
            mTempMarker.remove();
            mTempMarker = null;
        }
        mCurrentMaker = null;
    }

    /**
     * 移动地图
     */
    private void moveCamera() {
        List<Double> listLongitude = new ArrayList<Double>(); // 所有经度的集合
        List<Double> listLatitude = new ArrayList<Double>(); // 所有纬度的集合

        // Elements with no location are skipped so the (0,0) sentinel cannot stretch the bounds.
        for (ClusterElement bean : mStoreList) {
            if (!hasLocation(bean)) {
                continue;
            }
            listLongitude.add(bean.getElementLongitude());
            listLatitude.add(bean.getElementLatitude());
        }
        // Collections.min/max below need a non-empty list.
        if (listLatitude.isEmpty()) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder(); // 需要地图上我显示区域经纬度范围的所有对象添加到builder
        // Minimum latitude and minimum longitude are taken independently: points (30,120) and
        // (31,119) give corners (30,119) and (31,120), which enclose both points.
        builder.include(new LatLng((Collections.min(listLatitude)), Collections.min(listLongitude))); // 取出集合内最小的经纬度
        builder.include(new LatLng((Collections.max(listLatitude)), Collections.max(listLongitude))); // 取出集合内最大的经纬度
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
    }

    /**
     * 根据ClusterElement显示对应的Marker
     *
     * @param mClusterElement
     */
    public void showMarkerByBean(ClusterElement mClusterElement) {
        if (mClusterElement == null) {
            return;
        }

        // Any earlier selection is cleared first so only one marker is highlighted at a time.
        resetCurrentMarker();

        for (Cluster cluster : mClusters) {
            LatLng target = cluster.getCenterLatLng();

            List<ClusterElement> listClusterElements = cluster.getClusterElements();

            // A multi-element cluster draws a single marker at its center, so the element is found
            // by searching the cluster's element list.
            if (listClusterElements.size() > 1) {

                for (ClusterElement elements : listClusterElements) {

                    // A match needs exactly equal coordinates and equal titles, so the argument's
                    // title must not be null.
                    if (mClusterElement.getElementLatitude() == elements.getElementLatitude()
                            && mClusterElement.getElementLongitude() == elements.getElementLongitude()
                            && mClusterElement.getElementTitle().equals(elements.getElementTitle())) {
                        // A transparent 46 dp view is used as the icon, so only this marker's info
                        // window shows, at the cluster center.
                        TextView textView = new TextView(mContext);
                        textView.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.dip2px(46), UIUtil.dip2px(46)));
                        textView.setBackgroundColor(Color.TRANSPARENT);

                        MarkerOptions options = new MarkerOptions();
                        options.title(mClusterElement.getElementTitle()).icon(BitmapDescriptorFactory.fromView(textView)).anchor(0.5f, 0.5f).position(target);
                        Marker tempMarker = mAMap.addMarker(options);
                        // The element is wrapped in its own one-element Cluster so that
                        // getInfoWindow and a later reset treat the temporary marker as a single
                        // element.
                        Cluster cl = new Cluster(target, mClusterElement.getElementTitle());
                        cl.addClusterElement(mClusterElement);
                        tempMarker.setObject(cl);
                        tempMarker.showInfoWindow();
                        mTempMarker = tempMarker;

                        // The cluster can lack a marker when its center was outside the visible
                        // bounds when markers were placed; one is created here so it can be
                        // highlighted.
                        Marker marker = cluster.getMarker();
                        if (marker == null) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.anchor(0.5f, 0.5f).position(target);
                            marker = mAMap.addMarker(markerOptions);
                            marker.setObject(cluster);
                            if (mRenderListener != null) {
                                this.mRenderListener.setMultiElementsMarkerDescriptor(marker, cluster, true);
                            }
                            cluster.setMarker(marker);
                            mMarkerList.add(marker);
                            mCurrentMaker = marker;
                        } else {

                            if (mRenderListener != null) {
                                this.mRenderListener.setMultiElementsMarkerDescriptor(marker, cluster, true);
                            }
                            mCurrentMaker = marker;
                        }

                        // needMoveRefresh makes the next camera-finish at this zoom add missing
                        // markers even if this pan is short.
                        needMoveRefresh = true;
                        mAMap.animateCamera(CameraUpdateFactory.changeLatLng(target));
                        return;
                    }

                }

            } else {

                // A single-element cluster matches when the element's coordinates equal the
                // cluster center exactly.
                if (mClusterElement.getElementLatitude() == target.latitude && mClusterElement.getElementLongitude() == target.longitude) {

                    Marker marker = cluster.getMarker();
                    if (marker == null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.title(cluster.getTitle()).anchor(0.5f, 0.5f).position(target);
                        marker = mAMap.addMarker(markerOptions);
                        marker.setObject(cluster);
                        if (mRenderListener != null) {
                            this.mRenderListener.setSingleElementMarkerDescriptor(marker, mClusterElement, true);
                        }
                        marker.showInfoWindow();
                        cluster.setMarker(marker);
                        mMarkerList.add(marker);
                        mCurrentMaker = marker;
                    } else {

                        if (mRenderListener != null) {
                            this.mRenderListener.setSingleElementMarkerDescriptor(marker, mClusterElement, true);
                        }
                        marker.showInfoWindow();
                        mCurrentMaker = marker;
                    }

                    needMoveRefresh = true;
                    mAMap.animateCamera(CameraUpdateFactory.changeLatLng(target));
                }

            }

        }


    }

    /**
     * Only the first fix that arrives while Home's coordinates are unknown is used: it is stored
     * and the camera moves there at zoom 17; later fixes change nothing.
     */
    public void onMyLocationChange(Location location) {
        if (location != null) {
            if (Home.latitude == 0 || Home.longitude == 0) {
                Home.longitude = location.getLongitude();
                Home.latitude = location.getLatitude();
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
            }
        }
    }

    public void onCameraChange(CameraPosition cameraPosition) {

    }

    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition != null) {
            // mZoom starts at 0, so the first camera finish normally takes the zoom-changed branch
            // and starts the first full clustering.
            if (this.mZoom == cameraPosition.zoom) {
                // 对聚合算法优化，不在一点聚合范围内并且移动范围大于聚合范围两倍后刷新聚合
                if (mPerCameraPosition != null && (needMoveRefresh || AMapUtils.calculateLineDistance(mPerCameraPosition.target, cameraPosition.target) > mClusterDistance * 2)) {
                    needMoveRefresh = false;
                    // Setting isMoveCancel stops a SHOW_MOVE_CLUSTER loop already running on the
                    // marker thread; the newly queued message clears the flag when it starts.
                    isMoveCancel = true;
                    mAddMarkerHandler.sendEmptyMessage(AddMarkerHandler.SHOW_MOVE_CLUSTER);
                }
                // The position is stored after every same-zoom finish, so the distance is measured
                // from the last stop and small pans do not add up.
                mPerCameraPosition = cameraPosition;
            } else {
                mPerCameraPosition = cameraPosition;

                resetCurrentMarker();
                // 更换算法线程刷新
                mClusterDistance = mAMap.getScalePerPixel() * mClusterSize;
                this.mZoom = cameraPosition.zoom;
                assignClusters();
            }
        }
    }

    /**
     * 将元素分配到相应的聚合中
     */
    private void assignClusters() {
        // Setting isCancel makes a clustering pass already running return early, and removing
        // pending refreshes leaves exactly one queued. Incremental messages still queued ahead of
        // it also return at once while the flag is set, but their elements are already in
        // mStoreList, so the full pass includes them.
        this.isCancel = true;
        this.mCalculateHandler.removeMessages(CalculateHandler.REFRESH_CALCULATE_CLUSTER);
        this.mCalculateHandler.sendEmptyMessage(CalculateHandler.REFRESH_CALCULATE_CLUSTER);
    }

    /**
     * With nothing selected, a map tap posts the full-screen switch event; otherwise the tap only
     * clears the selection.
     */
    public void onMapClick(LatLng latLng) {
        //1. 点击地图
        if (mTempMarker == null && mCurrentMaker == null) {
            EventBus.getDefault().post(new MBaseEvent(""), "tag_city_wide_map_full_screen_switch");
        } else {
            resetCurrentMarker();
        }
    }

    /**
     * 判断点击marker
     */
    public boolean onMarkerClick(Marker marker) {

        // Set when the tapped marker is the one already selected; the selection is then cleared
        // and false is returned, leaving the click to the map's default handling.
        boolean recurrenceMarker = false;
        //2. 再次点击了Marker
        if (mCurrentMaker != null && mCurrentMaker.getPosition() == marker.getPosition()) {
            recurrenceMarker = true;
        }

        resetCurrentMarker();

        if (!recurrenceMarker) {
            //3. 第一点击Marker
            Cluster cl = (Cluster) marker.getObject();
            if (cl != null) {

                if (mRenderListener != null) {
                    if (cl.getClusterElements().size() > 1) {
                        this.mRenderListener.setMultiElementsMarkerDescriptor(marker, cl, true);
                        // A multi-element marker hides its info window while selected; a
                        // single-element marker shows one.
                        marker.hideInfoWindow();
                    } else {
                        ClusterElement bean = cl.getClusterElements().get(0);
                        this.mRenderListener.setSingleElementMarkerDescriptor(marker, bean, true);
                        marker.showInfoWindow();
                    }

                }
            }
            EventBus.getDefault().post(new MBaseEvent("key_city_wide_map_cluster", cl), "tag_city_wide_map_cluster_marker_click");
            mCurrentMaker = marker;
            // Pans to the marker over 300 ms with no completion callback.
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()), 300, null);
            return true;
        } else {
            //4. 再次点击直接取消
            return false;
        }

    }

    /**
     * 恢复当前Marker的初始状态
     */
    public void resetCurrentMarker() {

        if (mTempMarker != null) {
            mTempMarker.hideInfoWindow();
            mTempMarker.remove();
            mTempMarker = null;
        }


        //1. 重置当前Marker
        if (mCurrentMaker != null) {
            // The unselected icon is chosen by element count; only a multi-element cluster also
            // posts the cluster-cancel event.
            Cluster cl = (Cluster) mCurrentMaker.getObject();
            if (cl != null) {

                if (mRenderListener != null) {
                    if (cl.getClusterElements().size() == 1) {
                        ClusterElement bean = cl.getClusterElements().get(0);
                        this.mRenderListener.setSingleElementMarkerDescriptor(mCurrentMaker, bean, false);
                    } else {
                        this.mRenderListener.setMultiElementsMarkerDescriptor(mCurrentMaker, cl, false);
                        EventBus.getDefault().post(new MBaseEvent(""), "tag_city_wide_map_cluster_cancel");
                    }

                }
            }

            // The field is cleared after the icon is restored, so a second call does nothing.
            mCurrentMaker.hideInfoWindow();
            mCurrentMaker = null;
        }

    }

    /**
     * Gives a marker its unselected icon; with a null or empty element list, or no listener, the
     * marker is left unchanged.
     */
    private void setMarkerIconBitmapDes(Marker marker, Cluster cl) {
        if (cl.getClusterElements() == null || cl.getClusterElements().size() == 0) {
            return;
        }

        if (mRenderListener != null) {
            if (cl.getClusterElements().size() > 1) {
                this.mRenderListener.setMultiElementsMarkerDescriptor(marker, cl, false);
            } else {
                ClusterElement bean = cl.getClusterElements().get(0);
                this.mRenderListener.setSingleElementMarkerDescriptor(marker, bean, false);
            }
        }
    }

    /**
     * 重新计算所有聚合并刷新至地图上
     */
    private void calculateClusters() {
        // Runs on the calculation thread; old markers stay on the map until the marker thread
        // replaces them. This is a greedy single pass: with a 200 m radius, A starts a cluster, B
        // 150 m away joins it, and C 300 m from A starts a new one. The result depends on list
        // order.
        this.mClusters.clear();
        // The flag is reset at the start so this pass runs even though assignClusters set it; a
        // newer assignClusters sets it again to stop this loop.
        isCancel = false;
        LatLng mCenterLatLng = null;
        for (ClusterElement bean : this.mStoreList) {
            if (isCancel) {
                return;
            }
            // Elements without a location get no cluster.
            if (!hasLocation(bean)) {
                continue;
            }
            mCenterLatLng = new LatLng(bean.getElementLatitude(), bean.getElementLongitude());

            // 根据聚合点范围获取聚合Cluster，并将点添加至Cluster
            Cluster cluster = getCluster(mCenterLatLng, this.mClusters);
            if (cluster != null) {
                cluster.addClusterElement(bean);
                continue;
            }

            // 如果Cluster不存在则创建一个新的Cluster
            cluster = new Cluster(mCenterLatLng, bean.getElementTitle());
            cluster.addClusterElement(bean);
            this.mClusters.add(cluster);
        }

        // The marker thread gets a snapshot, so the next pass clearing mClusters does not empty
        // the list it is drawing.
        List<Cluster> tempClusters = new ArrayList<Cluster>();
        tempClusters.addAll(this.mClusters);

        // 更新Marker
        Message message = Message.obtain();
        message.what = AddMarkerHandler.REFRESH_ALL_CLUSTER_LIST;
        message.obj = tempClusters;
        // A cancelled pass sends nothing; the refresh that cancelled it sends its own result.
        if (!isCancel) {
            mAddMarkerHandler.sendMessage(message);
        }
    }

    /**
     * 将新添元素分配至相应的新聚合
     */
    private void AddCalculateClusters(List<ClusterElement> addList) {

        // Elements joining clusters that already have markers get those markers' icons updated in
        // place, while newly created clusters are sent to the marker thread to be drawn.
        List<Cluster> newClusters = new ArrayList<Cluster>();
        List<Cluster> oldClusters = new ArrayList<Cluster>();
        LatLng mCenterLatLng = null;
        for (ClusterElement bean : addList) {
            if (isCancel) {
                return;
            }
            if (!hasLocation(bean)) {
                continue;
            }

            mCenterLatLng = new LatLng(bean.getElementLatitude(), bean.getElementLongitude());

            // 根据聚合点范围获取聚合Cluster，并将点添加至Cluster
            Cluster cluster = getCluster(mCenterLatLng, this.mClusters);
            if (cluster != null) {
                cluster.addClusterElement(bean);
                if (cluster.getMarker() != null) {
                    // A cluster that gains several new elements is updated only once.
                    if (!oldClusters.contains(cluster)) {
                        oldClusters.add(cluster);
                    }
                }
                continue;
            }

            // 如果Cluster不存在则创建一个新的Cluster
            cluster = new Cluster(mCenterLatLng, bean.getElementTitle());
            cluster.addClusterElement(bean);
            this.mClusters.add(cluster);
            newClusters.add(cluster);

        }

        // 更新旧Marker
        for (Cluster cluster : oldClusters) {
            Marker marker = cluster.getMarker();

            // 当Cluster内数量<=1时，Marker标题作为区域显示，>1则不显示标题
            marker.setTitle(null);
            setMarkerIconBitmapDes(marker, cluster);
        }

        if (isCancel) {
            return;
        }

        // 刷新添加新的Marker
        Message message = Message.obtain();
        message.what = AddMarkerHandler.ADD_NEW_CLUSTER;
        message.obj = newClusters;
        mAddMarkerHandler.sendMessage(message);
    }

    /**
     * Elements whose latitude and longitude are both zero are treated as having no location.
     */
    private static boolean hasLocation(ClusterElement bean) {
        // An element at exactly (0,0) is therefore skipped by moveCamera and by both clustering
        // passes.
        return bean.getElementLatitude() != 0 || bean.getElementLongitude() != 0;
    }

    /**
     * 根据一个点获取其所在的聚合Cluster,没有则返回null
     *
     * @param latLng   坐标点
     * @param clusters
     * @return
     */
    private Cluster getCluster(LatLng latLng, List<Cluster> clusters) {
        // Returns the first cluster, in list order, whose center is strictly closer than
        // mClusterDistance; a point exactly at the radius starts a new cluster.
        for (Cluster cluster : clusters) {
            LatLng mClusterCenterPoint = cluster.getCenterLatLng();
            double distance = AMapUtils.calculateLineDistance(latLng, mClusterCenterPoint);
            if (distance < mClusterDistance) {
                return cluster;
            }
        }
        return null;
    }

    /**
     * 添加聚合至地图上
     *
     * @param clusters
     */
    private void addClusterToMap(List<Cluster> clusters) {
        // Every tracked marker is hidden and removed before the new clusters are drawn, so markers
        // from the earlier result do not remain on the map.
        for (Marker marker : mMarkerList) {
            marker.hideInfoWindow();
            marker.remove();
        }
        for (Cluster cluster : clusters) {
            addSingleClusterToMap(cluster);
        }
    }

    /**
     * 添加单个聚合至地图上
     *
     * @param cluster
     */
    private void addSingleClusterToMap(Cluster cluster) {
        LatLng latlng = cluster.getCenterLatLng();
        // Bounds are read when the marker thread runs; clusters outside them get no marker until a
        // later SHOW_MOVE_CLUSTER or showMarkerByBean adds one.
        LatLngBounds bounds = this.mAMap.getProjection().getVisibleRegion().latLngBounds;
        // 只展示范围内的聚合点
        if (bounds.contains(latlng)) {
            MarkerOptions markerOptions = new MarkerOptions();
            // Only single-element markers carry a title; multi-element markers are left without
            // one.
            if (cluster.getClusterElements().size() > 1) {
                markerOptions.anchor(0.5f, 0.5f).position(latlng);
            } else {
                markerOptions.title(cluster.getTitle()).anchor(0.5f, 0.5f).position(latlng);
            }
            Marker marker = mAMap.addMarker(markerOptions);
            // The cluster is attached to the marker so that click, reset and info-window code can
            // get it back from the marker alone.
            marker.setObject(cluster);
            setMarkerIconBitmapDes(marker, cluster);
            cluster.setMarker(marker);
            mMarkerList.add(marker);
        }
    }

    /**
     * 高德地图自定义info显示
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Info-window views come entirely from the listener; the helper builds none itself.
        if (mRenderListener != null) {
            return mRenderListener.getInfoWindow(marker);
        } else {
            return null;
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Always null; the listener's getInfoContents is never called by this helper.
        return null;
    }

    public void setOnClusterRenderListener(OnClusterRenderListener mListener) {
        this.mRenderListener = mListener;
    }

    /**
     * 聚合算法处理handler
     */
    private class CalculateHandler extends Handler {

        /**
         * 更新所有聚合
         */
        static final int REFRESH_CALCULATE_CLUSTER = 1;

        /**
         * 更新添加聚合
         */
        static final int ADD_CALCULATE_CLUSTER = 0;

        CalculateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_CALCULATE_CLUSTER:
                    calculateClusters();
                    break;

                case ADD_CALCULATE_CLUSTER:
                    // The list is the private copy made in addDataList.
                    @SuppressWarnings("unchecked")
                    List<ClusterElement> clusterBeans = (List<ClusterElement>) msg.obj;
                    AddCalculateClusters(clusterBeans);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 添加marker
     */
    private class AddMarkerHandler extends Handler {

        /**
         * 刷新所有cluster到地图上
         */
        static final int REFRESH_ALL_CLUSTER_LIST = 0;

        /**
         * 刷新新的cluster到地图上
         */
        static final int ADD_NEW_CLUSTER = 1;

        /**
         * 显示移动范围内的cluster
         */
        static final int SHOW_MOVE_CLUSTER = 2;

        AddMarkerHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Runs on the marker thread; message lists are snapshots built on the calculation
            // thread.
            switch (msg.what) {
                case REFRESH_ALL_CLUSTER_LIST:
                    List<Cluster> clusters = (List<Cluster>) msg.obj;
                    addClusterToMap(clusters);
                    break;

                case ADD_NEW_CLUSTER:
                    List<Cluster> newClusters = (List<Cluster>) msg.obj;
                    for (Cluster cluster : newClusters) {
                        addSingleClusterToMap(cluster);
                    }
                    break;

                case SHOW_MOVE_CLUSTER:
                    // The flag is cleared on start, so only a later pan request or a full
                    // recluster can stop this loop.
                    CityWideMapClusterHelper.this.isMoveCancel = false;
                    LatLngBounds bounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
                    for (Cluster cluster : mClusters) {
                        if (isCancel || isMoveCancel) {
                            break;
                        }
                        LatLng latlng = cluster.getCenterLatLng();
                        // 只展示范围内的聚合点
                        if (bounds.contains(latlng)) {
                            Marker marker = cluster.getMarker();
                            // Only clusters without a marker get one, so repeated pans over the
                            // same area add no duplicates.
                            if (marker == null) {
                                addSingleClusterToMap(cluster);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 释放地图内存
     */
    public void destroyHelper() {
        // The flags stop any loop still running on either handler thread. After this call the
        // helper must not be used again, because mStoreList and mClusters are null and methods
        // such as addDataList would throw.
        this.isCancel = true;
        this.isMoveCancel = true;

        if (mContext != null) {
            mContext = null;
        }
        if (mClusters != null) {
            mClusters.clear();
            mClusters = null;
        }
        if (mStoreList != null) {
            mStoreList.clear();
            mStoreList = null;
        }

        for (Marker marker : mMarkerList) {
            marker.hideInfoWindow();
            marker.remove();
        }
        mMarkerList.clear();

        // Pending messages are dropped before the threads quit, so no queued clustering or drawing
        // runs against the nulled lists.
        mAddMarkerHandler.removeCallbacksAndMessages(null);
        mCalculateHandler.removeCallbacksAndMessages(null);

        if (mCalculateThread != null) {
            // quit lets a message already being handled finish and discards the rest.
            mCalculateThread.quit();
        }

        if (mAddMarkerThread != null) {
            mAddMarkerThread.quit();
        }
    }

    /**
     * The helper passes isCurrentClick as true when it selects a marker and false when it first
     * draws a marker or restores one after deselection.
     */
    public interface OnClusterRenderListener {

        /**
         * 设置一个元素的marker样式
         *
         * @param marker
         * @param bean
         * @param isCurrentClick 是否当前点击
         */
        void setSingleElementMarkerDescriptor(Marker marker, ClusterElement bean, boolean isCurrentClick);

        /**
         * 设置多个元素的marker样式
         *
         * @param marker
         * @param cluster
         * @param isCurrentClick 是否当前点击
         */
        void setMultiElementsMarkerDescriptor(Marker marker, Cluster cluster, boolean isCurrentClick);

        /**
         * 设置info window
         *
         * @param marker
         * @return
         */
        View getInfoWindow(Marker marker);

        /**
         * 设置info contents
         *
         * @param marker
         * @return
         */
        View getInfoContents(Marker marker);
    }
}
