/*
 * Turns a list of province entries into rows that show the province name and a check icon. A row
 * is checked when its provid equals the provid of the entry at the selected index. Callers swap
 * the data with setNew and mark a choice with setProvinceSelectedIndex, which redraws the list.
 * The sentinel -1 means that no row is checked.
 */
package com.elsabex.view.cityselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.ProvinceListResponse;

import java.util.ArrayList;
import java.util.List;

/** 省分配器
 *
 */
public class ProvinceAdapter extends BaseAdapter {
    /**
     * The sentinel for no selection; while the index holds it, getView checks no row.
     */
    private static final int SELECTED_INVALID = -1;

    private List<ProvinceListResponse.Body> provinceList = null;
    /** 当前选中的省 */
    private int provinceSelectedIndex = SELECTED_INVALID;


    public ProvinceAdapter(List<ProvinceListResponse.Body> list) {
        provinceList = list;
    }

    public void setNew(List<ProvinceListResponse.Body> list) {
        if (null == provinceList) {
            provinceList = new ArrayList<>();
        }
        provinceList.clear();
        provinceList = list;
    }

    /**
     * Any index other than -1 must be inside the current list, because getView looks it up on
     * every row.
     */
    public void setProvinceSelectedIndex(int index) {
        provinceSelectedIndex = index;
         notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return (provinceList == null) ? 0 : provinceList.size();
    }

    @Override
    public ProvinceListResponse.Body getItem(int position) {
        return provinceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Each row is inflated once and its two child views are cached in the tag, so a recycled
        // row skips the findViewById lookups.
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_city_selector, parent, false);
            holder = new Holder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_city_selector_check);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Rows are matched by provid, not by position, so with selected index 2 holding provid 11,
        // every row with provid 11 is shown as checked.
        ProvinceListResponse.Body item = getItem(position);
        //赋值内容
        holder.textView.setText(item.province);

        //"选中效果"
        boolean display = (SELECTED_INVALID != provinceSelectedIndex &&
                provinceList.get(provinceSelectedIndex).provid == item.provid);
        // The selected state lets the text's drawable or color selector switch together with the
        // check icon.
        holder.textView.setSelected(display);
        holder.ivCheck.setVisibility(display ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public List<ProvinceListResponse.Body> getData(){
        return provinceList;
    }

    class Holder {
        TextView textView;
        ImageView ivCheck;
    }

}
