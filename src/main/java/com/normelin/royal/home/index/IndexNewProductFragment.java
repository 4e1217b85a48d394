/*
 * Shows a shop's new goods in a two-column grid, grouped under date titles, and loads further
 * pages as the user scrolls. refresh, called directly or by a matching tag_change_user_update
 * event, resets the page counter, invalidates requests already in flight, clears the adapter and
 * requests page 1. getStoreNewGoods posts one page request. Its response goes to showData, which
 * flattens each date group into a title item followed by goods items; page 1 replaces the
 * adapter's data and later pages are appended. Failures roll the page counter back, and only on
 * page 1 do they show an empty placeholder. The fragment registers with EventBus in onCreateView
 * and unregisters in onDestroy.
 */
package com.normelin.royal.home.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.bean.home_index.NewGoodsBean;
import com.normelin.royal.eventbustag.HomeIndexEvent;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.alrevex.bean.Meta;
import com.alrevex.bean.index.StarMultipleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class IndexNewProductFragment extends IndexBaseFragment {
    public static final String TAG = IndexNewProductFragment.class.getSimpleName();

    private RecyclerView rv_list;
    /**
     * Compared with the tag of incoming events; the default is the class's simple name.
     */
    private String refreshTag = IndexNewProductFragment.class.getSimpleName();


    private List<StarMultipleItem> multipleItemList;
    private NewProductMultiAdapter adapter;

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    /**
     * While this holds a non-empty value, change-user events trigger no refresh.
     */
    private String factoryId;

    public String getRefreshTag() {
        return refreshTag;
    }

    public void setRefreshTag(String refreshTag) {
        this.refreshTag = refreshTag;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, null);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_list = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        multipleItemList = new ArrayList<>();
        adapter = new NewProductMultiAdapter(getActivity(), multipleItemList);
        // The grid has two spans, so an item with span size 2 fills a whole row and one with 1
        // takes half.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the data list, such as adapter footer rows, get the full width of
                // 2.
                return adapter != null && adapter.getData() != null && adapter.getData().size() > position ?
                        adapter.getData().get(position).getSpanSize() : 2;
            }
        });
        rv_list.setLayoutManager(gridLayoutManager);
        adapter.setOnItemClick(gId -> {
            Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
            intent.putExtra("GoodsId", gId);
            startActivity(intent);
        });
        rv_list.setAdapter(adapter);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging is checked only on downward scrolls (dy > 0).
                if (dy > 0) {
                    int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last item is visible (for example position 30 of 31), the
                    // adapter reports more to load and no page is in flight. The flag is set
                    // before the request, so further scroll events cannot send the same page
                    // twice.
                    if (lastVisibleItemPosition + 1 == adapter.getItemCount() && adapter.isLoadMore()
                            && !isLoadingMore) {
                        isLoadingMore = true;
                        getStoreNewGoods();
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Number of the last page requested; 0 means none yet. It is raised before sending and lowered
     * on failure, so a retry asks for the same page again.
     */
    private int curNum = 0;
    private boolean isLoadingMore = false;
    // Raised by refresh so responses to requests made before it are ignored.
    private int requestGen = 0;

    public void getStoreNewGoods() {
        // Captures the generation at send time so the callbacks can tell whether a refresh has
        // happened since.
        final int gen = requestGen;
        // Nothing is requested while isCountry is set.
        if (!isCountry) {
            if (AppTools.checkNetworkEnable(getActivity())) {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("userid", AppTools.getLoginId());
                paramMap.put("storeid", shopId);
                paramMap.put("ver", Constants_Register.VersionCode + "");
                paramMap.put("dvt", "2");
                paramMap.put("pageSize", "30");
                // The pre-increment makes the first call after refresh send page 1.
                paramMap.put("page", ++curNum + "");
                Util.generateKey(paramMap);
                OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/Index/storeNewGoods", new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A refresh has already reset the page and loading flag, so a stale
                        // callback returns without touching them.
                        if (gen != requestGen) {
                            return;
                        }
                        isLoadingMore = false;
                        AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                        showEmpty();
                        curNum--;
                    }

                    @Override
                    public void onResponse(String response) {
                        if (gen != requestGen) {
                            return;
                        }
                        isLoadingMore = false;
                        if (response != null) {
                            try {
                                NewGoodsBean indexPro = new Gson().fromJson(response, NewGoodsBean.class);
                                Meta meta = indexPro.getMeta();
                                // Only meta code 200 counts as success; any other code is handled
                                // like a failed page.
                                if (meta != null && meta.getCode() == 200) {
                                    showData(indexPro.getBody());
                                } else {
                                    showEmpty();
                                    curNum--;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showEmpty();
                                curNum--;
                            }
                        }
                    }
                }, paramMap);
            }

        }
    }

    private void showData(List<NewGoodsBean.Body> body) {
        if (body != null && body.size() > 0) {
            List<StarMultipleItem> itemList = new ArrayList<>();
            for (NewGoodsBean.Body item : body) {
                // item types: 0 = date title, 1 = goods, 2 = empty placeholder
                StarMultipleItem itemTitle = new StarMultipleItem(0, 2, item.getDatime());
                itemList.add(itemTitle);
                // A date group with exactly one goods item builds it with 2, like the title, while
                // larger groups use 1 for each item; a date with three goods yields four items.
                if (item.getGoods().size() == 1) {
                    StarMultipleItem singleGood = new StarMultipleItem(1, 2, item.getGoods().get(0));
                    itemList.add(singleGood);
                } else {
                    for (Goods good : item.getGoods()) {
                        StarMultipleItem itemGood = new StarMultipleItem(1, 1, good);
                        itemList.add(itemGood);
                    }
                }
            }
            // curNum is 1 only for the first page after a refresh, whose items replace everything
            // shown.
            if (curNum == 1) {
                adapter.setNew(itemList);
            } else {
                adapter.addData(itemList);
            }

        } else {
            // An empty page is not counted, so the next scroll asks for the same page number
            // again.
            showEmpty();
            curNum--;
        }
    }

    private void showEmpty() {
        // Only a failed first page shows the placeholder, so a failed later page keeps the goods
        // already on screen.
        if (curNum == 1) {
            StarMultipleItem empty = new StarMultipleItem(2, 2, "");
            adapter.setNew(empty);
        }
    }

    /**
     * curNum is reset and requestGen bumped before the new request, so it asks for page 1 and
     * earlier callbacks are ignored.
     */
    @Override
    public void refresh(String shop_id, String sUserId) {
        shopId = shop_id;
        shopUserId = sUserId;
        curNum = 0;
        requestGen++;
        isLoadingMore = false;
        if (multipleItemList != null) {
            multipleItemList.clear();
        }
        if (adapter != null) {
            adapter.clearAll();
        }
        getStoreNewGoods();
    }

    @Subscriber(tag = "tag_change_user_update")
    private void refreshData(HomeIndexEvent event) {
        String rTag = event.getNewTag();
        if (AppTools.isEmpty(refreshTag) || AppTools.isEmpty(rTag) || refreshTag.equals(rTag)) {
            if (TextUtils.isEmpty(factoryId)) {
                shopId = event.getShopId();
                shopUserId = event.getShopUserId();
                refresh(shopId, shopUserId);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return rv_list;
    }

    /**
     * Sent as storeid until refresh or an event supplies a shop.
     */
    private String shopId = "";
    private String shopUserId = "";
}
