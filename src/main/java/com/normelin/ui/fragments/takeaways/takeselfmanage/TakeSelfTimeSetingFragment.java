/*
 * Time-setting list built on BaseListFragment with sample items: 40 items at start, then 20 more
 * per load-more, each after a 2-second delay on the main thread. Loading stops once pageNo reaches
 * 4. A footer view shows loading, idle and end states. Refresh cancels any pending delayed load.
 */
package com.normelin.ui.fragments.takeaways.takeselfmanage;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.normelin.ui.adapters.takeaways.TakeSelfTimeSettingAdapter;
import com.normelin.ui.widgets.takeaways.MyFooterView;
import com.alrevex.bean.takeaway.TakeSelfTimeItemBean;

public class TakeSelfTimeSetingFragment extends BaseListFragment<TakeSelfTimeItemBean>{

    private TakeSelfTimeSettingAdapter mCurrentAdapter;
    private MyFooterView mFooterView;
    /**
     * A single Handler holds every delayed page load, so one removeCallbacksAndMessages call can
     * cancel them all.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static TakeSelfTimeSetingFragment newInstance(){
        TakeSelfTimeSetingFragment fragment = new TakeSelfTimeSetingFragment();
        return fragment;
    }

    @Override
    public void initData() {
        // initData runs after initViews, so mAdapter is already set here.
        for (int i = 0; i < 40; i++) {
            mDatas.add(new TakeSelfTimeItemBean("哈哈" + i));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mCurrentAdapter = new TakeSelfTimeSettingAdapter(mDatas);
        // The footer is created inside getAdapter, so mFooterView only exists once initViews has
        // run.
        mCurrentAdapter.addFooterView(mFooterView = new MyFooterView(getActivity()));
        return mCurrentAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getManager() {
        return new LinearLayoutManager(getActivity());
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // TODO: 清空数据  重新加载数据
        mHandler.removeCallbacksAndMessages(null);

        mFooterView.endLoading("");
    }

    @Override
    public void loadMoreData() {
        mFooterView.startLoading();
        // pageNo is raised before the data arrives. Starting from 1, three loads are scheduled
        // (pages 2, 3 and 4), for up to 100 items in total; the next call ends loading.
        if (pageNo < 4){
            pageNo++;
            // The Handler posts to the UI thread, so the adapter is updated there.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 20; i++) {
                        mDatas.add(new TakeSelfTimeItemBean("呵呵" + i));
                    }
                    mAdapter.notifyDataSetChanged();
                    mFooterView.reset();
                }
            }, 2000);
        }else{
            mFooterView.endLoading();
        }
    }


}
