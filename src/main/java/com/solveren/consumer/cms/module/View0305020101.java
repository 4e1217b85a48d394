/*
 * Shows a CMS module as a more-link above a vertical list of store rows, loaded from one page of
 * store data for the module bean handed to setDatas. setDatas keeps the bean, empties datas and
 * bumps the request counter before requestAdvertisingData queries CmsManageApi. The callback
 * ignores stale replies, caps the rows at the module's nums, refreshes the adapter and reports to
 * the finish listener whether there is content. Tapping a row opens the store through
 * CmsCommonUtils and records a TalkingData event. Tapping more opens
 * CmsActiveStoreRecommendActivity with the module bean. The adapter reads the shared datas list
 * directly.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsStoreBean;
import com.solveren.bean.cms.CmsStoreResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.ui.CmsActiveStoreRecommendActivity;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class View0305020101 extends LinearLayout implements CmsBaseView {
    private Context mContext;
    private List<CmsStoreBean> datas = new ArrayList<>();
    private LinearListView mCategoryListView;
    private ImageView mIvPicture;
    private TextView mTvMore;
    private CmsModuleBean mCmsModuleBean;
    private OnCmsLoadDataFinishListener mFinishListener;
    private int mDispenseWidth;
    private View0305020101Adapter view0305020101Adapter;
    private int nextPageNo; // 分页用的
    /**
     * Raised by each setDatas call; a reply is applied only while the value captured for its
     * request still equals this one.
     */
    private int mRequestSeq;
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * Set only by a reply that has records and never cleared, setDatas included, so the finish
     * listener is notified until the first non-empty load and never afterwards.
     */
    private boolean hasAddToContainer = false;

    public View0305020101(Context context) {
        this(context, null);
    }

    public View0305020101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0305020101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Set in code so that the content stacks vertically and the view fills its parent's width
        // with wrap-content height when it is created without XML attributes.
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(context);
    }

    /**
     * Inflates the layout with this view as root, then attaches the more-link handler and the list
     * adapter; runs from the constructor, so setDatas always finds the adapter ready.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.cms_view0305020101_layout, this);
        mCategoryListView = (LinearListView) view.findViewById(R.id.category_list_view);
        mIvPicture = (ImageView) view.findViewById(R.id.iv_picture);
        mTvMore = (TextView) view.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a context to start from and a bean from setDatas; the whole bean
                // travels as the extra.
                if (getContext() == null || mCmsModuleBean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), CmsActiveStoreRecommendActivity.class);
                intent.putExtra("cms_bean_key", mCmsModuleBean);
                getContext().startActivity(intent);
            }
        });
        view0305020101Adapter = new View0305020101Adapter();
        mCategoryListView.setAdapter(view0305020101Adapter);
        mCategoryListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Ignores a tap whose position is past the end of datas, as can happen right after
                // setDatas has cleared it.
                if (datas == null || datas.size() <= position) {
                    return;
                }
                CmsStoreBean bean = datas.get(position);
                // A row lacking a store id or a user id neither opens a page nor logs an event.
                if (bean == null || StringUtils.isEmpty(bean.storeid) || StringUtils.isEmpty(bean.userid)) {
                    return;
                }

                // 跳转到店铺中转页面
                CmsDetailBean cmsDetailBean = new CmsDetailBean();
                cmsDetailBean.userId = bean.userid;
                cmsDetailBean.storeId = bean.storeid;
                cmsDetailBean.storeType = bean.storeType;
                CmsCommonUtils.jumpForStringActionType(mContext, "N0100000000", "S0100000000",
                        cmsDetailBean);

                // 上报埋点
                Map<String, String> map = new HashMap<>();
                // The event records the page id from the module bean, this module's fixed id and
                // the store's user id, labelled with the store name.
                map.put("所属页面id", mCmsModuleBean.dependViewId);
                map.put("模块id", "0305020101");
                map.put("店铺用户id", bean.userid);
                TalkingDataManager.onEvent("C0013", bean.storename, map);
            }
        });
    }

    /**
     * Resets the module for a new bean: rows are cleared and redrawn empty at once, page and
     * filter values return to their start values, and the counter bump makes any earlier reply
     * still pending be ignored.
     */
    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int dispenseWidth,
                         OnCmsLoadDataFinishListener finishListener) {
        mCmsModuleBean = cmsModuleBean;
        mFinishListener = finishListener;
        mDispenseWidth = dispenseWidth;
        datas.clear();
        view0305020101Adapter.notifyDataSetChanged();
        mRequestSeq++;
        nextPageNo = 1;
        mPcaLevel = -1;
        mPickOver = -1;
        requestAdvertisingData();
    }

    /**
     * Returns early without a bean; otherwise sends a single request built from the bean's
     * location, region ids and filters. Errors go to the empty onError, so nothing is shown and
     * the finish listener is not called.
     */
    private void requestAdvertisingData() {
        if (mCmsModuleBean == null) {
            return;
        }
        // Counter value captured for this request; the callback checks it against mRequestSeq
        // before touching the UI.
        final int requestSeq = mRequestSeq;

        // 请求数据
        CmsManageApi.getCmsStorePatternData(mCmsModuleBean.requestUrl,
                mCmsModuleBean.requestParam, String.valueOf(mCmsModuleBean.cmsLatitude),
                String.valueOf(mCmsModuleBean.cmsLongitude), mCmsModuleBean.provId,
                mCmsModuleBean.cityId, mCmsModuleBean.areaId, mCmsModuleBean.filterParams,
                mPcaLevel, mPickOver, nextPageNo, new BaseCallback<CmsStoreResponse>() {
                    @Override
                    public void onSuccess(CmsStoreResponse response) {
                        // The callback may run after the view is gone, so the UI is left alone
                        // without a context, or for a request made before the latest setDatas.
                        if (getContext() == null || requestSeq != mRequestSeq) {
                            return;
                        }
                        // Null replies leave everything as it was, including the more-link.
                        // Otherwise the link is visible only when lastIndex is greater than nums
                        // and more is not 3: nums 5, lastIndex 12 and more 0 shows it, and
                        // lastIndex 5 hides it.
                        if (response == null || response.body == null) {
                            return;
                        }
                        // 显示/隐藏 更多 按钮
                        mTvMore.setVisibility(response.body.lastIndex > mCmsModuleBean.nums
                                && mCmsModuleBean.more != 3 ? View.VISIBLE : View.GONE);
                        if (response.body.records != null && response.body.records.size() > 0) {
                            // Caps the list at nums entries. With nums 2 and 6 records only
                            // indices 0 and 1 are added, and when there are no more records than
                            // nums all of them are added.
                            if (response.body.records.size() > mCmsModuleBean.nums) {
                                for (int i = 0; i <= mCmsModuleBean.nums - 1; i++) {
                                    datas.add(response.body.records.get(i));
                                }
                            } else {
                                datas.addAll(response.body.records);
                            }
                            view0305020101Adapter.notifyDataSetChanged();
                        }
                        // Reports this view when the reply has records and sets the flag. An empty
                        // reply reports null and leaves the flag false, so a later reply can still
                        // report this view.
                        if (!hasAddToContainer && mFinishListener != null) {
                            hasAddToContainer = response.body.records != null && response.body.records.size() > 0;
                            mFinishListener.onLoadDataFinish(response.body.records != null
                                    && response.body.records.size() > 0 ? View0305020101.this : null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                    }
                }, null);
    }

    /**
     * Exposes datas by position, using the position itself as the item id.
     */
    private class View0305020101Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // The row is inflated only when there is no view to reuse; its child views are cached
            // in a ViewHolder stored as the row tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Reuses the cms_view0305010101 item layout, so rows have the same picture, score
                // and name views as View0305010101.
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.cms_view0305010101_item_layout, viewGroup, false);
                viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
                viewHolder.tvStoreScore = (TextView) convertView.findViewById(R.id.tv_store_score);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CmsStoreBean bean = datas.get(i);
            if (bean != null) {
                // 图片
                if (!StringUtils.isEmpty(bean.logo)) {
                    // Loading with the application context ties the request to the application
                    // instead of the hosting activity.
                    Glide.with(getContext().getApplicationContext()).load(bean.logo)
                            .into(viewHolder.ivPicture);
                }
                // 名字
                HtmlUtil.setTextWithHtml(viewHolder.tvName, bean.storename);
                // 评分
                HtmlUtil.setTextWithHtml(viewHolder.tvStoreScore, bean.grade + "分");
            }
            return convertView;
        }
    }

    /**
     * Cache of one row's picture, score and name views, kept as the row's tag so that a recycled
     * row skips the lookups.
     */
    class ViewHolder {
        ImageView ivPicture;
        TextView tvStoreScore;
        TextView tvName;
    }
}
