/*
 * Shows a takeaway courier and the buyer on an AMap map and lets the user dial the courier.
 * Coordinates, phone, photo, address, order number and type come from the launching Intent, and
 * then initAllLocation draws everything. It draws a dotted line between the two points, centres
 * the camera on the courier and adds the buyer marker through the map fragment. It then builds the
 * courier marker from an inflated head-photo view snapshotted to a bitmap and posts it as a
 * Message to addOverlay. The refresh button fetches the order state, and the first item with
 * cityOrderInfo overwrites the coordinates before the map is redrawn.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.OverlayInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.ExpressTrackActivity.ExpressTrackBean;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetTakeawayOrderStateInfoResponse;
import com.alrevex.bean.takeaway.TakeawayOrderStatusItemBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 外卖快递员查看B端地址页面
 */
public class TakeAwayAddressLookingActivity extends BaseMapActivity implements View.OnClickListener,
        AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {

    /**
     * 快递员位置
     */
    private double deliverLatitude;
    /**
     * Courier coordinates default to 0 when the Intent lacks the extra, and are overwritten by
     * setValue on refresh.
     */
    private double deliverLongitude;
    private String deliverPhone;
    private String deliverPhoto;

    /**
     * 买家位置
     */
    private double buyerLatitude;
    private double buyerLongitude;
    private String buyerAddress;

    /**
     * 订单ID
     */
    private String OrderNo;
    /**
     * Defaults to 1 when the Intent carries no OrderTypeKey extra, and is passed unchanged to the
     * order state API.
     */
    private int OrderType;

    /**
     * Intent extra keys that the launching screen must use; onCreate reads each one back into the
     * matching field.
     */
    public static final String buyerLatitudeKey = "buyerLatitudeKey";
    public static final String buyerLongitudeKey = "buyerLongitudeKey";
    public static final String deliverLatitudeKey = "deliverLatitudeKey";
    public static final String deliverLongitudeKey = "deliverLongitudeKey";
    public static final String deliverPhoneKey = "deliverPhoneKey";
    public static final String userAddressKey = "userAddressKey";
    public static final String OrderNoKey = "OrderNoKey";
    public static final String OrderTypeKey = "OrderTypeKey";
    public static final String deliverPhotoKey = "deliverPhotoKey";

    /**
     * Rebuilt on every initSenderLocation call, so it always describes the latest courier marker.
     */
    private MarkerOptions overlayOptions;

    /**
     * Snapshot of the courier head view; initSenderLocation reads it, so it must be assigned
     * before that call.
     */
    private Bitmap bitmap;
    private Marker currentMaker;

    private DisplayImageOptions headOption;

    /**
     * Data attached to the courier marker: title "快递员位置" with the formatted courier-to-buyer
     * distance stored as its address.
     */
    private ExpressTrackBean trackBean;
    /**
     * Written by the info window adapter from the tapped marker's data and read in the same call.
     */
    private String orderName;
    private String addr;

    /**
     * Courier position; onMarkerClick compares marker positions with it to tell the courier marker
     * from the buyer marker.
     */
    private LatLng latLng;

    /**
     * 地图fragment
     */
    private BaseMapFragment bMapFrm;

    TextView titleBarRightRefresh;
    RelativeLayout titleBarRoot;
    TextView titleBarMiddleTitle;
    ImageButton titleBarBack;
    /**
     * 外卡配送轨迹画线
     */
    private Polyline polyline;
    private Dialog myDialog;


    /**
     * Builds the whole info window from the first element of the marker's MapMarkerObject data,
     * read as an ExpressTrackBean.
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {

            MapMarkerObject mapMarker = (MapMarkerObject) marker.getObject();
            ExpressTrackBean trackInfo = (ExpressTrackBean) mapMarker
                    .getMarkerDatas().get(0);
            // With a null bean, orderName and addr keep the values left by the previous marker.
            if (trackInfo != null) {
                orderName = trackInfo.name;
                addr = trackInfo.adress;
            }

            final View infoWindow = LayoutInflater.from(TakeAwayAddressLookingActivity.this).inflate(R.layout.map_address_look_item, null);
            TextView text_name = (TextView) infoWindow.findViewById(R.id.pop_name);
            TextView text_distance = (TextView) infoWindow.findViewById(R.id.pop_distance);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text_name.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            double screenWidth=AppTools.getScreenWidth(TakeAwayAddressLookingActivity.this);
            // The name text is capped at 45% of the screen width, e.g. 1080 px wide gives a 486 px
            // text.
            params.width = (int) (screenWidth * 0.45);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            text_name.setLayoutParams(params);
            // The buyer marker shows only its address. The courier marker shows the "距离买家" label
            // and puts the formatted distance (e.g. "1.25 km") in the second text.
            if (orderName.equals("买家位置")) {
                text_name.setText(addr);
                text_distance.setVisibility(View.GONE);
            } else {
                text_name.setText("距离买家");
                text_distance.setText(addr);
            }


            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_address_take_away);
        titleBarBack = findViewById(R.id.titleBarBack);
        titleBarMiddleTitle = findViewById(R.id.titleBarMiddleTitle);
        titleBarRightRefresh = findViewById(R.id.titleBarRightRefresh);
        titleBarRoot = findViewById(R.id.titleBarRoot);
        ll_content = findViewById(R.id.ll_content);
        headOption = ImageLoaderConfigFactory
                .getImageOptions(R.drawable.courier_default_head);

        // Missing coordinate extras become 0 and a missing order type becomes 1; string extras
        // stay null.
        if (getIntent() != null) {
            buyerLatitude = getIntent().getDoubleExtra(buyerLatitudeKey, 0);
            buyerLongitude = getIntent().getDoubleExtra(buyerLongitudeKey, 0);
            deliverLatitude = getIntent().getDoubleExtra(deliverLatitudeKey, 0);
            deliverLongitude = getIntent().getDoubleExtra(deliverLongitudeKey, 0);
            deliverPhone = getIntent().getStringExtra(deliverPhoneKey);
            buyerAddress = getIntent().getStringExtra(userAddressKey);
            OrderNo = getIntent().getStringExtra(OrderNoKey);
            OrderType = getIntent().getIntExtra(OrderTypeKey, 1);
            deliverPhoto = getIntent().getStringExtra(deliverPhotoKey);
        }
        // Must follow the Intent reads, because initView ends in initAllLocation, which draws from
        // these fields.
        initView();

    }

    /**
     * Inflates the courier head layout and loads the photo into it before snapshotting. With a
     * photo URL, the snapshot and marker wait for the load to complete or fail, and a cancelled
     * load adds no courier marker. Without a URL, the snapshot and marker happen immediately.
     */
    private void initMarkerView() {
        final View marker = View.inflate(this,
                R.layout.location_map_sender_person, null);
        ImageView ivHead = (ImageView) marker.findViewById(R.id.ivHead);
        if (!AppTools.isEmptyString(deliverPhoto)) {
            ImageLoader.getInstance().displayImage(deliverPhoto, ivHead,
                    headOption, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view,
                                                    FailReason failReason) {
                            bitmap = convertViewToBitmap(marker);
                            initSenderLocation(latLng, trackBean);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            bitmap = convertViewToBitmap(marker);
                            initSenderLocation(latLng, trackBean);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        } else {
            ImageLoader.getInstance().displayImage(deliverPhoto, ivHead,
                    headOption);
            bitmap = convertViewToBitmap(marker);
            initSenderLocation(latLng, trackBean);
        }
    }


    /**
     * Keeps the tapped marker, opens its info window and hands it to the fragment; returning true
     * consumes the click.
     */
    private BaseMapFragment.OnMarkerClickListener markerClickListener = new BaseMapFragment.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            currentMaker = marker;
            currentMaker.showInfoWindow();
            bMapFrm.setCurrentMaker(currentMaker);
            return true;
        }
    };

    /**
     * Wires clicks, wraps the map fragment for loading and error states, registers map listeners
     * and the info window adapter, then draws.
     */
    private void initView() {
        titleBarBack.setOnClickListener(this);
        titleBarRightRefresh.setOnClickListener(this);
        bMapFrm = (BaseMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frm_basemap);
        mBaseLayoutContainer = new MBaseLayoutContainer(bMapFrm);
        bMapFrm.setOnMarkerClickListener(markerClickListener);
        aMap = bMapFrm.getaMap();
        registerListener();
        aMap.setInfoWindowAdapter(mySelfInfoWindow);
        initAllLocation();
    }

    /**
     * Clears the old polyline and every map overlay so that a refresh redraws from scratch instead
     * of stacking markers.
     */
    private void initAllLocation() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        aMap.clear();
        if (latLng != null) {
            latLng = null;
        }
        latLng = new LatLng(deliverLatitude, deliverLongitude);
        LatLng latLng1 = new LatLng(buyerLatitude, buyerLongitude);
        List<LatLng> list = new ArrayList<>();
        list.add(latLng);
        list.add(latLng1);

        // Straight dotted royal-blue line, width 10, from courier to buyer.
        polyline = aMap.addPolyline(new PolylineOptions()
                .addAll(list).width(10).color(Color.argb(255, 65, 105, 225))
        );
        polyline.setDottedLine(true);

        // Straight-line distance in metres, turned into text such as "350 m" or "1.25 km".
        double distance = AMapUtils.calculateLineDistance(latLng, latLng1);
        String senderDistance = formatMeter(distance);
        // Zoom 17 centred on the courier, not on both points.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 17);
        aMap.animateCamera(update);
        trackBean = new ExpressTrackBean(deliverLatitude,
                deliverLongitude, "快递员位置", senderDistance);
        /**
         * 给终点位置添加Marker覆盖物
         */
        ExpressTrackBean bean = new ExpressTrackBean(buyerLatitude,
                buyerLongitude, "买家位置", buyerAddress == null ? "我连网买家" : buyerAddress);
        bMapFrm.addInfosOverlay(addOverlay,
                R.drawable.takeaway_customer_icon, latLng1, bean);
        /**
         * 给起点位置添加Marker覆盖物
         */
        initMarkerView();
    }

    //网络加载
    LinearLayout ll_content;
    private MBaseLayoutContainer mBaseLayoutContainer;


    /**
     * Shows a toast and returns when there is no order number. Otherwise onBefore shows loading
     * and onSuccess shows the content. onError shows a retry view whose click calls this method
     * again.
     */
    private void requestData() {
        if (AppTools.isEmptyString(OrderNo)) {
            showToast("订单号没有获取到， 请返回刷新！");
            return;
        }
        ApiManager.getOrderStateInfo(OrderNo, OrderType, new BaseMetaCallBack<GetTakeawayOrderStateInfoResponse>() {

            @Override
            public void onSuccess(GetTakeawayOrderStateInfoResponse getTakeawayOrderStateInfoResponse, int id) {
                mBaseLayoutContainer.showContentView();
                // A null or unsuccessful response leaves the current map untouched, with the
                // content view already shown.
                if (getTakeawayOrderStateInfoResponse == null || !getTakeawayOrderStateInfoResponse.isSuccess()) {
                    return;
                }
                List<TakeawayOrderStatusItemBean> items = getTakeawayOrderStateInfoResponse.body.items;
                setValue(items);
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                mBaseLayoutContainer.showOtherExceptionView(msg, "请点击重试");
                mBaseLayoutContainer
                        .setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

                            @Override
                            public void mbaseLayoutClick(View mbaseLayout, View v, IMBaseLayout layout) {
                                requestData();
                            }
                        });
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }
        }, this);
    }

    /**
     * Uses only the first item that has cityOrderInfo: to_* fields are the buyer, user_* fields
     * the courier. If no item has it, the old values are redrawn.
     */
    private void setValue(List<TakeawayOrderStatusItemBean> items) {
        for (TakeawayOrderStatusItemBean item : items) {
            if (item.cityOrderInfo == null) {
                continue;
            }
            buyerLatitude = item.cityOrderInfo.to_lat;
            buyerLongitude = item.cityOrderInfo.to_lng;
            deliverLatitude = item.cityOrderInfo.user_lat;
            deliverLongitude = item.cityOrderInfo.user_lng;
            deliverPhone = item.cityOrderInfo.mobile;
            buyerAddress = item.cityOrderInfo.to_addr;
            deliverPhoto = item.cityOrderInfo.avatar;
            break;
        }
        initAllLocation();
    }

    /**
     * Centre-anchored marker using the current bitmap; its options and bean are bundled in an
     * OverlayInfo and posted to the addOverlay handler.
     */
    private void initSenderLocation(LatLng latlng, ExpressTrackBean bean) {
        overlayOptions = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latlng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .snippet(" ").draggable(true);
        OverlayInfo info = new OverlayInfo();
        info.obj1 = overlayOptions;
        info.obj2 = bean;
        Message message = new Message();
        message.obj = info;
        addOverlay.sendMessage(message);
    }

    /**
     * view转换成bitmap
     */
    public Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void registerListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
    }

    @Override
    public void onMapClick(LatLng point) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleBarBack) {
            finish();
        } else if (id == R.id.titleBarRightRefresh) {
            requestData();
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getPosition().equals(latLng)) {
            if (AppTools.isEmptyString(deliverPhone)) {
                showToast("暂时没有获取快递员号码");
                return false;
            }
            showPhoneDialog(deliverPhone);
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * 转化为米
     *
     * @param meter
     * @return
     */
    private String formatMeter(double meter) {
        if (meter >= 1000) {
            DecimalFormat df = new DecimalFormat("#.00");
            String r = df.format(meter / 1000);
            return r + " km";
        }
        return (int) meter + " m";
    }

    /**
     * 打电话对话框
     *
     * @param addr
     */
    private void showPhoneDialog(final String addr) {
        // Dismisses any earlier dialog so that repeated marker taps leave only one open.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text,
                null);

        TextView text_dlg = (TextView) view.findViewById(R.id.text_dlg);

        text_dlg.setText(addr);
        text_dlg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // Hyphens are removed before dialling, e.g. "12-34" becomes "1234". ACTION_DIAL
                // only pre-fills the dialer and does not place the call.
                String number = addr;
                if (addr.contains("-")) {
                    number = addr.replace("-", "");
                }
                Uri uri = Uri.parse("tel:" + number);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });

        // The listener passed here dismisses the dialog; dialling happens only through the number
        // text's own click.
        myDialog = DialogUtil.createOkCancleDialog1(view,
                this, false, "拨打电话", "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View clickedView) {
                        myDialog.dismiss();
                    }
                });
        myDialog.show();
    }


}
