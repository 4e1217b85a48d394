/*
 * Fills a list of store search results, where each row shows a store's logo, name, rating, order
 * and delivery figures and badges, plus two nested lists: one of promotions and one of matching
 * goods. The outer getView binds one SearchstorelistResponseBody per row. It hands that body's
 * promotion and goods lists to a SalesAdapter and a GoodsAdapter that stay attached to the
 * recycled row and are refilled on every bind. The expand and collapse state of both nested lists
 * lives in flags on the body object rather than in the adapters, so it follows the store as rows
 * are recycled. The nested adapters read the search keyword and image options from the outer
 * instance.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse.SearchstorelistResponseBody;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse.SearchstorelistResponseBodyGoodslist;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse.SearchstorelistResponseBodyPromotionlist;
import com.alrevex.utils.KeywordUtil;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;

public class SearchShopListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list that getCount and getView read directly. setAdapterList swaps the reference and
     * getAdapterList hands out the live list, so changes made through it only appear after
     * notifyDataSetChanged.
     */
    private ArrayList<SearchstorelistResponseBody> adapterList;
    /**
     * Built once in the constructor and shared by the store logo and promotion icon loads. The
     * same no_image drawable covers loading, an empty URI and failure, and results are cached in
     * memory and on disk.
     */
    private DisplayImageOptions options = null;
    /**
     * Starts empty and is changed by setKeyWord. Both store names and goods names pass it to
     * KeywordUtil.matcherSearchTitle, so rows bound after a change use the new keyword.
     */
    private String keyword = "";


    public SearchShopListAdapter(Context context) {
        this.context = context;
        adapterList = new ArrayList<SearchstorelistResponse.SearchstorelistResponseBody>();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public ArrayList<SearchstorelistResponseBody> getAdapterList() {
        return adapterList;
    }

    public void setAdapterList(ArrayList<SearchstorelistResponseBody> adapterList) {
        this.adapterList = adapterList;
    }


    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are reached by position through adapterList; getItem and getItemId return null and
        // 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Child views are inflated and looked up only when no recycled row is given. The holder is
        // stored as the view tag so later calls reuse it through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.takeaway_searchstorelist_item_layout, parent, false);
            viewHolder.shopIcon = (ImageView) convertView.findViewById(R.id.shopIcon);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.shopName);
            viewHolder.itemRatingBar = (RatingBar) convertView.findViewById(R.id.itemRatingBar);
            viewHolder.wolianzhuansongTv = (TextView) convertView.findViewById(R.id.wolianzhuansongTv);
            viewHolder.yueshouTv = (TextView) convertView.findViewById(R.id.yueshouTv);
            viewHolder.qisongTv = (TextView) convertView.findViewById(R.id.qisongTv);
            viewHolder.peisongTv = (TextView) convertView.findViewById(R.id.peisongTv);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            viewHolder.getMyselfTv = (TextView) convertView.findViewById(R.id.getMyselfTv);
            viewHolder.distanceTv = (TextView) convertView.findViewById(R.id.distanceTv);
            viewHolder.tvShake = (TextView) convertView.findViewById(R.id.tv_shake);
            viewHolder.salesLay = (LinearLayout) convertView.findViewById(R.id.salesLay);
            viewHolder.llStoreClosed = (LinearLayout) convertView.findViewById(R.id.ll_store_closed);
            viewHolder.salesListView = (LinearListView) convertView.findViewById(R.id.salesListView);
            viewHolder.goodsLay = (LinearLayout) convertView.findViewById(R.id.goodsLay);
            viewHolder.goodsListView = (LinearListView) convertView.findViewById(R.id.goodsListView);
            viewHolder.moreGoodsLay = (LinearLayout) convertView.findViewById(R.id.moreGoodsLay);
            viewHolder.llStoreClosed = (LinearLayout) convertView.findViewById(R.id.ll_store_closed);
            viewHolder.tvStoreClosed = (TextView) convertView.findViewById(R.id.tv_store_closed);
            viewHolder.moreGoodTv = (TextView) convertView.findViewById(R.id.moreGoodTv);
            // Divider styling is applied once per inflated goods list, since a recycled row keeps
            // it.
            setListViewLine(viewHolder.goodsListView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Everything below runs for both new and recycled rows, so each visibility is set on both
        // branches; otherwise a recycled row would keep the previous store's state.
        SearchstorelistResponseBody body = adapterList.get(position);
        ImageLoader.getInstance().displayImage(body.logo, viewHolder.shopIcon, options);
        // The name shown is whatever KeywordUtil.matcherSearchTitle returns when given the red
        // color, the store name and the current keyword.
        viewHolder.shopName.setText(KeywordUtil.matcherSearchTitle(UIUtil.getResources().getColor(R.color.red), body.storename, keyword));
        viewHolder.itemRatingBar.setRating(body.score);
        if (body.send_wolian) {
            viewHolder.wolianzhuansongTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.wolianzhuansongTv.setVisibility(View.GONE);
        }
        if (body.isHaveShakeActivity()) {
            viewHolder.tvShake.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvShake.setVisibility(View.GONE);
        }
        // The closed label shows only when is_store_closed is exactly "1". A value that
        // AppTools.isEmptyString reports as empty hides the label without reaching the equals
        // call.
        if (!AppTools.isEmptyString(body.is_store_closed)) {

            viewHolder.tvStoreClosed.setVisibility(body.is_store_closed.equals("1") ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.tvStoreClosed.setVisibility(View.GONE);
        }

        // Labels are joined directly with the raw body values; for example, a month_order_amount
        // of 120 gives 月销售120.
        String str = "月销售" + body.month_order_amount;
        viewHolder.yueshouTv.setText(str);
        viewHolder.qisongTv.setText(body.min_order_price + "元起送");
        viewHolder.peisongTv.setText("配送费¥" + body.send_fare);
        viewHolder.timeTv.setText(body.avg_send_cost_time + "分钟");
        if (body.send_ddzt) {
            viewHolder.getMyselfTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.getMyselfTv.setVisibility(View.GONE);
        }
        // Distances of 1000 or more are divided by 1000 and formatted with two decimals and a km
        // suffix; smaller values are shown as they are with an m suffix.
        if (body.distance >= 1000) {
            viewHolder.distanceTv.setText(String.format("%.2f", body.distance / 1000) + "km");
        } else {
            viewHolder.distanceTv.setText(body.distance + "m");
        }

        // The promotion section hides when the list is null or empty, leaving its nested adapter
        // untouched.
        if (body.promotionlist == null || body.promotionlist.size() < 1) {
            viewHolder.salesLay.setVisibility(View.GONE);
        } else {
            viewHolder.salesLay.setVisibility(View.VISIBLE);
            // A recycled row already carries its SalesAdapter, so that adapter's list is cleared
            // and refilled and its parent body replaced. The body is set before notifying because
            // getCount reads its salesIsExpande flag.
            if (viewHolder.salesListView.getAdapter() == null) {
                SalesAdapter salesAdapter = new SalesAdapter(context);
                salesAdapter.getAdapterList().addAll(body.promotionlist);
                salesAdapter.setSearchstorelistResponseBody(body);
                viewHolder.salesListView.setAdapter(salesAdapter);
            } else {
                SalesAdapter salesAdapter = (SalesAdapter) viewHolder.salesListView.getAdapter();
                salesAdapter.getAdapterList().clear();
                salesAdapter.getAdapterList().addAll(body.promotionlist);
                salesAdapter.setSearchstorelistResponseBody(body);
                salesAdapter.notifyDataSetChanged();
            }
        }

        if (body.goodslist == null || body.goodslist.size() < 1) {
            viewHolder.goodsLay.setVisibility(View.GONE);
            viewHolder.moreGoodsLay.setVisibility(View.GONE);
        } else {
            viewHolder.goodsLay.setVisibility(View.VISIBLE);
            // The more-goods bar appears only with two or more goods. For 4 goods while collapsed
            // it reads 查看其它3个商品, matching the single row GoodsAdapter then shows; with
            // goodsIsExpande set it reads 收起 with the up arrow.
            if (body.goodslist.size() > 1) {
                viewHolder.moreGoodsLay.setVisibility(View.VISIBLE);
                // The body is kept as the bar's tag, so the object holding goodsIsExpande can be
                // reached from the view.
                viewHolder.moreGoodsLay.setTag(body);
                if (body.goodsIsExpande) {
                    viewHolder.moreGoodTv.setText("收起");
                    viewHolder.moreGoodTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.acti_arrow_up, 0);
                } else {
                    viewHolder.moreGoodTv.setText("查看其它" + (body.goodslist.size() - 1) + "个商品");
                    viewHolder.moreGoodTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.acti_arrow, 0);
                }
            } else {
                viewHolder.moreGoodsLay.setVisibility(View.GONE);
            }

            // As with promotions, the goods adapter is created once per row view and later
            // refilled, with the new body set so its count follows that store's flag.
            if (viewHolder.goodsListView.getAdapter() == null) {
                GoodsAdapter goodsAdapter = new GoodsAdapter(context);
                goodsAdapter.getAdapterList().addAll(body.goodslist);
                goodsAdapter.setSearchstorelistResponseBody(body);
                viewHolder.goodsListView.setAdapter(goodsAdapter);
            } else {
                GoodsAdapter goodsAdapter = (GoodsAdapter) viewHolder.goodsListView.getAdapter();
                goodsAdapter.getAdapterList().clear();
                goodsAdapter.getAdapterList().addAll(body.goodslist);
                goodsAdapter.setSearchstorelistResponseBody(body);
                goodsAdapter.notifyDataSetChanged();
            }
        }
        // The store id is attached to the name view as its tag.
        viewHolder.shopName.setTag(body.storeid);


        return convertView;
    }


    /**
     * Gives a LinearListView a one-pixel light gray divider drawn only between children, never
     * before the first or after the last.
     */
    private void setListViewLine(LinearListView listView) {
        listView.setDividerDrawable(new ColorDrawable(UIUtil.getResources().getColor(R.color.light_gray)));
        listView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        listView.setDividerThickness(UIUtil.getResources().getDimensionPixelSize(R.dimen.line_1px));
    }


    /**
     * Caches a row's child views so that findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        ImageView shopIcon;
        TextView shopName;
        RatingBar itemRatingBar;
        TextView wolianzhuansongTv;
        TextView qisongTv;
        TextView peisongTv;
        TextView timeTv;
        TextView getMyselfTv;
        TextView distanceTv;
        TextView yueshouTv;
        TextView tvShake;
        LinearLayout salesLay;
        LinearListView salesListView;
        LinearLayout goodsLay;
        LinearListView goodsListView;
        LinearLayout moreGoodsLay;
        LinearLayout llStoreClosed;
        TextView tvStoreClosed;
        TextView moreGoodTv;

    }


    /**
     * Lists one store's promotions inside a row and switches between two and all of them when the
     * count hint is clicked. Icons load with the outer adapter's options.
     */
    class SalesAdapter extends BaseAdapter implements OnClickListener {
        private Context context;
        private ArrayList<SearchstorelistResponseBodyPromotionlist> promotionlist;
        /**
         * Store body whose salesIsExpande flag decides the row count; the outer getView replaces
         * it on every rebind.
         */
        private SearchstorelistResponseBody parentBody;

        public ArrayList<SearchstorelistResponse.SearchstorelistResponseBodyPromotionlist> getAdapterList() {
            return promotionlist;
        }

        public void setAdapterList(ArrayList<SearchstorelistResponse.SearchstorelistResponseBodyPromotionlist> promotionlist) {
            this.promotionlist = promotionlist;
        }

        public void setSearchstorelistResponseBody(SearchstorelistResponseBody parentBody) {
            this.parentBody = parentBody;
        }

        public SalesAdapter(Context context) {
            this.context = context;
            promotionlist = new ArrayList<SearchstorelistResponse.SearchstorelistResponseBodyPromotionlist>();
        }

        // Collapsed state shows at most two promotions
        @Override
        public int getCount() {
            // With 5 promotions this returns 2 while collapsed or when no body is set, and 5 once
            // salesIsExpande is true; lists of two or fewer ignore the flag.
            if (promotionlist.size() <= 2) {
                return promotionlist.size();
            } else {
                if (parentBody != null && parentBody.salesIsExpande) {
                    return promotionlist.size();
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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.takeawayshoplist_sales_item_layout, parent, false);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                viewHolder.salesTotleCountHint = (TextView) convertView.findViewById(R.id.salesTotleCountHint);
                viewHolder.salesTitle = (TextView) convertView.findViewById(R.id.salesTitle);
                // The adapter itself handles the hint's clicks, and a click toggles the store's
                // flag no matter which row's hint fired it.
                viewHolder.salesTotleCountHint.setOnClickListener(this);
                viewHolder.salesTotleCountHint.setTag(position);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The count hint shows only on the first row and only with more than two promotions,
            // with the arrow pointing up while expanded. Every branch sets visibility because row
            // views are recycled.
            if (promotionlist.size() <= 2) {
                viewHolder.salesTotleCountHint.setVisibility(View.GONE);
            } else {
                if (position == 0) {
                    viewHolder.salesTotleCountHint.setVisibility(View.VISIBLE);
                    if (parentBody.salesIsExpande) {
                        viewHolder.salesTotleCountHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.acti_arrow_up, 0);
                    } else {
                        viewHolder.salesTotleCountHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.acti_arrow, 0);
                    }
                } else {
                    viewHolder.salesTotleCountHint.setVisibility(View.GONE);
                }
            }

            SearchstorelistResponseBodyPromotionlist bodyPromotionlist = promotionlist.get(position);
            ImageLoader.getInstance().displayImage(bodyPromotionlist.iconUrl, viewHolder.icon, options);
            viewHolder.salesTitle.setText(bodyPromotionlist.rule);
            // The hint text is set on every row, e.g. 5个活动 for five promotions, though only row 0
            // makes it visible.
            viewHolder.salesTotleCountHint.setText(promotionlist.size() + "个活动");
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView salesTotleCountHint;
            TextView salesTitle;
        }

        @Override
        public void onClick(View v) {
            // Flipping the flag on the shared body changes what getCount returns, and
            // notifyDataSetInvalidated makes the list rebuild from the new count. The flag stays
            // with the store if the outer row is rebound later.
            parentBody.salesIsExpande = !parentBody.salesIsExpande;
            this.notifyDataSetInvalidated();
        }
    }


    /**
     * Lists the goods matching the search for one store: one item while collapsed, or all of them
     * when the store's goodsIsExpande flag is set. Unlike SalesAdapter, it has no click handling
     * of its own.
     */
    class GoodsAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<SearchstorelistResponseBodyGoodslist> goodslist;
        private SearchstorelistResponseBody parentBody;

        public ArrayList<SearchstorelistResponse.SearchstorelistResponseBodyGoodslist> getAdapterList() {
            return goodslist;
        }

        public void setAdapterList(ArrayList<SearchstorelistResponse.SearchstorelistResponseBodyGoodslist> goodslist) {
            this.goodslist = goodslist;
        }

        public void setSearchstorelistResponseBody(SearchstorelistResponseBody parentBody) {
            this.parentBody = parentBody;
        }

        public GoodsAdapter(Context context) {
            this.context = context;
            goodslist = new ArrayList<SearchstorelistResponse.SearchstorelistResponseBodyGoodslist>();
        }

        // Collapsed state shows only the first goods item
        @Override
        public int getCount() {
            // For 3 goods this returns 1 until goodsIsExpande is true on the parent body, then 3;
            // a missing body counts as collapsed.
            if (goodslist.size() <= 1) {
                return goodslist.size();
            } else {
                if (parentBody != null && parentBody.goodsIsExpande) {
                    return goodslist.size();
                } else {
                    return 1;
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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.takeaway_searchstorelist_goodslist_item_layout, parent, false);
                viewHolder.goodPrice = (TextView) convertView.findViewById(R.id.goodPrice);
                viewHolder.goodName = (TextView) convertView.findViewById(R.id.goodName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SearchstorelistResponseBodyGoodslist body = goodslist.get(position);
            // The price gets a ¥ prefix. The name goes through the same keyword match as store
            // names, using the outer adapter's keyword field.
            viewHolder.goodPrice.setText("¥" + body.unit_price);
            viewHolder.goodName.setText(KeywordUtil.matcherSearchTitle(UIUtil.getResources().getColor(R.color.red), body.goods_name, keyword));
            return convertView;
        }

        class ViewHolder {
            TextView goodPrice;
            TextView goodName;
        }
    }


}
