/*
 * Shows a two-column grid of goods for one CMS module passed in through the Intent, and loads it
 * page by page from CmsManageApi as the user scrolls. onMBaseCreate reads the module bean, builds
 * the views and sends the first request. onLoadMoreRequested repeats that request, sending the
 * nextPageNo, pcaLevel and pickOver values taken from the previous response. The first non-empty
 * page replaces the adapter data and later pages are appended, until nextPageNo of -1 stops
 * further requests. A status view covers the list while loading, when empty or after an error, and
 * its retry button repeats the request.
 */
package com.solveren.consumer.cms.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.elsabex.MBaseActivity;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.BaseResponseCode;
import com.solveren.bean.cms.CmsGoodsBean;
import com.solveren.bean.cms.CmsGoodsResponse;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.consumer.cms.widget.CmsNetWorkStatusCustomView;
import com.solveren.mbaselayout.MBaseLayoutContainer;
import com.solveren.utils.ScreenUtils;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;

import java.util.ArrayList;

/**
 * 三级分类商品页面
 */
public class CmsThreeLevelClassGoodsActivity extends MBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private final String TAG = CmsThreeLevelClassGoodsActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private MBaseLayoutContainer mLoadingStatus;
    private CmsNetWorkStatusCustomView mCustomStatusView;
    private BaseQuickAdapter<CmsGoodsBean, BaseViewHolder> mBaseQuickAdapter;

    private Handler mHandler;
    /**
     * Starts at 1 and is replaced by each response body; -1 means the last page has been reached,
     * and requestModuleDataMore then returns without a request.
     */
    private int nextPageNo = 1;  // 分页下一页
    /**
     * This and mPickOver start at -1, are overwritten from every successful response body and are
     * sent back on the next request.
     */
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * Stays true until the first non-empty page arrives, so that page replaces the adapter's empty
     * list; an empty first page leaves it true.
     */
    private boolean isSetNewData = true;

    private CmsModuleBean mCmsModuleBean;

    /**
     * Outer margin of each column in dp; CENTER_SPACE is applied on each side of the middle, so
     * the two columns sit 4dp apart.
     */
    private final int BROADSIDE_SPACE = 10;
    private final int CENTER_SPACE = 2;

    /**
     * The bean goes in as a Serializable under the same extra key that onMBaseCreate reads back.
     */
    public static void intentTo(Context context, CmsModuleBean cmsModuleBean) {
        Intent intent = new Intent(context, CmsThreeLevelClassGoodsActivity.class);
        intent.putExtra("key_bundle_data_1", cmsModuleBean);
        context.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_three_level_class_goods);

        // The bean must be present: initView reads its title directly, before
        // requestModuleDataMore gets to check for null.
        mCmsModuleBean = (CmsModuleBean) getIntent().getSerializableExtra("key_bundle_data_1");
        // Bound to the main looper so finishLoadMore can defer loadMoreEnd to a later turn of the
        // UI thread.
        mHandler = new Handler(getMainLooper());
        initView();
        // Runs after initView because the callback uses the adapter and status views created
        // there.
        requestModuleDataMore();
    }

    private void initView() {
        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(StringUtils.isTrimEmpty(mCmsModuleBean.title) ? "" : mCmsModuleBean.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_three_class_goods);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // In the two-span grid, even positions are the left column. Position 3, for
                // example, is odd and so in the right column: 2dp on the left and 10dp on the
                // right edge.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = SizeUtils.dp2px(BROADSIDE_SPACE);
                    outRect.right = SizeUtils.dp2px(CENTER_SPACE);
                } else {
                    outRect.left = SizeUtils.dp2px(CENTER_SPACE);
                    outRect.right = SizeUtils.dp2px(BROADSIDE_SPACE);
                }
                outRect.bottom = SizeUtils.dp2px(4);
            }
        });

        mBaseQuickAdapter = new BaseQuickAdapter<CmsGoodsBean, BaseViewHolder>(R.layout.cms_three_level_class_goods_item_layout, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsGoodsBean item) {
                View convertView = helper.getConvertView();

                //图片容器
                View imgContainerView = helper.getView(R.id.fl_img_container);
                // Half of the screen width minus 24dp is used as the image height, which makes the
                // image area roughly square. At 1080px wide and density 3: (1080 - 72) / 2 =
                // 504px.
                int itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(12) * 2) / 2;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
                imgContainerView.setLayoutParams(layoutParams);

                //商品图片
                ImageView ivThumbView = helper.getView(R.id.tv_goods_thumb);
                Glide.with(CmsThreeLevelClassGoodsActivity.this).load(item.mainPic).into(ivThumbView);

                //商品名
                helper.setGone(R.id.tv_goods_name, !StringUtils.isTrimEmpty(item.goodsName));
                helper.setText(R.id.tv_goods_name, StringUtils.isTrimEmpty(item.goodsName) ? "" : item.goodsName);

                //已售数量
                helper.setGone(R.id.tv_sale_number, !StringUtils.isTrimEmpty(item.totalSales));
                // When totalSales is blank the view is hidden, so the formatted text is never seen
                // in that case.
                helper.setText(R.id.tv_sale_number, String.format("已售%s", item.totalSales));

                //售价
                TextView tvSalePrice = helper.getView(R.id.tv_sales_price);

                //原价
                TextView tvOriginalPrice = helper.getView(R.id.tv_original_price);
                // Stays empty when there is no discount price; the original-price check below
                // relies on this.
                String salesPrice = "";
                if (!StringUtils.isTrimEmpty(item.discountPrice)) {
                    salesPrice = StringUtils.moneyFormatStr(item.discountPrice, 2);
                    setSalePrice(tvSalePrice, salesPrice);
                } else {
                    tvSalePrice.setVisibility(View.GONE);
                }
                if (!StringUtils.isTrimEmpty(item.price)) {
                    setOriginalPrice(tvOriginalPrice, StringUtils.moneyFormatStr(item.price, 2));
                    // The original price is hidden when the formatted sale price is longer than 8
                    // characters. "12345.67" has 8 characters, so it is shown; "123456.78" has 9,
                    // so it is hidden.
                    boolean isExceedLength = !StringUtils.isTrimEmpty(salesPrice) && salesPrice.length() > 8;
                    tvOriginalPrice.setVisibility(isExceedLength ? View.GONE : View.VISIBLE);
                } else {
                    tvOriginalPrice.setVisibility(View.GONE);
                }

                // The shared click listener reads the item back from the tag. Every rebind
                // overwrites the tag, so a recycled view always points at its current item.
                convertView.setTag(item);
                convertView.setOnClickListener(mOnClickListener);
            }


        };
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        // The adapter calls onLoadMoreRequested when the list scrolls to its end.
        mBaseQuickAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mBaseQuickAdapter);

        // The container wraps the recycler so the status view can be swapped in. It is registered
        // and shown in LOADING before any response arrives.
        mLoadingStatus = new MBaseLayoutContainer(mRecyclerView);
        mCustomStatusView = new CmsNetWorkStatusCustomView(this);
        mCustomStatusView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an error nextPageNo is unchanged, so the retry requests the same page
                // again.
                mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
                mLoadingStatus.showExtendCustomView(mCustomStatusView);

                requestModuleDataMore();
            }
        });
        mLoadingStatus.addExtendCustomView(mCustomStatusView);
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
        mLoadingStatus.showExtendCustomView(mCustomStatusView);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CmsGoodsBean item = (CmsGoodsBean) v.getTag();
            if (item != null) {
                // 外卖商品
                if (item.goodsType == 1) {
                    Intent intent = new Intent(CmsThreeLevelClassGoodsActivity.this, TakeAwayFoodDetailActivity.class);
                    intent.putExtra("key_goods_id", item.goodsId);
                    startActivity(intent);
                } else {
                    ActivityJumpManager.toGoodDetail(CmsThreeLevelClassGoodsActivity.this, item.goodsId);
                }
            }
        }
    };

    @Override
    public void onLoadMoreRequested() {
        requestModuleDataMore();
    }

    private void requestModuleDataMore() {
        // Stops when there is no module bean or when the last page has already been loaded.
        if (mCmsModuleBean == null || nextPageNo == -1) {
            return;
        }

        CmsManageApi.getCmsGoodsPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, String.valueOf(mCmsModuleBean.cmsLatitude),
                String.valueOf(mCmsModuleBean.cmsLongitude), mCmsModuleBean.provId, mCmsModuleBean.cityId,
                mCmsModuleBean.areaId, mCmsModuleBean.filterParams, mPcaLevel, mPickOver, nextPageNo, new BaseCallback<CmsGoodsResponse>() {
                    @Override
                    public void onSuccess(CmsGoodsResponse response) {
                        // Skips all UI updates once the activity is closing.
                        if (isFinishing()) {
                            return;
                        }

                        if (response != null && response.body != null) {
                            if (response.body.records != null && response.body.records.size() > 0) {
                                if (isSetNewData) {
                                    isSetNewData = false;
                                    mBaseQuickAdapter.setNewData(response.body.records);
                                } else {
                                    mBaseQuickAdapter.addData(response.body.records);
                                }
                            }
                            // Paging state changes only when a body is present. With a null body
                            // nextPageNo stays as it was, so loadMoreComplete lets the list ask
                            // again.
                            nextPageNo = response.body.nextPageNo;
                            mPcaLevel = response.body.pcaLevel;
                            mPickOver = response.body.pickOver;
                        }
                        if (nextPageNo == -1) {
                            finishLoadMore();
                        } else {
                            mBaseQuickAdapter.loadMoreComplete();
                        }

                        // After each response the status view reflects only the total loaded. It
                        // is shown as EMPTY if nothing has been loaded; otherwise the list is
                        // shown and the hidden status view is reset to EMPTY.
                        if (mBaseQuickAdapter.getData().size() == 0) {
                            mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                            mLoadingStatus.showExtendCustomView(mCustomStatusView);
                        } else {
                            mLoadingStatus.showContentView();
                            mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isFinishing()) {
                            return;
                        }

                        // Load-more ends even though nextPageNo is unchanged. The error status
                        // replaces the list only if no items have loaded; a network error shows
                        // NETFAULT and any other code shows ERROR.
                        finishLoadMore();
                        if (mBaseQuickAdapter.getData().size() == 0) {
                            mCustomStatusView.refreshDataStatus(code == BaseResponseCode.CODE_NET_ERROR ? CmsNetWorkStatusCustomView.DataState.NETFAULT : CmsNetWorkStatusCustomView.DataState.ERROR);
                            mLoadingStatus.showExtendCustomView(mCustomStatusView);
                        }
                    }
                }, TAG);
    }

    private void finishLoadMore() {
        // Posted so the scroll measurements are taken after the current call returns. If the list
        // is at offset 0 and its extent equals its range, all content fits on screen, and
        // loadMoreEnd(true) is used.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //内容不满一屏时隐藏“没有更多了”
                boolean noLoadMore = (mRecyclerView.computeVerticalScrollOffset() == 0) && (mRecyclerView.computeVerticalScrollExtent() == mRecyclerView.computeVerticalScrollRange());
                mBaseQuickAdapter.loadMoreEnd(noLoadMore);
            }
        });
    }

    /**
     * 设置售价字段
     */
    private void setSalePrice(TextView tvView, String s) {
        if (StringUtils.isTrimEmpty(s)) {
            return;
        }
        tvView.setVisibility(View.VISIBLE);
        // Only "¥" at index 0 is set to 14sp. Because of that leading sign, index + 1 in the
        // spannable is the decimal point itself. For s = "12.50", index is 2 and the 13sp span
        // covers ".50", while "12" keeps the TextView's own size.
        SpannableString spannableString = new SpannableString("¥" + s);
        spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(14)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!s.contains(".")) {
            tvView.setText(spannableString);
            return;
        }
        int index = s.indexOf(".");
        spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(13)), index + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvView.setText(spannableString);
    }

    private void setOriginalPrice(TextView tvView, String s) {
        if (StringUtils.isTrimEmpty(s)) {
            return;
        }
        tvView.setVisibility(View.VISIBLE);
        tvView.setText("¥" + s);
        // The existing paint flags are kept and strike-through is added; anti-aliasing is switched
        // on afterwards.
        tvView.getPaint().setFlags(tvView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvView.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending finishLoadMore runnable so it cannot touch the views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }


}
