/*
 * Shows a non-scrolling list of goods, capped at the module's nums count, plus a row that opens a
 * full list screen. setDatas resets the paging and filter state, clears the list and requests the
 * goods for page 1. The success callback appends at most nums records to the list the adapter
 * reads from. It shows the full-list row only when the server reports more items than nums and
 * more is not 3, and it notifies the finish listener until a response with records arrives.
 * Tapping an item opens its detail through CmsCommonUtils and logs an analytics event; tapping the
 * full-list row starts CmsActiveGoodsRecommendActivity with the module bean.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.solveren.bean.cms.CmsGoodsBean;
import com.solveren.bean.cms.CmsGoodsResponse;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.ui.CmsActiveGoodsRecommendActivity;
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
 * <b>Description:</b>
 * <br>
 *  0304010101 -> 找好店(找好货)
 * <br>
 */
public class View0304010101 extends LinearLayout implements CmsBaseView {

    private Context mContext;
    private int mDispenseWidth;//需要分配的宽度
    private CmsModuleBean mCmsModuleBean;
    private OnCmsLoadDataFinishListener mFinishListener;


    /**
     * Backing list that the adapter reads directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<CmsGoodsBean> adapterList = new ArrayList<>();

    private CmsActiveGoodsAdapter cmsActiveGoodsAdapter;
    private LinearListView snapupListView;
    private LinearLayout category_all_lin;
    /**
     * Sent as the page number; setDatas sets it to 1 before each request.
     */
    private int nextPageNo;
    /**
     * Each request pre-increments this value and keeps its own copy, so only the newest request's
     * response is applied.
     */
    private int mRequestToken;

    /**
     * Passed to the goods request unchanged; setDatas resets it to -1 together with mPickOver.
     */
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * Once a response with records has been reported, later responses no longer call the finish
     * listener.
     */
    private boolean hasAddToContainer;

    public View0304010101(Context context) {
        this(context, null);
    }

