/*
 * Shows three advertisements as a left tile and two stacked right tiles, each a container holding
 * an image, a title and a subtitle. setDatas sizes the four containers from the given width, keeps
 * the module bean and finish listener, and asks CmsManageApi for the ad list. On success the list
 * is cached and every item is routed by its sort value into a slot. The item's bean is tagged onto
 * that slot's image, its texts are set, and the listener is told loading has finished. A click on
 * a tile container reads the bean from that tile's image tag, opens its destination through
 * CmsCommonUtils and logs a TalkingData event.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsAdvertisingBean;
import com.solveren.bean.cms.CmsAdvertisingResponse;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.core.talkingdata.TalkingDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * cms
 * <p>
 * 模块 0102010201
 * 3个广告 【左1右2】
 */

public class View0102010201 extends RelativeLayout implements View.OnClickListener, CmsBaseView {

    /**
     * This is the left tile's container. It and the two right containers are the click targets,
     * while the ad bean is stored on the image inside each one.
     */
    private RelativeLayout mRelativeLayout1;
    /**
     * changeLayoutParams gives this the left tile's size but pins it to the right edge.
     */
    private RelativeLayout mLeftRelativeLayout;
    private RelativeLayout mRelativeLayout2;
    private RelativeLayout mRelativeLayout3;

    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;

    private LinearLayout mLinearLayout1;
    private TextView mTitleTv1;
    private TextView mSubTitleTv1;

    private LinearLayout mLinearLayout2;
    private TextView mTitleTv2;
    private TextView mSubTitleTv2;

    private LinearLayout mLinearLayout3;
    private TextView mTitleTv3;
    private TextView mSubTitleTv3;

    //容器重新设置高度使用的高宽比（等分模式，左竖排高宽比是 210 / 180 右横排是 105 / 180）
    private static final int IMAGEVIEW1_SCALE_HEIGHT = 210;
    private static final int IMAGEVIEW1_SCALE_WIDTH = 180;
    private static final int IMAGEVIEW23_SCALE_HEIGHT = 105;
    private static final int IMAGEVIEW23_SCALE_WIDTH = 180;

    /**
     * Kept from the constructor and used both for inflating and for opening an ad's destination.
     */
    private Context mContext;
    //该布局Module数据
    private CmsModuleBean mCmsModuleBean;
    //请求数据完成回调
    private OnCmsLoadDataFinishListener mFinishListener;
    //Item广告数据源
    private List<CmsAdvertisingBean> contentList;


    public View0102010201(Context context) {
        this(context, null);
    }

