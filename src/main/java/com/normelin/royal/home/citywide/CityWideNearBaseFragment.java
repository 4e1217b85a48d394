/*
 * Template for the paged nearby lists. Subclasses supply the item layout, the binding, optional
 * setup in initRelativeParams, and requestData. onMBaseCreateView builds a RecyclerView whose
 * CommonAdapter hands binding to the subclass. The adapter is wrapped in a LoadmoreWrapper whose
 * footer asks for the next page. mCurrentPage and isLoading are shared with subclasses. A
 * subclass's requestData reports back through refreshSuccessUI or refreshErrorUI. Those two
 * methods merge the page into mCityWideDataList, switch between the loading, empty, error and
 * content views, and show or hide the load-more footer. A location-change event reloads page one
 * only when nothing has loaded yet.
 */
package com.normelin.royal.home.citywide;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadmoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 附近管理类 使用模版模式 标准：  动态传入的参数主要就是 布局id 还有展示界面中图片通过那个类型来展示占位图片
 *
 * @param <T> bean
 */

public abstract class CityWideNearBaseFragment<T> extends MBaseFragment implements HeaderScrollHelper.ScrollableContainer, View.OnClickListener {
    /**
     * The screen width in pixels, read once when the view is created. Subclasses use it to size
     * items.
     */
    protected int mScreenWidth;
    private CommonAdapter<T> mAdapter;
    private LoadmoreWrapper mLoadmoreWrapper;
    private MBaseLayoutContainer mLayoutContainer;
    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<T> mCityWideDataList = new ArrayList<>();
    /**
     * A page with fewer items than this is taken as the last page.
     */
    protected int PAGE_SIZE = 20;
    protected int mCurrentPage = 1;
    private ImageView mIvUpArrow;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // This runs before the adapter exists, so fields a subclass sets here are ready when items
        // bind.
        initRelativeParams();
        mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        setContentView(R.layout.fragment_city_wide_near_store);
        // 返回顶部按钮
        mIvUpArrow = (ImageView) findViewById(R.id.iv_city_wide_up_arrow);
        mIvUpArrow.setOnClickListener(this);

