/*
 * Backs a ListView of a store's goods rows, showing a picture, name, price and two copy-status
 * labels, and reports each tap as a goods id. It keeps the list passed to its constructor by
 * reference, so notifyData, setData and addData change that same list before calling
 * notifyDataSetChanged. getView reuses row views through a ViewHolder stored in the view's tag and
 * rebinds every field and the click listener on each call.
 */
package com.elsabex.shoppingmall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市大pos总部商家商品列表
 */
public class HeadStoreProductSearchAdapter extends BaseAdapter {

    /**
     * notifyData and addData replace this with a new list when it is null; getCount and getView
     * read it directly.
     */
    List<BranchGoodsListResponse.BodyBean> productList;

    HeadStoreProductSearchAdapter.OnItemClickListener onItemClickListener;

    public HeadStoreProductSearchAdapter(List<BranchGoodsListResponse.BodyBean> productList) {
        this.productList = productList;
    }
    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow positions rather than items when the data
        // changes.
        return position;
    }


    public List<BranchGoodsListResponse.BodyBean> getDataList() {
        return productList;
    }

    /**
     * Replaces the contents with data. A null argument leaves the list and the view unchanged and
     * sends no change notification.
     */
    public void notifyData(List<BranchGoodsListResponse.BodyBean> data){
        if (this.productList == null) {
            this.productList = new ArrayList<>();
        }
        if (data != null) {
            this.productList.clear();
            this.productList.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Unlike notifyData, this always clears and always notifies, so a null listData leaves the
     * list empty.
     */
    public void setData(List<BranchGoodsListResponse.BodyBean> listData) {
        this.productList.clear();
        if (listData != null) {
            this.productList.addAll(listData);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends without clearing; a null or empty page adds nothing but still triggers a redraw.
     */
    public void addData(List<BranchGoodsListResponse.BodyBean> listData) {
        if (listData != null && listData.size() > 0) {
            if (productList == null) {
                productList = new ArrayList<>();
            }
            this.productList.addAll(listData);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadStoreProductSearchAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new HeadStoreProductSearchAdapter.ViewHolder();
            // Inflated with a null parent, so the layout_ params on the item layout's root are not
            // applied by the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_store_product_on_sale, null);
            holder.ivRound = (RoundedImageView) convertView.findViewById(R.id.ivRound);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvCanCopy = (TextView) convertView.findViewById(R.id.tvCanCopy);
            holder.tvRecord = (TextView) convertView.findViewById(R.id.tvRecord);
            convertView.setTag(holder);
        } else {
            holder = (HeadStoreProductSearchAdapter.ViewHolder) convertView.getTag();
        }

        // 加载图片
        ImageLoader.getInstance().displayImage(
                productList.get(position).getMainPic(), holder.ivRound,
                ImageLoaderConfig.initDisplayOptions(2));

        // A missing name is written as an empty string, so a recycled row does not keep the
        // previous item's name.
        if (!AppTools.isEmpty(productList.get(position).getGoodsName())) {
            holder.tvName.setText(productList.get(position).getGoodsName());
        } else {
            holder.tvName.setText("");
        }
        // The price value is appended after "¥ " as it is, with no number formatting here.
        holder.tvPrice.setText("¥ "+productList.get(position).getPrice());

        // tvCanCopy is visible only for items that allow copying.
        if (productList.get(position).isCanCopy()) {
            holder.tvCanCopy.setVisibility(View.VISIBLE);
        } else {
            holder.tvCanCopy.setVisibility(View.GONE);
        }
        // tvRecord is shown while the item has not been copied and hidden once isHasCopy is true.
        if (!productList.get(position).isHasCopy()) {
            holder.tvRecord.setVisibility(View.VISIBLE);
        } else {
            holder.tvRecord.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled row reports the goods id of its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(productList.get(position).getGoodsid());
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views in the convertView tag so that rebinding does not repeat
     * findViewById.
     */
    static class ViewHolder {
        RoundedImageView ivRound;
        TextView tvName;
        TextView tvPrice;
        TextView tvCanCopy;
        TextView tvRecord;
    }

    public void setOnItemClickListener(HeadStoreProductSearchAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the goods id of the tapped row, not its position.
         */
        void onItemClick(String goodsId);
    }

}
