/*
 * Shows a paged list of markets, each with a row of its stores, loaded with the request details in
 * the CmsDetailBean passed in the intent. The activity closes before inflating any view if that
 * bean is missing or has an empty requestUrl. Every load, including the first and each retry, goes
 * through onLoadMoreRequested, which shares nextPageNo with its callback: it starts at 1, is
 * replaced by the server's next page number, and -1 stops further requests. A full-screen status
 * view covers the list while it is empty, showing loading, empty, network-fault or error states. A
 * scroll listener fades the title bar in as the header image scrolls away.
 */
package com.solveren.consumer.cms.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.ui.widgets.ColorTransferImageView;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.BaseResponseCode;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsMarketBean;
import com.solveren.bean.cms.CmsMarketResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.consumer.cms.widget.CmsNetWorkStatusCustomView;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.mbaselayout.MBaseLayoutContainer;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.SelectorFactory;

import java.io.Serializable;
import java.util.List;

/**
 * desc:  只展示品质菜场页面
 */
public class CmsStoreMarketActivity extends ConsumerActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG="CmsStoreMarketActivity";
    private RecyclerView mRvStoreMarket;
    private BaseQuickAdapter<CmsMarketBean, BaseViewHolder> mBaseQuickAdapter;
    private RelativeLayout mRlTitleLayout;
    private View mTitleDividerView;
    private ColorTransferImageView mBackView;
    private TextView mTvTitle;
    private MBaseLayoutContainer mLoadingStatus;
    private CmsNetWorkStatusCustomView mCustomStatusView;
    /**
     * Bound to the main looper; finishLoadMore uses it to measure the list in a later main-thread
     * message instead of inside the network callback.
     */
    private Handler mHandler;
    /**
     * Set by checkInvalidBean; its request fields and coordinates are sent with every page
     * request.
     */
    private CmsDetailBean mDetailBean;
    /**
     * Page number sent with the next request. At 1 the response replaces the list, above 1 it is
     * appended, and -1 means the server has no more pages, so onLoadMoreRequested returns at once.
     */
    private int nextPageNo=1;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState)
    {
        super.onMBaseCreate(savedInstanceState);
        // Runs before setContentView, so an invalid bean closes the activity without inflating the
        // layout or starting a request.
        if (checkInvalidBean())
        {
            finish();
            return;
        }
        setContentView(R.layout.cms_activity_store_market);
        mRvStoreMarket=findViewById(R.id.rv_store_market);
        mRlTitleLayout=findViewById(R.id.rl_title_layout);
        mTitleDividerView=findViewById(R.id.title_divider);
        mBackView=findViewById(R.id.colorTransferImageView_back);
        mTvTitle=findViewById(R.id.tv_title);
        findViewById(R.id.fl_back_layout).setOnClickListener(this);
        mHandler = new Handler(getMainLooper());

        mLoadingStatus = new MBaseLayoutContainer(mRvStoreMarket);
        mCustomStatusView = new CmsNetWorkStatusCustomView(this);
        // The retry button shows the loading state again and requests the same nextPageNo, because
        // a failed request leaves it unchanged.
        mCustomStatusView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
                mLoadingStatus.showExtendCustomView(mCustomStatusView);
                onLoadMoreRequested();
            }
        });
        mLoadingStatus.addExtendCustomView(mCustomStatusView);
        // The list starts hidden behind the loading state until the first response arrives.
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
        mLoadingStatus.showExtendCustomView(mCustomStatusView);
        initRecyclerView();

        // nextPageNo is still 1 here, so a successful first response fills the adapter through
        // setNewData.
        onLoadMoreRequested();
    }

    /**
     * Returns true (invalid) unless the extra is a CmsDetailBean with a non-empty requestUrl.
     * mDetailBean is assigned even when requestUrl is empty, but the caller then finishes the
     * activity.
     */
    private boolean checkInvalidBean()
    {
        boolean invalidBean = true;
        Serializable serializableExtra = getIntent().getSerializableExtra("key_bundle_data_1");
        if (serializableExtra instanceof CmsDetailBean)
        {
            mDetailBean = (CmsDetailBean) serializableExtra;
            if (!StringUtils.isEmpty(mDetailBean.requestUrl))
            {
                invalidBean = false;
            }
        }
        return invalidBean;
    }

    private void initRecyclerView()
    {
        mRvStoreMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fraction of the header scrolled past, with the 48dp title bar excluded, so it
                // reaches 1 once the header's lower edge meets the bar. Example: header 448px,
                // 48dp = 48px, offset 200 gives 200/400 = 0.5.
                float scrollFraction = 1f* recyclerView.computeVerticalScrollOffset()/(mBaseQuickAdapter.getHeaderLayout().getHeight() - SizeUtils.dp2px(48));
                // Clamped so the colors stay fixed after the header has scrolled away.
                if (scrollFraction>1f)
                {
                    scrollFraction = 1f;
                }
                // Interpolates each gray channel from 0xff (white) at fraction 0 toward 0x33 at
                // fraction 1. At 0.5: 0.5*255 + 0.5*51 = 153, so the back icon and title are drawn
                // in rgb(153,153,153).
                int color = 0x33;
                color = (int)((1-scrollFraction)*0xff+scrollFraction*color);
                int argb = Color.rgb(color,color,color);
                mBackView.setColor(argb);
                mTvTitle.setTextColor(argb);
                // Divider and title-bar background go from fully transparent to opaque with the
                // same fraction; at 0.5 the alpha is 127.
                int dividerColor = Color.argb((int) (scrollFraction * 0xff),0xEE,0xEE,0xEE);
                mTitleDividerView.setBackgroundColor(dividerColor);
                int titleColor = Color.argb((int) (scrollFraction * 0xff),0xff,0xff,0xff);
                mRlTitleLayout.setBackgroundColor(titleColor);
            }
        });
        mRvStoreMarket.setLayoutManager(new LinearLayoutManager(this));
        mRvStoreMarket.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                // Rows at positions at or after the header's child count get an 8dp bottom gap, so
                // the header image sits flush against the first market row.
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                LinearLayout headerLayout = mBaseQuickAdapter.getHeaderLayout();
                int count = headerLayout !=null ? headerLayout.getChildCount() : 0;
                if (childLayoutPosition>=count)
                {
                    outRect.bottom = SizeUtils.dp2px(8);
                }
            }
        });
        mBaseQuickAdapter = new BaseQuickAdapter<CmsMarketBean, BaseViewHolder>(R.layout.cms_market_item_layout,null) {
            @Override
            protected void convert(BaseViewHolder helper, CmsMarketBean item)
            {
                ImageView marketLogo = (ImageView) helper.getView(R.id.iv_market_logo);
                RequestOptions options = new RequestOptions().placeholder(R.color.bg_gray).centerCrop();
                Glide.with(ConsumerApplication.getInstance().getApplicationContext()).load(item.marketLogo).apply(options).into(marketLogo);
                helper.setText(R.id.tv_market_name,item.marketName);
                TextView enterMarket = (TextView) helper.getView(R.id.tv_enter_market);

                // Gives the enter button a 3dp rounded background with separate normal and pressed
                // red colors.
                enterMarket.setBackgroundDrawable(SelectorFactory.newShapeSelector().setCornerRadius(SizeUtils.dp2px(3))
                        .setDefaultBgColor(getResources().getColor(R.color.app_color_red_btn_normal))
                        .setPressedBgColor(getResources().getColor(R.color.app_color_red_btn_press))
                        .create());
                // The market is stored under the button's own id so the activity's onClick can
                // read it back.
                enterMarket.setTag(R.id.tv_enter_market,item);
                enterMarket.setOnClickListener(CmsStoreMarketActivity.this);

                // Distances above 1000 are divided by 1000 and shown in km with one decimal, and
                // all others in m with none. For example, 1500 becomes 1.5 before formatting and
                // gets "km", while exactly 1000 stays "1000m".
                String distance = item.distance>1000? StringUtils.moneyFormat(item.distance/1000d,1)+"km":StringUtils.moneyFormat(item.distance,0)+"m";
                helper.setText(R.id.tv_market_distance,distance);

                LinearLayout llStoreContainer = (LinearLayout) helper.getView(R.id.ll_store_container);
                List<CmsMarketBean.CmsMarketStoreBean> stores = item.stores;
                // Store views are reused across bindings. Surplus children are hidden from the
                // end, existing ones are reused, and only missing ones are inflated. Example: a
                // container holding 3 views bound to a market with 1 store hides views 2 and 1 and
                // reuses view 0. With 5 stores, views 0–2 are reused and 3–4 are inflated.
                int childCount = llStoreContainer.getChildCount();
                int storeCount = stores==null ? 0 : stores.size();
                for (int i=childCount;i>storeCount;i--)
                {
                    View childView = llStoreContainer.getChildAt(i-1);
                    childView.setVisibility(View.GONE);
                }
                for (int i=0;i<storeCount;i++)
                {
                    CmsMarketBean.CmsMarketStoreBean storeBean = stores.get(i);
                    View storeView;
                    if (i>childCount-1)
                    {
                        storeView = LayoutInflater.from(CmsStoreMarketActivity.this).inflate(R.layout.cms_market_store_item_layout,null);
                        llStoreContainer.addView(storeView);
                        // The listener is attached only when a view is created. Reused views keep
                        // it, and their tag is refreshed below, so a click always reads the store
                        // currently bound to the view.
                        storeView.setOnClickListener(mStoreClickListener);
                    }
                    else
                    {
                        storeView = llStoreContainer.getChildAt(i);
                        storeView.setVisibility(View.VISIBLE);
                    }
                    ImageView ivLogo = (ImageView) storeView.findViewById(R.id.iv_store_logo);
                    RequestOptions options1 = new RequestOptions().placeholder(R.color.bg_gray).centerCrop();
                    Glide.with(ConsumerApplication.getInstance().getApplicationContext()).load(storeBean.logo).apply(options1).into(ivLogo);
                    TextView tvStoreName = (TextView) storeView.findViewById(R.id.tv_store_name);
                    tvStoreName.setText(StringUtils.isEmpty(storeBean.storename) ? "":storeBean.storename);
                    // mStoreClickListener reads this tag to know which store was tapped.
                    storeView.setTag(R.id.iv_store_logo,storeBean);
                }
            }
        };
        // Header image. Its measured height is the basis of the title-bar scroll fraction.
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.app_market_quality_bg);
        mBaseQuickAdapter.addHeaderView(imageView);
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        // The adapter calls onLoadMoreRequested when the list is scrolled to its load-more footer.
        mBaseQuickAdapter.setOnLoadMoreListener(this,mRvStoreMarket);
        mRvStoreMarket.setAdapter(mBaseQuickAdapter);
    }

    /**
     * Opens a store. It builds a CmsDetailBean with only the store id, user id and market type of
     * the tagged store and hands it to CmsCommonUtils with the given action codes. Views without a
     * store tag are ignored.
     */
    private View.OnClickListener mStoreClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.iv_store_logo);
            if (tag instanceof CmsMarketBean.CmsMarketStoreBean)
            {
                CmsMarketBean.CmsMarketStoreBean storeBean = (CmsMarketBean.CmsMarketStoreBean) tag;
                CmsDetailBean cmsDetailBean = new CmsDetailBean();
                cmsDetailBean.storeId = storeBean.storeid;
                cmsDetailBean.userId = storeBean.userid;
                cmsDetailBean.marketType = storeBean.marketType;

                CmsCommonUtils.jumpForStringActionType(v.getContext(), "N0100000000","S0100000000",cmsDetailBean);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Handles the title-bar back area and every market row's enter button. The enter button
        // passes only the market's store id on to CmsCommonUtils.
        int id = v.getId();
        if (id==R.id.fl_back_layout)
        {
            finish();
        }
        else if (id==R.id.tv_enter_market)
        {
            Object tag = v.getTag(R.id.tv_enter_market);
            if (tag instanceof CmsMarketBean)
            {
                CmsMarketBean marketBean = (CmsMarketBean) tag;
                CmsDetailBean cmsDetailBean = new CmsDetailBean();
                cmsDetailBean.storeId = marketBean.storeid;

                CmsCommonUtils.jumpForStringActionType(v.getContext(), "N0100000000","B0100000000",cmsDetailBean);
            }
        }
    }

    @Override
    public void onLoadMoreRequested()
    {
        // mDetailBean is null when the activity finished early from checkInvalidBean. -1 means the
        // last page has already arrived.
        if (mDetailBean==null || nextPageNo==-1)
        {
            return;
        }
        // Latitude and longitude are turned into strings by concatenation with an empty string.
        // The response is delivered to the anonymous callback below.
        CmsManageApi.getStoreMarketData(mDetailBean.requestUrl,mDetailBean.requestParam,
                mDetailBean.cmsLatitude+"",mDetailBean.cmsLongitude+"",
                mDetailBean.provId,mDetailBean.cityId,mDetailBean.areaId,
                nextPageNo,new BaseCallback<CmsMarketResponse>()
                        {
                            @Override
                            public void onSuccess(CmsMarketResponse data)
                            {
                                // Responses arriving after the activity starts finishing are
                                // dropped without touching its views.
                                if (isFinishing())return;
                                // nextPageNo only advances when records arrive. An empty or
                                // missing body leaves it as it was.
                                if (data.body!=null && data.body.records!=null && data.body.records.size()>0)
                                {
                                    List<CmsMarketBean> dataList = data.body.records;
                                    if (nextPageNo==1)
                                    {
                                        mBaseQuickAdapter.setNewData(dataList);
                                    }
                                    else
                                    {
                                        mBaseQuickAdapter.addData(dataList);
                                    }
                                    nextPageNo = data.body.nextPageNo;
                                }
                                // The last page ends the load-more footer. Any other page only
                                // marks the current load complete so the next scroll can trigger
                                // another request.
                                if (nextPageNo==-1)
                                {
                                    finishLoadMore();
                                }
                                else
                                {
                                    mBaseQuickAdapter.loadMoreComplete();
                                }
                                // The full-screen status view appears only when no rows were ever
                                // loaded. Otherwise the list is shown, and the hidden status view
                                // is reset to the empty state.
                                if (mBaseQuickAdapter.getData().size()==0)
                                {
                                    mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                                    mLoadingStatus.showExtendCustomView(mCustomStatusView);
                                }
                                else
                                {
                                    mLoadingStatus.showContentView();
                                    mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errormsg)
                            {
                                if (isFinishing())return;
                                // Load-more is marked failed on any error and nextPageNo is kept, so
                                // tapping the footer or the refresh button retries the same page.
                                mBaseQuickAdapter.loadMoreFail();
                                // Errors on later pages leave the loaded rows visible. Only an
                                // empty list is covered, with a network-fault state for
                                // CODE_NET_ERROR and a generic error state for any other code.
                                if (mBaseQuickAdapter.getData().size()==0)
                                {
                                    mCustomStatusView.refreshDataStatus(errorCode == BaseResponseCode.CODE_NET_ERROR?
                                            CmsNetWorkStatusCustomView.DataState.NETFAULT:
                                            CmsNetWorkStatusCustomView.DataState.ERROR);
                                    mLoadingStatus.showExtendCustomView(mCustomStatusView);
                                }
                            }
                        }
                ,TAG);
    }

    /**
     * Ends the load-more footer from a posted task. The flag passed to loadMoreEnd is true only
     * when the list is at offset 0 and its visible extent equals its full scroll range, meaning
     * every row fits on screen without scrolling.
     */
    private void finishLoadMore()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                boolean enableLoadMoreEndClick = (mRvStoreMarket.computeVerticalScrollOffset() == 0 ) && (mRvStoreMarket.computeVerticalScrollExtent() == mRvStoreMarket.computeVerticalScrollRange());
                mBaseQuickAdapter.loadMoreEnd(enableLoadMoreEndClick);
            }
        });
    }
}