    public View0102010201(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the context is stored before initView reads it.
     */
    public View0102010201(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Inflates the layout and caches each tile's container, image and texts. It then registers the
     * three containers, not the images, for clicks.
     */
    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root makes the layout's views direct children of this
        // RelativeLayout, so they can be found at once.
        mInflater.inflate(R.layout.cms_view0102010201_layout, this);

        mRelativeLayout1 = findViewById(R.id.mRelativeLayout1);
        mImageView1 = findViewById(R.id.mImageView1);
        mLinearLayout1 = findViewById(R.id.mLinearLayout1);
        mTitleTv1 = findViewById(R.id.mTitleTv1);
        mSubTitleTv1 = findViewById(R.id.mSubTitleTv1);

        mLeftRelativeLayout = findViewById(R.id.mLeftRelativeLayout);
        mRelativeLayout2 = findViewById(R.id.mRelativeLayout2);
        mImageView2 = findViewById(R.id.mImageView2);
        mLinearLayout2 = findViewById(R.id.mLinearLayout2);
        mTitleTv2 = findViewById(R.id.mTitleTv2);
        mSubTitleTv2 = findViewById(R.id.mSubTitleTv2);

        mRelativeLayout3 = findViewById(R.id.mRelativeLayout3);
        mImageView3 = findViewById(R.id.mImageView3);
        mLinearLayout3 = findViewById(R.id.mLinearLayout3);
        mTitleTv3 = findViewById(R.id.mTitleTv3);
        mSubTitleTv3 = findViewById(R.id.mSubTitleTv3);

        //set click listener
        mRelativeLayout1.setOnClickListener(this);
        mRelativeLayout2.setOnClickListener(this);
        mRelativeLayout3.setOnClickListener(this);
    }

    /**
     * 设置布局宽高，仿css等分
     *
     * @param mViewWidth width
     */
    private void changeLayoutParams(int mViewWidth) {
        // Each column gets half the width. Integer division drops an odd pixel, so a width of 721
        // gives 360.
        int width_ = mViewWidth / 2;
        // For a width of 720, width_ is 360, the left tile is 360 * 210 / 180 = 420 tall and each
        // right tile is 360 * 105 / 180 = 210 tall. The two right tiles stacked therefore match
        // the left one.
        int imageView1Height = width_ * IMAGEVIEW1_SCALE_HEIGHT / IMAGEVIEW1_SCALE_WIDTH;
        int imageView23Height = width_ * IMAGEVIEW23_SCALE_HEIGHT / IMAGEVIEW23_SCALE_WIDTH;
        // Only the four containers are resized here; the images and text rows keep the sizes the
        // layout file gives them.
        LayoutParams layoutParams1 = new LayoutParams(width_, imageView1Height);
        // Fresh params each call mean no earlier rule carries over.
        layoutParams1.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mRelativeLayout1.setLayoutParams(layoutParams1);

        LayoutParams layoutParams1_ = new LayoutParams(width_, imageView1Height);
        layoutParams1_.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mLeftRelativeLayout.setLayoutParams(layoutParams1_);

        LayoutParams layoutParams2 = new LayoutParams(width_, imageView23Height);
        // Tile two is pinned to its parent's top, and tile three below to its parent's bottom.
        layoutParams2.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mRelativeLayout2.setLayoutParams(layoutParams2);

        LayoutParams layoutParams3 = new LayoutParams(width_, imageView23Height);
        layoutParams3.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mRelativeLayout3.setLayoutParams(layoutParams3);
    }

    @Override
    public void onClick(View view) {
        if (mCmsModuleBean == null) return;
        // Unlike the null check above, this also returns when the list is empty, before any tag is
        // read.
        if (contentList == null || contentList.size() == 0) return;
        CmsAdvertisingBean mCmsAdvertisingBean = null;
        if (view == mRelativeLayout1) {
            // The bean is read from the tile's image, where refreshUI stored it under the image's
            // id, even though the container received the click.
            if (mImageView1.getTag(R.id.mImageView1) != null && mImageView1.getTag(R.id.mImageView1) instanceof CmsAdvertisingBean) {
                mCmsAdvertisingBean = (CmsAdvertisingBean) mImageView1.getTag(R.id.mImageView1);
            }
        } else if (view == mRelativeLayout2) {
            if (mImageView2.getTag(R.id.mImageView2) != null && mImageView2.getTag(R.id.mImageView2) instanceof CmsAdvertisingBean) {
                mCmsAdvertisingBean = (CmsAdvertisingBean) mImageView2.getTag(R.id.mImageView2);
            }
        } else if (view == mRelativeLayout3) {
            if (mImageView3.getTag(R.id.mImageView3) != null && mImageView3.getTag(R.id.mImageView3) instanceof CmsAdvertisingBean) {
                mCmsAdvertisingBean = (CmsAdvertisingBean) mImageView3.getTag(R.id.mImageView3);
            }
        }
        // A tile whose sort value never arrived has no tag, so its click is dropped.
        if (mCmsAdvertisingBean == null) return;
        //跳转
        CmsCommonUtils.jumpForIntActionType(mContext, mCmsAdvertisingBean.type, mCmsAdvertisingBean.getDetailBean());

        //TalkingData统计
        Map<String, String> mTalkingDataParams = new HashMap<>();
        String imgUrl = mCmsAdvertisingBean.img;
        // The image name is the URL's tail from the last slash on, slash included: "a/b/c.png"
        // gives "/c.png". A null URL, or one without a slash, leaves the name empty.
        int indexOfSprit = imgUrl == null ? -1 : imgUrl.lastIndexOf("/");
        String imgName = "";
        if (indexOfSprit != -1) {
            imgName = imgUrl.substring(indexOfSprit);
        }
        mTalkingDataParams.put("所属页面id", mCmsModuleBean.dependViewId);
        mTalkingDataParams.put("模块id", "0102010201");
        mTalkingDataParams.put("图片url", imgUrl);
        //Item position sort
        int itemPosition = mCmsAdvertisingBean.sort;
        // The sort value, which also picked the slot in refreshUI, is sent as text.
        mTalkingDataParams.put("序号", "" + itemPosition);
        TalkingDataManager.onEvent("C0007", imgName, mTalkingDataParams);

    }

    @Override
    public void setDatas(CmsModuleBean mCmsModuleBean, int viewWidth, OnCmsLoadDataFinishListener finishListener) {
        // Sizes are applied first, and both fields are stored before the request starts, because
        // the callback and onClick read them.
        changeLayoutParams(viewWidth);
        this.mCmsModuleBean = mCmsModuleBean;
        this.mFinishListener = finishListener;
        requestAdvertisingData();
    }

    /**
     * 请求广告banner数据
     */
    private void requestAdvertisingData() {
        CmsManageApi.getCmsAdvertisingPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, new BaseCallback<CmsAdvertisingResponse>() {
            @Override
            public void onSuccess(CmsAdvertisingResponse response) {
                // Skips the update when the view has no context.
                if (getContext() == null) return;
                // A null or empty body leaves the tiles as they were and does not call the finish
                // listener.
                if (response.body != null && response.body.content != null && response.body.content.size() > 0) {
                    contentList = response.body.content;
                    refreshUI(contentList);
                    if (mFinishListener != null) {
                        //请求回调
                        mFinishListener.onLoadDataFinish(View0102010201.this);
                    }

                }
            }

            // Errors are ignored: the tiles keep their earlier content and the finish listener is
            // not called.
            @Override
            public void onError(int code, String msg) {
            }
        }, this);
    }

