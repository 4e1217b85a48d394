/*
 * Shows the signed-in user's shopping cart as one scrolling page. Store groups with their items
 * sit in an expandable list, invalid items follow below, and a paged two-column grid of
 * recommended goods comes after; the cart parts live in the header of the recommendation
 * RecyclerView. initData and onHeaderRefresh load the cart, where parseResult rebuilds list and
 * invalidList and then requests red-packet info per store, and they also load the first
 * recommendation page. onFooterRefresh pages further while hasMore holds. Selection changes and
 * quantity edits call getMoney, which resets the totals and sends one promotion request per
 * selected item; setMoney adds each reply into moneyAll and acount, and moneyPass drops replies
 * from older passes.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.SpaceItemDecoration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.BaseRecyclerAdapter;
import com.normelin.royal.adapter.Mine_adapter_ShoppingCartAdapter;
import com.normelin.royal.adapter.RecommendGoodsForYouAdapter;
import com.normelin.royal.adapter.ShoppingCarInvalidGoodsAdapter;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.shares.beans.ShareLoginSuccess;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollExpandbleListView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.api.order.ShopCartApi;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.bean.shopcart.GetCartListResponse;
import com.alrevex.bean.shopcart.GoodBuyNumBean;
import com.alrevex.bean.shopcart.RecommendGoodsForYouBean;
import com.alrevex.bean.shopcart.ShopChatChild;
import com.alrevex.bean.shopcart.ShopChatGroup;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.ToastUtil;
import com.alrevex.views.dialogs.EditBuyNumberDialog;
import com.alrevex.widget.badgeview.QBadgeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 购物车
 */

