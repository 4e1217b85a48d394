/*
 * Multi-choice list of second-level goods classes that allows at most two selections made by
 * tapping. setData swaps the shown classes while the selection list persists across swaps. Each
 * tap toggles membership and then tells the Callback, and rows show a check mark for selected
 * classes.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.beans.TakeawayGoodsClassTwo;

import java.util.ArrayList;
import java.util.List;

public class TakeawaySelectStoreTypeLevelTwoAdapter extends BaseAdapter {

    public interface Callback {
        void onLevelTwoSelect();
    }

    private Context mContext;

    private List<TakeawayGoodsClassTwo> mTypeList;

    /**
     * Membership tests and removal use the classes' equals.
     */
    private List<TakeawayGoodsClassTwo> selectedTypeList = new ArrayList<TakeawayGoodsClassTwo>();

    private Callback mCallback;

    public TakeawaySelectStoreTypeLevelTwoAdapter(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Replaces the shown list but keeps the selection, so selected classes that are not in the new
     * list stay selected.
     */
    public void setData(List<TakeawayGoodsClassTwo> sverylit) {
        mTypeList = sverylit;
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, without removing duplicates and without the two-item limit; a null
     * or empty list is ignored. It does not redraw, so call it before the list is shown.
     */
    public void setSelectedTypeList(List<TakeawayGoodsClassTwo> typeList) {
        if (typeList != null && typeList.size() > 0) {
            selectedTypeList.addAll(typeList);
        }
    }

    /**
     * Returns the live list, so changes made by the caller alter which rows show a check.
     */
    public List<TakeawayGoodsClassTwo> getSelectedTypeList() {
        return selectedTypeList;
    }

    @Override
    public int getCount() {
        return mTypeList == null ? 0 : mTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_takeaway_store_level_2, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(mTypeList.get(position));
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {

        RelativeLayout cotainerRelativeLayout;

        TextView nameTextView;

        View checkView;

        TakeawayGoodsClassTwo type;

        public void setData(TakeawayGoodsClassTwo type) {
            this.type = type;
            nameTextView.setText(type.name);
            if (selectedTypeList.contains(type)) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
        }

        public ViewHolder(View view) {
            cotainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
            nameTextView = (TextView) view.findViewById(R.id.tv_name);
            checkView = view.findViewById(R.id.v_check);
            cotainerRelativeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on a selected class removes it. An unselected class is added only while fewer
            // than two are selected, so a third pick changes nothing yet still calls
            // onLevelTwoSelect. Without a callback, taps change nothing.
            if (mCallback != null) {
                if (selectedTypeList.contains(type)) {
                    selectedTypeList.remove(type);
                    notifyDataSetChanged();
                } else if (selectedTypeList.size() < 2) {
                    selectedTypeList.add(type);
                    notifyDataSetChanged();
                }
                mCallback.onLevelTwoSelect();

            }
        }

    }

}
