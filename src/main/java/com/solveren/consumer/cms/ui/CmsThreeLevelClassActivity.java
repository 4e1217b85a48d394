/*
 * Shows the third-level categories of a CMS module in a four-column grid. The CmsModuleBean from
 * the intent has JSON in moreComponent.action.dstParam, which is parsed into a CmsParamBean that
 * supplies the title and the request URL and parameters. If either step fails, the activity
 * finishes. A single request appends the returned categories, with a full-screen status view
 * covering the grid while it is empty. Tapping a cell parses that cell's own dstParam and opens
 * CmsThreeLevelClassGoodsActivity, passing along the location fields of the incoming module.
 */
package com.solveren.consumer.cms.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.BaseResponseCode;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsParamBean;
import com.solveren.bean.cms.CmsThreeLevelClassBean;
import com.solveren.bean.cms.CmsThreeLevelClassResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsNetWorkStatusCustomView;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.mbaselayout.MBaseLayoutContainer;
import com.solveren.utils.ScreenUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 3级菜单分类页面
 */
public class CmsThreeLevelClassActivity extends ConsumerActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Source of the province, city, area and coordinates copied into every category the user
     * opens.
     */
    private CmsModuleBean mCmsModuleBean;
    private CmsParamBean mCmsParamBean;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<CmsThreeLevelClassBean,BaseViewHolder> mBaseQuickAdapter;
    private int mItemWidth;
    private MBaseLayoutContainer mLoadingStatus;
    private CmsNetWorkStatusCustomView mCustomStatusView;

    /**
     * Stores the module under the same extra key that onMBaseCreate reads.
     */
    public static void intentTo(Context context,CmsModuleBean cmsModuleBean)
    {
        Intent intent=new Intent(context,CmsThreeLevelClassActivity.class);
        intent.putExtra("key_bundle_data_1",cmsModuleBean);
        context.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_three_level_class);
        // Any failure, such as a missing extra, a wrong type, a null moreComponent or action, or
        // malformed JSON, is caught and clears both beans, so the check below closes the activity.
        try
        {
            mCmsModuleBean = (CmsModuleBean) getIntent().getSerializableExtra("key_bundle_data_1");
            mCmsParamBean = new Gson().fromJson(mCmsModuleBean.moreComponent.action.dstParam, CmsParamBean.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mCmsModuleBean = null;
            mCmsParamBean = null;
        }
        if (mCmsModuleBean==null || mCmsParamBean==null)
        {
            finish();
            return;
        }
        // One column of the four-column grid. For example, a 1080px-wide screen gives 270px.
        mItemWidth = ScreenUtils.getScreenWidth()/4;
        initView();
        requestData();
    }

    private void initView() {
        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(StringUtils.isTrimEmpty(mCmsParamBean.title)?"":mCmsParamBean.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_three_level_class);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        mLoadingStatus = new MBaseLayoutContainer(mRecyclerView);
        mCustomStatusView = new CmsNetWorkStatusCustomView(this);
        mCustomStatusView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
                mLoadingStatus.showExtendCustomView(mCustomStatusView);
                requestData();
            }
        });
        mLoadingStatus.addExtendCustomView(mCustomStatusView);
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
        mLoadingStatus.showExtendCustomView(mCustomStatusView);
        mBaseQuickAdapter = new BaseQuickAdapter<CmsThreeLevelClassBean, BaseViewHolder>(R.layout.cms_common_three_level_class_item_layout,new ArrayList<CmsThreeLevelClassBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsThreeLevelClassBean item) {
                View itemView = helper.getView(R.id.item_view);
                TextView tvClassName = (TextView) helper.getView(R.id.tv_class_name);
                // Category names turn red while pressed.
                tvClassName.setTextColor(SelectorFactory.newColorSelector().setDefaultColor(getResources().getColor(R.color.app_color_ff666666))
                        .setPressedColor(getResources().getColor(R.color.app_color_red))
                        .create());
                ImageView ivClassImg = (ImageView) helper.getView(R.id.iv_class_img);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivClassImg.getLayoutParams();
                // Image height equals the width left for the image inside one column. Example:
                // 270px minus 10px padding on each side and 5px margin on each side gives 240px.
                layoutParams.height = mItemWidth-itemView.getPaddingLeft()-itemView.getPaddingRight()-layoutParams.leftMargin-layoutParams.rightMargin;
                RequestOptions options = new RequestOptions().placeholder(R.color.bg_gray);
                Glide.with(CmsThreeLevelClassActivity.this).load(item.icon).apply(options).into(ivClassImg);
                tvClassName.setText(item.title);
            }
        };
        mBaseQuickAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mBaseQuickAdapter);
    }

    private void requestData() {
        // The single data request. The retry button calls it again, and it can only be pressed
        // while the status view covers an empty grid.
        CmsManageApi.getCmsThreeClassData(mCmsParamBean.requestUrl, mCmsParamBean.requestParam, new BaseCallback<CmsThreeLevelClassResponse>() {
            @Override
            public void onSuccess(CmsThreeLevelClassResponse data) {
                if (isFinishing())return;
                if (data.body!=null && data.body.coms!=null)
                {
                    // Results are appended to whatever the adapter already holds, not used to
                    // replace it.
                    mBaseQuickAdapter.addData(data.body.coms);
                }
                // The status view stays up with the empty state when nothing was returned.
                // Otherwise the grid is shown and the hidden status view is reset.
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
            public void onError(int errorCode, String errormsg) {
                if (isFinishing())return;
                // Network-error code shows the network-fault state and any other code the generic
                // error state, but only while the grid is empty. Otherwise the loaded cells
                // remain.
                if (mBaseQuickAdapter.getData().size()==0)
                {
                    mCustomStatusView.refreshDataStatus(errorCode == BaseResponseCode.CODE_NET_ERROR?
                            CmsNetWorkStatusCustomView.DataState.NETFAULT:
                            CmsNetWorkStatusCustomView.DataState.ERROR);
                    mLoadingStatus.showExtendCustomView(mCustomStatusView);
                }
                else
                {
                    mLoadingStatus.showContentView();
                    mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                }
            }
        },null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        List<CmsThreeLevelClassBean> data = mBaseQuickAdapter.getData();
        // The adapter has no header, so the click position indexes the data list directly.
        CmsThreeLevelClassBean classBean = data.get(position);
        if (classBean.action==null || classBean.action.dstParam==null)
        {
            return;
        }
        // A cell with malformed JSON, or JSON that Gson maps to null, is ignored without opening
        // anything.
        CmsParamBean cmsParamBean = null;
        try
        {
            cmsParamBean = new Gson().fromJson(classBean.action.dstParam, CmsParamBean.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (cmsParamBean==null)
        {
            return;
        }
        // The new module takes location from the incoming module, the request from the tapped
        // cell's param, and the title from the cell itself.
        CmsModuleBean cmsModuleBean = new CmsModuleBean();
        cmsModuleBean.provId = mCmsModuleBean.provId;
        cmsModuleBean.cityId = mCmsModuleBean.cityId;
        cmsModuleBean.areaId = mCmsModuleBean.areaId;
        cmsModuleBean.cmsLatitude = mCmsModuleBean.cmsLatitude;
        cmsModuleBean.cmsLongitude = mCmsModuleBean.cmsLongitude;
        cmsModuleBean.requestUrl = cmsParamBean.requestUrl;
        cmsModuleBean.requestParam = cmsParamBean.requestParam;
        cmsModuleBean.title = classBean.title;
        CmsThreeLevelClassGoodsActivity.intentTo(this,cmsModuleBean);

        // Logs the tap with the category title after starting the goods screen.
        TalkingDataManager.onEvent("C0017",classBean.title);
    }
}
