/*
 * Vertical stack of advertising images for one CMS module. setDatas records the available width,
 * derives an item height from the module's size ratio and requests advertising entries. On a
 * non-empty response, each entry with a non-blank image becomes a full-width ImageView, and the
 * view is handed to the finish listener. Each image carries its index in the response list, which
 * the shared click listener uses to open the entry's action and log an analytics event.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.solveren.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class View0101020101 extends LinearLayout implements CmsBaseView {
    /**
     * Width given to every image; setDatas sets it before the request so that refreshUI can use
     * it.
     */
    private int mDistributableWidth;
    /**
     * Height of every image. It stays 0 until a size ratio parses, and refreshUI then falls back
     * to the default ratio. Being a field, a value from an earlier setDatas call survives a later
     * call whose size lacks a '*' or does not split into two parts.
     */
    private int contentHeight;
    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 160;

    private CmsModuleBean mCmsModuleBean;
    private OnCmsLoadDataFinishListener mFinishListener;
    /**
     * Full response list, entries with blank images included; the click tags index into it.
     */
    private List<CmsAdvertisingBean> contentList;

    public View0101020101(Context context) {
        this(context, null);
    }

    public View0101020101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stacks children top to bottom, centered horizontally, filling the parent's width and
     * wrapping its own height.
     */
    public View0101020101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setDatas(CmsModuleBean data, int width, OnCmsLoadDataFinishListener listener) {
        mCmsModuleBean = data;
        mFinishListener = listener;
        mDistributableWidth = width;
        // size is given as "width*height"
        if (!StringUtils.isEmpty(mCmsModuleBean.size) && mCmsModuleBean.size.contains("*")) {
            String[] weigths = mCmsModuleBean.size.split("[*]");
            if (weigths.length == 2) {
                try {
                    int weightList = Integer.parseInt(weigths[0]);
                    int weightListH = Integer.parseInt(weigths[1]);
                    // E.g. width 1080 and size "750*300" give 1080 * 300 / 750 = 432 px per image.
                    contentHeight = (int) (mDistributableWidth * weightListH * 1.0f / weightList);
                } catch (Exception e) {
                    // Resetting to 0 makes refreshUI use the 360:160 default instead of a height
                    // left over from an earlier call.
                    contentHeight = 0;
                    e.printStackTrace();
                }
            }
        }
        requestAdvertisingData();
    }

    private void requestAdvertisingData() {
        CmsManageApi.getCmsAdvertisingPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, new BaseCallback<CmsAdvertisingResponse>() {
            @Override
            public void onSuccess(CmsAdvertisingResponse response) {
                // The callback can arrive later, so it returns without touching the view when no
                // context is available.
                if (getContext() == null) {
                    return;
                }
                if (response.body != null) {
                    // Only a non-empty list replaces the images and calls onLoadDataFinish; errors
                    // and empty responses keep the existing children and skip the listener.
                    if (response.body.content != null && response.body.content.size() > 0) {
                        contentList = response.body.content;
                        refreshUI(contentList);
                        if (mFinishListener != null) {
                            mFinishListener.onLoadDataFinish(View0101020101.this);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        }, this);
    }

    private void refreshUI(List<CmsAdvertisingBean> list) {
        // Clears images from any earlier response, so repeated loads do not stack duplicates.
        removeAllViews();
        if (contentHeight == 0) {
            // Uses integer arithmetic, e.g. width 1080 gives 1080 * 160 / 360 = 480 px.
            contentHeight = mDistributableWidth * HEIGHT_WEIGHT / WIDTH_WEIGHT;
        }
        for (int i = 0; i < list.size(); i++) {
            CmsAdvertisingBean cmsAdvertisingBean = list.get(i);
            if (!StringUtils.isTrimEmpty(cmsAdvertisingBean.img)) {
                ImageView itemAd = new ImageView(getContext());
                // FIT_XY stretches the loaded image to fill the fixed width and height.
                itemAd.setScaleType(ImageView.ScaleType.FIT_XY);
                itemAd.setLayoutParams(new LayoutParams(mDistributableWidth, contentHeight));
                RequestOptions placeholderRequestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_gray);
                Glide.with(getContext().getApplicationContext())
                        .load(cmsAdvertisingBean.img)
                        .apply(placeholderRequestOptions)
                        .into(itemAd);
                // Tags index i in the full list rather than a count of shown images, so a click
                // maps back to the right entry even when earlier entries were skipped for a blank
                // image.
                itemAd.setTag(R.id.bannerviewpager_imager_id, i);
                itemAd.setOnClickListener(mOnClickListener);
                addView(itemAd);
            }
        }

    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads back the index stored by refreshUI; the bounds check keeps a stale tag from
            // indexing past the end of contentList.
            int position = (int) view.getTag(R.id.bannerviewpager_imager_id);
            if (contentList != null && position < contentList.size()) {
                CmsAdvertisingBean cmsAdvertisingBean = contentList.get(position);
                if (cmsAdvertisingBean != null) {
                    CmsCommonUtils.jumpForIntActionType(getContext(), cmsAdvertisingBean.type, cmsAdvertisingBean.getDetailBean());
                    Map<String, String> map = new HashMap<>();
                    String img = cmsAdvertisingBean.img;
                    // The event label is the last path segment with its slash, e.g. "a/b/c.png"
                    // gives "/c.png"; it is empty when there is no slash.
                    int start = img.lastIndexOf("/");
                    String itemImg = "";
                    if (start != -1) {
                        itemImg = img.substring(start);
                    }
                    // The event attributes carry the page id, this module's number, the full image
                    // URL and the clicked position.
                    map.put("所属页面id", mCmsModuleBean.dependViewId);
                    map.put("模块id", "0101020101");
                    map.put("图片url", img);
                    map.put("序号", position + "");
                    TalkingDataManager.onEvent("C0007", itemImg, map);
                }
            }
        }
    };
}
