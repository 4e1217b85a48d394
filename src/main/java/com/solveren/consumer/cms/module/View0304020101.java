/*
 * Shows a CMS module as a vertical list of goods rows with a "more" link. setDatas stores the
 * module bean, empties the list and calls requestAdvertisingData. If its token is still current,
 * the success callback appends up to nums records, shows or hides the more link, and reports to
 * the finish listener. The inner adapter binds each record to a reused row and tags the row image
 * with its bean, which the item click listener reads back to open goods detail and log an
 * analytics event. The more link opens a recommendation screen with the whole module bean.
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
 * @Description : cms商品列表的视图，带"更多"入口
 */
public class View0304020101 extends LinearLayout implements CmsBaseView {
    private View0304020101Adapter view0304020101Adapter;
    private LinearListView mCategoryListView;
    private ImageView mIvPicture;
    private TextView mTvMore;

    private List<CmsGoodsBean> datas = new ArrayList<>();
    /**
     * Becomes true the first time a response carries records; from then on the finish listener is
     * not called again, and setDatas does not clear it.
     */
    private boolean hasAddToContainer = false;
    private OnCmsLoadDataFinishListener mFinishListener;
    private CmsModuleBean mCmsModuleBean;
    private Context mContext;
    /**
     * Location filter values sent with every request; setDatas puts both back to -1 and no shown
     * code changes them afterwards.
     */
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * Page number sent with the request; setDatas sets it to 1.
     */
    private int nextPageNo;
    private int mDispenseWidth;
    /**
     * Counter raised by each request; a callback whose captured value no longer matches it drops
     * its response.
     */
    private int mRequestToken;

    public View0304020101(Context context) {
        this(context, null);
    }

