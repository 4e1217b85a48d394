/*
 * Shows store rows, each with a check box, and tracks which stores are selected by store id, kept
 * as decimal strings. Tapping a row toggles its id, redraws only that row, then calls the
 * listener. selectedAll and unSelectedAll change the whole selection and redraw every row. The
 * host feeds pages of stores through addData and reads the selection back as the live list or as
 * one comma-joined string.
 */
package com.elsabex.shoppingmall;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分店批量删除列表Adapter
 */
public class BatchDeleteAdapter extends RecyclerView.Adapter<BatchDeleteAdapter.ViewHolder> {
    /**
     * Rows in display order; addData either replaces or appends to them.
     */
    private ArrayList<StoreInfoBean> mStoreList = new ArrayList<>();
    /**
     * Each selected id is held once, because selectedAll and the click handler both check contains
     * before adding; addData never touches this list, so replacing rows keeps old selections.
     */
    private List<String> mSelectedIds;
    private IBatchDeleteItemClickListener mItemClickListener;
    private DisplayImageOptions mOptionsAvatar;

    public BatchDeleteAdapter(IBatchDeleteItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
        this.mSelectedIds = new ArrayList<>();
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    /**
     * Returns the adapter's own list object, so any change the caller makes alters the selection
     * shown in the rows.
     */
    public List<String> getSelectedIdsList() {
        return mSelectedIds;
    }

    /**
     * Joins with a comma only between items, so ids "3", "7", "12" give "3,7,12" and an empty
     * selection gives an empty string.
     */
    public String getSelectedIdsString() {
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < mSelectedIds.size(); i++) {
            sBuilder.append(mSelectedIds.get(i));
            if (i < mSelectedIds.size() - 1) {
                sBuilder.append(",");
            }
        }
        return sBuilder.toString();
    }

    /**
     * Adds only ids not yet selected, so earlier picks stay and no id is listed twice.
     */
    public void selectedAll() {
        for (int i = 0; i < mStoreList.size(); i++) {
            int storeid = mStoreList.get(i).storeid;
            if (!mSelectedIds.contains(String.valueOf(storeid))) {
                mSelectedIds.add(String.valueOf(storeid));
            }
        }
        notifyDataSetChanged();
    }

    public void unSelectedAll() {
        mSelectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Compares counts only, not which ids are selected; with no rows and nothing selected it
     * returns true because 0 == 0.
     */
    public boolean hasSelectedAll() {
        return mSelectedIds.size() == mStoreList.size();
    }

    /**
     * keep false clears the rows first (a reload), keep true appends (a further page).
     */
    public void addData(List<StoreInfoBean> storeInfoList, boolean keep) {
        if (!keep) mStoreList.clear();
        mStoreList.addAll(storeInfoList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_head_branch_store_batch_delete_item_layout, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Builds a fresh selector on every bind: the row is grey while pressed and white
        // otherwise.
        StoreInfoBean storeInfo = mStoreList.get(position);
        Drawable drawable = SelectorFactory.newShapeSelector()
                .setPressedBgColor(0xffdddddd)
                .setDefaultBgColor(Color.WHITE)
                .create();
        holder.itemView.setBackgroundDrawable(drawable);
        holder.mIvCheckBox.setVisibility(View.VISIBLE);
        // The check state is set on every bind from the selection, so a recycled row never keeps
        // the previous store's check mark.
        holder.mIvCheckBox.setSelected(mSelectedIds.contains(String.valueOf(storeInfo.storeid)));
        // The store name is parsed as HTML rather than shown as plain text.
        holder.mTvName.setText(Html.fromHtml(storeInfo.storename));
        // The score text shows twice the star value, while the rating bar below gets the raw
        // value.
        holder.mTvStar.setText(String.format("%s分", storeInfo.star * 2));
        holder.mRatingBar.setRating(storeInfo.star);
        // The logo loads asynchronously, using the placeholder options built in the constructor.
        ImageLoader.getInstance().displayImage(storeInfo.logo, holder.mIvLogo, mOptionsAvatar);
    }

    @Override
    public int getItemCount() {
        return mStoreList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvCheckBox;
        private RoundedImageView mIvLogo;
        private TextView mTvName;
        private TextView mTvStar;
        private RatingBar mRatingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvCheckBox = (ImageView) itemView.findViewById(R.id.iv_check_box);
            mIvLogo = (RoundedImageView) itemView.findViewById(R.id.iv_store_logo);
            mTvName = (TextView) itemView.findViewById(R.id.tv_store_name);
            mTvStar = (TextView) itemView.findViewById(R.id.tv_store_star);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the current adapter position so the click maps to the right store after
                    // rows shift.
                    int storeid = mStoreList.get(getAdapterPosition()).storeid;
                    if (mSelectedIds.contains(String.valueOf(storeid))) {
                        mSelectedIds.remove(String.valueOf(storeid));
                    } else {
                        mSelectedIds.add(String.valueOf(storeid));
                    }
                    // The row is redrawn before the listener runs, so the host reads a selection
                    // that already includes this toggle.
                    notifyItemChanged(getAdapterPosition());
                    if (null != mItemClickListener) {
                        mItemClickListener.onBatchDeleteItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Lets the host refresh its selection counters after each row toggle.
     */
    interface IBatchDeleteItemClickListener {
        public void onBatchDeleteItemClick(View view, int pos);
    }
}
