/*
 * Shows the nearby preferred goods in a ListView inside a PullToRefreshView and loads further
 * pages when the footer is pulled. The first page is requested when the view is created. Later
 * pages come from onFooterRefresh, which advances mCurrentPage before calling initData. The reply
 * for page 1 replaces the adapter's data, while the reply for a later page is appended. A failed
 * later page moves mCurrentPage back so the next pull asks for that page again. The ListView is
 * also returned to HeaderScrollHelper as the scrollable view.
 */
package com.normelin.royal.home.citywide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideNearPreferBean;
import com.alrevex.bean.homes.CityWideNearPreferResponse;

import java.util.List;

public class PreferentialNearActiveFragment extends MBaseFragment implements PullToRefreshView.OnFooterRefreshListener, HeaderScrollHelper.ScrollableContainer {

    private PullToRefreshView pullToRefresh;
    private ListView preferNearActiveLv;
    private PreferNearActiveAdapter preferNearActiveAdapter;

    /**
     * Number of the last page asked for, starting at 1. onFooterRefresh raises it and a failed
     * later page lowers it again.
     */
    private int mCurrentPage = 1;
    private int PAGE_SIZE = 10;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.frg_prefer_near_active);
        initView();
        // initView runs first so that the adapter and the refresh view exist when the callback
        // uses them.
        initData(mCurrentPage, PAGE_SIZE);
    }

    private void initView() {

        preferNearActiveLv = (ListView) findViewById(R.id.prefer_near_active_lv);
        pullToRefresh = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        // Pull-down refresh is off; only the footer pull loads more.
        pullToRefresh.setEnablePullTorefresh(false);
        pullToRefresh.setOnFooterRefreshListener(this);
        preferNearActiveAdapter = new PreferNearActiveAdapter(getActivity());
        preferNearActiveLv.setAdapter(preferNearActiveAdapter);

        preferNearActiveAdapter.setOnPreferNearActiveClickListener(new PreferNearActiveAdapter.OnPreferNearActiveClickListener() {

            @Override
            public void onPreferNearActiveClick(View v, CityWideNearPreferBean bean) {

                // The launch is skipped once the fragment is detached or its activity is
                // finishing. The details screen still opens when the bean or its id is missing,
                // just without a "GoodsId" extra.
                if (!isDetached() && !getActivity().isFinishing()) {
                    Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);

                    if (bean != null && !AppTools.isEmptyString(String.valueOf(bean.getGid()))) {
                        intent.putExtra("GoodsId", String.valueOf(bean.getGid()));
                    }

                    startActivity(intent);
                }
            }
        });

    }

    /**
     * page is final so the callback can tell the first page from a later one even if mCurrentPage
     * changes before the reply arrives. The constant 2 selects the same list as the preferred
     * fragment.
     */
    private void initData(final int page, int pageNum) {
        AppCityWideApi.getCityWideNearPreferCode(page, pageNum, Home.latitude, Home.longitude, Home.areaid, Home.cityId, Home.provid, 2, new BaseMetaCallBack<CityWideNearPreferResponse>() {

            @Override
            public void onSuccess(CityWideNearPreferResponse response, int id) {

                // A reply that arrives after the fragment is detached is dropped.
                if (!isDetached()) {

                    if (response != null && response.body != null) {
                        List<CityWideNearPreferBean> bodyList = response.body;

                        // A null body changes nothing; an empty body on a later page only
                        // completes the footer refresh.
                        if (bodyList != null && bodyList.size() > 0) {

                            if (page > 1) {
                                preferNearActiveAdapter.loadMoreData(bodyList);
                                pullToRefresh.onFooterRefreshComplete();
                            } else {
                                preferNearActiveAdapter.refreshData(bodyList);
                                pullToRefresh.onHeaderRefreshComplete();
                            }

                        } else if (page > 1) {
                            pullToRefresh.onFooterRefreshComplete();
                        }

                    }

                }

            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                // Only later pages are rolled back. For example, a failed page 3 sets mCurrentPage
                // to 2, so the next footer pull asks for 3 again. A failed first page leaves the
                // list as it is.
                if (page > 1) {
                    mCurrentPage = page - 1;
                    if (!isDetached()) {
                        pullToRefresh.onFooterRefreshComplete();
                    }
                }
            }

        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number is rolled back only after a failed load, so after an empty load the next
        // footer pull asks for the page after it.
        mCurrentPage++;
        initData(mCurrentPage, PAGE_SIZE);
    }

    @Override
    public View getScrollableView() {
        // Exposes the ListView as this fragment's scrollable view for HeaderScrollHelper.
        return preferNearActiveLv;
    }
}
