/*
 * Feeds a RecyclerView with one item_menu row per IndexCategoryMenu, titled with the className of
 * that entry's getSubSonBean(). The list is kept by reference, so a caller that changes it must
 * notify the adapter itself.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.index.IndexCategoryMenu;

import java.util.List;

public class CategoryMenuAdapter extends RecyclerView.Adapter<CategoryMenuAdapter.TitleViewHolder> {
    private List<IndexCategoryMenu> categoryMenuList;
    private Context context;

    public CategoryMenuAdapter(Context context, List<IndexCategoryMenu> categoryMenuList) {
        this.context = context;
        this.categoryMenuList = categoryMenuList;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, final int position) {
        // The title is written only when className is non-empty; otherwise a recycled holder's
        // TextView keeps the text it already had.
        if (!AppTools.isEmpty(categoryMenuList.get(position).getSubSonBean().className)) {
            holder.tvMenuTitle.setText(categoryMenuList.get(position).getSubSonBean().className);
        }

    }


    @Override
    public int getItemCount() {
        return categoryMenuList.size();
    }


    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenuTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so later binds reuse the reference without searching the
            // view tree again.
            tvMenuTitle = (TextView) itemView.findViewById(R.id.tvMenuTitle);
        }
    }

}