public class ShopCartActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListViewInScrollView lv_invalid_goods;//失效商品列表
    private LinearLayout layout_showHaveGoods;
    private LinearLayout layout_total;//合计结算
    /**
     * Built over the same list instance this activity fills, so parseResult's clear/addAll
     * followed by notifyDataSetChanged is enough to redraw it.
     */
    private Mine_adapter_ShoppingCartAdapter adapter;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Store groups shown in the cart; after parseResult every group here has a non-null, non-empty
     * children list, which getMoney and the select-all loop rely on.
     */
    private List<ShopChatGroup> list;
    /**
     * Switches the content area between loading, network-error and content views; a click on a
     * non-content view reruns initData.
     */
    private MBaseLayoutContainer layoutContainer;
    private EditBuyNumberDialog editBuyNumberDialog;
    private List<ShopChatChild> invalidList;// 失效商品列表
    private ShoppingCarInvalidGoodsAdapter invalidGoodsAdapter;
    private LoadingDialog loading;
    private TextView tv_clear_invalid_goods;
    private LinearLayout layout_showNoGoods;//没有商品
    private TextView tv_shopping;//去购物
    private RelativeLayout mContentLayout;//内容区域
    private LinearLayout mBottomLayout;//底部合计支付和结算整合布局
    /**
     * Select-all checkbox; its checked state is applied to every group and child in onClick.
     */
    public CheckBox mQuangxuan;
    private TextView mTvEdit;
    private ImageView mIvBack;
    private ImageView mIvMessage;
    private TextView mMoney;
    private TextView tv_settlement;
    private LinearLayout layoutGoToLogin;
    private QBadgeView smsIvBadge;
    /**
     * One-based page of recommended goods; set to 1 on initData and header refresh, increased by
     * footer refresh, and stepped back on a failed request.
     */
    public int page = 1;
    // 标记是否是全选状态
    public boolean whetherSelectAll = false;
    /**
     * Always two decimals and at least one integer digit, e.g. 5.5 becomes "5.50" and 0 becomes
     * "0.00".
     */
    private DecimalFormat df = new DecimalFormat("##########0.00");
    /**
     * Read from the launching intent and forwarded unchanged to the order confirmation screen.
     */
    private String storeid;
    private String goodsid;
    private Dialog myDialog;
    /**
     * True in delete mode: the settlement button deletes instead of checking out, the total is
     * hidden and group clicks do not open the store.
     */
    public boolean isEdit = false;
    /**
     * Set when deleteCartApi is given an empty id string; its success branch then empties the
     * screen locally instead of reloading.
     */
    private boolean isClearCart = false;
    private ScrollExpandbleListView mShoppingCart;
    private RecyclerView mRecommendView;
    private RecommendGoodsForYouAdapter recommendGoodsForYouAdapter;
    private boolean isRefresh = false;
    private double moneyAll = 0D; //总金额
    private int moneyPass; // bumped by each getMoney pass, so older responses are ignored
    private ImageView mIvUpArrow;
    private LinearLayout layoutRecommend;
    /**
     * Whether the footer refresh may request another recommendation page; see the size checks in
     * getRecommendData.
     */
    private boolean hasMore;
    private boolean ownEdit; // set by this screen's quantity edit, so refreshData skips its own post

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);

        // initViews must come first, because initData uses layoutContainer, mMoney, mQuangxuan,
        // smsIvBadge and the header views it creates.
        initViews();

        initData();
    }

    private void initViews() {
        // Extras are null when the caller did not supply them; only storeid is used later, in the
        // checkout intent.
        goodsid = getIntent().getStringExtra("goodsid");
        storeid = getIntent().getStringExtra("storeid");

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mTvEdit.setText("编辑");
        mIvMessage = (ImageView) findViewById(R.id.iv_message);
        mIvBack.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);

        mRecommendView = (RecyclerView) findViewById(R.id.recommend_for_you_goods);
        // The cast to LinearLayoutManager in onScrolled below works because GridLayoutManager
        // extends it.
        mRecommendView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecommendView.addItemDecoration(new SpaceItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dp_6), true));
        mRecommendView.setHasFixedSize(true);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        layout_total= (LinearLayout) findViewById(R.id.layout_total);
        mBottomLayout= (LinearLayout) findViewById(R.id.bottom_layout);
        mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        mIvUpArrow = (ImageView) findViewById(R.id.iv_shop_cart_up_arrow);
        mQuangxuan = (CheckBox) findViewById(R.id.cb_qx);
        mMoney = (TextView) findViewById(R.id.tv_mony);
        tv_settlement = (TextView) findViewById(R.id.tv_settlement);
        layoutContainer = new MBaseLayoutContainer(mContentLayout);
        // With full-click enabled, a tap on the loading or error view reaches the listener below
        // and reloads everything.
        layoutContainer.setFullOnClick(true);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View contentView, View layoutView, IMBaseLayout layout) {
                initData();
            }
        });

        // The header holds the login prompt, cart list, invalid list and recommendation title; it
        // is inflated without a parent and attached through setHeaderView.
        View headLayout = LayoutInflater.from(this).inflate(R.layout.shop_cart_head_layout,
                null);
        recommendGoodsForYouAdapter = new RecommendGoodsForYouAdapter(this, true, RecommendGoodsForYouAdapter.isFromGoods);
        mRecommendView.setAdapter(recommendGoodsForYouAdapter);
        // Setting the cart as the header makes the cart and the recommendations scroll together
        // inside the pull-to-refresh view.
        recommendGoodsForYouAdapter.setHeaderView(headLayout);
        layoutGoToLogin = (LinearLayout) headLayout.findViewById(R.id.ll_go_to_login);
        layoutRecommend = (LinearLayout) headLayout.findViewById(R.id.ll_top_recommend);
        mShoppingCart = (ScrollExpandbleListView) headLayout.findViewById(R.id.lv_shopchat);
        layout_showHaveGoods = (LinearLayout) headLayout.findViewById(R.id.layout_showHaveGoods);
        layout_showNoGoods = (LinearLayout) headLayout.findViewById(R.id.layout_showNoGoods);
        tv_shopping = (TextView) headLayout.findViewById(R.id.tv_shopping);
        lv_invalid_goods = (ListViewInScrollView) headLayout.findViewById(R.id.lv_invalid_goods);
        tv_clear_invalid_goods = (TextView) headLayout.findViewById(R.id.tv_clear_invalid_goods);
        layoutGoToLogin.setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setEnablePullTorefresh(true);

        // Universal Image Loader pauses loading while the list scrolls and while it flings, then
        // resumes when it stops.
        mShoppingCart.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,
                true));
        mShoppingCart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true below consumes the click, so the group is never collapsed;
                // outside edit mode it opens the store page and logs the store user id and name.
                if(!isEdit){
                    ActivityJumpManager.toNewStoreInfoActivity(ShopCartActivity.this,list.get(groupPosition).getS_userid(),list.get(groupPosition).getStoreid());
                    Map<String,String> map = new HashMap<>();
                    map.put("店铺用户id",list.get(groupPosition).getS_userid());
                    map.put("店铺名称",list.get(groupPosition).getStoreName());
                    TalkingDataManager.onEvent("K0004","",map);
                }
                return true;
            }
        });
        tv_settlement.setOnClickListener(this);
        // Created before the adapter so both hold the same list object.
        list = new ArrayList<>();
        adapter = new Mine_adapter_ShoppingCartAdapter(this,
                list);
        mShoppingCart.setAdapter(adapter);

        mRecommendView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions count the header as 0, so the back-to-top arrow appears once an item
                // past position 10 is visible, e.g. position 11.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                mIvUpArrow.setVisibility(lastVisibleItemPosition > 10 ? View.VISIBLE : View.GONE);
            }
        });

        mQuangxuan.setOnClickListener(this);
        mIvUpArrow.setOnClickListener(this);
        tv_shopping.setOnClickListener(this);
        tv_clear_invalid_goods.setOnClickListener(this);

        // Shared with invalidGoodsAdapter the same way list is shared with adapter.
        invalidList = new ArrayList<>();
        invalidGoodsAdapter = new ShoppingCarInvalidGoodsAdapter(this,
                invalidList);
        lv_invalid_goods.setAdapter(invalidGoodsAdapter);
        lv_invalid_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ShopCartActivity.this, GoodsDetailsActivity.class);
                // Clicked invalid items still open their detail page by goods id, and the view is
                // logged.
                intent.putExtra("GoodsId", invalidList.get(position).getGid());
                startActivity(intent);
                Map<String,String> map = new HashMap<>();
                map.put("商品id",invalidList.get(position).getGid());
                map.put("商品名称", invalidList.get(position).getGname());
                TalkingDataManager.onEvent("K0005","",map);
            }
        });
        recommendGoodsForYouAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RecommendGoodsForYouBean.Body>() {
            @Override
            public void onItemClick(int position, RecommendGoodsForYouBean.Body body) {
                //猜你喜欢商品
                ActivityJumpManager.toGoodDetail(ShopCartActivity.this,body.goodsid);
                Map<String, String> map = new HashMap<>();
                map.put("商品id", body.goodsid);
                map.put("商品名称", body.goodsName);
                TalkingDataManager.onEvent("K0005", "", map);
            }
        });
        // Shown from onBefore of the edit and delete requests and dismissed in their onAfter.
        loading = new LoadingDialog(this, "加载中...");

        // The starting badge number is replaced as soon as initData calls changeMsg, and later by
        // unread-count events.
        smsIvBadge = new QBadgeView(this).bindTarget(mIvMessage)
                .setBadgeNumber(2)
                .setGravityOffset(0, 0, true)
                .setBadgePadding(3, true)
                .setBadgeBackgroundColor(Color.parseColor("#fe5775"))
                .setBadgeTextColor(Color.parseColor("#ffffff"));
    }


    /**
     * Resets the selection and the shown total, then loads the cart only for a signed-in user.
     * Otherwise it shows the empty cart with a login prompt and hides the bottom bar and edit
     * button. Recommendations are requested either way, and their callbacks switch the container
     * from loading back to content.
     */
    private void initData() {
        layoutContainer.showLoadingViewProgress();
        // page must be 1 so getRecommendData replaces the grid data instead of appending to it.
        page = 1;
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        // Passes -1 to the unread-count manager on every reload.
        changeMsg(-1);
        // 标记是否是全选状态
        whetherSelectAll = false;
        if (AppTools.isLogin()) {
            getCartListApi();
            layoutGoToLogin.setVisibility(View.GONE);
        } else {
            // Signed out, the badge is cleared before the logged-out layout is shown.
            smsIvBadge.setBadgeNumber(0);
            layout_showNoGoods.setVisibility(View.VISIBLE);
            layoutGoToLogin.setVisibility(View.VISIBLE);
            layout_showHaveGoods.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);
        }
        getRecommendData();
    }


    /**
     * Reloads the cart when another screen changes it. When ownEdit is set by this screen's
     * quantity edit, the flag is consumed once and the reload is skipped, so the current picks and
     * totals remain. The int payload is not used.
     */
    @Subscriber(tag = "refresh_shop_cart_add_goods")
    public void refreshData(int i) {
        if (ownEdit) ownEdit = false; else initData();
    }

    /**
     * A login completed through sharing reloads the cart for the new user.
     */
    @Subscriber(tag = "tag_share_login_success")
    public void onMessage(ShareLoginSuccess shareLoginSuccess) {
        initData();
    }

    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int msgNum) {
        changeMsg(msgNum);
    }

    private void changeMsg(int msgNum) {
        ChatUnReadNumManager.setMessageNum(smsIvBadge, msgNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Location values come from the latest stored location; latitude and longitude are turned into
     * strings by concatenation.
     */
    private void getRecommendData() {
        ShopCartApi.getRecommenderSku(page, ConsumerApplication.getLatelyLocationInfoBean().mCityId, ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "",
                ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "", new BaseMetaCallBack<RecommendGoodsForYouBean>() {
                    @Override
                    public void onSuccess(RecommendGoodsForYouBean response, int requestId) {
                        if (response.isSuccess()) {
                            layoutContainer.showContentView();
                            // Page 1 replaces the grid data. The recommendation title is made
                            // visible only when the first page has items, and nothing here hides
                            // it again.
                            if(page==1){
                                recommendGoodsForYouAdapter.mDatas.clear();
                                if(response.body.size()>0){
                                    // A first page of exactly 20 items is read as a full page,
                                    // meaning more may follow. hasMore is set true only here, only
                                    // on page 1; any shorter page clears it below.
                                    if(response.body.size()==20){
                                        hasMore=true;
                                    }
                                    layoutRecommend.setVisibility(View.VISIBLE);
                                }
                            }
                            // Trace: page 1 with 20 items sets hasMore true, and a later page of 7
                            // clears it, so the next footer pull only shows the no-more toast. A
                            // first page of 12 never sets it. A later page of exactly 20 leaves
                            // hasMore as it was.
                            if(response.body.size()<20){
                                hasMore=false;
                            }

                            recommendGoodsForYouAdapter.addDatas(response.body);
                        }
                    }

                    @Override
                    public void onError(int errorMetaCode, String meatMsg, int errorTipType) {
                        // Undoes the increment made by onFooterRefresh, so the same page is
                        // requested again on the next pull; page 1 stays 1.
                        if(page>1){
                            page--;
                        }
                        // Also ends the loading state shown by initData when the request fails.
                        layoutContainer.showContentView();
                    }

                    @Override
                    public void onAfter(int requestId) {
                        // Completes both spinners, because this request serves both header and
                        // footer refreshes.
                        super.onAfter(requestId);
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The branches read the old isEdit, which is flipped only afterwards. Entering edit mode
        // relabels the buttons and makes the total INVISIBLE, so the layout keeps its space. The
        // count shown on the settlement button is dropped until the next getMoney.
        if (v.getId() == R.id.tv_edit) {
            if (isEdit == false) {
                mTvEdit.setText("完成");
                tv_settlement.setText("删除");
                layout_total.setVisibility(View.INVISIBLE);

            } else {
                mTvEdit.setText("编辑");
                tv_settlement.setText("去结算");
                layout_total.setVisibility(View.VISIBLE);
            }

            isEdit = !isEdit;

        } else if (v.getId() == R.id.tv_clear_invalid_goods) {
            // Joins all invalid cart ids and drops the trailing comma, e.g. ids 11 and 12 give
            // "11,12," then "11,12". The size check keeps deleteCharAt off an empty builder.
            StringBuilder sb = new StringBuilder();
            if (invalidList.size() > 0) {
                for (int i = 0; i < invalidList.size(); i++) {
                    sb.append(invalidList.get(i).getCarid()).append(",");
                }
                deleteCartApi(sb.deleteCharAt(sb.length() - 1).toString());
            }
        } else if (v.getId() == R.id.iv_back) {//返回到聊天
            // Leaving the cart finishes this screen, starts the chat service and opens the chat
            // main screen.
            finish();
            IntentUtil.startChatService(this);
            TalkingDataManager.onEvent("#0004", "1101");
            ActivityJumpManager.toMine_fragment_chat_main(this);
        } else if (v.getId() == R.id.tv_shopping) {//去购物
            // Posts true on the back-to-hot-sale tag, then opens the main tab screen and closes
            // this one.
            EventBus.getDefault().post(true, "tag_shortcut_back_to_hotsale");
            ActivityJumpManager.toMainTabActivity(this);
            finish();
        } else if (v.getId() == R.id.iv_shop_cart_up_arrow) {//回到顶部
            if (mRecommendView != null) {
                // Stopping the current scroll first keeps an ongoing fling from carrying on after
                // the jump.
                mRecommendView.stopScroll();
                // 跳到头部，此时即不在滚动状态
                mRecommendView.getLayoutManager().scrollToPosition(0);
            }

        } else if (v.getId() == R.id.cb_qx) { // 全部全选
            // The click has already toggled the checkbox, so its new state is copied to every
            // group and child: 1 is selected, 0 is not. With an empty list nothing changes,
            // whetherSelectAll included. getMoney then recomputes the totals and the adapter
            // redraws the boxes.
            for (int i = 0; i < list.size(); i++) {

                if (mQuangxuan.isChecked()) {

                    list.get(i).setSelectState(1);

                    int len = list.get(i).getChildren().size();

                    for (int j = 0; j < len; j++) {
                        list.get(i).getChildren().get(j)
                                .setChildSelectState(1);
                    }

                    whetherSelectAll = true;

                } else {

                    list.get(i).setSelectState(0);

                    int len = list.get(i).getChildren().size();

                    for (int j = 0; j < len; j++) {
                        list.get(i).getChildren().get(j)
                                .setChildSelectState(0);
                    }

                    whetherSelectAll = false;
                }
            }

            getMoney();

            adapter.notifyDataSetChanged();


        } else if (v.getId() == R.id.ll_go_to_login) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
        } else if (v.getId() == R.id.tv_settlement) {//去结算
            // Collects the cart id and goods id of each child whose select state is 1, across all
            // groups, skipping groups with no children. Nothing happens at all when the cart list
            // is empty.
            final StringBuilder sb = new StringBuilder();//多个carid

            StringBuilder goodsid = new StringBuilder();//多个goodsid

            StringBuilder storeId=new StringBuilder();//多个storeId
            if (list.size() > 0) {
                int len = list.size();

                for (int i = 0; i < len; i++) {
                    if(list.get(i).getChildren()==null)
                        continue;
                    int cLen = list.get(i).getChildren().size();
                    if(cLen==0)
                        continue;

                    List<ShopChatChild> childList = list.get(i).getChildren();
                    for(ShopChatChild child:childList){
                        if(child.getChildSelectState() != 1){
                            continue;
                        }
                        sb.append(child.getCarid()).append(",");
                        storeId.append(child.getStoreid());
                        goodsid.append(child.getGid()).append(",");
                    }

                }
                // Each id is followed by a comma, so a length above 1 means at least one item was
                // picked, e.g. "5," has length 2.
                if (sb.length() > 1) {
                    if (isEdit) {  //删除商品
                        // In edit mode the delete runs only after the confirmation dialog; the ids
                        // lose their trailing comma, e.g. "3,8," becomes "3,8".
                        showCleanCartDailog("确定要删除所选商品？",
                                sb.deleteCharAt(sb.length() - 1).toString());

                        //所选商品整个的商品名称id
                        Map<String,String> map = new HashMap<>();
                        map.put("商品id",  goodsid.deleteCharAt(goodsid.length() - 1).toString());
                        TalkingDataManager.onEvent("K0002","",map);

                    } else {// 跳转确认订单,收集字段
                        // Checkout needs a network connection; otherwise only a toast is shown.
                        if (AppTools.checkNetworkEnable(this)) {
                            sb.deleteCharAt(sb.length() - 1);
                            Intent intent = new Intent(ShopCartActivity.this, ShopCardConfirmationActivity.class);
                            intent.putExtra("carid", sb.toString());
                            intent.putExtra("goodsid", goodsid.toString());
                            intent.putExtra("storeid", storeid);
                            // acount is the unit count summed by the latest getMoney pass.
                            intent.putExtra("acount",acount);
                            startActivity(intent);
                            Map<String,String> map = new HashMap<>();
                            map.put("商品id",goodsid.deleteCharAt(goodsid.length() - 1).toString() );
                            TalkingDataManager.onEvent("K0006","",map);
                        } else {
                            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
                        }
                    }
                } else {
                    AppTools.showToast(getApplicationContext(), "请选择商品");
                }
            }
        }
    }

    /**
     * Starts a new total pass. It zeroes acount and moneyAll and bumps moneyPass so replies still
     * pending from earlier passes are dropped. It then sends one promotionGoodBuyNum request per
     * selected child, using the group's store id. The amounts arrive asynchronously through
     * setMoney; the labels set at the end of this method run while acount is still 0, so they show
     * the plain labels and "0.00" until replies come in.
     */
    public void getMoney() {
        acount = 0;
        moneyAll = 0d;
        moneyPass++;
        int len = list.size();
        //遍历数组，得到已选中的一级目录
        for (int i = 0; i < len; i++) {
            //获取已选中一级目录对应的二级目录并遍历
            List<ShopChatChild> shopChatChildList = list.get(i)
                    .getChildren();
            // Safe to call size here because parseResult keeps only groups with non-null,
            // non-empty children.
            int sLen = shopChatChildList.size();
            for (int j = 0; j < sLen; j++) {
                final ShopChatChild shopChatChild = shopChatChildList.get(j);
                if (shopChatChild.getChildSelectState() == 1) {
                    final String storeId= list.get(i).getStoreid();
                    Log.d("shopChatChild===:","getMoney: "+shopChatChild.toString());
                    promotionGoodBuyNum(shopChatChild,storeId);
                }
            }

        }
        // In edit mode the money label is left as it was; only the button text changes.
        if (isEdit) {
            tv_settlement.setText((acount == 0) ? "删除" : "删除("
                    + String.valueOf(acount) + ")");
        } else {
            tv_settlement.setText((acount == 0) ? "去结算" : "去结算("
                    + String.valueOf(acount) + ")");
            mMoney.setText(this.df.format(moneyAll));
        }
    }

    /**
     * 提交服务器获取购物车中商品是否属于特价商品
     * @param shopChatChild
     */
    private void promotionGoodBuyNum(final ShopChatChild shopChatChild,String storeId) {
        // Captures the pass number so the callbacks can tell whether a newer getMoney has started
        // since.
        final int pass = moneyPass;
        HashMap<String, String> map_paprms = new HashMap<>();
        map_paprms.put("userid", AppTools.getLoginId());
        map_paprms.put("storeid",storeId);
        map_paprms.put("goodsid", shopChatChild.getGid());
        map_paprms.put("num", String.valueOf( shopChatChild.getNumber()));
        // The spec value id is sent empty and the version code is sent as a string; the map then
        // goes through Util.generateKey before it is posted.
        map_paprms.put("com_specivalue_id", "");
        map_paprms.put("ver", "" + Constants_Register.VersionCode);
        map_paprms.put("dvt", "2");
        Util.generateKey(map_paprms);
        OkHttpClientManager.postAsyn(ConstantsShopping.promotionGoodBuyNum, new OkHttpClientManager.ResultCallback<GoodBuyNumBean>() {
           @Override
            public void onResponse(GoodBuyNumBean response) {
               // A null reply or one from an older pass is ignored. The reply body is used for
               // meta codes 200 and 201; any other code falls back to a new BodyBean.
               if(response!=null && pass==moneyPass){
                   GoodBuyNumBean.BodyBean body = new GoodBuyNumBean.BodyBean();
                   if(response.getMeta().getCode()==200){
                       body = response.getBody();
                   }

                   if(response.getMeta().getCode()==201){
                       body = response.getBody();
                   }
                   setMoney(shopChatChild,body);
               }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request still adds the item through a new BodyBean, so its quantity
                // still reaches acount.
                if (pass == moneyPass) {
                    setMoney(shopChatChild, new GoodBuyNumBean.BodyBean());
                }
            }
        }, map_paprms);
    }

    /**
     * Total units selected, not number of lines: two lines of 3 and 2 give 5. It is rebuilt by
     * each getMoney pass.
     */
    public int acount=0;
    /**
     * Adds one reply's share to the running totals. The promotional units are priced at the promo
     * price, and any remaining units at the normal unit price. Example: quantity 5, PromNum 2,
     * promo price 8.0, unit price 10.0 gives 16 + 30 = 46, shown as "46.00", and acount grows by
     * 5. With PromNum 0 the whole quantity is priced normally.
     */
    private void setMoney(ShopChatChild shopChatChild,GoodBuyNumBean.BodyBean bodyBean) {
        int number = shopChatChild.getNumber(); //商品数量
        int PromNum = bodyBean.getPromNumber(); //特价数量
        double NormalPrice = shopChatChild.getUnit_price();  //商品单价
        double PromPrice = bodyBean.getPromPrice() ; //商品特价

       moneyAll = moneyAll + (PromPrice * PromNum);  //计算特价的购买金额


        if((number - PromNum )>0){
            moneyAll = moneyAll + (NormalPrice * (number - PromNum));
        }

        acount= acount+ number;

        // Updated after every reply, so the shown total grows as the replies arrive.
        if (isEdit) {
            tv_settlement.setText((acount == 0) ? "删除" : "删除("
                    + String.valueOf(acount) + ")");
        } else {
            tv_settlement.setText((acount == 0) ? "去结算" : "去结算("
                    + String.valueOf(acount) + ")");
            mMoney.setText(this.df.format(moneyAll));
        }

    }
    /**
     * 获取购物车商品列表
     */
    public void getCartListApi() {
        // Uses the release-function user id. The isFinishing checks stop the callbacks from
        // touching views after the activity starts finishing. The returned request id is only
        // logged through ParamVerifyCodeContainer.
        int requestId = ApiManager.getCartList(AppTools.getReleaseFunctionUserId(), new BaseMetaCallBack<GetCartListResponse>() {

            @Override
            public void onBefore(Request request, int requestId) {
                super.onBefore(request, requestId);
            }

            @Override
            public void onSuccess(GetCartListResponse response, int requestId) {
                if (isFinishing()) return;
                // parseResult rebuilds the lists and also switches the container to the content
                // view.
                parseResult(response);
            }

            @Override
            public void onError(int errorMetaCode, String meatMsg, int errorTipType) {
                if (isFinishing()) return;
                AppTools.showToast(ShopCartActivity.this, meatMsg);
                // The error view's click listener reruns initData.
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onAfter(int requestId) {
                if (isFinishing()) return;
                super.onAfter(requestId);
                // Completes both spinners whichever refresh started the request.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
        Logger.d("getCartList codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(requestId));
    }

    /**
     * Store id mapped to that store's red-packet activities; parseResult clears it before each
     * reload, and replies only add to it.
     */
    Map<String, List<RedPacketActivityInfoBean>> mRedPacketMap = new HashMapNotNull<>();
    /**
     * 请求购物车红包
     */
    private void requestShoppingCartRedPacketInfo(List<String> storeIds) {
        // Joins the ids with commas and no trailing separator, e.g. ["a","b"] gives "a,b".
        StringBuilder storeIdBuilder = new StringBuilder();
        for (int i = 0; i < storeIds.size(); i++) {
            storeIdBuilder.append(storeIds.get(i) + ((i < storeIds.size() - 1) ? "," : ""));
        }
        String cityId = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
        String storeIdStr = storeIdBuilder.toString().trim();
        int requestId = ConsumerRedPacketApi.getStoreRedPacketActivityInfo(cityId, storeIdStr,new BaseMetaCallBack<StoreRedPacketInfoResponse>() {
            @Override
            public void onSuccess(StoreRedPacketInfoResponse response, int requestId) {
                if (response.body != null) {
                    for (int i = 0; i < response.body.size(); i++) {
                        StoreRedPacketInfoResponse.StoreRedPacketInfoBody packetInfoBody = response.body.get(i);
                        // Entries without a store id are skipped; the whole map is then passed to
                        // the cart adapter.
                        if(!StringUtil.isEmpty(packetInfoBody.getStoreId())){
                            mRedPacketMap.put(packetInfoBody.getStoreId(), packetInfoBody.getTypeModes());
                        }
                    }
                    adapter.setRedPacketInfos(mRedPacketMap, false);
                }
            }

            @Override
            public void onError(int errorMetaCode, String meatMsg, int errorTipType) {
                Logger.d(meatMsg);
            }
        });
        // Only a failed parameter check is logged; a passing check logs nothing.
        if (requestId != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(requestId));
        }
    }


    /**
     * 解析购物车列表
     *
     * @param response
     */
    private void parseResult(GetCartListResponse response) {
        // Both lists and the red-packet map are emptied first, so each reply fully replaces the
        // previous cart.
        this.list.clear();
        this.invalidList.clear();
        mRedPacketMap.clear();
        List<ShopChatGroup> noEmptyChildList = new ArrayList<>();

        List<String> ids = new ArrayList();
        List<String> storeid1 = new ArrayList();
        List<String> storeIds = new ArrayList();
        if(response.body!=null) {
            if(response.body.goodsList!=null) {

                for (int i = 0; i < response.body.goodsList.size(); i++) {
                    // Groups with null or empty children are dropped here; every later loop relies
                    // on this.
                    if (response.body.goodsList.get(i).getChildren() == null || response.body.goodsList.get(i).getChildren().size() <= 0) {
                        continue;
                    }
                    noEmptyChildList.add(response.body.goodsList.get(i));
                }

                // ids and storeid1 are gathered only for the debug logs below.
                for (int i = 0; i < noEmptyChildList.size(); i++) {
                    List<ShopChatChild> children = noEmptyChildList.get(i).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        //遍例获取id数组
                        ids.add(children.get(j).getGid());
                    }
                }

                for (int i = 0; i < noEmptyChildList.size(); i++) {
                    List<ShopChatChild> children = noEmptyChildList.get(i).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        //遍例获取店铺id数组
                        storeid1.add(children.get(j).getStoreid());
                    }
                }

                Log.d("storeid", "parseResult: " + storeid1.toString());
                Log.d("idsids", "parseResult: " + ids.toString());



                // One store id per non-empty group; no red-packet request is sent for an empty
                // cart.
                if (noEmptyChildList.size() > 0) {
                    //获取店铺ID用户请求红包
                    for (int i = 0; i < noEmptyChildList.size(); i++) {
                        storeIds.add(noEmptyChildList.get(i).getStoreid());
                    }
                    requestShoppingCartRedPacketInfo(storeIds);
                }
            }
        }
        if(response.body!=null){
            if(response.body.ivldGoodsList!=null){
                invalidList.addAll(response.body.ivldGoodsList);
            }
        }

        if (noEmptyChildList.size() > 0) {
            this.list.addAll(noEmptyChildList);
            for (int i = 0; i < list.size(); i++) {

                // Every group is expanded, and because onGroupClick consumes clicks they stay
                // expanded.
                mShoppingCart.expandGroup(i);

            }
        }
        adapter.notifyDataSetChanged();
        invalidGoodsAdapter.notifyDataSetChanged();
        // Three layouts: valid items show the full cart with the bottom bar and edit button; only
        // invalid items show the list area without them; neither shows the empty-cart view.
        if (list.size() > 0) {
            layout_showHaveGoods.setVisibility(View.VISIBLE);
            layout_showNoGoods.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            if (invalidList.size() > 0) {
                tv_clear_invalid_goods.setVisibility(View.VISIBLE);
            } else {
                tv_clear_invalid_goods.setVisibility(View.GONE);
            }
        } else if (list.size() == 0 && invalidList.size() > 0) {

            layout_showHaveGoods.setVisibility(View.VISIBLE);
            layout_showNoGoods.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            tv_clear_invalid_goods.setVisibility(View.VISIBLE);


        } else {
            layout_showHaveGoods.setVisibility(View.GONE);
            layout_showNoGoods.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);
            tv_clear_invalid_goods.setVisibility(View.GONE);

        }
        layoutContainer.showContentView();
    }

    /**
     * 修改购物车商品数量
     */
    private void editCartApi(String carid, final int number, final ShopChatChild childBean) {
        // Loading is shown in onBefore and dismissed in onAfter. On error only a toast appears,
        // and the child keeps its old number.
        int requestId = ApiManager.editCart(carid, number, AppTools.getLoginId(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int requestId) {
                super.onBefore(request, requestId);
                loading.show();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int requestId) {
                if (isFinishing()) return;
                // Other screens reload on this tag; this activity's own refreshData skips it, keeping the picks.
                ownEdit = true;
                EventBus.getDefault().post(1, "refresh_shop_cart_add_goods");
                // The new number is stored before getMoney so the promotion requests send the
                // updated quantity.
                childBean.setNumber(number);

                getMoney();

                adapter.notifyDataSetChanged();

                Map<String,String> map = new HashMap<>();
                map.put("商品id",childBean.getGid());
                map.put("商品名称",childBean.getGname());
                TalkingDataManager.onEvent("K0003","",map);
            }

            @Override
            public void onError(int errorMetaCode, String meatMsg, int errorTipType) {
                AppTools.showToast(ShopCartActivity.this, meatMsg);
            }

            @Override
            public void onAfter(int requestId) {
                if (isFinishing()) return;
                super.onAfter(requestId);
                loading.dismiss();
            }
        });
        Logger.d("editCart  codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(requestId));
    }

    /**
     * 删除购物车商品
     */
    private void deleteCartApi(String cartid) {
        // An empty id string is treated as clearing the whole cart.
        if (AppTools.isEmptyString(cartid))
            isClearCart = true;
        int requestId = ApiManager.deleteCart(cartid, AppTools.getLoginId(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int requestId) {
                super.onBefore(request, requestId);
                loading.show();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int requestId) {
                if (isFinishing()) return;
                // Clearing empties the local list and ShoppingCartBean without a new request; any
                // other delete reloads the cart from the server.
                if (isClearCart==true) {
                    layout_showHaveGoods
                            .setVisibility(View.GONE);
                    layout_showNoGoods
                            .setVisibility(View.VISIBLE);
                    mTvEdit.setVisibility(View.GONE);
                    list.clear();
                    adapter.notifyDataSetChanged();
                    ShoppingCartBean.clear();
                } else {
                    getCartListApi();
                    AppTools.showToast(ShopCartActivity.this, "删除成功");
                }
                // Posted in both branches so other screens holding the cart reload too.
                EventBus.getDefault().post(1, "refresh_shop_cart_add_goods");
            }

            @Override
            public void onError(int errorMetaCode, String meatMsg, int errorTipType) {
                AppTools.showToast(ShopCartActivity.this, meatMsg);
            }

            @Override
            public void onAfter(int requestId) {
                if (isFinishing()) return;
                super.onAfter(requestId);
                loading.dismiss();

            }
        });
        Logger.d("deleteCart codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(requestId));

    }

    /**
     * 上下修改购买数量
     *
     * @param carid
     * @param number
     */
    public void editGoods(String carid, int number, ShopChatChild childBean) {
        // Public entry for quantity steps; it goes straight to editCartApi with the given count
        // and child.
        editCartApi(carid, number, childBean);
    }

    /**
     * Opens the quantity dialog prefilled with the current number, using limitNumber as the
     * inventory cap. A confirm sends the chosen count to editCartApi, and a cancel only closes the
     * dialog.
     */
    public void showEditBuyNumberDialog(final String carid, int number, int limitNumber, final ShopChatChild childBean, final TextView tvReduce) {
        editBuyNumberDialog = new EditBuyNumberDialog(this);
        editBuyNumberDialog.setBuyNumbers(number);
        editBuyNumberDialog.setInventory(limitNumber);
        editBuyNumberDialog.setType(1);
        editBuyNumberDialog.setOkClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog puts the chosen count on the clicked view's tag; it must be an
                // Integer for this unboxing cast.
                int buyNumbers = (int) v.getTag();
                // The minus button stays enabled only while the count is above 1, e.g. 1 disables
                // it.
                if (buyNumbers > 1) {
                    tvReduce.setEnabled(true);
                } else {
                    tvReduce.setEnabled(false);
                }
                editCartApi(carid, buyNumbers, childBean);
                editBuyNumberDialog.dismiss();
            }
        });
        editBuyNumberDialog.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBuyNumberDialog.isShowing()) {
                    editBuyNumberDialog.dismiss();
                }
            }
        });
        EditText editText = new EditText(this);
        editText.setText("");
        editBuyNumberDialog.setView(editText);
        editBuyNumberDialog.show();
    }

    /**
     * 是否删除购物车数据
     *
     * @param title
     * @param carids
     */
    private void showCleanCartDailog(String title, final String carids) {
        // Any earlier dialog is dismissed first, so only one confirmation is open at a time.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View cartDailog = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) cartDailog.findViewById(R.id.tv_tishi);
        tv_tishi.setText(title);
        myDialog = DialogUtil.createOkCancleDialog2(cartDailog, this, "提示", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the ids joined in onClick, then closes the dialog.
                deleteCartApi(carids);
                myDialog.dismiss();
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same reset as initData, but without the loading view, login check or badge update; it
        // reloads the cart and the first recommendation page.
        page = 1;
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        // 标记是否是全选状态
        whetherSelectAll = false;
        getCartListApi();
        getRecommendData();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With more pages it advances page and fetches, and getRecommendData steps page back if
        // that fails.
        if(hasMore){
            page++;
            getRecommendData();
        }else{
            // With no more pages, the toast and the footer spinner's completion are posted to run
            // on the main thread after 1000 ms.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(ShopCartActivity.this,"没有更多数据了",0);
                    mPullToRefreshView.onFooterRefreshComplete();

                }
            },1000);

        }

    }


}
