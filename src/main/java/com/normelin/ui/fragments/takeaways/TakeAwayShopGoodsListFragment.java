/*
 * Shows a store's goods as two linked lists: a category ListView and a RecyclerView of goods with
 * sticky category headers. Loading starts in initData, either from the store id in the arguments
 * set by getIntent or from refreshSetData. The response feeds TakeAwayShopCartCache, both
 * adapters, the voucher bar and the optional cart-refresh callback. Choosing a category scrolls
 * the goods list through smoothMoveToPosition, and scrolling the goods highlights the category of
 * the first visible item, so mMove and mFoodIndex carry a pending alignment between the two. The
 * host activity must implement TakeAwayFoodAdapter.Callback, and cart-change bus events redraw
 * both lists.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.activity.VouchersRechargeActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.interfaces.ITakeawayRefreshShopCartView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodAdapter;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodsTypeAdapter;
import com.normelin.utils.ToastUtil;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.GetStoreClassGoodsResponse;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.StringUtil;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.alrevex.widget.stickyrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class TakeAwayShopGoodsListFragment extends BaseFragment implements
        HeaderScrollHelper.ScrollableContainer, TakeAwayFoodsTypeAdapter.Callback, View.OnClickListener{

    /**
     * Taken from the host activity in onAttach, which runs before onCreateView builds mFoodAdapter
     * with it.
     */
    private TakeAwayFoodAdapter.Callback mFoodAdapterCallback;

    private ListView mFoodTypeListView;
    private RecyclerView mFoodRecyclerView;
    private LinearLayoutManager mFoodLayoutManager;

    private TakeAwayFoodAdapter mFoodAdapter;
    private TakeAwayFoodsTypeAdapter mFoodTypeAdapter;
    private ITakeawayRefreshShopCartView refreshShopCartView;

    /**
     * Set when a target lay below the visible range, so the next onScrolled finishes aligning row
     * mFoodIndex under the sticky header.
     */
    private boolean mMove = false;
    private int mFoodIndex = 0;
    private String mStoreId;
    private String goodId = "";
    private List<StoreGoodsBean> goodsList;
    private List<StoreGoodsBean> boughtGoodsList;

    private LinearLayout mLookVouchersLayout;
    // 代金券余额
    private TextView mMineVouchersTextView;
    private TextView mGoToRecharge;
    private HeaderScrollHelper.ScrollableContainer mSubScrollable;

    private LinearLayout mLoginLookVouchersLayout;
    private TextView mLoginLookTextView;
    private TextView mLoginGoToRecharge;
    private MBaseLayoutContainer mMBaseLayoutContainer;
    //代金券主界面
    private LinearLayout mVouchersLayout;

    public TakeAwayShopGoodsListFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the store id and good id into the arguments, which getViews reads to start the first
     * load.
     */
    public static TakeAwayShopGoodsListFragment getIntent(String mStoreId, String goodid) {
        TakeAwayShopGoodsListFragment fragment = new TakeAwayShopGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_store_id", mStoreId);
        bundle.putString("key_goodid", goodid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_take_away_shop_goods_list, container, false);
        getViews(view);
        return view;
    }
    /**
     * The container switches the goods area between the loading, empty, error and content views
     * used by initData.
     */
    private void initLayoutContainer(View view) {
        mMBaseLayoutContainer = new MBaseLayoutContainer(view);
        mMBaseLayoutContainer.setFullOnClick(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement the adapter callback.
        mFoodAdapterCallback = (TakeAwayFoodAdapter.Callback) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the cart cache with the last loaded goods and redraws both lists, so changes
        // made on other screens show here.
        TakeAwayShopCartCache.refreshStoreCacheDataCategory(goodsList, mStoreId);
        if(mFoodAdapter!=null){
            mFoodAdapter.notifyDataSetChanged();
        }
        if(mFoodTypeAdapter!=null){
            mFoodTypeAdapter.notifyDataSetChanged();
        }
        initPersonInfo();
    }

    private void getViews(View view) {
        // Built before the arguments are read below, because initData shows its loading view.
        initLayoutContainer((LinearLayout)view.findViewById(R.id.layout_take_away_shop_goods));
        mFoodTypeListView = (ListView) view.findViewById(R.id.lv_food_type);
        mFoodRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_food);
        mLookVouchersLayout = (LinearLayout) view.findViewById(R.id.look_vouchers_layout);
        mMineVouchersTextView = (TextView) view.findViewById(R.id.mine_vouchers_text_view);
        mGoToRecharge = (TextView) view.findViewById(R.id.go_to_recharge);

        mLoginLookVouchersLayout = (LinearLayout) view.findViewById(R.id.login_look_vouchers_layout);
        mVouchersLayout = (LinearLayout) view.findViewById(R.id.ll_vouchers_layout);
        mLoginLookTextView = (TextView) view.findViewById(R.id.login_look_text_view);
        mLoginGoToRecharge = (TextView) view.findViewById(R.id.login_go_to_recharge);

        mGoToRecharge.setOnClickListener(this);
        mLoginGoToRecharge.setOnClickListener(this);
        mLoginLookTextView.setOnClickListener(this);

        mFoodTypeAdapter = new TakeAwayFoodsTypeAdapter(getActivity(), this);
        mFoodTypeListView.setAdapter(mFoodTypeAdapter);
        mFoodTypeListView.addFooterView(View.inflate(getActivity(), R.layout.common_footer, null));

        mFoodLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFoodRecyclerView.setLayoutManager(mFoodLayoutManager);
        mFoodAdapter = new TakeAwayFoodAdapter(getActivity(), mFoodAdapterCallback);
        mFoodRecyclerView.setAdapter(mFoodAdapter);
        mFoodRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This is the second step of a jump to a row below the screen: scrollToPosition
                // has brought that row to the bottom, and here it is moved up under the header.
                // For example, with mFoodIndex 40 and first visible 33, n is 7 and child 7 is
                // aligned.
                if (mMove) {
                    mMove = false;
                    int n = mFoodIndex - mFoodLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < mFoodRecyclerView.getChildCount()) {
                        int top = mFoodRecyclerView.getChildAt(n).getTop() - getStickyHeight();
                        mFoodRecyclerView.scrollBy(0, top);
                    }
                }
                // Keeps the category list in step with the goods list by choosing the category of
                // the first visible row.
                int firstPosition = mFoodLayoutManager.findFirstVisibleItemPosition();
                if (firstPosition < mFoodAdapter.getItemCount()) {
                    int categoryId = mFoodAdapter.getCategoryId(firstPosition);
                    mFoodTypeAdapter.choosePosition(categoryId);
                }
            }
        });
        // 添加sticky分类 以及分类头
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(
                mFoodAdapter);
        mFoodRecyclerView.addItemDecoration(headersDecor);
        // The sticky decoration caches headers, so it is reset on each full data change.
        mFoodAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        // Arguments exist when the fragment was made by getIntent; otherwise nothing loads until
        // refreshSetData.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStoreId = bundle.getString("key_store_id");
            goodId = bundle.getString("key_goodid");
            mFoodAdapter.setStoreId(mStoreId);
            initData();
        }
    }

    public void setRefreshShopCartViewCallBack(
            ITakeawayRefreshShopCartView refreshShopCartView) {
        this.refreshShopCartView = refreshShopCartView;
    }


    @Override
    public View getScrollableView() {
        return mFoodRecyclerView;
    }

    @Override
    public void onCategoryChoose(int categoryId) {
        // A negative position means the category has no row, and the tap is then ignored.
        int position = mFoodAdapter.getPosition(categoryId);
        if (position >= 0) {
            smoothMoveToPosition(position);
        }
    }

    /**
     * Chooses by where the target row is. At or above the first visible row, scrollToPosition puts
     * it at the top. Inside the visible range, the list scrolls by the row's top minus the header
     * height; for example, with first 10 and position 14, child 4 is used. Below the range,
     * scrollToPosition only brings it to the bottom edge, so mMove defers the alignment to
     * onScrolled.
     */
    private void smoothMoveToPosition(int position) {
        int firstItem = mFoodLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mFoodLayoutManager.findLastVisibleItemPosition();

        mFoodIndex = position;
        if (position <= firstItem) {
            mFoodRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = mFoodRecyclerView.getChildAt(position - firstItem).getTop() - getStickyHeight();
            mFoodRecyclerView.scrollBy(0, top);
        } else {
            mFoodRecyclerView.scrollToPosition(position);
            mMove = true;
        }
    }

    @Override
    public int getStickyHeight() {
        // The header offset is 30dp, or 0 when the adapter holds a bought-goods section; it is 0
        // when detached.
        if(getActivity()!=null){
            return AppTools.dip2px(getActivity(),
                    (mFoodAdapter != null && mFoodAdapter.isContainBought()) ? 0.0F : 30.0F);
        }else{
            return 0;
        }
    }



    public void refreshGoodsList(){
        if(mFoodAdapter!=null){
            mFoodAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Created lazily, this exposes the category list to HeaderScrollHelper with no sticky offset.
     */
    public HeaderScrollHelper.ScrollableContainer getSubScrollable() {
        if (mSubScrollable == null) {
            mSubScrollable = new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return mFoodTypeListView;
                }

                @Override
                public int getStickyHeight() {
                    return 0;
                }
            };
        }

        return mSubScrollable;
    }

    /**
     * The fields are always replaced, but an empty good id is not passed to the adapter. Reloading
     * happens only once the views exist.
     */
    public void refreshSetData(String mStoreId, String goodId) {
        this.goodId = goodId;
        this.mStoreId = mStoreId;
        if (mFoodAdapter != null) {
            if (!AppTools.isEmpty(goodId)) {
                mFoodAdapter.setGoodId(goodId);
            }
            mFoodAdapter.setStoreId(mStoreId);
            initData();
        }
    }

    /**
     * 刷新个人信息
     */
    private void initPersonInfo(){
        // The voucher bar stays hidden until goods are loaded. Logged-in users see their balance
        // from ConsumerApplication; others see the login prompt.
        mVouchersLayout.setVisibility(View.GONE);
        if(mFoodAdapter==null){
            return;
        }
        if(mFoodAdapter.getItemCount()<=0){
            return;
        }
        mVouchersLayout.setVisibility(View.VISIBLE);
        if(AppTools.isLogin()){
            mLookVouchersLayout.setVisibility(View.VISIBLE);
            mLoginLookVouchersLayout.setVisibility(View.GONE);
            mMineVouchersTextView.setText("您的代金券余额: ¥" + ConsumerApplication.getUserPoints() + ", ");
        }else{
            mLookVouchersLayout.setVisibility(View.GONE);
            mLoginLookVouchersLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // No request is sent without a store id, and the loading view is not shown.
        if(StringUtil.isEmpty(mStoreId)){
            return;
        }
        mFoodTypeAdapter.setStoreId(mStoreId);
        mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");

        // Device identifiers from DeviceUtils are sent with the request; machineCode reuses the
        // installation id, and clientType is passed as given.
        String AndroidId = DeviceUtils.getAndroidId(getActivity());
        String serialNo = DeviceUtils.getSerialNumber(getActivity());
        String imeNo = DeviceUtils.getIMEI(getActivity());
        String macNo = DeviceUtils.getLocalMac(getActivity());
        String deviceNo = DeviceUtils.getDeviceId(getActivity());

        String RegistrationId = DeviceUtils.getInstallionId(getActivity());
        String machineCode = RegistrationId;
        String clientType = "a";

        TakeawayApi.getAllClassAndGoods(mStoreId, getUserId(), AndroidId, deviceNo, serialNo, imeNo, macNo, clientType, machineCode, new BaseMetaCallBack<GetStoreClassGoodsResponse>() {
            @Override
            public void onSuccess(GetStoreClassGoodsResponse response, int totalCount) {
                // Drops the response if the activity has finished while the request was in flight.
                if(getActivity()==null || getActivity().isFinishing()){
                    return;
                }
                goodsList = response.getGoods();
                TakeAwayShopCartCache.refreshStoreCacheDataCategory(goodsList, mStoreId);

                boughtGoodsList = response.getBoughtGoods();
                if(goodsList.size()<=0){
                    mMBaseLayoutContainer.showEmptyView(R.drawable.icon_no_result, "暂无商品数据");
                }else{
                    mMBaseLayoutContainer.showContentView();
                }

                // The cache, prices and activity callback are updated before the adapters get the
                // new lists.
                TakeAwayShopCartCache.refreshFoodPrice(mStoreId, goodsList);

                //回调
                mFoodAdapterCallback.onFoodSelectChange();

                //显示商品
                mFoodAdapter.setData(goodsList, boughtGoodsList, false, goodId);
                //显示分类
                mFoodTypeAdapter.setData(GetStoreClassGoodsResponse.getCategoryList(response.isAddBoughtBean(), goodsList));

                // Must run after mFoodAdapter.setData, because it checks the adapter's item count.
                initPersonInfo();
                if(refreshShopCartView!=null){
                    refreshShopCartView.refreshShopCartView();
                }
                // The requested good's index in goodsList is used as the scroll position; -1 (not
                // found, or no good id) skips the jump.
                int i = findGoodPositionFromList(goodId);
                if (i == -1 || i >= goodsList.size()) {
                    return;
                }
                smoothMoveToPosition(i);
                // Highlights the requested good's category directly, since the jump may not
                // trigger onScrolled.
                mFoodTypeAdapter.choosePosition(findCategoryIdByGoodId(goodId));
            }

            @Override
            public void onError(int retcode, String message, int totalCount) {
                // Shows the server message and swaps the content for the network error view.
                ToastUtil.show(message);
                mMBaseLayoutContainer.showInternetExceptionView();
            }
        }, null);
    }

    /**
     * Compares the id's string form. Null entries are skipped but still counted, so the index
     * matches the list position.
     */
    private int findGoodPositionFromList(String goodid) {
        int i = -1;
        if (goodsList != null && !AppTools.isEmpty(goodid)) {
            for (StoreGoodsBean bean : goodsList) {
                ++i;
                if (bean == null) {
                    continue;
                }
                if (goodid.equals("" + bean.getGoodsid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int findCategoryIdByGoodId(String goodsId) {
        if (goodsList == null || AppTools.isEmpty(goodsId)) {
            return -1;
        }
        for (StoreGoodsBean goodsBean : goodsList) {
            if (goodsBean != null && goodsId.equals("" + goodsBean.getGoodsid())) {
                return goodsBean.getCategoryId();
            }
        }
        return -1;
    }

    //设置门店状态
    public void setStoreStatus(boolean isClose){

        if(mFoodAdapter!=null && goodsList!=null){
            mFoodAdapter.setData(goodsList, boughtGoodsList, isClose);
        }else if(mFoodAdapter!=null){
            mFoodAdapter.setStoreIsClosed(isClose);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The login prompt and its recharge link both go to login; the plain recharge link needs
        // an attached activity.
        if (id == R.id.login_look_text_view) {
            toLogin();

        } else if (id == R.id.go_to_recharge) {
            if(getActivity()!=null){
                toGoToRecharge();
            }

        } else if (id == R.id.login_go_to_recharge) {
            toLogin();
        }
    }

    /**
     * Starts the login screen through an implicit action with a just-login flag, in a new task.
     */
    private void toLogin(){
        if(getActivity()!=null){
            Intent intent = new Intent();
            intent.setAction("com.solveren.consumer.action.LOGIN");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_key_just_login", true);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Does nothing when not logged in; otherwise it opens recharge with an amount of 0.0.
     */
    private void toGoToRecharge(){
        if(AppTools.isLogin()){
            VouchersRechargeActivity.intoIntent(getActivity(), 0.0);
        }
    }

    /**
     * Runs on the cart-change bus event so category counts and item rows redraw.
     */
    @Subscriber(tag  = "tag_takeaway_cart_change")
    private void refreshCategoryNum(boolean isRefresh){
        if(mFoodTypeAdapter != null){
            mFoodTypeAdapter.notifyDataSetChanged();
        }
        if(mFoodAdapter != null)
            mFoodAdapter.notifyDataSetChanged();
    }

}
