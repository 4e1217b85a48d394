/*
 * Shows a CMS module as a vertical list of store rows (logo, name, score), filled from one page of
 * store data fetched for the module bean given to setDatas. setDatas stores the bean, clears the
 * list and bumps a request counter, then requestAdvertisingData calls CmsManageApi. Its callback
 * drops stale replies, trims the records to the module's nums, refreshes the adapter and tells the
 * finish listener whether the view has anything to show. A row tap opens the store through
 * CmsCommonUtils and logs a TalkingData event, and the all-link opens
 * CmsActiveStoreRecommendActivity. The inner adapter reads the shared adapterList directly.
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

public class View0305010101 extends LinearLayout implements CmsBaseView {
    private Context mContext;
    private CmsModuleBean mCmsModuleBean;
    private LinearListView snapupListView;
    private LinearLayout category_all_lin;
    private CmsActiveStoreAdapter cmsActiveStoreAdapter;
    private List<CmsStoreBean> adapterList = new ArrayList<>();
    private int mDispenseWidth;
    private OnCmsLoadDataFinishListener mFinishListener;
    private int nextPageNo; // 分页用的
    /**
     * Generation counter: each setDatas call increments it, and a callback acts only if the value
     * it captured at request time still matches this one.
     */
    private int mRequestSeq;
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * Becomes true after the first response that has records and is never reset, not even by
     * setDatas, so the finish listener hears from this view until it first reports content and
     * then never again.
     */
    private boolean hasAddToContainer = false;

    public View0305010101(Context context) {
        this(context, null);
    }

    public View0305010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0305010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    /**
     * Inflates the layout with this view as root, so the children become this LinearLayout's own,
     * then wires the all-link and the list; the constructor runs it, so the adapter exists before
     * any setDatas call uses it.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0305010101_layout,
                this);
        snapupListView = (LinearListView) view.findViewById(R.id.snapupListView);
        category_all_lin = (LinearLayout) view.findViewById(R.id.category_all_lin);
        category_all_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to open before setDatas has supplied a module bean; once it
                // has, the whole bean is passed as the extra.
                if (mCmsModuleBean == null) {
                    return;
                }
                Intent intent = new Intent(context, CmsActiveStoreRecommendActivity.class);
                intent.putExtra("cms_bean_key", mCmsModuleBean);
                context.startActivity(intent);
            }
        });
        cmsActiveStoreAdapter = new CmsActiveStoreAdapter();
        snapupListView.setAdapter(cmsActiveStoreAdapter);
        snapupListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Guards against a tap for a position that is no longer in the list, for example
                // right after setDatas has emptied it.
                if (adapterList == null || adapterList.size() <= position) {
                    return;
                }
                CmsStoreBean bean = adapterList.get(position);
                // Rows without both a store id and a user id do nothing on tap: no page is opened
                // and no event is logged.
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
                // The event carries the owning page id from the module bean, this module's fixed
                // id and the store's user id, with the store name as the event label.
                map.put("所属页面id", mCmsModuleBean.dependViewId);
                map.put("模块id", "0305010101");
                map.put("店铺用户id", bean.userid);
                TalkingDataManager.onEvent("C0013", bean.storename, map);
            }
        });
    }

    /**
     * Starts a fresh load: old rows are cleared and the empty list is shown at once, paging and
     * both filter values return to their start values, and the counter bump makes any reply still
     * in flight from an earlier call be ignored.
     */
    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int dispenseWidth,
                         OnCmsLoadDataFinishListener finishListener) {
        mCmsModuleBean = cmsModuleBean;
        mDispenseWidth = dispenseWidth;
        mFinishListener = finishListener;
        adapterList.clear();
        cmsActiveStoreAdapter.notifyDataSetChanged();
        mRequestSeq++;
        nextPageNo = 1;
        mPcaLevel = -1;
        mPickOver = -1;
        requestAdvertisingData();
    }

    /**
     * Sends one request with the bean's location, region ids and filters plus the current page and
     * filter values. A failure reaches the empty onError, so the list stays as setDatas left it
     * and the finish listener is not called.
     */
    private void requestAdvertisingData() {
        if (mCmsModuleBean == null) {
            return;
        }
        // Snapshot of the counter at send time; the callback compares it with mRequestSeq when the
        // reply arrives.
        final int requestSeq = mRequestSeq;

        // 请求数据
        CmsManageApi.getCmsStorePatternData(mCmsModuleBean.requestUrl,
                mCmsModuleBean.requestParam, String.valueOf(mCmsModuleBean.cmsLatitude),
                String.valueOf(mCmsModuleBean.cmsLongitude), mCmsModuleBean.provId,
                mCmsModuleBean.cityId, mCmsModuleBean.areaId, mCmsModuleBean.filterParams,
                mPcaLevel, mPickOver, nextPageNo, new BaseCallback<CmsStoreResponse>() {
                    @Override
                    public void onSuccess(CmsStoreResponse response) {
                        // The response can arrive after the view is detached, so nothing is
                        // touched without a context, or for a request made before the latest
                        // setDatas.
                        if (getContext() == null || requestSeq != mRequestSeq) {
                            return;
                        }
                        // A null response or body changes nothing, not even the all-link.
                        // Otherwise the link shows only when lastIndex exceeds nums and more is
                        // not 3: with nums 4, lastIndex 10 and more 1 it is visible, and with
                        // lastIndex 4 it is gone.
                        if (response == null || response.body == null) {
                            return;
                        }
                        // 显示/隐藏 全部 按钮
                        category_all_lin.setVisibility(response.body.lastIndex > mCmsModuleBean.nums
                                && mCmsModuleBean.more != 3 ? View.VISIBLE : View.GONE);
                        if (response.body.records != null && response.body.records.size() > 0) {
                            // Keeps at most nums rows. With nums 3 and 8 records the loop adds
                            // indices 0 to 2, and with 3 or fewer records all of them are appended
                            // to the list that setDatas emptied.
                            if (response.body.records.size() > mCmsModuleBean.nums) {
                                for (int i = 0; i <= mCmsModuleBean.nums - 1; i++) {
                                    adapterList.add(response.body.records.get(i));
                                }
                            } else {
                                adapterList.addAll(response.body.records);
                            }
                            cmsActiveStoreAdapter.notifyDataSetChanged();
                        }
                        // A reply with records passes this view to the listener and sets the flag.
                        // An empty reply passes null and leaves the flag false, so a later reply
                        // may still report content.
                        if (!hasAddToContainer && mFinishListener != null) {
                            hasAddToContainer = response.body.records != null && response.body.records.size() > 0;
                            mFinishListener.onLoadDataFinish(response.body.records != null
                                    && response.body.records.size() > 0 ? View0305010101.this : null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                    }
                }, null);
    }

    /**
     * Binds adapterList entries by position; each item id is simply its position.
     */
    private class CmsActiveStoreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return adapterList != null ? adapterList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return adapterList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Each row is inflated once and its child views are kept in a ViewHolder tag, so a
            // recycled row skips the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.cms_view0305010101_item_layout, viewGroup, false);
                viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
                viewHolder.tvStoreScore = (TextView) convertView.findViewById(R.id.tv_store_score);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CmsStoreBean bean = adapterList.get(i);
            if (bean != null) {
                // 图片
                if (!StringUtils.isEmpty(bean.logo)) {
                    // Glide is given the application context, so the image load is tied to the
                    // application rather than to the hosting activity's lifecycle.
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
     * Holds one row's child views; getView stores it as the row's tag and reads it back when the
     * row is reused.
     */
    class ViewHolder {
        ImageView ivPicture;
        TextView tvStoreScore;
        TextView tvName;
    }
}
