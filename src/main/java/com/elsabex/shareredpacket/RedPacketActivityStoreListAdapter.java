/*
 * Adapter for red-packet store rows, working in one of two modes chosen at construction. In
 * TYPE_STORE_LIST mode a plain banner image takes position 0, so each adapter position is one
 * ahead of its mStoreList index; in TYPE_STORE_SEARCH mode positions map directly. The owning
 * screen feeds pages through refreshData. ViewHolder.setData binds one store and, in list mode,
 * picks padding and backgrounds: a single store shows as a standalone card, and several stores
 * form one rounded block with top, middle and bottom pieces.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shareredpacket.RedPacketActivityStoreBean;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包活动店鋪列表
 */
public class RedPacketActivityStoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_STORE_LIST = 1;
    public static final int TYPE_STORE_SEARCH = 2;
    /**
     * View type returned only for position 0 in list mode, the banner.
     */
    private final int ITEM_TYPE_ONE = 1;
    /**
     * View type for every store row.
     */
    private final int ITEM_TYPE_TWO = 2;

    /**
     * In list mode, the store at index i appears at adapter position i + 1.
     */
    private List<RedPacketActivityStoreBean> mStoreList = new ArrayList<>();
    private int mAdapterType = TYPE_STORE_LIST; // 列表类型：店铺列表或搜索结果
    private int largePadding;
    private int normalPadding;
    private int middlePadding;
    /**
     * Image options with a default placeholder drawable, used when loading store logos.
     */
    private final DisplayImageOptions mOptionsAvatar;

    public RedPacketActivityStoreListAdapter(Context context, int adapterType) {
        this.mAdapterType = adapterType;
        // Converts 20dp, 10dp and 15dp to pixels once, for reuse in every bind.
        largePadding = DensityUtil.dp2px(context, 20);
        normalPadding = DensityUtil.dp2px(context, 10);
        middlePadding = DensityUtil.dp2px(context, 15);
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    /**
     * lazy = true appends and false replaces. A null or empty list does nothing at all, with no
     * clear and no notify, so the current rows stay on screen.
     */
    public void refreshData(List<RedPacketActivityStoreBean> data, boolean lazy) {
        if (data != null && data.size() > 0) {
            if (!lazy) {
                mStoreList.clear();
            }
            // 更新当前数据集
            mStoreList.addAll(data);
            // 通知列表的数据更新
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ONE) {
            // The banner is just an ImageView with a background drawable; it is never bound to
            // data.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setBackgroundResource(R.drawable.red_packet_bg_hb);
            // RecyclerView.ViewHolder is abstract, so the banner uses an empty anonymous subclass.
            return new RecyclerView.ViewHolder(imageView) {
            } ;
        } else {
            // The row layout depends on the adapter mode, not on the position.
            int layoutId = mAdapterType == TYPE_STORE_LIST ? R.layout.item_red_packet_activity_store_list_layout : R.layout.item_search_red_packet_activity_store_layout;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mAdapterType == TYPE_STORE_LIST) {
            // Position 0 is the banner and has nothing to bind; store rows bind index position −
            // 1.
            if (position > 0)
                ((ViewHolder) holder).setData(position - 1);
        } else {
            ((ViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the banner in list mode; for example, 3 stores give 4 items.
        return mStoreList.size() + (mAdapterType == TYPE_STORE_LIST ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapterType == TYPE_STORE_LIST && position == 0 ? ITEM_TYPE_ONE : ITEM_TYPE_TWO;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mStoreLogo;
        private TextView mTvStoreName;
        private TextView mTvStoreGrade;
        private TextView mTvStoreAuthStatus;
        private ImageView mIvStoreCollection;
        private TextView mTvInStore;
        private TextView mTvActivityStatus;
        private View mDividerLine;
        private View mItemCard;

        public ViewHolder(View itemView) {
            super(itemView);
            mStoreLogo = itemView.findViewById(R.id.riv_store_logo);
            mTvStoreName = itemView.findViewById(R.id.tv_store_name);
            mTvStoreGrade = itemView.findViewById(R.id.tv_store_grade);
            mTvStoreAuthStatus = itemView.findViewById(R.id.tv_store_auth_status);
            mIvStoreCollection = itemView.findViewById(R.id.iv_store_collection_icon);
            mTvInStore = itemView.findViewById(R.id.btn_in_store);
            mTvActivityStatus = itemView.findViewById(R.id.tv_store_activity_status);
            mDividerLine = itemView.findViewById(R.id.divider_line);
            mItemCard = itemView.findViewById(R.id.rl_item_card_root_layout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the adapter position back into a list index by removing the banner
                    // offset in list mode. The size check below skips the click if the index is
                    // past the list.
                    int position = getAdapterPosition() - (mAdapterType != TYPE_STORE_LIST ? 0 : 1);
                    if (position < mStoreList.size()) {
                        Bundle bundle = new Bundle();
                        // The store screen receives the store's user id and a fixed showType
                        // value.
                        bundle.putString("storeUserId", mStoreList.get(position).getUserid());
                        bundle.putInt("showType", 100400);
                        ActivityJumpManager.toNewStoreInfoActivity(v.getContext(), bundle);
                    }
                }
            });
        }

        public void setData(int position) {
            // Guards against negative indexes before any view is touched.
            if (position < 0) {
                return;
            }
            // 更新分割线
            mDividerLine.setVisibility(position == getItemCount() - 2 ? View.INVISIBLE : View.VISIBLE);

            if (mAdapterType == TYPE_STORE_LIST) {
                // 如果只有一个店铺，则展示卡片样式
                if (getItemCount() == 2) {
                    mItemCard.setPadding(normalPadding, largePadding, normalPadding, normalPadding);
                    mItemCard.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.shape_corner_rectangle_white_bg_10dp));
                    itemView.setPadding(middlePadding, 0, middlePadding, middlePadding);
                } else {
                    // 如果有多个店铺，则展示列表样式
                    if (position == 0) {// 顶部样式
                        // The first store gets top-rounded corners, 20dp of top padding and no
                        // bottom padding, so it joins the next row.
                        mItemCard.setPadding(normalPadding, largePadding, normalPadding, 0);
                        mItemCard.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.shape_top_corner_rectangle_white_bg_10dp));
                    } else if (position == getItemCount() - 2) {// 底部样式
                        mItemCard.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
                        mItemCard.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.shape_bottom_corner_rectangle_white_bg_10dp));
                    } else {                        // 中间样式
                        mItemCard.setPadding(normalPadding, normalPadding, normalPadding, 0);
                        mItemCard.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
                    }
                    // Only the last store gets the 15dp outer bottom padding that ends the block.
                    itemView.setPadding(middlePadding, 0, middlePadding, position == getItemCount() - 2 ? middlePadding : 0);
                }
            }
            // 填充店铺数据
            RedPacketActivityStoreBean bean = mStoreList.get(position);
            ImageLoader.getInstance().displayImage(bean.getLogo(), mStoreLogo, mOptionsAvatar);
            // isCollected == 1 shows the collection icon, and authorized == 2 shows the auth
            // badge.
            mIvStoreCollection.setVisibility(bean.getIsCollected() == 1 ? View.VISIBLE : View.GONE);
            mTvStoreAuthStatus.setVisibility(bean.getAuthorized() == 2 ? View.VISIBLE : View.GONE);
            HtmlUtil.setTextWithHtml(mTvStoreName, bean.getStorename());
            mTvStoreGrade.setText(String.format("%s分", bean.getHprate()));
            // A status of 1 shows the ongoing text in red; any other value shows the sold-out text
            // in gray.
            mTvActivityStatus.setText(bean.getActivitystatus() == 1 ? "正在疯抢..." : "已抢光");
            mTvActivityStatus.setTextColor(mTvActivityStatus.getContext().getResources().getColor(bean.getActivitystatus() == 1 ? R.color.red : R.color.color_999999));
        }
    }

}
