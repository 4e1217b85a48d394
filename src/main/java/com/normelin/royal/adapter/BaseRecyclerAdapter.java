/*
 * RecyclerView adapter for recommended-goods items with an optional header view. When a header is
 * set it takes adapter position 0 and every data item shifts down by one. getItemViewType,
 * getItemCount and getRealPosition all apply this offset, and onBindViewHolder converts back to an
 * mDatas index before calling the subclass's onBind. Subclasses supply row holders through
 * onCreate. On a GridLayoutManager the header spans a whole row.
 */
package com.normelin.royal.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alrevex.bean.shopcart.RecommendGoodsForYouBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部 View 的 RecyclerView 适配器: 头部占第0位(网格中占满一行), 其后为数据项, 点击数据项回调 OnItemClickListener
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * addDatas only appends; nothing in this class clears the list.
     */
    public List<RecommendGoodsForYouBean.Body> mDatas = new ArrayList<RecommendGoodsForYouBean.Body>();

    private View mHeaderView;

    private OnItemClickListener<RecommendGoodsForYouBean.Body> mListener;

    public void setOnItemClickListener(OnItemClickListener<RecommendGoodsForYouBean.Body> li) {
        mListener = li;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports one item inserted at position 0, matching the extra count that getItemCount
        // returns once mHeaderView is non-null.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void addDatas(List<RecommendGoodsForYouBean.Body> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The same header View is wrapped in a plain Holder, and no layout is inflated for it.
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 3 becomes mDatas index 2. pos and data are captured so
        // that a click reports the data index, not the adapter position.
        final int pos = getRealPosition(position);
        final RecommendGoodsForYouBean.Body data = mDatas.get(pos);
        onBind(viewHolder, pos, data);
        // A listener set after rows are bound only takes effect when those rows are bound again.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(pos, data);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header returns the full span count, for example 2 on a two-column grid,
                    // so it fills its own row; every data item takes one cell.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public int getRealPosition(int position) {
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, final int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, RecommendGoodsForYouBean.Body data);

    static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