    public View0304020101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0304020101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(VERTICAL);
        // The module fills the parent's width and wraps its height, so the number of rows decides
        // how tall it is.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(context);
    }

    private void initView(final Context context) {
        // Inflating with this as root attaches the layout's children here, so the returned view is
        // this view and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0304020101_layout, this);
        mCategoryListView = view.findViewById(R.id.category_list_view);
        mIvPicture = view.findViewById(R.id.iv_picture);
        mTvMore = view.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link does nothing until setDatas has supplied a module bean; the
                // recommendation screen receives that bean whole under the key cms_bean_key.
                if (mCmsModuleBean != null) {
                    Intent intent = new Intent(context, CmsActiveGoodsRecommendActivity.class);
                    intent.putExtra("cms_bean_key", mCmsModuleBean);
                    context.startActivity(intent);
                }
            }
        });
        view0304020101Adapter = new View0304020101Adapter();
        mCategoryListView.setAdapter(view0304020101Adapter);
        mCategoryListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Rows without the image view are ignored; the goods bean comes from the tag
                // getView stored on that image, not from the position.
                if(view.findViewById(R.id.iv_picture) == null){
                    return;
                }
                Object obj = view.findViewById(R.id.iv_picture).getTag(R.id.iv_picture);
                if (obj instanceof CmsGoodsBean) {
                    CmsGoodsBean cmsGoodsBean = (CmsGoodsBean) obj;
                    CmsDetailBean cmsDetailBean = new CmsDetailBean();
                    cmsDetailBean.goodsId = cmsGoodsBean.goodsId;
                    cmsDetailBean.goodsType = cmsGoodsBean.goodsType;
                    // Opens goods detail through the shared action helper, passing only the goods
                    // id and type together with the two fixed action codes.
                    CmsCommonUtils.jumpForStringActionType(mContext, "N0100000000", "G0100000000", cmsDetailBean);
                    // Reports the click with the page id, this module's fixed id and the goods id,
                    // using the goods name as the event label.
                    Map<String, String> map = new HashMap<>();
                    map.put("所属页面id", mCmsModuleBean.dependViewId);
                    map.put("模块id", "0304020101");
                    map.put("商品id", cmsGoodsBean.goodsId);
                    TalkingDataManager.onEvent("C0011", cmsGoodsBean.goodsName, map);
                }
            }
        });
    }

    @Override
    public void setDatas(CmsModuleBean moduleBean, int dispenseWidth, OnCmsLoadDataFinishListener listener) {
        this.mCmsModuleBean = moduleBean;
        this.mFinishListener = listener;
        this.mDispenseWidth = dispenseWidth;
        // Each setDatas starts again from page 1 with both location filters at -1 and an empty
        // list, so records are not appended to those of an earlier module. The adapter is
        // refreshed here and again when a response with records arrives.
        mPcaLevel = -1;
        mPickOver = -1;
        nextPageNo = 1;
        datas.clear();
        view0304020101Adapter.notifyDataSetChanged();
        requestAdvertisingData();
    }

    private void requestAdvertisingData() {
        if (mCmsModuleBean == null) {
            return;
        }
        // Increment first and capture the new value, so a response to an earlier call finds a
        // larger counter and is dropped by the check below.
        final int requestToken = ++mRequestToken;
        CmsManageApi.getCmsGoodsPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam,
                String.valueOf(mCmsModuleBean.cmsLatitude), String.valueOf(mCmsModuleBean.cmsLongitude), mCmsModuleBean.provId,
                mCmsModuleBean.cityId, mCmsModuleBean.areaId, mCmsModuleBean.filterParams,
                mPcaLevel, mPickOver, nextPageNo,
                new BaseCallback<CmsGoodsResponse>() {
                    @Override
                    public void onSuccess(CmsGoodsResponse cmsGoodsResponse) {
                        // Stop before touching views if the view has no context when the response
                        // arrives, or if a newer request has started since this one.
                        if (getContext() == null || requestToken != mRequestToken) {
                            return;
                        }
                        if (cmsGoodsResponse != null && cmsGoodsResponse.body != null) {
                            // Shows "more" only when lastIndex exceeds nums and more is not 3; for
                            // example lastIndex 12, nums 4, more 1 gives VISIBLE, while lastIndex
                            // 4 with nums 4 gives GONE.
                            mTvMore.setVisibility(cmsGoodsResponse.body.lastIndex  > mCmsModuleBean.nums && mCmsModuleBean.more != 3 ? VISIBLE : GONE);
                            if (cmsGoodsResponse.body.records != null && cmsGoodsResponse.body.records.size() > 0) {
                                // Keeps at most nums records: with nums 4 and 10 records the loop
                                // adds indexes 0 to 3, with 3 records all three are added, and
                                // with nums 0 or below the loop adds nothing.
                                if(cmsGoodsResponse.body.records.size() > mCmsModuleBean.nums) {
                                    for(int i = 0 ; i <= mCmsModuleBean.nums - 1 ; i++){
                                        datas.add(cmsGoodsResponse.body.records.get(i));
                                    }
                                }else {
                                    datas.addAll(cmsGoodsResponse.body.records);
                                }
                                view0304020101Adapter.notifyDataSetChanged();
                            }

                            // The listener receives this view once records arrive and null for a
                            // response without any; it is told null on each empty response until
                            // the first non-empty one, and a null body skips it entirely.
                            if (!hasAddToContainer && mFinishListener != null) {
                                hasAddToContainer = cmsGoodsResponse.body.records != null && cmsGoodsResponse.body.records.size() > 0;
                                mFinishListener.onLoadDataFinish(cmsGoodsResponse.body.records != null && cmsGoodsResponse.body.records.size() > 0 ? View0304020101.this : null);
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                }, null);

    }

    /**
     * Feeds the LinearListView from datas; each item id is simply its position.
     */
    private class View0304020101Adapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated and their child views cached in a ViewHolder kept as the row
            // tag; reused rows read that holder back instead of searching again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cms_view0304010101_item_layout, parent, false);
                viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
                viewHolder.tvVoucher = (TextView) convertView.findViewById(R.id.tv_voucher);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tvDiscountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
                viewHolder.tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
                // Strike-through is added to the unit price paint once, when the row is created,
                // and reused rows keep it.
                viewHolder.tvUnitPrice.getPaint().setFlags(viewHolder.tvUnitPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CmsGoodsBean bean = datas.get(position);
            if (bean != null) {
                // Glide is given the application context, and no load starts when mainPic is
                // empty.
                if(!StringUtils.isEmpty(bean.mainPic)){
                    Glide.with(getContext().getApplicationContext()).load(bean.mainPic).into(viewHolder.ivPicture);
                }
                HtmlUtil.setTextWithHtml(viewHolder.tvName,bean.goodsName);
                HtmlUtil.setTextWithHtml(viewHolder.tvDiscountPrice,bean.discountPrice);
                // The price is prefixed with the yuan sign before the HTML text is set.
                HtmlUtil.setTextWithHtml(viewHolder.tvUnitPrice,"¥" + bean.price);

                // Stored under the image's own id so onItemClick can recover the bean; the tag is
                // written only for a non-null bean.
                viewHolder.ivPicture.setTag(R.id.iv_picture, bean);
            }

            return convertView;
        }
    }
    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    class ViewHolder {
        ImageView ivPicture;
        TextView tvVoucher;
        TextView tvName;
        TextView tvDiscountPrice;
        TextView tvUnitPrice;
    }
}
