/*
 * Lets the user pick target-crowd member labels from a list that loads from the store in pages of
 * 20. The selection starts from a "selected_map" extra and is kept in a map from label id to label
 * name. Each row's check icon comes from that map, and tapping a row toggles its entry. A footer
 * pull moves to the next page and appends it; an empty page or a failed page moves the counter
 * back. Save posts a CrowdFeatureSelectedEvent with the map and closes the screen.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.MemberLabelsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 会员特征
 */
public class VipMarketingCrowdFeatureActivity extends MBaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {

    //界面参数
    private TopView mTopView;
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private LoadTipView mEmptyView;


    //分页参数
    private int mCurrPage;

    //数据
    private List<MemberLabelsBean.Lable> mLableList = new ArrayList<>();
    /**
     * The selection is keyed by label id, not by row position, so it stays correct as more pages
     * are appended.
     */
    private HashMap<Integer, String> mSelectedMap = new HashMap<>();
    private QuickAdapter mAdapter = new QuickAdapter<MemberLabelsBean.Lable>(this, R.layout.vip_marketing_crowd_feature_item_layout, mLableList) {
        @Override
        protected void convert(BaseAdapterHelper helper, MemberLabelsBean.Lable item, int position) {
            // Every row except the first draws a divider above itself.
            helper.setVisible(R.id.divider_line, position != 0);
            helper.setText(R.id.tv_crowd_feature_name, item.getLabelname());
            helper.setImageResource(R.id.iv_check_crowd_feature_icon, mSelectedMap.containsKey(item.getLabelid()) ?
                    R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
            // The row's position is stored as a tag keyed by the row's own id; onClick reads it
            // back to find the label.
            helper.setTag(R.id.rl_crowd_feature_item, R.id.rl_crowd_feature_item, position);
            helper.setOnClickListener(R.id.rl_crowd_feature_item, VipMarketingCrowdFeatureActivity.this);
        }
    };

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // A missing extra gives null, and the screen then starts with nothing selected. The map's
        // entries are copied into mSelectedMap.
        HashMap<Integer, String> selectedMap = (HashMap<Integer, String>) getIntent().getSerializableExtra("selected_map");
        if (selectedMap != null) {
            mSelectedMap.putAll(selectedMap);
        }

        setContentView(R.layout.vip_marketing_crowd_feature_activity);
        // Page counting starts at 1, and the first request asks for page 1.
        mCurrPage = 1;
        initView();
        showLoadingDialog(true);
        requestData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.topview);
        mTopView.setTitle("目标人群特征");
        mTopView.getTv_right().setText("保存");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setLeftImgVListener(this);
        mTopView.setRightTxtVListener(this);

        mListView = (ListView) findViewById(R.id.list_view_crowd_feature);
        mListView.setAdapter(mAdapter);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
        // Only footer loading is enabled; there is no pull-to-refresh from the top.
        mPullToRefreshView.setWheatherTopRefresh(false);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mEmptyView = (LoadTipView) findViewById(R.id.empty_layout);
        mEmptyView.setRelevanceView(mListView);
    }

    private void requestData() {
        int pageSize = 20;
        VipManagerApi.getMemberLabels(com.normelin.royal.tools.AppTools.getStoreid(), mCurrPage, pageSize, new BaseMetaCallBack<MemberLabelsBean>() {
            @Override
            public void onSuccess(MemberLabelsBean response, int id) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                // The footer indicator is stopped on both the success and error paths, so it never
                // stays spinning.
                mPullToRefreshView.onFooterRefreshComplete();
                if (response.body != null) {
                    if (response.body != null && response.body.size() > 0) {
                        List<MemberLabelsBean.Lable> list = response.body;
                        mLableList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Example: a footer pull moves the counter from 2 to 3; an empty page 3
                        // returns it to 2, so the next pull asks for page 3 again.
                        --mCurrPage;
                    }
                    if (mLableList.size() == 0) {
                        mEmptyView.showEmpty("暂无数据");
                    }
                }
                // Visibility is recomputed even when the body is null, so an empty list always
                // shows the empty view.
                mEmptyView.setVisibility(mLableList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int id, String errmsg, int iResultCode) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                mPullToRefreshView.onFooterRefreshComplete();
                // A failed footer pull rolls the counter back, so the next pull retries that page.
                if (mCurrPage > 1) {
                    --mCurrPage;
                }
                showToast(errmsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_right) {
            //将选中数据传回原界面
            EventBus.getDefault().post(new CrowdFeatureSelectedEvent(mSelectedMap));
            finish();
        } else if (id == R.id.rl_crowd_feature_item) {
            int position = (int) v.getTag(R.id.rl_crowd_feature_item);
            MemberLabelsBean.Lable lable = mLableList.get(position);
            // Toggles this label in or out of the selection; the adapter refresh then redraws
            // every check icon from the map.
            if (mSelectedMap.containsKey(lable.getLabelid())) {
                mSelectedMap.remove(lable.getLabelid());
            } else {
                mSelectedMap.put(lable.getLabelid(), lable.getLabelname());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The counter moves forward before the request, and the callbacks undo the step when the
        // page is empty or the request fails.
        ++mCurrPage;
        requestData();
    }
}
