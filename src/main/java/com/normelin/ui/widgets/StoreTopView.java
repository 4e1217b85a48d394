/*
 * Top bar for a store screen that inflates back, city, search, scan, chat and box controls and
 * routes their taps in onClick. Most taps go to an optional StoreTopViewCallback, and a tap is
 * ignored while no callback is set. The scan and search-box taps start activities directly. The
 * setAlpha override fades the bar from transparent with white icons to an opaque white background
 * with grey icons and a light-grey search box. searchData opens SearchActivity keyed by factoryId
 * when one is set, otherwise by the shop's storeid.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.bean.home_index.IndexHeadBean;
import com.normelin.royal.home.SearchActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.CaptureActivity;
import com.solveren.core.base.ConsumerApplication;

public class StoreTopView extends RelativeLayout implements OnClickListener {


    public interface StoreTopViewCallback {

        public void clickToChooseCity();

        public void clickMsgPoint();

        public void clickToSearch();

        public void clickBack();

    }

    private RelativeLayout mSearchLayout;
    private LinearLayout mContainer;
    private float mCurrentAlpha = 0;
    private TextView tvCityName;
    private ColorTransferImageView colorTransferImageViewLocation;
    private ColorTransferImageView colorTransferImageViewCityName;
    private ColorTransferImageView colorTransferImageViewScan;
    private ColorTransferImageView colorTransferImageViewSearch;
    private FrameLayout chatLayout;
    private ColorTransferImageView colorTransferImageViewPoint;
    private ColorTransferImageView colorTransferImageViewBack;
    private TextView tv_box;
    private LinearLayout llCityName;
    private LinearLayout llBack;
    /**
     * Package-private and null until setStoreTopViewCallback assigns it; every use checks it for
     * null first.
     */
    StoreTopViewCallback storeTopViewCallback;
    /**
     * An empty string means no factory: searchData tests it with TextUtils.isEmpty and then falls
     * back to shopBean.
     */
    private String factoryId = "";
    private String cityId = "";
    private IndexHeadBean.Body shopBean;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public void setShopBean(IndexHeadBean.Body shopBean) {
        this.shopBean = shopBean;
    }

    public StoreTopView(Context context) {
        super(context);
        initView();
    }


    public StoreTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StoreTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_index_top_view_new, null);
        this.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        chatLayout = (FrameLayout) view.findViewById(R.id.layout_chat);
        mContainer = (LinearLayout) view.findViewById(R.id.mContainer);
        llBack = (LinearLayout) view.findViewById(R.id.llBack);
        mSearchLayout = (RelativeLayout) view.findViewById(R.id.rl_search);
        llCityName = (LinearLayout) view.findViewById(R.id.llCityName);
        tvCityName = (TextView) view.findViewById(R.id.tv_home_page_city);
        tv_box = (TextView) view.findViewById(R.id.tv_box);
        colorTransferImageViewLocation = (ColorTransferImageView) view.findViewById(R.id.colorTransferImageViewLocation);
        colorTransferImageViewCityName = (ColorTransferImageView) view.findViewById(R.id.colorTransferImageViewCityName);
        colorTransferImageViewScan = (ColorTransferImageView) view.findViewById(R.id.colorTransferImageViewScan);
        colorTransferImageViewSearch = (ColorTransferImageView) view.findViewById(R.id.colorTransferImageViewSearch);
        colorTransferImageViewPoint = (ColorTransferImageView) view.findViewById(R.id.colorTransferImageViewPoint);
        colorTransferImageViewBack = (ColorTransferImageView) view.findViewById(R.id.colorTransferImageViewBack);
        mSearchLayout.setOnClickListener(this);
        llCityName.setOnClickListener(this);
        llBack.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        colorTransferImageViewScan.setOnClickListener(this);
        tv_box.setOnClickListener(this);

        // The city name from ConsumerApplication's last location is shown only when
        // AppTools.isEmail returns false for it; otherwise the layout's own text stays.
        if (!AppTools.isEmail(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)) {
            tvCityName.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
        }
    }

    /**
     * 该方法用来调节标题栏的背景和图标颜色，即控制透明度
     * */
    @Override
    public void setAlpha(float alpha) {
        //判断alpha值是否变化
        if (mCurrentAlpha == alpha) {
            return;
        }
        // Because of the early return, repeated calls with the same value redraw nothing.
        // mCurrentAlpha starts at 0, so a first call with 0 leaves the layout's original colours
        // untouched.
        mCurrentAlpha = alpha;
        //container的背景色设置
        mContainer.setBackgroundColor(Color.argb((int) (mCurrentAlpha * 255), 255, 255, 255));
        // Linear blend from 255 at alpha 0 to 102 at alpha 1; at alpha 0.5 this gives (int)(127.5
        // + 51) = 178.
        int rgb = (int) (255 * (1 - alpha) + 102 * alpha);
        //设置画笔颜色
        int color = Color.rgb(rgb, rgb, rgb);
        colorTransferImageViewCityName.setColor(color);
        colorTransferImageViewScan.setColor(color);
        colorTransferImageViewSearch.setColor(color);
        colorTransferImageViewPoint.setColor(color);
        colorTransferImageViewBack.setColor(color);
        colorTransferImageViewLocation.setColor(color);
        tv_box.setTextColor(color);
        tvCityName.setTextColor(color);

        // The cast requires rl_search's background to be a GradientDrawable; setColor changes that
        // drawable's fill in place.
        GradientDrawable bg = (GradientDrawable) mSearchLayout.getBackground();
        // The fill goes from 255 to 242 while its alpha goes from 51 to 255; at alpha 0.5, bgrgb =
        // (int)(127.5 + 121) = 248 and aph = (int)(127.5 + 25.5) = 153.
        int bgrgb = (int) (255 * (1 - alpha) + 242 * alpha);
        int aph = (int) (255 * alpha + 51 * (1 - alpha));

        bg.setColor(Color.argb(aph, bgrgb, bgrgb, bgrgb));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The box text asks the callback to search, while a tap on rl_search goes straight to
        // searchData without the callback.
        if (id == R.id.tv_box) {
            if (storeTopViewCallback != null) {
                storeTopViewCallback.clickToSearch();
            }
        } else if (id == R.id.llBack) {
            if (storeTopViewCallback != null) {
                storeTopViewCallback.clickBack();
            }
        } else if (id == R.id.rl_search) {
            searchData();
        } else if (id == R.id.llCityName) {
            if (storeTopViewCallback != null) {
                storeTopViewCallback.clickToChooseCity();
            }
        } else if (id == R.id.layout_chat) {
            if (storeTopViewCallback != null) {
                storeTopViewCallback.clickMsgPoint();
            }
        } else if (id == R.id.colorTransferImageViewScan) {
            // Scanning bypasses the callback and starts CaptureActivity from this view's context.
            this.getContext().startActivity(new Intent(this.getContext(), CaptureActivity.class));
        }
    }

    public void setStoreTopViewCallback(StoreTopViewCallback storeTopViewCallback) {
        this.storeTopViewCallback = storeTopViewCallback;
    }

    public void searchData() {
        // factoryId wins whenever it is non-empty. Otherwise the shop's storeid is used, and if
        // neither is available the tap does nothing.
        if (!TextUtils.isEmpty(factoryId)){
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("factoryid", factoryId);
            getContext().startActivity(intent);
        } else if (shopBean != null && !TextUtils.isEmpty(shopBean.getStoreid())) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("storeid", shopBean.getStoreid());
            // Reached only when factoryId is empty, so this extra always carries an empty value.
            intent.putExtra("factoryid", factoryId);
            getContext().startActivity(intent);
        }
    }
}
