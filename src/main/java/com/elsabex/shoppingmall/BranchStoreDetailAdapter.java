/*
 * Feeds the branch detail list: position 0 is always a header bound from the bean given to
 * initData, and each later position shows one product category. initData replaces the categories
 * with that bean's first batch and loadMoreData appends later pages, each redrawing the whole
 * list. Header and category taps go back through IBranchStoreItemClickListener, which the detail
 * activity implements.
 */
package com.elsabex.shoppingmall;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shoppingmall.StoreBranchDetailBean;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class BranchStoreDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_ONE marks the header at position 0, TYPE_TWO every category row.
     */
    private final int TYPE_ONE = 1;
    private IBranchStoreItemClickListener mStoreItemClickListener;
    /**
     * Categories from all loaded pages in order; row p shows element p-1.
     */
    private List<StoreBranchDetailBean.BodyBean.StoreClassIndexsBean> mStoreClassList = new ArrayList<>();
    private final int TYPE_TWO = 2;
    /**
     * Built once with a placeholder drawable and reused for every header logo load.
     */
    private DisplayImageOptions mOptionsAvatar;

    public BranchStoreDetailAdapter(IBranchStoreItemClickListener mStoreItemClickListener) {
        this.mStoreItemClickListener = mStoreItemClickListener;
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    /**
     * One callback per tappable area; the adapter skips the call when the listener is null.
     */
    interface IBranchStoreItemClickListener {
        void onBranchStoreItemClick(View itemView, int position, StoreBranchDetailBean.BodyBean.StoreClassIndexsBean storeClassIndexsBean);

        void checkGoods(StoreBranchDetailBean.BodyBean storeBodyBean);

        void toStoreInfo(StoreBranchDetailBean.BodyBean storeBodyBean);
    }

    /**
     * Bean from the page-1 reply; while null, binding leaves the header row empty.
     */
    private StoreBranchDetailBean.BodyBean mStoreInfoBean;

    public void initData(StoreBranchDetailBean.BodyBean storeInfoBean) {
        // Clearing first keeps a refresh from duplicating rows; a null bean or empty category list
        // leaves only the header row.
        mStoreClassList.clear();
        this.mStoreInfoBean = storeInfoBean;
        if (mStoreInfoBean != null) {
            if (mStoreInfoBean.storeClassIndexs != null && mStoreInfoBean.storeClassIndexs.size() > 0) {
                this.mStoreClassList.addAll(mStoreInfoBean.storeClassIndexs);
            }
        }
        notifyDataSetChanged();
    }

    public void loadMoreData(List<StoreBranchDetailBean.BodyBean.StoreClassIndexsBean> storeClassList) {
        // Appends as given without checking for duplicates; the activity passes only non-empty
        // pages here.
        this.mStoreClassList.addAll(storeClassList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_ONE ? new StoreInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.branch_store_detail_info_layout, null))
                : new StoreClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.branch_store_detail_class_item_layout, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        int sales = 0;
        if (itemType == TYPE_ONE) {
            StoreInfoViewHolder storeInfoViewHolder = (StoreInfoViewHolder) holder;
            if (mStoreInfoBean == null)
                return;
            storeInfoViewHolder.mTvBranchName.setText(Html.fromHtml(mStoreInfoBean.storename));
            ImageLoader.getInstance().displayImage(mStoreInfoBean.logo, storeInfoViewHolder.mIvBranchLogo, mOptionsAvatar);
            //评分
            storeInfoViewHolder.mRatingBar.setRating(mStoreInfoBean.hprate / 2.0F);
            storeInfoViewHolder.mTvBranchGrade.setText(String.format("%s分", StringUtil.moneyFormat(mStoreInfoBean.hprate, 1)));
            storeInfoViewHolder.mTvBranchSales.setText(String.valueOf(mStoreInfoBean.salesCount));
            storeInfoViewHolder.mTvBranchIncome.setText(mStoreInfoBean.currentAmount);
            storeInfoViewHolder.mTvBranchVip.setText(String.valueOf(mStoreInfoBean.memberCount));
            storeInfoViewHolder.tvSaleNum.setText(String.valueOf(mStoreInfoBean.saleNum));
            // The total covers only the categories in the bean given to initData, not rows
            // appended by loadMoreData; categories with 3, 5 and 0 sales show 8.
            if (mStoreInfoBean.storeClassIndexs != null) {
                for (StoreBranchDetailBean.BodyBean.StoreClassIndexsBean bean : mStoreInfoBean.storeClassIndexs) {
                    sales = sales + bean.sales;
                }
            }
            storeInfoViewHolder.tvSalesCount.setText(String.valueOf(sales));

            // The click listeners read mStoreInfoBean when tapped, so they pass whichever bean
            // initData last stored.
            storeInfoViewHolder.rlOnSale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStoreItemClickListener != null) {
                        mStoreItemClickListener.checkGoods(mStoreInfoBean);
                    }
                }
            });

            storeInfoViewHolder.ivStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStoreItemClickListener != null) {
                        mStoreItemClickListener.toStoreInfo(mStoreInfoBean);
                    }
                }
            });
        } else {
            StoreClassViewHolder storeClassViewHolder = (StoreClassViewHolder) holder;
            // Subtracting 1 skips the header, so row 1 shows category 0; out-of-range rows are
            // left unbound instead of throwing.
            int adapterPosition = position - 1;
            if (adapterPosition < 0 || adapterPosition >= mStoreClassList.size())
                return;
            StoreBranchDetailBean.BodyBean.StoreClassIndexsBean storeClassIndexsBean = mStoreClassList.get(adapterPosition);
            storeClassViewHolder.mTvBranchClassSales.setText(String.valueOf(storeClassIndexsBean.sales));
            storeClassViewHolder.mTvBranchClassName.setText(Html.fromHtml(storeClassIndexsBean.class_name));
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so the count is at least 1 even before any data arrives.
        return mStoreClassList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ONE : TYPE_TWO;
    }

    //头布局：分店的信息
    public class StoreInfoViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mIvBranchLogo;
        private RatingBar mRatingBar;
        private TextView mTvBranchName;
        private TextView mTvBranchGrade;
        private TextView mTvBranchSales;
        private TextView mTvBranchIncome;
        private TextView mTvBranchVip;
        RelativeLayout rlOnSale;
        //查看该商家的店铺信息
        private ImageView ivStore;
        private TextView tvSaleNum;
        private TextView tvSalesCount;

        public StoreInfoViewHolder(View itemView) {
            super(itemView);
            mIvBranchLogo = itemView.findViewById(R.id.iv_branch_store_logo);
            mRatingBar = itemView.findViewById(R.id.branch_rating_bar);
            mTvBranchName = itemView.findViewById(R.id.tv_branch_store_name);
            mTvBranchGrade = itemView.findViewById(R.id.tv_branch_store_grade);
            mTvBranchSales = itemView.findViewById(R.id.tv_branch_store_sales_num);
            mTvBranchIncome = itemView.findViewById(R.id.tv_branch_store_income);
            mTvBranchVip = itemView.findViewById(R.id.tv_branch_store_vip_num);
            tvSaleNum = itemView.findViewById(R.id.tvSaleNum);
            tvSalesCount = itemView.findViewById(R.id.tvSalesCount);
            rlOnSale = itemView.findViewById(R.id.rlOnSale);
            ivStore = itemView.findViewById(R.id.ivStore);
        }
    }

    //二级列表部分
    public class StoreClassViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvBranchClassName;
        private TextView mTvBranchClassSales;

        public StoreClassViewHolder(View itemView) {
            super(itemView);
            mTvBranchClassName = itemView.findViewById(R.id.tv_branch_store_custom_class_name);
            mTvBranchClassSales = itemView.findViewById(R.id.tv_branch_store_custom_class_sales);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStoreItemClickListener != null) {
                        // Adapter position minus the header gives the category index; a negative
                        // result, as when the holder has no position, is ignored.
                        int classIndex = getAdapterPosition() - 1;
                        if (classIndex < 0)
                            return;
                        mStoreItemClickListener.onBranchStoreItemClick(v, classIndex, mStoreClassList.get(classIndex));
                    }
                }
            });
        }
    }
}
