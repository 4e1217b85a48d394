/*
 * Backs the left column of the category picker: each row shows a category's name and store count,
 * is highlighted when its index equals the shared FilterCommon.ITEM_SELECT, and shows an arrow
 * when the category has children. The fragment edits the list in place and notifies;
 * getChannelHomeclassidPosition reorders it so a preselected category sits directly after the
 * leading "全部" entry.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.ClassstorecountResponse;

import java.util.ArrayList;

public class FilterCategoryLeftAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned list that the fragment fills through getAdapterList; index 0 is expected to hold the
     * fragment's "全部" entry.
     */
    private ArrayList<ClassstorecountResponse.ClassstorecountResponseBody> adapterList;
    /**
     * Shared with the fragment; ITEM_SELECT decides which row is highlighted.
     */
    private FilterCommon mbaseFilterCommon;

    public ArrayList<ClassstorecountResponse.ClassstorecountResponseBody> getAdapterList() {
        return adapterList;
    }

    /**
     * 将该渠道移到第二位（“全部”之后）
     * @return 该渠道移动后所在的位置，未找到时为-1
     */
    public int getChannelHomeclassidPosition(String id) {
        // Scans for the first row whose classid equals id; id must be non-null because equals is
        // called on it, and the fragment calls this only with a non-empty value. Example: [全部, A,
        // B, C] with C's classid is found at 3, removed and inserted at 1, giving [全部, C, A, B]
        // and result 1.
        int position = -1;
        if (adapterList != null && adapterList.size() > 0) {
            ClassstorecountResponse.ClassstorecountResponseBody body = null;
            for (int i = 0; i < adapterList.size(); i++) {
                if (id.equals(adapterList.get(i).classid)) {
                    body = adapterList.get(i);
                    position = i;
                    break;
                }
            }
            // When nothing matches, the list stays unchanged.
            if (body != null) {
                adapterList.remove(position);
                adapterList.add(1, body);
                position = 1;
            }
        }
        return position;
    }

    public void setAdapterList(ArrayList<ClassstorecountResponse.ClassstorecountResponseBody> adapterList) {
        this.adapterList = adapterList;
    }

    public FilterCategoryLeftAdapter(Context context, FilterCommon mbaseFilterCommon) {
        this.context = context;
        adapterList = new ArrayList<ClassstorecountResponse.ClassstorecountResponseBody>();
        this.mbaseFilterCommon = mbaseFilterCommon;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // ViewHolder pattern: inflate and look up child views only for a new row, otherwise reuse
        // the holder tagged on the recycled view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.filter_item_layout, parent, false);
            holder.itemName = (TextView) convertView
                    .findViewById(R.id.itemName);
            holder.itemNumber = (TextView) convertView
                    .findViewById(R.id.itemNumber);
            holder.itemIcon = (ImageView) convertView
                    .findViewById(R.id.itemIcon);
            holder.itemArrows = (ImageView) convertView
                    .findViewById(R.id.itemArrows);
            holder.item_lay = (RelativeLayout) convertView.findViewById(R.id.item_lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassstorecountResponse.ClassstorecountResponseBody vo = adapterList.get(position);
        holder.itemName.setText(vo.name);
        // Concatenating with "" makes the count a String; the int alone would pick the setText
        // overload that takes a string resource id.
        holder.itemNumber.setText(vo.storeCount + "");
        // Both branches set background and selected state because a recycled row may still carry
        // the look of another position.
        if (mbaseFilterCommon.ITEM_SELECT == position) {
            holder.item_lay.setBackgroundResource(R.color.filter_item_sel);
            holder.itemName.setSelected(true);
        } else {
            holder.item_lay.setBackgroundResource(R.drawable.filter_item_selector);
            holder.itemName.setSelected(false);
        }
        // The arrow marks categories with children, the ones whose tap opens the right list
        // instead of finishing.
        if (vo.childrenList != null && vo.childrenList.size() > 0) {
            holder.itemArrows.setVisibility(View.VISIBLE);
        } else {
            holder.itemArrows.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the child views of one row.
     */
    public static class ViewHolder {
        TextView itemName, itemNumber;
        ImageView itemIcon, itemArrows;
        RelativeLayout item_lay;
    }
}
