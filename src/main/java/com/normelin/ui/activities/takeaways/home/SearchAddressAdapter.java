/*
 * Backs a list of place search results. Callers fill the list through getAdapterList, and each row
 * shows the place title with a detail line below it.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.normelin.royal_home.R;

import java.util.ArrayList;

/**
 * 按关键字搜索到的地址列表，显示名称和详细地址
 */
public class SearchAddressAdapter extends BaseAdapter {

    /**
     * Returned directly by getAdapterList, so callers change it in place and must notify the
     * adapter afterwards.
     */
    private ArrayList<PoiItem> adapterList;
    private Context context;

    public SearchAddressAdapter(Context context) {
        this.context = context;
        adapterList = new ArrayList<>();
    }

    public ArrayList<PoiItem> getAdapterList() {
        return adapterList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to recycle; the holder is stored in the
        // view's tag so a reused row skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.takeaway_address_search_item, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_address_title);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = adapterList.get(position);
        // A null item leaves a recycled row showing its previous content.
        if (item != null) {
            holder.tvTitle.setText(item.getTitle());
            // The snippet is preferred; without one, the city name and district name are joined
            // with nulls treated as empty, for example city A and district B give "AB".
            String detail = item.getSnippet();
            if (TextUtils.isEmpty(detail)) {
                detail = (item.getCityName() == null ? "" : item.getCityName()) + (item.getAdName() == null ? "" : item.getAdName());
            }
            holder.tvAddress.setText(detail);
            // The detail line is hidden when both sources are empty, so the row shows only the
            // title.
            holder.tvAddress.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
    }
}
