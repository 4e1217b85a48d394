/*
 * Backs a drag-to-reorder RecyclerView of takeaway goods categories. The caller fills it with
 * refreshData, and touching a row's handle asks the OnStartDragListener to start dragging that
 * holder. The drag machinery reports moves through onItemMove, which reorders the private list and
 * animates the change. getAllCateforyIdsStr reads the current order back as a joined id string,
 * and holders change their background while selected.
 */
package com.normelin.ui.adapters.takeaways;

import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.OnDragVHListener;
import com.elsabex.OnItemMoveListener;
import com.elsabex.OnStartDragListener;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayCategorySortAdapter extends RecyclerView.Adapter<TakeAwayCategorySortAdapter.ViewHolder> implements OnItemMoveListener {

    /**
     * Adapter-owned list; refreshData copies the elements into it, so later edits to the caller's
     * list do not change the order shown here.
     */
    private List<TakeAwayGoodsCategoryBean> mDataList = new ArrayList<TakeAwayGoodsCategoryBean>();

    private OnStartDragListener mStartDragListener;

    public TakeAwayCategorySortAdapter(OnStartDragListener listener) {
        this.mStartDragListener = listener;
    }

    public void refreshData(List<TakeAwayGoodsCategoryBean> takeAwayGoodsCategoryBeanList) {
        mDataList.clear();
        mDataList.addAll(takeAwayGoodsCategoryBeanList);
        notifyDataSetChanged();
    }


    public String getAllCateforyIdsStr(String split) {

        // With zero or one category the result is empty rather than the single id. Otherwise ids
        // 3, 7, 9 with split "," give "3,7,9", with no trailing separator.
        if (mDataList.size() < 2) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mDataList.size(); i++) {
            sb.append(mDataList.get(i).getClassid());
            if (i < mDataList.size() - 1) {
                sb.append(split);
            }
        }
        return sb.toString();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_away_category_sort_layout, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.setData(mDataList.get(position));
        // Set on every bind, so the listener captures the holder currently showing this row.
        holder.mIvItemDragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging starts on the first touch of the handle; returning false leaves the
                // event to other handlers.
                if ((MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) && (mStartDragListener != null)) {
                    mStartDragListener.onStartDrag(holder);
                }

                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        if (fromPosition == toPosition) {
            return;
        }

        // Removing and then inserting at toPosition moves one item and shifts the rest, so
        // [A,B,C,D] moved from 1 to 3 gives [A,C,D,B]. notifyItemMoved reports that single move.
        TakeAwayGoodsCategoryBean bean = mDataList.get(fromPosition);
        mDataList.remove(fromPosition);
        mDataList.add(toPosition, bean);
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        private ImageView mIvItemDragHandle;
        private TextView  mTvTakeAwayCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvItemDragHandle = (ImageView) itemView.findViewById(R.id.iv_item_drag_handle);
            mTvTakeAwayCategoryName = (TextView) itemView.findViewById(R.id.tv_take_away_category_name);
        }

        public void setData(TakeAwayGoodsCategoryBean data) {
            // Default categories (flag 1) hide the handle, so no drag can start from their row's
            // handle.
            mIvItemDragHandle.setVisibility(data.getIsDefaultClass() == 1 ? View.GONE : View.VISIBLE);
            HtmlUtil.setTextWithHtml(mTvTakeAwayCategoryName, data.getClassName());
        }

        @Override
        public void onItemSelected(int position) {
            // Highlights the row while it is dragged; onItemFinish resets it to white.
            itemView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }

        @Override
        public void onItemFinish(int position) {
            itemView.setBackgroundColor(Color.WHITE);
        }
    }

}
