/*
 * Binds shop search results to list rows: logo, name, rating, delivery badges, monthly sales,
 * fees, delivery time, closed flag, distance and a nested promotion list. FilterActivity handles
 * paging and fills the list returned by getAdapterList directly, then calls notifyDataSetChanged.
 * Each row keeps one SalesAdapter inside its LinearListView and refills it on every bind. That
 * adapter shows two promotions unless the shop's salesIsExpande flag is set, and tapping the hint
 * flips that flag. The store id is left as a tag on the name view for the activity's row-click
 * handler.
 */
package com.normelin.ui.activities.takeaways.home.filter;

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

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {
    /**
     * Returned by reference, so the activity changes this list in place and it must then call
     * notifyDataSetChanged.
     */
    private ArrayList<SearchstorelistResponse.SearchstorelistResponseBody> adapterList;
    private Context context;
    /**
     * Shows no_image while loading, for an empty URL and on failure, and caches in memory and on
     * disk. The nested SalesAdapter uses the same options.
     */
    private DisplayImageOptions options = null;

    class ViewHolder {
        TextView distanceTv;
        TextView getMyselfTv;
        RatingBar itemRatingBar;
        TextView peisongTv;
        TextView qisongTv;
        LinearLayout salesLay;
        LinearListView salesListView;
        ImageView shopIcon;
        TextView shopName;
        TextView timeTv;
        TextView tvStoreClosed;
        TextView wolianzhuansongTv;
        TextView yueshouTv;
    }

    /**
     * The expanded state is kept on the shop item rather than on this adapter, so it stays correct
     * when rows are recycled and the adapter is rebound to another shop.
     */
    class SalesAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        private SearchstorelistResponse.SearchstorelistResponseBody parentBody;
        private ArrayList<SearchstorelistResponse.SearchstorelistResponseBodyPromotionlist> promotionlist;

        class ViewHolder {
            ImageView icon;
            TextView salesTitle;
            TextView salesTotleCountHint;

            ViewHolder() {
            }
        }

        public ArrayList<SearchstorelistResponse.SearchstorelistResponseBodyPromotionlist> getAdapterList() {
            return this.promotionlist;
        }

        public void setAdapterList(ArrayList<SearchstorelistResponse.SearchstorelistResponseBodyPromotionlist> adapterList) {
            this.promotionlist = adapterList;
        }

        public void setSearchstorelistResponseBody(SearchstorelistResponse.SearchstorelistResponseBody parentBody) {
            this.parentBody = parentBody;
        }

        public SalesAdapter(Context context) {
            this.context = context;
            this.promotionlist = new ArrayList<>();
        }

        /**
         * For example, 5 promotions show 2 rows when collapsed and 5 when expanded, while 2 or
         * fewer always show all. A null parent counts as collapsed.
         */
        public int getCount() {
            if (this.promotionlist.size() <= 2) {
                return this.promotionlist.size();
            }
            if (this.parentBody == null || !this.parentBody.salesIsExpande) {
                return 2;
            }
            return this.promotionlist.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.takeawayshoplist_sales_item_layout, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.salesTotleCountHint = (TextView) convertView.findViewById(R.id.salesTotleCountHint);
                holder.salesTitle = (TextView) convertView.findViewById(R.id.salesTitle);
                // The listener is attached only when a row view is first created; later binds
                // reuse it.
                holder.salesTotleCountHint.setOnClickListener(this);
                holder.salesTotleCountHint.setTag(Integer.valueOf(position));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The count hint appears only on the first row and only when there are more than two
            // promotions. Its arrow points up when the list is expanded.
            if (this.promotionlist.size() <= 2) {
                holder.salesTotleCountHint.setVisibility(View.GONE);
            } else if (position == 0) {
                holder.salesTotleCountHint.setVisibility(View.VISIBLE);
                Drawable drawable;
                if (this.parentBody.salesIsExpande) {
                    drawable = this.context.getResources().getDrawable(R.drawable.acti_arrow_up);
                    // setCompoundDrawables draws using the drawable's bounds, so the bounds are
                    // set to its natural size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.salesTotleCountHint.setCompoundDrawables(null, null, drawable, null);
                } else {
                    drawable = this.context.getResources().getDrawable(R.drawable.acti_arrow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.salesTotleCountHint.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                holder.salesTotleCountHint.setVisibility(View.GONE);
            }
            SearchstorelistResponse.SearchstorelistResponseBodyPromotionlist item = this.promotionlist.get(position);
            ImageLoader.getInstance().displayImage(item.iconUrl, holder.icon, FilterAdapter.this.options);
            holder.salesTitle.setText(item.rule);
            // Shows the total number of promotions, for example 5, not the number of rows shown.
            holder.salesTotleCountHint.setText(this.promotionlist.size() + "个活动");
            return convertView;
        }

        /**
         * Flips the flag on the shared shop item, then invalidates the data so getCount is read
         * again and the list grows or shrinks.
         */
        public void onClick(View view) {
            SearchstorelistResponse.SearchstorelistResponseBody searchstorelistResponseBody = this.parentBody;
            boolean expanded = this.parentBody.salesIsExpande;
            searchstorelistResponseBody.salesIsExpande = !expanded;
            notifyDataSetInvalidated();
        }
    }

    public FilterAdapter(Context context) {
        this.context = context;
        this.adapterList = new ArrayList<>();
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public ArrayList<SearchstorelistResponse.SearchstorelistResponseBody> getAdapterList() {
        return this.adapterList;
    }

    public void setAdapterList(ArrayList<SearchstorelistResponse.SearchstorelistResponseBody> adapterList) {
        this.adapterList = adapterList;
    }

    /**
     * One row per shop loaded so far, across all pages.
     */
    public int getCount() {
        return this.adapterList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.filter_adapter_layout, parent, false);
            holder.shopIcon = (ImageView) convertView.findViewById(R.id.shopIcon);
            holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
            holder.itemRatingBar = (RatingBar) convertView.findViewById(R.id.itemRatingBar);
            holder.wolianzhuansongTv = (TextView) convertView.findViewById(R.id.wolianzhuansongTv);
            holder.yueshouTv = (TextView) convertView.findViewById(R.id.yueshouTv);
            holder.getMyselfTv = (TextView) convertView.findViewById(R.id.getMyselfTv);
            holder.qisongTv = (TextView) convertView.findViewById(R.id.qisongTv);
            holder.peisongTv = (TextView) convertView.findViewById(R.id.peisongTv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.distanceTv);
            holder.tvStoreClosed = (TextView) convertView.findViewById(R.id.tv_store_closed);
            holder.salesLay = (LinearLayout) convertView.findViewById(R.id.salesLay);
            holder.salesListView = (LinearListView) convertView.findViewById(R.id.salesListView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchstorelistResponse.SearchstorelistResponseBody item = this.adapterList.get(position);
        ImageLoader.getInstance().displayImage(item.logo, holder.shopIcon, this.options);
        holder.shopName.setText(item.storename);
        holder.itemRatingBar.setRating(item.score);
        if (item.send_wolian) {
            holder.wolianzhuansongTv.setVisibility(View.VISIBLE);
        } else {
            holder.wolianzhuansongTv.setVisibility(View.GONE);
        }
        holder.yueshouTv.setText("月销售" + item.month_order_amount);
        holder.qisongTv.setText(item.min_order_price + "元起送");
        holder.peisongTv.setText("配送费¥" + item.send_fare);
        holder.timeTv.setText(item.avg_send_cost_time + "分钟");
        // 0 and 8 are View.VISIBLE and View.GONE. The closed label appears only when
        // is_store_closed is the string "1".
        holder.tvStoreClosed.setVisibility("1".equals(item.is_store_closed) ? 0 : 8);
        if (item.send_ddzt) {
            holder.getMyselfTv.setVisibility(View.VISIBLE);
        } else {
            holder.getMyselfTv.setVisibility(View.GONE);
        }
        // Distance is in metres. From 1000 up it is shown in kilometres with two decimals, so 1534
        // becomes "1.53km". Smaller values keep the metre figure with an "m" suffix.
        if (item.distance >= 1000.0d) {
            holder.distanceTv.setText(String.format("%.2f", new Object[]{Double.valueOf(item.distance / 1000.0d)}) + "km");
        } else {
            holder.distanceTv.setText(item.distance + "m");
        }
        // The promotion block is hidden when the list is null or empty.
        if (item.promotionlist == null || item.promotionlist.size() < 1) {
            holder.salesLay.setVisibility(View.GONE);
        } else {
            holder.salesLay.setVisibility(View.VISIBLE);
            // A recycled row keeps its SalesAdapter, so it is created only once and after that it
            // is refilled with this shop's promotions and parent item.
            if (holder.salesListView.getAdapter() == null) {
                SalesAdapter salesAdapter = new SalesAdapter(this.context);
                salesAdapter.getAdapterList().addAll(item.promotionlist);
                salesAdapter.setSearchstorelistResponseBody(item);
                holder.salesListView.setAdapter(salesAdapter);
            } else {
                SalesAdapter adapter = (SalesAdapter) holder.salesListView.getAdapter();
                adapter.getAdapterList().clear();
                adapter.getAdapterList().addAll(item.promotionlist);
                adapter.setSearchstorelistResponseBody(item);
                adapter.notifyDataSetChanged();
            }
        }
        // FilterActivity.onItemClick reads this tag to open the shop detail screen.
        holder.shopName.setTag(item.storeid);
        return convertView;
    }
}
