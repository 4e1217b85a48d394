/*
 * Drives a hot-sale home screen: one ListView carries two header views and a store list as its
 * body. The first header holds a subcategory strip, a banner and five promotion images. The second
 * holds a goods grid and the store section title. onCreateView builds and wires the views, and
 * onActivityCreated then resolves region ids from the location label and calls createData, which
 * fires the category, headline, goods and store requests whose callbacks refill adapters and
 * toggle sections. Region ids and category ids are shared state, changed by category taps and by
 * EventBus city and location events. Two MBaseLayoutContainer wrappers show loading, content or
 * error states, and their retry taps reload data.
 */
package com.normelin.royal.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.HotSaleFirstClassification;
import com.normelin.royal.activity.HotSaleSecondClassification;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.bean.HomeHotSaleGoodsBean;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.home.hotsale.HomeHotsaleGoodAdapter;
import com.normelin.royal.home.hotsale.HomeHotsaleStoreAdapter;
import com.normelin.royal.home.hotsale.HotsaleCategoryAdapter;
import com.normelin.royal.home.hotsale.HotsaleChildCategoryAdapter;
import com.normelin.royal.home.hotsale.HotsaleGoodActivity;
import com.normelin.royal.home.hotsale.HotsaleSearchActivity;
import com.normelin.royal.home.hotsale.HotsaleStoreActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.BannerLayout;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.bean.hotsale.GetHeadlineResponse;
import com.alrevex.bean.hotsale.HomePageGoodsBean;
import com.alrevex.bean.hotsale.HotCategoryResponse;
import com.alrevex.bean.hotsale.HotStoreResponse;
import com.alrevex.bean.shopcart.GetShopCartCountResponse;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.FitImageView;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements OnMBaseLayoutClick so that retry taps on both state containers come back to
 * mbaseLayoutClick, which picks the reload by comparing the container instance.
 */
