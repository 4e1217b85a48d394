/*
 * Shows a list of StoreInfoBean rows in a RecyclerView, each with an HTML-rendered name, a numeric
 * score, a rating bar and a logo loaded through ImageLoader. Callers fill the adapter through
 * addData, which either replaces or extends the one list that backs binding, counting and click
 * lookup. When the adapter is built in mall mode, each row also gets a coloured tag chosen by the
 * bean's isZuling() result. A tap is turned into the row's current adapter position and the
 * matching bean, which go to the listener.
 */
package com.elsabex.shoppingmall;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述:商超删选界面适配器
 */
public class StoreSearchAdapter extends RecyclerView.Adapter<StoreSearchAdapter.ViewHolder> {
    /**
     * getData returns this same list, so any change made through it is not followed by a notify
     * call from the adapter.
     */
    private List<StoreInfoBean> mStoresBeanList = new ArrayList<>();
    private IStoreSearchItemClickListener mItemClickListener;
    private DisplayImageOptions mOptionsAvatar;
    /**
     * Set once in the constructor and read on every bind, so all rows in one adapter either show
     * the mall tag or leave it as the layout defines it.
     */
    boolean isShopMall = false;

    public StoreSearchAdapter(IStoreSearchItemClickListener listener, boolean isShopMall) {
        this.mItemClickListener = listener;
        // The placeholder options are built once and reused for every logo load.
        this.mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo_over);
        this.isShopMall = isShopMall;
    }

    public StoreSearchAdapter(IStoreSearchItemClickListener listener) {
        this(listener, false);
    }

    public List<StoreInfoBean> getData() {
        return mStoresBeanList;
    }

    /**
     * 添加数据
     *
     * @param list
     * @param isAppend
     */
    public void addData(List<StoreInfoBean> list, boolean isAppend) {
        // Replace mode empties the list first: a current list of 10 rows with 5 new rows gives 5
        // rows, while append mode gives 15.
        if (!isAppend) {
            mStoresBeanList.clear();
        }
        // A null list makes addAll throw a NullPointerException.
        mStoresBeanList.addAll(list);
        // The whole list is redrawn rather than only the changed range.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_head_branch_store_list_item_layout, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new pressed-state background selector is created on every bind.
        holder.itemView.setBackgroundDrawable(SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).create());
        StoreInfoBean store_bean = mStoresBeanList.get(position);
        HtmlUtil.setTextWithHtml(holder.mTvName, store_bean.storename);
        // The text score is twice the star value, so 4.5 stars becomes 9 before formatting, while
        // the rating bar below gets the raw star value.
        holder.mTvStar.setText(String.format("%s分", StringUtil.moneyFormat(store_bean.star * 2, 1)));
        holder.mRatingBar.setRating(store_bean.star);
        ImageLoader.getInstance().displayImage(store_bean.logo, holder.mIvLogo, mOptionsAvatar);
        // There is no else branch, but isShopMall never changes after construction, so recycled
        // holders never need their tag reset.
        if (isShopMall) {
            holder.tvShopmallType.setVisibility(View.VISIBLE);
            holder.tvShopmallType.setText(store_bean.isZuling() ? "租赁" : "联营");
            holder.tvShopmallType.setTextColor(RoyalApplication.getInstance().getResources().getColor(store_bean.isZuling() ? R.color.mall_green : R.color.blue));
            holder.tvShopmallType.setBackgroundResource(store_bean.isZuling() ? R.drawable.store_identify_code_bg_green : R.drawable.store_identify_code_bg_blue);
        }
    }

    @Override
    public int getItemCount() {
        return mStoresBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mIvLogo;
        private TextView mTvName;
        private TextView mTvStar;
        private RatingBar mRatingBar;
        TextView tvShopmallType;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvLogo = (RoundedImageView) itemView.findViewById(R.id.iv_store_logo);
            mTvName = (TextView) itemView.findViewById(R.id.tv_store_name);
            mTvStar = (TextView) itemView.findViewById(R.id.tv_store_star);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
            tvShopmallType = (TextView) itemView.findViewById(R.id.tvShopmallType);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so rows that moved since binding still
                    // map to the right bean. NO_POSITION, returned while the row is being removed
                    // or laid out, ends the click.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    StoreInfoBean store_bean = mStoresBeanList.get(position);
                    if (mItemClickListener != null) {
                        mItemClickListener.onStoreSearchItemClick(itemView, position, store_bean);
                    }
                }
            });
        }
    }

    /**
     * Callers get the clicked view, its position and the bean from the live list.
     */
    public interface IStoreSearchItemClickListener {
        void onStoreSearchItemClick(View view, int position, StoreInfoBean store_bean);
    }
}
