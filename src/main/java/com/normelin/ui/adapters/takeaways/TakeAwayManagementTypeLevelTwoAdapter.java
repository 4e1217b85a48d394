package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.body.LevelTwoBusinessType;

import java.util.List;

/**
 * Second level of the management types: single selection, the chosen row shows a check mark and
 * is reported through the callback.
 */
public class TakeAwayManagementTypeLevelTwoAdapter extends BaseAdapter {
    private Context mContext;
    private List<LevelTwoBusinessType> mTypeList;
    private LevelTwoBusinessType mCurrentType;
    private Callback mCallback;

    public TakeAwayManagementTypeLevelTwoAdapter(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Replaces the list. The earlier selection stays highlighted only if it is in the new list.
     */
    public void setData(List<LevelTwoBusinessType> typeList) {
        mTypeList = typeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTypeList == null ? 0 : mTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_take_away_management_type_level_2, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(mTypeList.get(position));
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {
        LevelTwoBusinessType type;
        RelativeLayout containerRelativeLayout;
        TextView nameTextView;
        ImageView selectImageView;

        ViewHolder(View view) {
            containerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
            nameTextView = (TextView) view.findViewById(R.id.tv_name);
            selectImageView = (ImageView) view.findViewById(R.id.iv_select);
            containerRelativeLayout.setOnClickListener(this);
        }

        void setData(LevelTwoBusinessType type) {
            this.type = type;
            nameTextView.setText(type.getS_cat_name());
            boolean selected = mCurrentType != null && mCurrentType.getS_cgryid() != null
                    && mCurrentType.getS_cgryid().equals(type.getS_cgryid());
            nameTextView.setSelected(selected);
            selectImageView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            mCurrentType = type;
            if (mCallback != null) {
                mCallback.onLevelTwoSelect(type);
            }
            notifyDataSetChanged();
        }
    }

    public interface Callback {
        void onLevelTwoSelect(LevelTwoBusinessType type);
    }
}
