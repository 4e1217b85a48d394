/*
 * Lists the time ranges of one opening entry, each row showing "start-end" and a change control.
 * Clicking the control reports the row's position to the registered OnChangeClickListener and then
 * redraws the list, so changes the listener makes to the shared list become visible. The adapter
 * keeps the caller's list reference rather than a copy.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.StoreTimeInfoResponse;
import com.alrevex.utils.StringUtil;

import java.util.List;

public class BusinessHoursItemAdapter extends BaseAdapter {

    private List<StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean> list;
    private Context mContext;
    private OnChangeClickListener mOnChangeClickListener;

    public BusinessHoursItemAdapter(Context mContext, List<StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks getItem and getView for no rows.
        return list != null ? list.size() : 0;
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

        ViewHolder holder = null;
        // A recycled row reuses the ViewHolder stored in its tag instead of looking its views up
        // again.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_business_date_time, null);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_change_option = convertView.findViewById(R.id.tv_change_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean timeListBean = list.get(position);
        if (timeListBean != null) {
            // The time text is set only when both ends are non-empty; otherwise the row keeps
            // whatever text its view already held.
            if (!StringUtil.isEmpty(timeListBean.openTimeStart) && !StringUtil.isEmpty(timeListBean.openTimeEnd)) {
                String timeStr = timeListBean.openTimeStart + "-" + timeListBean.openTimeEnd;
                holder.tv_time.setText(timeStr);
            }
            holder.tv_change_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set a click does nothing and no redraw happens; the
                    // position reported is the one captured when the row was bound.
                    if (mOnChangeClickListener != null) {
                        mOnChangeClickListener.onChangeClick(position);
                        BusinessHoursItemAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
        return convertView;
    }

    public void setOnChangeClickListener(OnChangeClickListener onChangeClickListener){
        this.mOnChangeClickListener = onChangeClickListener;
    }
    class ViewHolder {
        TextView tv_time;
        TextView tv_change_option;

    }

    public interface OnChangeClickListener {
        void onChangeClick(int position);
    }
}
