/*
 * Lists recruitment posts, one row per RecruitmentItemBean, showing its job name and company name.
 * Recycled rows reuse a ViewHolder stored as the row's tag, so the two TextViews are found once
 * per inflated row.
 */
package com.normelin.royal.adapter.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.bean.recruitment.RecruitmentItemBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 同城招聘列表
 */
public class CityWideRecruitmentAdapter extends BaseAdapter {

    private Context context;
    private List<RecruitmentItemBean> list;

    public CityWideRecruitmentAdapter(Context context, List<RecruitmentItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecruitmentItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so it changes when earlier items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched; a recycled row returns its holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_wide_recruitment, parent, false);
            holder = new ViewHolder();
            holder.tv_job_name = (TextView) convertView.findViewById(R.id.tv_job_name);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RecruitmentItemBean item = getItem(position);
        // A null element sets no text, so a recycled row keeps the job and company it showed
        // before.
        if (item != null) {
            holder.tv_job_name.setText(item.getJobName());
            holder.tv_company_name.setText(item.getCompanyName());
        }
        return convertView;
    }

    /**
     * Holds both TextViews and is stored as the row's tag.
     */
    static class ViewHolder {
        TextView tv_job_name;
        TextView tv_company_name;
    }
}
