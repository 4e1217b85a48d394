/*
 * Shows a CMS discount module as a vertical list of stores, fetched page by page through
 * CmsManageApi and drawn with CmsDiscountListItemView rows. setDatas clears the list, resets
 * paging state, bumps a generation counter and requests the first page. The adapter's load-more
 * callback requests further pages, each carrying the nextPageNo, pcaLevel and pickOver returned by
 * the previous response. Callbacks from an older generation are ignored. The first non-empty page
 * replaces the adapter data and later pages append to it. Until some page brings records, each
 * result is reported to the finish listener.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsStoreBean;
import com.solveren.bean.cms.CmsStoreResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.impl.OnCmsScrollListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsDiscountListItemView;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * CMS-折扣
 */

public class View0300020401 extends RecyclerView implements OnCmsListPatternView, CmsBaseView,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Passed as the last argument of every store request.
     */
    private final String TAG = "View0300020401";

    private 
    BaseQuickAdapter<CmsStoreBean, BaseViewHolder> mBaseQuickAdapter;
    /**
     * Page to ask for next: 1 after setDatas, then taken from each response; -1 stops all further
     * requests.
     */
    private int nextPageNo = 1;
    /**
     * Like mPickOver, reset to -1 by setDatas and otherwise copied from the last response into the
     * next request.
     */
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * True until the first page with records arrives, so that page replaces the adapter data via
     * setNewData and later ones use addData.
     */
    private boolean isSetNewData = true;
    /**
     * Each request captures this value and its callbacks return early if it has changed, so a slow
     * reply for an earlier module cannot mix into the current list.
     */
    private int mRequestGeneration = 0;
    /**
     * Only ever set to true; while false, every successful response ends load-more.
     */
    private boolean isLoadMoreEnable;
    private boolean isFixedHeight;
    /**
     * Becomes true once a response holds records; from then on the finish listener is not called
     * on success or error.
     */
    private boolean hasAddToContainer = false;
    private int mDispenseWidth;
    private CmsModuleBean mCmsModuleBean;
    private OnCmsScrollListener mCmsScrollListener;
    private OnCmsLoadDataFinishListener mFinishListener;

    //item 底部间距
    private final int BOTTOM_SPACE = 2;

    public View0300020401(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Forwards the current vertical scroll offset to the CMS scroll listener on every scroll.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mCmsScrollListener != null) {
                    mCmsScrollListener.onVerticalScrollOffset(
                            computeVerticalScrollOffset());
                }
            }
        });
    }

    public View0300020401(Context context) {
        this(context, null);
    }

    public View0300020401(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Lets the list measure itself from its children when given a wrap_content size.
        linearLayoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(linearLayoutManager);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                // All headers share one item at position 0, which gets a 1dp gap, and all later
                // rows get BOTTOM_SPACE.
                int headerLayoutCount = mBaseQuickAdapter.getHeaderLayoutCount();
                // With one header, position 0 gets a 1dp bottom gap and positions 1 and up,
                // including the load-more footer row, get 2dp.
                int bottomSpace = BOTTOM_SPACE;
                if (childLayoutPosition >= headerLayoutCount) {
                    outRect.bottom = SizeUtils.dp2px(bottomSpace);
                } else {
                    outRect.bottom = SizeUtils.dp2px(1);
                }
            }
        });
        // Starts with an empty list that setDatas and the request callbacks fill.
        mBaseQuickAdapter = new BaseQuickAdapter<CmsStoreBean, BaseViewHolder>(R.layout.cms_view0300020201_item_layout, new ArrayList<CmsStoreBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsStoreBean item) {
                CmsDiscountListItemView cmsListItemView = helper.getView(R.id.item_view);
                cmsListItemView.setLogo(item.logo);
                cmsListItemView.setName(item.storename);
                cmsListItemView.setDesc(item.information);
                double distance = 0;
                // A value already ending in "m" or "米" is shown unchanged. Otherwise it is parsed
                // as meters, and a parse failure leaves 0, shown as "0m". For example, "1500"
                // becomes 1.5 passed with 1 as the second argument plus "km", while "1000" stays
                // in the meter branch.
                if (item.distance.endsWith("m") || item.distance.endsWith("米")) {
                    cmsListItemView.setDistance(item.distance);
                } else {
                    try {
                        distance = Double.parseDouble(item.distance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (distance > 1000) {
                        cmsListItemView.setDistance(StringUtils.moneyFormat(distance / 1000, 1) + "km");
                    } else {
                        cmsListItemView.setDistance(StringUtils.moneyFormat(distance, 0) + "m");
                    }
                }
                cmsListItemView.setGrade(item.grade);
                // The bean is kept on the view so the shared click listener can tell which store
                // was tapped.
                cmsListItemView.setTag(R.id.item_view, item);
                cmsListItemView.setOnClickListener(mOnClickListener);
            }
        };
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        // Registers this view as both the load-more listener and the RecyclerView the adapter
        // watches for reaching the end.
        mBaseQuickAdapter.setOnLoadMoreListener(this, this);
        setAdapter(mBaseQuickAdapter);
    }

    @Override
    public void addHeaderView(int pos, View view) {
        // The interface gives position first, while the adapter takes the view first.
        mBaseQuickAdapter.addHeaderView(view, pos);
    }

    @Override
    public void setDatas(CmsModuleBean moduleBean, int dispenseWidth, OnCmsLoadDataFinishListener finishListener) {
        mDispenseWidth = dispenseWidth;
        mCmsModuleBean = moduleBean;
        mFinishListener = finishListener;
        // Old rows disappear at once, before the new module's first page arrives.
        mBaseQuickAdapter.getData().clear();
        mBaseQuickAdapter.notifyDataSetChanged();

        //重置参数
        scrollToTop();
        nextPageNo = 1;
        mPcaLevel = -1;
        mPickOver = -1;
        isSetNewData = true;
        hasAddToContainer = false;
        // Bumping the generation makes callbacks from requests still in flight return early; the
        // first page is then requested.
        mRequestGeneration++;
        requestModuleDataMore();
    }

    @Override
    public void setLoadMoreEnable() {
        isLoadMoreEnable = true;
    }

    @Override
    public boolean canDoRefresh() {
        // Refresh is allowed only while the list is scrolled to its top.
        return computeVerticalScrollOffset() <= 0;
    }

    @Override
    public View getScrollView() {
        return this;
    }

    @Override
    public void scrollToTop() {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onLoadMoreRequested() {
        requestModuleDataMore();
    }

    @Override
    public void setOnCmsScrollListener(OnCmsScrollListener listener) {
        mCmsScrollListener = listener;
    }

    @Override
    public void setFixedHeight(boolean fixedHeight) {
        isFixedHeight = fixedHeight;
    }

    /**
     * Called from setDatas and from the adapter's load-more callback.
     */
    private void requestModuleDataMore() {
        // No module set yet, or the last response said there is no next page.
        if (mCmsModuleBean == null || nextPageNo == -1) {
            return;
        }
        final int requestGeneration = mRequestGeneration;
        CmsManageApi.getCmsStorePatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, String.valueOf(mCmsModuleBean.cmsLatitude), String.valueOf(mCmsModuleBean.cmsLongitude),
                mCmsModuleBean.provId, mCmsModuleBean.cityId, mCmsModuleBean.areaId, mCmsModuleBean.filterParams, mPcaLevel, mPickOver, nextPageNo, new BaseCallback<CmsStoreResponse>() {
                    @Override
                    public void onSuccess(CmsStoreResponse cmsStoreResponse) {
                        // Drops the response when the view's context is gone or a newer setDatas
                        // has started a new load.
                        if (View0300020401.this.getContext() == null || requestGeneration != mRequestGeneration) {
                            return;
                        }
                        if (cmsStoreResponse != null && cmsStoreResponse.body != null) {
                            if (cmsStoreResponse.body.records != null && cmsStoreResponse.body.records.size() > 0) {
                                if (isSetNewData) {
                                    isSetNewData = false;
                                    // The records list is handed to the adapter as its data.
                                    mBaseQuickAdapter.setNewData(cmsStoreResponse.body.records);
                                } else {
                                    mBaseQuickAdapter.addData(cmsStoreResponse.body.records);
                                }
                            }

                            if (!hasAddToContainer && mFinishListener != null) {
                                // Stays false after an empty page, so a later page with records
                                // can still report this view to the listener.
                                hasAddToContainer = (cmsStoreResponse.body.records != null && cmsStoreResponse.body.records.size() > 0);
                                // The listener receives this view when the page has records and
                                // null when it has none.
                                mFinishListener.onLoadDataFinish(cmsStoreResponse.body.records != null && cmsStoreResponse.body.records.size() > 0 ? View0300020401.this : null);
                            }

                            // These three values drive the next request, so they must be stored
                            // before loadMoreComplete lets the adapter ask for another page.
                            nextPageNo = cmsStoreResponse.body.nextPageNo;
                            mPcaLevel = cmsStoreResponse.body.pcaLevel;
                            mPickOver = cmsStoreResponse.body.pickOver;
                            // Load-more ends when it was never enabled or the server returned
                            // nextPageNo -1; otherwise the footer resets to wait for the next
                            // scroll to the end.
                            if (!(isLoadMoreEnable && nextPageNo != -1)) {
                                finishLoadMore();
                            } else {
                                mBaseQuickAdapter.loadMoreComplete();
                            }
                        } else {
                            // A missing body reports null (if nothing was shown yet) and ends
                            // load-more, leaving paging state as it was.
                            if (!hasAddToContainer && mFinishListener != null) {
                                mFinishListener.onLoadDataFinish(null);
                            }
                            finishLoadMore();
                        }

                        if (isFixedHeight) {
                            // A fixed-height list never pages, so the end view is hidden after
                            // every successful response.
                            mBaseQuickAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (View0300020401.this.getContext() == null || requestGeneration != mRequestGeneration) {
                            return;
                        }
                        // Errors reach the listener only while this view has shown no records.
                        if (mFinishListener != null && !hasAddToContainer) {
                            mFinishListener.onLoadDataError(errorCode);
                        }
                        finishLoadMore();
                    }
                }, TAG);
    }

    private void finishLoadMore() {
        // Posted so the scroll metrics are read after the new rows have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                // True only when the list is at the top and its whole content fits in the visible
                // area, so loadMoreEnd hides the end footer for a short list and shows it once the
                // list scrolls.
                boolean loadMoreEnd = computeVerticalScrollOffset() == 0 && computeVerticalScrollExtent() == computeVerticalScrollRange();
                mBaseQuickAdapter.loadMoreEnd(loadMoreEnd);
            }
        });
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the bean stored on the row in convert; a view without one is ignored.
            CmsStoreBean storeBean = (CmsStoreBean) v.getTag(R.id.item_view);
            if (storeBean == null) {
                return;
            }
            CmsDetailBean detailBean = new CmsDetailBean();
            detailBean.userId = storeBean.userid;
            detailBean.storeId = storeBean.storeid;
            detailBean.marketType = storeBean.marketType;
            // Opens the store's detail using its user id, store id and market type.
            CmsCommonUtils.jumpForStringActionType(getContext(), "N0100000000", "S0100000000", detailBean);

            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("所属页面id", mCmsModuleBean.dependViewId);
            eventMap.put("模块id", "0300020401");
            eventMap.put("店铺用户id", storeBean.userid);
            // Logs the tap with the store name as label, keyed by the module's page id, this
            // module's id and the store's user id.
            TalkingDataManager.onEvent("C0013", storeBean.storename, eventMap);
        }
    };
}
