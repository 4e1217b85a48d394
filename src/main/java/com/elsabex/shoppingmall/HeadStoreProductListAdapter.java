/*
 * Holds the product rows for the list screen and binds each row's image, name, price and copy
 * badge into a swipe-enabled row. The activity replaces rows with setData for the first page and
 * appends rows with addData for later pages. It reads rows back through getData and getDataList,
 * and it receives row taps through OnItemClickListener with the bound position.
 */
package com.elsabex.shoppingmall;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeadStoreProductListAdapter extends SwipeMenuAdapter<HeadStoreProductListAdapter.DefaultViewHolder> {

    ArrayList<BranchGoodsListResponse.BodyBean> productList;
    OnItemClickListener onItemClickListener;

    public HeadStoreProductListAdapter(ArrayList<BranchGoodsListResponse.BodyBean> productList) {
        this.productList = productList;
    }

    /**
     * Unlike setData, a null dataList keeps the current rows and triggers no refresh. A non-null
     * list, even an empty one, replaces the rows.
     */
    public void notifyData(List<BranchGoodsListResponse.BodyBean> dataList) {
        if (null == productList) {
            productList = new ArrayList<>();
        }
        if (null != dataList) {
            productList.clear();
            productList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return null == productList ? 0 : productList.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_store_product_on_sale, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The main picture is loaded asynchronously by Universal Image Loader into the rounded
        // image view.
        ImageLoader.getInstance().displayImage(productList.get(position).getMainPic(), holder.ivRound, ImageLoaderConfig.initDisplayOptions(2));

        // An empty or missing name is written as "" so a recycled view does not keep the previous
        // row's name.
        if (!AppTools.isEmpty(productList.get(position).getGoodsName())) {
            holder.tvName.setText(productList.get(position).getGoodsName());
        } else {
            holder.tvName.setText("");
        }
        holder.tvPrice.setText("¥ " + productList.get(position).getPrice());
        // The copy badge follows isCanCopy only; hasCopy does not change it.
        if (productList.get(position).isCanCopy()) {
            holder.tvCanCopy.setVisibility(View.VISIBLE);
        } else {
            holder.tvCanCopy.setVisibility(View.GONE);
        }
        // The listener reports the position from this view's latest bind. Rows are rebound after
        // notifyDataSetChanged and notifyItemChanged, so taps follow those refreshes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvCanCopy;
        TextView tvRecord;
        RoundedImageView ivRound;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvCanCopy = itemView.findViewById(R.id.tvCanCopy);
            tvRecord = itemView.findViewById(R.id.tvRecord);
            ivRound = itemView.findViewById(R.id.ivRound);
        }
    }

    /**
     * Clears the list first, so a null dataList empties it; a full refresh always follows.
     */
    public void setData(List<BranchGoodsListResponse.BodyBean> dataList) {
        productList.clear();
        if (null != dataList) {
            productList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input adds nothing but still triggers a full refresh.
     */
    public void addData(List<BranchGoodsListResponse.BodyBean> dataList) {
        if (null != dataList && dataList.size() > 0) {
            if (null == productList) {
                productList = new ArrayList<>();
            }
            productList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Returns null instead of throwing when the list is missing or the position is at or past the
     * end.
     */
    public BranchGoodsListResponse.BodyBean getData(int position) {
        if (null == productList) {
            return null;
        }
        if (position >= productList.size()) {
            return null;
        }
        return productList.get(position);
    }

    /**
     * Returns the backing list itself, so element changes made by callers appear after the next
     * notify.
     */
    public ArrayList<BranchGoodsListResponse.BodyBean> getDataList(){
        return productList;
    }
}
