/*
 * Flattens takeaway goods grouped by category into a single list for a sticky-header list view.
 * The category rows become headers and each goods item becomes a content row. refreshData copies
 * each category's id, name and default flag onto its goods, so header and content views can both
 * be built from one flat list indexed by position. One shared click listener handles every button
 * in the rows. It reads the row position or bean from view tags set during binding, then opens an
 * edit screen, toggles sale state through the API, or starts the copy-to-branch flow. A successful
 * sale toggle patches the cached beans and redraws the list.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayAddOrCompileCategoryActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsReleaseActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsManageGoodsListBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsManageResponse;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.alrevex.widget.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Combines a plain BaseAdapter with StickyListHeadersAdapter, so getView supplies content rows and
 * getHeaderView supplies the category header for the same positions.
 */
public class TakeAwayGoodsManageListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context mContext;
    /**
     * One entry per row, in category order, so consecutive rows with the same class id share a
     * header; rebuilt only by refreshData and patched by refreshIsStopSaleData.
     */
    private List<TakeAwayGoodsManageGoodsListBean> mDataList = new ArrayList<>();

    public TakeAwayGoodsManageListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list leaves the current rows untouched; any other list, including an empty one,
     * clears the rows first and then rebuilds them.
     */
    public void refreshData(List<TakeAwayGoodsManageResponse.BodyBean> lst) {
        if (lst != null) {
            mDataList.clear();
            for (TakeAwayGoodsManageResponse.BodyBean bean : lst) {
                List<TakeAwayGoodsManageGoodsListBean> goodsListBeans = bean.getGoodsList();
                if (goodsListBeans != null && goodsListBeans.size() > 0) {
                    for (TakeAwayGoodsManageGoodsListBean goodsListBean : goodsListBeans) {
                        // The goods beans from the response are changed in place, so the caller's
                        // list also carries the category fields afterwards.
                        goodsListBean.setClassid(bean.getClassid());
                        goodsListBean.setClassName(bean.getClassName());
                        goodsListBean.setIsDefaultClass(bean.getIsDefaultClass());
                    }
                    mDataList.addAll(goodsListBeans);
                } else {
                    // A category with no goods still gets one row, so its header appears with an
                    // empty-state row beneath it.
                    TakeAwayGoodsManageGoodsListBean emptyDataBean = new TakeAwayGoodsManageGoodsListBean();
                    emptyDataBean.setClassid(bean.getClassid());
                    emptyDataBean.setClassName(bean.getClassName());
                    emptyDataBean.setIsDefaultClass(bean.getIsDefaultClass());
                    // The empty goods id is what GoodsViewHolder.setData checks to show the empty
                    // icon instead of goods details.
                    emptyDataBean.setGoodsid("");
                    mDataList.add(emptyDataBean);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan for the first row of a category. An unknown id returns 0, so a caller scrolling
     * to the result lands at the top rather than failing.
     */
    public int findFirstPositionByClassId(long classId) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getClassid() == classId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The header is bound from whichever row StickyListHeaders asks about; every row in a category
     * carries the same class fields, so any of them gives the same header.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_take_away_goods_manage_goods_head_layout, null);
            holder = new HeaderViewHolder();
            holder.mTvGoodsCategoryName = (TextView) convertView.findViewById(R.id.tv_goods_category_name);
            holder.mTvNotClassifiedDesc = (TextView) convertView.findViewById(R.id.tv_not_classified_desc);
            holder.mTvModify = (TextView) convertView.findViewById(R.id.tv_modify);
            convertView.setTag(holder);
        } else {
            holder = (TakeAwayGoodsManageListAdapter.HeaderViewHolder) convertView.getTag();
        }
        holder.setData(mDataList.get(position));
        // Stores the row position under a keyed tag so the shared listener can look up the
        // category when the modify label is clicked.
        holder.mTvModify.setTag(R.id.tv_modify, position);
        holder.mTvModify.setOnClickListener(mGoodsClickListener);

        return convertView;
    }

    /**
     * The class id is the grouping key: rows with the same id form one section. Example: class ids
     * 5, 5, 7 give two headers, over rows 0–1 and row 2.
     */
    @Override
    public long getHeaderId(int position) {
        return mDataList.get(position).getClassid();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * Row ids are just positions, so they change whenever refreshData reorders or resizes the
     * list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are recycled through the holder in the tag, so every visibility, text and listener
     * must be reset on each bind, not only on inflation.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_take_away_goods_manage_goods_content_layout, null);
            holder = new GoodsViewHolder();
            holder.mLlItemView = (LinearLayout) convertView.findViewById(R.id.ll_item_view);
            holder.mIvGoodsLabel = (TextView) convertView.findViewById(R.id.iv_goods_label);
            holder.mIvGoodsLogo = (RoundedImageView) convertView.findViewById(R.id.iv_goods_logo);
            holder.mTvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.mTvGoodsUnitPrice = (TextView) convertView.findViewById(R.id.tv_goods_unit_price);
            holder.mLlSale = (LinearLayout) convertView.findViewById(R.id.ll_sale);
            holder.mTvSaleTxt = (TextView) convertView.findViewById(R.id.tv_sale);
            holder.mBtnCompile = (Button) convertView.findViewById(R.id.btn_compile);
            holder.mGoodsSpeciList = (ListViewInListView) convertView.findViewById(R.id.goods_speci_list_view);
            holder.mEmptyIcon = (ImageView) convertView.findViewById(R.id.iv_empty_icon);
            holder.mGoodsInfoLayout = convertView.findViewById(R.id.rl_goods_info);
            holder.mGoodsOptionsLayout = convertView.findViewById(R.id.rl_goods_compile);
            holder.mDividerLine = convertView.findViewById(R.id.divider_line);
            holder.ivCopytoSubbranch = convertView.findViewById(R.id.ivCopytoSubbranch);
            convertView.setTag(holder);
        } else {
            holder = (TakeAwayGoodsManageListAdapter.GoodsViewHolder) convertView.getTag();
        }
        holder.setData(position);
        // Both the edit button and the sale area carry the row position under the same key,
        // because the listener resolves either of them to a row through that key.
        holder.mBtnCompile.setTag(R.id.ll_item_view, position);
        holder.mBtnCompile.setOnClickListener(mGoodsClickListener);
        holder.mLlSale.setTag(R.id.ll_item_view, position);
        // The sale area also carries its holder, so a click can expand or collapse that row's spec
        // list and swap its arrow without searching the view tree.
        holder.mLlSale.setTag(R.id.ll_sale, holder);
        holder.mLlSale.setOnClickListener(mGoodsClickListener);

        holder.ivCopytoSubbranch.setOnClickListener(mGoodsClickListener);
        holder.ivCopytoSubbranch.setTag(R.id.ivCopytoSubbranch, position);
        // The copy icon is shown only when the app reports a head shop and AppTools.isCustom() is
        // false.
        holder.ivCopytoSubbranch.setVisibility(RoyalApplication.getInstance().isHeadShop()&& !AppTools.isCustom() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Holds one content row's views; setData reads mDataList from the outer adapter by position.
     */
    class GoodsViewHolder {
        private LinearLayout mLlItemView;
        private TextView mIvGoodsLabel;
        private RoundedImageView mIvGoodsLogo;
        private TextView mTvGoodsName;
        private TextView mTvGoodsUnitPrice;
        private LinearLayout mLlSale;
        private TextView mTvSaleTxt;
        private Button mBtnCompile;
        private ImageView mEmptyIcon;
        private ListViewInListView mGoodsSpeciList;
        private View mGoodsInfoLayout, mGoodsOptionsLayout, mDividerLine, ivCopytoSubbranch;

        public void setData(int position) {
            final TakeAwayGoodsManageGoodsListBean goodsListBean = mDataList.get(position);
            // A blank goods id marks the placeholder row built for an empty category.
            if (StringUtil.isEmpty(goodsListBean.getGoodsid())) {
                mEmptyIcon.setVisibility(View.VISIBLE);
                mGoodsInfoLayout.setVisibility(View.GONE);
                mGoodsOptionsLayout.setVisibility(View.GONE);
                mGoodsSpeciList.setVisibility(View.GONE);
                mDividerLine.setVisibility(View.GONE);
            } else {
                mEmptyIcon.setVisibility(View.GONE);
                mGoodsInfoLayout.setVisibility(View.VISIBLE);
                mGoodsOptionsLayout.setVisibility(View.VISIBLE);
                mDividerLine.setVisibility(View.VISIBLE);
                // The spec list is collapsed on every bind, so a recycled view never shows an
                // expanded list left over from another row.
                mGoodsSpeciList.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(goodsListBean.getMainPic(),
                        mIvGoodsLogo, ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def));
                mTvGoodsName.setText(goodsListBean.getGoodsName());
                mTvGoodsUnitPrice.setText(String.format("¥  %s", goodsListBean.getMinPrice()));
                // A tag id of -1 hides the label. Ids 1 to 3 each get their own color, and any
                // other id gets the custom-tag color.
                if (goodsListBean.getGoodstagid() != -1) {
                    mIvGoodsLabel.setVisibility(View.VISIBLE);
                    mIvGoodsLabel.setText(goodsListBean.getGoodstagName());
                    switch (goodsListBean.getGoodstagid()) {
                        case 1:
                            mIvGoodsLabel.setBackgroundResource(R.color.color_new);
                            break;
                        case 2:
                            mIvGoodsLabel.setBackgroundResource(R.color.color_peppery);
                            break;
                        case 3:
                            mIvGoodsLabel.setBackgroundResource(R.color.color_sign);
                            break;
                        default:
                            mIvGoodsLabel.setBackgroundResource(R.color.color_custom_tag);
                            break;
                    }
                } else {
                    mIvGoodsLabel.setVisibility(View.GONE);
                }

                // Only goods with more than one spec get an expandable per-spec list. With zero or
                // one spec, the sale area toggles the whole goods directly.
                if (goodsListBean.getSpeciList() != null && goodsListBean.getSpeciList().size() > 1) {
                    // Starts true and turns false at the first spec still on sale. For example,
                    // specs with stop flags 1, 0, 1 give false.
                    boolean isAllStop = true;
                    for (TakeAwayGoodsManageGoodsListBean.SpeciListBean speciListBean : goodsListBean.getSpeciList()) {
                        if (speciListBean.getIsStopSale()==0){
                            isAllStop=false;
                            break;
                        }
                    }

                    // The tag tells the copy button whether copying to branches is blocked
                    if (isAllStop){
                        // The plain, unkeyed tag is what the copy click reads; "GONE" makes that
                        // click show a message instead of copying.
                        ivCopytoSubbranch.setTag("GONE");
                    }else{
                        ivCopytoSubbranch.setTag("VISIBLE");
                    }

                    mTvSaleTxt.setText("详情");
                    // The down arrow marks the collapsed state; the click handler swaps it for an
                    // up arrow when the list opens.
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_white_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvSaleTxt.setCompoundDrawablePadding(AppTools.dip2px(mContext, 6));
                    mTvSaleTxt.setCompoundDrawables(null, null, drawable, null);
                    final List<TakeAwayGoodsManageGoodsListBean.SpeciListBean> speciListBeans = goodsListBean.getSpeciList();
                    QuickAdapter<TakeAwayGoodsManageGoodsListBean.SpeciListBean> goodsSpeciListAdapter =
                            new QuickAdapter<TakeAwayGoodsManageGoodsListBean.SpeciListBean>(
                                    mContext, R.layout.take_away_goods_manage_speci_layout, speciListBeans) {
                                @Override
                                protected void convert(BaseAdapterHelper helper,
                                                       TakeAwayGoodsManageGoodsListBean.SpeciListBean item,
                                                       int position) {
                                    helper.setText(R.id.tv_speci_name, item.getSpeciName());
                                    // The button text follows each spec's own stop flag, with 1
                                    // meaning stopped.
                                    helper.setText(R.id.btn_sale, item.getIsStopSale() == 1 ? "恢复售卖" : "停售");
                                    // Each spec button carries its spec bean and its parent goods
                                    // id, so the btn_sale click can call the API without the row
                                    // position.
                                    helper.setTag(R.id.btn_sale, R.id.btn_sale, item);
                                    helper.setTag(R.id.btn_sale, R.id.tv_speci_name, goodsListBean.getGoodsid());
                                    helper.setOnClickListener(R.id.btn_sale, mGoodsClickListener);
                                }
                            };
                    mGoodsSpeciList.setAdapter(goodsSpeciListAdapter);
                } else {
                    // With one spec or none, the goods-level stop flag drives both the sale text
                    // and whether copying is blocked.
                    mTvSaleTxt.setText(goodsListBean.getIsStopSale() == 1 ? "恢复售卖" : "停售");
                    ivCopytoSubbranch.setTag(goodsListBean.getIsStopSale() == 1 ? "GONE" : "VISIBLE");
                    mTvSaleTxt.setCompoundDrawables(null, null, null, null);

                    // Clears any spec adapter left by a recycled multi-spec row.
                    mGoodsSpeciList.setAdapter(null);
                }
            }
        }
    }

    /**
     * Dispatches by view id, and each branch reads back the tags set during binding.
     */
    View.OnClickListener mGoodsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_sale:
                    // The position was stored as a boxed Integer; it indexes mDataList as it
                    // stands now, not as it was at bind time.
                    int itemPosition = (int) v.getTag(R.id.ll_item_view);
                    TakeAwayGoodsManageGoodsListBean goodsDataBean = mDataList.get(itemPosition);
                    final TakeAwayGoodsManageListAdapter.GoodsViewHolder holder = (TakeAwayGoodsManageListAdapter.GoodsViewHolder) v.getTag(R.id.ll_sale);
                    if (goodsDataBean.getSpeciList() != null && goodsDataBean.getSpeciList().size() > 1) {
                        Drawable drawable;
                        // The list's current visibility decides the direction: GONE opens it with
                        // the up arrow, anything else closes it with the down arrow.
                        if (holder.mGoodsSpeciList.getVisibility() == View.GONE) {
                            drawable = mContext.getResources().getDrawable(R.drawable.icon_white_arrow_up);
                            UIUtil.openWithAnimation(holder.mGoodsSpeciList, 0);
                        } else {
                            drawable = mContext.getResources().getDrawable(R.drawable.icon_white_arrow_down);
                            UIUtil.closeWithAnimation(holder.mGoodsSpeciList, 0);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.mTvSaleTxt.setCompoundDrawablePadding(AppTools.dip2px(mContext, 6));
                        holder.mTvSaleTxt.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        // -1 means no spec, and stopSaleGoods turns it into an empty spec
                        // parameter. A single spec sends that spec's id, so the local update can
                        // match it later.
                        int goodsId = -1;
                        if (goodsDataBean.getSpeciList() != null && goodsDataBean.getSpeciList().size() == 1) {
                            goodsId = goodsDataBean.getSpeciList().get(0).getGoodsspeciid();
                        }
                        // The requested state is the opposite of the current flag: currently
                        // stopped (1) sends 0, anything else sends 1.
                        stopSaleGoods(goodsDataBean.getGoodsid(), goodsId, goodsDataBean.getIsStopSale() == 1 ? 0 : 1);
                        holder.mTvSaleTxt.setCompoundDrawables(null, null, null, null);
                    }
                    break;
                case R.id.btn_compile: {
                    int itemPos1 = (int) v.getTag(R.id.ll_item_view);
                    TakeAwayGoodsManageGoodsListBean goodsDataBean1 = mDataList.get(itemPos1);
                    Intent intent = new Intent(mContext, TakeAwayGoodsReleaseActivity.class);
                    intent.putExtra("key_bundle_data_1", goodsDataBean1.getGoodsid());
                    mContext.startActivity(intent);
                }
                break;
                // A per-spec toggle inside an expanded list; it flips only that spec's flag.
                case R.id.btn_sale: {
                    TakeAwayGoodsManageGoodsListBean.SpeciListBean speciListBean = (TakeAwayGoodsManageGoodsListBean.SpeciListBean) v.getTag(R.id.btn_sale);
                    String goodsId = (String) v.getTag(R.id.tv_speci_name);
                    stopSaleGoods(goodsId, speciListBean.getGoodsspeciid(), speciListBean.getIsStopSale() == 1 ? 0 : 1);
                }
                break;
                case R.id.tv_modify: {
                    int itemPos1 = (int) v.getTag(R.id.tv_modify);
                    TakeAwayGoodsManageGoodsListBean goodsDataBean1 = mDataList.get(itemPos1);
                    Intent intent = new Intent(mContext, TakeAwayAddOrCompileCategoryActivity.class);
                    intent.putExtra("key_bundle_data_1", goodsDataBean1.getClassid());
                    intent.putExtra("key_bundle_data_2", goodsDataBean1.getClassName());
                    mContext.startActivity(intent);
                }
                break;
                case R.id.ivCopytoSubbranch: {
                    int itemPos1 = (int) v.getTag(R.id.ivCopytoSubbranch);
                    TakeAwayGoodsManageGoodsListBean goodsDataBean1 = mDataList.get(itemPos1);
                    // Reads the unkeyed tag set in setData, separate from the keyed position tag
                    // above.
                    String canCopy = (String)v.getTag();
                    if ("GONE".equals(canCopy)){
                        ToastUtil.show(mContext,"该商品已停售，不允许一键复制");
                        return;
                    }
                    // Copying also requires the bean's canCopy to equal "1"; any other value, null
                    // included, shows the not-allowed message.
                    if ("1".equals(goodsDataBean1.getCanCopy())){
                        ActivityJumpManager.gotoPublicGoodsToSubbranchActivity(mContext,false, goodsDataBean1.getGoodsid());
                    }else{
                        ToastUtil.show(mContext,"该商品已设置不允许一键复制");
                    }
                }
                break;
            }
        }
    };

    /**
     * Sends the sale-state change and updates local data only after the server accepts it; errors
     * are sent out as an event instead.
     */
    private void stopSaleGoods(final String goodsId, final int speciId, final int isStopSale) {
        // This adapter is passed as the last argument, and destroyAdapter later hands the same
        // object to cancel.
        TakeAwayGoodsManageApi.stopSaleTakeAwayGoods(goodsId, speciId == -1 ? "" : String.valueOf(speciId), isStopSale, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse model, int units) {
                // The same goods id, spec id and state are passed on, so the local patch matches
                // the request that was sent.
                refreshIsStopSaleData(goodsId, speciId, isStopSale);
            }

            @Override
            public void onError(int checkInfo, String msg, int units) {
                // Errors go out on the event bus under a named tag, so a subscriber outside this
                // adapter shows the message.
                EventBus.getDefault().post(new MBaseEvent(msg), "tag_take_away_goods_sale_or_stop");
            }
        }, this);
    }

    /**
     * Passes this adapter to TakeAwayGoodsManageApi.cancel, the object given to each stopSaleGoods
     * request.
     */
    public void destroyAdapter() {
        TakeAwayGoodsManageApi.cancel(this);
    }

    /**
     * Walks every row, since the same goods id may appear in more than one row, and then redraws
     * once.
     */
    private void refreshIsStopSaleData(String goodsId, int goodsSpeciId, int isStopSale) {
        if (goodsId == null) return;
        for (int i = 0; i < mDataList.size(); i++) {
            TakeAwayGoodsManageGoodsListBean goodsListBean = mDataList.get(i);
            if (goodsId.equals(goodsListBean.getGoodsid())) {
                List<TakeAwayGoodsManageGoodsListBean.SpeciListBean> speciListBeans = goodsListBean.getSpeciList();
                if (speciListBeans != null && speciListBeans.size() > 0) {
                    // With several specs, only the spec whose id matches is changed; the
                    // goods-level flag is left as it was.
                    if (speciListBeans.size() > 1) {
                        for (int j = 0; j < speciListBeans.size(); j++) {
                            TakeAwayGoodsManageGoodsListBean.SpeciListBean speciListBean = speciListBeans.get(j);
                            if (goodsSpeciId == speciListBean.getGoodsspeciid()) {
                                speciListBean.setIsStopSale(isStopSale);
                            }
                        }
                    } else {
                        // With one spec, the goods-level flag changes only if that spec's id was
                        // the one sent. This matches the ll_sale branch, which sends the single
                        // spec's id.
                        if (goodsSpeciId == goodsListBean.getSpeciList().get(0).getGoodsspeciid()) {
                            mDataList.get(i).setIsStopSale(isStopSale);
                        }
                    }
                } else {
                    // With no specs, the request was sent with -1, and the goods-level flag is set
                    // directly.
                    goodsListBean.setIsStopSale(isStopSale);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Binds a category header from any row of that category.
     */
    class HeaderViewHolder {
        private TextView mTvGoodsCategoryName;
        private TextView mTvModify;
        private TextView mTvNotClassifiedDesc;

        public void setData(TakeAwayGoodsManageGoodsListBean goodsDataBean) {
            mTvGoodsCategoryName.setText(goodsDataBean.getClassName());
            // A default category (flag 1) hides the modify label and shows the description text in
            // its place; other categories do the reverse.
            mTvModify.setVisibility(goodsDataBean.getIsDefaultClass() == 1 ? View.GONE : View.VISIBLE);
            mTvNotClassifiedDesc.setVisibility(goodsDataBean.getIsDefaultClass() == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
