/*
 * Single-choice list of first-level goods classes shown beside their subclasses. The current class
 * is tracked by classid and starts as the first entry. A tap on another row makes it current,
 * tells the Callback and redraws, and the current row is drawn white with a left marker.
 * setCurrentType selects a class from outside without calling the callback.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.beans.TakeawayGoodsClassOne;
import com.alrevex.utils.StringUtil;

import java.util.List;

public class TakeawaySelectStoreTypeLevelOneAdapter extends BaseAdapter {

    public interface Callback {
        /**
         * 选择一级类别时回调
         */
        void onLevelOneSelect(TakeawayGoodsClassOne oneLevelType);
    }

    private Context mContext;

    private Callback mCallback;

    /**
     * Not copied; getView and setCurrentType read the caller's list directly.
     */
    private List<TakeawayGoodsClassOne> mTypeList;

    /**
     * Compared by classid; stays null when the list is empty or null.
     */
    private TakeawayGoodsClassOne mCurrentType;

    public TakeawaySelectStoreTypeLevelOneAdapter(Context context, List<TakeawayGoodsClassOne> typeList, Callback callback) {
        mContext = context;
        mTypeList = typeList;
        mCallback = callback;
        if (mTypeList != null && mTypeList.size() > 0) {
            mCurrentType = mTypeList.get(0);
        }
    }

    /**
     * Returns the matching index and selects that class. It returns 0 for an empty id, an empty
     * list or no match, and on no match the previous selection stays: with ids [a, b, c], "c"
     * gives 2 and selects c, then "x" gives 0 but c stays selected.
     */
    public int setCurrentType(String classID) {
        int index = 0;
        if (!StringUtil.isEmpty(classID)) {
            if (mTypeList != null && mTypeList.size() > 0) {
                for (int i = 0; i < mTypeList.size(); i++) {
                    TakeawayGoodsClassOne type = mTypeList.get(i);
                    if (type.classid.equals(classID)) {
                        mCurrentType = type;
                        index = i;
                        break;
                    }
                }
                // Redraws even when nothing matched.
                notifyDataSetChanged();
            }
        }
        return index;
    }

    @Override
    public int getCount() {
        return mTypeList == null ? 0 : mTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the class object.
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
            convertView = View.inflate(mContext, R.layout.item_takeaway_store_level_1, null);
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

        View leftView;

        TakeawayGoodsClassOne type;

        public void setData(TakeawayGoodsClassOne type) {
            this.type = type;
            nameTextView.setText(type.name);

            // The current row gets a white background and a visible left marker; other rows get
            // grey and no marker.
            if (mCurrentType != null && type.classid.equals(mCurrentType.classid)) {
                cotainerRelativeLayout.setBackgroundColor(0xFFFFFFFF);
            } else {
                cotainerRelativeLayout.setBackgroundColor(0xFFEEEEEE);
            }

            if (mCurrentType != null && type.classid.equals(mCurrentType.classid)) {
                leftView.setVisibility(View.VISIBLE);
            } else {
                leftView.setVisibility(View.GONE);
            }
        }

        public ViewHolder(View view) {
            cotainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
            nameTextView = (TextView) view.findViewById(R.id.tv_name);
            leftView = view.findViewById(R.id.v_left);
            cotainerRelativeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already current does nothing.
            if (mCurrentType != null && type.classid.equals(mCurrentType.classid)) {
                return;
            }
            // Without a callback the selection does not change either.
            if (mCallback != null) {
                mCurrentType = type;
                mCallback.onLevelOneSelect(type);
                notifyDataSetChanged();
            }
        }

    }

}
