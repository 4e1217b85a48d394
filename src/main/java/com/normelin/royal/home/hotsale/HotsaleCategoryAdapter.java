/*
 * Adapter for the left-hand category list, in which the one selected row is drawn highlighted.
 * Callers fill the list through getAdapterList and move the highlight with setSelectPosition.
 * Neither of these triggers a refresh, so callers must call notifyDataSetChanged afterwards.
 * getView recolours each row on every bind, so recycled rows do not keep an old highlight.
 */
package com.normelin.royal.home.hotsale;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrevex.bean.hotsale.HotCategoryResponse;
import com.normelin.royal_home.R;

import java.util.ArrayList;

/**
 * 最热特惠左侧的一级分类列表, 选中项高亮
 */
public class HotsaleCategoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Final and handed out by getAdapterList, so callers add rows to this same instance instead of
     * replacing it.
     */
    private final ArrayList<HotCategoryResponse.HotCategoryResponseBody> adapterList = new ArrayList<HotCategoryResponse.HotCategoryResponseBody>();
    /**
     * Defaults to the first row; it is not range-checked, so an index outside the list highlights
     * no row.
     */
    private int selectPosition = 0;

    public HotsaleCategoryAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<HotCategoryResponse.HotCategoryResponseBody> getAdapterList() {
        return adapterList;
    }

    /**
     * Empties the data only; selectPosition is kept and no refresh is triggered.
     */
    public void clear() {
        adapterList.clear();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public HotCategoryResponse.HotCategoryResponseBody getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, which is why name, selection, text colour and background are
        // all set on every call below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotsale_category, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_hotsale_category_name);
        tvName.setText(getItem(position).gCatgryname);
        // Selected row: orange text on white; every other row: dark grey text on a light grey
        // background.
        boolean selected = position == selectPosition;
        tvName.setSelected(selected);
        tvName.setTextColor(selected ? Color.parseColor("#FF5000") : Color.parseColor("#333333"));
        convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F5F5F5"));
        return convertView;
    }
}
