/*
 * Runs a shopping cart screen. A two-column RecyclerView of recommended goods carries a header
 * view holding the store-grouped cart list, the invalid-goods list and the login and empty panels.
 * initData is the entry point on creation, on retry clicks and on three EventBus tags: it resets
 * selection and totals, loads the cart when logged in, and loads page 1 of recommendations.
 * parseResult refills the shared list and invalidList that the adapters display, then asks for
 * per-store red-packet data. Selection changes call getMoney, which fires one promotion request
 * per selected item; setMoney sums the replies into moneyAll and acount, and moneyPass drops
 * replies from superseded passes.
 */
package com.normelin.royal.fragment;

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
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.ShopCartActivity;
import com.normelin.royal.adapter.BaseRecyclerAdapter;
import com.normelin.royal.adapter.Mine_adapter_OldShoppingCartAdapter;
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
import com.elsabex.MBaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.StringUtils;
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
 * 购物车页面
 */

public class OldShopCartFragment extends MBaseFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private TextView mTvEdit;
    private ImageView mIvMessage;
    private ScrollExpandbleListView mShoppingCart;
    /**
     * Running quantity of selected items; getMoney resets it to 0 and each setMoney reply adds one
     * item's full quantity to it.
     */
    public int acount = 0;

    //编辑购物车页面
    private LinearLayout mBottomLayout;
    private RelativeLayout mContentLayout;
    /**
     * Select-all box; when its click listener runs the box has already toggled, so isChecked()
     * gives the new state the loop in onClick applies.
     */
    public CheckBox mQuangxuan;
    private TextView mMoney;
    private TextView tv_settlement;
    private LinearLayout layout_total;
    private ImageView mIvUpArrow;
    private RecyclerView mRecommendView;
    private PullToRefreshView mPullToRefreshView;
    private Mine_adapter_OldShoppingCartAdapter adapter;

    public boolean whetherSelectAll = false; //购物车全选取消全选按钮

    private LinearLayout layoutGoToLogin;// 未登录展示

    private LinearLayout layout_showHaveGoods;// 购物车有商品
    private LinearLayout layout_showNoGoods;// 购物车无商品
    private LinearLayout layoutRecommend;// 购物车无商品时推荐其他商品布局
    private RecommendGoodsForYouAdapter recommendGoodsForYouAdapter;

    /**
     * One-based recommendation page: onFooterRefresh increments it, a failed request above page 1
     * decrements it, and initData and onHeaderRefresh reset it to 1.
     */
    public int page = 1;

    /**
     * Always two decimals with at least one integer digit, e.g. 12.5 becomes "12.50" and 0.0
     * becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("##########0.00");
    /**
     * False means checkout mode, true means delete mode. Only the edit button flips it; it picks
     * the settlement label and whether the settlement button deletes or checks out.
     */
    public boolean isEdit = false;
    private Dialog myDialog;
    private EditBuyNumberDialog editBuyNumberDialog;
    private LoadingDialog loading;

    /**
     * Set in deleteCartApi when the id string is empty; while true, a successful delete empties
     * the list locally instead of reloading the cart.
     */
    private boolean isClearCart = false;

    /**
     * The same instance is handed to the cart adapter at construction, and parseResult clears and
     * refills it in place before notifying that adapter.
     */
    private List<ShopChatGroup> list; // 购物车商品
    /**
     * Filled from the response's invalid goods list and shown by invalidGoodsAdapter, which
     * received this same instance.
     */
    private List<ShopChatChild> invalidList; // 失效商品
    private ListViewInScrollView lv_invalid_goods; // listview 失效商品

    private ShoppingCarInvalidGoodsAdapter invalidGoodsAdapter;
    private TextView tv_shopping;// 去逛逛
    private TextView tv_clear_invalid_goods;// 清空失效商品
    private MBaseLayoutContainer layoutContainer;
    private QBadgeView smsIvBadge;
    /**
     * Set true only when the first page returns exactly 20 recommendations, and cleared by any
     * shorter page. onFooterRefresh reads it to decide whether to request the next page.
     */
    private boolean hasMore;
    private boolean isRefresh = false;
    private int moneyPass; // bumped by each getMoney pass, so older responses are ignored


    /**
     * Returns a fresh instance with no arguments; all state is set up in onMBaseCreateView.
     */
    public static OldShopCartFragment getInstance() {
        return new OldShopCartFragment();
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        // The content view must be set before initViews looks views up, and initData must follow
        // initViews because it uses layoutContainer, the badge and the adapters created there.
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_old_shop_cart_layout);
        initViews();
        initData();
    }

    /**
     * Looks up views and wires listeners and adapters. Most cart views come from headView, which
     * becomes the recommendation adapter's header, so cart and recommendations scroll together as
     * one RecyclerView.
     */
    private void initViews() {
        //共用header布局设置
        mTvEdit = ((TextView) findViewById(R.id.tv_edit));
        mTvEdit.setText("编辑");
        mTvEdit.setOnClickListener(this);
        mIvMessage = ((ImageView) findViewById(R.id.iv_message));

        mRecommendView = (RecyclerView) findViewById(R.id.recommend_for_you_goods);
        // Two columns per row for the recommended goods.
        mRecommendView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        mRecommendView.addItemDecoration(new SpaceItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dp_6), true));
        mRecommendView.setHasFixedSize(true);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);


        layout_total = (LinearLayout) findViewById(R.id.layout_total);

        mBottomLayout = ((LinearLayout) findViewById(R.id.bottom_layout));
        mContentLayout = ((RelativeLayout) findViewById(R.id.content_layout));
        mIvUpArrow = ((ImageView) findViewById(R.id.iv_shop_cart_up_arrow));
        mQuangxuan = ((CheckBox) findViewById(R.id.cb_qx));
        mMoney = ((TextView) findViewById(R.id.tv_mony));
        tv_settlement = ((TextView) findViewById(R.id.tv_settlement));

        // layoutContainer swaps mContentLayout between loading, content and network-error views;
        // with full-area clicks enabled, a tap on the error view reruns initData as a retry.
        layoutContainer = new MBaseLayoutContainer(mContentLayout);
        layoutContainer.setFullOnClick(true);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View context, View v, IMBaseLayout iMBaseLayout) {
                initData();
            }
        });
        // Inflated without a parent because the recommendation adapter hosts it as its header row.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.shop_cart_head_layout, null);
        recommendGoodsForYouAdapter = new RecommendGoodsForYouAdapter(getActivity(), true, RecommendGoodsForYouAdapter.isFromIndex);
        mRecommendView.setAdapter(recommendGoodsForYouAdapter);
        recommendGoodsForYouAdapter.setHeaderView(headView);

        layoutGoToLogin = (LinearLayout) headView.findViewById(R.id.ll_go_to_login);
        layoutRecommend = (LinearLayout) headView.findViewById(R.id.ll_top_recommend);
        //共用购物车列表View
        mShoppingCart = ((ScrollExpandbleListView) headView.findViewById(R.id.lv_shopchat));
        layout_showHaveGoods = (LinearLayout) headView.findViewById(R.id.layout_showHaveGoods);
        layout_showNoGoods = (LinearLayout) headView.findViewById(R.id.layout_showNoGoods);
        tv_shopping = (TextView) headView.findViewById(R.id.tv_shopping);
        lv_invalid_goods = (ListViewInScrollView) headView.findViewById(R.id.lv_invalid_goods);
        tv_clear_invalid_goods = (TextView) headView.findViewById(R.id.tv_clear_invalid_goods);

        layoutGoToLogin.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        //下拉刷新数据
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setEnablePullTorefresh(true);
        // Pauses image loading during both touch scrolling and flinging of the cart list.
        mShoppingCart.setOnScrollListener(new PauseOnScrollListener
                (ImageLoader.getInstance(), true, true));

        // The store page opens only outside edit mode. Returning true in both modes marks the
        // click handled, so a tap never collapses or expands a group.
        mShoppingCart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (!isEdit) {
                    ActivityJumpManager.toNewStoreInfoActivity(getActivity(), list.get(groupPosition).getS_userid(), list.get(groupPosition).getStoreid());
                    Map<String, String> map = new HashMap<>();
                    map.put("店铺用户id", list.get(groupPosition).getS_userid());
                    map.put("店铺名称", list.get(groupPosition).getStoreName());
                    TalkingDataManager.onEvent("G0004", "", map);
                }

                return true;
            }
        });

        tv_settlement.setOnClickListener(this);

        list = new ArrayList<>();
        // The fragment given to the adapter is looked up by tag in the activity's support fragment
        // manager, not passed as this.
        adapter = new Mine_adapter_OldShoppingCartAdapter(getActivity().getSupportFragmentManager().findFragmentByTag("fragment_shop_cart_tag"), getActivity(), list);
        mShoppingCart.setAdapter(adapter);

        mRecommendView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager. The arrow
                // appears once a position above 10 is the last visible, e.g. 11 shows it and 10
                // hides it.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                if (lastVisibleItem > 10) {
                    mIvUpArrow.setVisibility(View.VISIBLE);
                } else {
                    mIvUpArrow.setVisibility(View.GONE);
                }
            }
        });

        mQuangxuan.setOnClickListener(this);
        mIvUpArrow.setOnClickListener(this);
        tv_shopping.setOnClickListener(this);
        tv_clear_invalid_goods.setOnClickListener(this);

        invalidList = new ArrayList<>();
        // The invalid-goods adapter shares invalidList, so parseResult only needs to refill it and
        // call notifyDataSetChanged.
        invalidGoodsAdapter = new ShoppingCarInvalidGoodsAdapter(getActivity(), invalidList);

        lv_invalid_goods.setAdapter(invalidGoodsAdapter);
        // Opens goods details with the invalid item's id under "GoodsId" and logs event G0005 with
        // its id and name through TalkingDataManager.
        lv_invalid_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("GoodsId", invalidList.get(position).getGid());
                startActivity(intent);
                Map<String, String> map = new HashMap<>();
                map.put("商品id", invalidList.get(position).getGid());
                map.put("商品名称", invalidList.get(position).getGname());
                TalkingDataManager.onEvent("G0005", "", map);
            }
        });

        // Recommended goods open by goodsid through ActivityJumpManager and log the same G0005
        // event as invalid goods.
        recommendGoodsForYouAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RecommendGoodsForYouBean.Body>() {
            @Override
            public void onItemClick(int position, RecommendGoodsForYouBean.Body data) {
                ActivityJumpManager.toGoodDetail(getActivity(), data.goodsid);
                Map<String, String> map = new HashMap<>();
                map.put("商品id", data.goodsid);
                map.put("商品名称", data.goodsName);
                TalkingDataManager.onEvent("G0005", "", map);
            }
        });

        loading = new LoadingDialog(getActivity(), "加载中...");

        // The badge is bound to the message icon; the initial number is replaced right away, since
        // initData calls changeMsg(-1) and logged-out users get 0.
        smsIvBadge = new QBadgeView(getActivity())
                .bindTarget(mIvMessage)
                .setBadgeNumber(2)
                .setBadgeTextSize(10, true)
                .setGravityOffset(0, 0, true)
                .setBadgePadding(2, true)
                .setBadgeBackgroundColor(Color.parseColor("#ff4e3d"))
                .setBadgeTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Shows the loading view until a response arrives: parseResult or either recommendation
     * callback switches to content, and a cart error switches to the network-error view.
     * Recommendations are requested whether or not the user is logged in.
     */
    private void initData() {
        layoutContainer.showLoadingViewProgress();
        page = 1;
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        changeMsg(-1);
        whetherSelectAll = false;
        // Logged out, the cart is never requested; the header shows the empty panel with the login
        // prompt, and the bottom bar and edit button are hidden.
        if (AppTools.isLogin()) {
            getCartListApi();
            layoutGoToLogin.setVisibility(View.GONE);
        } else {
            smsIvBadge.setBadgeNumber(0);
            layout_showNoGoods.setVisibility(View.VISIBLE);
            layoutGoToLogin.setVisibility(View.VISIBLE);
            layout_showHaveGoods.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);
        }
        getRecommendData();
    }

    // 加入购物车
    @Subscriber(tag = "refresh_shop_cart_add_goods")
    public void refreshData(int addBuyGoos) {
        initData();
    }

    //登录
    @Subscriber(tag = "tag_share_login_success")
    public void onMessage(ShareLoginSuccess loginTemp) {
        initData();
    }

    // 登录、退出登录后刷新数据
    @Subscriber(tag = "tag_login_out_shop_cart_change")
    private void refreshCartData(boolean isRefresh) {
        initData();
    }

    // 更新消息数量
    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int num) {
        changeMsg(num);
    }

    /**
     * How the number is shown on the badge is left to ChatUnReadNumManager.
     */
    private void changeMsg(int number) {
        ChatUnReadNumManager.setMessageNum(smsIvBadge, number);
    }

    /**
     * Fetches recommendation page `page` for the latest city, latitude and longitude, with both
     * coordinates sent as text. Page 1 clears the adapter's data first; later pages append.
     * Example: page 1 returns 20 items, so hasMore becomes true; page 2 returns 7, so hasMore
     * turns false and the next footer pull only shows the no-more toast.
     */
    private void getRecommendData() {
        ShopCartApi.getRecommenderSku(page, ConsumerApplication.getLatelyLocationInfoBean().mCityId, ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "", String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLongitude),
                new BaseMetaCallBack<RecommendGoodsForYouBean>() {
                    @Override
                    public void onSuccess(RecommendGoodsForYouBean response, int id) {
                        if (response.isSuccess()) {
                            layoutContainer.showContentView();
                            if (page == 1) {
                                recommendGoodsForYouAdapter.mDatas.clear();
                                if (response.body.size() > 0) {
                                    if (response.body.size() == 20) {
                                        hasMore = true;
                                    }
                                    layoutRecommend.setVisibility(View.VISIBLE);
                                }
                            }
                            if (response.body.size() < 20) {
                                hasMore = false;
                            }
                            recommendGoodsForYouAdapter.addDatas(response.body);
                        }
                    }

                    @Override
                    public void onError(int errorNo, String strMsg, int id) {
                        // Undoes the increment made by onFooterRefresh so the next pull retries
                        // the same page, e.g. a failed page 3 leaves page at 2.
                        if (page > 1) {
                            page--;
                        }
                        layoutContainer.showContentView();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Either a header or a footer pull may have started this request, so both
                        // indicators are stopped.
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Delete mode shows the delete label and hides the total with INVISIBLE, which keeps its
        // space in the bar; the label shows no count until getMoney runs again.
        if (view.getId() == R.id.tv_edit) {//编辑全选
            if (!isEdit) { // 编辑状态
                mTvEdit.setText("完成");
                tv_settlement.setText("删除");
                layout_total.setVisibility(View.INVISIBLE);
            } else {
                mTvEdit.setText("编辑");
                tv_settlement.setText("去结算");
                layout_total.setVisibility(View.VISIBLE);
            }
            isEdit = !isEdit;
        } else if (view.getId() == R.id.tv_clear_invalid_goods) { // 清除失效商品
            // Joins every invalid item's cart id and drops the trailing comma, e.g. ids 11 and 12
            // give "11,12". Nothing is sent when the list is empty.
            StringBuilder CarIdBuilder = new StringBuilder();
            if (invalidList.size() > 0) {
                for (int i = 0; i < invalidList.size(); i++) {
                    CarIdBuilder.append(invalidList.get(i).getCarid());
                    CarIdBuilder.append(",");
                }
                CarIdBuilder.deleteCharAt(CarIdBuilder.length() - 1);
                deleteCartApi(CarIdBuilder.toString());
            }
        } else if (view.getId() == R.id.iv_message) {
            // 点击 启动聊天服务
            IntentUtil.startChatService(getActivity());
            // Starts the chat service before opening the chat screen and logs event "#0004" with
            // its second code.
            TalkingDataManager.onEvent("#0004", "1401000000");
            ActivityJumpManager.toMine_fragment_chat_main(getActivity());
        } else if (view.getId() == R.id.tv_shopping) {  // 去逛逛
            // Posts Boolean true under the hot-sale shortcut tag, then opens the main tab
            // activity.
            EventBus.getDefault().post(Boolean.valueOf(true), "tag_shortcut_back_to_hotsale");
            ActivityJumpManager.toMainTabActivity(getActivity());
        } else if (view.getId() == R.id.iv_shop_cart_up_arrow) {
            if (mRecommendView != null) {
                // Stopping the scroll first keeps an ongoing fling from carrying on after the jump
                // to position 0.
                mRecommendView.stopScroll();
                mRecommendView.getLayoutManager().scrollToPosition(0);
            }
        } else if (view.getId() == R.id.cb_qx) {
            // Writes state 1 (checked) or 0 (unchecked) to every group and every child, then
            // recomputes totals and redraws the list.
            for (int i = 0; i < list.size(); i++) {
                if (mQuangxuan.isChecked()) {
                    list.get(i).setSelectState(1);

                    int childrenSize = list.get(i).getChildren().size();

                    for (int j = 0; j < childrenSize; j++) {
                        list.get(i).getChildren().get(j).setChildSelectState(1);
                    }
                    whetherSelectAll = true;
                } else {
                    list.get(i).setSelectState(0);

                    int childrenSize = list.get(i).getChildren().size();
                    for (int j = 0; j < childrenSize; j++) {
                        list.get(i).getChildren().get(j).setChildSelectState(0);
                    }
                    whetherSelectAll = false;

                }
            }
            getMoney();
            adapter.notifyDataSetChanged();

        } else if (view.getId() == R.id.ll_go_to_login) { // 去登陆
            ActivityJumpManager.toJustLogin(getActivity());

        } else if (view.getId() == R.id.tv_settlement) { // 结算  或  删除
            // Collects the cart id, store id and goods id of each selected child (state 1) into
            // comma-joined strings, each ending in a comma; groups with null or empty children are
            // skipped.
            StringBuilder CarIdBuilder = new StringBuilder();
            StringBuilder CarStoreBuilder = new StringBuilder();  //storeid
            StringBuilder CarGoodsBuilder = new StringBuilder(); //goodsid

            if (list.size() > 0) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    if (list.get(i).getChildren() != null && list.get(i).getChildren().size() > 0) {
                        List<ShopChatChild> shopChatChild = list.get(i).getChildren();
                        for (ShopChatChild child : shopChatChild) {
                            if (child.getChildSelectState() == 1) {
                                CarIdBuilder.append(child.getCarid());
                                CarIdBuilder.append(",");
                                CarStoreBuilder.append(child.getStoreid());
                                CarStoreBuilder.append(",");

                                CarGoodsBuilder.append(child.getGid());
                                CarGoodsBuilder.append(",");
                            }
                        }
                    }
                }

                // 判断ids数量
                if (CarIdBuilder.length() > 1) {
                    if (isEdit) {
                        // The confirmation dialog gets the ids without the trailing comma; event
                        // G0002 is logged right away, before the user confirms.
                        showCleanCartDailog("确定要删除所选商品？", CarIdBuilder.deleteCharAt(CarIdBuilder.length() - 1).toString());
                        Map<String, String> map = new HashMap<>();
                        map.put("商品id", CarGoodsBuilder.deleteCharAt(CarGoodsBuilder.length() - 1).toString());
                        TalkingDataManager.onEvent("G0002", "", map);
                    } else {
                        if (AppTools.checkNetworkEnable(getActivity())) {

                            // Only the cart-id string is trimmed before the extras are put; the
                            // goods-id string is trimmed afterwards for the G0006 event.
                            CarIdBuilder.deleteCharAt(CarIdBuilder.length() - 1);
                            // 结算跳转到新购物车
                            Intent intent = new Intent(getActivity(), ShopCartActivity.class);
                            intent.putExtra("storeid", CarStoreBuilder.toString());
                            intent.putExtra("goodsid", CarGoodsBuilder.toString());
                            intent.putExtra("carid", CarIdBuilder.toString());
                            startActivity(intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("商品id", CarGoodsBuilder.deleteCharAt(CarGoodsBuilder.length() - 1).toString());
                            TalkingDataManager.onEvent("G0006", "", map);
                        } else {
                            //没有网络
                            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
                        }
                    }
                } else {
                    // Shown when the cart has groups but none of their children is selected; with
                    // an empty list the button does nothing.
                    AppTools.showToast(getApplicationContext(), "请选择商品");
                }
            }
        }
    }

    /**
     * ApiManager.getCartList returns a parameter-check code that getErrorMsg turns into text for
     * the log line. Each callback returns early only when the activity exists and is finishing. A
     * successful response goes to parseResult; an error shows a toast and the network-error view,
     * whose click reruns initData.
     */
    public void getCartListApi() {
        Logger.d("getCartList codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(ApiManager.getCartList(ConsumerApplication.getUserId_2(), new BaseMetaCallBack<GetCartListResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onSuccess(GetCartListResponse response, int id) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                parseResult(response);
            }

            @Override
            public void onError(int errorNo, String strMsg, int id) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                AppTools.showToast(getActivity(), strMsg);
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onAfter(int id) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                // Stops both pull indicators, since this request serves initData, header pulls and
                // reloads after deletion.
                super.onAfter(id);
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        })), this);

    }

    /**
     * 直接调用这里请求店铺红包数据
     */
    private void requestShoppingCartRedPacketInfo(List<String> stringList) {
        // Joins the store ids with commas and no trailing comma, e.g. ["a","b"] gives "a,b".
        StringBuilder storeIds = new StringBuilder();
        for (int i = 0; i < stringList.size(); i++) {
            storeIds.append(stringList.get(i) + (i < stringList.size() - 1 ? "," : ""));
        }
        String string = storeIds.toString().trim();
        int code = ConsumerRedPacketApi.getStoreRedPacketActivityInfo(ConsumerApplication.getLatelyLocationInfoBean().mCityId, string, new BaseMetaCallBack<StoreRedPacketInfoResponse>() {
            @Override
            public void onSuccess(StoreRedPacketInfoResponse response, int id) {
                // Entries with an empty store id are skipped; the rest are stored by store id, and
                // the whole map is pushed to the cart adapter after the loop.
                if (response.body != null) {
                    for (int i = 0; i < response.body.size(); i++) {
                        StoreRedPacketInfoResponse.StoreRedPacketInfoBody body = response.body.get(i);
                        if (!StringUtil.isEmpty(body.getStoreId())) {
                            mRedPacketMap.put(body.getStoreId(), body.getTypeModes());
                        }
                    }
                    adapter.setRedPacketInfos(mRedPacketMap, false);
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int id) {
                Logger.d(strMsg);
            }

        });
        // -1 表示参数校验通过
        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }


    /**
     * Red-packet activity info keyed by store id; parseResult clears it before each cart load, so
     * stores missing from the latest response lose their entries.
     */
    Map<String, List<RedPacketActivityInfoBean>> mRedPacketMap = new HashMapNotNull<>();

    /**
     * Resets totals and selection, then keeps only store groups that have children. One red-packet
     * request is made with the store id of each kept group, the invalid goods are copied in, every
     * group is expanded, and one of three panel layouts is chosen.
     */
    private void parseResult(GetCartListResponse response) {
        list.clear();
        invalidList.clear();
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        whetherSelectAll = false;
        mRedPacketMap.clear();

        List<ShopChatGroup> tempList = new ArrayList<ShopChatGroup>();
        List<String> goodsList = new ArrayList<String>();
        List<String> storeList = new ArrayList<String>();
        List<String> stringList = new ArrayList<String>();
        // With a null body or goods list, tempList stays empty, so no red-packet request is made
        // and the empty layout is chosen below.
        if (response.body != null && response.body.goodsList != null) {
            for (int i = 0; i < response.body.goodsList.size(); i++) {
                if (response.body.goodsList.get(i).getChildren() != null && response.body.goodsList.get(i).getChildren().size() > 0) {
                    tempList.add(response.body.goodsList.get(i));
                }
            }
            for (int i = 0; i < tempList.size(); i++) {
                List<ShopChatChild> temp = tempList.get(i).getChildren();
                for (int j = 0; j < temp.size(); j++) {
                    goodsList.add(temp.get(j).getGid());
                }
            }
            for (int j = 0; j < tempList.size(); j++) {
                List<ShopChatChild> temp = tempList.get(j).getChildren();
                for (int i = 0; i < temp.size(); i++) {
                    storeList.add(temp.get(i).getStoreid());
                }
            }
            Log.d("storeid", "parseResult: " + storeList.toString());

            if (tempList.size() > 0) {
                for (int i = 0; i < tempList.size(); i++) {
                    stringList.add(tempList.get(i).getStoreid());
                }
                requestShoppingCartRedPacketInfo(stringList);
            }
        }
        if (response.body != null && response.body.ivldGoodsList != null) {
            invalidList.addAll(response.body.ivldGoodsList);
        }
        // Groups start collapsed in an ExpandableListView, so each index is expanded so children
        // show without a tap.
        if (tempList.size() > 0) {
            list.addAll(tempList);
            for (int m = 0; m < list.size(); m++) {
                mShoppingCart.expandGroup(m);
            }
        }

        adapter.notifyDataSetChanged();
        invalidGoodsAdapter.notifyDataSetChanged();

        // Cart items present: full layout, with the clear-invalid button only if invalid items
        // exist. Only invalid items: the goods panel shows but edit and the bottom bar stay
        // hidden. Neither: the empty panel.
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
     * The local child's quantity changes only after the server accepts it; on success totals are
     * recomputed, the list redraws and event G0003 is logged. On error only a toast is shown and
     * the old number stays.
     */
    private void editCartApi(String carId, int number, final ShopChatChild shopChatChild) {

        Logger.d("editCart  codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(ApiManager.editCart(carId, number, ConsumerApplication.getUserId_2(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                shopChatChild.setNumber(number);
                getMoney();
                adapter.notifyDataSetChanged();
                Map<String, String> map = new HashMap<>();
                map.put("商品id", shopChatChild.getGid());
                map.put("商品名称", shopChatChild.getGname());
                TalkingDataManager.onEvent("G0003", "", map);
            }

            @Override
            public void onError(int errorNo, String strMsg, int id) {
                AppTools.showToast(getActivity(), strMsg);
            }

            @Override
            public void onAfter(int id) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                super.onAfter(id);
            }
        })), this);
    }

    /**
     * An empty id string sets isClearCart. On success, clearing empties the list locally and calls
     * ShoppingCartBean.clear(); otherwise the cart is reloaded through getCartListApi and a
     * success toast is shown.
     */
    private void deleteCartApi(String carIds) {

        if (StringUtils.isEmptyString(carIds)) {
            isClearCart = true;
        }
        Logger.d("deleteCart codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(ApiManager.deleteCart(carIds, ConsumerApplication.getUserId_2(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                if (isClearCart) {
                    layout_showHaveGoods.setVisibility(View.GONE);
                    layout_showNoGoods.setVisibility(View.VISIBLE);
                    mTvEdit.setVisibility(View.GONE);
                    list.clear();
                    adapter.notifyDataSetChanged();
                    ShoppingCartBean.clear();
                } else {
                    getCartListApi();
                    AppTools.showToast(getActivity(), "删除成功");
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int id) {
                AppTools.showToast(getActivity(), strMsg);

            }

            @Override
            public void onAfter(int id) {
                if (getActivity() != null && getActivity().isFinishing()) {
                    return;
                }
                super.onAfter(id);
            }
        })), this);
    }

    /**
     * Bumps moneyPass so replies from earlier passes are dropped, then fires one asynchronous
     * promotion request per selected child. Because acount and moneyAll are filled only as replies
     * reach setMoney, the labels set after the loop show no count and "0.00" until the first
     * reply.
     */
    public void getMoney() {
        acount = 0;
        moneyAll = 0.0;
        moneyPass++;
        for (int i = 0; i < list.size(); i++) {
            List<ShopChatChild> temp = list.get(i).getChildren();
            for (int j = 0; j < temp.size(); j++) {
                ShopChatChild shopChatChild = temp.get(j);
                if (shopChatChild.getChildSelectState() == 1) { //选中的商品
                    String storeId = list.get(i).getStoreid();
                    Log.d("shopChatChild===:", "getMoney: " + shopChatChild.toString());
                    promotionGoodBuyNum(shopChatChild, storeId);
                }
            }
        }
        if (isEdit) {
            tv_settlement.setText(acount == 0 ? "删除" : "删除" + "(" + String.valueOf(acount) + ")");
        } else {
            tv_settlement.setText(acount == 0 ? "去结算" : "去结算" + "(" + String.valueOf(acount) + ")");
            mMoney.setText(df.format(moneyAll));
        }
    }

    private double moneyAll = 0.0; // 总金额

    /**
     * Captures the current pass so a reply is applied only if no newer getMoney pass has started.
     * The map goes to Util.generateKey only after every parameter is put, so an entry added after
     * that call would not be seen by it.
     */
    private void promotionGoodBuyNum(final ShopChatChild shopChatChild, String storeId) {
        final int pass = moneyPass;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", AppTools.getLoginId());
        map.put("storeid", storeId);
        map.put("goodsid", shopChatChild.getGid());
        map.put("num", String.valueOf(shopChatChild.getNumber()));
        map.put("com_specivalue_id", "");
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        Util.generateKey(map);

        OkHttpClientManager.postAsyn(ConstantsShopping.promotionGoodBuyNum, new OkHttpClientManager.ResultCallback<GoodBuyNumBean>() {
            @Override
            public void onResponse(GoodBuyNumBean goodBuyNumBean) {
                // A null reply is ignored and that item adds nothing. Codes 200 and 201 use the
                // returned body; any other code falls back to a new empty BodyBean, the same value
                // onError uses.
                if (goodBuyNumBean != null && pass == moneyPass) {
                    GoodBuyNumBean.BodyBean body = new GoodBuyNumBean.BodyBean();
                    if (goodBuyNumBean.getMeta().getCode() == 200) {
                        body = goodBuyNumBean.getBody();
                    }

                    if (goodBuyNumBean.getMeta().getCode() == 201) {
                        body = goodBuyNumBean.getBody();
                    }

                    setMoney(shopChatChild, body);
                }
            }

            // On failure the item is counted at its unit price.
            @Override
            public void onError(Request request, Exception e) {
                if (pass == moneyPass) {
                    setMoney(shopChatChild, new GoodBuyNumBean.BodyBean());
                }
            }
        }, map);



    }

    /**
     * Adds the promoted count times the promotion price, plus the remaining count at unit price
     * when any remains. Example: 5 bought, 2 promoted at 8.00, unit price 10.00 gives 16.00 +
     * 30.00 = 46.00. The labels refresh on every reply, so the shown total grows as replies
     * arrive.
     */
    private void setMoney(ShopChatChild shopChatChild, GoodBuyNumBean.BodyBean goodBuyNumBean) {
        int shopAcount = shopChatChild.getNumber(); // 该商品总数

        int promotionAcount = goodBuyNumBean.getPromNumber(); // 该商品有促销活动的数量
        double promotionPriceTotal = goodBuyNumBean.getPromPrice(); // 该商品的促销单价

        double price = shopChatChild.getUnit_price();
        //该商品总价 = 促销单价 * 促销数量 + （购买商品的总数减去促销商品的数量）* 商品单价
        moneyAll = moneyAll + promotionPriceTotal * promotionAcount; // 商品  单价 * 数量
        if ((shopAcount - promotionAcount) > 0) {
            moneyAll = moneyAll + price * (shopAcount - promotionAcount);
        }
        // The full quantity counts toward the item total whether or not it was promoted.
        acount += shopAcount;
        if (isEdit) {
            tv_settlement.setText(acount == 0 ? "删除" : "删除" + "(" + String.valueOf(acount) + ")");
        } else {
            tv_settlement.setText(acount == 0 ? "去结算" : "去结算" + "(" + String.valueOf(acount) + ")");
            mMoney.setText(df.format(moneyAll)); //设置界面上的总金额
        }
    }


    /**
     * adapter中没有context 过渡
     *
     * @param carId
     * @param number
     */
    public void editGoods(String carId, int number, ShopChatChild shopChatChild) {
        // Forwards to editCartApi, which changes the local quantity only after the server accepts
        // the edit.
        editCartApi(carId, number, shopChatChild);
    }

    /**
     * Any earlier dialog is dismissed first so only the newest one is kept in myDialog. Confirming
     * sends the deletion and closes the dialog; cancelling only closes it.
     */
    private void showCleanCartDailog(String data, final String carIds) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
        ((TextView) view.findViewById(R.id.tv_tishi)).setText(data);
        myDialog = DialogUtil.createOkCancleDialog2(view, getActivity(), "提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCartApi(carIds);
                myDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myDialog.dismiss();
            }
        });
        myDialog.show();

    }


    /**
     * Resets the same selection state as initData but skips the loading view, the badge and the
     * login check, and requests the cart and recommendation page 1 directly.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        whetherSelectAll = false;
        getCartListApi();
        getRecommendData();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With more recommendations, fetches the next page. Otherwise the no-more toast and the
        // footer completion run after 1000 ms, so the footer indicator stays briefly before
        // closing.
        if (hasMore) {
            page++;
            getRecommendData();
        } else {
            new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getActivity(), "没有更多数据了", 0);
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }, 1000);
        }


    }

    /**
     * Builds a new quantity dialog each time, preset to the current count and capped by maxCount.
     * On OK the chosen count is read from the clicked view's tag: the reduce button is enabled
     * only above 1 (a count of 1 disables it, 2 enables it), and editCartApi sends the new
     * quantity.
     */
    public void showEditBuyNumberDialog(final String carid, int count, int maxCount, final ShopChatChild shopChatChild, final TextView tvReduce) {
        editBuyNumberDialog = new EditBuyNumberDialog(getActivity());
        editBuyNumberDialog.setBuyNumbers(count);
        editBuyNumberDialog.setInventory(maxCount);
        editBuyNumberDialog.setType(1);
        editBuyNumberDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = (Integer) v.getTag();
                if (temp > 1) {
                    tvReduce.setEnabled(true);
                } else {
                    tvReduce.setEnabled(false);
                }
                editCartApi(carid, temp, shopChatChild);
                editBuyNumberDialog.dismiss();
            }
        });
        editBuyNumberDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBuyNumberDialog.isShowing()) {
                    editBuyNumberDialog.dismiss();
                }
            }
        });

        // An empty EditText is created and set as the dialog's view before it is shown.
        EditText view = new EditText(getActivity());
        view.setText("");
        editBuyNumberDialog.setView(view);
        editBuyNumberDialog.show();
    }

}
