/*
 * Lists report reasons with a single-choice check mark. The chosen index is held in the adapter,
 * not in the beans. Each bind compares the row's position with that index, so at most one row
 * shows the mark.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.normelin.royal.bean.ReportBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 举报原因列表, 单选
 */
public class ReportAdapter extends BaseAdapter {

    private Context context;
    private List<ReportBean> list;

    public ReportAdapter(Context context, List<ReportBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ReportBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_reason, parent, false);
            holder = new ViewHolder();
            holder.tv_report_reason = (TextView) convertView.findViewById(R.id.tv_report_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ReportBean item = getItem(position);
        if (item != null) {
            holder.tv_report_reason.setText(item.getContent());
            // The check image is looked up on every bind rather than cached in the holder. The
            // null check lets a layout without that view still bind its text.
            ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_report_check);
            if (ivCheck != null) {
                // INVISIBLE rather than GONE keeps the mark's space. Setting the state both ways
                // on each bind clears any mark left on a recycled row.
                ivCheck.setVisibility(position == checkPosition ? View.VISIBLE : View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * -1 matches no position, so no row is checked until setCheckPosition is called.
     */
    private int checkPosition = -1;
    
    /**
     * This only stores the index. After a tap on, say, row 2, the caller must also call
     * notifyDataSetChanged for the mark to move.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }
    
    static class ViewHolder {
        TextView tv_report_reason;
    }
}