        // 列表
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_city_wide_near_store);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list field outlives the view, so it is emptied whenever the view is built again.
        mCityWideDataList.clear();

        // 适配器
        mAdapter = new CommonAdapter<T>(getActivity(), getAdapterItemLayout(), mCityWideDataList) {
            @Override
            protected void convert(ViewHolder holder, T itemBean, int position) {
                setAdapterConvertData(holder, itemBean, position);
            }

        };

        // The RecyclerView gets the wrapper rather than the adapter, so list changes are notified
        // through the wrapper.
        mLoadmoreWrapper = new LoadmoreWrapper(mAdapter);
        mLoadmoreWrapper.setLoadMoreView(R.layout.recycler_view_load_more_layout);
        mLoadmoreWrapper.setOnLoadMoreListener(new LoadmoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 加载更多
                mCurrentPage++;
                // The page is advanced before the request. If it fails, refreshErrorUI steps it
                // back, so a failed page 3 leaves 2, and the next load-more asks for 3 again.
                isLoading = true;
                requestData();
            }
        });
        mRecyclerView.setAdapter(mLoadmoreWrapper);

        // 返回至顶部
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // The back-to-top arrow appears once the first visible position passes 10, which
                // means from the twelfth item on.
                mIvUpArrow.setVisibility(firstVisibleItemPosition > 10 ? View.VISIBLE : View.GONE);
            }
        });

        // 加载框
        mLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        mLayoutContainer.setFullOnClick(false);
        // Tapping the error view reloads from page one.
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View clickView, IMBaseLayout parent) {
                // 加载失败 重新刷新
                mCurrentPage = 1;
                mLayoutContainer.showLoadingViewProgress();
                isLoading = true;
                requestData();
            }

        });

        // The first load shows the loading view and marks a request as in flight before the
        // subclass sends it.
        mLayoutContainer.showLoadingViewProgress();
        isLoading = true;
        requestData();
    }

    protected void initRelativeParams() {

    }

    /**
     * 获取列表item布局Id
     *
     * @return
     */
    protected abstract int getAdapterItemLayout();

    /**
     * item 数据的显示
     *
     * @param holder    holder
     * @param itemBean  数据bean 模板数据
     * @param position  位置
     */
    protected abstract void setAdapterConvertData(ViewHolder holder, T itemBean, int position);

    /**
     * 请求数据 控制加载更多
     */
    protected abstract void requestData();

    /**
     * 正在加载
     */
    protected boolean isLoading = false;

    /**
     * 刷新成功时候调用展示空界面的View
     *
     * @param cityWideNearStoreBeanList 展示界面
     */
    protected void refreshSuccessUI(List<T> cityWideNearStoreBeanList) {
        // The flag is released before any other check, so it is cleared even when the fragment is
        // detached.
        isLoading = false;
        // 这里要进行判断数据的添加
        if (!isDetached() && cityWideNearStoreBeanList != null) {
            // Page one replaces the list, and an empty first page shows the empty view instead of
            // the content.
            if (mCurrentPage == 1) {
                mCityWideDataList.clear();
                if (cityWideNearStoreBeanList.size() == 0) {
                    mLayoutContainer.showEmptyView();
                }
            }
            // 有数据 显示界面
            if (cityWideNearStoreBeanList.size() > 0) {
                mLayoutContainer.showContentView();
                mCityWideDataList.addAll(cityWideNearStoreBeanList);
                mLoadmoreWrapper.notifyDataSetChanged();
            }
            // 加载全部
            if (cityWideNearStoreBeanList.size() < PAGE_SIZE) {
                mLoadmoreWrapper.setLoadMoreView(0);
                mLoadmoreWrapper.notifyDataSetChanged();
            }
        } else {
            // 加载全部
            mLoadmoreWrapper.setLoadMoreView(0);
            mLoadmoreWrapper.notifyDataSetChanged();
        }
    }

    /**
     * 刷新失败  展示失败界面
     *
     * @param message
     */
    protected void refreshErrorUI(String message) {
        isLoading = false;
        if (!isDetached()) {
            showToast(message);
            // A failed first page shows the network-error view. A failed later page rolls
            // mCurrentPage back so the same page is asked for again.
            if (mCurrentPage == 1) {
                mLayoutContainer.showInternetExceptionView();
            }
            if (mCurrentPage != 1) {
                mCurrentPage--;
            }
        }
        // The footer is removed and then put back 300 ms later. Re-adding it lets a later scroll
        // trigger load-more again after a failure.
        mLoadmoreWrapper.setLoadMoreView(0);
        mLoadmoreWrapper.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadmoreWrapper.setLoadMoreView(R.layout.recycler_view_load_more_layout);
                mLoadmoreWrapper.notifyDataSetChanged();
            }
        }, 300);
    }

    /**
     * Fragment下面的滑动布局 必须进行初始化
     *
     * @return
     */
    @Override
    public View getScrollableView() {
        // Gives HeaderScrollHelper the list it should track for scrolling.
        return mRecyclerView;
    }

    /**
     * 返回顶部
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (mRecyclerView != null) {
            // The fling is stopped first so it cannot keep moving the list after the jump to
            // position 0.
            mRecyclerView.stopScroll();
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * 地址位置变化订阅并进行刷新界面
     *
     * @param cityNameAndAreaName
     */
    @Subscriber(tag = "tag_location_changes")
    public void updateLocationData(String cityNameAndAreaName) {
        // A location change reloads only when the list is still empty and no request is running.
        // This keeps a loaded list in place.
        if (isDetached() || StringUtil.isEmpty(cityNameAndAreaName) || mCityWideDataList.size() != 0 || isLoading) {
            return;
        }
        mCurrentPage = 1;
        isLoading = true;
        requestData();
    }
}
