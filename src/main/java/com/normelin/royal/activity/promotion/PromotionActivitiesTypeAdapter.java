/*
 * A ListView adapter for a single-choice list of ActivityModle items, each showing awname and a
 * check image. Selection is stored in each item's selected flag. A row click sets the clicked
 * item's flag, clears all the others and calls notifyDataSetChanged. getIsCheckMap reports the
 * flags by position.
 */
package com.normelin.royal.activity.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动方式单选列表: 点击一行选中它并取消其他行, 选中状态记录在 ActivityModle.selected 中
 */
public class PromotionActivitiesTypeAdapter extends BaseAdapter {

    private Context context;
    private List<ActivityModle> list;

    public PromotionActivitiesTypeAdapter(Context context, List<ActivityModle> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 各位置是否选中
     */
    public Map<Integer, Boolean> getIsCheckMap() {
        // The map is built fresh from the flags on each call, so it reflects the latest click.
        // Three items with the second one selected give {0=false, 1=true, 2=false}.
        Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < getCount(); i++) {
            isCheckMap.put(i, list.get(i).isSelected());
        }
        return isCheckMap;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_activities_type, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityModle bean = list.get(position);
        holder.tvName.setText(bean.getAwname());
        // Only the image view's selected state is set, so the checked look depends on its drawable
        // reacting to that state.
        holder.ivCheck.setSelected(bean.isSelected());
        // A new listener is set on every bind, because a reused row must act on its current
        // position, which the final parameter captures.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item is rewritten, so after a click exactly the clicked item is selected,
                // even if several were selected before.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(i == position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        ImageView ivCheck;
    }
}
