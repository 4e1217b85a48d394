/*
 * Shows city-wide stores as clustered markers on an AMap TextureMapView and reacts to taps on
 * their info windows. refreshData hands store beans to CityWideMapClusterHelper. The helper calls
 * back through the render listener to draw cluster icons, single-store icons and info windows. Two
 * LRU caches hold unselected icons: cluster icons keyed by element count and single-store icons
 * keyed by store id. Selected icons are drawn fresh each time. The fragment forwards lifecycle
 * calls to the map view, and when the view is destroyed it destroys and nulls the helper before
 * emptying the caches, so their bitmaps are recycled.
 */
package com.normelin.ui.fragments.citywide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.citywide.MapDefaultStoreShowActivity;
import com.normelin.royal.bean.citywide.CityWideClassStoreBean;
import com.normelin.royal.bean.citywide.Cluster;
import com.normelin.royal.bean.citywide.ClusterElement;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.citywide.CityWideClassManager;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseFragment;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全城分类地图模式Fragment
 *
 */

public class CityWideClassStoreShowMapFragment extends MBaseFragment implements CityWideMapClusterHelper.OnClusterRenderListener {
    /**
     * Holds unselected single-store icons, keyed by store id.
     */
    private LruCache<String, BitmapDescriptor> mSingleLruCache;
    /**
     * Holds unselected cluster icons, keyed by the decimal element count.
     */
    private LruCache<String, BitmapDescriptor> mMultiLruCache;
    private TextureMapView mMapView;
    private AMap mAMap;//显示地图对象
    /**
     * Non-null from view creation until the view is destroyed; the cache callbacks and the logo
     * callback both check it.
     */
    private CityWideMapClusterHelper mShowMapHelper;
    /**
     * Passed to CityWideClassManager to pick the logo for stores that came from AMap; only
     * refreshData sets it, and only with non-empty data.
     */
    private String mFirstClassId;//分类id值

