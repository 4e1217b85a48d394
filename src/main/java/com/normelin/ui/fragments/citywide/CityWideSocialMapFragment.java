/*
 * Shows people on an AMap map as clustered markers and builds each marker's icon and popup when
 * the cluster helper asks for them through OnClusterRenderListener. onMBaseCreateView must run
 * first: it creates the map, the helper and both icon caches, which every other method relies on.
 * Data arrives through refreshData and goes to the helper for clustering. The helper then calls
 * back for marker icons and info windows. Unselected icons are cached by user id (single avatars)
 * or by cluster size (counts). Selected icons are always rebuilt. The map view's lifecycle is
 * forwarded from the fragment's own callbacks.
 */
package com.normelin.ui.fragments.citywide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.bean.citywide.CityWideSocialPeopleBean;
import com.normelin.royal.bean.citywide.Cluster;
import com.normelin.royal.bean.citywide.ClusterElement;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CityWideSocialMapFragment extends MBaseFragment implements CityWideMapClusterHelper.OnClusterRenderListener{
    private AMap mAMap;
    private TextureMapView mMapView;
    private CityWideMapClusterHelper mShowMapHelper;
    private LruCache<String,BitmapDescriptor> mSingleLruCache;// 存储已经显示过的地图Marker
    private LruCache<String,BitmapDescriptor> mMultiLruCache;// 存储已经显示过的地图Marker

    public CityWideSocialMapFragment() {
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_city_wide_class_store_show_map);
        // Avatar icons keyed by user id, at most 20 entries. A removed entry has its bitmap
        // recycled only once the helper is gone, as with evictAll at destroy.
        mSingleLruCache = new LruCache<String, BitmapDescriptor>(20){
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
                if (mShowMapHelper == null && oldValue != null && oldValue.getBitmap() != null){
                    oldValue.getBitmap().recycle();
                }
            }
        };
        // Count icons for multi-person clusters, keyed by the element count as a string such as
        // "7", with the same 20-entry limit.
        mMultiLruCache = new LruCache<String, BitmapDescriptor>(20){
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
                if (mShowMapHelper == null && oldValue != null && oldValue.getBitmap() != null){
                    oldValue.getBitmap().recycle();
                }
            }
        };
        mMapView = (TextureMapView) findViewById(R.id.city_wide_class_store_map_view);
        // The map view gets the saved state here and must also get the resume, pause, destroy and
        // save-state calls forwarded below.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // The helper is set to null in onMBaseDestroyView, so a recreated view gets a new helper
        // bound to the new map.
        if (mShowMapHelper == null){
            mShowMapHelper = new CityWideMapClusterHelper(getActivity(),mAMap);
            mShowMapHelper.setOnClusterRenderListener(this);
        }
    }

    /**
     * Returns without change when the host is finishing or detached, or when the list is null or
     * empty, so an empty list leaves existing markers in place; use clearData to remove them. The
     * copy into a ClusterElement list is needed because a list of beans cannot be passed where a
     * list of the supertype is expected.
     */
    public void refreshData(List<CityWideSocialPeopleBean> list,boolean isChangeArea){
        if (getActivity() == null || getActivity().isFinishing() || isDetached()){
            return;
        }
        if (list == null || list.size() == 0){
            return;
        }
        List<ClusterElement> tempList = new ArrayList<>();
        tempList.addAll(list);
        mShowMapHelper.addDataList(tempList,isChangeArea);
    }

    /**
     * This and the next two methods delegate to the helper and are only usable between view
     * creation and view destruction.
     */
    public void clearData(){
        mShowMapHelper.clearData();
    }

    public void resetClusterMarker(){
        mShowMapHelper.resetCurrentMarker();
    }

    public void showMarkerByBean(CityWideSocialPeopleBean bean){
        mShowMapHelper.showMarkerByBean(bean);
    }

    /**
     * True only when a factory id exists, the stored login type is "enterprise" and the factory
     * status is "1"; any other combination, for example an enterprise login with status "0", gives
     * false.
     */
    public static boolean isEnterPriseUser(){
        if (TextUtils.isEmpty(FactoryCache.getFactoryid())){
            return false;
        }
        String logintype = getLoginType();
        if ("enterprise".equals(logintype)){
            return "1".equals(FactoryCache.getStatus());
        }
        return false;
    }

    private static String getLoginType() {
        // A missing key returns the default "logintype", which never equals "enterprise".
        return LoginSharedPrefer.getInstance().getString("logintype", "logintype");
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Cluster cluster = (Cluster) marker.getObject();
        if (cluster != null && cluster.getClusterElements() != null && cluster.getClusterElements().size() == 1){
            ClusterElement element = cluster.getClusterElements().get(0);
            if (element instanceof CityWideSocialPeopleBean){
                return getSingleStoreInfoWindow((CityWideSocialPeopleBean)element);
            }
        }
        return null;
    }

    private View getSingleStoreInfoWindow(final CityWideSocialPeopleBean bean) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.map_item2, null);
        TextView name = (TextView)popupView.findViewById(R.id.pop_name);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
        // The name field is 65% of the screen width; on a 1080 px wide screen that is (int) 702.0
        // = 702 px.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.65);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        name.setLayoutParams(params);
        name.setText(bean.getUsername());
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselects the current marker before opening the profile. The profile is only
                // opened when the user id is non-empty.
                mShowMapHelper.resetCurrentMarker();
                if (!StringUtil.isEmpty(bean.getUserid())){
                    Intent intent = new Intent(getActivity(), PeopleInformationActivity.class);
                    intent.putExtra("userid", bean.getUserid());
                    startActivity(intent);
                }
            }
        });
        return popupView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void setMultiElementsMarkerDescriptor(Marker marker, Cluster cluster, boolean isSelected) {
        int size = cluster.getClusterElements().size();
        BitmapDescriptor descriptor = null;
        if (!isSelected){
            descriptor = mMultiLruCache.get(String.valueOf(size));
        }
        if (descriptor != null){
            marker.setIcon(descriptor);
        }else {
            View contentView = LayoutInflater.from(getActivity()).inflate(isSelected ? R.layout.layout_map_marker_multi_item_descriptor_view_selected : R.layout.layout_map_marker_multi_item_descriptor_view_nor, null);
            TextView tvNumber = (TextView) contentView.findViewById(R.id.tv_number);
            // Counts above 99 show "99+", but the cache key stays the exact size, so sizes 100 and
            // 150 each get their own entry.
            tvNumber.setText(size > 99 ? "99+" : String.valueOf(size));
            descriptor = BitmapDescriptorFactory.fromView(contentView);
            marker.setIcon(descriptor);
            if (!isSelected){
                mMultiLruCache.put(String.valueOf(size),descriptor);
            }
        }
    }

    @Override
    public void setSingleElementMarkerDescriptor(final Marker marker, ClusterElement element, final boolean isSelected) {
        if (element instanceof  CityWideSocialPeopleBean){
            final CityWideSocialPeopleBean bean = (CityWideSocialPeopleBean) element;
            if (!isSelected){
                BitmapDescriptor descriptor = mSingleLruCache.get(bean.getUserid());
                if (descriptor != null){
                    marker.setIcon(descriptor);
                    return;
                }
            }
            // The helper is captured so the callback can tell whether the view was destroyed, or
            // destroyed and recreated, while the image loaded.
            final CityWideMapClusterHelper helper = mShowMapHelper;
            // Only onLoadingComplete is overridden, so a failed or cancelled load leaves the
            // marker's current icon.
            ImageLoader.getInstance().loadImage(bean.getPhoto(), new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Late results are dropped once the helper has changed or the host is gone, so
                    // no icon is built from a dead activity.
                    if (helper != mShowMapHelper || getActivity() == null || getActivity().isFinishing() || isDetached()){
                        return;
                    }
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    View contentView = LayoutInflater.from(getActivity()).inflate(isSelected ? R.layout.layout_map_marker_item_descriptor_view_selected : R.layout.layout_map_marker_item_descriptor_view_nor, null);
                    ImageView ivBg = (ImageView) contentView.findViewById(R.id.iv_map_marker_bg);
                    ivBg.setVisibility(View.GONE);
                    ImageView rivLogo = (ImageView) contentView.findViewById(R.id.riv_map_marker_logo);
                    // A null bitmap falls back to the default head image instead of an empty
                    // avatar.
                    if (loadedImage == null){
                        rivLogo.setImageResource(R.drawable.default_head);
                    }else {
                        rivLogo.setImageBitmap(loadedImage);
                    }
                    final BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(contentView);
                    if (marker != null){
                        marker.setIcon(descriptor);
                    }
                    // Selected icons are not cached, so a later unselected render still uses the
                    // normal layout.
                    if (!isSelected && bean != null){
                        mSingleLruCache.put(bean.getUserid(),descriptor);
                    }
                }
            });
        }
    }

    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        if (mMapView != null){
            mMapView.onResume();
        }
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();
        if (mMapView != null){
            mMapView.onPause();
        }
    }

    @Override
    protected void onMBaseDestroyView() {
        // After the helper is destroyed, evicting the caches recycles every cached bitmap before
        // the map is destroyed.
        if (mShowMapHelper != null){
            mShowMapHelper.destroyHelper();
            mShowMapHelper = null;
        }
        mSingleLruCache.evictAll();
        mMultiLruCache.evictAll();
        if (mMapView != null){
            mMapView.onDestroy();
        }
        super.onMBaseDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null){
            mMapView.onSaveInstanceState(outState);
        }
    }
}
