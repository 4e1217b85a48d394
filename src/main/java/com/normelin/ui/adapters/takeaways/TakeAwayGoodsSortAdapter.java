/*
 * Lists the goods of one category in a RecyclerView, lets the user reorder them by dragging a
 * handle, and turns the changed orders into a JSON string. refreshData points the adapter at a
 * category id and its goods list. onItemMove, reached through OnItemMoveListener, moves one entry
 * and records that category id as changed. getAllSortJsonStr later walks every category passed to
 * it and serializes only the recorded ones, so categories that were never dragged are left out.
 * The changed-id list is never cleared after construction, so it keeps collecting categories
 * across refreshData calls.
 */
package com.normelin.ui.adapters.takeaways;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal_home.R;
import com.elsabex.OnItemMoveListener;
import com.elsabex.OnStartDragListener;
import com.alrevex.bean.takeaway.TakeAwayGoodsSortBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsSortResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayGoodsSortAdapter extends RecyclerView.Adapter<TakeAwayGoodsSortAdapter.ViewHolder>
        implements OnItemMoveListener {
    private int mCurrentClassId;
    private List<TakeAwayGoodsSortResponse.BodyBean.GoodsListBean> mGoodsList;
    /**
     * Category ids are stored as strings, and the contains check before each add keeps every id in
     * the list at most once.
     */
    private List<String> mChangeClassIdList = new ArrayList<>();
    private OnStartDragListener mOnStartDragListener;

    public TakeAwayGoodsSortAdapter(OnStartDragListener onStartDragListener) {
        mOnStartDragListener = onStartDragListener;
        mChangeClassIdList.clear();
    }

    public void refreshData(int currentClassId, List<TakeAwayGoodsSortResponse.BodyBean.GoodsListBean> goodsList) {
        mCurrentClassId = currentClassId;
        // Kept by reference, not copied, so onItemMove reorders the caller's list in place.
        mGoodsList = goodsList;
        notifyDataSetChanged();
    }

    /**
     * 依据改变的分类获取所有分类商品排序JSON字符串
     *
     * @param goodsSortListBean 所有商品分类数据
     * @return 所有分类商品排序JSON字符串
     */
    public String getAllSortJsonStr(List<TakeAwayGoodsSortResponse.BodyBean> goodsSortListBean) {
        // Entries follow the order of goodsSortListBean, not the order in which categories were
        // changed; with no recorded changes, Gson serializes an empty list.
        List<TakeAwayGoodsSortBean> goodsSortList = new ArrayList<>();

        for (int i = 0; i < goodsSortListBean.size(); i++) {
            int curClassId = goodsSortListBean.get(i).getClassid();
            // Example: if only class 5 was dragged and its goods now have ids 12, 7 and 3 in that
            // order, the result holds one bean with classid 5 and goodsSort [12, 7, 3].
            if (mChangeClassIdList.contains(String.valueOf(curClassId))) {
                TakeAwayGoodsSortBean goodsSortBean = new TakeAwayGoodsSortBean();
                goodsSortBean.classid = curClassId;
                goodsSortBean.goodsSort = new ArrayList<>();
                List<TakeAwayGoodsSortResponse.BodyBean.GoodsListBean> goodsList = goodsSortListBean.get(i).getGoodsList();
                for (int j = 0; j < goodsList.size(); j++) {
                    // The order is read from the passed beans, so drags show up here only when
                    // these beans hold the same lists that were given to refreshData.
                    goodsSortBean.goodsSort.add(Integer.valueOf(goodsList.get(j).getGoodsid()));
                }

                goodsSortList.add(goodsSortBean);
            }
        }

        return new Gson().toJson(goodsSortList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_away_goods_sort_layout, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mGoodsList != null) {
            holder.setData(mGoodsList.get(position));
        }

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // row.
        holder.mIvItemDragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts on the first finger-down on the handle, and only if a drag
                // listener was supplied.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    if (mOnStartDragListener != null) {
                        mOnStartDragListener.onStartDrag(holder);
                    }
                }
                // Returning false leaves the touch unconsumed, so other handlers still receive it.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsList != null ? mGoodsList.size() : 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A move onto the same slot returns early, so it does not mark the category as changed.
        if (fromPosition == toPosition) {
            return;
        }

        if (!mChangeClassIdList.contains(String.valueOf(mCurrentClassId))) {
            mChangeClassIdList.add(String.valueOf(mCurrentClassId));
        }

        // Removing and then inserting shifts the rows in between: moving 0 to 2 in [A, B, C] gives
        // [B, C, A], the move that notifyItemMoved reports.
        TakeAwayGoodsSortResponse.BodyBean.GoodsListBean goodsListBean = mGoodsList.get(fromPosition);
        mGoodsList.remove(fromPosition);
        mGoodsList.add(toPosition, goodsListBean);
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvItemDragHandle;
        private TextView mTvGoodsCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvItemDragHandle = (ImageView) itemView.findViewById(R.id.iv_item_drag_handle);
            mTvGoodsCategoryName = (TextView) itemView.findViewById(R.id.tv_goods_category_name);
        }

        public void setData(TakeAwayGoodsSortResponse.BodyBean.GoodsListBean goodsListBean) {
            HtmlUtil.setTextWithHtml(mTvGoodsCategoryName, goodsListBean.getGoodsName());
        }
    }
}
