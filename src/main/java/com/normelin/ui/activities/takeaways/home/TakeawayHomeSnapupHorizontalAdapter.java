/*
 * Binds a list of takeaway deal items into horizontal RecyclerView cards, each with an image,
 * name, closed label, prices, a price ratio and a voucher note. onCreateViewHolder inflates one
 * card layout, and ContentViewHolder caches its child views. onBindViewHolder passes that holder
 * and the item at its position to initGoods, which sets every text and visibility on each bind so
 * a recycled card never keeps a value from an earlier item. setNew clears and refills the same
 * list the constructor received, then asks the RecyclerView to rebind every row.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.LessskusResponse.LessskusResponseDatas;

import java.util.List;

public class TakeawayHomeSnapupHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the list given to the constructor, not a copy, so setNew and any outside change to
     * that list act on the same object.
     */
    private List<LessskusResponseDatas> goodList;
    private Context mContext;
    private DisplayImageOptions options = null;
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(String goodsId);
    }

    public TakeawayHomeSnapupHorizontalAdapter(Context context, List<LessskusResponseDatas> beans) {
        this.goodList = beans;
        this.mContext = context;
        // One shared option set: the same placeholder drawable shows while loading, for an empty
        // URL and on failure, and loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches the
        // item view itself.
        ContentViewHolder holder = new ContentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.takeaway_home_top_snapup_item_layout, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if(goodList.size() < position) return;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != onItemClickListener){
                    if(null != goodList && position < goodList.size() && 0 <= position){
                    }
                }
            }
        });
        // The cast holds because onCreateViewHolder always returns a ContentViewHolder and there
        // is a single view type.
        initGoods((ContentViewHolder)viewHolder, goodList.get(position));
    }

    //初始化goods
    private void initGoods(ContentViewHolder viewHolder, LessskusResponseDatas lessskusResponseDatas) {
        ImageLoader.getInstance().displayImage(lessskusResponseDatas.main_pic, viewHolder.snapupIcon,
                options);
        viewHolder.snapupTitle.setText(lessskusResponseDatas.goods_name);

        // The closed label shows only when service_status is exactly the string "2"; null or any
        // other value hides it.
        if ("2".equals(lessskusResponseDatas.service_status)) {
            viewHolder.mTvRest.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvRest.setVisibility(View.GONE);
        }

        // A missing or empty unit_price stays 0, which hides the ratio badge below and shows the
        // old price as "¥0.0"; a non-numeric string makes parseDouble throw NumberFormatException.
        double unit_price = 0;
        if(!TextUtils.isEmpty(lessskusResponseDatas.unit_price))
            unit_price = Double.parseDouble(lessskusResponseDatas.unit_price);
        if (!AppTools.isEmpty(lessskusResponseDatas.discount_price)) {
            viewHolder.snapupPrice.setText("¥" + lessskusResponseDatas.discount_price);
            double discount_price  = Double.parseDouble(lessskusResponseDatas.discount_price);
            if ((unit_price > 0) && (discount_price > 0)) {
                viewHolder.snapupMark.setVisibility(View.VISIBLE);
                // The ratio is printed as a raw double, so a discount of 8 over a unit price of 10
                // shows "0.8"; both must be positive to reach here, so there is no division by
                // zero.
                viewHolder.snapupDiscount.setText("" + (discount_price / unit_price));
            }else{
                viewHolder.snapupMark.setVisibility(View.GONE);
            }
        } else {
            viewHolder.snapupPrice.setText("");
            viewHolder.snapupMark.setVisibility(View.GONE);
        }

        // The original price always comes from the parsed double, so "12" shows as "¥12.0", while
        // the discount price above keeps the server's text as sent.
        viewHolder.snapupOldPrice.setText("¥" + unit_price);
        // The store and goods ids are kept as view tags, so they always match the item currently
        // bound to this recycled card.
        viewHolder.snapupTitle.setTag(lessskusResponseDatas.storeid);
        viewHolder.snapupIcon.setTag(lessskusResponseDatas.goodsid);
        if(!TextUtils.isEmpty(lessskusResponseDatas.cash_coupon)) {
            viewHolder.tvVoucher.setVisibility(View.VISIBLE);
            viewHolder.tvVoucher.setText("代金券可抵扣" + lessskusResponseDatas.cash_coupon + "元");
        }else{
            // INVISIBLE rather than GONE keeps the voucher line's space, so cards keep the same
            // height with or without a voucher.
            viewHolder.tvVoucher.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Replaces the contents in place on the list held since construction and rebinds all rows; a
     * null argument makes addAll throw.
     */
    public void setNew(List<LessskusResponseDatas> data){
        goodList.clear();
        goodList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goodList.size();
    }

    /**
     * Looks up each child view once per inflated card, so binding never searches the view tree
     * again.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        ImageView snapupIcon;
        TextView snapupDiscount;
        TextView snapupTitle;
        TextView snapupPrice;
        TextView tvVoucher;
        TextView snapupOldPrice;
        TextView mTvRest;
        LinearLayout snapupMark;
        public ContentViewHolder(View itemView) {
            super(itemView);
            snapupIcon = itemView.findViewById(R.id.snapupIcon);
            snapupDiscount = itemView.findViewById(R.id.snapupDiscount);
            snapupTitle = itemView.findViewById(R.id.snapupTitle);
            snapupPrice = itemView.findViewById(R.id.snapupPrice);
            tvVoucher = itemView.findViewById(R.id.tvVoucher);
            snapupOldPrice = itemView.findViewById(R.id.snapupOldPrice);
            mTvRest = itemView.findViewById(R.id.tv_rest);
            snapupMark = itemView.findViewById(R.id.snapupMark);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