    /**
     * Takes no arguments; all data arrives later through refreshData.
     */
    public static CityWideClassStoreShowMapFragment getInstance() {
        CityWideClassStoreShowMapFragment fragment = new CityWideClassStoreShowMapFragment();
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_city_wide_class_store_show_map);
        // Capacity 20 counts entries, not bytes. A removed or evicted entry recycles its bitmap
        // only once the helper is gone, as with evictAll at destroy, because markers still use it.
        mSingleLruCache = new LruCache<String, BitmapDescriptor>(20) {
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
                if (mShowMapHelper == null && oldValue != null && oldValue.getBitmap() != null) {
                    oldValue.getBitmap().recycle();
                }
            }
        };
        mMultiLruCache = new LruCache<String, BitmapDescriptor>(20) {
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
                if (mShowMapHelper == null && oldValue != null && oldValue.getBitmap() != null) {
                    oldValue.getBitmap().recycle();
                }
            }
        };
        mMapView = (TextureMapView) findViewById(R.id.city_wide_class_store_map_view);
        // The saved state reaches the map view's onCreate before getMap is called.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // Each new view creates a new helper, because onMBaseDestroyView nulls the old one.
        // Registering this fragment routes every icon and info window request back here.
        if (mShowMapHelper == null) {
            mShowMapHelper = new CityWideMapClusterHelper(getActivity(), mAMap);
            mShowMapHelper.setOnClusterRenderListener(this);
        }

    }

    /**
     * 刷新地图总数据
     *
     * @param list         list
     * @param firstClassId firstClassId
     * @param isChangeArea isChangeArea
     */
    public void refreshData(List<CityWideClassStoreBean> list, String firstClassId, boolean isChangeArea) {
        // Calls made while the host is finishing or the fragment is detached are dropped, leaving
        // the map unchanged.
        if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
            // A null or empty list is ignored, so neither the class id nor the map data is
            // replaced.
            if (list != null && list.size() != 0) {
                mFirstClassId = firstClassId;
                List<ClusterElement> tempList = new ArrayList<>();
                // The copy into a List<ClusterElement> is needed because Java generics do not
                // accept a List<CityWideClassStoreBean> where a List<ClusterElement> is expected.
                tempList.addAll(list);
                mShowMapHelper.addDataList(tempList, isChangeArea);
            }
        }
    }

    /**
     * This method and the next two pass straight through to the helper.
     */
    public void clearData() {
        mShowMapHelper.clearData();
    }

    public void resetClusterMarker() {
        mShowMapHelper.resetCurrentMarker();
    }

    public void showMarkerByBean(CityWideClassStoreBean bean) {
        mShowMapHelper.showMarkerByBean(bean);
    }

    /**
     * Returns true when the tap is handled, either by a toast for enterprise users or by opening
     * the market screen with the store id. Returns false for a null bean, an empty store id or a
     * store that is not a big market, so the caller can fall back.
     */
    public boolean gotoBigStoreMarket(CityWideClassStoreBean storeBean) {
        if (storeBean != null && !StringUtil.isEmpty(storeBean.getStoreid()) &&
                storeBean.isBigStoreMarket()) {
            if (isEnterPriseUser()) {
                ToastUtil.show("该功能尚未对企业用户开放");
                return true;
            } else {
                Intent i = new Intent(getActivity(), StoreMaketIndexActivity.class);
                i.putExtra("store_id", storeBean.getStoreid());
                startActivity(i);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * All three conditions must hold: a non-empty factory id, the login type "enterprise" and the
     * status "1".
     */
    public static boolean isEnterPriseUser() {
        return !TextUtils.isEmpty(FactoryCache.getFactoryid()) &&
                "enterprise".equals(getLoginType()) && "1".equals(FactoryCache.getStatus());
    }

    private static String getLoginType() {
        // A missing key yields "logintype", which never equals "enterprise", so users with no
        // stored type count as non-enterprise.
        return LoginSharedPrefer.getInstance().getString("logintype", "logintype");
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoView = null;
        // The cast assumes the marker object is a Cluster or null.
        Cluster cluster = (Cluster) marker.getObject();
        // Only a one-element cluster holding a store bean gets a custom window; every other case
        // returns null.
        if (cluster != null && cluster.getClusterElements() != null &&
                cluster.getClusterElements().size() == 1) {
            ClusterElement bean = cluster.getClusterElements().get(0);
            if (bean instanceof CityWideClassStoreBean) {
                infoView = getSingleStoreInfoWindow((CityWideClassStoreBean) bean);
            }
        }
        return infoView;
    }

    private View getSingleStoreInfoWindow(final CityWideClassStoreBean bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.map_item, null);
        TextView tvName = (TextView) view.findViewById(R.id.pop_name);
        TextView tvAdress = (TextView) view.findViewById(R.id.pop_adress);
        TextView mImageView = (TextView) view.findViewById(R.id.pop_pic);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvAdress.getLayoutParams();
        // The width is 65% of the screen width, e.g. 702px on a 1080px-wide screen, and the same
        // params object is then given to the name view as well.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.65);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvAdress.setLayoutParams(params);
        tvName.setLayoutParams(params);
        tvName.setText(bean.getStorename());
        tvAdress.setText(bean.getAddress());

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture hands the store's longitude and latitude to
                // ActivityJumpManager.toBNInitActivity.
                ActivityJumpManager.toBNInitActivity(getActivity(), bean.getLongitude(), bean.getLatitude());
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current marker selection is reset before any screen opens.
                mShowMapHelper.resetCurrentMarker();
                // The big-store market is tried first. Next, AMap-sourced stores open the default
                // store screen with the bean as an extra. Remaining stores with a non-empty store
                // id open the store info screen, and any others do nothing.
                if (!gotoBigStoreMarket(bean)) {
                    if (bean != null && bean.isFromAmap) {
                        Intent i = new Intent(getActivity(), MapDefaultStoreShowActivity.class);
                        i.putExtra("key_city_wide_map_bean", bean);
                        startActivity(i);
                    } else if (!AppTools.isEmptyString(bean.getStoreid())) {
                        ActivityJumpManager.toNewStoreInfoActivity(getActivity(), bean.getUserid(), bean.getStoreid());
                    }
                }

            }
        });
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void setMultiElementsMarkerDescriptor(Marker marker, Cluster cluster, boolean isSelected) {
        int size = cluster.getClusterElements().size();
        BitmapDescriptor bitmapDescriptor = null;
        // Selected icons skip the cache for both lookup and storage, so the cache only ever holds
        // the unselected look.
        if (!isSelected) {
            bitmapDescriptor = mMultiLruCache.get(String.valueOf(size));
        }
        if (bitmapDescriptor != null) {
            marker.setIcon(bitmapDescriptor);
        } else {
            View v = LayoutInflater.from(getActivity()).
                    inflate(isSelected ?
                            R.layout.layout_map_marker_multi_item_descriptor_view_selected :
                            R.layout.layout_map_marker_multi_item_descriptor_view_nor, null);
            TextView tvNumber = v.findViewById(R.id.tv_number);
            // Counts above 99 show "99+", but the cache key stays the exact count, so 120 and 150
            // each get their own entry.
            tvNumber.setText(size > 99 ? "99+" : String.valueOf(size));
            // fromView renders the inflated view into a bitmap for the marker icon.
            bitmapDescriptor = BitmapDescriptorFactory.fromView(v);
            marker.setIcon(bitmapDescriptor);
            if (!isSelected) {
                mMultiLruCache.put(String.valueOf(size), bitmapDescriptor);
            }
        }
    }

    @Override
    public void setSingleElementMarkerDescriptor(final Marker marker, ClusterElement clusterElement, final boolean isSelected) {
        if (clusterElement instanceof CityWideClassStoreBean) {
            final CityWideClassStoreBean bean = (CityWideClassStoreBean) clusterElement;
            // AMap-sourced stores get a freshly built, uncached icon on every call, with the logo
            // chosen from the current class id.
            if (bean.isFromAmap) {
                BitmapDescriptor bitmapDescriptor;
                View v = LayoutInflater.from(getActivity()).
                        inflate(isSelected ?
                                R.layout.layout_map_marker_item_descriptor_view_gaode_selected :
                                R.layout.layout_map_marker_item_descriptor_view_gaode_nor, null);
                ImageView ivMarker = v.findViewById(R.id.iv_map_marker_bg);
                ivMarker.setImageResource(isSelected ?
                        R.drawable.icon_city_wide_map_marker_gaode_selected :
                        R.drawable.icon_city_wide_map_marker_nor);
                ImageView rivLogo = v.findViewById(R.id.riv_map_marker_logo);
                int resId = CityWideClassManager.getInstance()
                        .getCityWideClassResourceById(mFirstClassId);
                rivLogo.setImageResource(resId);
                bitmapDescriptor = BitmapDescriptorFactory.fromView(v);
                marker.setIcon(bitmapDescriptor);
            } else {
                BitmapDescriptor bitmapDescriptor;
                // An unselected icon found in the cache is applied at once, and the method returns
                // without loading the logo.
                if (!isSelected) {
                    bitmapDescriptor = mSingleLruCache.get(bean.getStoreid());
                    if (bitmapDescriptor != null) {
                        marker.setIcon(bitmapDescriptor);
                        return;
                    }
                }
                // Captures the current helper so the callback can tell whether the view it was
                // started for has since been destroyed or replaced.
                final CityWideMapClusterHelper helper = mShowMapHelper;
                // The marker keeps its existing icon until loading finishes and this callback
                // replaces it.
                ImageLoader.getInstance().loadImage(bean.getLogo(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The callback can arrive after the fragment or its view is gone, and
                        // inflating without an activity would fail.
                        if (helper != mShowMapHelper || getActivity() == null || getActivity().isFinishing() ||
                                isDetached()) {
                            return;
                        }
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        View v = LayoutInflater.from(getActivity()).
                                inflate(isSelected ?
                                                R.layout.layout_map_marker_item_descriptor_view_selected :
                                                R.layout.layout_map_marker_item_descriptor_view_nor,
                                        null);

                        ImageView ivMarker = v.findViewById(R.id.iv_map_marker_bg);
                        ivMarker.setImageResource(isSelected ?
                                R.drawable.icon_city_wide_map_marker_selected :
                                R.drawable.icon_city_wide_map_marker_nor);
                        ImageView rivLogo = v.findViewById(R.id.riv_map_marker_logo);
                        // A null bitmap falls back to the default_store drawable.
                        if (loadedImage == null) {
                            rivLogo.setImageResource(R.drawable.default_store);
                        } else {
                            rivLogo.setImageBitmap(loadedImage);
                        }
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(v);
                        if (marker != null) {
                            marker.setIcon(bitmapDescriptor);
                        }
                        // Only unselected icons are cached, keyed by store id, so the next
                        // unselected draw of that store skips loading.
                        if (!isSelected) {
                            if (bean != null) {
                                mSingleLruCache.put(bean.getStoreid(), bitmapDescriptor);
                            }
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        // The map view needs each lifecycle step forwarded, and the null check covers calls made
        // before the view exists.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        // Nulling the helper makes the cache callbacks recycle bitmaps and makes pending logo
        // callbacks return early.
        if (mShowMapHelper != null) {
            mShowMapHelper.destroyHelper();
            mShowMapHelper = null;
        }
        // After the helper is destroyed, evicting recycles every cached bitmap when the view goes
        // away.
        mSingleLruCache.evictAll();
        mMultiLruCache.evictAll();
        if (mMapView != null) {
            // The map view is destroyed after the helper and both caches.
            mMapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            // Lets the map view save its own state into the fragment's bundle.
            mMapView.onSaveInstanceState(outState);
        }
    }
}
