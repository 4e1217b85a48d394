/*
 * Shows first-level business types as a clickable list and keeps one of them selected. The first
 * entry is selected at construction. Each row's holder remembers the type it is bound to, and a
 * tap on a different row makes that type current, reports it through Callback and redraws every
 * row, so only that row shows the white background.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.body.LevelOneBusinessType;

import java.util.List;

public class TakeAwayManagementTypeLevelOneAdapter extends BaseAdapter {
    private Context mContext;
    private List<LevelOneBusinessType> mTypeList;
    /**
     * Compared with ==, so the selection follows the object instance, not equal content.
     */
    private LevelOneBusinessType mCurrentType;
    private Callback mCallback;

    public TakeAwayManagementTypeLevelOneAdapter(Context context, List<LevelOneBusinessType> typeList, Callback callback) {
        mContext = context;
        mTypeList = typeList;
        mCallback = callback;

        if(mTypeList!=null && mTypeList.size()>0){
            mCurrentType = mTypeList.get(0);
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mTypeList == null ? 0 : mTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the type object.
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
            convertView = View.inflate(mContext, R.layout.item_take_away_management_type_level_1, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setData(mTypeList.get(position));
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {
        LevelOneBusinessType type;
        RelativeLayout cotainerRelativeLayout;
        TextView nameTextView;

        public ViewHolder(View view) {
            cotainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
            nameTextView = (TextView) view.findViewById(R.id.tv_name);

            cotainerRelativeLayout.setOnClickListener(this);
        }

        public void setData(LevelOneBusinessType type) {
            this.type = type;

            nameTextView.setText(type.getCat_name());
            // White marks the selected type and light grey marks the others.
            cotainerRelativeLayout.setBackgroundColor(type == mCurrentType ? 0xFFFFFFFF : 0xFFEEEEEE);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected does nothing.
            if(mCurrentType == type){
                return;
            }
            // Without a callback the tap is ignored and the selection stays where it was.
            if (mCallback != null) {
                mCurrentType = type;
                mCallback.onLevelOneSelect(type);
                notifyDataSetChanged();
            }
        }
    }

    public interface Callback {
        void onLevelOneSelect(LevelOneBusinessType type);
    }
}