    /**
     * 更新UI 按sort约定位置：0为左侧   1为右上  2为右下
     *
     * @param contents Content data
     */
    private void refreshUI(List<CmsAdvertisingBean> contents) {
        // Each item lands in the slot its sort names. Sort values other than 0, 1 and 2 are
        // skipped, and a repeated sort lets the later item overwrite the earlier.
        for (CmsAdvertisingBean item : contents) {
            //Item position sort
            int itemPosition = item.sort;
            // centerCrop fills each image and crops the overflow, and the transparent color shows
            // while loading.
            RequestOptions mRequestOptions = new RequestOptions().centerCrop().placeholder(R.color.app_color_transparent);
            switch (itemPosition) {
                case 0:
                    mImageView1.setTag(R.id.mImageView1, item);
                    Glide.with(getContext().getApplicationContext()).load(item.img).apply(mRequestOptions).into(mImageView1);
                    // Titles and subtitles are set as plain text here.
                    mTitleTv1.setText(item.title);
                    mSubTitleTv1.setText(item.subTitle);
                    break;
                case 1:
                    mImageView2.setTag(R.id.mImageView2, item);
                    Glide.with(getContext().getApplicationContext()).load(item.img).apply(mRequestOptions).into(mImageView2);
                    mTitleTv2.setText(item.title);
                    mSubTitleTv2.setText(item.subTitle);
                    break;
                case 2:
                    mImageView3.setTag(R.id.mImageView3, item);
                    Glide.with(getContext().getApplicationContext()).load(item.img).apply(mRequestOptions).into(mImageView3);
                    mTitleTv3.setText(item.title);
                    mSubTitleTv3.setText(item.subTitle);
                    break;
            }
        }
    }
}
