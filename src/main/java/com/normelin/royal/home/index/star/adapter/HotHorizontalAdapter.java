/*
 * Binds a horizontal RecyclerView row of hot goods, one card per CategoryAndGoodsListBean.GoodList
 * entry. onCreateViewHolder inflates item_star_recommend_hot_good into a ContentViewHolder that
 * looks up its five views once. onBindViewHolder attaches a click handler and passes the holder
 * and item to initGoods. initGoods sizes the card from the screen width and fills in the image,
 * name, both prices and sales. The list is held by reference, and taps are reported as the goods
 * gid through the listener given to setOnItemClickListener.
 */
package com.normelin.royal.home.index.star.adapter;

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

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.CategoryAndGoodsListBean;

import java.text.DecimalFormat;
import java.util.List;

public class HotHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, read directly by getItemCount and every bind, so any change to it must be
     * followed by a notify call on this adapter before it shows.
     */
    private List<CategoryAndGoodsListBean.GoodList> goodList;
    HotHorizontalAdapter.OnItemClickListener onItemClickListener;

    public HotHorizontalAdapter(Context context,List<CategoryAndGoodsListBean.GoodList> goodList) {
        this.goodList = goodList;
        mContext = context;
    }

    /**
     * Callback for card taps; it receives the gid of the tapped goods.
     */
    public interface OnItemClickListener {
        void onClick(String gid);
    }

    @Override
    public int getItemCount() {
        return goodList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_star_recommend_hot_good, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(goodList.size()<position) return;
        // A new listener is set on every bind, so a recycled card reports the position it was last
        // bound to. The click handler checks the list size again because the list may have shrunk
        // since the bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && null != goodList && goodList.size() > position) {
                    onItemClickListener.onClick(goodList.get(position).getGid());
                }
            }
        });
        initGoods((ContentViewHolder) holder, goodList.get(position));
    }

    private void initGoods(ContentViewHolder holder, CategoryAndGoodsListBean.GoodList good){
        // The image is square, with a side of two fifths of Constants.scrrenWidth; for example
        // 1080 gives (1080*2)/5 = 432 px. The card is that width plus 22 dp, and its height wraps
        // its content.
        int width = ((Constants.scrrenWidth * 2) / 5);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(width,width);
        holder.ivShop.setLayoutParams(ivParams);
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(width + DensityUtils.dp2px(mContext,22),ViewGroup.LayoutParams.WRAP_CONTENT));

        String img_url = good.getGoods_thumb();
        String good_name = good.getGoodsname();
        String price_current = good.getGdiscount();
        String price_previous = good.getPrice();
        // Every field is set even when empty, which clears text left over from a recycled card.
        if(!TextUtils.isEmpty(good_name)){
            holder.tvGoodName.setText(good_name);
        }else{
            holder.tvGoodName.setText("");
        }
        if(!TextUtils.isEmpty(price_current)){
            double v = Double.parseDouble(price_current);
            // The parsed double is printed back, so "12" shows as "¥ 12.0". The first two
            // characters (the symbol and the space) get the 14 size, and the digits get the 18
            // size, both converted with StringUtil.dip2px.
            SpannableString spannableString = new SpannableString("¥ "+v);
            AbsoluteSizeSpan priceTypeSize = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 14));
            AbsoluteSizeSpan priceSize = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 18));
            spannableString.setSpan(priceTypeSize,0,2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(priceSize,2,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvCurrentPrice.setText(spannableString);
        }else{
            holder.tvCurrentPrice.setText("");
        }
        if(!TextUtils.isEmpty(price_previous)){
            try {
                // Formats the original price to one decimal, so "5" becomes "5.0". If the value
                // does not parse, the exception is swallowed and the raw string is shown
                // unchanged.
                price_previous = new DecimalFormat("0.0").format(Double.valueOf(price_previous));
            }catch (Exception ex){

            }
            holder.tvPrice.setText(price_previous);
        }else{
            holder.tvPrice.setText("");
        }
        if(!TextUtils.isEmpty(good.getSales())){
            // Sales are shown as a fixed label prefix followed by the raw value.
            holder.tvGoodSales.setText("销量:"+good.getSales());
        }else{
            holder.tvGoodSales.setText("");
        }
        // Without a URL, the pending load is cancelled and the drawable cleared, so a recycled
        // view does not keep, or later receive, another item's image.
        if(!TextUtils.isEmpty(img_url)){
            ImageLoader.getInstance().displayImage(img_url, holder.ivShop, ImageLoaderConfig.initDisplayOptions(2));
        }else{
            ImageLoader.getInstance().cancelDisplayTask(holder.ivShop);
            holder.ivShop.setImageDrawable(null);
        }
    }

    public void setOnItemClickListener(HotHorizontalAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the item views once, when the holder is created, so each bind only assigns values.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        ImageView ivShop;
        TextView tvPrice;
        TextView tvGoodName;
        TextView tvCurrentPrice;
        TextView tvGoodSales;


        public ContentViewHolder(View view) {
            super(view);
            ivShop = view.findViewById(R.id.ivShop);
            tvGoodName = view.findViewById(R.id.tvGoodName);
            tvGoodSales = view.findViewById(R.id.tvGoodSales);
            tvCurrentPrice = view.findViewById(R.id.tvCurrentPrice);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        }
    }

}
