/*
 * A list adapter that shows the keyword of each hot-search record and caches a view holder in each
 * row's tag. The data list can be replaced with setAdapterList or emptied with clear. Neither of
 * these calls notifies the list view, so the caller must call notifyDataSetChanged itself.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.HotSearchRecordResponse;

import java.util.ArrayList;

public class RecommendSearchAdapter extends BaseAdapter {


    private ArrayList<HotSearchRecordResponse.HotSearchRecordResponseBody> adapterList;
    private Context context;


    public ArrayList<HotSearchRecordResponse.HotSearchRecordResponseBody> getAdapterList() {
        return adapterList;
    }

    /**
     * Must not be given null, because getCount and getView read the list directly.
     */
    public void setAdapterList(ArrayList<HotSearchRecordResponse.HotSearchRecordResponseBody> adapterList) {
        this.adapterList = adapterList;
    }

    public RecommendSearchAdapter(Context context) {
        this.context = context;
        adapterList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public HotSearchRecordResponse.HotSearchRecordResponseBody getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflates and looks up the text view only when there is no view to recycle. A recycled
        // view gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.takeaway_home_top_recommend_search_item_layout, parent, false);

            holder.item_text = (TextView) convertView.findViewById(R.id.item_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read by position straight from the backing list, so positions must stay within getCount.
        HotSearchRecordResponse.HotSearchRecordResponseBody khBean = adapterList.get(position);
        if (null != khBean) {
            holder.item_text.setText(khBean.keyword);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView item_text;
    }

    public void clear() {
        adapterList.clear();
    }

}
