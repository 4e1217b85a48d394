/*
 * Backs the unclaimed red packet list with one mutable list. refreshData replaces the list's
 * contents, loadMoreData appends to it and deleteData removes one entry, and each of these sends
 * the matching RecyclerView change notification. Each row shows the activity type name and the
 * store name as HTML text. A tap on the row's inner item view passes that row's bean to the
 * IRedPacketItemClickImpl given to the constructor.
 */
package com.elsabex.shareredpacket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.shareredpacket.UnclaimedStoreRedPacketResponse;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 未领取店铺红包列表界面item 适配器
 *
 */


public class UnclaimedStoreRedPacketAdapter extends RecyclerView.Adapter<UnclaimedStoreRedPacketAdapter.ViewHolder> {

    /**
     * Created once in the constructor and never reassigned. getDataList hands out this same
     * instance, so callers see every change.
     */
    private List<UnclaimedStoreRedPacketResponse.UnclaimedBodyBean> mResponseList;
    private IRedPacketItemClickImpl mIRedPacketItemClick;

    public UnclaimedStoreRedPacketAdapter(IRedPacketItemClickImpl clickImpl) {
        mResponseList = new ArrayList<>();
        mIRedPacketItemClick = clickImpl;
    }

    /**
     * Clears and refills the existing list rather than replacing it, so getDataList callers keep a
     * valid reference. The argument must not be null, because addAll throws on null.
     */
    public void refreshData(List<UnclaimedStoreRedPacketResponse.UnclaimedBodyBean> list) {
        mResponseList.clear();
        mResponseList.addAll(list);
        notifyDataSetChanged();
    }

    public void loadMoreData(List<UnclaimedStoreRedPacketResponse.UnclaimedBodyBean> list) {
        mResponseList.addAll(list);
        // The inserted range starts at the old size. For example, with 5 rows and 3 appended, the
        // size becomes 8 and the range starts at 8 - 3 = 5 with a count of 3.
        notifyItemRangeInserted(mResponseList.size() - list.size(), list.size());
    }

    //被点击了之后并成功领取红包后，将该条item从列表中删除消失
    public void deleteData(String trdeno, String hbReceiveId) {
        //遍历当前集合来删除
        for (int i = 0; i < mResponseList.size(); i++) {
            // Both fields are compared case-insensitively, and the first row matching both is
            // removed. The break ends the loop right after the removal, so the index is never
            // reused on the shortened list.
            String itemTrdeno = mResponseList.get(i).getTrdeno();
            String itemHbReceiveId = mResponseList.get(i).getHbreceiveinfoid();
            if (itemTrdeno.equalsIgnoreCase(trdeno) && itemHbReceiveId.equalsIgnoreCase(hbReceiveId)) {
                mResponseList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public List<UnclaimedStoreRedPacketResponse.UnclaimedBodyBean> getDataList() {
        return mResponseList;
    }

    @Override
    public UnclaimedStoreRedPacketAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnclaimedStoreRedPacketAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unclaimed_store_red_packet_layout, null));
    }

    @Override
    public void onBindViewHolder(UnclaimedStoreRedPacketAdapter.ViewHolder holder, int position) {
        // Padding is recalculated on every bind because recycled holders can still carry the
        // last-row bottom padding. Left, top and right are 29, 35 and 38 dp; with 3 rows, only
        // position 2 gets the 35 dp bottom.
        holder.setData(position);
        /*
        设置item的间距，只有最后一项带底部间距
         */
        holder.itemView.setPadding(DensityUtil.dp2px(holder.itemView.getContext(), 29), DensityUtil.dp2px(holder.itemView.getContext(), 35), DensityUtil.dp2px(holder.itemView.getContext(), 38), position == mResponseList.size() - 1 ? DensityUtil.dp2px(holder.itemView.getContext(), 35) : 0);
    }

    @Override
    public int getItemCount() {
        return mResponseList.size();
    }

    /*
    红包列表item 点击回调
     */
    public interface IRedPacketItemClickImpl {
        void onRedPacketItemClick(View item, UnclaimedStoreRedPacketResponse.UnclaimedBodyBean bean);
    }

    /**
     * A non-static inner class, so its click handler and setData read the adapter's current
     * mResponseList and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvRedPacketType;
        private TextView mTvRedPakcetName;
        private View mRedPakcetItem;

        public ViewHolder(final View itemView) {
            super(itemView);
            mTvRedPacketType = (TextView) itemView.findViewById(R.id.tv_unclaimed_store_red_packet_type);
            mTvRedPakcetName = (TextView) itemView.findViewById(R.id.tv_unclaimed_store_red_packet_name);
            mRedPakcetItem = itemView.findViewById(R.id.ll_unclaimed_red_packet_item);
            mRedPakcetItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIRedPacketItemClick != null) {
                        // The layout position can be -1 while a row is being removed. The size
                        // check also skips positions left stale by a recent deleteData.
                        int pos = getLayoutPosition();
                        if (pos != -1 && pos < mResponseList.size()) {
                            mIRedPacketItemClick.onRedPacketItemClick(v, mResponseList.get(pos));
                        }
                    }
                }
            });
        }

        public void setData(int pos) {
            UnclaimedStoreRedPacketResponse.UnclaimedBodyBean bean = mResponseList.get(pos);
            // Reads the bean at the bound position; both texts pass through HtmlUtil rather than
            // plain setText.
            HtmlUtil.setTextWithHtml(mTvRedPacketType, bean.getActivitytypename());
            HtmlUtil.setTextWithHtml(mTvRedPakcetName, bean.getStorename());
        }

    }
}
