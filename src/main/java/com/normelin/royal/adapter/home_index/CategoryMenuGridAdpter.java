/*
 * Supplies an AdapterView with category menu rows built from item_menu, caching the title, line
 * and image views in a holder stored as the row's tag so recycled rows skip findViewById. Each row
 * shows the entry's className and is styled from its isSelected flag. Changing those flags and
 * then calling notifyDataSetChanged moves the highlight, because every bind restyles the row.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.index.IndexCategoryMenu;

import java.util.List;

public class CategoryMenuGridAdpter extends BaseAdapter {
    private List<IndexCategoryMenu> categoryMenuList;
    private Context context;

    public CategoryMenuGridAdpter(Context context, List<IndexCategoryMenu> categoryMenuList) {
        this.context = context;
        this.categoryMenuList = categoryMenuList;
    }

    @Override
    public int getCount() {
        return categoryMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TitleViewHolder holder = null;
        // A null view means no row is free for reuse, so one is inflated and its holder attached
        // with setTag; otherwise the holder saved at that inflation is read back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_menu, viewGroup, false);
            holder = new TitleViewHolder();
            holder.tvMenuTitle = (TextView) view.findViewById(R.id.tvMenuTitle);
            holder.line = view.findViewById(R.id.line);
            holder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (TitleViewHolder) view.getTag();
        }

        if (!AppTools.isEmpty(categoryMenuList.get(position).getSubSonBean().className)) {
            holder.tvMenuTitle.setText(categoryMenuList.get(position).getSubSonBean().className);
        }
        // Both branches set all three styles, so a recycled row never carries the previous item's
        // highlight. The line goes INVISIBLE and keeps its space, while the image goes GONE and
        // frees its space.
        if (categoryMenuList.get(position).isSelected()) {
            holder.line.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            holder.tvMenuTitle.setTextColor(context.getResources().getColor(R.color.titleview_nav_color));
        } else {
            holder.line.setVisibility(View.INVISIBLE);
            holder.img.setVisibility(View.GONE);
            holder.tvMenuTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        return view;
    }


    public static class TitleViewHolder {
        private TextView tvMenuTitle;
        private View line;
        private ImageView img;

    }

}
