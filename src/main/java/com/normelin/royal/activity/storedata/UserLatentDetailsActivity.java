/*
 * Shows the details of one potential member of a store. onMBaseCreate binds the views, builds the
 * avatar options and an AMap reverse geocoder, reads user_id and store_id from the launching
 * intent, and then calls initData, which fetches the member through VipManagerApi. setData fills
 * the avatar, name and sex, then starts an asynchronous reverse geocode whose result
 * onRegeocodeSearched writes as city and district. Clicks open the member info, order, history or
 * nickname screens with the same ids, and a vip-info change event on the bus reloads the data.
 */
package com.normelin.royal.activity.storedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.store.vip.EditVipNameActivity;
import com.elsabex.store.vip.VipBrowseHistoryActivity;
import com.elsabex.store.vip.VipOrderActivity;
import com.elsabex.view.TextRippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.PotentialUserDetailBean;

import org.simple.eventbus.Subscriber;

/**
 * 潜在消费者详情页面
 */
public class UserLatentDetailsActivity extends MBaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private TopView topbar;
    private ImageView userIcon;
    private TextView niceName;
    private TextView sex;
    private TextView address;

    private TextRippleView tpNickName;
    private TextRippleView tpOrder;
    private TextRippleView tpHistory;

    private LoadTipView loadView;

    /**
     * Read from the intent before initData runs; when it is blank, initData closes the screen
     * without making a request.
     */
    private String user_id;

    /**
     * Sent with user_id to the detail request and to each child screen; unlike user_id, it is not
     * checked for blank.
     */
    private String store_id;

    private DisplayImageOptions options;

    /**
     * Must exist before initData, because setData issues its reverse-geocode query on this object
     * and the answer comes back through onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;


    // 查找控件并设置点击事件
    private void assignViews() {

        topbar = (TopView) findViewById(R.id.topbar);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        niceName = (TextView) findViewById(R.id.niceName);
        sex = (TextView) findViewById(R.id.sex);
        address = (TextView) findViewById(R.id.address);

        tpNickName = (TextRippleView) findViewById(R.id.tp_nickName);
        tpOrder = (TextRippleView) findViewById(R.id.tp_order);
        tpHistory = (TextRippleView) findViewById(R.id.tp_history);

        loadView = (LoadTipView) findViewById(R.id.loadView);

        // No field keeps this view; onClick recognises it by its id alone.
        findViewById(R.id.toWxDetail).setOnClickListener(this);
        tpNickName.setOnClickListener(this);
        tpOrder.setOnClickListener(this);
        tpHistory.setOnClickListener(this);


        // onClick treats R.id.iv_left as the back action and finishes the activity.
        topbar.setLeftImgVListener(this);
    }


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_potential_detail_activity);
        
        assignViews();
        
        // The nickname row is hidden here, but setData still fills its text and its click listener
        // stays registered.
        tpNickName.setVisibility(View.GONE);
        topbar.setTitle("潜在会员详情");

        // 默认图片
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.contact_photo)
                .showImageForEmptyUri(R.drawable.contact_photo)
                .showImageOnFail(R.drawable.contact_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        geocoderSearch = new GeocodeSearch(this);
        // The listener is attached before setData can send any query, so no result is missed.
        geocoderSearch.setOnGeocodeSearchListener(this);

        // The extras are read after the views exist and before initData, which checks user_id and
        // uses both ids.
        user_id = getIntent().getStringExtra("user_id");
        store_id = getIntent().getStringExtra("store_id");

        initData();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.toWxDetail) { // 会员信息
            Intent intent = new Intent(this, PeopleInformationActivity.class);
            intent.putExtra("userid", user_id);
            startActivity(intent);
        } else if (viewId == R.id.tp_order) { // 会员订单
            Bundle bundle = new Bundle();
            bundle.putString("store_id", store_id);
            bundle.putString("user_id", user_id);
            intentInto(VipOrderActivity.class, bundle);
        } else if (viewId == R.id.tp_history) { // 浏览历史
            Bundle bundle = new Bundle();
            bundle.putString("store_id", store_id);
            bundle.putString("user_id", user_id);
            intentInto(VipBrowseHistoryActivity.class, bundle);
        } else if (viewId == R.id.tp_nickName) { // 修改昵称
            // The edit screen gets the row's right-hand text, which setData set to the fetched
            // username.
            String user_name = tpNickName.get_rightTv_text();
            Bundle bundle = new Bundle();
            bundle.putString("store_id", store_id);
            bundle.putString("user_id", user_id);
            bundle.putString("user_name", user_name);
            intentInto(EditVipNameActivity.class, bundle);
        } else if (viewId == R.id.iv_left) {
            finish();
        }
    }

    private void initData() {
        // A blank id shows a toast and finishes the activity, and the return stops the request
        // from being sent.
        if (StringUtil.isBlank(user_id)) {
            showToast("用户不存在");
            finish();
            return;
        }
        // Both the loading view and the wait dialog are shown; each callback below closes the
        // dialog, and the success path also hides the view.
        loadView.showLoading();
        showMBaseWaitDialog();

        VipManagerApi.getPotentiaMemberDetail(store_id, user_id, new BaseMetaCallBack<PotentialUserDetailBean>() {
            @Override
            public void onSuccess(PotentialUserDetailBean potentiaMemberBean, int totalCount) {
                closeMBaseWaitDialog();
                loadView.hide();
                // setData also starts the address lookup, so the address text arrives later than
                // the other fields.
                setData(potentiaMemberBean);
            }

            @Override
            public void onError(int errorCode, String message, int callType) {
                loadView.showLoadFail(message);
                closeMBaseWaitDialog();
                showToast(message);
            }
        });
    }

    private void setData(PotentialUserDetailBean bean) {
        // If the response or its body is null, only the failure message is shown, and the geocoder
        // is never queried.
        if (bean != null && bean.body != null) {
            ImageLoader.getInstance().displayImage(bean.body.photo, userIcon, options);
            niceName.setText(bean.body.username);
            // Only 0 is shown as male; any other value, for example 1 or 2, is shown as female.
            if (bean.body.sex == 0) {
                sex.setText("男");
            } else {
                sex.setText("女");
            }

            tpNickName.set_rightTv_text(bean.body.username);

            LatLonPoint latLonPoint = new LatLonPoint(bean.body.latitude, bean.body.longitude);
            // The search covers a 200-metre radius around the point, and GeocodeSearch.AMAP gives
            // the coordinate type.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        } else {
            loadView.showLoadFail("数据解析异常");
        }
    }

    /**
     * The bus calls this for events posted with this tag; only the vip-info change value triggers
     * a reload, which shows the loading state again.
     */
    @Subscriber(tag = "tag_mbase_event")
    private void onEventMainThread(MBaseEvent event) {
        if (event.getValue().equals("key_mbase_change_vip_info")) {
            initData();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any failure code, a null result or a missing formatted address clears the field.
        // Otherwise city and district are joined by a space, so a city "A" with district "B" shows
        // as "A B".
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address.setText(result.getRegeocodeAddress().getCity() + " " + result.getRegeocodeAddress().getDistrict());
            } else {
                address.setText("");
            }
        } else {
            address.setText("");
        }
    }

    /**
     * This screen only sends reverse queries, so forward geocoding results never need handling.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }
}
