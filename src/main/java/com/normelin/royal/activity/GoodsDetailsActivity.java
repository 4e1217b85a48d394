/*
 * Shows one product's detail screen: onCreate reads the goods id and rebate code from the intent,
 * binds the views and the description web view, then getGoodsDetailApi fetches the product. On
 * success the response is split into specification groups, value combinations and customer-service
 * contacts, setData fills the page and starts the red-packet lookup, and initDialog builds the
 * specification dialog. That dialog's adapter reports each selection through callback, which sets
 * isOK, isHaveSpec, specInventory and com_specivalue_id; the cart and buy branches of onClick read
 * those fields. Reviews load page by page through getGoodsReviewApi, keyed by page and
 * review_type. Sharing goes through getShareUrl, which sets isShareWoXinFriendIn so that the later
 * "shared_to_woxin_friend" event completes the share red-packet task.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.GoodQrcodeActivity;
import com.normelin.royal.adapter.GoodAttributeAdapter;
import com.normelin.royal.adapter.GoodReviewAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.activity.ReportActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.BannerLayout;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.elsabex.MBaseEvent;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDetailActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.elsabex.shareredpacket.StoreRedPacketActivityInfoView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.TbsVideo;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.utils.ScreenUtils;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.cityexpress.RequestStoreInfoResponse;
import com.alrevex.bean.goods.AddCollectResponse;
import com.alrevex.bean.goods.DeleteCollectResponse;
import com.alrevex.bean.goods.GoodsDetailResponse;
import com.alrevex.bean.goods.GoodsReviewBean;
import com.alrevex.bean.goods.GoodsReviewResponse;
import com.alrevex.bean.goods.NewGoodsDetailBean;
import com.alrevex.bean.goods.SpecificationMatchingBean;
import com.alrevex.bean.goods.SpecificationsListOnceAdapterBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.shareredpacket.GoodsRedPacketInfoResponse;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.bean.shopcart.AddShopCartResponse;
import com.alrevex.bean.shopcart.GetShopCartCountResponse;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.ToastUtil;
import com.alrevex.utils.UrlUtils;
import com.alrevex.widget.AdvancedWebView;
import com.alrevex.widget.ViewPagerForScroll;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * A single onClick handles every clickable view here, including the share-menu and
 * specification-dialog views created later, and the footer-refresh callback loads the next page of
 * reviews.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {
    private final String tag = GoodsDetailsActivity.class.getCanonicalName();
    private TopView topbar;
    private ViewPagerForScroll goodsScrollView;

    /**
     * The three content panes under the tab group: the picture-and-text web page, the attribute
     * text and the review list. The tab listener keeps exactly one of them visible.
     */
    private View photoAndTextView, goodsAttriduteView, goodsEvaluationView;

    private TextView tv_welfare, tv_inventory;

    private TextView tv_readySale, tv_goodsName, tv_goodsOrgPrice, tv_goodsMemberPrice, tv_disc_name, tv_goodsVouchers, tv_chooseattribute, tv_goods_unit, tv_goods_unit_original;
    private RadioGroup group, rg_review;
    private ListViewInScrollView lv_goodsReview;
    private ScrollListView lv_goodattribute;

    private LoadTipView loadView;

    private PullToRefreshView mPullToRefreshView;

    private View view_rb1, view_rb2, view_rb3;

    private RadioButton rb_all, rb_praise, rb_middle, rb_bad;
    private RatingBar rb_starratingbar;

    private TextView tv_shopName, tv_goodprice, tv_prate, tv_shoppingCartNumber, tv_goodstock,
            tv_describe, tv_add_cart, tv_now_buy, tv_attributeGoodsName, tv_attridute_attr, tv_intoStore;

    private EditText tv_buynum;

    private TextView tv_off_shelf, tv_goodsAddress;

    private ImageView iv_shopLogo, iv_collect, iv_shoppingCart, iv_close, iv_goodimg;

    private LinearLayout layout_hasdata, layout_nodata, layout_shoucang, layout_kefu, layout_phone, chooseAttributeLayout;

    /**
     * Both come from the launching intent. goodsid is sent to the detail, review, cart and report
     * calls, and rebate_code goes to add-cart and order confirmation.
     */
    private String goodsid = "", rebate_code = "";

    /**
     * Last URL the description web view navigated to, recorded by MBaseWebViewClient and reloaded
     * in onResume so the page shows again on return.
     */
    private String loadUrl;

    private TextView iv_reducegood, iv_addgood, tv_add_shopping_cart, tv_ask_enterprise, tv_good_now_buy, tv_needToRetail;

    private AdvancedWebView web_goodsDesc;

    /**
     * Full-screen video state kept by xWebChromeClient; xCustomView is non-null only while a video
     * view sits inside videoview.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private View xCustomView;
    private FrameLayout videoview;
    private xWebChromeClient xwebchromeclient;

    private int screenWidth, screenHeight;

    private BannerLayout banner_img;

    private NewGoodsDetailBean newGoodsDetailBean;

    /**
     * Rebuilt on each phone click as one map per contact number under the key "num", the form
     * DialogUtil.showCallDailog receives.
     */
    private ArrayList numList;

    private List<GoodsReviewBean> reviewBeanList;
    private GoodReviewAdapter reviewAdapter;

    /**
     * Review filter sent to the review API; the radio handler maps all to 0, positive to 3,
     * moderate to 2 and negative to 1.
     */
    private int review_type = 0;
    /**
     * page restarts at 1 whenever the filter changes, and a page-1 request clears the list before
     * loading; pageSize is fixed at 15.
     */
    private int page = 1, pageSize = 15;

    private boolean isCollect = false;

    private LoadingDialog loading;

    private Gson gson;

    /**
     * Formatted member price shown on the page and in the dialog header, either one value such as
     * "9.90" or a range such as "9.90-19.90".
     */
    private String goodMoney = "";

    /**
     * buyNumber is the quantity chosen in the dialog, totalInventory the product-wide stock parsed
     * in setData, and specInventory the stock of the last combination the adapter reported.
     */
    private int buyNumber = 1, totalInventory = 0, specInventory = 0, MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Specification groups and the combinations that match them, both given to
     * GoodAttributeAdapter. Each combination carries an index-to-value-id map split from its
     * dash-joined id.
     */
    private List<SpecificationsListOnceAdapterBean> onceAdapterBeans;

    private List<SpecificationMatchingBean> matchingBeans;

    /**
     * Store contact first, tagged isstore "0", then each custom contact tagged "1". Its size
     * decides whether the customer-service button chats directly or offers a choice.
     */
    private List<WoLianCustomBean> customBeanList;

    /**
     * Specification dialog built by initDialog only after the detail loads, so every click branch
     * checks it for null.
     */
    private Dialog dialog;
    private PopupWindow popupWindow;

    private GoodAttributeAdapter attributeAdapter;

    /**
     * Dash-joined value ids of the chosen combination, sent with add-cart and order requests. It
     * stays empty until a combination is preset or picked.
     */
    private String com_specivalue_id = "";

    private Context context;

    private double gdiscount = 0;

    /**
     * True when the product has more than one combination. The bottom cart and buy buttons then
     * open the dialog instead of acting on one unit at once.
     */
    private boolean isNewGood = false;

    /**
     * Both are set only by callback: isOK means every group has a value picked, and isHaveSpec
     * means a combination with that choice exists.
     */
    private boolean isOK = false, isHaveSpec = false;

    private boolean hasEditTextFocus = false;

    /**
     * Image URLs for the banner; the same list is handed to ImagePagerActivity when a banner image
     * is tapped.
     */
    private ArrayList<String> bannerImgList = new ArrayList<>();

    /**
     * Drop-down menu under the share icon with share, message-a-friend and report entries, all
     * routed to onClick.
     */
    private View popuWindowView;

    private TextView tv_shareFriend;// 分享给好友
    private TextView tv_friendMessaged;// 微联好友发消息
    private TextView tv_report;// 举报

    /**
     * "Selected" text shared by the single-combination preset, the adapter callback and the
     * dialog's dismiss listener, which copies it into tv_chooseattribute.
     */
    private StringBuilder sb;

    private ScrollView sv_goodattrubute;

    private TextView mPreSaleTextView;

    private ImageView mIvRedPacketPromp;

    private TextView mTvRedPacketPrompt;

    private StoreRedPacketActivityInfoView mRedPacketInfoView;

    /**
     * Red-packet activity link and id from showRedPacketActivityData. The detail branch in onClick
     * opens nothing while the link is empty.
     */
    private String mRedPacketActivityUrl;
    private String mActivityId;
    private TextView mWoLianPriceIcon;

    private LinearLayout ll_menu_bottom_tip,ll_welfare;

    /**
     * Welfare amounts parsed in setData; an empty string counts as 0 before the two are summed.
     */
    private double welfareCharityFundMoney,welfarePovertyAlleviationMoney;

    /**
     * Text put in front of the shared title and passed to RetailActivity. It is empty unless the
     * product has a one-chance red packet.
     */
    private String mRedPacketLinkTxt;

    private String mStoreName;

    /**
     * Set to true once getShareUrl opens the friend picker and to false when RetailActivity is
     * opened. shareToWoXinFriend completes the share task only while it is true.
     */
    private boolean isShareWoXinFriendIn;//是否分享给好友

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_details_activity);
        // Everything after this depends on views from the content layout, so setContentView comes
        // first.
        this.context = this;
        this.numList = new ArrayList();
        this.screenHeight = AppTools.getScreenHeight(this);
        this.screenWidth = AppTools.getScreenWidth(this);
        loading = new LoadingDialog(this, "加载中...");
        // Read before initData, which starts the detail request only when this id is non-empty.
        this.goodsid = getIntent().getStringExtra("GoodsId");
        rebate_code = getIntent().getStringExtra("rebate_code");
        // initView and initWebview must bind their views before initData, because the detail
        // response fills those views and loads the description into web_goodsDesc.
        initView();
        initWebview();
        initData();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("商品详情");
        topbar.setLeftImgVListener(this);
        // Enterprise users never see the collect and share icons, and onClick also answers their
        // store and cart taps with a coming-soon toast.
        if (!isEnterPriseUser(this)) {
            topbar.getIv_collect().setVisibility(View.VISIBLE);
            topbar.setCollectImgVListener(this);
            topbar.getIv_share().setVisibility(View.VISIBLE);
            topbar.setShareImgVListener(this);
        }
        mPreSaleTextView = (TextView) findViewById(R.id.tv_pre_sale);

        videoview = (FrameLayout) findViewById(R.id.video_view);

        banner_img = (BannerLayout) findViewById(R.id.banner_img);
        banner_img.setImageType(2);

        // Makes the banner a square as wide as the screen, e.g. 1080 by 1080 pixels on a
        // 1080-pixel-wide display.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Constants.scrrenWidth, Constants.scrrenWidth);
        banner_img.setLayoutParams(params);
        ll_menu_bottom_tip = (LinearLayout) findViewById(R.id.ll_menu_bottom_tip);
        banner_img.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(GoodsDetailsActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", bannerImgList);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        });

        goodsScrollView = (ViewPagerForScroll) findViewById(R.id.goods_scroll_view);
        // Starts scrolled to the top; the banner is also handed to the scroll view as its change
        // view.
        goodsScrollView.smoothScrollTo(0, 0);
        goodsScrollView.setChangeView(banner_img);

        showBackToTopButton();

        photoAndTextView = findViewById(R.id.view_photoAndText);
        goodsAttriduteView = findViewById(R.id.view_goodsAttribute);
        goodsEvaluationView = findViewById(R.id.view_goodsEvaluation);

        tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);

        // A long press opens the small copy popup over the name. Returning false leaves the event
        // unconsumed.
        tv_goodsName.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                showPopWindows(v);
                return false;
            }
        });

        tv_goodsOrgPrice = (TextView) findViewById(R.id.tv_goodsOrgPrice);
        tv_goodsMemberPrice = (TextView) findViewById(R.id.tv_goodsMemberPrice);
        tv_goods_unit = (TextView) findViewById(R.id.tv_goods_unit);
        tv_goods_unit_original = (TextView) findViewById(R.id.tv_goods_unit_original);
        tv_disc_name = (TextView) findViewById(R.id.tv_disc_name);
        tv_goodsVouchers = (TextView) findViewById(R.id.tv_goodsVouchers);
        tv_chooseattribute = (TextView) findViewById(R.id.tv_chooseattribute);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setWheatherTopRefresh(false);
        mPullToRefreshView.setWheatherbuttomRefresh(false);

        lv_goodsReview = (ListViewInScrollView) findViewById(R.id.lv_goodsEvaluationView);
        reviewBeanList = new ArrayList<>();
        reviewAdapter = new GoodReviewAdapter(this, reviewBeanList);
        lv_goodsReview.setAdapter(reviewAdapter);

        rg_review = (RadioGroup) findViewById(R.id.rg_review);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_praise = (RadioButton) findViewById(R.id.cb_praise);
        rb_middle = (RadioButton) findViewById(R.id.rb_middle);
        rb_bad = (RadioButton) findViewById(R.id.rb_bad);
        // Every filter change restarts at page 1, so onBefore in getGoodsReviewApi clears the old
        // list before the new filter's reviews arrive.
        rg_review.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_all) {// 全部
                    page = 1;
                    review_type = 0;
                    getGoodsReviewApi();

                } else if (checkedId == R.id.cb_praise) {// 好评
                    page = 1;
                    review_type = 3;
                    getGoodsReviewApi();
                } else if (checkedId == R.id.rb_middle) {// 中评
                    page = 1;
                    review_type = 2;
                    getGoodsReviewApi();
                } else if (checkedId == R.id.rb_bad) {// 差评
                    page = 1;
                    review_type = 1;
                    getGoodsReviewApi();
                }
            }
        });

        iv_shopLogo = (ImageView) findViewById(R.id.iv_shopLogo);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_intoStore = (TextView) findViewById(R.id.tv_intoStore);
        rb_starratingbar = (RatingBar) findViewById(R.id.rb_starratingbar);
        tv_prate = (TextView) findViewById(R.id.tv_prate);

        tv_off_shelf = (TextView) findViewById(R.id.tv_off_shelf);
        layout_hasdata = (LinearLayout) findViewById(R.id.layout_hasdata);
        layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
        layout_kefu = (LinearLayout) findViewById(R.id.layout_kefu);
        layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
        layout_shoucang = (LinearLayout) findViewById(R.id.layout_shoucang);
        tv_add_shopping_cart = (TextView) findViewById(R.id.tv_add_shopping_cart);
        tv_ask_enterprise = (TextView) findViewById(R.id.tv_ask_enterprise);
        tv_good_now_buy = (TextView) findViewById(R.id.tv_good_now_buy);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        tv_needToRetail = (TextView) findViewById(R.id.tv_needToRetail);

        tv_inventory = (TextView) findViewById(R.id.tv_inventory);
        tv_welfare = (TextView) findViewById(R.id.tv_welfare);
        ll_welfare =(LinearLayout)findViewById(R.id.ll_welfare);
        tv_goodsAddress = (TextView) findViewById(R.id.tv_goodsAddress);
        tv_readySale = (TextView) findViewById(R.id.tv_readySale);
        view_rb1 = findViewById(R.id.view_rb1);
        view_rb2 = findViewById(R.id.view_rb2);
        view_rb3 = findViewById(R.id.view_rb3);
        group = (RadioGroup) findViewById(R.id.radiogroup1);
        // Only the review tab enables bottom pull-to-refresh, because only reviews are paged.
        // Opening that tab fetches the first page only if no reviews are loaded yet.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rd_btn_photAndTextDetail) {// 图文详情
                    view_rb1.setBackgroundResource(R.color.red);
                    view_rb2.setBackgroundResource(R.color.grey_bg);
                    view_rb3.setBackgroundResource(R.color.grey_bg);
                    photoAndTextView.setVisibility(View.VISIBLE);
                    goodsAttriduteView.setVisibility(View.GONE);
                    goodsEvaluationView.setVisibility(View.GONE);
                    mPullToRefreshView.setWheatherbuttomRefresh(false);

                } else if (checkedId == R.id.rd_btn_goodsAttribute) {// 商品属性
                    view_rb1.setBackgroundResource(R.color.grey_bg);
                    view_rb2.setBackgroundResource(R.color.red);
                    view_rb3.setBackgroundResource(R.color.grey_bg);
                    photoAndTextView.setVisibility(View.GONE);
                    goodsAttriduteView.setVisibility(View.VISIBLE);
                    goodsEvaluationView.setVisibility(View.GONE);
                    mPullToRefreshView.setWheatherbuttomRefresh(false);
                } else if (checkedId == R.id.rd_btn_goods_evaluation) {// 商品评价
                    view_rb1.setBackgroundResource(R.color.grey_bg);
                    view_rb2.setBackgroundResource(R.color.grey_bg);
                    view_rb3.setBackgroundResource(R.color.red);
                    photoAndTextView.setVisibility(View.GONE);
                    goodsAttriduteView.setVisibility(View.GONE);
                    goodsEvaluationView.setVisibility(View.VISIBLE);
                    mPullToRefreshView.setWheatherbuttomRefresh(true);

                    if (reviewBeanList == null || reviewBeanList.size() == 0)
                        getGoodsReviewApi();
                }
            }
        });

        // Picture-and-text is the starting pane, matching the first tab.
        photoAndTextView.setVisibility(View.VISIBLE);
        goodsAttriduteView.setVisibility(View.GONE);
        goodsEvaluationView.setVisibility(View.GONE);

        chooseAttributeLayout = (LinearLayout) findViewById(R.id.ll_chooseattribute);
        tv_attributeGoodsName = (TextView) findViewById(R.id.tv_attributeGoodsName);
        tv_attridute_attr = (TextView) findViewById(R.id.tv_attridute_attr);
        tv_shoppingCartNumber = (TextView) findViewById(R.id.tv_shoppingCartNumber);
        iv_shoppingCart = (ImageView) findViewById(R.id.iv_shoppingCart);
        // The cart icon is hidden for enterprise users but keeps its listener; onClick's
        // enterprise branch catches it anyway.
        if (isEnterPriseUser(this)) {
            iv_shoppingCart.setVisibility(View.GONE);
        }
        iv_shoppingCart.setOnClickListener(this);

        tv_intoStore.setOnClickListener(this);

        tv_chooseattribute.setOnClickListener(this);
        layout_kefu.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        layout_shoucang.setOnClickListener(this);
        tv_add_shopping_cart.setOnClickListener(this);
        tv_good_now_buy.setOnClickListener(this);
        tv_needToRetail.setOnClickListener(this);

        loadView = (LoadTipView) findViewById(R.id.loadView);
        // The tip view is linked to the review list, so its loading, empty and network states
        // stand in for that list.
        loadView.setRelevanceView(lv_goodsReview);
        mTvRedPacketPrompt = (TextView) findViewById(R.id.tv_red_packet_activity_prompt);
        mTvRedPacketPrompt.setOnClickListener(this);
        mIvRedPacketPromp = (ImageView) findViewById(R.id.iv_red_packet_prompt_img);
        mIvRedPacketPromp.setOnClickListener(this);
        mRedPacketInfoView = (StoreRedPacketActivityInfoView) findViewById(R.id.activity_info_view);
        mRedPacketInfoView.setOnClickListener(this);
        mWoLianPriceIcon = (TextView) findViewById(R.id.tv_wo_lian_price_icon);
        // Small red badge with 2 dp rounded corners; setData shows it when the discount type is 0.
        mWoLianPriceIcon.setBackgroundDrawable(SelectorFactory.newShapeSelector()
                .setCornerRadius(UIUtil.dip2px(2))
                .setDefaultBgColor(0xffff4e3d)
                .create());
    }

    private void showPopWindows (View view){
        // Inflated on each long press and not kept, so each press makes a fresh popup.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.menu_copy_popup_window, null);

        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Measuring with unspecified specs gives the popup's natural size before it is shown,
        // which the position math below needs.
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup over the view and places it half its own height below the view's top,
        // e.g. view at x=100 and 300 wide with a 120-wide popup gives x = 100 + 150 - 60 = 190.
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] + view.getWidth()/2 - width / 2,
                location[1] + height / 2);
        mPopWindow.update();

        String msg = (String) view.getTag();
        contentView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current text of the goods-name view, not the view's tag, then closes
                // the popup.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tv_goodsName.getText().toString()));
                AppTools.showToast("商品名称已复制");
                if (mPopWindow != null){
                    mPopWindow.dismiss();
                }
            }
        });

    }

    @SuppressWarnings("deprecation")
    private void initWebview() {
        web_goodsDesc = (AdvancedWebView) findViewById(R.id.web_photoAndText);
        web_goodsDesc.requestFocusFromTouch();

        web_goodsDesc.getSettings().setUseWideViewPort(true);
        web_goodsDesc.getSettings().setLoadWithOverviewMode(true);
        web_goodsDesc.getSettings().setJavaScriptEnabled(true);
        web_goodsDesc.getSettings().setPluginState(WebSettings.PluginState.ON);
        web_goodsDesc.getSettings().setUseWideViewPort(true);
        web_goodsDesc.getSettings().setMediaPlaybackRequiresUserGesture(true);
        web_goodsDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        web_goodsDesc.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web_goodsDesc.setWebViewClient(new MBaseWebViewClient());
        xwebchromeclient = new xWebChromeClient();
        web_goodsDesc.setWebChromeClient(xwebchromeclient);
    }

    @Override
    protected void onPause() {
        // AdvancedWebView is paused before the activity and resumed in onResume, so page media
        // stops while the screen is in the background.
        web_goodsDesc.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the web view gets results of activities it started.
        web_goodsDesc.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts true and turns false the first time a video URL is seen. After that, navigation URLs
     * no longer update loadUrl, so onResume reloads the last page seen before the video.
     */
    private boolean isOverrideLoadUrl = true;

    private class MBaseWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && UrlUtils.isVideoUrl(url)) {
                isOverrideLoadUrl = false;
                if (TbsVideo.canUseTbsPlayer(context)) {
                    TbsVideo.openVideo(context, url);
                }
            }
            if (isOverrideLoadUrl) {
                loadUrl = url;
            }
            return false;
        }
    }

    private void initData() {
        // Builds the share-icon drop-down once. Its three entries share the activity's click
        // handler.
        this.popuWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_goodsdetail, null);
        this.tv_shareFriend = (TextView) this.popuWindowView.findViewById(R.id.tv_shareFriend);
        this.tv_friendMessaged = (TextView) this.popuWindowView.findViewById(R.id.tv_friendMessage);
        this.tv_report = (TextView) this.popuWindowView.findViewById(R.id.tv_report);

        this.tv_shareFriend.setOnClickListener(this);
        this.tv_friendMessaged.setOnClickListener(this);
        this.tv_report.setOnClickListener(this);

        this.popupWindow = new PopupWindow(this.popuWindowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setTouchable(true);
        // The menu is 40% of the screen width, e.g. 432 pixels on a 1080-pixel screen.
        this.popupWindow.setWidth((int) (this.screenWidth * 0.4));
        this.popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // Outside touches are enabled together with a background drawable so that tapping outside
        // the menu dismisses it.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());

        this.onceAdapterBeans = new ArrayList();
        this.matchingBeans = new ArrayList();
        this.customBeanList = new ArrayList();
        this.sb = new StringBuilder();

        this.gson = new Gson();

        // With no goods id no request is made and the page stays in its initial state.
        if (!AppTools.isEmptyString(goodsid)) {
            getGoodsDetailApi();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        web_goodsDesc.onResume();
        // Reloads the last navigated description URL only when the product has a description page.
        if (newGoodsDetailBean != null && !AppTools.isEmptyString(newGoodsDetailBean.getInfo().getGoods_desc())) {
            web_goodsDesc.loadUrl(this.loadUrl);
        }
        // Logged-in non-enterprise users get a fresh cart count; without a user id the badge is
        // hidden.
        if (!AppTools.isEmptyString(ConsumerApplication.getUserId_2())) {
            if (!isEnterPriseUser(this)) getCartCountApi();
        } else
            this.tv_shoppingCartNumber.setVisibility(View.GONE);
    }

    private void getCartCountApi() {
        // The API call returns a parameter-check code, which is turned into a message and logged.
        // The request itself starts inside this expression.
        Logger.d("getShopCartGoodsCount codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(ApiManager.getShopCartGoodsCount(ConsumerApplication.getUserId_2(), new BaseMetaCallBack<GetShopCartCountResponse>() {
            @Override
            public void onSuccess(GetShopCartCountResponse response, int code) {
                // Results that arrive after finishing are dropped. The badge shows the running
                // product count from ShoppingCartBean and is hidden at zero.
                if (!isFinishing() && response.body != null) {
                    ShoppingCartBean.addProducts(response.body.count);
                    if (ShoppingCartBean.getProductsCount() > 0) {
                        tv_shoppingCartNumber.setVisibility(View.VISIBLE);
                        tv_shoppingCartNumber.setText(String.valueOf(ShoppingCartBean.getProductsCount()));
                    } else {
                        tv_shoppingCartNumber.setVisibility(View.GONE);
                    }
                } else {
                    Logger.d("getShopCartGoodsCount onSuccess==========response.body=null");
                }
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                if (isFinishing()) return;
                AppTools.showToast(GoodsDetailsActivity.this, message);
            }
        }, this)), this);

    }

    private void getGoodsDetailApi() {
        // The loading dialog is shown here and again in onBefore, and onAfter dismisses it whether
        // the request succeeded or failed.
        if (loading != null) loading.show();

        Logger.d("获取商品详情  codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(ApiManager.getGoodsDetail(ConsumerApplication.getUserId_2(), goodsid, new BaseMetaCallBack<GoodsDetailResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (isFinishing()) return;
                if (loading != null) {
                    loading.show();
                }
            }

            @Override
            public void onSuccess(GoodsDetailResponse response, int code) {
                Logger.d("商品详情接口onSuccess response============" + response);
                if (isFinishing()) return;
                layout_hasdata.setVisibility(View.VISIBLE);
                // No body shows the no-data pane and hides the top bar's right icon, the same
                // state onError uses.
                if (response.body == null) {
                    AppTools.showToast(GoodsDetailsActivity.this, "数据异常");
                    layout_nodata.setVisibility(View.VISIBLE);
                    layout_hasdata.setVisibility(View.GONE);
                    topbar.getIv_right().setVisibility(View.GONE);
                    return;
                }
                newGoodsDetailBean = response.body;

                // Goods of type "1" open TakeAwayFoodDetailActivity with the same goods id and
                // finish this screen before anything else is set up.
                if (newGoodsDetailBean.getInfo() != null
                        && newGoodsDetailBean.getInfo().getGoods_type() != null
                        && newGoodsDetailBean.getInfo().getGoods_type().equals("1")){
                    Intent intent = new Intent();
                    intent.setClass(GoodsDetailsActivity.this, TakeAwayFoodDetailActivity.class);
                    intent.putExtra("key_goods_id", newGoodsDetailBean.getInfo().getGid());
                    startActivity(intent);
                    GoodsDetailsActivity.this.finish();
                    return ;
                }
                List<SpecificationsListOnceAdapterBean> beans = new ArrayList();
                if (response.body.getSpec_list() != null)
                    beans.addAll(response.body.getSpec_list());
                // Specification groups are appended as given; the adapter built in initDialog
                // reads this list.
                onceAdapterBeans.addAll(beans);

                //保存第一次适配对象信息
                if (response.body.getComb_list() != null && response.body.getComb_list().size() > 0) {
                    for (int i = 0; i < response.body.getComb_list().size(); i++) {
                        SpecificationMatchingBean matchingBean = response.body.getComb_list().get(i);
                        if (matchingBean.getCom_specivalue_id() != null) {
                            String[] ss = matchingBean.getCom_specivalue_id().split("-");
                            Map<Integer, String> map = new HashMap();
                            for (int j = 0; j < ss.length; j++) {
                                map.put(j, ss[j]);
                            }
                            matchingBean.setMap(map);
                            matchingBeans.add(matchingBean);
                        }
                    }
                }
                // The "choose specification" row appears only when there are specification groups.
                if (response.body.getSpec_list() != null && response.body.getSpec_list().size() > 0) {

                    // With exactly one combination whose name contains a dash, it is preselected:
                    // "Red-XL" becomes the selected text with "Red" and "XL" quoted, and its id
                    // becomes com_specivalue_id.
                    if (response.body.getComb_list() != null && response.body.getComb_list().size() == 1) {
                        String com_specivalue_name = response.body.getComb_list().get(0).getCom_specivalue_name();
                        if (com_specivalue_name.contains("-")) {
                            String[] ss = com_specivalue_name.split("-");
                            for (int i = 0; i < ss.length; i++) {
                                if (i == 0) sb.append("已选：");
                                sb.append("“" + ss[i] + "”");
                                sb.append(" ");
                            }


                            tv_chooseattribute.setText(sb.toString());
                            com_specivalue_id = response.body.getComb_list().get(0).getCom_specivalue_id();
                        }

                    }
                    else if (response.body.getComb_list() != null && response.body.getComb_list().size() > 1)
                        isNewGood = true;
                    chooseAttributeLayout.setVisibility(View.VISIBLE);
                } else {
                    chooseAttributeLayout.setVisibility(View.GONE);
                }
                // The store's own contact goes first with isstore "0" and custom contacts follow
                // with "1"; the order matters to WoLianCustomerSelDialog.
                WoLianCustomBean bean = response.body.getStore_list();
                if (bean != null) {
                    bean.setIsstore("0");
                    customBeanList.add(bean);
                }
                if (response.body.getCustom_list() != null && response.body.getCustom_list().size() > 0)
                    for (int i = 0; i < response.body.getCustom_list().size(); i++) {
                        bean = response.body.getCustom_list().get(i);
                        bean.setIsstore("1");
                        customBeanList.add(bean);
                    }

                // setData must run before initDialog, because the dialog header reads goodMoney
                // and totalInventory, which setData fills.
                setData(newGoodsDetailBean);
                initDialog();
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                Logger.d("商品详情接口onError message============" + message);
                if (isFinishing()) return;
                layout_nodata.setVisibility(View.VISIBLE);
                layout_hasdata.setVisibility(View.GONE);
                topbar.getIv_right().setVisibility(View.GONE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (isFinishing()) return;
                if (loading != null) {
                    loading.dismiss();
                }
            }

        }, this)), this);
    }

    private void getGoodsReviewApi() {
        // The filter at request time is captured so that responses for an older filter are dropped
        // when the user has switched tabs in the meantime.
        final int requestType = review_type;
        ApiManager.getGoodsReview(goodsid, page, pageSize, review_type, new BaseMetaCallBack<GoodsReviewResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Only a first-page request clears the list and shows the loading state; later
                // pages append.
                if (page == 1) {
                    reviewBeanList.clear();
                    loadView.showLoading();
                }
            }

            @Override
            public void onSuccess(GoodsReviewResponse response, int code) {
                Logger.d("获取商品评价getGoodsReview  onSuccess  response===" + response);
                if (requestType != review_type) return;
                parseResult(response);
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                Logger.d("获取商品评价getGoodsReview  onError  message===" + message);
                if (requestType != review_type) return;
                // Steps page back so the next footer pull asks for the same page again, e.g. a
                // failed page 3 leaves page at 2.
                if (page > 1) page--;
                loadView.showNetworkNo();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs for dropped responses too, so the footer spinner always stops.
                mPullToRefreshView.onFooterRefreshComplete();
            }

        }, this);
    }

    /**
     * Updates the four tab labels with their counts, then appends this page's reviews. An empty
     * page 1 shows the empty state and an empty later page shows a "no more reviews" toast.
     */
    private void parseResult(GoodsReviewResponse response) {
        if (response.body == null) {
            AppTools.showToast(this, "数据异常");
            return;
        }
        // Counts come with every page, so the labels stay current while the user pages through.
        this.rb_all.setText("全部(" + response.body.alltotal + ")");
        this.rb_praise.setText("好评(" + response.body.positive_total + ")");
        this.rb_middle.setText("中评(" + response.body.moderate_total + ")");
        this.rb_bad.setText("差评(" + response.body.negativeTotal + ")");

        List<GoodsReviewBean> reviewBeans = new ArrayList();
        if (response.body.comment != null)
            reviewBeans.addAll(response.body.comment);
        if (reviewBeans.size() > 0) {
            loadView.hide();
            reviewBeanList.addAll(reviewBeans);
            reviewAdapter.notifyDataSetChanged();
        } else if (page == 1) {
            loadView.showEmpty("暂无评论");
        } else {
            showToast("没有更多评论");
        }
    }

    @Override
    public void onClick(View v) {
        // Branch order matters: top-bar actions come first, then the enterprise guard stops all
        // store, cart and red-packet actions before their own branches. Some branches compare ids,
        // others compare view references for views made in initDialog.
        if (v.getId() == this.topbar.getIv_left().getId()) {
            finish();
        } else if (v.getId() == this.topbar.getIv_share().getId()) {
            // The share icon toggles the drop-down menu.
            if (this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            } else {
                this.popupWindow.showAsDropDown(this.topbar.getIv_share(), 0, 0);
            }
        } else if (this.topbar.getIv_collect().getId() == v.getId()) {
            if (!ConsumerApplication.isLogin()) {
                toLogin();
                return;
            }
            // Removing a favourite sends the collect_id from the detail. Adding one stores the
            // returned id in the same field, so a later removal has the id it needs.
            if (this.isCollect) {
                // 取消收藏
                Logger.d("商品详情页  取消收藏 codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(ApiManager.deleteCollect(ConsumerApplication.getUserId_2(), this.newGoodsDetailBean.getInfo().getCollect_id(), new BaseMetaCallBack<DeleteCollectResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (loading != null) {
                            loading.show();
                        }
                    }

                    @Override
                    public void onSuccess(DeleteCollectResponse response, int code) {
                        Logger.d("商品详情页  取消收藏  onSuccess    response==" + response);
                        if (response.body != null) {
                            isCollect = false;
                            topbar.getIv_collect().setBackgroundResource(R.drawable.dpxq_collect);
                            // Other screens listening on this tag refresh their favourites; the
                            // post carries an empty string.
                            EventBus.getDefault().post("", "tags_collection_collection_change");
                            AppTools.showToast(GoodsDetailsActivity.this, "取消收藏成功");
                        } else {
                            AppTools.showToast(GoodsDetailsActivity.this, "取消收藏失败");
                        }
                    }

                    @Override
                    public void onError(int code, String message, int errorCode) {
                        Logger.d("商品详情页  取消收藏  onError    message==" + message);
                        AppTools.showToast(GoodsDetailsActivity.this, message);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }

                }, this)), this);
            } else {
                // An empty store id is what this code treats as the user's own store, which cannot
                // be added to favourites.
                if (this.newGoodsDetailBean != null && this.newGoodsDetailBean.getInfo() != null && !"".equals(this.newGoodsDetailBean.getInfo().getStoreid())) {
                    if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getGid()) && !AppTools.isEmptyString(newGoodsDetailBean.getInfo().getStoreid())) {
                        String gid = newGoodsDetailBean.getInfo().getGid();
                        // 收藏
                        Logger.d("商品详情页  收藏 codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(ApiManager.addCollect(ConsumerApplication.getUserId_2(), "1", gid, new BaseMetaCallBack<AddCollectResponse>() {
                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                if (loading != null) {
                                    loading.show();
                                }
                            }

                            @Override
                            public void onSuccess(AddCollectResponse response, int code) {
                                Logger.d("商品详情页  收藏  onSuccess    response==" + response);
                                if (response.body != null) {
                                    isCollect = true;
                                    topbar.getIv_collect().setBackgroundResource(R.drawable.dpxq_collect_fill);
                                    newGoodsDetailBean.getInfo().setCollect_id(response.body.collectid);
                                    EventBus.getDefault().post("", "tags_collection_collection_change");
                                    AppTools.showToast(GoodsDetailsActivity.this, "收藏成功");
                                } else {
                                    AppTools.showToast(GoodsDetailsActivity.this, "收藏失败");
                                }
                            }

                            @Override
                            public void onError(int code, String message, int errorCode) {
                                Logger.d("商品详情页  收藏  onError    message==" + message);
                                AppTools.showToast(GoodsDetailsActivity.this, message);
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                if (loading != null) {
                                    loading.dismiss();
                                }
                            }
                        }, this)), this);
                    }
                } else {
                    showToast("自己店铺的商品不用收藏");
                }
            }
        } else if (isEnterPriseUser(this)
                && (v == iv_shoppingCart
                || v == tv_intoStore
                || v == tv_chooseattribute
                || v == layout_kefu
                || v == layout_phone
                || v == layout_shoucang
                || v == tv_add_shopping_cart
                || v == tv_good_now_buy
                || v == tv_needToRetail
                || v == mTvRedPacketPrompt
                || v == mIvRedPacketPromp
                || v == mRedPacketInfoView
        )) {
            AppTools.showToast(this, "即将开放，敬请期待");
            return;
        } else if (v.getId() == R.id.tv_needToRetail || v.getId() == R.id.iv_red_packet_prompt_img) {
            if (!ConsumerApplication.isLogin()) {
                toLogin();
                return;
            }
            Intent intent = new Intent(GoodsDetailsActivity.this, RetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("goodsDetail", newGoodsDetailBean);
            bundle.putString("goods_have_red_packet_activity", mRedPacketLinkTxt);
            bundle.putString("open_red_packet_store_name",mStoreName);
            intent.putExtras(bundle);
            startActivity(intent);
            isShareWoXinFriendIn = false;

        } else if (v.getId() == R.id.tv_shareFriend) {
            this.popupWindow.dismiss();

            if (!ConsumerApplication.isLogin()) {
                toLogin();
                return;
            }
            if (newGoodsDetailBean == null || newGoodsDetailBean.getInfo() == null) {
                return;
            }
            // Shares the first banner image, or an empty logo when there are none, with the name
            // and minimum price.
            String shareLogo = (newGoodsDetailBean.getImg_list() != null && newGoodsDetailBean.getImg_list().size() > 0) ? newGoodsDetailBean.getImg_list().get(0).getGoods_img() : "";
            getShareUrl(newGoodsDetailBean.getInfo().getGid(), shareLogo, newGoodsDetailBean.getInfo().getGoodsname(), String.valueOf(newGoodsDetailBean.getInfo().getMin_price()));
        } else if (v.getId() == R.id.tv_friendMessage) {
            this.popupWindow.dismiss();
            if (!ConsumerApplication.isLogin()) {
                toLogin();
                return;
            }
            Intent intent = new Intent(GoodsDetailsActivity.this, WoXinActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.tv_report) {// 举报
            this.popupWindow.dismiss();

            if (!ConsumerApplication.isLogin()) {
                toLogin();
                return;
            }

            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("typeid", goodsid);
            intent.putExtra("ritemid", "3");
            startActivity(intent);
        } else if (v.getId() == R.id.layout_kefu) {// 客服
            // With exactly one contact the chat opens straight to the store user; with several a
            // chooser opens. An empty list, like an empty store id, ends at the own-store toast.
            if (this.customBeanList != null && this.customBeanList.size() == 1 && this.newGoodsDetailBean != null
                    && !"".equals(newGoodsDetailBean.getInfo().getStoreid())) {
                customIM(newGoodsDetailBean.getInfo().getS_userid(), newGoodsDetailBean.getInfo().getS_name(), 1);
                return;
            }
            if (this.customBeanList != null && this.customBeanList.size() > 1) {
                if (this.newGoodsDetailBean != null && !"".equals(newGoodsDetailBean.getInfo().getStoreid())) {
                    new WoLianCustomerSelDialog(this, this.customBeanList, createUrlBean()).show();
                    return;
                }
            }
            showToast("这是你自己的店铺");

        } else if (v.getId() == R.id.layout_phone) {// 电话
            // The number list is rebuilt from the detail's contact list on each tap; with no
            // numbers a toast says the store has none set.
            this.numList.clear();
            if (newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null && newGoodsDetailBean.getContact_list() != null
                    && newGoodsDetailBean.getContact_list().size() > 0) {
                for (String st : newGoodsDetailBean.getContact_list()) {
                    Map map = new HashMap();
                    map.put("num", st);
                    this.numList.add(map);
                }
            }
            if (this.numList.size() > 0) {
                DialogUtil.showCallDailog(this, this.numList);
            } else {
                showToast("该店铺没有设置电话");
            }

        } else if (v.getId() == R.id.tv_add_shopping_cart) {// 加入购物车
            if (!ConsumerApplication.isLogin()) {
                toLogin();
                return;
            }
            if (newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null && !"".equals(newGoodsDetailBean.getInfo().getStoreid())) {
                // Multi-combination goods go through the dialog. Otherwise one unit is added with
                // the preset com_specivalue_id, empty when no single combination was preset.
                if (isNewGood) {
                    if (this.dialog != null) dialog.show();
                    return;
                }
                buyNumber = 1;
                gdiscount = newGoodsDetailBean.getInfo().getDisc_min_price();
                addCartApi();
            } else {
                showToast("自己店铺的商品不能添加到购物车");
            }

        } else if (v.getId() == R.id.tv_good_now_buy) {// 立即购买
            if (!ConsumerApplication.isLogin()) {
                toLogin();
                return;
            }
            if (newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null && !"".equals(newGoodsDetailBean.getInfo().getStoreid())) {
                if (isNewGood) {
                    if (this.dialog != null) dialog.show();
                    return;
                }
                // Direct buy is refused when the total stock is zero, before the quantity is reset
                // to 1.
                if (totalInventory == 0) {
                    showToast("该商品规格的库存已不足");
                    return;
                }
                buyNumber = 1;
                gdiscount = newGoodsDetailBean.getInfo().getDisc_min_price();
                if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getGid()) && !AppTools.isEmptyString(newGoodsDetailBean.getInfo().getStoreid())) {
                    // Passes the product, store, quantity, rebate code, chosen combination and
                    // both welfare amounts to order confirmation.
                    Intent intent = new Intent(this, OrderConfirmationActivity.class);
                    intent.putExtra("goodsid", newGoodsDetailBean.getInfo().getGid());
                    intent.putExtra("storeid", newGoodsDetailBean.getInfo().getStoreid());
                    intent.putExtra("buyNumber", buyNumber);
                    intent.putExtra("rebate_code", rebate_code);
                    intent.putExtra("com_specivalue_id", com_specivalue_id);
                    intent.putExtra("PovertyAlleviation", newGoodsDetailBean.getInfo().getPovertyAlleviationMoney());
                    intent.putExtra("CharityFund", newGoodsDetailBean.getInfo().getCharityFundMoney());
                    startActivity(intent);
                }
            } else {
                showToast("自己店铺的商品不能购买");
            }

        } else if (v.getId() == R.id.layout_shoucang || v.getId() == R.id.tv_intoStore) {// 进店
            // Opening the store goes through requestStoreInfo, which checks first whether the
            // store is frozen.
            if (newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null) {
                if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getS_userid()) && !AppTools.isEmptyString(newGoodsDetailBean.getInfo().getStoreid())) {
                    requestStoreInfo(newGoodsDetailBean.getInfo().getS_userid(), newGoodsDetailBean.getInfo().getStoreid());
                }
            }

        } else if (v == iv_shoppingCart) {
            Intent intent = new Intent(this, ShopCartActivity.class);
            intent.putExtra("goodsid", newGoodsDetailBean.getInfo().getGid());
            intent.putExtra("storeid", newGoodsDetailBean.getInfo().getStoreid());
            startActivity(intent);
        } else if (v == tv_chooseattribute) {
            if (this.dialog != null) dialog.show();
        } else if (v == iv_close) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } else if (v == iv_reducegood) {
            // The quantity never drops below 1; the minus button is disabled on reaching 1.
            if (buyNumber > 1) {
                buyNumber--;
                tv_buynum.setText("" + buyNumber);
                if (buyNumber == 1) {
                    iv_reducegood.setEnabled(false);
                }
            }

        } else if (v == iv_addgood) {
            // Increasing needs a chosen existing combination with stock above the current count,
            // e.g. stock 3 and quantity 3 gives the "at most 3" toast.
            if (specInventory > buyNumber && isHaveSpec) {
                buyNumber++;
                tv_buynum.setText("" + buyNumber);
                if (buyNumber >= 1) {
                    iv_reducegood.setEnabled(true);
                }
            } else {
                if (isHaveSpec) showToast("库存不足,该商品最多只能购买" + specInventory + "件");
                else showToast("请选择商品规格");

            }

        } else if (v == tv_add_cart) {
            if (!ConsumerApplication.isLogin()) {
                toLogin();
                return;
            }
            if (this.newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null && "".equals(newGoodsDetailBean.getInfo().getStoreid())) {
                showToast("自己店铺的商品不能添加到购物车");
                return;
            }
            // Adding from the dialog needs it showing with every group chosen, then an existing
            // combination, then stock above zero; each failed check has its own toast.
            if (this.dialog != null && dialog.isShowing() && isOK) {
                if (isHaveSpec) {
                    if (specInventory > 0) {
                        this.dialog.dismiss();
                        addCartApi();
                    } else {
                        showToast("此规格的商品库存不足，请选择其他规格");
                    }
                } else {
                    showToast("暂无此规格的商品，请选择其他规格");
                }

            } else {
                showToast("请选择商品规格");
            }

        } else if (v == tv_now_buy) {
            if (!ConsumerApplication.isLogin()) {
                toLogin();
                return;
            }
            if (this.newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null && "".equals(newGoodsDetailBean.getInfo().getStoreid())) {
                showToast("自己店铺的商品不能购买");
                return;
            }
            // Same checks as the dialog's add-to-cart. Unlike the bottom buy button, this intent
            // carries no welfare amounts.
            if (this.dialog != null && dialog.isShowing() && isOK) {
                if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getGid()) && !AppTools.isEmptyString(newGoodsDetailBean.getInfo().getStoreid())) {
                    if (isHaveSpec) {
                        if (specInventory > 0) {
                            this.dialog.dismiss();
                            Intent intent = new Intent(this, OrderConfirmationActivity.class);
                            intent.putExtra("goodsid", newGoodsDetailBean.getInfo().getGid());
                            intent.putExtra("storeid", newGoodsDetailBean.getInfo().getStoreid());
                            intent.putExtra("buyNumber", buyNumber);
                            intent.putExtra("rebate_code", rebate_code);
                            intent.putExtra("com_specivalue_id", com_specivalue_id);
                            startActivity(intent);
                        } else {
                            showToast("此规格的商品库存不足，请选择其他规格");
                        }
                    } else {
                        showToast("暂无此规格的商品，请选择其他规格");
                    }
                }
            } else {
                showToast("请选择商品规格");
            }
        } else if (v.getId() == R.id.activity_info_view || v.getId() == R.id.tv_red_packet_activity_prompt) {
            if (ConsumerApplication.isLogin()) {
                if (!StringUtil.isEmpty(mRedPacketActivityUrl)) {
                    Intent intent = new Intent(GoodsDetailsActivity.this, RedPacketActivityDetailActivity.class);
                    intent.putExtra("red_packet_activity_detail_activity_id", mActivityId);
                    intent.putExtra("red_packet_activity_detail_url", mRedPacketActivityUrl);
                    startActivity(intent);
                }
            } else {
                toLogin();
            }
        }
    }

    /**
     * 请求店铺信息，店铺未冻结时进入店铺
     */

    private void requestStoreInfo(final String s_userId, final String storeId) {
        // Opens the store page unless is_look is "2", which gets the frozen-store toast. Failures
        // and empty responses do nothing.
        CityExpressCourierApi.requestStoreInfo(storeId, "requestStoreInfo", new BaseMetaCallBack<RequestStoreInfoResponse>() {
            @Override
            public void onSuccess(RequestStoreInfoResponse response, int code) {
                if (response != null && response.isSuccess() && !AppTools.isEmptyString(response.body.is_look)) {

                    if (response.body.is_look.equals("2")) {
                        AppTools.showToast("该店铺已被冻结，无法查看哦。");
                    } else {
                        ActivityJumpManager.toNewStoreInfoActivity(GoodsDetailsActivity.this, s_userId, storeId);
                    }

                }
            }

            @Override
            public void onError(int code, String message, int errorCode) {
            }
        });
    }


    private void customIM(String accid, String name, int type) {
        // Opens the chat with the given account and type and attaches the product card from
        // createUrlBean.
        ChatToolsNew.toWoXin(this, accid, type, createUrlBean());
    }

    /**
     * Returns null until the detail has loaded. Otherwise the card links to the goods-detail URL
     * plus the goods id and shows the first thumbnail, the name and the minimum discounted price.
     */
    private ChatUrlBean createUrlBean() {
        String url = QRCodeUrlConfigManager.GOODS_DETAIL_URL;
        ChatUrlBean bean = null;
        if (newGoodsDetailBean != null) {
            bean = new ChatUrlBean();
            bean.setUrl(url + newGoodsDetailBean.getInfo().getGid());
            if (newGoodsDetailBean.getImg_list() != null && newGoodsDetailBean.getImg_list().size() > 0)
                bean.setLogo(newGoodsDetailBean.getImg_list().get(0).getGoods_thumb());
            bean.setTitle("正在浏览");
            bean.setContent(newGoodsDetailBean.getInfo().getGoodsname());
            bean.setMoney(String.valueOf(newGoodsDetailBean.getInfo().getDisc_min_price()));
        }
        return bean;
    }

    private void getShareUrl(String gid, final String logo, final String title, final String money) {
        // The loading dialog is dismissed in both callbacks, unless the activity is finishing.
        loading.show();
        Map map = new HashMap();
        map.put("gid", gid);
        map.put("userid", ConsumerApplication.getUserId_2());
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");

        // The parameter map goes through Util.generateKey before it is posted.
        Util.generateKey(map);

        String str_goodUrl = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Rebate/getGoodURL";

        OkHttpClientManager.postAsyn(str_goodUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) return;
                loading.dismiss();
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String o) {
                if (isFinishing()) return;
                loading.dismiss();
                String response = o;
                // A response passing SignUtil.isSuccessful with meta code "200" and a non-empty
                // body url opens the friend picker. Other codes show the server's desc, and a meta
                // without a code shows nothing.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        JSONObject meta = jo.getJSONObject("meta");
                        if (!meta.isNull("code")) {
                            String code = meta.getString("code");
                            String desc = meta.getString("desc");

                            if ("200".equals(code)) {
                                JSONObject future_jo = jo.getJSONObject("body");
                                String url_goods = future_jo.has("url")?future_jo.getString("url"):"";

                                if (!AppTools.isEmptyString(url_goods)) {
                                    String tempTitle = StringUtil.isEmpty(mRedPacketLinkTxt) ? "" : mRedPacketLinkTxt;
                                    // The title gets the red-packet link text in front when there
                                    // is one, so the shared card advertises it.
                                    ChatUrlBean bean = new ChatUrlBean(url_goods, logo, tempTitle + title, AppTools.getShareInfoOfGoodsDetail(GoodsDetailsActivity.this), money);
                                    Intent intent = Mine_activity_FriendsActivity.obtainIntent(GoodsDetailsActivity.this, null, bean);
                                    startActivity(intent);

                                    // Set only after the picker is opened, so shareToWoXinFriend
                                    // acts only for shares started here.
                                    isShareWoXinFriendIn = true;

                                }
                            } else {
                                AppTools.showToast(getApplicationContext(), desc);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any JSON parse failure ends in a generic network-error toast.
                        AppTools.showToast(getApplicationContext(), "网络异常！");
                    }
                } else {
                    AppTools.showToast(getApplicationContext(), "加载失败！");
                }
            }
        }, map);
    }

    private void setData(NewGoodsDetailBean bean) {

        if (bean != null && bean.getInfo() != null) {
            // The red-packet lookup starts first, as soon as the product has info.
            requestRedPacketInfo(goodsid, bean.getInfo().getStoreid());
        }

        if (bean.getInfo() == null) {
            layout_nodata.setVisibility(View.VISIBLE);
            layout_hasdata.setVisibility(View.GONE);
            topbar.getIv_right().setVisibility(View.GONE);
            return;
        }

        // Total stock comes from the info's inventory string and is used by direct buy and the
        // dialog's stock line.
        totalInventory = Integer.parseInt(bean.getInfo().getInventory());
        // In stock and not status "2": status "3" shows the no-data pane and stops. Otherwise,
        // when status is "2" or stock is 0, the off-shelf label appears, the buy, cart and retail
        // buttons are disabled and faded, and zero stock reads as sold out.
        if (!"2".equals(bean.getInfo().getG_status()) && totalInventory != 0) {
            if ("3".equals(bean.getInfo().getG_status())) {
                layout_hasdata.setVisibility(View.GONE);
                layout_nodata.setVisibility(View.VISIBLE);
                topbar.getIv_right().setVisibility(View.GONE);
                return;
            }
        } else {
            tv_off_shelf.setVisibility(View.VISIBLE);
            tv_add_shopping_cart.setTextColor(Color.parseColor("#ffcca5"));
            tv_good_now_buy.setTextColor(Color.parseColor("#feafaa"));
            this.tv_needToRetail.setEnabled(false);
            tv_add_shopping_cart.setEnabled(false);
            tv_good_now_buy.setEnabled(false);
            if (totalInventory == 0) tv_off_shelf.setText("已售罄");
        }

        this.tv_attributeGoodsName.setText("商品名称：" + bean.getInfo().getGoodsname());
        if (bean.getAttr_list() != null) {
            // Each attribute becomes "name:value" plus two spaces and a newline; the final newline
            // is removed, e.g. "Color:Red  \nSize:L  ". An empty list leaves the text unchanged
            // and a null list shows a placeholder.
            StringBuffer sb = new StringBuffer();
            if (bean.getAttr_list().size() > 0) {
                for (int i = 0; i < bean.getAttr_list().size(); i++) {
                    sb.append(bean.getAttr_list().get(i).getAttr_name() + ":" + bean.getAttr_list().get(i).getAttr_value());
                    sb.append("  \n");
                }
                sb.deleteCharAt(sb.length() - 1);
                this.tv_attridute_attr.setText(sb.toString());
            }

        } else {
            this.tv_attridute_attr.setText("暂无商品介绍");
        }

        //填充商品名称
        HtmlUtil.setTextWithHtml(tv_goodsName, bean.getInfo().getGoodsname());

        // Exactly two decimals and no grouping separators, e.g. 1234.5 shows as "1234.50".
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        format.setGroupingUsed(false);
        //门市价格
        this.tv_goodsOrgPrice.setText("门市价：¥" + format.format(bean.getInfo().getPrice()));
        // The list price is struck through next to the member price.
        this.tv_goodsOrgPrice.getPaint().setFlags(this.tv_goodsOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //会员价
        if (bean.getInfo().getDisc_min_price() == bean.getInfo().getDisc_max_price()) {
            goodMoney = format.format(bean.getInfo().getDisc_min_price());
        } else {
            goodMoney = format.format(bean.getInfo().getDisc_min_price()) + "-" + format.format(bean.getInfo().getDisc_max_price());
        }
        tv_goodsMemberPrice.setText("¥" + goodMoney);
        if (!AppTools.isEmptyString(bean.getInfo().getUnit())) {
            this.tv_goods_unit.setText("/" + bean.getInfo().getUnit());
        }
        //设置预售及优惠信息
        if (!AppTools.isEmptyString(bean.getInfo().getPresale_date())) {
            this.mPreSaleTextView.setText(bean.getInfo().getPresale_date());
        }
        this.tv_disc_name.setText(bean.getInfo().getDisc_name());


        // Type 0 hides the discount label and shows the price badge; types 1 to 3 give the label
        // its own background colour, and other values leave it as laid out.
        if (bean.getInfo().getDisc_type()==0){
            this.tv_disc_name.setVisibility(View.GONE);
            this.mWoLianPriceIcon.setVisibility(View.VISIBLE);
        }else if (bean.getInfo().getDisc_type() == 1) {
            this.tv_disc_name.setBackgroundColor(Color.parseColor("#ff4e3d"));
        } else if (bean.getInfo().getDisc_type() == 2) {
            this.tv_disc_name.setBackgroundColor(Color.parseColor("#fe5d14"));
        } else if (bean.getInfo().getDisc_type() == 3) {
            this.tv_disc_name.setBackgroundColor(Color.parseColor("#aa48ff"));
        }

        // Zero hides the voucher line; a positive amount shows it, and a negative amount leaves it
        // as laid out.
        if (bean.getInfo().getCoupons() == 0) {
            tv_goodsVouchers.setVisibility(View.GONE);
        } else if (!AppTools.isEmptyString(String.valueOf(bean.getInfo().getCoupons())) && bean.getInfo().getCoupons() > 0) {
            tv_goodsVouchers.setVisibility(View.VISIBLE);
            tv_goodsVouchers.setText("代金券可抵现" + bean.getInfo().getCoupons() + "元");
        }

        this.tv_readySale.setText("销量 " + bean.getInfo().getSales());

        if (!AppTools.isEmptyString(bean.getInfo().getGoods_desc())) {
            this.web_goodsDesc.loadUrl(bean.getInfo().getGoods_desc());
        }

        // The welfare row is hidden only when both amounts are null. It shows their sum through
        // BigDecimal, e.g. "1.5" and "2" show "3.5元".
        if(bean.getInfo().getPovertyAlleviationMoney() == null && bean.getInfo().getCharityFundMoney() == null){
            ll_welfare.setVisibility(View.GONE);
        }else{
            ll_welfare.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(bean.getInfo().getCharityFundMoney())){
                welfareCharityFundMoney = Double.parseDouble(bean.getInfo().getCharityFundMoney());
            }else{
                welfareCharityFundMoney = 0;
            }
            if(!TextUtils.isEmpty(bean.getInfo().getPovertyAlleviationMoney())){
                welfarePovertyAlleviationMoney = Double.parseDouble((bean.getInfo().getPovertyAlleviationMoney()));
            }else{
                welfarePovertyAlleviationMoney = 0;
            }
            tv_welfare.setText(BigDecimal.valueOf(welfareCharityFundMoney).add(BigDecimal.valueOf(welfarePovertyAlleviationMoney)).toPlainString() + "元");
        }

        this.tv_inventory.setText("库存 " + bean.getInfo().getInventory());
        this.tv_goodsAddress.setText("货源 " + bean.getInfo().getS_area());
        //店铺名称
        mStoreName = bean.getInfo().getS_name();
        HtmlUtil.setTextWithHtml(tv_shopName, mStoreName);
        //店铺logo
        ImageLoader.getInstance().displayImage(bean.getInfo().getS_logo(), iv_shopLogo, ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo_over));

        // The score is halved for the rating bar, e.g. a score of 9 shows 4.5 stars, while the
        // label shows the raw score.
        this.rb_starratingbar.setRating((float) bean.getInfo().getS_score() / 2.0f);
        tv_prate.setText(bean.getInfo().getS_score() + "分");
        // Collect ids "-1" and "-2" mean not collected; any other id counts as collected.
        if (bean.getInfo().getCollect_id().equals("-1") || bean.getInfo().getCollect_id().equals("-2")) {
            iv_collect.setBackgroundResource(R.drawable.dpxq_collect);
            isCollect = false;
        } else {
            iv_collect.setBackgroundResource(R.drawable.dpxq_collect_fill);
            isCollect = true;
        }

        if (bean.getImg_list() != null && bean.getImg_list().size() > 0) {
            for (int i = 0; i < bean.getImg_list().size(); i++) {
                bannerImgList.add(bean.getImg_list().get(i).getGoods_img());
            }
        }else{
            bannerImgList.add("drawable://" + R.drawable.no_image);
        }

        banner_img.setViewUrls(bannerImgList);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page; the error path of getGoodsReviewApi steps back if the load
        // fails.
        page++;
        getGoodsReviewApi();
    }

    @Override
    protected void onDestroy() {

        // Cancels OkHttpUtils requests tagged with this activity, then destroys the web view and
        // dismisses the windows so none outlive the activity.
        OkHttpUtils.getInstance().cancelTag(this);
        web_goodsDesc.onDestroy();

        if (dialog != null) {
            dialog.dismiss();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (loading != null) {
            loading.dismiss();
        }

        super.onDestroy();
    }

    // 选择属性弹出对话框
    private void initDialog() {
        // Views and listeners are bound before the null check. If the detail is missing, dialog
        // stays null and every branch that opens it does nothing.
        View view = getLayoutInflater().inflate(R.layout.popupwindow_goodattribute, null);
        sv_goodattrubute = (ScrollView) view.findViewById(R.id.sv_goodattrubute);
        lv_goodattribute = (ScrollListView) view.findViewById(R.id.lv_goodattribute);
        iv_goodimg = (ImageView) view.findViewById(R.id.iv_goodimg);
        tv_goodprice = (TextView) view.findViewById(R.id.tv_goodprice);
        tv_goodstock = (TextView) view.findViewById(R.id.tv_goodstock);
        tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_reducegood = (TextView) view.findViewById(R.id.iv_reducegood);
        iv_addgood = (TextView) view.findViewById(R.id.iv_addgood);
        iv_close.setOnClickListener(this);
        iv_reducegood.setOnClickListener(this);
        iv_addgood.setOnClickListener(this);
        tv_buynum = (EditText) view.findViewById(R.id.tv_buynum);
        tv_add_cart = (TextView) view.findViewById(R.id.tv_add_cart);
        tv_now_buy = (TextView) view.findViewById(R.id.tv_now_buy);
        tv_add_cart.setOnClickListener(this);
        tv_now_buy.setOnClickListener(this);
        if (this.newGoodsDetailBean == null || this.newGoodsDetailBean.getInfo() == null) return;
        tv_goodprice.setText("¥ " + goodMoney);
        this.tv_goodstock.setText("库存：" + totalInventory + this.newGoodsDetailBean.getInfo().getUnit());
        if (this.newGoodsDetailBean.getImg_list() != null && this.newGoodsDetailBean.getImg_list().size() > 0) {
            ImageLoader.getInstance().displayImage(this.newGoodsDetailBean.getImg_list().get(0).getGoods_img(), this.iv_goodimg, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
        }
        // The adapter gets the groups, the combinations and callback, so each selection in the
        // list comes back as a state update.
        this.attributeAdapter = new GoodAttributeAdapter(this, onceAdapterBeans, matchingBeans, callback);
        this.attributeAdapter.setSigleSpecToSelect();
        lv_goodattribute.setAdapter(attributeAdapter);

        sv_goodattrubute.smoothScrollTo(0, 0);
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is full width and 70% of the screen tall, e.g. 1344 pixels on a 1920-pixel
        // screen, placed with y at the screen height.
        wl.x = 0;
        wl.y = screenHeight;
        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = (int) (screenHeight * 0.7);
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        // Closing the dialog copies the selected text into the choose-specification row, or shows
        // the "please choose" hint when nothing is selected.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (sb.length() > 0) tv_chooseattribute.setText(sb);
                else tv_chooseattribute.setText("请选择商品规格");
            }
        });

        // Quantity typing stays off until a selection exists; callback turns it on only for an
        // existing combination.
        if (!isOK && !isHaveSpec) tv_buynum.setEnabled(false);
        // A layout change moving the bottom by more than a third of the screen is treated as the
        // keyboard: shrinking focuses the quantity field and growing clears focus, e.g. with 1920
        // pixels the threshold is 640.
        final int keyHeight = screenHeight / 3;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    tv_buynum.requestFocus();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    tv_buynum.clearFocus();
                }
            }
        });

        tv_buynum.setText("1");
        tv_buynum.addTextChangedListener(new TextWatcher() {
            // Text before each edit, restored by afterTextChanged when the new text is not an
            // integer.
            String befString = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                befString = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text and edits before a selection is complete are ignored. Zero becomes
                // "1" and a value above a non-zero stock is clamped with a toast, e.g. stock 5 and
                // input 8 gives "5".
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return;
                }
                if (!isOK) return;

                try {
                    int inputCount = Integer.parseInt(charSequence.toString());
                    if (inputCount == 0) {
                        // setText calls this watcher again with the corrected text, which then
                        // passes the checks.
                        tv_buynum.setText("1");
                        tv_buynum.setSelection(charSequence.length());
                    } else if (inputCount > specInventory && specInventory != 0) {
                        tv_buynum.setText(specInventory + "");
                        tv_buynum.setSelection(tv_buynum.getText().toString().length());
                        ToastUtil.showShort(GoodsDetailsActivity.this, "库存不足，该商品最多只能购买" + specInventory + "件");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) return;
                try {
                    // The parsed value becomes buyNumber, so typed quantities reach add-cart and
                    // ordering. The minus button is enabled only above 1.
                    buyNumber = Integer.parseInt(tv_buynum.getText().toString());
                } catch (NumberFormatException e) {
                    String previous = befString;
                    tv_buynum.setText(previous);
                    tv_buynum.setSelection(previous.length());
                    return;
                }
                if (buyNumber > 1) iv_reducegood.setEnabled(true);
                else iv_reducegood.setEnabled(false);
            }

        });

    }

    private void addCartApi() {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userid", ConsumerApplication.getUserId_2());
        map.put("gid", this.newGoodsDetailBean.getInfo().getGid());
        map.put("number", "" + buyNumber);
        map.put("com_specivalue_id", com_specivalue_id);


        // Sends the store id (empty if info is missing), user, chosen combination, intent goods
        // id, quantity and rebate code. A success posts the new count on
        // "refresh_shop_cart_add_goods" and updates the badge.
        Logger.d("添加购物车addShopCart code==========" + ParamVerifyCodeContainer.getErrorMsg(ApiManager.addShopCart((newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null) ? newGoodsDetailBean.getInfo().getStoreid() : "", ConsumerApplication.getUserId_2(), com_specivalue_id, goodsid, "" + buyNumber, rebate_code, new BaseMetaCallBack<AddShopCartResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loading.show();
            }

            @Override
            public void onSuccess(AddShopCartResponse response, int code) {
                Logger.d("添加购物车  addShopCart onSuccess  response===" + response);
                if (isFinishing()) return;
                if (response.body != null) {
                    int count = response.body.count;
                    EventBus.getDefault().post(count, "refresh_shop_cart_add_goods");
                    int num = ShoppingCartBean.addProducts(count);
                    if (num > 0) {
                        tv_shoppingCartNumber.setVisibility(View.VISIBLE);
                        tv_shoppingCartNumber.setText(String.valueOf(num));
                    }
                    AppTools.showToast(GoodsDetailsActivity.this, "添加成功");
                }
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                Logger.d("添加购物车  addShopCart onError  message===" + message);
                if (isFinishing()) return;
                AppTools.showToast(GoodsDetailsActivity.this, message);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (isFinishing()) return;
                loading.dismiss();
            }
        }, this)), this);

    }

    private class xWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            web_goodsDesc.setVisibility(View.GONE);
            topbar.setVisibility(View.GONE);
            layout_nodata.setVisibility(View.GONE);
            layout_hasdata.setVisibility(View.GONE);
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            videoview.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoview.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (xCustomView == null)
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            xCustomView.setVisibility(View.GONE);
            videoview.removeView(xCustomView);
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            web_goodsDesc.setVisibility(View.VISIBLE);
            topbar.setVisibility(View.VISIBLE);
            layout_hasdata.setVisibility(View.VISIBLE);
        }

    }

    private GoodAttributeAdapter.SetDataCallback callback = new GoodAttributeAdapter.SetDataCallback() {

        @Override
        public void setPopupwindowView(String tString, String price, String stock, Map<Integer, String> map, int state) {

            if (state == -1) {
                isOK = false;
                isHaveSpec = false;
            } else if (state == 1) {
                isOK = true;
                isHaveSpec = false;
            } else if (state == 2) {
                isOK = true;
                isHaveSpec = true;
            }

            // The id and selected text are replaced on every report, so a later incomplete choice
            // clears the earlier selection.
            com_specivalue_id = tString;
            sb.delete(0, sb.length());
            // Stock is only updated when the adapter sends a value, so the previous combination's
            // stock remains otherwise.
            if (!AppTools.isEmptyString(stock)) specInventory = Integer.parseInt(stock);

            if (isOK && isHaveSpec) tv_buynum.setEnabled(true);
            else tv_buynum.setEnabled(false);

            // An incomplete choice returns the header to product-wide price and stock and resets
            // the quantity to 1; no matching combination shows dashes.
            if (state == -1) {
                tv_goodprice.setText("¥ " + goodMoney);
                tv_goodstock.setText("库存：" + totalInventory + newGoodsDetailBean.getInfo().getUnit());
                tv_describe.setText("请选择商品规格");
                buyNumber = 1;
                tv_buynum.setText("" + buyNumber);
            } else if (state == 1) {
                tv_goodprice.setText("¥ --");
                tv_goodstock.setText("库存：--");
                tv_describe.setText("暂无此规格的商品");
            } else {
                // A price that is missing, unparsable or not positive gives a "data error" toast
                // in place of updating the header.
                double discount = -1;
                try {
                    discount = Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (discount > 0) {
                    gdiscount = discount;
                    tv_goodprice.setText("¥ " + discount);
                    tv_goodstock.setText("库存：" + stock + newGoodsDetailBean.getInfo().getUnit());
                    // The quantity is clamped to the new combination's stock but kept at least 1,
                    // e.g. quantity 4 with stock 2 becomes 2, and stock 0 gives 1.
                    if (buyNumber >= specInventory) {
                        buyNumber = specInventory;
                        if (buyNumber < 1) buyNumber = 1;
                        tv_buynum.setText("" + buyNumber);
                    }
                    // Builds the selected text from the value map in index order, each value
                    // quoted and followed by a space.
                    if (map != null)
                        for (int i = 0; i < map.size(); i++) {
                            if (i == 0) sb.append("已选：");
                            sb.append("“" + map.get(i) + "”");
                            sb.append(" ");
                        }
                    tv_describe.setText(sb.toString());
                } else {
                    showToast("数据有误");
                }
            }

        }
    };

    private void requestRedPacketInfo(String goodsId, String storeId) {

        // Looks up red-packet activities for this product in the user's latest city. The panel is
        // filled only when the response lists at least one activity type.
        int codemsg = ConsumerRedPacketApi.getGoodsRedPacketActivityInfo(ConsumerApplication.getLatelyLocationInfoBean().mCityId, goodsId, storeId, new BaseMetaCallBack<GoodsRedPacketInfoResponse>() {
            @Override
            public void onSuccess(GoodsRedPacketInfoResponse response, int code) {

                if (isFinishing()) return;
                if (response.body != null && response.body.getTypeList() != null && response.body.getTypeList().size() > 0) {
                    showRedPacketActivityData(response.body);
                }
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                Logger.d(message);
            }
        });

        // A non-success parameter-check code means the request was not sent; only a log line
        // records it.
        if (codemsg != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS)
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(codemsg));

    }


    private void showRedPacketActivityData(RedPacketActivityInfoBean bean) {
        mRedPacketActivityUrl = bean.getUrl();
        mActivityId = bean.getActivityId();


        String skuViewMsg = bean.getSkuView();
        HtmlUtil.setTextWithHtml(mTvRedPacketPrompt, skuViewMsg);
        // The prompt line is shown only when the activity has SKU text.
        mTvRedPacketPrompt.setVisibility(StringUtil.isEmpty(skuViewMsg) ? View.GONE : View.VISIBLE);

        // 是否含有一次机会的红包
        boolean hasOneChanceRedPacket = false;
        List<RedPacketActivityInfoBean.ActivityMethodBean> typeList = bean.getTypeList();
        if (typeList != null) {
            // Looks for any activity type "3", the one-chance red packet; the first match ends the
            // scan.
            for (int i = 0; i < typeList.size(); i++) {
                RedPacketActivityInfoBean.ActivityMethodBean methodBean = typeList.get(i);
                if ("3".equalsIgnoreCase(methodBean.getActivitytype())) {
                    hasOneChanceRedPacket = true;
                    break;
                }
            }
        }


        // With a one-chance red packet the share title gets the link text, the red-packet image
        // shows and the retail button becomes invisible but keeps its space.
        mRedPacketLinkTxt = hasOneChanceRedPacket ?getResources().getString(R.string.share_link_obtain_red_packet):"";
        mIvRedPacketPromp.setVisibility(hasOneChanceRedPacket ? View.VISIBLE : View.GONE);
        tv_needToRetail.setVisibility(hasOneChanceRedPacket ? View.INVISIBLE : View.VISIBLE);

        mRedPacketInfoView.setData(bean);
        mRedPacketInfoView.setVisibility(View.VISIBLE);

    }

    /**
     * Subscriber for the share-done event. It completes the share task only for shares started
     * from this screen, while it is not finishing.
     */
    @Subscriber(tag = "shared_to_woxin_friend")
    public void shareToWoXinFriend(MBaseEvent baseEvent) {
        if (isFinishing()) return;
        if (isShareWoXinFriendIn){
            completeShare(GoodsDetailsActivity.this.goodsid);
        }
    }


    private void toLogin() {
        // Opens login through an implicit action with the default category, so whichever activity
        // declares that action handles it.
        Intent intent = new Intent();
        intent.setAction("com.solveren.consumer.action.LOGIN");
        intent.addCategory("android.intent.category.DEFAULT");
        startActivity(intent);
    }

    private void completeShare(final String goods_id) {

        // Reports a goods-share task for the user's latest province and city. Success opens the
        // red-packet dialog, 203 shows the no-red-packet dialog, 201 shows the server message, and
        // every error is logged.
        int codemsg = ConsumerRedPacketApi.completeRedPacketTask(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId, ConsumerApplication.getLatelyLocationInfoBean().mCityId, goods_id, RedPacketType.SHARE_GOODS, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
            @Override
            public void onSuccess(RedPacketTaskComplateResponse response, int code) {
                if (response.body != null && !GoodsDetailsActivity.this.isFinishing()) {
                    showOneChanceRedPacketDialog(response.body.getHbreceiveinfoid(), response.body.getTrdeno());

                }
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                if (code == 203 && !GoodsDetailsActivity.this.isFinishing()) {

                    Dialog dialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(GoodsDetailsActivity.this);
                    if (dialog != null) {
                        dialog.show();
                    }
                } else if (code == 201) {
                    showToast(message);
                }

                Logger.d(message);
            }
        }, GoodsDetailsActivity.this);
        if (codemsg != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS)
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(codemsg));

    }

    private void showOneChanceRedPacketDialog(String redPacketInfoId, String trdeno) {
        // Passes the receive id and trade number with opening set to false, and includes the store
        // name for display.
        Intent intent = new Intent(this, OpenRedPacketDialogActivity.class);
        intent.putExtra("open_red_packet_id", redPacketInfoId);
        intent.putExtra("open_red_packet_trdneo", trdeno);
        intent.putExtra("open_red_packet_opening", false);
        intent.putExtra("open_red_packet_store_name",mStoreName);
        startActivity(intent);
    }

    public void goodQrCodeImageClick(View view) {
        // Does nothing until the detail has a QR code string. Otherwise it opens
        // GoodQrcodeActivity with id, QR string, name and, when there is one, the first image.
        if (newGoodsDetailBean == null || newGoodsDetailBean.getInfo() == null || newGoodsDetailBean.getInfo().getGoodsQRCode() == null)
            return;

        Intent intent = new Intent();
        intent.setClass(this, GoodQrcodeActivity.class);
        intent.putExtra("key_goodid", newGoodsDetailBean.getInfo().getGid());
        intent.putExtra("key_qrcodestring", newGoodsDetailBean.getInfo().getGoodsQRCode());
        intent.putExtra("key_goodname", newGoodsDetailBean.getInfo().getGoodsname());
        if (newGoodsDetailBean.getImg_list() != null && newGoodsDetailBean.getImg_list().size() > 0)
            intent.putExtra("key_goodicon", newGoodsDetailBean.getImg_list().get(0).getGoods_img());
        startActivity(intent);
    }

    private void showBackToTopButton() {
        final ImageView backToTopIv = (ImageView) findViewById(R.id.backToTopIv);
        this.goodsScrollView.setOnScrollDistanceListener(new ViewPagerForScroll.OnScrollDistanceListener() {
            @Override
            public void scrollDistance(int x, int y) {
                // The back-to-top button appears only after scrolling more than two screen
                // heights, e.g. beyond 3840 pixels on a 1920-pixel screen.
                if (y > ScreenUtils.getScreenHeight() * 2) {
                    backToTopIv.setVisibility(View.VISIBLE);
                } else {
                    backToTopIv.setVisibility(View.GONE);
                }
            }
        });
        backToTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the top without animation; the next scroll report then hides
                // the button again.
                goodsScrollView.scrollTo(0, 0);
            }
        });
    }
}
