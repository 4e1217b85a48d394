/*
 * Shows a paged two-column grid of goods for the store and class named by a CountryEvent, and
 * opens a goods detail screen when an item is tapped. The event comes either through setEvent
 * before the view is built or from the event bus under the "refresh_country_data" tag, and it
 * resets the list and requests page 1 through CustomCategoryGoodsHelper. The helper answers
 * through loadDataSuccess or loadDataFailure. Scrolling to the end calls onLoadMoreRequested,
 * which requests the next page. All of these share mCurrPage, so a page that fails or comes back
 * empty is counted back.
 */
package com.normelin.royal.home.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.goods.CustomCategoryGoodsHelper;
import com.normelin.royal.goods.CustomCategoryGoodsInterface;
import com.normelin.royal.home.CountryAdapter;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.alrevex.bean.index.CountryEvent;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CountryFragment extends IndexBaseFragment implements CustomCategoryGoodsInterface, BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG = CountryFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private CountryAdapter dynamicAdapter;
    private String shopId = "";
    private String mClassId = "";
    /**
     * Page last requested. Each refresh sets it to 1, and each load-more raises it first, so a
     * failed or empty reply lowers it again and the next attempt asks for the same page.
     */
    private int mCurrPage = 0;
    private CustomCategoryGoodsHelper mGoodsHelper;
    ArrayList<CustomCategoryGoodsBean.BodyBean.ListBean> dynamicList;
    private CountryEvent event;

    public void setEvent(CountryEvent event) {
        this.event = event;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_country, null);
        // Enables the refreshCountry subscription below; onDestroy removes it.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerViewCountry);
        initView();
        // Loads with the event passed to setEvent or the last refresh_country_data event. With
        // none, nothing is requested until a refresh_country_data event arrives.
        refreshCountry(event);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        mGoodsHelper = new CustomCategoryGoodsHelper(this);
        dynamicList = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        dynamicAdapter = new CountryAdapter(dynamicList);
        dynamicAdapter.setOnLoadMoreListener(this, recyclerView);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_country_data, (ViewGroup) recyclerView.getParent(), false);
        // The empty view fills the screen height less 126 dp. For example, a height of 1920 with
        // 126 dp converted at 3 px per dp gives 1920 − 378 = 1542 px.
        int emptyHeight = Constants.scrrenHeight - DensityUtils.dp2px(getActivity(), 126.0f);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyHeight));
        dynamicAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(dynamicAdapter);
        dynamicAdapter.setOnClickListener(new CountryAdapter.OnClickListener() {
            @Override
            public void click(String goodsId) {
                onGoodsItemClick(goodsId);
            }
        });
    }

    public void onGoodsItemClick(String id) {
        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
        intent.putExtra("GoodsId", id);
        startActivity(intent);
    }

    /**
     * Does nothing here; this fragment reloads only through refreshCountry.
     */
    @Override
    public void refresh(String shopId, String classId) {
    }

    @Subscriber(tag = "refresh_country_data")
    public void refreshCountry(CountryEvent event) {
        // A null event changes nothing and sends no request.
        if (event != null) {
            this.event = event;
            shopId = event.storeId;
            mClassId = event.classId;
            // The adapter exists only after initView. Before that, no list is cleared, but the
            // event's ids are still stored.
            if (dynamicAdapter != null) {
                // Clears the old goods before page 1 is requested, so the previous store's items
                // don't stay visible while the new ones load.
                dynamicAdapter.getData().clear();
                if (dynamicList != null) {
                    dynamicList.clear();
                }
                if (recyclerView != null) {
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
            mCurrPage = 1;
            mGoodsHelper.requestGoodsData(shopId, mClassId, mCurrPage);
        }
    }

    @Override
    public View getScrollableView() {
        // Gives the base fragment the grid as its scrolling view.
        return recyclerView;
    }

    @Override
    public void loadDataSuccess(CustomCategoryGoodsBean.BodyBean bodyBean) {
        if (bodyBean != null && bodyBean.getList() != null && bodyBean.getList().size() > 0) {
            // Page 1 replaces the adapter's data, and later pages are appended to it.
            if (mCurrPage == 1) {
                dynamicAdapter.setNewData(bodyBean.getList());
            } else {
                dynamicAdapter.addData(bodyBean.getList());
            }
            dynamicAdapter.loadMoreComplete();
        } else {
            dynamicAdapter.loadMoreEnd();
            mCurrPage--;
        }
    }

    @Override
    public void loadDataFailure(String message) {
        // Undoes the increment, so the adapter's retry requests the page that failed again.
        mCurrPage--;
        dynamicAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, after page 1 has loaded this asks for page 2 with the stored shop and class
        // ids.
        mCurrPage++;
        mGoodsHelper.requestGoodsData(shopId, mClassId, mCurrPage);
    }
}
