/*
 * Shows a takeaway store's detail page: a header with address, business hours, delivery time,
 * contacts, introduction, permit and wholesale-market rows, followed by a three-column grid of
 * shop photos. Store data arrives through the arguments from getInstance, then through
 * refreshSetData and setStoreMarketData, and getViews fills the header once the views exist. Both
 * setters store the data even before the view is ready, so getViews can apply it later. Header
 * taps go through one onClick that opens the QR code, navigation, chat, phone, home-screen
 * shortcut, permit or market screens. The RecyclerView is exposed as the scrollable child for
 * HeaderScrollHelper.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.models.storages.caches.TakeAwayShopConfigCache;
import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.shopdetail.personal.ShopPermitActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.StoreMarketInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.FragmentUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.ToastUtil;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Holds the latest store and market data in fields and keeps mShopPics as the one list the grid
 * adapter reads.
 */
public class TakeAwayShopDetailInfoFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer, View.OnClickListener {

    /**
     * Bundle key for the serialized store bean; the store id uses the literal "key_store_id"
     * instead.
     */
    private static String KEY_INFO_BEAN = "key_info_bean";
    /**
     * Reused on every online-service tap: cleared, refilled from the bean, then given the
     * main-account entry at index 0.
     */
    ArrayList<CustomListBean> customList;
    private StoreDetailInfoBean mStoreDetailInfoBean;
    private String mStoreId;

    private RecyclerView mRecyclerView;
    private TextView mAddressTextView;
    private TextView mBusinessTimeTextView;
    private TextView mDistributeTimeTextView;
    private RelativeLayout mStoreQRCode;

    private ImageView mTelephoneImageView;
    private TextView mTvAddToScreen;
    private LinearLayout mStoreIntroductionLinearLayout;
    private TextView mStoreIntroductionTextView;
    private TextView mStoreContactsTextView;
    private TextView mTvSstorePhoto;
    private RelativeLayout mShopPermit;
    private RelativeLayout mRlMarketNameLayout;
    private RelativeLayout mRlOnlineCustom;
    private TextView mTvMarketName;

    /**
     * This same list instance is handed to the grid adapter, so initData must clear and refill it
     * in place and then notify the wrapper.
     */
    private List<StoreDetailInfoBean.ShopPic> mShopPics = new ArrayList<>();
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * Null until setStoreMarketData runs; initMarket returns early until then, leaving the market
     * row as the layout defines it.
     */
    private StoreMarketInfoResponse.BodyBean mStoreMarketBean;

    /**
     * The store id is always stored, but the bean only when non-null, so getSerializable later
     * yields null and initData skips the header fields.
     */
    public static TakeAwayShopDetailInfoFragment getInstance(String storeId, StoreDetailInfoBean infoBean) {
        TakeAwayShopDetailInfoFragment takeAwayShopDetailInfoFragment = new TakeAwayShopDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_store_id", storeId);
        if (infoBean != null) {
            bundle.putSerializable(KEY_INFO_BEAN, infoBean);
        }
        
        takeAwayShopDetailInfoFragment.setArguments(bundle);
        return takeAwayShopDetailInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header views are found on a separately inflated header layout, not on this root
        // view, because the header is added to the RecyclerView wrapper.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_take_away_shop_detail_info, container, false);
        getViews(view);
        return view;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private void getViews(View v) {
        Bundle bundle = getArguments();
        // The arguments give the first values only; those refreshSetData kept stay.
        if (bundle != null && mStoreId == null && mStoreDetailInfoBean == null) {
            mStoreId = bundle.getString("key_store_id");
            mStoreDetailInfoBean = (StoreDetailInfoBean) bundle.getSerializable(KEY_INFO_BEAN);
        }
        
        // Inflated with a null parent because HeaderAndFooterWrapper attaches it as the grid's
        // first item.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_take_away_shop_detail_info_header, null);
        
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_take_away_shop_detail_info);
        mAddressTextView = (TextView) headerView.findViewById(R.id.tv_address);
        mBusinessTimeTextView = (TextView) headerView.findViewById(R.id.tv_business_time);
        mDistributeTimeTextView = (TextView) headerView.findViewById(R.id.tv_distribute);
        mStoreQRCode = (RelativeLayout) headerView.findViewById(R.id.rl_store_qrcode);
        mRlOnlineCustom = (RelativeLayout) headerView.findViewById(R.id.rl_online_custom);
        mTvAddToScreen = (TextView) headerView.findViewById(R.id.tv_add_to_screen);
        mStoreIntroductionTextView = (TextView) headerView.findViewById(R.id.store_introduction_text_view);
        mStoreContactsTextView = (TextView) headerView.findViewById(R.id.store_contacts_text_view);
        mTelephoneImageView = (ImageView) headerView.findViewById(R.id.telephone_image_view);
        mTvSstorePhoto = (TextView) headerView.findViewById(R.id.tv_storePhoto);
        mStoreIntroductionLinearLayout = (LinearLayout) headerView.findViewById(R.id.ll_storeIntroduction);
        headerView.findViewById(R.id.rl_store_address).setOnClickListener(this);
        mTvMarketName = headerView.findViewById(R.id.tv_market_name);
        mRlMarketNameLayout = headerView.findViewById(R.id.market_name_layout);
        mRlMarketNameLayout.setOnClickListener(this);
        
        mShopPermit = headerView.findViewById(R.id.rl_shop_permit);
        mShopPermit.setOnClickListener(this);
        
        mRlOnlineCustom.setOnClickListener(this);
        mStoreQRCode.setOnClickListener(this);
        mTelephoneImageView.setOnClickListener(this);
        mTvAddToScreen.setOnClickListener(this);

        // Created per view so no entries survive from an earlier view.
        customList = new ArrayList<CustomListBean>();
        
        // The wrapper must be set up before initData, which calls notifyDataSetChanged on it.
        initRecyclerView(headerView);
        initData();
        initMarket();
    }

