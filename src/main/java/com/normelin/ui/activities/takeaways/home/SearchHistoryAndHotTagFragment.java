/*
 * A search panel that combines a child history fragment with a flow layout of hot-search tags. The
 * hot tags are requested from the server at most once every 24 hours, using a time saved in shared
 * preferences. The response is written to a stored list under the key in type, and
 * refreshAndShowData reads that list back to draw the tags. Taps on history entries and on hot
 * tags both reach the one listener the host sets. insertData passes new searches on to the history
 * fragment.
 */
package com.normelin.ui.activities.takeaways.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.HotSearchRecordResponse;
import com.alrevex.core.storages.sharedprefer.TakeAwaySharedPrefer;
import com.alrevex.core.utils.SPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * 展示搜索历史和热门搜索词
 */
public class SearchHistoryAndHotTagFragment extends Fragment implements TagFlowLayout.OnTagClickListener {

    private View mainView;
    private TagFlowLayout mTagFlowLayout;
    private LinearLayout titleLl;
    private SearchHistoryFragment mSearchHistoryFragment;
    private ItemAdapter adapter;
    /**
     * Storage key for the saved hot-tag list; it is read and written through SPUtils.
     */
    private String type = "type_hot_tag_searchshoplistactivity";
    private SearchHistoryFragment.HistoryBean hotTagBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.searchhistory_and_hottag_fragment_layout, container, false);
        titleLl = (LinearLayout) mainView.findViewById(R.id.titleLl);
        mTagFlowLayout = (TagFlowLayout) mainView.findViewById(R.id.mTagFlowLayoutHotTag);
        mTagFlowLayout.setOnTagClickListener(this);
        // The history fragment is set up before the hot-tag load starts.
        initHistoryFragment();
        loadHotSearchRecord();
        return mainView;
    }


    private void initHistoryFragment() {
        // The history fragment is added through this fragment's child fragment manager into a
        // container inside this layout, and reused if it was already restored.
        FragmentManager fm = getChildFragmentManager();
        Fragment existing = fm.findFragmentById(R.id.searchHistoryFrameLayout);
        if (existing instanceof SearchHistoryFragment) {
            mSearchHistoryFragment = (SearchHistoryFragment) existing;
        } else {
            mSearchHistoryFragment = SearchHistoryFragment.getInstance("type_searchshoplistactivity");
            FragmentTransaction fmTransaction = fm.beginTransaction();
            fmTransaction.add(R.id.searchHistoryFrameLayout, mSearchHistoryFragment);
            fmTransaction.commit();
        }
        // Set on both a restored and a new fragment. It reads onTagItemListener only when a tag is
        // tapped, so a host listener set later still receives history taps.
        mSearchHistoryFragment.setOnTagItemListener(new SearchHistoryFragment.OnTagItemListener() {
            @Override
            public void onTagItemClick(String content) {
                if (onTagItemListener != null) {
                    onTagItemListener.onTagItemClick(content);
                }
            }
        });
        Logger.d("--initHistoryFragment-hotTag-");
    }

    public void refreshAndShowData() {
        // Reads the saved list again on each call and falls back to a new bean when nothing is
        // stored.
        hotTagBean = SPUtils.getInstance().getObjectValue(type, SearchHistoryFragment.HistoryBean.class);
        if (hotTagBean == null) {
            hotTagBean = new SearchHistoryFragment.HistoryBean();
        }
        // A new adapter is built on every refresh.
        adapter = new ItemAdapter(hotTagBean.list);
        mTagFlowLayout.setAdapter(adapter);

        if (adapter.getCount() < 1) {
            titleLl.setVisibility(View.GONE);
            mTagFlowLayout.setVisibility(View.GONE);
            // With no stored tags, the last request time is set back by one day plus 100 ms. This
            // makes the 24-hour check in the next loadHotSearchRecord pass, so the next visit asks again.
            TakeAwaySharedPrefer.getInstance().setLong("hot_search_tag_time", System.currentTimeMillis() - 1000 * 60 * 60 * 24 - 100);
        } else {
            titleLl.setVisibility(View.VISIBLE);
            mTagFlowLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does nothing before onCreateView has created or restored the history fragment.
     */
    public void insertData(String str) {
        if (mSearchHistoryFragment != null) {
            mSearchHistoryFragment.insertData(str);
            mSearchHistoryFragment.refreshAndShowData();
        }
    }

    public void insertHotTagData(String str) {
        // Reads, changes and saves the stored list on each call. An existing copy of str is
        // removed first, the list is cut to 19 entries, and str goes to the front. For example, 20
        // entries without str lose index 19 and then gain str, which leaves 20.
        SearchHistoryFragment.HistoryBean historyBean = SPUtils.getInstance().getObjectValue(type, SearchHistoryFragment.HistoryBean.class);
        if (historyBean == null) {
            historyBean = new SearchHistoryFragment.HistoryBean();
        }
        if (historyBean.list.contains(str)) {
            historyBean.list.remove(str);
        }
        if (historyBean.list.size() > 19) { // 最多存20条
            historyBean.list.remove(19);
        }
        historyBean.list.add(0, str);
        SPUtils.getInstance().putObjectValue(type, historyBean);
    }


    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Passes the tapped tag's text on to the host listener.
        String content = adapter.getItem(position).toString();
        if (onTagItemListener != null) {
            onTagItemListener.onTagItemClick(content);
        }
        return false;
    }

    public interface OnTagItemListener {
        void onTagItemClick(String content);
    }

    /**
     * Shared by the hot-tag taps and the forwarded history taps.
     */
    public OnTagItemListener onTagItemListener;

    public OnTagItemListener getOnTagItemListener() {
        return onTagItemListener;
    }

    public void setOnTagItemListener(OnTagItemListener onTagItemListener) {
        this.onTagItemListener = onTagItemListener;
    }


    class ItemAdapter extends TagAdapter<String> {

        public ItemAdapter(ArrayList<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // Inflates from getActivity, so it needs the fragment to be attached.
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.searchhistory_item_layout, parent, false);
            tv.setText(getItem(position));
            return tv;
        }
    }


    private void loadHotSearchRecord() {
        // The default of 0 means a first run always passes the 24-hour check below.
        long loadTime = TakeAwaySharedPrefer.getInstance().getLong("hot_search_tag_time", 0);
        Logger.d("--上一次请求的间隔时间---" + (System.currentTimeMillis() - loadTime));
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, or one day.
        if (System.currentTimeMillis() - loadTime > 1000 * 60 * 60 * 24) {
            ApiManager.hotSearchRecord(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId, ConsumerApplication.getLatelyLocationInfoBean().mCityId,
                    ConsumerApplication.getLatelyLocationInfoBean().mAreaId,
                    ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "", ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "", 10, new BaseMetaCallBack<HotSearchRecordResponse>() {
                        @Override
                        public void onSuccess(HotSearchRecordResponse response, int statusCode) {
                            // After the fragment is detached or its activity is finishing, the
                            // response is ignored.
                            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                                return;
                            if (response.isSuccess()) {
                                // An empty bean is saved first, so the tags are rebuilt from this
                                // response alone. Each insert goes to the front, so the saved
                                // order is the reverse of the response: a body of [a, b, c] is
                                // stored as [c, b, a].
                                SearchHistoryFragment.HistoryBean historyBean = new SearchHistoryFragment.HistoryBean();
                                SPUtils.getInstance().putObjectValue(type, historyBean);
                                if (response.body != null && response.body.size() > 0) {
                                    for (HotSearchRecordResponse.HotSearchRecordResponseBody item : response.body) {
                                        insertHotTagData(item.keyword);
                                    }
                                    // The time is saved only for a non-empty body, so an empty
                                    // answer is asked for again on the next visit.
                                    TakeAwaySharedPrefer.getInstance().setLong("hot_search_tag_time", System.currentTimeMillis());
                                }
                            }
                            // Runs even when the response is not successful, and then shows
                            // whatever list was saved before.
                            refreshAndShowData();
                        }

                        @Override
                        public void onError(int errorCode, String message, int id) {
                            Logger.d("--message--" + message);
                            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                                return;
                            // On error the previously saved tags are shown.
                            refreshAndShowData();
                        }

                    });
        } else {
            // Within 24 hours of the last saved request, only the saved tags are shown.
            refreshAndShowData();
        }
    }

    /**
     * Null until refreshAndShowData has run once.
     */
    public SearchHistoryFragment.HistoryBean getHotTagBean() {
        return hotTagBean;
    }
}