public class HomeHotSale2 extends Fragment implements IMBaseLayout.OnMBaseLayoutClick{
    private View layout_2;
    private Context mContext;
    private LinearListView categoryListview;
    private HotsaleCategoryAdapter mHotsaleCategoryAdapter;
    private LinearListView childCategoryListview;
    private HotsaleChildCategoryAdapter mHotsaleChildCategoryAdapter;
    private LinearLayout childCategoryAllLin;
    private ImageView childCategoryAllIcon;
    private TextView childCategoryAllText;
    private ListView mListView;
    private ImageView toTopImage;
    private ImageView iv_search;//右上角的搜索按钮
    private ImageView iv_message;
    private TextView tv_messageNumber,tv_location;
    private ImageView ivPromotionGood1, ivPromotionGood2, ivPromotionGood3, ivPromotionGood4, ivPromotionGood5;
    private TextView moreHotsaleGoodTv, moreHotsaleGoodTvTwo;
    private ScrollGridView gvGoods;
    private TextView moreStoreTv;
    private DisplayImageOptions options = null;
    private DisplayImageOptions hotsaleoptions1 = null;
    private DisplayImageOptions hotsaleoptions2 = null;
    private BannerLayout bannerImage;
    /**
     * Static, so the region ids outlive this fragment instance and are shared by every instance;
     * initAreaId and selectCityResult set them, and every request and the "more" screens read
     * them.
     */
    public static String provid, cityId, areaid;
    private LinearLayout hotSaleTagLin;
    private RelativeLayout linTag2;
    private LinearLayout linTag1;
    private RelativeLayout linTag3;
    private TextView categoryAllTv;
    /**
     * The first container wraps the whole content frame and reflects all four requests; the second
     * wraps only the hot-goods block inside the goods header and reflects hotsale alone.
     */
    private MBaseLayoutContainer mBaseLayoutContainer,mBaseLayoutContainerSecond;
    private FrameLayout mContentLin;
    private HomeHotsaleStoreAdapter mHomeHotsaleStoreAdapter;
    private View headView, goodHeadView;
    /**
     * Selected top-level category id; initData sets it to "0" and a category tap sets it;
     * getHeadline and hotsale send it.
     */
    private String first_gcryid;
    /**
     * Selected subcategory id; initChildCategoryView resets it to "0" (the "all" choice) before
     * any goods request, and a subcategory tap sets a real id.
     */
    private String second_gcryid;
    /**
     * Static area name from the last location fix; changeLocationUpdateData compares each incoming
     * area with it to decide whether the region really changed.
     */
    private static String nowLocationArea;//当前定位的区域
    /**
     * Last headline result, read later by banner clicks, promotion image clicks and the dialog's
     * dial button; a failed headline request sets it back to null so those clicks do nothing.
     */
    private GetHeadlineResponse mGetHeadlineResponse;
    private MBaseSimpleDialog mBaseSimpleDialog;
    private HomeHotsaleGoodAdapter mHomeHotsaleGoodAdapter;
    private LinearLayout ll_hot_right;
    private TextView tv_shoppingCartNumber;
    private ImageView   iv_shoppingCart;
    private LinearLayout lin_redpacket;
    private FitImageView redpacketImage;
    private LinearLayout mHotGoodsLL;
    private ArrayList<String> bannerImgList = new ArrayList<String>();
    /**
     * Index of the chosen top-level category, kept so a category reload in hotCategory can rebuild
     * the same subcategory strip.
     */
    private int selectPosition = 0;
    /**
     * Static flag set once the user picks a city by hand; after that, automatic location-change
     * events no longer switch the area for as long as the process lives.
     */
    private static boolean isSelectCity;//是否选择过城市
    /**
     * Inflates the two list headers and wires their views. It must run before the adapters are
     * used, and mListView, which its click handlers use, is only looked up later in initView; that
     * works because the handlers read it at click time.
     */
    private void initHeadView() {
        // <editor-fold desc="1.顶部栏的头部布局">
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.hotsale_fragment_top_layout, null);
        //区域栏目
        childCategoryAllLin = (LinearLayout) headView.findViewById(R.id.child_category_all_lin);
        childCategoryAllIcon = (ImageView) headView.findViewById(R.id.child_category_all_icon);
        childCategoryAllText = (TextView) headView.findViewById(R.id.child_category_all_text);
        childCategoryListview = (LinearListView) headView.findViewById(R.id.child_category_listview);
        //轮播广告
        bannerImage = (BannerLayout) headView.findViewById(R.id.banner_image);
        bannerImage.setImageType(1);
        // Banner height is 5/12 of the stored screen width, e.g. a 1080 px width gives a 1080 x
        // 450 banner.
        LinearLayout.LayoutParams bannerlayoutParams = new LinearLayout.LayoutParams(Constants.scrrenWidth, Constants.scrrenWidth *5/12);
        bannerImage.setLayoutParams(bannerlayoutParams);
        bannerImage.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(mGetHeadlineResponse!=null&&mGetHeadlineResponse.body!=null){
                    // The banner shows promotion images when there are any and falls back to
                    // default images otherwise, so a position past the promotions list means a
                    // default image was tapped and the contact dialog is shown instead of a page.
                    if(mGetHeadlineResponse.body.promotions!=null&&mGetHeadlineResponse.body.promotions.size()>position){
                        //点击打开广告页
                        Intent intent = new Intent(mContext, LoadHtmlActivity.class);
                        intent.putExtra("title", "广告详情");
                        intent.putExtra(LoadHtmlActivity.IS_NEES_WEB_BACK, true);
                        intent.putExtra("url", mGetHeadlineResponse.body.promotions.get(position).url);
                        startActivity(intent);

                    }else{
                       if(mGetHeadlineResponse.body.contact!=null){
                           showCallPhoneDialog(mGetHeadlineResponse.body.contact.msg);
                       }

                    }
                }
            }
        });
        //签收红包image
        redpacketImage = (FitImageView) headView.findViewById(R.id.redpacketImage);
        lin_redpacket = (LinearLayout) headView.findViewById(R.id.lin_redpacket);
        //热销专区
        hotSaleTagLin = (LinearLayout) headView.findViewById(R.id.hotSaleTagLin);
        linTag1 = (LinearLayout) headView.findViewById(R.id.lin_tag1);
        ivPromotionGood1 = (ImageView) headView.findViewById(R.id.iv_promotion_good1);
        ivPromotionGood2 = (ImageView) headView.findViewById(R.id.iv_promotion_good2);
        ivPromotionGood3 = (ImageView) headView.findViewById(R.id.iv_promotion_good3);
        ivPromotionGood4 = (ImageView) headView.findViewById(R.id.iv_promotion_good4);
        ivPromotionGood5 = (ImageView) headView.findViewById(R.id.iv_promotion_good5);
        // Clearing first keeps the list at exactly five entries if the header is inflated again;
        // list index 0 to 4 must match the slot order used by getHeadline and
        // toGoodsDetailsActivity.
        promotionGoodList.clear();
        promotionGoodList.add(ivPromotionGood1);
        promotionGoodList.add(ivPromotionGood2);
        promotionGoodList.add(ivPromotionGood3);
        promotionGoodList.add(ivPromotionGood4);
        promotionGoodList.add(ivPromotionGood5);

        // viewOnClick is a field initializer, so it already exists when this runs; it tells the
        // images apart by view id.
        for(int i =0 ;i<promotionGoodList.size();i++){
            promotionGoodList.get(i).setOnClickListener(viewOnClick);
        }
        // <editor-fold desc="2.顶部栏的头部布局">
        goodHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.hotsale_good_top_layout, null);
        linTag2 = (RelativeLayout) goodHeadView.findViewById(R.id.lin_tag2);
        moreHotsaleGoodTv = (TextView) goodHeadView.findViewById(R.id.moreHotsaleGoodTv);
        moreHotsaleGoodTvTwo = (TextView) goodHeadView.findViewById(R.id.moreHotsaleGoodTvTwo);
        gvGoods = (ScrollGridView) goodHeadView.findViewById(R.id.gv_goods);
        linTag3 = (RelativeLayout) goodHeadView.findViewById(R.id.lin_tag3);
        mHotGoodsLL = (LinearLayout) goodHeadView.findViewById(R.id.hotGoodsLL);
        moreStoreTv = (TextView) goodHeadView.findViewById(R.id.moreStoreTv);

        // Both adapters belong to views inside the headers, so they are created here rather than
        // in initView.
        mHotsaleChildCategoryAdapter = new HotsaleChildCategoryAdapter(getActivity());
        mHomeHotsaleGoodAdapter = new HomeHotsaleGoodAdapter(getActivity());
        childCategoryListview.setAdapter(mHotsaleChildCategoryAdapter);
        gvGoods.setAdapter(mHomeHotsaleGoodAdapter);

        initListener();
    }

    private void initListener() {

        //2级目录 的点击事件
        childCategoryListview.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                //头部滚到中部这边直接显示到商品,并刷新商品界面
                mListView.setSelection(1);
                mHotsaleChildCategoryAdapter.setSelectPosition(position);
                mHotsaleChildCategoryAdapter.notifyDataSetChanged();
                // Only the subcategory changes here; first_gcryid keeps the current top-level
                // category, and the headline and stores are not reloaded.
                second_gcryid = mHotsaleChildCategoryAdapter.getAdapterList().get(position).gcryid;
                hotsale();
            }
        });
        moreHotsaleGoodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("provid", provid);
                intent.putExtra("cityid", cityId);
                intent.putExtra("areaid", areaid);
                intent.putExtra("first_gcryid", HomeHotSale2.this.first_gcryid);
                intent.putExtra("second_gcryid", second_gcryid);
                intent.setClass(getActivity(), HotsaleGoodActivity.class);
                startActivity(intent);
            }
        });
        moreHotsaleGoodTvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("provid", provid);
                intent.putExtra("cityid", cityId);
                intent.putExtra("areaid", areaid);
                intent.putExtra("first_gcryid", HomeHotSale2.this.first_gcryid);
                intent.putExtra("second_gcryid", second_gcryid);
                intent.setClass(getActivity(), HotsaleGoodActivity.class);
                startActivity(intent);
            }
        });
        moreStoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("provid", provid);
                intent.putExtra("cityid", cityId);
                intent.putExtra("areaid", areaid);
                intent.setClass(getActivity(), HotsaleStoreActivity.class);
                startActivity(intent);
            }
        });

        childCategoryAllLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "all" opens the full subcategory screen for the selected top-level
                // category; if no valid category is selected (for example a selection of -1 or a
                // list that has not loaded) nothing happens.
                if (mHotsaleCategoryAdapter.getSelectPosition() >= 0 && mHotsaleCategoryAdapter.getCount() > mHotsaleCategoryAdapter.getSelectPosition()) {
                    //通过2级 栏目的全部，跳转到2级全部栏目列表
                    Intent intent = new Intent(getActivity(), HotSaleSecondClassification.class);
                    // The id and title come from the same adapter row, so the opened screen
                    // matches the highlighted category.
                    String gcryid = mHotsaleCategoryAdapter.getAdapterList().get(mHotsaleCategoryAdapter.getSelectPosition()).gcryid;
                    String title = mHotsaleCategoryAdapter.getAdapterList().get(mHotsaleCategoryAdapter.getSelectPosition()).gCatgryname;
                    intent.putExtra("gcryid", gcryid);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            }
        });
        gvGoods.setOnItemClickListener(new GridViewItemOnClickListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout_2 = inflater.inflate(R.layout.hotsale_fragment_layout, container, false);
        // Registration here pairs with the unregister in onDestroy; the @Subscriber methods below
        // only receive events between those two points.
        EventBus.getDefault().register(this);///EventBus init
        //初始化当前定位的区域
        nowLocationArea = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
        // initView must run after the root layout is inflated because it looks up every top-bar
        // view in layout_2.
        initView();
        //检查GPS的状态
        if(AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)){
            // The GPS prompt appears only when no location name has been obtained yet and GPS is
            // off.
            if(!AppTools.isOPenGPS(getActivity())){
                //gps未打开，提示打开
                DialogUtil.showOpenGps(getActivity(),true);
            }
        }
            //隐藏右边的消息等logo 当用户为企业登陆用户时候
            if (BaseActivity.isEnterPriseUser(getActivity())) {
                // Enterprise users get no search, message or cart icons in the top bar.
                ll_hot_right.setVisibility(View.GONE);
            }
        return layout_2;
    }

    /**
     * Builds the image options, finds the top-bar and list views, attaches the two headers and the
     * store adapter, and installs all list, scroll and category listeners. initData later depends
     * on tv_location and both containers existing.
     */
    private void initView() {
        //初始化顶部栏的head Views
        initHeadView();

        // General image options use one placeholder for loading, empty URLs and failures, and
        // cache in memory and on disk; they are used for the subcategory icon.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image).cacheInMemory(true)
                .cacheOnDisk(true).build();
        //热销专区加载图片对应的默认的图片
        hotsaleoptions1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.hotsale_zhuanqu_1)
                .showImageForEmptyUri(R.drawable.hotsale_zhuanqu_1)
                .showImageOnFail(R.drawable.hotsale_zhuanqu_1).cacheInMemory(true)
                .cacheOnDisk(true).build();
        hotsaleoptions2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.hotsale_zhuanqu_2)
                .showImageForEmptyUri(R.drawable.hotsale_zhuanqu_2)
                .showImageOnFail(R.drawable.hotsale_zhuanqu_2).cacheInMemory(true)
                .cacheOnDisk(true).build();

        tv_location=(TextView)layout_2.findViewById(R.id.tv_location);
        ll_hot_right = (LinearLayout) layout_2.findViewById(R.id.ll_hot_right);
        iv_search=(ImageView)layout_2.findViewById(R.id.iv_search);
        iv_message=(ImageView)layout_2.findViewById(R.id.iv_message);
        tv_messageNumber = (TextView) layout_2.findViewById(R.id.tv_messageNumber);
        tv_location.setOnClickListener(viewOnClick);
        iv_search.setOnClickListener(viewOnClick);
        iv_message.setOnClickListener(viewOnClick);
        //大分类的全部名称
        categoryAllTv = (TextView) layout_2.findViewById(R.id.category_all_tv);
        //大类的控件
        categoryListview = (LinearListView) layout_2.findViewById(R.id.category_listview);
        mHotsaleCategoryAdapter = new HotsaleCategoryAdapter(getActivity());
        categoryListview.setAdapter(mHotsaleCategoryAdapter);

        //ListView列表
        mContentLin = (FrameLayout) layout_2.findViewById(R.id.mContentLin);
        mListView = (ListView) layout_2.findViewById(R.id.mlistview);

        //返回列表的顶部
        toTopImage = (ImageView) layout_2.findViewById(R.id.toTopImage);

        // Header order matters: headView is list position 0 and goodHeadView position 1, so stores
        // start at position 2, which the item-click offset and the setSelection calls rely on.
        mListView.addHeaderView(headView);
        mListView.addHeaderView(goodHeadView);
        mHomeHotsaleStoreAdapter = new HomeHotsaleStoreAdapter(getActivity());
        mListView.setAdapter(mHomeHotsaleStoreAdapter);

        // setFullOnClick(true) with this as listener lets a tap on the error view retry; the first
        // container reloads everything.
        mBaseLayoutContainer = new MBaseLayoutContainer(mContentLin);
        mBaseLayoutContainer.setFullOnClick(true);
        mBaseLayoutContainer.setOnMBaseLayoutClick(this);

        // The second container sits over the goods block only, so a goods failure can be retried
        // without reloading the rest.
        mBaseLayoutContainerSecond = new MBaseLayoutContainer(mHotGoodsLL);
        mBaseLayoutContainerSecond.setFullOnClick(true);
        mBaseLayoutContainerSecond.setOnMBaseLayoutClick(this);

        //事件点击
        categoryAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HotSaleFirstClassification.class);
                startActivity(intent);
            }
        });
        //大类点击
        categoryListview.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                //列表滚到顶部,并刷新商品界面
                mListView.setSelection(0);
                // Remembered so that a later hotCategory success rebuilds the subcategory strip
                // for this same category.
                selectPosition = position;
                mHotsaleCategoryAdapter.setSelectPosition(position);
                mHotsaleCategoryAdapter.notifyDataSetChanged();
                // Clearing the subcategory highlight goes with the "0" subcategory id that
                // initChildCategoryView sets next.
                mHotsaleChildCategoryAdapter.setSelectPosition(-1);
                mHotsaleChildCategoryAdapter.notifyDataSetChanged();

                // The new top-level id must be set before getHeadline and hotsale, since both send
                // it; stores are not refetched on a category change.
                first_gcryid = mHotsaleCategoryAdapter.getAdapterList().get(position).gcryid;
                //初始化2级分类
                initChildCategoryView(position);
                // The whole-content loading view shows until the headline or goods callback
                // switches it back.
                mBaseLayoutContainer.showLoadingViewProgress();
                //获取头部的栏目信息
                getHeadline();
                //根据大类别与小类别来获取热销商品
                hotsale();
            }
        });
        //门店商铺列表点击进入
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                //获取热销门店的点击条目,减去两个头部
                int position = itemPosition - 2;// 下标
                // itemPosition counts the two headers, so the first store is at 2 and maps to
                // index 0; taps on the headers give negative indexes and are ignored.
                if (mHomeHotsaleStoreAdapter.getAdapterList() != null && position >= 0 && mHomeHotsaleStoreAdapter.getAdapterList().size() > position) {
                    HotStoreResponse.HotstoreResponseBody hotstoreResponseBody = mHomeHotsaleStoreAdapter.getAdapterList().get(position);
                    if (hotstoreResponseBody != null) {
                        //进入到门店页面
                        Intent intent = new Intent(getActivity(), StoreInfoActivity.class);
                        intent.putExtra("storeUserId", hotstoreResponseBody.userid);
                        startActivity(intent);
                    }
                }
            }
        });
        //返回列表顶部
        toTopImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding the button right away avoids waiting for the next scroll callback.
                mListView.setSelection(0);
                toTopImage.setVisibility(View.GONE);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem of 1 or more means the first header has scrolled fully off
                // screen, so the back-to-top button appears.
                if (firstVisibleItem >= 1) {
                    //显示按钮
                    toTopImage.setVisibility(View.VISIBLE);
                } else {
                    //不显示按钮
                    toTopImage.setVisibility(View.GONE);
                }
            }
        });

        //初始化提示对话框
        initTipsDialog();

        // The cart badge is found here, after the headers are wired, and before the enterprise
        // check below that sets its visibility.
        tv_shoppingCartNumber = (TextView) layout_2.findViewById(R.id.tv_shoppingCartNumber);
        iv_shoppingCart = (ImageView)layout_2.findViewById(R.id.iv_shoppingCart);

        iv_shoppingCart.setOnClickListener(viewOnClick);

        // Enterprise users lose the cart, the red packet block and the store section title; other
        // users see them, with the badge hidden while its text is empty or "0".
        if (BaseActivity.isEnterPriseUser(getActivity())) {
            tv_shoppingCartNumber.setVisibility(View.GONE);
            iv_shoppingCart.setVisibility(View.GONE);
             redpacketImage.setVisibility(View.GONE);
             lin_redpacket.setVisibility(View.GONE);
            linTag3.setVisibility(View.GONE);
        } else {
            iv_shoppingCart.setOnClickListener(viewOnClick);
            redpacketImage.setVisibility(View.VISIBLE);
            lin_redpacket.setVisibility(View.VISIBLE);

            // At this point the badge still holds only its initial layout text; getCartCountApi
            // sets the real count on resume.
            if (TextUtils.isEmpty(tv_shoppingCartNumber.getText().toString()) || tv_shoppingCartNumber.getText().toString().equals("0")) {
                tv_shoppingCartNumber.setVisibility(View.GONE);
            } else {
                tv_shoppingCartNumber.setVisibility(View.VISIBLE);
            }
            iv_shoppingCart.setVisibility(View.VISIBLE);
            linTag3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves the top-bar views and the five promotion images and branches on the
     * clicked view's id.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_location) {//选择城市
                Intent intent = new Intent(mContext, CityListActivity.class);
                // The current label and cityId are passed to the city list only when a label is
                // set.
                String oldArea = tv_location.getText().toString().trim();
                if(!TextUtils.isEmpty(oldArea)){
                    intent.putExtra("nowSelectArea",oldArea);
                    intent.putExtra("nowSelectCityId",cityId);
                }
                startActivity(intent);
            } else if (id == R.id.iv_search) {
                HotsaleSearchActivity.goToHotsaleSearchActivity(mContext, provid, cityId, areaid);
            } else if (id == R.id.iv_message) {
                // Messages need a logged-in user; otherwise the login screen opens.
                if (!AppTools.isLogin()) {
                    ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
                } else {
                    Intent intent = new Intent(mContext, WoXinActivity.class);
                    mContext.startActivity(intent);
                }
            } else if (id == R.id.iv_promotion_good1) {
                // Images 1 to 5 map to goods indexes 0 to 4 of the headline response.
                toGoodsDetailsActivity(0);
            } else if (id == R.id.iv_promotion_good2) {
                toGoodsDetailsActivity(1);
            } else if (id == R.id.iv_promotion_good3) {
                toGoodsDetailsActivity(2);
            } else if (id == R.id.iv_promotion_good4) {
                toGoodsDetailsActivity(3);
            } else if (id == R.id.iv_promotion_good5) {
                toGoodsDetailsActivity(4);
            } else if (id == R.id.iv_shoppingCart) {
                ActivityJumpManager.toMine_activity_ShoppingCart(mContext);
            }

        }
    };
    /**
     * Starts the first load: resets the top-level category, resolves region ids from the location
     * label, then requests all four data sets.
     */
    private void initData() {
        // "0" is the starting category id sent to getHeadline and hotsale before any category is
        // tapped.
        first_gcryid = "0";
        // Region ids must be resolved before createData, because getHeadline and hotstore send
        // them.
        initAreaId();
        createData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is first set here, after onCreateView, so code that reads it (dialogs, toasts,
        // intents) only runs from later callbacks and clicks.
        mContext = HomeHotSale2.this.getActivity();
        // Runs after onCreateView, so tv_location and both state containers already exist.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        //商品网格不获取焦点
        gvGoods.setFocusable(false);
    }

    /**
     * 初始化首页 区域ID
     * 初始化定位的区，修改区域ID
     */
    private void initAreaId() {
        // Looks the label up in the saved city list: an entry matches by its selectName, or by its
        // areaName or selectName equalling the label's entry in mWhiteAreaMap. The loop does not
        // stop at the first hit, so the last matching entry wins; with no match the ids keep their
        // old values.
        String oldArea = tv_location.getText().toString().trim();
        Logger.t("HomeHotSale").d("初始化地区的名字" + oldArea + "当前HomeHotsale的areaid=" + areaid);
            // With entries [A, B] that both match, B's ids are the ones that remain.
            for (int i = 0; i < ConsumerApplication.selectCityList.size(); i++) {
                if (ConsumerApplication.selectCityList.get(i).selectName.equals(oldArea)
                        || ((!TextUtils.isEmpty(ConsumerApplication.selectCityList.get(i).areaName))
                        && ConsumerApplication.selectCityList.get(i).areaName.equals(ConsumerApplication.mWhiteAreaMap.get(oldArea)))
                        || ConsumerApplication.selectCityList.get(i).selectName.equals(ConsumerApplication.mWhiteAreaMap.get(oldArea))) {

                    // The three ids are copied together from one entry so they always describe the
                    // same region.
                    provid = ConsumerApplication.selectCityList.get(i).provid;
                    cityId = ConsumerApplication.selectCityList.get(i).cityid;
                    areaid = ConsumerApplication.selectCityList.get(i).areaid;
                }
            }
            Logger.t("HomeHotSale").d("provid" + provid + "cityId" + cityId+"areaid"+areaid);
    }


    // <editor-fold desc="拨打电话对话框">
    private void showCallPhoneDialog(String msg){
        // The dialog exists only after initTipsDialog has run in initView; before that this does
        // nothing.
        if(mBaseSimpleDialog!=null){
            mBaseSimpleDialog.setTitle("温馨提示");
            mBaseSimpleDialog.setMessage(msg);
            mBaseSimpleDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            mBaseSimpleDialog.setMessageTvAutoLink(true);
            mBaseSimpleDialog.show();
        }
    }

    private void initTipsDialog(){
        // The left button just closes the dialog; the right button opens the dialer with the
        // contact phone.
        mBaseSimpleDialog = new MBaseSimpleDialog(getActivity(), null, null, "取消", "立即联系");
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View mbaseSimpleDialogrightBtn, Dialog dialog) {
                //立即联系电话
                if (mGetHeadlineResponse != null && mGetHeadlineResponse.body != null && mGetHeadlineResponse.body.contact != null
                        && !TextUtils.isEmpty(mGetHeadlineResponse.body.contact.phone)) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call; nothing happens when the headline or its contact phone is missing.
                    Uri telUri = Uri.parse("tel:" + mGetHeadlineResponse.body.contact.phone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                    startActivity(intent);
                }
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View mbaseSimpleDialogLeftBtn, Dialog dialog) {

            }
        });
    }
    // </editor-fold>

    private void toGoodsDetailsActivity(int position){
        // A slot with a matching goods entry opens its details; a slot filled by a default image
        // has no entry and shows the contact dialog; without any headline response the tap is
        // ignored.
        if (mGetHeadlineResponse != null && mGetHeadlineResponse.body != null) {
            if (mGetHeadlineResponse.body.goods != null && mGetHeadlineResponse.body.goods.size() > position) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("GoodsId", mGetHeadlineResponse.body.goods.get(position).gid);
                startActivity(intent);
            } else {
                if (mGetHeadlineResponse.body.contact != null) {
                    showCallPhoneDialog(mGetHeadlineResponse.body.contact.msg);
                }
            }

        }
    }
    /**
     * 全城地图/省份的选择
     * @param backvalue
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void selectCityResult(SelectCityInfo backvalue){
        // Handles a manual city pick sent over EventBus; an empty selected name is ignored.
        String oldArea = backvalue.selectName;
        // Ids are taken straight from the event instead of from initAreaId, then isSelectCity is
        // set so later automatic location events leave this choice alone.
        if(!AppTools.isEmptyString(oldArea)) {
            provid = backvalue.provid;
            cityId = backvalue.cityid;
            areaid = backvalue.areaid;
            //定位地区切换
            isSelectCity = true;
            // The label is updated as well so that later initAreaId calls and the city list see
            // the picked area.
            tv_location.setText(oldArea);
            ConsumerApplication.getLatelyLocationInfoBean().mAreaName = oldArea;
            // Every section is reloaded for the new region.
            createData();
        }
    }

    /**
     * Receives a "city,area" string from location updates; e.g. "CityA,AreaB" gives cityName CityA
     * and areaName AreaB, and a string without a comma is ignored.
     */
    @Subscriber(tag = "tag_location_changes")
    public void changeLocationUpdateData(String flagName ){
        if(!TextUtils.isEmpty(flagName)){
            Logger.t("HomeHotSale").d("EventBus广播"+flagName);
            //北京市,通城区
            String[] cityAreaName=flagName.split(",");
            if(cityAreaName.length >= 2){
                String areaName = cityAreaName[1];
                String cityName = cityAreaName[0];
                Logger.t("HomeHotSale").d("cityName"+cityName+"areaName"+areaName);

                //区域发生改变
                    if (!AppTools.isEmptyString(areaName) && !nowLocationArea.equals(areaName) && !isSelectCity) {
                        // This branch runs only when the area is non-empty, differs from the last
                        // known area and no city was picked by hand.
                        tv_location.setText(areaName);

                        // The last entry with the same name is removed so the new one can go to
                        // the front without that duplicate.
                        int removePos = -1;
                        for (int i = 0; i < ConsumerApplication.selectCityList.size(); i++) {
                            if (ConsumerApplication.selectCityList.get(i).selectName.equals(areaName)) {
                                removePos = i;
                            }
                        }
                        if (removePos != -1) {
                            ConsumerApplication.selectCityList.remove(removePos);
                        }
                        // The new entry takes its ids from the latest location fix.
                        SelectCityInfo selectCityInfo = new SelectCityInfo();
                        selectCityInfo.selectName = areaName;
                        selectCityInfo.provid = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
                        selectCityInfo.cityid = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
                        selectCityInfo.areaid = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
                        // 最新选择的放在最前面
                        ConsumerApplication.selectCityList.add(0, selectCityInfo);
                        //找到新位置的区域ID重新赋值
                        initAreaId();
                        //重新初始化首页
                        ConsumerApplication.getLatelyLocationInfoBean().mAreaName = areaName;
                        // Stored so that a repeat event for the same area does not reload again.
                        nowLocationArea = areaName;
                        // initAreaId above has already re-derived the ids from the new label, so
                        // createData requests data for the new area.
                        createData();
                    }
            }
        }
    }

    /**
     * 获得购物车
     */
    private void getCartCountApi() {
        // The value returned by the request call is turned into a message by getErrorMsg and only
        // logged; the badge is updated inside the callback.
        Logger.d("getShopCartGoodsCount codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(ApiManager.getShopCartGoodsCount(AppTools.getLoginId(), new BaseMetaCallBack<GetShopCartCountResponse>() {
            @Override
            public void onSuccess(GetShopCartCountResponse response, int code) {
                // The reply can arrive after the fragment has left its activity, so it is dropped
                // when there is no body or no activity.
                if(response.body == null || getActivity() == null || isDetached()){
                    Logger.d("getShopCartGoodsCount onSuccess==========response.body=null");
                    return ;
                }
                // The badge shows getProductsCount after the server count is passed to
                // addProducts; zero or less hides it.
                ShoppingCartBean.addProducts(response.body.count);
                if (ShoppingCartBean.getProductsCount() > 0) {
                    tv_shoppingCartNumber.setVisibility(View.VISIBLE);
                    tv_shoppingCartNumber.setText(String.valueOf(ShoppingCartBean.getProductsCount()));
                }else{
                    tv_shoppingCartNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg, int callbackId) {
                // The application context is used for the toast so the message does not depend on
                // the activity.
                AppTools.showToast(mContext.getApplicationContext(), msg);
            }
        }, HomeHotSale2.this)), HomeHotSale2.this);
    }






    @Override
    public void onResume() {
        super.onResume();
        // The message badge is refreshed on every resume; the cart count is fetched only for
        // logged-in users who are not enterprise users.
        changeMsg(-1);
        if(!AppTools.isEmptyString(AppTools.getLoginId())&&!BaseActivity.isEnterPriseUser(getActivity())){
            getCartCountApi();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // An open contact dialog is closed when the fragment stops.
        if(mBaseSimpleDialog!=null&&mBaseSimpleDialog.isShowing()){
            mBaseSimpleDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreateView, so no events reach this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);///EventBus 注销
        super.onDestroy();
    }

    private void changeMsg(int count) {
        // Also used by the unread-count event below, which passes the count straight through.
        ChatUnReadNumManager.setMessageNum(tv_messageNumber, count);
    }
    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int nums){
        changeMsg(nums);
    }

    /**
     * A retry on the whole-content container reloads all four requests; a retry on the goods
     * container reloads only the goods.
     */
    @Override
    public void mbaseLayoutClick(View mbaseLayoutView, View v, IMBaseLayout mbaseLayout) {
        if(mbaseLayout==mBaseLayoutContainer){
            createData();

        }else if(mbaseLayout==mBaseLayoutContainerSecond){
            hotsale();
        }

    }

    /**
     * Puts the whole-content container into loading and fires four independent requests; each
     * callback switches that shared container, so whichever callback arrives last decides whether
     * content or the error view ends up shown.
     */
    private void createData(){
        mBaseLayoutContainer.showLoadingViewProgress();
        //获取大类的栏目信息
        hotCategory();
        //获取头部的栏目信息
        getHeadline();
        //根据大类别与小类别来获取热销商品
        hotsale();
        //获取门店商铺列表
        hotstore();
    }


    /**
     * 热销专区分类列表
     */
    private void hotCategory() {
        // Replaces the category list, then rebuilds the subcategory strip for the saved
        // selectPosition; the content view is shown on any success, even one with no body.
        ApiManager.hotCategory(new BaseMetaCallBack<HotCategoryResponse>() {
            @Override
            public void onSuccess(HotCategoryResponse response, int code) {
                    if(response.body!=null){
                        mHotsaleCategoryAdapter.clear();
                        mHotsaleCategoryAdapter.getAdapterList().addAll(response.body);
                        mHotsaleCategoryAdapter.notifyDataSetChanged();
                        // A fresh list may be shorter than before; initChildCategoryView then
                        // finds the saved position out of range and hides the strip.
                        initChildCategoryView(selectPosition);
                    }
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int code, String msg, int callbackId) {
                // A failed category load shows the network error over all content; the retry there
                // reloads everything.
                mBaseLayoutContainer.showInternetExceptionView();
            }
        });
    }

    /**
     * 初始化二级分类
     */
    private void initChildCategoryView(int childCategoryPosition) {
        //默认选中所有
        second_gcryid = "0";
        // Positions outside the list give null, e.g. a saved position of 3 with only 2 categories
        // hides the strip.
        HotCategoryResponse.HotCategoryResponseBody body = (childCategoryPosition >= 0 && childCategoryPosition < mHotsaleCategoryAdapter.getAdapterList().size())
                ? mHotsaleCategoryAdapter.getAdapterList().get(childCategoryPosition) : null;

        if (body != null) {
            // The old subcategories are cleared even when the new category has none, so the strip
            // never shows stale entries.
            mHotsaleChildCategoryAdapter.clear();
            if(body.subCategory!=null){
                mHotsaleChildCategoryAdapter.getAdapterList().addAll(body.subCategory);
            }

            mHotsaleChildCategoryAdapter.setSelectPosition(-1);
            mHotsaleChildCategoryAdapter.notifyDataSetChanged();
            // The "all" entry is shown only when the category has at least one subcategory.
            if (mHotsaleChildCategoryAdapter.getCount() < 1) {
                childCategoryAllLin.setVisibility(View.GONE);
            } else {
                childCategoryAllLin.setVisibility(View.VISIBLE);
            }
            // Without an icon URL the previous icon stays on the view.
            if (body.icon != null){
                ImageLoader.getInstance().displayImage(body.icon, childCategoryAllIcon, options);
            }

        } else {
            //没有二级栏目
            childCategoryAllLin.setVisibility(View.GONE);
        }
    }

    private List<ImageView> promotionGoodList = new ArrayList<ImageView>();
    /**
     * 顶部滚动栏目信息
     */
    private void getHeadline() {
        // The headline depends on region ids and the top-level category, so it is re-requested
        // after a category tap, a city change or a location change.
        ApiManager.getHeadline(provid, cityId, areaid, first_gcryid, new BaseMetaCallBack<GetHeadlineResponse>() {
            @Override
            public void onSuccess(GetHeadlineResponse response, int code) {
                mBaseLayoutContainer.showContentView();
                    // Stored before any checks so click handlers see this response, even one with
                    // no body.
                    mGetHeadlineResponse = response;
                    // With no body, the banner and the promotion block are hidden.
                    if (response.body == null) {
                        bannerImage.setVisibility(View.GONE);
                        hotSaleTagLin.setVisibility(View.GONE);
                        linTag1.setVisibility(View.GONE);
                    } else {
                        bannerImgList.clear();
                        // Banner images come from the promotions' promImg values; only when there
                        // are none are the default promotion images used, e.g. 0 promotions and 3
                        // defaults gives a 3-image banner whose taps open the contact dialog.
                        if (response.body.promotions != null&&response.body.promotions.size()>0) {
                            for(int i=0;i<response.body.promotions.size();i++){
                                bannerImgList.add(response.body.promotions.get(i).promImg);


                            }

                        } else{
                            if(response.body.defaultImgs!=null&&response.body.defaultImgs.promotions!=null&&response.body.defaultImgs.promotions.size()>0){
                                bannerImgList.addAll(response.body.defaultImgs.promotions);
                            }
                        }
                        // An empty image list hides the banner.
                        if(bannerImgList.size()>0){
                            bannerImage.setViewUrls(bannerImgList);
                            bannerImage.setVisibility(View.VISIBLE);
                        }else{
                            bannerImage.setVisibility(View.GONE);
                        }

                        //赋值热销专区的图片
                        if (response.body.goods != null&&response.body.goods.size()>0) {
                            // Up to five goods fill the five slots; slot 0 uses the
                            // hotsaleoptions1 placeholder and the others use hotsaleoptions2.
                            int promotionGoodSize = response.body.goods.size();
                            // With fewer than five goods, the remaining slots take default images
                            // at the same indexes, but only when the defaults hold at least five
                            // entries; e.g. 2 goods fill slots 0 and 1 and defaults 2 to 4 fill
                            // the rest.
                            if (promotionGoodSize < 5) {
                                for (int index = 0; index < promotionGoodSize; index++) {
                                    if(index == 0){
                                        //第一张大的图标
                                        ImageLoader.getInstance().displayImage(response.body.goods.get(index).goodsThumb, promotionGoodList.get(index),hotsaleoptions1);
                                    }else{
                                        ImageLoader.getInstance().displayImage(response.body.goods.get(index).goodsThumb, promotionGoodList.get(index),hotsaleoptions2);
                                    }

                                }
                                //占位符
                                if (response.body.defaultImgs != null&&response.body.defaultImgs.goods != null&&response.body.defaultImgs.goods.size()>4) {
                                    for (int index = promotionGoodSize; index < 5; index++) {
                                        ImageLoader.getInstance().displayImage(response.body.defaultImgs.goods.get(index), promotionGoodList.get(index));
                                    }
                                }
                            } else {
                                // With five or more goods, only the first five are shown.
                                for (int index = 0; index < 5; index++) {//最大显示5张图标
                                    if(index == 0){
                                        //第一张大的图标
                                        ImageLoader.getInstance().displayImage(response.body.goods.get(index).goodsThumb, promotionGoodList.get(index),hotsaleoptions1);
                                    }else{
                                        ImageLoader.getInstance().displayImage(response.body.goods.get(index).goodsThumb, promotionGoodList.get(index),hotsaleoptions2);
                                    }
                                }
                            }
                            // The block is shown whenever at least one goods entry exists.
                            hotSaleTagLin.setVisibility(View.VISIBLE);
                            linTag1.setVisibility(View.VISIBLE);
                        } else if(!AppTools.isLogin()){
                            //未登录状态不显示热销专区
                            hotSaleTagLin.setVisibility(View.GONE);
                            // With no goods and a logged-in user, the block keeps whatever
                            // visibility it had before.
                            linTag1.setVisibility(View.GONE);
                        }
                    }
            }

            @Override
            public void onError(int code, String msg, int callbackId) {
                // A failed headline shows the error over all content, hides the banner and
                // promotion block, and clears the stored response.
                mBaseLayoutContainer.showInternetExceptionView();
                bannerImage.setVisibility(View.GONE);
                hotSaleTagLin.setVisibility(View.GONE);
                linTag1.setVisibility(View.GONE);
                mGetHeadlineResponse = null;
            }
        });
    }


    /**
     * Loads the goods grid for the current top-level and subcategory ids, page 1, through a
     * separate ApiManager that uses an OkHttp result callback.
     */
    private void hotsale() {
        // Only the goods container shows loading; its retry calls this method again.
        mBaseLayoutContainerSecond.showLoadingViewProgress();
        com.elsabex.ApiManager.getHotSaleGoods(first_gcryid,second_gcryid,1,new OkHttpClientManager.ResultCallback<HomeHotSaleGoodsBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure hides the goods header and puts both containers into the error state.
                linTag2.setVisibility(View.GONE);
                mBaseLayoutContainer.showInternetExceptionView();
                mBaseLayoutContainerSecond.showInternetExceptionView();
            }

            @Override
            public void onResponse(HomeHotSaleGoodsBean response) {
                // Any response, even an empty one, switches both containers to content.
                mBaseLayoutContainer.showContentView();
                mBaseLayoutContainerSecond.showContentView();
                // The goods header is shown only when the refreshed grid has at least one item.
                if (response != null && response.getGoods() != null) {
                    mHomeHotsaleGoodAdapter.getAdapterList().clear();
                    mHomeHotsaleGoodAdapter.getAdapterList().addAll(response.getGoods());
                    mHomeHotsaleGoodAdapter.notifyDataSetChanged();
                    if (mHomeHotsaleGoodAdapter.getCount() > 0) {
                        linTag2.setVisibility(View.VISIBLE);
                    } else {
                        linTag2.setVisibility(View.GONE);
                    }
                } else {//隐藏掉
                    linTag2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 热销专区门店管理Api
     */
    private void hotstore() {
        // The login id is read when the request is made, so the store list follows the current
        // login state; page 1 only.
        String userId = AppTools.getLoginId();
        // The argument order here is area, city, then province.
        ApiManager.hotstore(areaid, cityId, provid, userId, 1, new BaseMetaCallBack<HotStoreResponse>() {
            @Override
            public void onSuccess(HotStoreResponse response, int code) {

                // The shared container is switched to content before the body is checked, so an
                // empty store reply still shows content.
                mBaseLayoutContainer.showContentView();
                if (response != null && response.body != null) {
                    mHomeHotsaleStoreAdapter.getAdapterList().clear();
                    mHomeHotsaleStoreAdapter.getAdapterList().addAll(response.body);
                    mHomeHotsaleStoreAdapter.notifyDataSetChanged();
                    if (mHomeHotsaleStoreAdapter.getCount() > 0) {
                        // Enterprise users keep the store title hidden even when stores exist.
                        if (BaseActivity.isEnterPriseUser(getActivity())) {
                            linTag3.setVisibility(View.GONE);
                        } else {
                            linTag3.setVisibility(View.VISIBLE);
                        }
                    } else {//隐藏掉
                        linTag3.setVisibility(View.GONE);
                    }
                }else{
                    // No body clears the old stores so stale entries are not shown for a new
                    // region.
                    linTag3.setVisibility(View.GONE);
                    mHomeHotsaleStoreAdapter.getAdapterList().clear();
                    mHomeHotsaleStoreAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg, int callbackId) {
                // A failure also clears the stores and shows the network error over all content.
                linTag3.setVisibility(View.GONE);
                mHomeHotsaleStoreAdapter.getAdapterList().clear();
                mHomeHotsaleStoreAdapter.notifyDataSetChanged();
                mBaseLayoutContainer.showInternetExceptionView();
            }
        });
    }

    /**
     * Opens the details of the tapped goods item; the grid has no headers, so the position indexes
     * the goods adapter directly.
     */
    private class GridViewItemOnClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            HomePageGoodsBean homePageGoodsBean = mHomeHotsaleGoodAdapter.getAdapterList().get(position);
            //进入详情页面
            Intent moduleSelling = new Intent(mContext, GoodsDetailsActivity.class);
            // The goods id goes under the same "GoodsId" key that the promotion images use.
            moduleSelling.putExtra("GoodsId", homePageGoodsBean.getGid());
            startActivity(moduleSelling);

        }
    }
}