    private void initRecyclerView(View headerView) {
        // Three columns; the header takes a whole row, and each photo takes one cell.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the single header, so it spans all 3 columns; every later position
                // is one photo, giving three photos per row.
                if (position == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        CommonAdapter mCommonAdapter = new CommonAdapter<StoreDetailInfoBean.ShopPic>(getActivity(), R.layout.single_image_grid_item, mShopPics) {
            @Override
            protected void convert(ViewHolder holder, StoreDetailInfoBean.ShopPic shopPic, int position) {
                //宽度为： ( 屏幕-两边间距-网格显示间距-每边的padding)/网格显示个数
                int itemWidth = (AppTools.getScreenWidth(getActivity()) - AppTools.dip2px(getActivity(), 40f)) / 3;
                ImageView mImageView = holder.getView(R.id.img);
                // Width fills the cell and height equals itemWidth, so each picture is about
                // square.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth));
                ImageLoader.getInstance().displayImage(shopPic.getStoreimg(), mImageView);
                // Subtracting 1 removes the header row from the position, so the first photo, at
                // position 1, gets tag 0, its index in mShopPics.
                holder.setTag(R.id.item_view, position - 1);
                holder.setOnClickListener(R.id.item_view, mOnClickListener);
            }
        };

        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mCommonAdapter);
        mHeaderAndFooterWrapper.addHeaderView(headerView);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    public void refreshSetData(String storeId, StoreDetailInfoBean storeDetailInfoBean) {
        mStoreId = storeId;
        mStoreDetailInfoBean = storeDetailInfoBean;
        if (!FragmentUtil.isUsable(this)) {
            return;
        }
        // Refills the header and photo grid right away when the fragment is usable; otherwise
        // getViews applies the stored values later.
        initData();
    }

    public void setStoreMarketData(StoreMarketInfoResponse.BodyBean storeMarketInfoResponse) {
        // Stored first so a later getViews can apply it through initMarket even when this call
        // comes before the fragment is added.
        this.mStoreMarketBean = storeMarketInfoResponse;
        if (!isAdded()) {
            return;
        }
        initMarket();
    }
    
    /**
     * Fills the header from mStoreDetailInfoBean when present; the delivery time is refreshed from
     * the config cache in every case.
     */
    private void initData() {
        if (mStoreDetailInfoBean != null) {
            // Region text and detail address are concatenated with no separator and rendered as
            // HTML.
            HtmlUtil.setTextWithHtml(this.mAddressTextView, mStoreDetailInfoBean.getPca() + mStoreDetailInfoBean.getDetail_addr());
            if (!AppTools.isEmptyString(mStoreDetailInfoBean.getStoreBusinessTime())) {
                this.mBusinessTimeTextView.setText(mStoreDetailInfoBean.getStoreBusinessTime());
            } else {
                // Fixed placeholder text shown when the bean has no business time.
                this.mBusinessTimeTextView.setText("暂无营业时间");
            }
            HtmlUtil.setTextWithHtml(this.mStoreContactsTextView, mStoreDetailInfoBean.getContacter());
            if (!AppTools.isEmptyString(mStoreDetailInfoBean.getInformation())) {
                this.mStoreIntroductionLinearLayout.setVisibility(View.VISIBLE);
                this.mStoreIntroductionTextView.setText(mStoreDetailInfoBean.getInformation());
            } else {
                // The introduction block is hidden when empty; the placeholder text set beneath it
                // is therefore not visible.
                this.mStoreIntroductionLinearLayout.setVisibility(View.GONE);
                this.mStoreIntroductionTextView.setText("暂无简介");
            }
            
            // The photo list is replaced only when the bean has at least one picture; with none,
            // the label is hidden but mShopPics keeps whatever it held.
            if (getActivity() != null && mStoreDetailInfoBean.shopPicList != null && mStoreDetailInfoBean.shopPicList.size() > 0) {
                this.mTvSstorePhoto.setVisibility(View.VISIBLE);
                this.mShopPics.clear();
                this.mShopPics.addAll(mStoreDetailInfoBean.shopPicList);
                this.mHeaderAndFooterWrapper.notifyDataSetChanged();
            } else {
                this.mTvSstorePhoto.setVisibility(View.GONE);
            }
            // The permit row is shown only when getAuthorized() returns exactly 2; any other value
            // hides it.
            setShopPermitVisibility(mStoreDetailInfoBean.getAuthorized() == 2);
        }
        setDistributeTime();
    }

    private void initMarket() {
        if (mStoreMarketBean == null) {
            return;
        }
        // The market row is visible only for stores that joined a market.
        mRlMarketNameLayout.setVisibility(mStoreMarketBean.isJoinMarket() ? View.VISIBLE : View.GONE);
        // The name is written only when the market object is also present; otherwise the row keeps
        // its previous text.
        if (mStoreMarketBean.isJoinMarket() && mStoreMarketBean.getMarket() != null) {
            mTvMarketName.setText(mStoreMarketBean.getMarket().getMarketName());
        }
    }

    private void setShopPermitVisibility(boolean isVerify) {
        if (isVerify) {
            mShopPermit.setVisibility(View.VISIBLE);
        } else {
            mShopPermit.setVisibility(View.GONE);
        }
    }
    
    /**
     * Reads the delivery config cached for mStoreId and writes a "start~end" label into the
     * header.
     */
    public void setDistributeTime() {
        List<TakeAwayStoreDistributionConfigBean> distributionConfig = TakeAwayShopConfigCache.getConfig(mStoreId);
        for (TakeAwayStoreDistributionConfigBean takeAwayStoreDistributionConfigBean : distributionConfig) {
            // An entry counts only when its sendtypeid is not 1003 and both hours are non-empty;
            // each match overwrites the text, so the last match wins and with none the text stays
            // unchanged.
            if (takeAwayStoreDistributionConfigBean.sendtypeid != 1003 && !StringUtil.isEmpty(takeAwayStoreDistributionConfigBean.sendHourStart) &&
                    !StringUtil.isEmpty(takeAwayStoreDistributionConfigBean.sendHourEnd)) {
                // Example: start "09:00" and end "21:00" give the label prefix followed by
                // "09:00~21:00".
                HtmlUtil.setTextWithHtml(mDistributeTimeTextView, "配送时间：" + takeAwayStoreDistributionConfigBean.sendHourStart + "~" + takeAwayStoreDistributionConfigBean.sendHourEnd);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch below starts activities or dialogs from the host activity, so taps after
        // detaching are ignored.
        if (getActivity() == null){
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_store_qrcode) {
            getStoreCode();

        } else if (id == R.id.rl_store_address) {
            navigation();

        } else if (id == R.id.rl_online_custom) {
            // Cleared first so repeated taps do not stack the same service entries in the dialog.
            customList.clear();
            if (getActivity() == null || mStoreDetailInfoBean == null) {
                return;
            }
            // The owner of the store gets a toast instead of a contact list for their own store.
            if (mStoreDetailInfoBean.isShopkeeper()) {
                ToastUtil.showShort(getActivity(), "这是你自己的店铺");
                return;
            }
            if (mStoreDetailInfoBean.customServerList != null && mStoreDetailInfoBean.customServerList.size() > 0) {
                customList.addAll(mStoreDetailInfoBean.customServerList);
            }

            // Called even when the bean has no service list; the method may still add the store's
            // main account before deciding to show the dialog.
            showContactByMessageDialogList(customList);

        } else if (id == R.id.telephone_image_view) {
            if (getActivity() == null){
                return;
            }
            if (mStoreDetailInfoBean == null){
                return;
            } else if (mStoreDetailInfoBean.isShopkeeper()) {
                ToastUtil.showShort(getActivity(), "这是你自己的店铺");
                return;
            }
            showTelephoneDialog();

        } else if (id == R.id.tv_add_to_screen) {
            // Uses the bitmap delivered through setBitmap when there is one; otherwise loads the
            // store logo synchronously with the options from ImageLoaderConfig.
            if (bitmapLogo == null && mStoreDetailInfoBean != null) {
                bitmapLogo = ImageLoader.getInstance().loadImageSync(mStoreDetailInfoBean.getLogo(), ImageLoaderConfig.initDisplayOptions(7));
            }
            try {
                if (mStoreDetailInfoBean != null) {
                    // API 26 and above pin the shortcut through ShortcutManager; older releases
                    // use the launcher install broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//适配8.0
                        addShortCut(getActivity(), mStoreDetailInfoBean.getStorename(), mStoreDetailInfoBean.getStoreid(), bitmapLogo);
                    } else {
                        addShortcut(getActivity(), mStoreDetailInfoBean.getStorename(), mStoreDetailInfoBean.getStoreid(), bitmapLogo);
                    }
                }
            } catch (Exception e) {
                // Any exception from building or requesting the shortcut is printed and dropped,
                // so the tap then does nothing visible.
                e.printStackTrace();
            }
        } else if (id == R.id.rl_shop_permit) {//查看店铺证照
            if (mStoreDetailInfoBean != null) {
                Intent intent = new Intent(getActivity(), ShopPermitActivity.class);
                // Each image is passed only when non-empty, so the permit screen sees a missing
                // extra rather than an empty string.
                if (!StringUtil.isEmpty(mStoreDetailInfoBean.getBusinessimg())) {
                    intent.putExtra("businessimg", mStoreDetailInfoBean.getBusinessimg());
                }
                String certImg = mStoreDetailInfoBean.getCertImg();
                if (!StringUtil.isEmpty(certImg)) {
                    intent.putExtra("certImg", certImg);
                }
                startActivity(intent);
            }
        } else if (id == R.id.market_name_layout) {//批发市场
            if (mStoreMarketBean == null || mStoreMarketBean.getMarket() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), StoreMaketIndexActivity.class);
            // The market's own store id is turned into a String by concatenation before being
            // passed on.
            intent.putExtra("store_id", "" + mStoreMarketBean.getMarket().getOwnStoreid());
            startActivity(intent);
        }
    }


    /**
     * 从8.0适配提出
     * @param storeName 店铺名称
     * @param id 店铺id
     */
    public static void addShortCut(Context context, String storeName, String id, Bitmap b1) {
        /**获取系统服务 ShortcutManager*/
        ShortcutManager mShortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // Does nothing when the launcher cannot pin shortcuts.
        if (mShortcutManager.isRequestPinShortcutSupported()) {
            /**创建一个intent 点击图标之后跳转的activity*/
            Intent intent = new Intent(context, TakeAwayShopDetailActivity.class);
            // Tapping the shortcut opens the store detail screen for this store id.
            intent.putExtra("key_store_id", id);
            /**ShortcutInfo.Builder 设置图标信息*/
            ShortcutInfo shortcutInfo;
            Icon iconWithBitmap;
            // The default store drawable is used when no logo bitmap was loaded.
            Icon defaultIcon = Icon.createWithResource(context, R.drawable.default_store);
            if (b1 != null) {
                iconWithBitmap = Icon.createWithBitmap(b1);
            } else {
                iconWithBitmap = defaultIcon;
            }
            intent.setAction(Intent.ACTION_VIEW);
            // The shortcut id is the store name, so two stores with the same name share one id.
            shortcutInfo = new ShortcutInfo.Builder(context, storeName)
                    .setIcon(iconWithBitmap)
                    .setShortLabel(storeName)
                    .setIntent(intent)
                    .build();
            /**回调intent 获取回调的sendIntent submit为true PendingIntent启动成功 反之相反*/
            Intent submit = new Intent(context, TakeAwayShopDetailActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means each request reuses and updates the
            // same pending intent.
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, submit, PendingIntent.FLAG_UPDATE_CURRENT);
            mShortcutManager.requestPinShortcut(shortcutInfo, shortcutCallbackIntent.getIntentSender());
        }
    }
    //在主线程中运行
    public void addShortcut(Activity context, String name, String id, Bitmap b1) {
        // 添加快捷图标必须要有action
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷图标是否允许重复，意思是是否允许添加多个同一图标到桌面
        intent.putExtra("duplicate", false);

        // 图标的标题（没有图标的时候就把标题显示为图片）
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // 快捷图标显示的图片（Bitmap对象）
        if (b1 != null) {
            // The decoded logo goes in as the icon; without one, the default store drawable is
            // passed as a resource reference instead.
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, b1);
        } else {
            // Resources and the broadcast go through getActivity(), not the context parameter.
            Parcelable parcelable = Intent.ShortcutIconResource.fromContext(getActivity(), R.drawable.default_store);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, parcelable);
        }
        // 快捷图标点击后跳转的Intent，可以跳转到目标类的Activity或其他组件
        Intent lancherIntent = new Intent();
        lancherIntent.setClass(getActivity(), TakeAwayShopDetailActivity.class);
        // The launch intent carries the same "key_store_id" extra that getInstance stores for the
        // detail screen.
        lancherIntent.putExtra("key_store_id", id);
        // 快捷图标启动的Intent
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, lancherIntent);
        // 发送广播，添加快捷图标到桌面
        getActivity().sendBroadcast(intent);
    }

    /**
     * Filled by the event-bus subscriber below or by the synchronous load in onClick, and read
     * only when adding a home-screen shortcut.
     */
    private Bitmap bitmapLogo;
    /**
     * Receives the store logo posted on the event bus with this tag, so the shortcut tap can skip
     * the synchronous load.
     */
    @Subscriber(tag = "tag_get_logo_bitmap")
    public void setBitmap(Bitmap bitmap) {
        this.bitmapLogo = bitmap;
    }

    /**
     * 通过消息联系客服
     */
    private void showContactByMessageDialogList(ArrayList<CustomListBean> customList) {
        // The store's own account goes first, using the store name as both store name and
        // nickname.
        if (mStoreDetailInfoBean != null && !StringUtil.isEmpty(mStoreDetailInfoBean.getUserid())) {
            CustomListBean customListBean = new CustomListBean();
            customListBean.isMainAccout = true;
            customListBean.storeUserid = mStoreDetailInfoBean.getUserid();
            customListBean.storeName = mStoreDetailInfoBean.getStorename();
            customListBean.nickname = mStoreDetailInfoBean.getStorename();
            customList.add(0, customListBean);
        }

        // With no main account and no service entries, no dialog is shown and the tap has no
        // effect.
        if (customList != null && customList.size() > 0) {
            MBaseBottomDialog mBaseDialog = new MBaseBottomDialog(getActivity());
            for (CustomListBean customListBean : customList) {
                // Dialog rows use nicknames in list order.
                mBaseDialog.addItemView(customListBean.nickname);
            }
            mBaseDialog.show();
            mBaseDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog currentDialog) {
                    // position is the row index. The rows were added in customList order, so it
                    // selects the matching entry.
                    CustomListBean customListBean = customList.get(position);
                    // Service staff entries open chat through their customId and mixId; the
                    // main-account entry opens chat with the store user.
                    if (!customListBean.isMainAccout) {
                        ChatToolsNew.storeToCustom(getActivity(), customListBean.customId, customListBean.mixId);
                    } else {
                        onContactByMessage(customListBean.storeUserid, customListBean.storeName);
                    }
                }
            });
        }
    }

    public void onContactByMessage(String storeUserId, String storeName) {
        // Both the user id and name must be non-empty; otherwise a "store does not exist" toast is
        // shown.
        if (StringUtil.isEmpty(storeUserId) || StringUtil.isEmpty(storeName)) {
            ToastUtil.showShort(getActivity(), "店铺不存在");
            return;
        }
        ChatToolsNew.toWoXin(getActivity(), storeUserId, 1);
    }

    private void showTelephoneDialog() {
        // Needs mStoreDetailInfoBean to be non-null; onClick checks this before calling.
        if (mStoreDetailInfoBean.contactPhoneList != null && mStoreDetailInfoBean.contactPhoneList.size() > 0) {
            DialogUtil.showCallListDailog(getActivity(), mStoreDetailInfoBean.contactPhoneList);
        } else {
            // The toast is skipped while another one is showing, so fast repeated taps do not
            // queue messages.
            if (!ToastUtil.isShow) {
                ToastUtil.showShort(getActivity(), "无店铺联系电话");
            }
        }
    }

    /**
     * 获取二维码
     */
    private void getStoreCode() {
        // The QR base URL comes from system settings under "store_url", falling back to
        // QRCodeUrlConfigManager.STORE_URL.
        String storeUrl = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
        toGroupEwm(storeUrl);
    }

    private void toGroupEwm(String storeUrl) {
        // Without a store id nothing is opened.
        if (!TextUtils.isEmpty(mStoreId)) {
            Intent intent = new Intent(getActivity(), Mine_activity_shop_detail_code.class);
            intent.putExtra("storeCodeId", mStoreId);
            intent.putExtra("isTakeAwayStore", true);

            // The QR screen is started only when the bean is present.
            if (mStoreDetailInfoBean != null) {
                //init store data
                ShopBean storeBean = new ShopBean();
                storeBean.setStoreid(mStoreDetailInfoBean.getStoreid());
                storeBean.setLogo(mStoreDetailInfoBean.getLogo());
                storeBean.setSotreUserId(mStoreDetailInfoBean.getUserid());
                storeBean.setStorename(mStoreDetailInfoBean.getStorename());
                storeBean.setInformation(mStoreDetailInfoBean.getStorename());

                // The serialized ShopBean and the QR URL are attached only when the store has a
                // logo; otherwise only the id, the takeaway flag and the bean-free intent are
                // sent.
                if (storeBean.getLogo() != null) {
                    intent.putExtra("storeLogo", storeBean.getLogo());
                    Bundle b = new Bundle();
                    b.putSerializable("shopBean", storeBean);
                    b.putString("storeCode", storeUrl);
                    intent.putExtras(b);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * 发起导航
     */
    private void navigation() {
        if (mStoreDetailInfoBean != null) {
            try {
                Intent intent = new Intent(getActivity(), BNInitActivity.class);
                // Coordinates are stored as strings; a null or non-numeric value makes parseDouble
                // throw, the catch below handles it, and navigation does not start.
                intent.putExtra("needToGoLongitude", Double.parseDouble(mStoreDetailInfoBean.getLongitude()));
                intent.putExtra("needToGoLatitude", Double.parseDouble(mStoreDetailInfoBean.getLatitude()));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zero means no part of this fragment stays pinned while the outer header scrolls.
     */
    @Override
    public int getStickyHeight() {
        return 0;
    }

    /**
     * Opens the full-screen pager over all shop photos, starting at the one tapped.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag set in convert is the photo's index in mShopPics, already adjusted for the
            // header.
            int index = (int) v.getTag();
            Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
            ArrayList<String> mUrls = new ArrayList<>();
            // URLs are rebuilt from mShopPics, the list the grid shows and the index counts in.
            int size = mShopPics.size();
            for (int i = 0; i < size; i++) {
                mUrls.add(mShopPics.get(i).getStoreimg());
            }
            intent.putExtra("image_urls", mUrls);
            // Example: tapping the third photo gives tag 2, so the pager opens on image_urls[2]
            // and can still swipe to the others.
            intent.putExtra("image_index", index);
            startActivity(intent);
        }
    };
}
