/*
 * Shows a takeaway order for one store before it is placed, built from the cached shop cart for
 * the "store_id" extra. onCreate binds the views, then initOrder turns the cart into a goods JSON,
 * and requestData sends it to confirmOrder. A successful reply fills the contacts, address, store
 * header, goods rows, fees and totals. The jsonBean built from the cart is shared: addGoodsView
 * writes each good's first shipping method id into it, and the commit click serializes it again
 * for addOrder. The address id in sid gates commit, and a new address comes back through
 * onActivityResult, which rechecks the store's delivery range.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.TakeDeliveryManageAddressActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.takeaway.AddTakeawayOderResponse;
import com.alrevex.bean.takeaway.TakeAwayConfirmOrderResponse;
import com.alrevex.bean.takeaway.beans.GoodsJsonBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.KeyBoardUtil;
import com.alrevex.utils.NavigationBarUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.utils.PositionUtils;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 外卖确认订单
 */
public class TakeAwayOrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    private TextView mGoodsNumber;

    private TextView mBottomTotalPrice;//底部的总计价格；
    private RoundedImageView mStoreHead;//店铺头像；
    private TextView mStoreName;//店铺名称；
    private TextView mSendWay;//外卖配送方式
    private TextView mCustomerNameTextView;//收货人
    private TextView mCustomerTelephoneTextView;//收货人手机号码
    private TextView mCustomerAddressTextView;//收货人地址
    private TextView mCommitOrder;//提交订单
    private EditText mRemark;//备注

    private LinearLayout mOrderLinearLayout;
    private RelativeLayout mRLStorePreferentialWay;
    private TextView mStoreTotalPrice;//店铺的总计价格；
    private TextView mMealFee;
    private RelativeLayout mContentLayout;
    /**
     * Passed as the request tag to both API calls made by this screen.
     */
    private String tag = TakeAwayOrderConfirmActivity.class.getSimpleName();

    //数据。
    private String sid;//地址id
    private int goodsNumber;//商品总数量；
    /**
     * Running total: each returned good's totalPrice, then the summed meal box fees, then each
     * distinct shipping fare are added before the total labels are written.
     */
    private double totalMoney;//商品总金额；
    private MBaseLayoutContainer mBaseLayoutContainer;
    private DisplayImageOptions mOptionsAvatar;
    /**
     * Set only when the confirm reply has a body and storeInfo; while it is null, a commit click
     * does nothing past the address check, and the chat fallback is skipped.
     */
    TakeAwayConfirmOrderResponse confirmOrderResponse;
    private List<TakeAwayFood> shopCarts;
    private String storeId;
    private String goodsId;
    /**
     * Request payload built from the cart; addGoodsView may overwrite its per-good smid values
     * before it is serialized again for addOrder.
     */
    private GoodsJsonBean jsonBean;
    private KeyBoardUtil util;

    /**
     * Request code for the address picker, matched again in onActivityResult.
     */
    private final int REQUESTCODE_EXPRESS = 111;//填写地址请求码；
    /**
     * Taken from storeInfo.distributionRange and passed, with the store and receiver coordinates,
     * to PositionUtils.isDeliveryDistance.
     */
    private int deliveryDistance;//外卖距离；
    private String latitude;//店铺的纬度；
    private String longitude;//店铺的经度；
    private List<GoodsJsonBean.GoodsJson> goodsList = new ArrayList<>();
    private String goodsJson;
    /**
     * Sum of every returned good's mealBoxFare; an exact zero hides the meal fee row.
     */
    private double mealFare = 0;//餐盒费；
    private RelativeLayout mRLMealBoxFee;
    /**
     * Distinct shipping methods across the returned goods, keyed by smid, so each fare is added to
     * the total once.
     */
    private List<TakeAwayConfirmOrderResponse.BodyBean.StoreInfoBean.GoodsBean.GoodsShippingBean> sendWayList;
    //客服和电话
    private List<Map<String, Object>> numList = new ArrayList<>();
    /**
     * Chat targets: the store's own entry first, marked isstore "0", then the service staff,
     * marked "1"; when empty, chat goes straight to the store user.
     */
    private List<WoLianCustomBean> customBeanList = new ArrayList<>();//客服的列表
    /**
     * The commit button's original label and colors, kept so they can be restored after an
     * out-of-range address is replaced by one in range.
     */
    private CharSequence commitText;
    private ColorStateList commitTextColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_order_confirm);
        mGoodsNumber = (TextView) findViewById(R.id.tv_goods_number);
        mRLStorePreferentialWay = (RelativeLayout) findViewById(R.id.rl_store_preferential_way);
        mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        mRLMealBoxFee = (RelativeLayout) findViewById(R.id.rl_meal_fee);
        mStoreTotalPrice = (TextView) findViewById(R.id.tv_price);
        mCommitOrder = (TextView) findViewById(R.id.tv_commit_order);
        mMealFee = (TextView) findViewById(R.id.tv_meal_fee);
        mBottomTotalPrice = (TextView) findViewById(R.id.tv_bottom_total_price);
        mStoreName = (TextView) findViewById(R.id.tv_store_name);
        mSendWay = (TextView) findViewById(R.id.tv_send_way);
        mRemark = (EditText) findViewById(R.id.et_remark);
        mStoreHead = (RoundedImageView) findViewById(R.id.iv_store_head);

        //设置透明状态栏
        if (NavigationBarUtil.supportTranparent()) {
            NavigationBarUtil.setStatusBarTranparent(this);
            NavigationBarUtil.setTopHeight(findViewById(R.id.view_top));
        }

        // sendWayList must exist before a reply reaches caculationSendWayMoney, and the container
        // wraps the content layout so it can switch between loading, content and error views.
        sendWayList = new ArrayList<>();
        mBaseLayoutContainer = new MBaseLayoutContainer(mContentLayout);
        // getViews runs before the reply arrives because it finds the receiver views and builds
        // the logo options that setValue uses; initOrder runs last since it starts the request.
        this.getViews();
        this.setViews();
        this.initOrder();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_commit_order://提交订单

                String remark = mRemark.getText().toString().trim();
                // The address check comes first, so with no address nothing is serialized or sent.
                if (TextUtils.isEmpty(sid)) {
                    AppTools.showToast(getApplicationContext(), "请选择收货地址");
                    return;
                }

                // The payload is serialized again here rather than reusing the initOrder string,
                // so the shipping ids patched in by addGoodsView are the ones sent.
                if (confirmOrderResponse != null) {
                    goodsJson = new Gson().toJson(jsonBean);
                    Logger.d(goodsJson);
                    addOrder(remark);
                }
                break;
            case R.id.rl_receipt_address://收货地址，点击事件
                //启动界面。
                Intent intent = new Intent(this, TakeDeliveryManageAddressActivity.class);
                intent.putExtra("tag", 2);//传值；
                // The current address id is passed to the picker only when one is set.
                if (!TextUtils.isEmpty(sid)) intent.putExtra("sid", sid);//传值；
                startActivityForResult(intent, REQUESTCODE_EXPRESS);

                break;


            case R.id.take_chat:
                // With any contacts, a selection dialog opens; with none, chat opens directly with
                // the store's storeUserId, and if no store info has loaded nothing happens.
                if (customBeanList != null && customBeanList.size() >= 1) {
                    WoLianCustomerSelDialog dialog = new WoLianCustomerSelDialog(this, customBeanList, null);

                    dialog.show();
                } else if (confirmOrderResponse != null && confirmOrderResponse.body.storeInfo != null) {
                    ChatToolsNew.toWoXin(this, confirmOrderResponse.body.storeInfo.storeUserId + "", 1);
                }
                break;
            case R.id.take_phone:
                // numList holds maps keyed "num", built from the reply in
                // initPhoneAndCustomerServiceList.
                if (numList.size() > 0) {
                    DialogUtil.showCallDailog(this, numList);
                } else {
                    AppTools.showToast(getApplicationContext(), "该店铺没有设置电话");
                }

                break;
            case R.id.rl_store_preferential_way://店铺的优惠方式。
                showToast("暂不支持店铺优惠");
                break;
            default:
                break;
        }
    }

    /**
     * A loading dialog covers the request and is hidden on both outcomes; on error, the server
     * message is shown as a toast.
     */
    private void addOrder(String remark) {
        showLoadingDialog(true);
        TakeawayApi.addOrder(goodsId, goodsJson, sid, storeId, AppTools.getReleaseFunctionUserId(), remark, new BaseMetaCallBack<AddTakeawayOderResponse>() {
            @Override
            public void onSuccess(AddTakeawayOderResponse response, int id) {
                showLoadingDialog(false);
                if (response.isSuccess()) {

                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                showLoadingDialog(false);
                showToast(message);
            }
        }, tag);
    }

    /**
     * 获取控件；
     */
    private void getViews() {
        mOrderLinearLayout = (LinearLayout) findViewById(R.id.ll_order);
        mCustomerNameTextView = (TextView) findViewById(R.id.tv_customer_name);
        mCustomerTelephoneTextView = (TextView) findViewById(R.id.tv_customer_telephone);
        mCustomerAddressTextView = (TextView) findViewById(R.id.tv_customer_address);
        setTitle("确认订单");
        // Options for the store logo only: a placeholder while loading, the default shop logo for
        // an empty or failed URL, and caching in memory and on disk.
        mOptionsAvatar = new DisplayImageOptions.Builder() // 构建网络图片显示选项
                .showImageOnLoading(com.alrevex.api.R.drawable.app_rect_image_load_def) // 设置图片加载期间显示的图片；
                .showImageForEmptyUri(R.drawable.default_shop_logo) // 设置图片的url地址为空时显示的图片；
                .showImageOnFail(R.drawable.default_shop_logo) // 设置图片加载失败时显示的图片；
                .cacheInMemory(true) // 设置图片是否缓存到内存；
                .cacheOnDisk(true) // 设置图片是否缓存到本地。
                .build();// 构建options
    }

    /**
     * Gives every view except an EditText, including the root, a touch listener that hides the
     * soft keyboard, then recurses into ViewGroup children. Returning false lets the touch
     * continue, so clicks and scrolling still work.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    AppTools.hiddenSoftInput(TakeAwayOrderConfirmActivity.this, view);
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * 设置控件；
     */
    private void setViews() {
        mCommitOrder.setOnClickListener(this);
        // The label and colors are captured here, before setValue or onActivityResult can change
        // them.
        commitText = mCommitOrder.getText();
        commitTextColors = mCommitOrder.getTextColors();
        (findViewById(R.id.take_phone)).setOnClickListener(this);
        (findViewById(R.id.take_chat)).setOnClickListener(this);
        (findViewById(R.id.rl_receipt_address)).setOnClickListener(this);
        mRLStorePreferentialWay.setOnClickListener(this);
        // Enabled here and disabled again in onDestroy.
        util = new KeyBoardUtil(this, mContentLayout);
        util.enable();
        // Applied to the whole content layout, so touching anywhere outside an EditText hides the
        // keyboard.
        setupUI(mContentLayout);
    }

    /**
     * 初始化订单。
     */
    private void initOrder() {

        storeId = getIntent().getStringExtra("store_id");
        // Each cached cart item becomes a GoodsJson with its gid and an info holding the spec id,
        // the count and the shipping way id.
        List<TakeAwayFood> shopCarts = TakeAwayShopCartCache.getSortShopCarts(storeId);
        StringBuffer gids = new StringBuffer();
        jsonBean = new GoodsJsonBean();
        List<GoodsJsonBean.GoodsJson> goodsList = new ArrayList<>();
        for (int i = 0; i < shopCarts.size(); i++) {
            GoodsJsonBean.GoodsJson bean = new GoodsJsonBean.GoodsJson();
            bean.gid = shopCarts.get(i).getGid();
            gids.append(shopCarts.get(i).getGid()).append(",");
            GoodsJsonBean.GoodsJson.InfoBean infoBean = new GoodsJsonBean.GoodsJson.InfoBean();
            infoBean.comSpecivalueId = shopCarts.get(i).getSpecificationsId();
            infoBean.num = shopCarts.get(i).getCount();
            infoBean.smid = shopCarts.get(i).getSwayid();
            bean.info = infoBean;
            goodsList.add(bean);
        }
        // Drops the trailing comma: gids 12 and 34 build "12,34," and end as "12,34". An empty
        // cart leaves goodsId empty and the goods list empty.
        if (gids.length() > 0) {
            gids.deleteCharAt(gids.length() - 1);
        }
        goodsId = gids.toString();
        jsonBean.goodsJson = goodsList;
        // This first serialization is the one confirmOrder receives.
        goodsJson = new Gson().toJson(jsonBean);
        Logger.d("goods_json=" + goodsJson);
        //请求数据
        requestData();

    }

    /**
     * Loads the confirmation for the current goodsJson and store. onBefore shows a loading view,
     * and any failure, including a reply without store info, shows an error view whose click calls
     * requestData again.
     */
    private void requestData() {
        ApiManager.confirmOrder(goodsJson, storeId, AppTools.getReleaseFunctionUserId(), new BaseMetaCallBack<TakeAwayConfirmOrderResponse>() {
            @Override
            public void onBefore(final Request request, final int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(TakeAwayConfirmOrderResponse response, int id) {
                // A reply without body or storeInfo is shown as an error with retry, and
                // confirmOrderResponse stays null, so the commit button does nothing.
                if (response.body != null && response.body.storeInfo != null) {
                    confirmOrderResponse = response;
                    initPhoneAndCustomerServiceList(response);
                    setValue(response);
                    mBaseLayoutContainer.showContentView();
                } else {
                    onError(0, "加载失败", id);
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                // The message is the server's, or "加载失败" when the reply lacked store info.
                mBaseLayoutContainer.showOtherExceptionView(message, "点击重试");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View mCustomView, IMBaseLayout mbaseLayoutImpl) {
                        requestData();
                    }
                });
            }
        }, tag);
    }

    //客服和电话
    private void initPhoneAndCustomerServiceList(TakeAwayConfirmOrderResponse response) {
        // Both lists are cleared first, so a later reply replaces their contents instead of
        // appending.
        numList.clear();
        customBeanList.clear();
        // A non-empty contactList wins and telephone is ignored. Otherwise a telephone "a,b" gives
        // two entries, "a" and "b", and a value without a comma gives a single entry.
        if (response.body.storeInfo.contactList != null && response.body.storeInfo.contactList.size() > 0) {
            for (String phone : response.body.storeInfo.contactList) {
                Map<String, Object> map = new HashMap();
                map.put("num", phone);
                numList.add(map);
            }
        } else if (!AppTools.isEmptyString(response.body.storeInfo.telephone)) {
            if (response.body.storeInfo.telephone.contains(",")) {
                List<String> strList = Arrays.asList(response.body.storeInfo.telephone.split(","));
                for (String phone : strList) {
                    Map<String, Object> map = new HashMap();
                    map.put("num", phone);
                    numList.add(map);
                }
            } else {
                Map<String, Object> map = new HashMap();
                map.put("num", response.body.storeInfo.telephone);
                numList.add(map);
            }

        }
        //初始商家和客服
        if (response.body.storeInfo.storeList != null
                && response.body.storeInfo.storeList.getStoreid() != null) {
            // The store entry is added only when it has a store id.
            response.body.storeInfo.storeList.setIsstore("0");
            customBeanList.add(response.body.storeInfo.storeList);
        }
        if (response.body.storeInfo.customList != null && response.body.storeInfo.customList.size() > 0) {
            for (int i = 0; i < response.body.storeInfo.customList.size(); i++) {
                response.body.storeInfo.customList.get(i).setIsstore("1");
                customBeanList.add(response.body.storeInfo.customList.get(i));
            }
        }
    }

    /**
     * Adds one row per returned good while accumulating the count, the meal box fees and each
     * good's totalPrice. It then adds the fee sum once, and the shipping fares through
     * caculationSendWayMoney. setValue reads these totals after this returns.
     */
    private void addGoodsView(List<TakeAwayConfirmOrderResponse.BodyBean.StoreInfoBean.GoodsBean> goods) {
        for (int i = 0; i < goods.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_take_away_order, null);

            TextView mGoodsPrice;//商品的价格；
            TextView mOrderNum;//商品的数量；
            TextView mGoodsSpecName;//商品的规格名称；
            TextView mGoodsName;//商品的名称；
            ImageView mGoodsImage;//商品的图片；

            mGoodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            mOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
            mGoodsSpecName = (TextView) view.findViewById(R.id.tv_com_speci_name);
            mGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            mGoodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);

            // Uses the shared display options rather than mOptionsAvatar.
            ImageLoader.getInstance().displayImage(goods.get(i).goodsThumb, mGoodsImage, ImageLoaderConfig.initDisplayOptions());

            HtmlUtil.setTextWithHtml(mGoodsName, goods.get(i).goodsName);

            mGoodsPrice.setText("¥ " + goods.get(i).unitPrice);

            if (!TextUtils.isEmpty(goods.get(i).comSpeciName))
                HtmlUtil.setTextWithHtml(mGoodsSpecName, goods.get(i).comSpeciName);
            mOrderNum.setText("×" + goods.get(i).number);
            // Both money sums go through NumberUtil.add rather than plain +.
            mealFare = NumberUtil.add(mealFare, goods.get(i).mealBoxFare);
            goodsNumber = goodsNumber + goods.get(i).number;

            // For every cart entry whose gid equals this good's gid as a string, the smid of the
            // good's first goodsShipping replaces the cart's shipping way id. Goods without
            // shipping keep the cart value.
            for (int j = 0; j < jsonBean.goodsJson.size(); j++) {
                if (goods.get(i).goodsShipping != null && goods.get(i).goodsShipping.size() > 0
                        && String.valueOf(goods.get(i).gid).equals(jsonBean.goodsJson.get(j).gid)) {
                    jsonBean.goodsJson.get(j).info.smid = String.valueOf(goods.get(i).goodsShipping.get(0).smid);
                }
            }
            //计算商品总金额
            totalMoney = NumberUtil.add(totalMoney, goods.get(i).totalPrice);

            mOrderLinearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Example: goods totals 20 and 15 with box fees 1 and 2 reach 35 in the loop, then 38
        // here, before any shipping fare is added.
        totalMoney = NumberUtil.add(totalMoney, mealFare);

        caculationSendWayMoney(goods);
    }

    /**
     * 设置响应数据。
     *
     * @param response
     */
    private void setValue(TakeAwayConfirmOrderResponse response) {
        TakeAwayConfirmOrderResponse.BodyBean body = response.body;
        deliveryDistance = body.storeInfo.distributionRange;
        // An address counts only when it has a tel. The store coordinates are always recorded,
        // and onActivityResult reuses them for its range check.
        latitude = body.storeInfo.latitude;
        longitude = body.storeInfo.longitude;
        if (body.address != null && body.address.tel != null) {
            sid = String.valueOf(body.address.sid);
            if (!TextUtils.isEmpty(body.address.consignee))
                HtmlUtil.setTextWithHtml(mCustomerNameTextView, "收货人：" + body.address.consignee);
            HtmlUtil.setTextWithHtml(mCustomerAddressTextView, "收货地址：" + body.address.addr);
            mCustomerTelephoneTextView.setText(body.address.tel);
            // Out of range: a toast appears, and commit is disabled with a range message and a
            // grey text color; onActivityResult restores the button when a later pick is in range.
            if (!PositionUtils.isDeliveryDistance(latitude, longitude, body.address.latitude, body.address.longitude, deliveryDistance)) {
                showToast("收货地址不在店铺配送范围内");
                mCommitOrder.setEnabled(false);
                mCommitOrder.setText("地址不在配送范围");
                mCommitOrder.setTextColor(getResources().getColor(com.alrevex.api.R.color.color_333333));
            }
        } else {
            // sid stays unset, so a commit click asks for an address.
            showToast("请添加收货地址！");
        }
        ImageLoader.getInstance().displayImage(body.storeInfo.logo, mStoreHead, mOptionsAvatar);
        // With a short name the header reads "storename(shortname)".
        if (!TextUtils.isEmpty(body.storeInfo.shortname)) {
            HtmlUtil.setTextWithHtml(mStoreName, body.storeInfo.storename + "(" + body.storeInfo.shortname + ")");
        } else {
            HtmlUtil.setTextWithHtml(mStoreName, body.storeInfo.storename);
        }

        // Must run before the labels below, since it fills mealFare, goodsNumber and totalMoney.
        addGoodsView(body.storeInfo.goods);

        if (mealFare == 0) {
            mRLMealBoxFee.setVisibility(View.GONE);
        } else {
            mMealFee.setText("¥ " + mealFare);
        }

        // Both price labels show the same total, which already includes the meal fees and the
        // shipping fares.
        mGoodsNumber.setText("共" + goodsNumber + "件商品");
        mStoreTotalPrice.setText("¥ " + String.valueOf(totalMoney));
        mBottomTotalPrice.setText("¥ " + String.valueOf(totalMoney));

    }

    /**
     * 计算外卖的配送方式的金额。
     *
     * @param goods
     */
    private void caculationSendWayMoney(List<TakeAwayConfirmOrderResponse.BodyBean.StoreInfoBean.GoodsBean> goods) {
        // Only the first shipping entry of each good counts, and each smid only once: goods with
        // smids 5, 5 and 7 give two methods. Each method's fare is added to totalMoney and
        // appended as "name ¥ fare+ ".
        ArrayList<Integer> smidList = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).goodsShipping != null && goods.get(i).goodsShipping.size() > 0) {
                // The first good's method is added here; the contains check just after then finds
                // it and does not add it a second time.
                if (i == 0) {
                    smidList.add(goods.get(i).goodsShipping.get(0).smid);
                    sendWayList.add(goods.get(i).goodsShipping.get(0));
                }
                if (!smidList.contains(goods.get(i).goodsShipping.get(0).smid)) {
                    smidList.add(goods.get(i).goodsShipping.get(0).smid);
                    sendWayList.add(goods.get(i).goodsShipping.get(0));
                }
            }
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < sendWayList.size(); i++) {
            totalMoney = NumberUtil.add(totalMoney, sendWayList.get(i).fare);
            sb.append(sendWayList.get(i).shipping + " ¥ " + sendWayList.get(i).fare).append("+ ");
        }
        // Removes the '+' of the last "+ ": "A ¥ 3+ B ¥ 5+ " becomes "A ¥ 3+ B ¥ 5 ". An empty
        // builder is left alone.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 2);
        }
        mSendWay.setText(sb.toString());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the address picker is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_EXPRESS) {
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean");
            if (addressBean != null) {
                sid = addressBean.getSid();
                mCustomerNameTextView.setText("收货人：" + addressBean.getConsignee());
                mCustomerTelephoneTextView.setText(addressBean.getTel());
                mCustomerAddressTextView.setText("收货地址：" + addressBean.getAddr());
                // The range check reuses the store coordinates and range saved in setValue, and
                // either disables commit or restores its saved label and colors.
                if (!PositionUtils.isDeliveryDistance(latitude, longitude, addressBean.getLatitude(), addressBean.getLongitude(), deliveryDistance)) {
                    showToast("收货地址不在店铺配送范围内");
                    mCommitOrder.setEnabled(false);
                    mCommitOrder.setText("地址不在配送范围");
                    mCommitOrder.setTextColor(getResources().getColor(com.alrevex.api.R.color.color_333333));
                } else {
                    mCommitOrder.setEnabled(true);
                    mCommitOrder.setText(commitText);
                    mCommitOrder.setTextColor(commitTextColors);
                }
            } else {
                // Without a returned address the receiver fields are reset and sid is emptied, so
                // the next commit click asks for an address.
                sid = "";
                mCustomerNameTextView.setText("收货人：");
                mCustomerTelephoneTextView.setText("");
                mCustomerAddressTextView.setText("收货地址：");
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the KeyBoardUtil enabled in setViews.
        util.disable();
        super.onDestroy();
    }
}
