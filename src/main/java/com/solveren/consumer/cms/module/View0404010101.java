/*
 * Shows a horizontally scrolling flash-sale row for a CMS module. setDatas stores the module,
 * loads its icon, empties the list and starts an asynchronous request. A successful, non-empty
 * response fills adapterList, decides whether the More link shows, refreshes the adapter and
 * signals the finish listener. The adapter draws each goods item and stores its bean as a tag on
 * the item image, and the item click listener reads that tag back to open the goods detail.
 * Tapping More, or pulling past the row's right edge, opens the promotion web page through
 * goToH5MorePager.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.normelin.ui.activities.takeaways.home.MorePromotionWebActivity;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsActionBean;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsFlashSaleResponse;
import com.solveren.bean.cms.CmsGoodsBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.utils.StringUtils;
import com.solveren.views.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.solveren.views.horizontalrefreshlayout.NiceRefreshHeader;
import com.solveren.views.horizontalrefreshlayout.RefreshCallBack;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.LinearListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购（滑动）
 */
public class View0404010101 extends LinearLayout implements CmsBaseView {

    private Context mContext;
    private ImageView ivPicture;
    private LinearListView snapupListView;
    private HorizontalRefreshLayout refreshLayout;
    private TextView tvMore;

    /**
     * Module from the last setDatas call. goToH5MorePager, requestLimitData and showOrHiddenMore
     * all read it and do nothing while it is null.
     */
    private CmsModuleBean mCmsModuleBean;

    private int mDispenseWidth;

    private OnCmsLoadDataFinishListener mFinishListener;

    private CmsLimitTimeAdapter cmsLimitTimeAdapter;

    /**
     * Backing list the adapter draws. It is cleared in setDatas and replaced as a whole in the
     * request callback, never appended to across calls.
     */
    private List<CmsGoodsBean> adapterList = new ArrayList<>();

    /**
     * Record count the response must exceed for More to appear: 7 records can show it, while 6 or
     * fewer hide it.
     */
    private final int showMoreLimie = 6;

    public View0404010101(Context context) {
        this(context, null);
    }

    public View0404010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public View0404010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        setOrientation(LinearLayout.VERTICAL);

        // Fills the parent's width and wraps the inflated content vertically.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        initView(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.cms_view0404010101_layout, this);

        ivPicture = (ImageView) rootView.findViewById(R.id.iv_picture);

