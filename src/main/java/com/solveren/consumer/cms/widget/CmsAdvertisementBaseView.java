/*
 * Abstract base for advertising strips whose subclasses supply the actual views. setDatas lets the
 * subclass resize itself, stores the module and listener, and requests ad content from the
 * module's requestUrl. On a successful, non-empty response, each of the three view kinds asks the
 * subclass for its list of views and fills them by each bean's sort value, used as a list index.
 * Image beans are also recorded by sort, so that a subclass click handler calling doAction(sort)
 * can jump and report for that slot.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solveren.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  广告条基类
 */
public abstract class CmsAdvertisementBaseView extends LinearLayout implements CmsBaseView {

    /**
     * View kind codes passed to setViewData; VIEW_TYPES lists them in the order they are filled.
     */
    public static final int URL_IMAGEVIEW = 0;
    public static final int TITLE_TEXTVIEW = 1;
    public static final int SUBTITLE_TEXTVIEW = 2;

    /**
     * Named slot positions 0 to 3, the same kind of values as the sort numbers that setViewData
     * uses to index the view lists.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;

    public static final int[] VIEW_TYPES = { URL_IMAGEVIEW, TITLE_TEXTVIEW, SUBTITLE_TEXTVIEW };

    protected CmsModuleBean mCmsModuleBean;
    protected OnCmsLoadDataFinishListener mFinishListener;

    /**
     * Maps String.valueOf(sort) to the bean shown in that image slot. Only image slots are
     * recorded. The map is cleared on each successful non-empty response and read by doAction.
     */
    private HashMap<String, CmsAdvertisingBean> datasMap = new HashMap<>();
    private List<CmsAdvertisingBean> contentList;
    
    private Context mContext;

    public CmsAdvertisementBaseView(Context context) {
        this(context, null);
    }

    public CmsAdvertisementBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsAdvertisementBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * 给定view的注入数据接口
     * @param data
     * @param width
     * @param listener 回调接口
     */
    @Override
    public void setDatas(CmsModuleBean data, int width,final OnCmsLoadDataFinishListener listener) {
        // The layout is resized before the request is sent. The listener is only notified after a
        // successful response with content, never on error.
        changeLayoutParams(width);
        this.mCmsModuleBean = data;
        this.mFinishListener = listener;
        requestAdvertisingData();
    }

    /**
     * 请求广告数据并注入
     */
    private void requestAdvertisingData() {
        CmsManageApi.getCmsAdvertisingPatternData(mCmsModuleBean.requestUrl,mCmsModuleBean.requestParam
                ,new BaseCallback<CmsAdvertisingResponse>() {

                    @Override
                    public void onSuccess(CmsAdvertisingResponse data) {
                        if (mContext == null) {
                            return;
                        }
                        // A response that arrives after the host activity is destroyed is dropped.
                        // Activity.isDestroyed exists only from API 17, hence the version check.
                        FragmentActivity activity = mContext instanceof FragmentActivity ? (FragmentActivity)mContext : null;
                        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                            return;
                        }
                        // An empty body returns before datasMap is cleared, so views and click
                        // data from an earlier response stay, and the listener is not called.
                        if(data.body == null || data.body.content == null || data.body.content.size() <= 0){
                            return;
                        }
                        contentList = data.body.content;
                        // The map is cleared before refilling, so a slot missing from the new
                        // response no longer jumps to an old ad.
                        datasMap.clear();
                        for(int i =0; i<VIEW_TYPES.length; i++){
                            setViewData(contentList,VIEW_TYPES[i]);
                        }
                        if(mFinishListener != null) {
                            mFinishListener.onLoadDataFinish(CmsAdvertisementBaseView.this);
                        }
                    }

                    @Override
                    public void onError(int e, String errMsg) {

                    }
                },this);
    }


    /**
     * Example: with three image views, a bean with sort 2 loads into the third view and is stored
     * under "2", while a bean with sort 3 is skipped. Two beans with the same sort both write to
     * one slot, and the later one wins.
     */
    private void setViewData(List<CmsAdvertisingBean> list, int viewType) {
        List<View> views = null;
        if(viewType == URL_IMAGEVIEW){
            views = getUrlImageView();
        }
        if (viewType == TITLE_TEXTVIEW){
            views = getTitleTextView();
        }
        if(viewType == SUBTITLE_TEXTVIEW){
            views = getSubTitleTextView();
        }
        // A null or empty view list from the subclass skips that kind entirely.
        if (views != null && views.size() > 0) {
            for (CmsAdvertisingBean bean : list) {
                int sort = bean.sort;
                if (viewType == URL_IMAGEVIEW && sort < views.size()) {
                    datasMap.put(String.valueOf(sort), bean);
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.app_color_transparent);
                    Glide.with(getContext().getApplicationContext())
                            .load(bean.img)
                            .apply(options)
                            .into((ImageView) views.get(sort));
                } 
                if (viewType == TITLE_TEXTVIEW && sort < views.size()) {
                    ((TextView) views.get(sort)).setText(StringUtils.isEmpty(bean.title) ? "" : bean.title);
                }
                if(viewType == SUBTITLE_TEXTVIEW && sort < views.size()){
                    ((TextView) views.get(sort)).setText(StringUtils.isEmpty(bean.subTitle) ? "" : bean.subTitle);
                }
            }
        }
    }

    /**
     * Each of the three view getters must return views indexed by sort position. Images must be
     * ImageViews, and titles and subtitles TextViews, or the casts above fail.
     */
    protected abstract List<View> getSubTitleTextView();

    protected abstract List<View> getTitleTextView();

    protected abstract List<View> getUrlImageView();

    /**
     * Called with the width given to setDatas, before any data is requested.
     */
    protected abstract void changeLayoutParams(int width);


    /**
     * 点击跳转并上报统计事件
     * @param sort
     */
    protected void doAction(int sort) {
        if (mCmsModuleBean == null) {
            return;
        }
        CmsAdvertisingBean bean = datasMap.get(String.valueOf(sort));

        if(bean != null){
            CmsCommonUtils.jumpForIntActionType(mContext
                    ,bean.type,bean.getDetailBean());

            Map<String, String> map = new HashMap<>();
            String imgUrl = bean.img;
            // The event label is the image URL from its last "/" on. For example, "a/b.png" gives
            // "/b.png", and a null URL or one without "/" gives "".
            int durl = imgUrl == null ? -1 : imgUrl.lastIndexOf("/");
            String title ="";
            if (durl!= -1) {
                title = imgUrl.substring(durl);
            }
            // The module id is the subclass name with every "View" removed; for example, FooView
            // gives Foo.
            String moduleId = this.getClass().getSimpleName().replace("View","");
            map.put("所属页面id", mCmsModuleBean.dependViewId);
            map.put("模块id", moduleId);
            map.put("图片url",imgUrl);
            map.put("序号",""+sort);
            TalkingDataManager.onEvent("C0007",title,map);

        }
    }
}
