/*
 * Shows a store's review tab: a list header with overall, rider and store scores and a row of
 * selectable tags, with a paged list of reviews under it. onCreateView reads the store id, builds
 * the views, wires tag selection, then sends the header request and the first page of all reviews;
 * refreshSetStoreId sends the same two requests for another store. pageNum and tagId are shared
 * state: tag selection resets pageNum to 1, a footer pull increments it, and the list loads clear
 * the adapter only when it is 1. Both list loads share one request tag, cancel any earlier list
 * request before sending, and undo a failed page increment.
 */
package com.normelin.ui.fragments.takeaways;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayShopIndexCommentAdapter;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.StorePopularTagBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateHeadBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateHeadResponse;
import com.alrevex.bean.takeaway.TakeAwayEvaluateResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MyRatingBar;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Request;

/**
 * 外卖店铺详情，评论 Fragment
 */
public class TakeAwayShopCommentFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer, PullToRefreshView.OnFooterRefreshListener {

    private ListView mListView;
    private TextView mTipTextView;
    private TakeAwayShopIndexCommentAdapter mAdapter;
    private String mStoreId;

    /**
     * Shared by both list requests, so ApiManager.cancel drops an in-flight page of either mode
     * before a new one is sent.
     */
    private final String REQUEST_TAG = "TakeAwayShopCommentFragment_comment_request";
    private int pageSize = 15;
    /**
     * Pages are 1-based; each request asks for pageSize reviews of page pageNum.
     */
    private int pageNum = 1;
    private PullToRefreshView mPullToRefreshView;
    private TextView tv_mark;
    private MyRatingBar ratingbar;
    private TextView tv_sendScore;
    private MyRatingBar store_ratingbar;
    private TextView tv_storeScore;
    private TagFlowLayout mHeaderTagFlowLayout;
    private List<StorePopularTagBean> popularTagBeanList;
    private EvaluateTagAdapters evaluateTagAdapters;
    /**
     * Holds the index of the tag chosen most recently.
     */
    private int lastTimeSelectPosition = -1;
    /**
     * Empty means all reviews; onFooterRefresh uses it to pick which endpoint to page through.
     */
    private String tagId = "";
    /**
     * The store id is stored in the arguments under "store_id" and read back in onCreateView.
     */
    public static TakeAwayShopCommentFragment getInstance(String storeId) {
        TakeAwayShopCommentFragment fragment = new TakeAwayShopCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("store_id", storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getViews must run before initData, because initData attaches to mHeaderTagFlowLayout.
        // The loads run last, since their callbacks write into those views.
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            mStoreId = getArguments().getString("store_id");
        }

        View view = inflater.inflate(R.layout.fragment_take_away_shop_comment, container, false);
        getViews(view);
        initData();
        loadCommentHeadInfo();
        loadAllComment();
        return view;
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public int getStickyHeight() {
        return 0;
    }

    private void getViews(View view) {
        mListView = (ListView) view.findViewById(R.id.listView);
        mTipTextView = (TextView) view.findViewById(R.id.tv_tip);
        // The header is inflated with no parent and added to the list, so its widgets are looked
        // up on headerView rather than on view.
        View headerView = View.inflate(getActivity(), R.layout.layout_take_away_comment_header, null);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        mHeaderTagFlowLayout = (TagFlowLayout) headerView.findViewById(R.id.tagFlowLayout);
        tv_mark = (TextView) headerView.findViewById(R.id.tv_mark);
        ratingbar = (MyRatingBar) headerView.findViewById(R.id.ratingbar);
        tv_sendScore = (TextView) headerView.findViewById(R.id.tv_sendScore);
        store_ratingbar = (MyRatingBar) headerView.findViewById(R.id.store_ratingbar);
        tv_storeScore = (TextView) headerView.findViewById(R.id.tv_storeScore);
        // Added before setAdapter, which older ListView versions require for header views.
        mListView.addHeaderView(headerView);
        mAdapter = new TakeAwayShopIndexCommentAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // Pull-down is off; only the footer pull loads more, through onFooterRefresh.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initData() {
        popularTagBeanList = new ArrayList<>();
        // The adapter wraps this same list object, so the clear and addAll in loadCommentHeadInfo
        // show up after notifyDataChanged.
        evaluateTagAdapters = new EvaluateTagAdapters(popularTagBeanList, mHeaderTagFlowLayout);
        mHeaderTagFlowLayout.setmUnCancelSelectStyle(true);
        mHeaderTagFlowLayout.setAdapter(evaluateTagAdapters);
        mHeaderTagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Back to the first page, so the chosen load replaces the list instead of
                // appending.
                pageNum = 1;
                // If several positions arrive, each one sends a request and each cancels the one
                // before through REQUEST_TAG, so only the last goes through.
                for(Integer position : selectPosSet){
                    int positionValue = position.intValue();
                    // Position 0 is the "all" entry built in loadCommentHeadInfo, so it maps to an
                    // empty tagId rather than its "-1" id.
                    if (positionValue == 0) {
                        tagId = "";
                        loadAllComment();
                    } else {
                        // Other positions index straight into popularTagBeanList, the list the tag
                        // adapter draws.
                        StorePopularTagBean storePopularTagBeanTmp = popularTagBeanList.get(positionValue);
                        if (storePopularTagBeanTmp != null) {
                            tagId = storePopularTagBeanTmp.getTagId();
                            loadCommentTagIdData(tagId);
                        }
                    }
                    lastTimeSelectPosition = positionValue;
                }

            }
        });
    }

    /**
     * 切换到新的店铺，更新内容
     *
     * @param storeId
     */
    public void refreshSetStoreId(String storeId) {
        // Clears paging and the tag filter so the new store starts on page one of all reviews.
        mStoreId = storeId;
        pageNum = 1;
        tagId = "";
        loadCommentHeadInfo();
        loadAllComment();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page before sending. If that request fails, its onError moves back, so
        // with pageNum 3 failing the value returns to 2 and the next pull asks for 3 again.
        pageNum++;
        if (StringUtil.isEmpty(tagId)) {
            loadAllComment();
        } else {
            loadCommentTagIdData(tagId);
        }
    }

    /**
     * 评论头部信息
     */
    private void loadCommentHeadInfo() {

        TakeawayApi.getScoreAndPopularTags(mStoreId,new BaseMetaCallBack<TakeAwayEvaluateHeadResponse>() {
            @Override
            public void onSuccess(TakeAwayEvaluateHeadResponse response, int id) {
                // Skips view updates once the fragment is detached or its activity is closing.
                if (isDetached() || getActivity() == null || getActivity().isFinishing())
                    return;
                if (response.isSuccess()) {
                    TakeAwayEvaluateHeadBean body = response.getBody();
                    if(body != null){
                        tv_mark.setText(body.getComprehensiveScore()+"");
                        // Scores are halved for the rating bars while the text shows the raw
                        // value; a rider score of 9 sets the bar to 4.5 and the label to 9.
                        ratingbar.setRating(body.getRiderScore() / 2.0F);
                        tv_sendScore.setText(body.getRiderScore()+ "");
                        store_ratingbar.setRating(body.getStoreScore() / 2.0F);
                        tv_storeScore.setText(body.getStoreScore() + "");
                        // Rebuilds the tags: a local "all" entry first, carrying the total review
                        // count, then the server's tags, with position 0 marked as selected.
                        popularTagBeanList.clear();
                        StorePopularTagBean allStorePopularTagBean = new StorePopularTagBean();
                        allStorePopularTagBean.setTagName("全部");
                        allStorePopularTagBean.setTagId("-1");
                        // The total count is cast to int to fit the tag count field.
                        allStorePopularTagBean.setTagNums((int) body.getSumCommentNums());
                        popularTagBeanList.add(allStorePopularTagBean);
                        popularTagBeanList.addAll(body.getStorePopularTagVOList());
                        evaluateTagAdapters.setSelectedList(new int[]{0});
                        evaluateTagAdapters.notifyDataChanged();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message, int id) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                AppTools.showToast(message);
            }
        });
    }

    /**
     * 加载用户评论列表
     */
    private void loadAllComment() {
        // Closes any wait dialog and cancels the previous list request before sending the new one.
        closeMBaseWaitDialog();
        ApiManager.cancel(REQUEST_TAG);
        // Keeps the page this request was sent for, so onError can tell whether pageNum has moved
        // on since.
        final int requestPage = pageNum;

        TakeawayApi.getListCommentsOnTKOrders(mStoreId, pageSize, pageNum, 1, new BaseMetaCallBack<TakeAwayEvaluateResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onSuccess(TakeAwayEvaluateResponse response, int id) {
                closeMBaseWaitDialog();
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mPullToRefreshView.onFooterRefreshComplete();
                mTipTextView.setVisibility(View.GONE);
                if (response.isSuccess()) {
                    // Checks the current pageNum; page 1 replaces the list and later pages append.
                    if (pageNum == 1) {
                        mAdapter.clearData();
                    }
                    mAdapter.appendData(response.getBody());
                }
            }

            @Override
            public void onError(int errorCode, String message, int id) {
                closeMBaseWaitDialog();
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mPullToRefreshView.onFooterRefreshComplete();
                // Undoes the increment only when pageNum still equals this request's page and is
                // above 1: a failed page 2 sets pageNum back to 1, and page 1 never drops to 0.
                if (pageNum == requestPage && pageNum > 1) {
                    pageNum--;
                }
                // The tip stays shown until a later load succeeds and hides it.
                mTipTextView.setText("评论加载失败");
                mTipTextView.setVisibility(View.VISIBLE);
                AppTools.showToast(message);
            }
        }, REQUEST_TAG);
    }

    /**
     * 按标签加载评论
     *
     * @param tagId
     */
    private void loadCommentTagIdData(String tagId) {
        // Tag loads are skipped when no store id is set.
        if (StringUtil.isEmpty(mStoreId)) {
            return;
        }
        // Cancels any earlier list request of either mode through the shared tag.
        ApiManager.cancel(REQUEST_TAG);
        final int requestPage = pageNum;

        TakeawayApi.getListCommentsOnTKOrdersByTagId(tagId, mStoreId, pageSize, pageNum, new BaseMetaCallBack<TakeAwayEvaluateResponse>() {
            @Override
            public void onSuccess(TakeAwayEvaluateResponse response, int id) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mPullToRefreshView.onFooterRefreshComplete();
                mTipTextView.setVisibility(View.GONE);
                // Page 1 replaces the current reviews; later pages append to them.
                if (pageNum == 1) {
                    mAdapter.clearData();
                }
                mAdapter.appendData(response.getBody());
            }

            @Override
            public void onError(int errorCode, String message, int id) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mPullToRefreshView.onFooterRefreshComplete();
                // Same rollback as in loadAllComment, so a failed page can be requested again.
                if (pageNum == requestPage && pageNum > 1) {
                    pageNum--;
                }
                mTipTextView.setText("评论加载失败");
                mTipTextView.setVisibility(View.VISIBLE);
                ToastUtil.show(message);
            }
        }, REQUEST_TAG);
    }

    /**
     * An inner class, so that getView can reach getActivity for its inflater.
     */
    private class EvaluateTagAdapters extends TagAdapter<StorePopularTagBean> {

        private TagFlowLayout tagFlowLayout;

        public EvaluateTagAdapters(List<StorePopularTagBean> list, TagFlowLayout tagFlowLayout) {
            super(list);
            this.tagFlowLayout = tagFlowLayout;
        }

        @Override
        public View getView(FlowLayout parent, int position, StorePopularTagBean s) {
            // Inflated against the flow layout without attaching, so the layout params apply while
            // TagFlowLayout adds the view itself.
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.takeaway_index_comment_tag_textview_layout, tagFlowLayout, false);
            // Labels read as name then count in parentheses, for example "全部(120)" for 120
            // reviews.
            tv.setText(s.getTagName() + "(" + s.getTagNums() + ")");
            return tv;
        }

    }

}
