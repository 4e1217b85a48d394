/*
 * Holds its own item list and binds three row kinds from each StarMultipleItem's item type. Type 0
 * is a date title whose data is a String, type 1 is a goods card whose data is expected to be a
 * Goods, and any other type is a no-data placeholder. addData, setNew and clearAll each change the
 * list and send a matching notify call. Taps on a goods image pass the item's gid to the
 * OnItemClick set by setOnItemClick. isLoadMore decides from the count of title rows whether
 * another page should be requested.
 */
package com.normelin.royal.home.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.StarMultipleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewProductMultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resources and dp conversion while binding, and held for the adapter's lifetime.
     */
    private Context mContext;
    /**
     * onCreateViewHolder sends every type other than 0 and 1 to the empty layout, this one
     * included.
     */
    private static final int EMPTY_TYPE = 2;

    /**
     * Returns the live list, so changes made through it skip the notify calls that the methods
     * below send.
     */
    public List<StarMultipleItem> getData() {
        return dataList;
    }

    List<StarMultipleItem> dataList;

    public NewProductMultiAdapter(Context context, List<StarMultipleItem> dataList) {
        super();
        mContext = context;
        this.dataList = dataList;
    }

    private void initGoods(GoodHolder holder, StarMultipleItem dataBean) {
        Object object = dataBean.getData();

        // Two columns share the screen less one dp_8 gap; if dp_8 resolves to 24 px on a 1080 px
        // screen, each card is (1080 - 24) / 2 = 528 px square. Items spanning 2 take the full
        // width instead.
        int width = (int) ((Constants.scrrenWidth - mContext.getResources().getDimension(R.dimen.dp_8)) / 2);
        if (dataBean.getSpanSize() == 2) {
            width = Constants.scrrenWidth;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        holder.ivShop.setLayoutParams(layoutParams);

        String goods_img = "";
        String goodsname = "";
        String min_price = "";
        String price = "";
        String activityStatus = "";
        // Stays null for data that is not a Goods, so the text fields go blank and image taps do
        // nothing.
        Goods good = null;
        if (object instanceof Goods) {
            Goods goods = (Goods) object;
            good = goods;
            goods_img = goods.getGoods_img();
            goodsname = goods.getGoodsname();
            min_price = goods.getMin_price();
            price = goods.getPrice();
            activityStatus = goods.getActivityStatus();
        }

        if (!TextUtils.isEmpty(goodsname)) {
            holder.tvGoodSname.setText(goodsname);
        } else {
            holder.tvGoodSname.setText("");
        }

        if (!TextUtils.isEmpty(min_price)) {
            // The min price is shown as the server sends it, so "12" shows as "¥12".
            SpannableString spannableString = new SpannableString("¥" + min_price);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 14));
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 18));
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(absoluteSizeSpan2, 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvCurrentPrice.setText(spannableString);
        } else {
            holder.tvCurrentPrice.setText("");
        }

        if (!TextUtils.isEmpty(price)) {
            holder.tvPrice.setText("¥" + price);
        } else {
            holder.tvPrice.setText("");
        }
        if (dataBean.getSpanSize() == 2) {//newSpaceSize
            if (!AppTools.isEmpty(goods_img)) {
                // Two-column items keep the URL only up to and including the first ".jpg", so
                // "a.jpg?w=300" becomes "a.jpg".
                if (goods_img.contains(".jpg")) {
                    goods_img = goods_img.substring(0, goods_img
                            .indexOf(".jpg") + 4);
                }
            }
        }

        if (!TextUtils.isEmpty(goods_img)) {
            ImageLoader.getInstance().displayImage(goods_img, holder.ivShop, ImageLoaderConfig.initDisplayOptions(2));
        } else {
            // Cancelling stops an earlier request from filling this recycled view after it has
            // been cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivShop);
            holder.ivShop.setImageDrawable(null);
        }

        final Goods hotgood = good;
        // A new listener is set on each bind, so the gid always matches the item now in this
        // holder; the tap is dropped if no listener is set or the gid is empty.
        holder.ivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null && hotgood != null && !AppTools.isEmpty(hotgood.getGid())) {
                    onItemClick.onClick(hotgood.getGid());
                }
            }
        });
        holder.iv_obtain_red_packet_icon.setVisibility("1".equalsIgnoreCase(activityStatus) ? View.VISIBLE : View.GONE);
    }

    /**
     * Read when a tap happens, so a listener set after binding still receives taps.
     */
    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemViewType(int position) {
        // The list must not be null here; the type comes straight from the item, so its value must
        // be one that onCreateViewHolder checks.
        return dataList.get(position).getItemType();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_new_product_time_title, parent, false));
        } else if (viewType == 1) {
            holder = new GoodHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_boutique, parent, false));
        } else {
            holder = new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_index_new_no_data, parent, false));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is looked up again from the list position, not taken from the holder, and the
        // casts below assume both agree.
        if (getItemViewType(position) == 0) {
            String data = (String) dataList.get(position).getData();
            if (!AppTools.isEmpty(data)) {
                ((TitleHolder) holder).tv_date.setText(data);
            }
        } else if (getItemViewType(position) == 1) {
            initGoods(((GoodHolder) holder), dataList.get(position));
        } else {
            // The placeholder fills the screen height less 182 dp.
            int height = Constants.scrrenHeight - DensityUtils.dp2px(mContext, 182);
            ((EmptyHolder) holder).layout_no_data.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();


    }

    /**
     * data must not be null. The new range starts at the old size: with 10 items held and 5 added,
     * the size becomes 15 and rows 10 to 14 are reported as inserted.
     */
    public void addData(List<StarMultipleItem> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.addAll(data);

        notifyItemRangeInserted(dataList.size() - data.size(), data.size());
    }

    /**
     * Empties the list in place and redraws everything; a null list is skipped, but the notify
     * still runs.
     */
    public void clearAll() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to what the list already holds rather than replacing it, so calling clearAll first
     * gives a full replace. It redraws the whole list instead of notifying a range.
     */
    public void setNew(List<StarMultipleItem> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Counts date-title rows (type 0) and stops at 20; returns true only if the list holds at
     * least 20 rows and at least 20 of them are titles. Example: 30 rows with 4 titles returns
     * false, and 60 rows with 20 titles returns true.
     */
    public boolean isLoadMore() {

        if (dataList.size() >= 20) {//如果刷新的条目小于20则没有加载更多
            int indexCount = 0;
            Iterator<StarMultipleItem> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                StarMultipleItem next = iterator.next();

                if (next.getItemType() == 0) {
                    indexCount++;
                    if (indexCount == 20)
                        break;
                }

            }
            if (indexCount >= 20) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends one item and redraws the whole list.
     */
    public void setNew(StarMultipleItem data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.add(data);
        notifyDataSetChanged();

    }


    /**
     * Each holder looks up its views once when created, so binding does not search the view tree
     * again.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tv_date;

        public TitleHolder(View view) {
            super(view);
            tv_date = (TextView) view.findViewById(R.id.tv_date);

        }

    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_no_data;
        public EmptyHolder(View view) {
            super(view);
            layout_no_data = (LinearLayout) view.findViewById(R.id.layout_no_data);
        }
    }

    public class GoodHolder extends RecyclerView.ViewHolder {
        private ImageView ivShop;
        private TextView tvGoodSname, tvCurrentPrice, tvPrice;
        private ImageView iv_obtain_red_packet_icon;   //获取红包标徽


        public GoodHolder(View view) {
            super(view);
            ivShop = (ImageView) view.findViewById(R.id.iv_shop);
            tvGoodSname = (TextView) view.findViewById(R.id.tv_goodsname);
            tvCurrentPrice = (TextView) view.findViewById(R.id.tv_current_price);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            iv_obtain_red_packet_icon = (ImageView) view.findViewById(R.id.iv_obtain_red_packet_icon);

        }

    }

    public interface OnItemClick {
        void onClick(String gid);
    }

}