    public View0304010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0304010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0304010101_layout, this);
        snapupListView = (LinearListView) view.findViewById(R.id.snapupListView);
        category_all_lin = (LinearLayout) view.findViewById(R.id.category_all_lin);
        category_all_lin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps before setDatas has supplied a module; the whole module bean is
                // passed to the activity under "cms_bean_key".
                if (mCmsModuleBean != null) {
                    Intent intent = new Intent(context, CmsActiveGoodsRecommendActivity.class);
                    intent.putExtra("cms_bean_key", mCmsModuleBean);
                    context.startActivity(intent);
                }
            }
        });
        cmsActiveGoodsAdapter = new CmsActiveGoodsAdapter();
        snapupListView.setAdapter(cmsActiveGoodsAdapter);
        snapupListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Rows without the picture view are ignored, since the bound goods item is stored
                // on that view.
                if (view.findViewById(R.id.iv_picture) == null){
                    return;
                }
                // The tag is keyed by R.id.iv_picture, which getView sets, so it does not clash
                // with the holder stored as the row's plain tag.
                Object tag = view.findViewById(R.id.iv_picture).getTag(R.id.iv_picture);
                if (tag instanceof CmsGoodsBean){
                    CmsGoodsBean cmsGoodsBean = (CmsGoodsBean) tag;
                    CmsDetailBean detailBean = new CmsDetailBean();
                    detailBean.goodsId = cmsGoodsBean.goodsId;
                    detailBean.goodsType = cmsGoodsBean.goodsType;
                    // The detail bean carries only the goods id and goods type for the navigation
                    // helper.
                    CmsCommonUtils.jumpForStringActionType(mContext, "N0100000000", "G0100000000", detailBean);
                    //talkingData
                    Map<String, String> stringStringMap = new HashMap<>();
                    // The event records the owning page id, this module id and the goods id, with
                    // the goods name as the event label.
                    stringStringMap.put("所属页面id", mCmsModuleBean.dependViewId);
                    stringStringMap.put("模块id", "0304010101");
                    stringStringMap.put("商品id", cmsGoodsBean.goodsId);
                    TalkingDataManager.onEvent("C0011", cmsGoodsBean.goodsName, stringStringMap);
                }
            }
        });
    }

    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener listener) {
        mCmsModuleBean = cmsModuleBean;
        mFinishListener = listener;
        mDispenseWidth = dispenseWidth;
        nextPageNo = 1;
        mPcaLevel = -1;
        mPickOver = -1;
        // The list is cleared and redrawn before the request, so the old module's goods disappear
        // even if the new request fails.
        adapterList.clear();
        cmsActiveGoodsAdapter.notifyDataSetChanged();
        requestModuleData();
    }

    private void requestModuleData() {
        if(mCmsModuleBean == null) {
            return;
        }
        // Pre-increment gives each request a distinct token that it captures.
        final int requestToken = ++mRequestToken;
        CmsManageApi.getCmsGoodsPatternData(mCmsModuleBean.requestUrl,
                mCmsModuleBean.requestParam,
                String.valueOf(mCmsModuleBean.cmsLatitude),
                String.valueOf(mCmsModuleBean.cmsLongitude),
                mCmsModuleBean.provId,
                mCmsModuleBean.cityId,
                mCmsModuleBean.areaId,
                mCmsModuleBean.filterParams,
                mPcaLevel,
                mPickOver,
                nextPageNo, new BaseCallback<CmsGoodsResponse>() {
                    public void onSuccess(CmsGoodsResponse response) {
                        // Drops responses from requests that a newer request has replaced.
                        if (getContext() == null || requestToken != mRequestToken) return;
                        if(response != null && response.body != null){
                            // The row shows only when the server's lastIndex exceeds nums and more
                            // is not 3; for example, nums 4, lastIndex 10 and more 1 make it
                            // visible.
                            category_all_lin.setVisibility(response.body.lastIndex > mCmsModuleBean.nums && mCmsModuleBean.more != 3 ? VISIBLE : GONE);
                            if(response.body.records != null && response.body.records.size() > 0){
                                // Records beyond nums are cut off: with nums 4 and 6 records,
                                // indices 0 to 3 are added and the last two are dropped.
                                if(response.body.records.size() > mCmsModuleBean.nums){
                                    for (int i = 0 ; i <= mCmsModuleBean.nums-1;i++){
                                        adapterList.add(response.body.records.get(i));
                                    }
                                }else{
                                    adapterList.addAll(response.body.records);
                                }
                                cmsActiveGoodsAdapter.notifyDataSetChanged();
                            }
                            if(!hasAddToContainer && mFinishListener != null) {
                                // Set from this response, so an empty first response leaves it
                                // false and a later response can still report to the listener.
                                hasAddToContainer = response.body.records != null && response.body.records.size() > 0 ? true : false;
                                // The listener receives this view only when records arrived,
                                // otherwise null.
                                mFinishListener.onLoadDataFinish((response.body.records != null && response.body.records.size() > 0) ? View0304010101.this : null);
                            }
                        }
                    }

                    // Failures are ignored: the list keeps its state and the listener is not told.
                    public void onError(int errorCode, String errorMsg) {

                    }
                },null);
    }


    /**
     * Adapter over adapterList for the LinearListView; it inflates each row from the item layout
     * and reuses rows through ViewHolder.
     */
    private class CmsActiveGoodsAdapter extends BaseAdapter {

        public int getCount() {
            return adapterList != null ? adapterList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return adapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views cached only when there is no recycled row;
            // otherwise the holder is read back from the row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cms_view0304010101_item_layout, parent, false);
                holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
                holder.tvVoucher = (TextView) convertView.findViewById(R.id.tv_voucher);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvDiscountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
                holder.tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
                // The strike-through flag is added once at inflation and kept on reuse, so the
                // unit price is always drawn struck through.
                holder.tvUnitPrice.getPaint().setFlags(holder.tvUnitPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CmsGoodsBean cmsGoodsBean = adapterList.get(position);
            if (cmsGoodsBean != null){
                // A picture is loaded only when mainPic is non-empty.
                if(!StringUtils.isEmpty(cmsGoodsBean.mainPic)){
                    Glide.with(getContext().getApplicationContext())
                            .load(cmsGoodsBean.mainPic)
                            .into(holder.ivPicture);
                }
                HtmlUtil.setTextWithHtml(holder.tvName, cmsGoodsBean.goodsName);
                HtmlUtil.setTextWithHtml(holder.tvDiscountPrice, cmsGoodsBean.discountPrice);
                // The unit price gets a "¥" prefix, while the name and discount price are set as
                // given, through the same HTML helper.
                HtmlUtil.setTextWithHtml(holder.tvUnitPrice, "¥" + cmsGoodsBean.price);
                // Stores the goods item for the item-click handler to read back.
                holder.ivPicture.setTag(R.id.iv_picture,cmsGoodsBean);
            }
            return convertView;
        }
    }

    /**
     * Caches the row's child views so a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView ivPicture;
        TextView tvVoucher;
        TextView tvName;
        TextView tvDiscountPrice;
        TextView tvUnitPrice;
    }
}
