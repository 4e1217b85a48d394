/*
 * Top bar for a takeaway shop screen: it fades from a transparent overlay to a solid white bar as
 * setAlpha is driven, and it turns taps into navigation to city selection, in-shop search,
 * scanning, back, and a "more" popup. The host has to feed it state before taps behave fully:
 * setStoreId and setStoreInfo supply the shop, setCallback links it back to the host, and initData
 * or refresh load the location and unread count. City choices return through selectCityResult.
 * That method compares the chosen area id with the current one and either asks the host to reload
 * the shop or posts an EventBus event. hideLocation switches the bar into the "other store" mode
 * that showMore later checks.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.bean.DisplayType;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.home.index.star.LocalWindowActivity;
import com.normelin.royal.shopdetail.ShopDetailActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.LocationCheck;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeawayGoodsSearchInShopActivity;
import com.normelin.ui.popwindows.TakeAwayShopMorePopWindow;
import com.normelin.ui.widgets.ColorTransferImageView;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.scancodepay.ScanCodePaymentV2Activity;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class TakeAwayShopTopView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mContainerRelativeLayout;
    private RelativeLayout mSearchRelativeLayout;

    private ColorTransferImageView mLocationColorTransferImageView;
    private ColorTransferImageView mSearchColorTransferImageView;
    private ColorTransferImageView mScanColorTransferImageView;
    private ColorTransferImageView mMoreColorTransferImageView;
    private ColorTransferImageView mBackColorTransferImageView;
    private View mLineView;
    private TextView mAreaTextView;
    private TextView mSearchTipTextView;
    private View mMsgRedDotView;
    private View mLocationView;
    private View mBackView;
    /**
     * Last alpha applied by setAlpha, so a repeated value skips all the recolouring work.
     */
    private float mCurrentAlpha = 0f;

    /**
     * Ids from the most recent city picked through selectCityResult; "0" means no pick has been
     * made yet.
     */
    private String mProviceId = "0";
    private String mCityId = "0";
    private String mAreadId = "0";

    /**
     * Ids copied from the application-wide location by refresh and initData, which
     * selectCityResult compares against the picked area.
     */
    private String mCurrentAreaId = "0";
    private String mCurrentCityId = "0";
    private String mCurrentProvinceId = "0";
    private String mCurrentStoreId;

    private int mMsgCount = 0;
    private RelativeLayout mMoreRelativeLayout;
    private Callback mCallback;

    private StoreDetailInfoBean mStoreDetailInfoBean;
    /**
     * Mode passed to the more-popup and read again when its QR pay entry is tapped. It starts at
     * 2, and showMore changes it only when one of its two conditions matches, so otherwise it
     * keeps the value from the previous call.
     */
    int payType = 2;

    public TakeAwayShopTopView(Context context) {
        super(context);
        initView();
    }

    public TakeAwayShopTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TakeAwayShopTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View v = View.inflate(getContext(), R.layout.fragment_take_away_shop_top, null);
        this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Every later method dereferences these views, so all constructors run initView before the
        // view can be used.
        this.mContainerRelativeLayout = (RelativeLayout) v.findViewById(R.id.rl_container);
        this.mSearchRelativeLayout = (RelativeLayout) v.findViewById(R.id.rl_search);
        this.mLocationColorTransferImageView = (ColorTransferImageView) v.findViewById(R.id.colorTransferImageView_location);
        this.mSearchColorTransferImageView = (ColorTransferImageView) v.findViewById(R.id.colorTransferImageView_search);
        this.mScanColorTransferImageView = (ColorTransferImageView) v.findViewById(R.id.colorTransferImageView_scan);
        this.mMoreColorTransferImageView = (ColorTransferImageView) v.findViewById(R.id.colorTransferImageView_more);
        this.mBackColorTransferImageView = (ColorTransferImageView) v.findViewById(R.id.colorTransferImageView_back);
        this.mLineView = v.findViewById(R.id.view_line);
        this.mAreaTextView = (TextView) v.findViewById(R.id.tv_area);
        this.mSearchTipTextView = (TextView) v.findViewById(R.id.tv_search_tip);
        this.mMsgRedDotView = v.findViewById(R.id.view_msg_red_dot);
        this.mLocationView = v.findViewById(R.id.ll_location);
        this.mBackView = v.findViewById(R.id.rl_back);

        this.mLocationView.setOnClickListener(this);
        this.mBackView.setOnClickListener(this);
        v.findViewById(R.id.tv_search_tip).setOnClickListener(this);

        // The scan entry is forced visible whatever the layout declares.
        v.findViewById(R.id.rl_qr_code).setVisibility(View.VISIBLE);
        v.findViewById(R.id.rl_qr_code).setOnClickListener(this);

        this.mMoreRelativeLayout = (RelativeLayout) v.findViewById(R.id.rl_more);
        this.mMoreRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_location) {
            Intent it = new Intent(getContext(), CityListActivity.class);
            // The current area label and city id are passed only when a label is showing. While
            // mCityId is still "0", the app-wide city id is sent in its place.
            String area = mAreaTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(area)) {
                it.putExtra("nowSelectArea", area);
                it.putExtra("nowSelectCityId", "0".equals(mCityId)
                        ? RoyalApplication.getInstance().getCityId() : mCityId);
            }
            getContext().startActivity(it);
        } else if (id == R.id.tv_search_tip) {
            // Search does nothing until setStoreId has supplied a non-empty id.
            if (!TextUtils.isEmpty(mCurrentStoreId)) {
                Intent intent = new Intent(getContext(), TakeawayGoodsSearchInShopActivity.class);
                intent.putExtra("storeId", mCurrentStoreId);
                getContext().startActivity(intent);
            }
        } else if (id == R.id.rl_qr_code) {
            getContext().startActivity(new Intent(getContext(), CaptureActivity.class));
        } else if (id == R.id.rl_more) {
            showMore();
        } else if (id == R.id.rl_back) {
            // Back navigation is left to the host; without a callback the tap is ignored.
            if (mCallback != null) {
                mCallback.onBackClick();
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // super.setAlpha is never called, so the view's own transparency stays unchanged and only
        // its colours are blended.
        if (mCurrentAlpha == alpha) {
            return;
        }
        mCurrentAlpha = alpha;
        // The background becomes more opaque white as alpha rises. Icon and text grey goes from
        // 255 at alpha 0 to 102 at alpha 1; at 0.5 it is (int)(127.5 + 51) = 178.
        mContainerRelativeLayout.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
        int rgb = (int) (255 * (1 - alpha) + 102 * alpha);
        int rgbColor = Color.rgb(rgb, rgb, rgb);
        mLocationColorTransferImageView.setColor(rgbColor);
        mSearchColorTransferImageView.setColor(rgbColor);
        mScanColorTransferImageView.setColor(rgbColor);
        mMoreColorTransferImageView.setColor(rgbColor);
        mBackColorTransferImageView.setColor(rgbColor);
        mAreaTextView.setTextColor(rgbColor);
        mSearchTipTextView.setTextColor(rgbColor);
        // This assumes the search box background is a GradientDrawable. Its fill goes from
        // argb(51,255,255,255) at alpha 0 to argb(255,242,242,242) at alpha 1.
        GradientDrawable backgroundGradientDrawable = (GradientDrawable) mSearchRelativeLayout.getBackground();
        int rgb2 = (int) (255 * (1 - alpha) + 242 * alpha);
        backgroundGradientDrawable.setColor(Color.argb((int) (51 * (1 - alpha) + 255 * alpha), rgb2, rgb2, rgb2));
        // The divider shows only at exactly alpha 1, so any partly faded state hides it.
        mLineView.setVisibility(alpha == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }


    /**
     * Reloading the shop is delegated to the host; it is a no-op when no callback is set.
     */
    private void refreshShopInfo() {
        if (mCallback != null) {
            mCallback.refreshShopInfo();
        }
    }

    /**
     * 分享显示二维码
     */
    public void share() {
        // Nothing happens until setStoreInfo has provided the shop details.
        if (mStoreDetailInfoBean != null) {
            Intent it = new Intent(getContext(), Mine_activity_shop_detail_code.class);
            it.putExtra("storeCodeId", mStoreDetailInfoBean.getStoreid());
            it.putExtra("storeLogo", mStoreDetailInfoBean.getLogo());
            it.putExtra("isTakeAwayStore", true);
            Bundle bundle = new Bundle();
            ShopBean shopBean = new ShopBean();
            shopBean.setStorename(mStoreDetailInfoBean.getStorename());
            shopBean.setStoreid(mStoreDetailInfoBean.getStoreid());
            shopBean.setSotreUserId(mStoreDetailInfoBean.getUserid());
            // The ShopBean sent to the code screen holds only the name, ids and an empty
            // information text.
            shopBean.setInformation("");
            bundle.putSerializable("shopBean", shopBean);
            it.putExtras(bundle);
            getContext().startActivity(it);
        }
    }

    private void toLocalWindow() {
        Intent intent = new Intent(getContext(), LocalWindowActivity.class);
        // These extras use the application-wide location, not a city picked through
        // selectCityResult.
        intent.putExtra("provinceId", RoyalApplication.getInstance().getProvinceId());
        intent.putExtra("cityId", RoyalApplication.getInstance().getCityId());
        intent.putExtra("areaId", RoyalApplication.getInstance().getAreaId());
        intent.putExtra("selectName", ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
        intent.putExtra("other_local_window", true);
        getContext().startActivity(intent);
    }

    private void showMore() {
        // Mode 0 applies when the store id equals the empty string and the user is not a custom
        // user.
        boolean NoissZj = StringUtil.equals(mCurrentStoreId, "") && !BaseActivity.isCustomUser();
        if (NoissZj) {
            payType = 0;
        }
        // Mode 1 applies in the normal, non-other-store mode when a store id is set and the user
        // is not a custom user. It takes precedence because it is checked after mode 0.
        if (!isOtherStore() && !StringUtil.equals(mCurrentStoreId, "") && !BaseActivity.isCustomUser()) {
            payType = 1;
        }
        new TakeAwayShopMorePopWindow(getContext(), mMsgCount,
                payType, new TakeAwayShopMorePopWindow.Callback() {

            @Override
            public void onShopDetailInfoClick() {
                // Shop details open only when a store id has been set.
                if (!StringUtil.isEmpty(mCurrentStoreId)) {
                    Intent it = new Intent(getContext(), ShopDetailActivity.class);
                    it.putExtra("storeid", mCurrentStoreId);
                    getContext().startActivity(it);
                }
            }

            @Override
            public void onShareClick() {
                share();
            }

            @Override
            public void onLocalWindowClick() {
                toLocalWindow();
            }

            @Override
            public void onCollectClick() {
                ActivityJumpManager.toMine_activity_CollectActivity(getContext(), "2");
            }

            @Override
            public void onChatClick() {
                IntentUtil.startChatService(getContext());
                ActivityJumpManager.toMine_fragment_chat_main(getContext());

            }

            //进入二维码付款
            @Override
            public void onQrcodePayClick() {
                // payType is read at tap time, so mode 0 goes to the store receive screen and
                // every other mode goes through the login and store checks in intentOnlinePay.
                if (payType == 0) {
                    Intent intent = new Intent(getContext(), ScanCodeStoreReceiveActivity.class);
                    getContext().startActivity(intent);
                } else {
                    intentOnlinePay();
                }

            }
        }).showAsDropDown(mMoreRelativeLayout);
    }

    //修改消息数字
    public void changeMsg(int nmb) {
        // -1 is a sentinel meaning "read the count from ChatUnReadNumManager". Any other value is
        // used as given, and the red dot shows only for counts above 0.
        mMsgCount = nmb;
        if (nmb == -1) {
            mMsgCount = ChatUnReadNumManager.getUnReadNum();
        }
        this.mMsgRedDotView.setVisibility(mMsgCount > 0 ? VISIBLE : GONE);
    }


    public void refresh(String tag) {
        // When a location name is known, the current ids are refreshed from the application. The
        // shop is reloaded only when the name differs from the label shown before, so repeated
        // refreshes with the same name cause no reload.
        if (!TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)) {
            mCurrentAreaId = RoyalApplication.getInstance().getAreaId();
            mCurrentCityId = RoyalApplication.getInstance().getCityId();
            mCurrentProvinceId = RoyalApplication.getInstance().getProvinceId();
            String oldLocation = mAreaTextView.getText().toString().trim();
            mAreaTextView.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
            if (ConsumerApplication.getLatelyLocationInfoBean().mLocationName != null &&
                    !ConsumerApplication.getLatelyLocationInfoBean().mLocationName.equals(oldLocation)) {
                refreshShopInfo();
            }
            return;
        } else if (!TextUtils.isEmpty("")) {
            refreshShopInfo();
            return;
        } else {
            // With no location name, a previously saved coordinate pair, if present, is sent to
            // geocoding and a toast is shown.
            String currentLongtitude = RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_longtitude", "");
            String currentLatitude = RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_latitude", "");
            if (!TextUtils.isEmpty(currentLongtitude)) {
                LocationCheck.geoCode(getContext(),
                        new LatLonPoint(Double.parseDouble(currentLatitude), Double.parseDouble(currentLongtitude)));
                AppTools.showToast(getContext(), "网络异常");
            }
        }
    }

    public void selectCityResult(SelectCityInfo cityInfo) {
        final String areaName = cityInfo.selectName;
        // An empty selection is ignored, so the ids and label keep their earlier values.
        if (AppTools.isEmptyString(areaName)) {
            return;
        }
        mProviceId = cityInfo.provid;
        mCityId = cityInfo.cityid;
        mAreadId = cityInfo.areaid;
        mAreaTextView.setText(areaName);
        // When the host reports its fragment is not added, only the stored ids and label are
        // updated. No reload or event follows.
        if (mCallback!=null){
            if (!mCallback.isTopViewFragmentAdded()){
                return;
            }
        }
        // The same area as the current one only reloads the shop. A different area, or a missing
        // id on either side, posts a DisplayType on "tag_change_to_star" instead.
        if (!AppTools.isEmpty(mCurrentAreaId) && !AppTools.isEmpty(mAreadId)) {
            if (!mCurrentAreaId.equals(mAreadId)) {
                DisplayType display = new DisplayType(false, mAreadId, mCityId, mProviceId, areaName, true);
                EventBus.getDefault().post(display, "tag_change_to_star");
            } else {
                refreshShopInfo();
            }
        } else {
            DisplayType display = new DisplayType(false, mAreadId, mCityId, mProviceId, areaName, true);
            EventBus.getDefault().post(display, "tag_change_to_star");
        }
    }


    public void setStoreId(String storeId) {
        mCurrentStoreId = storeId;
    }

    /**
     * Order matters: the label and current area id are set before changeMsg(-1) pulls the unread
     * count.
     */
    public void initData() {
        mAreaTextView.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
        mCurrentAreaId = RoyalApplication.getInstance().getAreaId();
        changeMsg(-1);
    }

    public void setStoreInfo(StoreDetailInfoBean storeDetailInfoBean) {
        mStoreDetailInfoBean = storeDetailInfoBean;
    }

    /**
     * 使隐藏位置控件
     */
    public void hideLocation() {
        // Hiding the location entry is what isOtherStore detects, so this also stops showMore from
        // choosing mode 1.
        mLocationView.setVisibility(View.GONE);
        mBackView.setVisibility(View.VISIBLE);
    }

    /**
     * 判断是不是其他门店
     */
    public boolean isOtherStore() {
        return mLocationView.getVisibility() == View.GONE;
    }

    private void intentOnlinePay() {
        // A logged-out user is sent to login first. Without store info the tap is silently
        // dropped.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(getContext());
            return;
        }
        if (mStoreDetailInfoBean == null) {
            return;
        }
        Intent intent;
        // Shopkeeper 0 opens the payment screen prefilled with the store's name, address and id;
        // any other value opens the store receive screen.
        if (mStoreDetailInfoBean.getShopkeeper() == 0) {
            QRCodeInfoBean qrCodeInfoBean = new QRCodeInfoBean();
            qrCodeInfoBean.storeName = mStoreDetailInfoBean.getStorename();
            qrCodeInfoBean.storeAddress = mStoreDetailInfoBean.getDetail_addr();
            qrCodeInfoBean.storeId = mStoreDetailInfoBean.getStoreid();
            intent = ScanCodePaymentV2Activity.obtainIntent(getContext(), qrCodeInfoBean);
        } else {
            intent = new Intent(getContext(), ScanCodeStoreReceiveActivity.class);
        }
        getContext().startActivity(intent);
    }

    /**
     * Host hooks: isTopViewFragmentAdded gates the work in selectCityResult after the label
     * update, refreshShopInfo reloads the shop, and onBackClick handles the back entry.
     */
    public interface Callback {
        boolean isTopViewFragmentAdded();

        void refreshShopInfo();

        void onBackClick();
    }

}
