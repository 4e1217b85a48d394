/*
 * Shows a shop's home page as a two-column grid and loads it page by page from the storeIndex
 * endpoint. refresh, releaseRefresh and refreshData reset the paging state, bump
 * requestGeneration, clear starMultipleItemList and call getBannerInfo. On the first page,
 * showHeadData adds new-goods, promotion and recommended sections to that list, then
 * getRedPacketInfo may put a red-packet or placeholder item in front before setFirstPageData hands
 * the list to the adapter. Later pages append recommended goods through adapter.addData. Child
 * clicks open goods, promotion, marketing or release screens, and several of these act only when
 * isMine is set.
 */
package com.normelin.royal.home.index;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.activity.promotion.PromotionActivity;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.bean.home_index.IndexBannerBean;
import com.normelin.royal.bean.home_index.NewPromotionGoods;
import com.normelin.royal.eventbustag.HomeIndexEvent;
import com.normelin.royal.home.MorePromotionGoodsActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.VipPrecisionMarketingActivity;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.Meta;
import com.alrevex.bean.index.StarMultipleItem;
import com.alrevex.bean.index.indexshop.PromotionImageTitle;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class IndexShopFragment extends IndexBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    public static final String TAG = IndexShopFragment.class.getSimpleName();
    private RecyclerView rv_list;
    private IndexShopMultiAdapter adapter;
    /**
     * Backing list for the adapter and its span lookup. First-page sections are added here
     * directly, and setFirstPageData then passes the same list to setNewData.
     */
    private List<StarMultipleItem> starMultipleItemList;
    /**
     * Sent as the store id to the promotion screen and the red-packet request; reset by refresh
     * and by user-change events.
     */
    private String shopId = "";
    /**
     * Sent as s_userid with the page request, and left out when empty.
     */
    private String shopUserId = "";
    /**
     * curNum is the page number last requested. getBannerInfo raises it before sending, and
     * failures or short pages lower it again so the next load asks for the same page number.
     * authorized is passed on as a decimal string.
     */
    private int curNum = 0, authorized;
    private int mCurrentCounter = 0;
    /**
     * refreshData reacts only when this tag matches the event's shop tag, or when either tag is
     * empty.
     */
    private String refreshTag = IndexShopFragment.class.getSimpleName();
    private ArrayList<StarMultipleItem> mRedPacketInfoList = new ArrayList<>();
    /**
     * Page size for the request. A page holding exactly this many recommended goods keeps
     * load-more enabled, and any other count ends paging.
     */
    private static final int MAX_NUM = 6;
    /**
     * promotionSize adds up the rows created by the new-goods and promotion sections, header rows
     * included. Both counters return to zero on every refresh.
     */
    private int promotionSize = 0, bannerSize = 0;
    /**
     * Set on the first page when no promotion groups came back. The red-packet step reads it to
     * decide whether to insert placeholder items.
     */
    private boolean isAllEmpty = false;
    /**
     * When non-empty, user-change events are ignored and the page is not reloaded.
     */
    private String factoryId;
    private Dialog promotionDialog;
    /**
     * Raised on every refresh. storeIndex callbacks capture it when sent and return early if it
     * has changed. Example: a request sent at 1 that answers after a user change raised it to 2 is
     * dropped, so old shop data never mixes into the new list.
     */
    private int requestGeneration = 0;

    /**
     * Set only from the user-change event. It gates owner-only clicks and the type-22 placeholder.
     */
    private boolean isMine;


    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }

    public String getRefreshTag() {
        return refreshTag;
    }

    public void setRefreshTag(String refreshTag) {
        this.refreshTag = refreshTag;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }


    /**
     * Unregisters from EventBus to pair with the register in onCreateView. It then dismisses any
     * showing dialog and drops the reference.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (promotionDialog != null) {
            if (promotionDialog.isShowing()) {
                promotionDialog.dismiss();
            }
            promotionDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, null);
        rv_list = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Registered once per created view, so the subscriber methods below can run from this
        // point on.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Example: authorized 1 is sent as the string "1", next to the shop id under the "storid" key.
     */
    private void gotoStorePromotion() {
        Intent it = new Intent(getActivity(), MorePromotionGoodsActivity.class);
        it.putExtra("storid", shopId);
        it.putExtra("authorized", authorized + "");
        startActivity(it);
    }

    /**
     * Builds the grid and adapter after the view exists, which is why rv_list from onCreateView is
     * already set here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Two columns; each item's span from the lookup in initAdapter decides whether it fills a
        // row or half of one.
        rv_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        initAdapter();
        rv_list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, rv_list);
        adapter.setOnBannerItemClickListener(new IndexShopMultiAdapter.BannerOnItemClickListener() {
            @Override
            public void onItemClick(IndexBannerBean.PromotionAds result) {
                clickBanner(result.getPromUrl());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check guards positions that no longer exist after a refresh has cleared
                // the list.
                if (adapter != null && adapter.getData() != null && adapter.getData().size() > position) {
                    StarMultipleItem item = (StarMultipleItem) adapter.getData().get(position);
                    int itemId = view.getId();
                    if (itemId == R.id.ivPromotionTitle) {
                        gotoStorePromotion();
                        // 点击二级促销标题
                    } else if (itemId == R.id.ivRedPackage){
                        // 红包领取处
                        if(isMine){
                            ActivityJumpManager.toEnterActiveRedPacketActivity(getActivity());
                        }
                    } else if (itemId == R.id.ivPromotion){
                        if(isMine && getActivity() != null){
                            Intent intent = new Intent(getActivity(), PromotionActivity.class);//促销活动
                            startActivity(intent);
                        }
                    } else if (itemId == R.id.ivActivity){
                        if(isMine){
                            Intent intent2 = new Intent(getActivity(), VipPrecisionMarketingActivity.class);//精准营销
                            startActivity(intent2);
                        }
                    } else if (itemId == R.id.tv_release){
                        // 点击加号发布
                        if(isMine){
                            Intent intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
                            intent.putExtra("index_to_ReleaseGoods", true);
                            startActivity(intent);
                        }
                    } else if (itemId == R.id.tv_index_promotionGoods) {
                        //查看更多
                        gotoStorePromotion();
                    } else if (itemId == R.id.ll_item){
                        //item条目
                        Object data = item.getData();
                        if (data != null) {
                            Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                            if (data instanceof Goods) {
                                Goods goods  = (Goods) data;
                                intent.putExtra("GoodsId", goods.getGid());
                            } else if (data instanceof IndexBannerBean.NewGood) {
                                IndexBannerBean.NewGood newGood  = (IndexBannerBean.NewGood) data;
                                intent.putExtra("GoodsId", newGood.getGid());
                            } else if (data instanceof NewPromotionGoods.Goodslist) {
                                NewPromotionGoods.Goodslist goodslist  = (NewPromotionGoods.Goodslist) data;
                                intent.putExtra("GoodsId", goodslist.getGid());
                            }
                            startActivity(intent);
                        }
                    } else if(itemId == R.id.ivShopRed){
                        // This item's data is the typeModes list that getRedPacketInfo stored when
                        // it inserted the red-packet row.
                        ArrayList<RedPacketActivityInfoBean> redList = (ArrayList) item.getData();
                        Intent intent = new Intent(getActivity(), RedPackageListActivity.class);
                        intent.putExtra("key_main_post_red_package", redList);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * When a user is logged in, the login id is appended straight to the URL; example: "P" with id
     * "42" becomes "P42". With no login the URL is passed unchanged.
     */
    private void clickBanner(String promUrl) {
        Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
        intent.putExtra("title", "广告详情");
        if (AppTools.isEmptyString(AppTools.getLoginId())) {
            intent.putExtra("url", promUrl);
        } else {
            intent.putExtra("url", promUrl + AppTools.getLoginId());
        }
        intent.putExtra("isShowMorePop", true);
        startActivity(intent);
    }

    /**
     * The span lookup indexes starMultipleItemList by adapter position, so it holds only while the
     * adapter keeps showing this same list instance.
     */
    private void initAdapter() {
        starMultipleItemList = new ArrayList<>();
        adapter = new IndexShopMultiAdapter(starMultipleItemList);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return starMultipleItemList.get(position).getSpanSize();
            }
        });
    }

    /**
     * Requests the next page. With no network the page number is not raised, and any load-more
     * spinner is just marked failed.
     */
    public void getBannerInfo() {
        if (AppTools.checkNetworkEnable(getActivity())) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ver", "" + Constants_Register.VersionCode);
            params.put("dvt", "" + 2);
            params.put("pageSize", "" + MAX_NUM);
            // Pre-increment: the first call after a refresh (curNum 0) sends page=1.
            params.put("page", "" + ++curNum);
            params.put("userid", AppTools.getLoginId());

            if (!TextUtils.isEmpty(shopUserId))
                params.put("s_userid", shopUserId);

            // Province, city and area ids come from the last saved location and are each added
            // only when non-empty.
            if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId))
                params.put("provid", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
            if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mCityId))
                params.put("cityid", ConsumerApplication.getLatelyLocationInfoBean().mCityId);
            if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mAreaId))
                params.put("areaid", ConsumerApplication.getLatelyLocationInfoBean().mAreaId);

            Util.generateKey(params);
            // Captured per request so the callbacks can tell whether a refresh happened while it
            // was in flight.
            final int generation = requestGeneration;

            OkHttpClientManager.postAsyn(
                    UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storeIndex",
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // Stale response from before a refresh; skipping it also skips the
                            // page rollback, since refresh already reset curNum.
                            if (generation != requestGeneration) {
                                return;
                            }
                            AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                            showFailedData();
                        }

                        @Override
                        public void onResponse(String response) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            if (response != null) {
                                try {
                                    IndexBannerBean bean = new Gson().fromJson(response, IndexBannerBean.class);
                                    Meta meta = bean.getMeta();
                                    // Only meta code 200 counts as success. Other codes roll back
                                    // the page and show the server's description when one is
                                    // given.
                                    if (meta != null && meta.getCode() == 200) {
                                        showHeadData(bean.getBody());
                                    } else {
                                        showFailedData();
                                        if (null != meta && !TextUtils.isEmpty(meta.getDesc())) {
                                            AppTools.showToast(RoyalApplication.getInstance(), meta.getDesc());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showFailedData();
                                }
                            } else {
                                showFailedData();
                            }
                        }
                    }, params);
        } else if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Undoes the pre-increment so a retry asks for the same page. Example: page 3 fails, curNum
     * goes back to 2, and the next load sends page=3 again.
     */
    private void showFailedData() {
        curNum--;
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Adds one header row, then for each group a title row followed by one row per goods. Example:
     * two groups with 3 and 2 goods add 1 + 2 + 5 = 8 rows to promotionSize.
     */
    private void createPromotionGoods(List<NewPromotionGoods> promotionGoodses) {

        StarMultipleItem item = new StarMultipleItem(12, 2, "");
        starMultipleItemList.add(item);
        int size = 1;
        for (NewPromotionGoods goods : promotionGoodses) {
            PromotionImageTitle title = new PromotionImageTitle(goods.getPromid(), goods.getPromImg());
            StarMultipleItem titleItem = new StarMultipleItem(20, 2, title);
            starMultipleItemList.add(titleItem);
            size++;
            for (NewPromotionGoods.Goodslist gd : goods.getGoodslist()) {
                StarMultipleItem goodsItem = new StarMultipleItem(13, 1, gd);
                starMultipleItemList.add(goodsItem);
                size++;
            }
        }
        promotionSize = promotionSize + size;

    }

    /**
     * On page 1 the title and goods go straight into the backing list. On later pages they are
     * only returned, for the caller to append with addData. Either way the returned size is what
     * callers compare with MAX_NUM.
     */
    private List<StarMultipleItem> createRecommendData(List<Goods> goodses) {
        if (curNum == 1) {
            StarMultipleItem recommendStarTitle = new StarMultipleItem(14, 2, "");
            starMultipleItemList.add(recommendStarTitle);
        }

        List<StarMultipleItem> starItemList = new ArrayList<>();
        for (Goods goods : goodses) {
            StarMultipleItem goodsItem = new StarMultipleItem(13, 1, goods);
            starItemList.add(goodsItem);
        }
        if (curNum == 1) {
            starMultipleItemList.addAll(starItemList);
        }
        return starItemList;
    }


    /**
     * 新品列表
     */
    private void createNewGoods(List<IndexBannerBean.NewGood> newGoods) {
        if (newGoods == null || newGoods.size() <= 0) {
            return;
        }
        StarMultipleItem newGoodsItem = new StarMultipleItem(21, 2, "");
        starMultipleItemList.add(newGoodsItem);
        int size = 1;
        for (IndexBannerBean.NewGood gd : newGoods) {
            StarMultipleItem goodsRedItem = new StarMultipleItem(13, 1, gd);
            starMultipleItemList.add(goodsRedItem);
            size++;
        }
        promotionSize = promotionSize + size;
    }

    /**
     * First-page section order is new goods, promotions, then recommended goods; the red-packet
     * step may later insert at index 0. A null body counts as a failure.
     */
    private void showHeadData(IndexBannerBean.Body indexBannerBean) {

        if (indexBannerBean != null) {
            List<Goods> goodsRecommend = indexBannerBean.getGoodsRecommend();
            List<StarMultipleItem> multipleItems = null;
            if (curNum == 1) {
                List<IndexBannerBean.NewGood> newGoods = indexBannerBean.getNewGoods();
                List<NewPromotionGoods> promotionGoodses = indexBannerBean.getPromotionGoods();
                // isAllEmpty looks only at promotion groups, not at new or recommended goods.
                if (promotionGoodses == null || (promotionGoodses != null && promotionGoodses.size() == 0)) {
                    isAllEmpty = true;
                } else {
                    isAllEmpty = false;
                }
                createNewGoods(newGoods);
                if (promotionGoodses != null && promotionGoodses.size() > 0) {
                    createPromotionGoods(promotionGoodses);
                }

            }
            if (goodsRecommend != null && goodsRecommend.size() > 0) {
                multipleItems = createRecommendData(goodsRecommend);
            }
            // The first page is shown only after the red-packet call answers. Later pages are
            // appended at once.
            if (curNum == 1) {
                getRedPacketInfo(multipleItems);
            } else {
                if (adapter != null) {
                    if (multipleItems != null && multipleItems.size() > 0) {
                        adapter.addData(multipleItems);
                    }
                    // Example: page 3 with 4 goods appends them, ends paging and drops curNum to
                    // 2. A null list also ends paging.
                    if (multipleItems != null && multipleItems.size() == MAX_NUM) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                        curNum--;
                    }
                }
            }
        } else {
            showFailedData();
        }
    }

    /**
     * Order matters: raising the generation before the new request drops answers still in flight,
     * and curNum 0 makes getBannerInfo ask for page 1.
     */
    @Override
    public void refresh(String shopId, String mPageSellerId) {
        this.shopId = shopId;
        this.shopUserId = mPageSellerId;
        requestGeneration++;
        curNum = 0;
        if (starMultipleItemList != null) {
            starMultipleItemList.clear();
            // Tells the adapter the list is empty before the new first page arrives.
            adapter.notifyDataSetChanged();
        }
        promotionSize = 0;
        bannerSize = 0;
        getBannerInfo();
    }

    /**
     * Same reset as refresh, but it keeps the current shop ids and isMine.
     */
    @Subscriber(tag = "tag_tag_release_goods_update")
    public void releaseRefresh(boolean isQRCode) {
        requestGeneration++;
        curNum = 0;
        if (starMultipleItemList != null) {
            starMultipleItemList.clear();
            adapter.notifyDataSetChanged();
        }
        promotionSize = 0;
        bannerSize = 0;
        getBannerInfo();
    }

    /**
     * 用户变更时刷新数据
     */
    @Subscriber(tag = "tag_change_user_update")
    public void refreshData(HomeIndexEvent event) {
        String shopTag = event.getShopTag();
        if (AppTools.isEmpty(refreshTag) || AppTools.isEmpty(shopTag) || (!AppTools.isEmpty(refreshTag) && refreshTag.equals(shopTag))) {
            if (!TextUtils.isEmpty(factoryId)) {
                return;
            } else {
                if (adapter != null && adapter.isLoading()) {
                    adapter.loadMoreEnd();
                    adapter.setEnableLoadMore(false);
                }
                shopId = event.getShopId();
                shopUserId = event.getShopUserId();
                // Set before refresh so the new first page picks its owner-only placeholders with
                // the new value.
                isMine = event.isMine();
                refresh(shopId, shopUserId);

            }
        }
    }

    /**
     * Runs getBannerInfo later on the main thread, after the view's queued work and then one more
     * message, rather than inside the adapter's callback.
     */
    @Override
    public void onLoadMoreRequested() {
        rv_list.post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        getBannerInfo();

                    }
                });
            }
        });
    }

    @Override
    public View getScrollableView() {
        return rv_list;
    }


    /**
     * 获取店铺红包的红包信息
     */
    private void getRedPacketInfo(List<StarMultipleItem> goodList) {
        int reqId = ConsumerRedPacketApi.getStoreRedPacketActivityInfo(ConsumerApplication.getLatelyLocationInfoBean().mCityId, shopId, new BaseMetaCallBack<StoreRedPacketInfoResponse>() {
            @Override
            public void onSuccess(StoreRedPacketInfoResponse result, int extra) {
                // Only the first body element is read. If it has type modes, a type-18 item
                // holding that list goes to the top, and placeholders are skipped.
                if (result.body != null && result.body.size() > 0) {
                    List<RedPacketActivityInfoBean> typeModes = result.body.get(0).getTypeModes();
                    if (typeModes != null && typeModes.size() > 0) {
                        StarMultipleItem item = new StarMultipleItem(18, 2, typeModes);
                        starMultipleItemList.add(0, item);
                    } else {
                        // Without red packets and with no promotions, the owner gets a type-22
                        // item at the top. A type-19 item is added too when the list then holds
                        // only that item. Example: no new, promoted or recommended goods gives two
                        // items. Other users get type 19 only when the list is empty.
                        if (isAllEmpty) {
                            if (isMine) {
                                StarMultipleItem noData = new StarMultipleItem(22, 2, isMine);
                                starMultipleItemList.add(0, noData);
                                if (starMultipleItemList != null && starMultipleItemList.size() == 1) {
                                    StarMultipleItem guide = new StarMultipleItem(19, 2, isMine);
                                    starMultipleItemList.add(guide);
                                }
                            } else {
                                if (starMultipleItemList == null || starMultipleItemList.size() <= 0) {
                                    StarMultipleItem noData = new StarMultipleItem(19, 2, isMine);
                                    starMultipleItemList.add(noData);
                                }
                            }
                        }
                    }
                } else {
                    if (isAllEmpty) {
                        if (isMine) {
                            StarMultipleItem noData = new StarMultipleItem(22, 2, isMine);
                            starMultipleItemList.add(0, noData);
                            if (starMultipleItemList != null && starMultipleItemList.size() == 1) {
                                StarMultipleItem guide = new StarMultipleItem(19, 2, isMine);
                                starMultipleItemList.add(guide);
                            }
                        } else {
                            if (starMultipleItemList == null || starMultipleItemList.size() <= 0) {
                                StarMultipleItem noData = new StarMultipleItem(19, 2, isMine);
                                starMultipleItemList.add(noData);
                            }
                        }
                    }
                }
                setFirstPageData(goodList);
            }

            @Override
            public void onError(int code, String msg, int extra) {
                Logger.t(msg);
                setFirstPageData(goodList);
            }
        });
        // A code other than success is only logged.
        if (reqId != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            Logger.t(ParamVerifyCodeContainer.getErrorMsg(reqId));
        }
    }

    /**
     * Puts the backing list into the adapter. Exactly MAX_NUM recommended goods keeps load-more
     * on. Fewer, or none, ends it, and the true argument hides the end footer.
     */
    private void setFirstPageData(List<StarMultipleItem> goodList) {
        if(adapter != null) {
            adapter.setNewData(starMultipleItemList);
            if (goodList != null && goodList.size() == MAX_NUM) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }


}
