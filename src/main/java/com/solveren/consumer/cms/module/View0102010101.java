/*
 * Shows three advertisements in a RelativeLayout: a tall tile on the left half and two half-height
 * tiles stacked on the right half, each with a title and subtitle laid over its lower edge.
 * setDatas sizes the tiles from the given width, keeps the module bean and finish listener, and
 * requests the ad list through CmsManageApi. On success the list is cached, and each item is
 * placed into a slot chosen by its sort value and tagged onto that slot's image. The listener is
 * then told that loading has finished. A click on an image reads that tag back, opens the item's
 * destination through CmsCommonUtils and logs a TalkingData event.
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
import com.alrevex.utils.HtmlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * cms
 * <p>
 * 模块 0102010101
 * 3个广告 【左1右2】
 */

public class View0102010101 extends RelativeLayout implements View.OnClickListener, CmsBaseView {
    /**
     * changeLayoutParams gives this the same size as the left image and pins it to the right edge,
     * so it takes the right half of the module.
     */
    private RelativeLayout mRelativeLayout;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;

    private LinearLayout mTitleLayout1;
    private TextView mTitle1;
    private TextView mSubTitle1;

    private LinearLayout mTitleLayout2;
    private TextView mTitle2;
    private TextView mSubTitle2;

    private LinearLayout mTitleLayout3;
    private TextView mTitle3;
    private TextView mSubTitle3;

    //容器重新设置高度使用的高宽比（等分模式，左竖排高宽比是 210 / 180 右横排是 105 / 180）
    private static final int IMAGEVIEW1_SCALE_HEIGHT = 210;
    private static final int IMAGEVIEW1_SCALE_WIDTH = 180;
    private static final int IMAGEVIEW23_SCALE_HEIGHT = 105;
    private static final int IMAGEVIEW23_SCALE_WIDTH = 180;

    //该布局Module数据
    private CmsModuleBean mCmsModuleBean;
    //请求数据完成回调
    private OnCmsLoadDataFinishListener mFinishListener;
    //Item广告数据源
    private List<CmsAdvertisingBean> contentList;

    public View0102010101(Context context) {
        this(context, null);
    }

    public View0102010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and the child fields are
     * filled whichever constructor creates the view.
     */
    public View0102010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views directly to this RelativeLayout,
        // which is why findViewById on this finds them right after.
        mInflater.inflate(R.layout.cms_view0102010101_layout, this);
        mImageView1 = findViewById(R.id.mImageView1);
        mImageView2 = findViewById(R.id.mImageView2);
        mImageView3 = findViewById(R.id.mImageView3);

        mRelativeLayout = findViewById(R.id.mRelativeLayout);

        mTitleLayout1 = findViewById(R.id.titleLayout1);
        mTitle1 = findViewById(R.id.title1);
        mSubTitle1 = findViewById(R.id.subTitle1);

        mTitleLayout2 = findViewById(R.id.titleLayout2);
        mTitle2 = findViewById(R.id.title2);
        mSubTitle2 = findViewById(R.id.subTitle2);

        mTitleLayout3 = findViewById(R.id.titleLayout3);
        mTitle3 = findViewById(R.id.title3);
        mSubTitle3 = findViewById(R.id.subTitle3);

