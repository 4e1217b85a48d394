/*
 * Shows a list of stores loaded from a CMS request, one row per store with logo, name and score.
 * setDatas resets the list and paging fields, bumps a request counter and sends a request. A
 * successful reply appends at most nums records to the list that both the adapter and the row
 * click handler read. The first non-empty reply hands this view to the finish listener. A click on
 * a row opens that store and logs an event.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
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
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 0305030101 	周边只能推荐
 */
public class View0305030101 extends LinearLayout implements CmsBaseView {
    /**
     * Shared by the adapter and the click handler. setDatas clears it and only onSuccess appends
     * to it.
     */
    private List<CmsStoreBean> datas = new ArrayList<>();
    private CmsModuleBean mCmsModuleBean;
    private Context mContext;
    private LinearListView mCategoryListView;
    private View0305030101Adapter view0305030101Adapter;
    private OnCmsLoadDataFinishListener mFinishListener;
    private int mDispenseWidth;
    /**
     * nextPageNo, mPcaLevel and mPickOver are sent as request parameters. Only setDatas assigns
     * them, resetting them to 1, -1 and -1.
     */
    private int nextPageNo;
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * Incremented by each setDatas call, so that only the latest request's response is applied.
     */
    private int mRequestSeq;
    /**
     * Becomes true after the first reply with records. While it is false, every reply with a body
     * calls the finish listener. setDatas does not reset it, so once true the listener is not
     * called again, even for a new module.
     */
    private boolean hasAddToContainer;

    public View0305030101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hasAddToContainer = false;
        this.mContext = context;
        initView(context);
    }

    public View0305030101(Context context) {
        this(context, null);
    }

    public View0305030101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.cms_view0305030101_layout, this);
        mCategoryListView = rootView.findViewById(R.id.category_list_view);
        view0305030101Adapter = new View0305030101Adapter();
        mCategoryListView.setAdapter(view0305030101Adapter);

        mCategoryListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Ignores clicks whose position is outside the current list.
                if (datas == null || datas.size() <= position) return;
                CmsStoreBean mStoreBean = datas.get(position);
                // A store can only be opened when both storeid and userid are non-empty. Otherwise
                // the click does nothing and logs no event.
                if (mStoreBean == null || StringUtils.isEmpty(mStoreBean.storeid) || StringUtils.isEmpty(mStoreBean.userid)) {
                    return;
                }

                CmsDetailBean mCmsDetailBean = new CmsDetailBean();
                mCmsDetailBean.storeId = mStoreBean.storeid;
                mCmsDetailBean.userId = mStoreBean.userid;
                mCmsDetailBean.storeType = mStoreBean.storeType;
                CmsCommonUtils.jumpForStringActionType(
                        mContext,
                        "N0100000000",
                        "S0100000000",
                        mCmsDetailBean);

                // The event parameters are the page id of the module, the fixed module id and the
                // store's user id. The store name is the event label.
                Map<String, String> map = new HashMap<>();
                map.put("所属页面id", mCmsModuleBean.dependViewId);
                map.put("模块id", "0305030101");
                map.put("店铺用户id", mStoreBean.userid);
                TalkingDataManager.onEvent("C0013", mStoreBean.storename, map);
            }
        });
    }

    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener listener) {
        this.mCmsModuleBean = cmsModuleBean;
        this.mFinishListener = listener;
        this.mDispenseWidth = dispenseWidth;
        // Clears the rows and refreshes at once, so old stores are gone before the new reply
        // arrives.
        datas.clear();
        view0305030101Adapter.notifyDataSetChanged();
        // Bumping the counter makes any reply still pending from an earlier call fail the check in
        // onSuccess.
        mRequestSeq++;
        nextPageNo = 1;
        mPcaLevel = -1;
        mPickOver = -1;
        requestAdvertisingData();
    }

    private void requestAdvertisingData() {
        // Without a module bean no request is sent, so the list stays empty and the listener is
        // never called.
        if (mCmsModuleBean == null) {
            return;
        }
        final int requestSeq = mRequestSeq;

        CmsManageApi.getCmsStorePatternData(
                mCmsModuleBean.requestUrl,
                mCmsModuleBean.requestParam,
                String.valueOf(mCmsModuleBean.cmsLatitude),
                String.valueOf(mCmsModuleBean.cmsLongitude),
                mCmsModuleBean.provId,
                mCmsModuleBean.cityId,
                mCmsModuleBean.areaId,
                mCmsModuleBean.filterParams,
                mPcaLevel,
                mPickOver,
                nextPageNo,
                new BaseCallback<CmsStoreResponse>() {
                    @Override
                    public void onSuccess(CmsStoreResponse mResponse) {
                        if (getContext() == null) return;
                        // Drops replies to requests made before the latest setDatas.
                        if (requestSeq != mRequestSeq) return;
                        if (mResponse != null && mResponse.body != null) {
                            if (mResponse.body.records != null && mResponse.body.records.size() > 0) {
                                // Caps the rows at nums. For example, with nums 3 and 5 records, i
                                // runs 0 to 2 and the first three are added. With 2 records and
                                // nums 3, all are added. With nums 0 and any records, the loop
                                // adds nothing.
                                if (mResponse.body.records.size() > mCmsModuleBean.nums) {
                                    for (int i = 0; i <= mCmsModuleBean.nums - 1; i++) {
                                        datas.add(mResponse.body.records.get(i));
                                    }
                                } else {
                                    datas.addAll(mResponse.body.records);
                                }
                                view0305030101Adapter.notifyDataSetChanged();
                            }

                            // 首次加载完成后通知容器
                            if (!hasAddToContainer && mFinishListener != null) {
                                // An empty or missing record list gives the listener null and
                                // leaves the flag false, so a later reply with records can still
                                // notify it.
                                hasAddToContainer = mResponse.body.records != null && mResponse.body.records.size() > 0;
                                mFinishListener.onLoadDataFinish(
                                        mResponse.body.records != null && mResponse.body.records.size() > 0
                                        ? View0305030101.this
                                        : null);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Errors change nothing and do not call the finish listener.
                        ;//没有数据暂时不管
                    }
                }, null);
    }

    /**
     * Cached in each row's tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView ivPicture;
        TextView tvName, tvStoreScore;
    }

    private class View0305030101Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            View mView = convertView;
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view to reuse.
            if (mView == null) {
                holder = new ViewHolder();
                mView = LayoutInflater.from(mContext).inflate(R.layout.cms_view0305010101_item_layout, parent, false);
                holder.ivPicture = (ImageView) mView.findViewById(R.id.iv_picture);
                holder.tvStoreScore = (TextView) mView.findViewById(R.id.tv_store_score);
                holder.tvName = (TextView) mView.findViewById(R.id.tv_name);
                mView.setTag(holder);
            } else {
                holder = (ViewHolder) mView.getTag();
            }

            CmsStoreBean mStoreBean = datas.get(postion);
            if (mStoreBean != null) {
                if (!StringUtils.isEmpty(mStoreBean.logo)) {
                    Glide.with(getContext().getApplicationContext()).load(mStoreBean.logo).into(holder.ivPicture);
                }

                HtmlUtil.setTextWithHtml(holder.tvName, mStoreBean.storename);
                // The grade is shown with the "分" suffix appended.
                HtmlUtil.setTextWithHtml(holder.tvStoreScore, mStoreBean.grade + "分");
            }

            return mView;
        }
    }
}
