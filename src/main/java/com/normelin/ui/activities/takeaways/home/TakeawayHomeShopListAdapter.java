/*
 * Binds nearby takeaway shops to list rows showing logo, name, rating, fees, delivery time,
 * distance, cart count and a set of optional badges. Each row nests a SalesAdapter for the shop's
 * promotions, which shows at most two of them until the row is expanded. The expanded flag lives
 * on the shop's response object, so the outer getView and SalesAdapter share it and it survives
 * row recycling. Cart counts are read from TakeAwayShopCartCache at bind time, so a row shows a
 * changed count only after it is bound again.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.view.roundview.RoundTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.NearbylistResponse.NearbylistResponseBody;
import com.alrevex.bean.takeaway.home.NearbylistResponse.NearbylistResponseBodyPromotionlist;
import com.alrevex.utils.NumberUtil;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;

public class TakeawayHomeShopListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Handed out by getAdapterList so callers can fill it in place; the list view redraws only
     * after notifyDataSetChanged is called.
     */
    private ArrayList<NearbylistResponseBody> adapterList;

    /**
     * Also used by SalesAdapter for promotion icons; the no_image placeholder covers loading, an
     * empty URL and failure.
     */
    private DisplayImageOptions options = null;

    public TakeawayHomeShopListAdapter(Context context) {
        this.context = context;
        adapterList = new ArrayList<NearbylistResponseBody>();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public ArrayList<NearbylistResponseBody> getAdapterList() {
        return adapterList;
    }

    public void setAdapterList(ArrayList<NearbylistResponseBody> adapterList) {
        this.adapterList = adapterList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled, so each optional view below is set to visible in one branch and
        // gone in the other; dropping either branch would let a badge from a previous shop show in
        // the current row.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.takeaway_home_shoplist_item_layout, parent, false);

            holder.shopIcon = (ImageView) convertView.findViewById(R.id.shopIcon);
            holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
            holder.itemRatingBar = (RatingBar) convertView.findViewById(R.id.itemRatingBar);
            holder.wolianzhuansongTv = (ImageView) convertView.findViewById(R.id.wolianzhuansongTv);
            holder.yueshouTv = (TextView) convertView.findViewById(R.id.yueshouTv);
            holder.qisongTv = (TextView) convertView.findViewById(R.id.qisongTv);
            holder.peisongTv = (TextView) convertView.findViewById(R.id.peisongTv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.getMyselfTv = (TextView) convertView.findViewById(R.id.getMyselfTv);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.distanceTv);
            holder.tvShake = (TextView) convertView.findViewById(R.id.tv_shake);
            holder.ivRecommend = (ImageView) convertView.findViewById(R.id.iv_recommend);
            holder.salesLay = (LinearLayout) convertView.findViewById(R.id.salesLay);
            holder.salesListView = (LinearListView) convertView.findViewById(R.id.salesListView);
            holder.llStoreClosed = (LinearLayout) convertView.findViewById(R.id.ll_store_closed);
            holder.tvStoreClosed = (TextView) convertView.findViewById(R.id.tv_store_closed);
            holder.rtvCacheNum = (RoundTextView) convertView.findViewById(R.id.rtv_takeaway_shop_list_item_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NearbylistResponseBody body = adapterList.get(position);
        ImageLoader.getInstance().displayImage(body.logo, holder.shopIcon, options);
        holder.shopName.setText(body.storename);
        // The score is halved before display, so a score of 7 shows 3.5 stars.
        holder.itemRatingBar.setRating(body.score / 2.0f);

        if (body.send_wolian) { //是否沃联配送
            holder.wolianzhuansongTv.setVisibility(View.VISIBLE);
        } else {
            holder.wolianzhuansongTv.setVisibility(View.GONE);
        }

        // The closed label shows only when is_store_closed is exactly "1"; empty values and any
        // other text hide it.
        if (!AppTools.isEmptyString(body.is_store_closed)) {
            holder.tvStoreClosed.setVisibility(body.is_store_closed.equals("1") ? View.VISIBLE : View.GONE);
        } else {
            holder.tvStoreClosed.setVisibility(View.GONE);
        }

        holder.yueshouTv.setText("月销售" + body.month_order_amount);
        holder.qisongTv.setText(NumberUtil.formatDouble2(body.min_order_price) + "元起送");
        holder.peisongTv.setText("配送费¥" + NumberUtil.formatDouble2(body.send_fare));
        holder.timeTv.setText(body.avg_send_cost_time + "分钟");

        // Count of this store's items in the cart cache: anything above 99 shows as " 99+ " (120
        // does), and 0 hides the badge entirely.
        int count = TakeAwayShopCartCache.getCount(body.storeid);
        if (count > 99) {
            holder.rtvCacheNum.setText(" 99+ ");
        } else {
            holder.rtvCacheNum.setText(count + "");
        }

        if (count == 0) {
            holder.rtvCacheNum.setVisibility(View.GONE);
        } else {
            holder.rtvCacheNum.setVisibility(View.VISIBLE);
        }
        //是否到店自取
        if (body.send_ddzt) {
            holder.getMyselfTv.setVisibility(View.VISIBLE);
        } else {
            holder.getMyselfTv.setVisibility(View.GONE);
        }
        //是否摇一摇
        if (body.isHaveShakeActivity()) {
            holder.tvShake.setVisibility(View.VISIBLE);
        } else {
            holder.tvShake.setVisibility(View.GONE);
        }
        //同城推荐
        if (body.nearby_recommended) {
            holder.ivRecommend.setVisibility(View.VISIBLE);
        } else {
            holder.ivRecommend.setVisibility(View.GONE);
        }

        // Distance is in metres: 1534 shows as "1.53km" through String.format with the default
        // locale, while 850 stays "850m".
        if (body.distance >= 1000) {
            holder.distanceTv.setText(String.format("%.2f", body.distance / 1000.0) + "km");
        } else {
            holder.distanceTv.setText(body.distance + "m");
        }

        // The promotion section hides when the list is null or empty; otherwise the nested adapter
        // is created once per row view and refilled with this shop's promotions on later binds,
        // together with the shop object that holds the expanded flag.
        if (body.promotionlist == null || body.promotionlist.size() < 1) {
            holder.salesLay.setVisibility(View.GONE);
        } else {
            holder.salesLay.setVisibility(View.VISIBLE);
            if (holder.salesListView.getAdapter() == null) {
                SalesAdapter salesAdapter = new SalesAdapter(context);
                salesAdapter.getAdapterList().addAll(body.promotionlist);
                salesAdapter.setNearbylistResponseBody(body);
                holder.salesListView.setAdapter(salesAdapter);
            } else {
                SalesAdapter salesAdapter = (SalesAdapter) holder.salesListView.getAdapter();
                salesAdapter.getAdapterList().clear();
                salesAdapter.getAdapterList().addAll(body.promotionlist);
                // The shop must be set before notifyDataSetChanged, because getCount and getView
                // read its expanded flag.
                salesAdapter.setNearbylistResponseBody(body);
                salesAdapter.notifyDataSetChanged();
            }
        }

        // Tags the name view with the store id; nothing in this adapter reads the tag back.
        holder.shopName.setTag(body.storeid);
        return convertView;
    }

    /**
     * Lists one shop's promotions inside a row and toggles between showing the first two and
     * showing all of them.
     */
    class SalesAdapter extends BaseAdapter implements View.OnClickListener {

        class ViewHolder {
            TextView salesTitle, salesTotleCountHint;
            ImageView icon;

        }

        private Context context;

        /**
         * Filled by the outer adapter through getAdapterList; its size, not getCount, decides
         * whether the toggle appears and what total it shows.
         */
        private ArrayList<NearbylistResponseBodyPromotionlist> adapterList = null;

        /**
         * The shop that owns these promotions; its salesIsExpande flag is the toggle state read by
         * getCount and getView and flipped by onClick.
         */
        private NearbylistResponseBody parentBody;

        public ArrayList<NearbylistResponseBodyPromotionlist> getAdapterList() {
            return adapterList;
        }

        public void setAdapterList(ArrayList<NearbylistResponseBodyPromotionlist> adapterList) {
            this.adapterList = adapterList;
        }

        public void setNearbylistResponseBody(NearbylistResponseBody body) {
            this.parentBody = body;
        }

        public SalesAdapter(Context context) {
            this.context = context;
            adapterList = new ArrayList();
        }

        @Override
        public int getCount() {
            // Two or fewer promotions always show in full; longer lists show 2 rows while
            // collapsed and all rows once expanded, so 5 promotions give 2 rows, then 5 after a
            // tap.
            if (adapterList.size() <= 2) {
                return adapterList.size();
            } else {
                if (parentBody != null && parentBody.salesIsExpande) {
                    return adapterList.size();
                } else {
                    return 2;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.takeawayshoplist_sales_item_layout, parent, false);

                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.salesTotleCountHint = (TextView) convertView.findViewById(R.id.salesTotleCountHint);
                holder.salesTitle = (TextView) convertView.findViewById(R.id.salesTitle);
                // The click handler is attached once, when the view is inflated, and the adapter
                // itself handles every toggle.
                holder.salesTotleCountHint.setOnClickListener(this);
                holder.salesTotleCountHint.setTag(position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (adapterList.size() <= 2) {
                holder.salesTotleCountHint.setVisibility(View.GONE);
            } else {
                // Only the first row carries the toggle, showing the acti_arrow_up drawable when
                // expanded and acti_arrow otherwise.
                if (position == 0) {
                    holder.salesTotleCountHint.setVisibility(View.VISIBLE);
                    if (parentBody.salesIsExpande) {
                        Drawable img = context.getResources().getDrawable(R.drawable.acti_arrow_up);
                        // setCompoundDrawables draws nothing for a drawable without bounds, so
                        // they are set to the drawable's minimum size first.
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        holder.salesTotleCountHint.setCompoundDrawables(null, null, img, null); //设置右图标
                    } else {
                        Drawable img = context.getResources().getDrawable(R.drawable.acti_arrow);
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        holder.salesTotleCountHint.setCompoundDrawables(null, null, img, null); //设置右图标
                    }
                } else {
                    holder.salesTotleCountHint.setVisibility(View.GONE);
                }
            }
            NearbylistResponseBodyPromotionlist body = adapterList.get(position);
            ImageLoader.getInstance().displayImage(body.iconUrl, holder.icon, options);
            holder.salesTitle.setText(body.rule);
            // The label counts all promotions, not only the rows currently shown, so 5 promotions
            // read as 5 even while collapsed.
            holder.salesTotleCountHint.setText(adapterList.size() + "个活动");
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Flipping the flag on the shop object rather than in the adapter keeps the choice
            // when the row is recycled and rebound; notifyDataSetInvalidated then tells the
            // adapter's observers to read the count and rows again.
            parentBody.salesIsExpande = !parentBody.salesIsExpande;
            notifyDataSetInvalidated();
        }
    }

    /**
     * Holds the row's child views, found once at inflate so that rebinds skip findViewById.
     */
    class ViewHolder {
        ImageView shopIcon;
        TextView shopName;
        RatingBar itemRatingBar;
        ImageView wolianzhuansongTv;
        TextView yueshouTv;
        TextView qisongTv;
        TextView peisongTv;
        TextView timeTv;
        TextView getMyselfTv;
        TextView distanceTv;
        TextView tvShake;
        ImageView ivRecommend;
        LinearLayout salesLay;
        LinearListView salesListView;
        LinearLayout llStoreClosed;
        TextView tvStoreClosed;
        RoundTextView rtvCacheNum;
    }
}