        // Only the three images listen for clicks, and onClick tells them apart by identity.
        mImageView1.setOnClickListener(this);
        mImageView2.setOnClickListener(this);
        mImageView3.setOnClickListener(this);
    }

    /**
     * 设置布局宽高，仿css等分
     *
     * @param mViewWidth 容器宽度
     */
    private void changeLayoutParams(int mViewWidth) {
        // Each column gets half the width. Integer division drops an odd pixel, so a width of 721
        // gives 360.
        int width_ = mViewWidth / 2;
        // The heights keep the ratios above. For a width of 720, width_ is 360, the left image is
        // 360 * 210 / 180 = 420 tall and each right image is 360 * 105 / 180 = 210 tall, so the
        // two right tiles together match the left one. Multiplying first and dividing last leaves
        // a single floor at the end.
        int imageView1Height = width_ * IMAGEVIEW1_SCALE_HEIGHT / IMAGEVIEW1_SCALE_WIDTH;
        int imageView23Height = width_ * IMAGEVIEW23_SCALE_HEIGHT / IMAGEVIEW23_SCALE_WIDTH;
        LayoutParams layoutParams1 = new LayoutParams(width_, imageView1Height);
        // Every call builds fresh params, so no rule from an earlier
        // call survives.
        layoutParams1.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mImageView1.setLayoutParams(layoutParams1);

        LayoutParams layoutParams1_ = new LayoutParams(width_, imageView1Height);
        layoutParams1_.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mRelativeLayout.setLayoutParams(layoutParams1_);

        LayoutParams layoutParams2 = new LayoutParams(width_, imageView23Height);
        layoutParams2.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mImageView2.setLayoutParams(layoutParams2);

        LayoutParams layoutParams3 = new LayoutParams(width_, imageView23Height);
        layoutParams3.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mImageView3.setLayoutParams(layoutParams3);

        // Each title overlay spans the column width and wraps its height. ALIGN_BOTTOM pins its
        // bottom edge to its image, so the text sits on the image's lower part.
        LayoutParams layoutParams4 = new LayoutParams(width_, LayoutParams.WRAP_CONTENT);
        layoutParams4.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams4.addRule(ALIGN_BOTTOM, R.id.mImageView1);
        mTitleLayout1.setLayoutParams(layoutParams4);

        LayoutParams layoutParams5 = new LayoutParams(width_, LayoutParams.WRAP_CONTENT);
        // Title two gets no left or right rule, so only its bottom edge is tied to image two.
        layoutParams5.addRule(ALIGN_BOTTOM, R.id.mImageView2);
        mTitleLayout2.setLayoutParams(layoutParams5);

        LayoutParams layoutParams6 = new LayoutParams(width_, LayoutParams.WRAP_CONTENT);
        layoutParams6.addRule(ALIGN_BOTTOM, R.id.mImageView3);
        mTitleLayout3.setLayoutParams(layoutParams6);

    }

    @Override
    public void onClick(View view) {
        // Clicks before setDatas, or before a successful response, do nothing because these fields
        // are still null.
        if (mCmsModuleBean == null) return;
        if (contentList == null) return;
        CmsAdvertisingBean mCmsAdvertisingBean = null;
        if (view == mImageView1) {
            // refreshUI stores each ad bean on its image, keyed by the image's own id. An image
            // whose slot got no item has no tag, and the click is dropped below.
            if (mImageView1.getTag(R.id.mImageView1) != null && mImageView1.getTag(R.id.mImageView1) instanceof CmsAdvertisingBean) {
                mCmsAdvertisingBean = (CmsAdvertisingBean) mImageView1.getTag(R.id.mImageView1);
            }
        } else if (view == mImageView2) {
            if (mImageView2.getTag(R.id.mImageView2) != null && mImageView2.getTag(R.id.mImageView2) instanceof CmsAdvertisingBean) {
                mCmsAdvertisingBean = (CmsAdvertisingBean) mImageView2.getTag(R.id.mImageView2);
            }
        } else if (view == mImageView3) {
            if (mImageView3.getTag(R.id.mImageView3) != null && mImageView3.getTag(R.id.mImageView3) instanceof CmsAdvertisingBean) {
                mCmsAdvertisingBean = (CmsAdvertisingBean) mImageView3.getTag(R.id.mImageView3);
            }
        }
        if (mCmsAdvertisingBean == null) return;
        //跳转
        CmsCommonUtils.jumpForIntActionType(getContext(), mCmsAdvertisingBean.type, mCmsAdvertisingBean.getDetailBean());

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
        mTalkingDataParams.put("模块id", "0102010101");
        mTalkingDataParams.put("图片url", imgUrl);
        //Item position sort
        int itemPosition = mCmsAdvertisingBean.sort;
        // The sort value, which also chose the slot in refreshUI, is sent as text.
        mTalkingDataParams.put("序号", "" + itemPosition);
        // The image name goes in as the event label alongside the parameter map.
        TalkingDataManager.onEvent("C0007", imgName, mTalkingDataParams);
    }

    @Override
    public void setDatas(CmsModuleBean mCmsModuleBean, int viewWidth, OnCmsLoadDataFinishListener finishListener) {
        // Layout sizes are applied first, and both fields are stored before the request starts,
        // because the response callback and onClick read them.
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
                // A null or empty body keeps whatever was shown before and does not call the
                // finish listener.
                if (response.body != null && response.body.content != null && response.body.content.size() > 0) {
                    contentList = response.body.content;
                    refreshUI(response.body.content);
                    if (mFinishListener != null) {
                        //请求回调
                        mFinishListener.onLoadDataFinish(View0102010101.this);
                    }
                }
            }

            // Errors are ignored: the slots keep their earlier content and the finish listener is
            // not called.
            @Override
            public void onError(int code, String msg) {
            }
        }, this);

    }

    /**
     * 更新UI
     *
     * @param contents 广告数据
     */
    private void refreshUI(List<CmsAdvertisingBean> contents) {
        // Each item goes to the slot its sort names: 0 is the left tile, 1 the upper right, 2 the
        // lower right. Other sort values are skipped, and when two items share a sort the later
        // one overwrites the earlier.
        for (CmsAdvertisingBean item : contents) {
            //Item position sort
            int itemPosition = item.sort;
            // centerCrop fills each image and crops the overflow, and the transparent color shows
            // while the image loads.
            RequestOptions mRequestOptions = new RequestOptions().centerCrop().placeholder(R.color.app_color_transparent);
            switch (itemPosition) {
                case 0:
                    mImageView1.setTag(R.id.mImageView1, item);
                    // Glide gets the application context, so the load is tied to the application
                    // rather than to this view's screen.
                    Glide.with(getContext().getApplicationContext()).load(item.img).apply(mRequestOptions).into(mImageView1);
                    HtmlUtil.setTextWithHtml(mTitle1, item.title);
                    HtmlUtil.setTextWithHtml(mSubTitle1, item.subTitle);
                    break;
                case 1:
                    mImageView2.setTag(R.id.mImageView2, item);
                    Glide.with(getContext().getApplicationContext()).load(item.img).apply(mRequestOptions).into(mImageView2);
                    HtmlUtil.setTextWithHtml(mTitle2, item.title);
                    HtmlUtil.setTextWithHtml(mSubTitle2, item.subTitle);
                    break;
                case 2:
                    mImageView3.setTag(R.id.mImageView3, item);
                    Glide.with(getContext().getApplicationContext()).load(item.img).apply(mRequestOptions).into(mImageView3);
                    HtmlUtil.setTextWithHtml(mTitle3, item.title);
                    HtmlUtil.setTextWithHtml(mSubTitle3, item.subTitle);
                    break;
            }
        }
    }

}
