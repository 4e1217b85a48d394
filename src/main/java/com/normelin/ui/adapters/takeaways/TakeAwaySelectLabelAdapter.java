/*
 * Lists goods tags inside a swipe-menu RecyclerView. Each row shows the tag name, a check mark
 * when the tag is selected, and forwards taps to an OnItemClickListener by position. The adapter
 * reads the caller's list directly and never changes selection itself. Selection changes happen
 * outside it, so a row only updates when the adapter is told to rebind.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.TakeAwayGoodsTagBean;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuAdapter;

import java.util.ArrayList;

public class TakeAwaySelectLabelAdapter extends SwipeMenuAdapter<TakeAwaySelectLabelAdapter.DefaultViewHolder> {
    Context mContext;
    private OnItemClickListener listener;
    private ArrayList<TakeAwayGoodsTagBean> mGoodsTagList;

    public TakeAwaySelectLabelAdapter(Context mContext, ArrayList<TakeAwayGoodsTagBean> mGoodsTagList) {
        this.mGoodsTagList = mGoodsTagList;
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params without being added yet; the view then reaches onCompatCreateViewHolder.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_goods_label, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        // The SwipeMenuAdapter base binds first, and this method then fills the content views.
        super.onBindViewHolder(holder, position);
        TakeAwayGoodsTagBean data = mGoodsTagList.get(position);
        // A null entry stops here, leaving the holder as it was last bound.
        if (data == null) return;
        // Only a value of exactly 1 shows the check mark; any other value hides it.
        if (data.getIsSelected() == 1) {
            // 设置为选中状态
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }
        holder.tvName.setText(data.getGoodstagName());
        // Tag id -2 is drawn with color_red; all other tags use the color_333333 resource.
        if (data.getGoodstagid() == -2) {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_red));
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        // The handler captures the position of this bind and is replaced on every rebind;
        // setOnItemClickListener must have been called before any tap.
        holder.itemViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mGoodsTagList == null ? 0 : mGoodsTagList.size();
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivSelected;
        RelativeLayout itemViewLayout;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tag_name);
            ivSelected = (ImageView) itemView.findViewById(R.id.iv_selected);
            itemViewLayout = (RelativeLayout) itemView.findViewById(R.id.layout_tipsOnceTime);
        }
    }


    /**
     * 创建OnItemClickListener接口
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
