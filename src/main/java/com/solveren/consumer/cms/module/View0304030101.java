/*
 * Shows a CMS module as a plain list of goods rows. setDatas stores the module bean, empties the
 * list and requests page 1. If its token is still the latest, the success callback appends up to
 * nums records, refreshes the adapter and tells the finish listener whether this view has content.
 * The adapter binds each record to a reused row and tags the row image with its bean; the item
 * click listener reads that tag to open goods detail and log an analytics event.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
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
 * @Description : cms商品列表的视图
 */
public class View0304030101 extends LinearLayout implements CmsBaseView {
    private LinearListView mCategoryListView;
    private View0304030101Adapter view0304030101Adapter;
    private List<CmsGoodsBean> datas = new ArrayList<>();
    private OnCmsLoadDataFinishListener mFinishListener;
    /**
     * Turns true with the first response that has records, after which the finish listener is no
     * longer called; setDatas leaves it as it is.
     */
    private boolean hasAddToContainer = false;
    private CmsModuleBean mCmsModuleBean;
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    private int nextPageNo;
    private int mDispenseWidth;
    /**
     * Raised by each request; callbacks compare their captured copy with it to discard superseded
     * responses.
     */
    private int mRequestToken;
    private Context mContext;

    public View0304030101(Context context) {
        this(context, null);
    }

    public View0304030101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0304030101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // No orientation or layout params are set here, so these come from the LinearLayout
        // defaults, XML attributes or the container.
        initView(context);
    }


    private void initView(Context context) {
        // Inflated with this as root, so the layout's children are added directly to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0304030101_layout, this);
        mCategoryListView = view.findViewById(R.id.category_list_view);
        view0304030101Adapter = new View0304030101Adapter();
        mCategoryListView.setAdapter(view0304030101Adapter);
        mCategoryListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // The goods bean is read from the tag that getView put on the row image; rows
                // without that image are skipped.
                if(view.findViewById(R.id.iv_picture) == null){
                    return;
                }
                Object obj = view.findViewById(R.id.iv_picture).getTag(R.id.iv_picture);
                if (obj instanceof CmsGoodsBean) {
                    CmsGoodsBean cmsGoodsBean = (CmsGoodsBean) obj;
                    CmsDetailBean cmsDetailBean = new CmsDetailBean();
                    cmsDetailBean.goodsId = cmsGoodsBean.goodsId;
                    cmsDetailBean.goodsType = cmsGoodsBean.goodsType;
                    // Opens goods detail through the shared action helper with the fixed action
                    // codes and only the goods id and type.
                    CmsCommonUtils.jumpForStringActionType(mContext, "N0100000000", "G0100000000", cmsDetailBean);
                    // Logs the click with the page id, this module's fixed id and the goods id,
                    // labelled with the goods name.
                    Map<String, String> map = new HashMap<>();
                    map.put("所属页面id", mCmsModuleBean.dependViewId);
                    map.put("模块id", "0304030101");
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
        // Filters, page and list are reset before requesting, so the rows shown belong only to the
        // new module bean; the listener and width are replaced as well.
        mPcaLevel = -1;
        mPickOver = -1;
        nextPageNo = 1;
        datas.clear();
        view0304030101Adapter.notifyDataSetChanged();
        requestAdvertisingData();
    }

    private void requestAdvertisingData() {
        // With no module bean, no request is made and the token is not raised.
        if (mCmsModuleBean == null) {
            return;
        }
        // Raising the counter before capturing it makes every earlier in-flight response fail the
        // check in onSuccess.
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
                            // A missing or empty record list leaves the rows as they are;
                            // otherwise the adapter is refreshed after the append.
                            if (cmsGoodsResponse.body.records != null && cmsGoodsResponse.body.records.size() > 0) {
                                // At most nums records are kept: nums 5 with 8 records adds
                                // indexes 0 to 4, nums 5 with 2 records adds both, and nums 0 or
                                // below adds none.
                                if(cmsGoodsResponse.body.records.size() > mCmsModuleBean.nums) {
                                    for(int i = 0 ; i <= mCmsModuleBean.nums - 1 ; i++){
                                        datas.add(cmsGoodsResponse.body.records.get(i));
                                    }
                                }else {
                                    datas.addAll(cmsGoodsResponse.body.records);
                                }
                                view0304030101Adapter.notifyDataSetChanged();
                            }

                            // This view is passed when records arrive and null otherwise; the
                            // listener hears null on every empty response until one with records
                            // arrives, and nothing after that.
                            if (!hasAddToContainer && mFinishListener != null) {
                                hasAddToContainer = cmsGoodsResponse.body.records != null && cmsGoodsResponse.body.records.size() > 0;
                                mFinishListener.onLoadDataFinish(cmsGoodsResponse.body.records != null && cmsGoodsResponse.body.records.size() > 0 ? View0304030101.this : null);
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                }, null);
    }

    /**
     * Adapter over datas; item ids are the positions.
     */
    private class View0304030101Adapter extends BaseAdapter {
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
            // A new row is inflated and its views cached in a ViewHolder set as the row tag; a
            // recycled row reuses that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cms_view0304010101_item_layout, viewGroup, false);
                viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
                viewHolder.tvVoucher = (TextView) convertView.findViewById(R.id.tv_voucher);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tvDiscountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
                viewHolder.tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
                // The unit price gets a strike-through paint flag once, at row creation.
                viewHolder.tvUnitPrice.getPaint().setFlags(viewHolder.tvUnitPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CmsGoodsBean bean = datas.get(i);
            if (bean != null) {
                // The image load uses the application context and is skipped when mainPic is
                // empty.
                if(!StringUtils.isEmpty(bean.mainPic)) {
                    Glide.with(getContext().getApplicationContext()).load(bean.mainPic).into(viewHolder.ivPicture);
                }
                HtmlUtil.setTextWithHtml(viewHolder.tvName,bean.goodsName);
                HtmlUtil.setTextWithHtml(viewHolder.tvDiscountPrice,bean.discountPrice);
                HtmlUtil.setTextWithHtml(viewHolder.tvUnitPrice,"¥" + bean.price);

                // Tagging the image with the bean lets the item click listener find it; only a
                // non-null bean is tagged.
                viewHolder.ivPicture.setTag(R.id.iv_picture, bean);
            }

            return convertView;
        }
    }
    class ViewHolder {
        ImageView ivPicture;
        TextView tvVoucher;
        TextView tvName;
        TextView tvDiscountPrice;
        TextView tvUnitPrice;
    }
}