        tvMore = (TextView) rootView.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping More opens the same web page that the right-edge pull opens.
                goToH5MorePager();
            }
        });

        snapupListView = (LinearListView) rootView.findViewById(R.id.snapupListView);
        refreshLayout = (HorizontalRefreshLayout) rootView.findViewById(R.id.horizontalScrollView);

        cmsLimitTimeAdapter = new CmsLimitTimeAdapter();
        snapupListView.setAdapter(cmsLimitTimeAdapter);
        snapupListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Items are identified by the goods bean that getView stores as a tag on each
                // item's iv_picture. An item view without that child is ignored.
                if (view.findViewById(R.id.iv_picture) == null) {
                    return;
                }
                Object object = view.findViewById(R.id.iv_picture).getTag(R.id.iv_picture);
                if (object instanceof CmsGoodsBean) {
                    CmsGoodsBean goodsBean = (CmsGoodsBean) object;
                    // Only the goods id and type are copied. The detail bean is handed with fixed
                    // action type and destination codes to the shared jump helper.
                    CmsDetailBean cmsDetailBean = new CmsDetailBean();
                    cmsDetailBean.goodsId = goodsBean.goodsId;
                    cmsDetailBean.goodsType = goodsBean.goodsType;

                    CmsCommonUtils.jumpForStringActionType(mContext, "N0100000000", "G0100000000", cmsDetailBean);
                }
            }
        });

    }

    private void goToH5MorePager() {
        // Opens the page only when the module has at least one component whose first action
        // carries a detail bean with a non-blank url. In every other case the tap does nothing.
        if (mCmsModuleBean != null) {
            ArrayList<CmsComponentBean> coms = mCmsModuleBean.coms;
            if (coms != null && coms.size() > 0) {
                CmsActionBean cmsActionBean = coms.get(0).action;
                if (cmsActionBean != null && cmsActionBean.getDetailBean() != null && !StringUtils.isTrimEmpty(cmsActionBean.getDetailBean().url)) {
                    Intent intent = new Intent(getContext(), MorePromotionWebActivity.class);
                    // Coordinates go in as strings via String.valueOf, alongside the first
                    // component's url and a type extra of 1.
                    intent.putExtra("lat", String.valueOf(mCmsModuleBean.cmsLatitude));
                    intent.putExtra("lon", String.valueOf(mCmsModuleBean.cmsLongitude));
                    intent.putExtra("key_takeaway_home_promotion_more_url", cmsActionBean.getDetailBean().url);
                    intent.putExtra("key_takeaway_home_promotion_type", 1);
                    getContext().startActivity(intent);
                }
            }
        }
    }

    private void setListViewLine() {
        snapupListView.setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        snapupListView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        snapupListView.setDividerThickness(getResources().getDimensionPixelSize(R.dimen.padding_normal));
    }

    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener finishListener) {
        // All three inputs are stored before anything loads, so the asynchronous callback and the
        // More actions see this call's module and listener.
        mCmsModuleBean = cmsModuleBean;
        this.mFinishListener = finishListener;
        this.mDispenseWidth = dispenseWidth;

        if (cmsModuleBean != null && !StringUtils.isTrimEmpty(cmsModuleBean.icon)) {
            // Glide is given the application context, so the icon load is not bound to the hosting
            // screen's lifecycle.
            Glide.with(getContext().getApplicationContext())
                    .load(cmsModuleBean.icon)
                    .into(ivPicture);
        }

        // Clearing and notifying first empties the row at once, so old records don't show while
        // the new request is in flight.
        adapterList.clear();
        cmsLimitTimeAdapter.notifyDataSetChanged();
        requestLimitData();
    }

    private void requestLimitData() {
        if (mCmsModuleBean == null) {
            return;
        }
        // Location and region ids come from the module. The result arrives later through the
        // callback, not as a return value.
        CmsManageApi.getCmsFlashSalePatternData(mCmsModuleBean.requestUrl, String.valueOf(mCmsModuleBean.cmsLatitude), String.valueOf(mCmsModuleBean.cmsLongitude), mCmsModuleBean.provId, mCmsModuleBean.cityId, mCmsModuleBean.areaId, new BaseCallback<CmsFlashSaleResponse>() {
            @Override
            public void onSuccess(CmsFlashSaleResponse model) {
                // Returns early when the view has no context to draw into.
                if (getContext() == null) {
                    return;
                }
                // Only a response with at least one record changes the row. An empty or missing
                // body, or an error, leaves the list empty from setDatas and the finish listener
                // uncalled.
                if (model != null && model.body != null && model.body.records != null && model.body.records.size() > 0) {
                    // Visibility is settled before the list is refilled. For example, 8 records
                    // gives 8 > 6, so More shows if the module also has a component.
                    showOrHiddenMore(model.body.records.size() > showMoreLimie);
                    adapterList.clear();
                    adapterList.addAll(model.body.records);
                    cmsLimitTimeAdapter.notifyDataSetChanged();
                    if (mFinishListener != null) {
                        // The finish listener is signalled only here, after a non-empty result has
                        // reached the adapter.
                        mFinishListener.onLoadDataFinish(View0404010101.this);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }, null);
    }

    private void showOrHiddenMore(boolean isTrue) {
        if (mCmsModuleBean == null) {
            return;
        }
        ArrayList<CmsComponentBean> coms = mCmsModuleBean.coms;
        // More requires both more than six records and at least one component. Otherwise it is
        // hidden.
        if (isTrue && coms != null && coms.size() > 0) {
            tvMore.setVisibility(View.VISIBLE);
            // The refresh header and callback turn a pull past the right edge into the More
            // action.
            refreshLayout.setRefreshHeader(new NiceRefreshHeader(getContext()), 1);
            refreshLayout.setRefreshCallback(new RefreshCallBack() {
                @Override
                public void onLeftRefreshing() {

                }

                @Override
                public void onRightRefreshing() {
                    // After 300 ms the pull is released and, if More is still visible, the web
                    // page opens. The visibility check matters because the callback stays set on
                    // the layout even after a later load hides More.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.onRefreshComplete();
                            if (tvMore.getVisibility() == View.VISIBLE) {
                                goToH5MorePager();
                            }
                        }
                    }, 300);
                }
            });

        } else {
            // Hiding More also disables the right-edge jump, through the visibility check in
            // onRightRefreshing.
            tvMore.setVisibility(View.GONE);
        }
    }

    private class CmsLimitTimeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return adapterList != null ? adapterList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return adapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            final ViewHolder viewHolder;
            // A new item view is inflated and its children looked up once. A recycled convertView
            // brings its holder back through its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.cms_view0404010101_item_layout, parent, false);
                viewHolder.ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
                viewHolder.tvVoucher = (TextView) view.findViewById(R.id.tv_voucher);
                viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);

                viewHolder.llSnapup = (LinearLayout) view.findViewById(R.id.ll_snapup);
                viewHolder.tvSnapupDiscount = (TextView) view.findViewById(R.id.tv_snapup_discount);

                viewHolder.tvRest = (TextView) view.findViewById(R.id.tv_rest);
                viewHolder.tvDiscountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
                viewHolder.tvUnitPrice = (TextView) view.findViewById(R.id.tv_unit_price);
                // Strike-through is set on the paint once at inflation, so recycled views keep the
                // crossed-out original price.
                viewHolder.tvUnitPrice.getPaint().setFlags(viewHolder.tvUnitPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            final CmsGoodsBean cmsGoodsBean = adapterList.get(position);
            if (cmsGoodsBean != null) {
                if (!StringUtils.isTrimEmpty(cmsGoodsBean.mainPic)) {
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.bg_gray);

                    // The image is centre-cropped and shows a gray placeholder while it loads.
                    Glide.with(getContext().getApplicationContext())
                            .load(cmsGoodsBean.mainPic)
                            .apply(options)
                            .into(viewHolder.ivPicture);
                }

                // 原价
                double supNormal = 0;
                if (!TextUtils.isEmpty(cmsGoodsBean.price)) {
                    supNormal = Double.parseDouble(cmsGoodsBean.price);
                }

                // 折扣价
                double supDiscount = 0;
                if (!StringUtils.isTrimEmpty(cmsGoodsBean.discountPrice)) {
                    supDiscount = Double.parseDouble(cmsGoodsBean.discountPrice);
                    // The discount badge shows only when both prices are positive and the discount
                    // price is lower than the original price.
                    if (supNormal > 0 && supDiscount > 0 && supDiscount < supNormal) {
                        viewHolder.llSnapup.setVisibility(View.VISIBLE);

                        // The discount is expressed in tenths of the original price and rounded
                        // half-up to one decimal. For example, a price of 30 and a discount price
                        // of 20 give 10*20/30 = 6.666..., shown as 6.7.
                        String snapupDiscount = round(10 * supDiscount / supNormal, 1);
                        viewHolder.tvSnapupDiscount.setText(snapupDiscount);
                    } else {
                        viewHolder.llSnapup.setVisibility(View.GONE);
                    }
                }

                // 最高可用代金券
                if (!StringUtils.isTrimEmpty(cmsGoodsBean.cashCoupon) && !cmsGoodsBean.cashCoupon.equals("0")) {
                    viewHolder.tvVoucher.setVisibility(View.VISIBLE);
                    String cashCoupon = StringUtils.moneyFormatStr(cmsGoodsBean.cashCoupon, 2);
                    String voucher = "最高可用"+ cashCoupon +"元代金券";
                    HtmlUtil.setTextWithHtml(viewHolder.tvVoucher, voucher);
                } else {
                    viewHolder.tvVoucher.setVisibility(View.GONE);
                }

                String goodsName = cmsGoodsBean.goodsName;
                HtmlUtil.setTextWithHtml(viewHolder.tvName, goodsName);
                // A price whose string is empty stays 0, so that field shows a zero amount
                // formatted to two decimals.
                HtmlUtil.setTextWithHtml(viewHolder.tvDiscountPrice, StringUtils.moneyFormat(supDiscount, 2));
                HtmlUtil.setTextWithHtml(viewHolder.tvUnitPrice, "¥" + StringUtils.moneyFormat(supNormal, 2));

                // This tag is what the item click listener reads to find which goods were tapped.
                viewHolder.ivPicture.setTag(R.id.iv_picture, cmsGoodsBean);
            }

            return view;
        }

    }

    /**
     * Keeps an item's child views so that recycled views skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView ivPicture;
        TextView tvVoucher;
        TextView tvName;

        LinearLayout llSnapup;
        TextView tvSnapupDiscount;

        TextView tvRest;
        TextView tvDiscountPrice;
        TextView tvUnitPrice;
    }

    /**
     * 对double数据进行取精度（四舍五入，保留scale位小数）.
     */
    private String round(double value, int scale) {
        // Building from Double.toString uses the decimal digits Java prints, and dividing by one
        // at the given scale applies HALF_UP rounding: 6.666... becomes 6.7 and 7.25 becomes 7.3.
        BigDecimal b = new BigDecimal(Double.toString(value));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).toString();
    }

}
