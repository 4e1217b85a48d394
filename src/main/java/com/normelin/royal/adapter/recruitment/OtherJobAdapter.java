/*
 * Lists other jobs, one row per OtherJobItemBean, showing the bean's category_small as the job
 * name and its salary. Recycled rows reuse a ViewHolder stored as the row's tag, so both TextViews
 * are looked up once per inflated row.
 */
package com.normelin.royal.adapter.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.bean.OtherJobItemBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 该公司的其他职位
 */
public class OtherJobAdapter extends BaseAdapter {

    private Context context;
    private List<OtherJobItemBean> list;

    public OtherJobAdapter(Context context, List<OtherJobItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public OtherJobItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so it shifts when earlier items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched; a recycled row returns its holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_other_job, parent, false);
            holder = new ViewHolder();
            holder.tv_job_name = (TextView) convertView.findViewById(R.id.tv_job_name);
            holder.tv_job_salary = (TextView) convertView.findViewById(R.id.tv_job_salary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OtherJobItemBean item = getItem(position);
        // A null element sets no text, so a recycled row keeps its earlier job and salary.
        if (item != null) {
            // The job name comes from category_small, not from a separate name field.
            holder.tv_job_name.setText(item.getCategory_small());
            holder.tv_job_salary.setText(item.getSalary());
        }
        return convertView;
    }

    /**
     * Holds both TextViews and travels with the row as its tag.
     */
    static class ViewHolder {
        TextView tv_job_name;
        TextView tv_job_salary;
    }
}
