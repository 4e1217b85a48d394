/*
 * Supplies PinnedHeaderListView with members grouped by letter: sections come from charMaps and
 * rows from contactMaps, both given by reference from SelectVipActivity through setData. setData
 * also flattens every section into adapterList in key order, which the activity searches. Each row
 * shows the member's display name, photo and a checkbox image selected when Is_select is "1".
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.bean.VipListBean.VipListBeanBodyMembers;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.pinnedheader.SectionedBaseAdapter;

import java.util.ArrayList;

public class SelectVipAdapter extends SectionedBaseAdapter {

    private Context context;
    private DisplayImageOptions options = null;
    private ArrayList<VipListBeanBodyMembers> adapterList;
    /**
     * Both maps start empty, so section count is 0 until setData; after that they are the
     * activity's own objects.
     */
    public SparseArray<ArrayList<VipListBeanBodyMembers>> contactMaps = new SparseArray<ArrayList<VipListBeanBodyMembers>>();
    public SparseArray<String> charMaps = new SparseArray<String>();

    public SelectVipAdapter(Context context) {
        super();
        this.context = context;
        options = ImageLoaderConfigFactory
                .getImageOptions(R.drawable.app_rect_image_load_def);
        adapterList = new ArrayList<VipListBeanBodyMembers>();
    }

    /**
     * adapterList is rebuilt only here, so this must be called again after the maps are refilled.
     */
    public void setData(
            SparseArray<ArrayList<VipListBeanBodyMembers>> contactMaps,
            SparseArray<String> charMaps) {
        this.contactMaps = contactMaps;
        this.charMaps = charMaps;
        initAllDataList();
    }

    /**
     * Sections are appended in index order; addAll adds the same member objects, so a tick made
     * through either list shows in the other.
     */
    private void initAllDataList() {
        adapterList.clear();
        int size = contactMaps.size();
        for (int i = 0; i < size; i++) {
            ArrayList<VipListBeanBodyMembers> arrayList = contactMaps.valueAt(i);
            adapterList.addAll(arrayList);
        }
    }

    public ArrayList<VipListBeanBodyMembers> getAdapterList() {
        return adapterList;
    }

    public void setAdapterList(ArrayList<VipListBeanBodyMembers> adapterList) {
        this.adapterList = adapterList;
    }

    @Override
    public Object getItem(int section, int position) {
        // Indexes contactMaps directly, relying on section keys 0 to n-1 with no gaps.
        return contactMaps.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getSectionCount() {
        // One section per key in charMaps; contactMaps must hold a list for each of them.
        return charMaps.size();
    }

    @Override
    public int getCountForSection(int section) {
        return contactMaps.get(section).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.selectvip_item_content_layout, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Recycled rows pass through the resetViewHolder hook, which is empty here; a subclass
            // may override it.
            resetViewHolder(holder);
        }
        VipListBeanBodyMembers vipListBeanBodyMembers = (VipListBeanBodyMembers) getItem(
                section, position);
        // null, "" and "0" clear the checkbox image's selected state, and "1" sets it.
        if (vipListBeanBodyMembers.getIs_select() == null
                || vipListBeanBodyMembers.getIs_select().equals("")
                || vipListBeanBodyMembers.getIs_select().equals("0")) {
            holder.checkBox.setSelected(false);
        } else if (vipListBeanBodyMembers.getIs_select().equals("1")) {
            holder.checkBox.setSelected(true);
        }

        holder.name.setText(vipListBeanBodyMembers.getDisplay_name());
        ImageLoader.getInstance().displayImage(vipListBeanBodyMembers.getPhoto(),
                holder.icon, options);
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Header rows are inflated without a parent and reused whenever the list passes one
            // back.
            layout = (LinearLayout) inflator.inflate(
                    R.layout.selectvip_item_head_layout, null);
        } else {
            layout = (LinearLayout) convertView;
        }

        ((TextView) layout.findViewById(R.id.textItem)).setText(charMaps
                .get(section));
        return layout;
    }

    protected void resetViewHolder(ViewHolder holder) {
    }

    /**
     * Keeps the row's three child views on its tag, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        ImageView icon;
        ImageView checkBox;
        TextView name;
    }
}
