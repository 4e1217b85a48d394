/*
 * Shows red packet entries near the location and area held in Home's static fields. Further pages
 * load only from the footer, because pulling the header is disabled. It also acts as the
 * scrollable part of a sticky-header layout by handing back its ListView. The first page loads
 * when the view is created, and each footer pull asks for the next page and appends it. Taps open
 * the store's info screen, and callbacks that arrive after the fragment is detached are ignored.
 */
package com.normelin.royal.home.citywide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.home.Home;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideRedPacketBean;
import com.alrevex.bean.homes.CityWideRedPacketResponse;

import java.util.List;

/**
 * 红包专区
 */
@Deprecated
public class RedPacketSpecialAreaFragment extends MBaseFragment implements
        PullToRefreshView.OnFooterRefreshListener , HeaderScrollHelper.ScrollableContainer{

    private ListView redPacketSpecialLv;
    private PullToRefreshView pullToRefresh;
    private RedPacketSpecialFrgAdapter redPacketSpecialAdapter;
    /**
     * The last page requested, starting at 1. It is raised before each footer request and lowered
     * again when a later page fails.
     */
    private int mCurrentPage = 1;
    private int PAGE_SIZE = 10;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.frg_red_packet_special_area);
        initView();
        initData(mCurrentPage, PAGE_SIZE);
    }

    private void initView() {
        redPacketSpecialLv = (ListView) findViewById(R.id.red_packet_special_lv);
        pullToRefresh = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        // Only the footer listener is set, so paging forward is the only pull this screen handles.
        pullToRefresh.setEnablePullTorefresh(false);
        pullToRefresh.setOnFooterRefreshListener(this);
        redPacketSpecialAdapter = new RedPacketSpecialFrgAdapter(
                this.getActivity());
        redPacketSpecialLv.setAdapter(redPacketSpecialAdapter);
        redPacketSpecialAdapter.setOnRedPackSpecialclickListener(new RedPacketSpecialFrgAdapter.OnRedPackSpecialclickListener() {
            @Override
            public void onActivityRedPacketItemClick(View v, CityWideRedPacketBean cityWideRedPacketBean) {
                // Skips the tap when the fragment is detached or its activity is finishing, so no
                // new screen is started from a closing host.
                if(isDetached() || RedPacketSpecialAreaFragment.this.getActivity().isFinishing()){
                    return ;
                }
                int storeuserid = cityWideRedPacketBean.getUserid();
                AppTools.showToast("跳转到店铺首页");
                if(!AppTools.isEmptyString(String.valueOf(storeuserid))){
                    Intent intent = new Intent(RedPacketSpecialAreaFragment.this.getActivity(), StoreInfoActivity.class);
                    intent.putExtra("storeUserId", String.valueOf(storeuserid));
                    startActivity(intent);
                }
            }
        });
    }


    private void initData(final int page,int page_size) {
        // The location and area values are read from Home at call time, so each page uses whatever
        // they hold at that moment.
        AppCityWideApi.getRedPacketSpecialAreaCode(page, page_size, Home
                .latitude, Home.longitude, Home.areaid, Home.cityId,
                Home.provid, new BaseMetaCallBack<CityWideRedPacketResponse>() {
                    @Override
                    public void onSuccess(CityWideRedPacketResponse response,
                                          int id) {
                        // A reply that arrives after the fragment is detached is dropped before
                        // any view is touched.
                        if (isDetached()) {
                            return;
                        }
                        if (response != null) {
                            if (response.body != null) {
                                List<CityWideRedPacketBean> bodyList = response.body;
                                // An empty page returns without changing the list and stops the
                                // footer indicator.
                                if (bodyList.size() == 0) {
                                    pullToRefresh.onFooterRefreshComplete();
                                    return;
                                }
                                // Page 1 replaces the rows and later pages append. The page
                                // argument decides this, not mCurrentPage.
                                if (page > 1) {
                                    redPacketSpecialAdapter.loadMoreData(bodyList);
                                    pullToRefresh.onFooterRefreshComplete();
                                } else {
                                    redPacketSpecialAdapter.refreshData(bodyList);
                                    pullToRefresh.onHeaderRefreshComplete();
                                }
                            } else {
                                // A missing body is treated as no entries: a toast is shown and
                                // the footer indicator stops.
                                AppTools.showToast("暂无红包活动");
                                pullToRefresh.onFooterRefreshComplete();
                                return;
                            }
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable String message,
                                        int id) {
                        if (isDetached()) {
                            return;
                        }
                        if (message != null) {
                            AppTools.showToast(message);
                        }
                        // Any failed later page lowers the counter. If page 2 fails, it goes back
                        // to 1, so the next footer pull asks for page 2 again.
                        if (page > 1) {
                            mCurrentPage--;
                        }
                        pullToRefresh.onFooterRefreshComplete();
                    }
                });

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mCurrentPage++;
        initData(mCurrentPage,PAGE_SIZE);
    }

    @Override
    public View getScrollableView() {
        return redPacketSpecialLv;
    }
}
