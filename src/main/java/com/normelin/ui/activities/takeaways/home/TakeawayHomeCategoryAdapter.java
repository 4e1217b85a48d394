/*
 * Pages a flat list of home channel categories into grids of eight for a pager, where each page is
 * a GridView whose own adapter holds that page's slice of adapterList. getCount and getRealCount
 * turn the item count into a page count, getGridViewDataList cuts out the slice for one page, and
 * getView binds it, reusing the grid's adapter when a page view is recycled. A tap on a grid cell
 * opens FilterActivity with the tapped category plus the area and location values stored through
 * setParamsData, so that call should come before the pages can be tapped.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.home.filter.FilterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.GetTkotChannelHomeClassResponse.GetTkotChannelHomeClassResponseBody;
import com.alrevex.widget.viewpager.LooperPagerAdapter;

import java.util.ArrayList;

/**
 * 外卖首页
 */
public class TakeawayHomeCategoryAdapter extends LooperPagerAdapter<GetTkotChannelHomeClassResponseBody> {
    /**
     * Shared by the nested GridViewAdapter for every icon: the no_image placeholder covers
     * loading, an empty URL and failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions options = null;
    /**
     * Null until setParamsData runs; whatever they hold at tap time is copied into the
     * FilterActivity intent.
     */
    private String areaid, cityid, provid, mLatitude, mLongitude;

    /**
     * Cells per page; both page counting and slicing depend on it, so changing it re-pages the
     * whole list.
     */
    public static final int PAGECOUNT = 8;

    public TakeawayHomeCategoryAdapter(Context context, boolean needLoop) {
        super(context, needLoop);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public TakeawayHomeCategoryAdapter(Context context) {
        super(context);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Only stores the values; pages already shown still pick them up, because the click listener
     * reads these fields at tap time rather than copies made at bind time.
     */
    public void setParamsData(String areaid, String cityid, String provid, String mLatitude, String mLongitude) {
        this.areaid = areaid;
        this.cityid = cityid;
        this.provid = provid;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
    }

    @Override
    public int getCount() {
        // Ceiling division of items by PAGECOUNT: 16 items give 2 pages, 17 give 16 / 8 + 1 = 3,
        // and an empty list gives 0.
        if (adapterList.size() % PAGECOUNT == 0) {
            return adapterList.size() / PAGECOUNT;
        } else {
            return adapterList.size() / PAGECOUNT + 1;
        }
    }

    @Override
    public int getRealCount() {
        // Returns the same page count as getCount, by the same ceiling division.
        if (adapterList.size() % PAGECOUNT == 0) {
            return adapterList.size() / PAGECOUNT;
        } else {
            return adapterList.size() / PAGECOUNT + 1;
        }
    }

    @Override
    public View getView(final int parentPosition, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.takeaway_home_top_category_gridview_layout, parent, false);
            holder.mGridView = (GridView) convertView.findViewById(R.id.mGridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A freshly inflated page has no grid adapter yet; a recycled one keeps the previous
        // page's adapter, whose list is cleared and refilled so no cells from the old page remain.
        if (holder.mGridView.getAdapter() == null) {
            GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext);
            gridViewAdapter.getAdapterList().addAll(getGridViewDataList(parentPosition));
            holder.mGridView.setAdapter(gridViewAdapter);
        } else {
            GridViewAdapter gridViewAdapter = (GridViewAdapter) holder.mGridView.getAdapter();
            gridViewAdapter.getAdapterList().clear();
            gridViewAdapter.getAdapterList().addAll(getGridViewDataList(parentPosition));
            gridViewAdapter.notifyDataSetChanged();
        }

        // Set again on every bind so the listener captures this call's parentPosition; otherwise a
        // recycled grid would open categories from the page it showed before.
        holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the page slice at tap time and indexes it with the cell position, so
                // the id and name come from adapterList as it stands when tapped.
                String channelhomeclassid = getGridViewDataList(parentPosition).get(position).channelhomeclassid;
                String name = getGridViewDataList(parentPosition).get(position).name;
                Intent intent = new Intent();
                intent.setClass(mContext, FilterActivity.class);
                intent.putExtra("areaid", areaid);
                intent.putExtra("cityid", cityid);// 地市
                intent.putExtra("latitude", mLatitude);
                intent.putExtra("longitude", mLongitude);
                intent.putExtra("provid", provid);
                intent.putExtra("channelhomeclassid", channelhomeclassid);// 频道分类ID
                intent.putExtra("channelhomeclassname", name);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Returns a new list holding one page's items. Every page but the last takes a full PAGECOUNT
     * slice, and the last runs to the end of the list: with 17 items, page 1 gets indexes 8 to 15
     * and page 2, the last, gets only index 16.
     */
    private ArrayList<GetTkotChannelHomeClassResponseBody> getGridViewDataList(int pPosition) {
        ArrayList<GetTkotChannelHomeClassResponseBody> list = new ArrayList<GetTkotChannelHomeClassResponseBody>();
        if (pPosition < getCount() - 1) {
            list.addAll(adapterList.subList(pPosition * PAGECOUNT, (pPosition * PAGECOUNT) + PAGECOUNT));
        } else {
            list.addAll(adapterList.subList(pPosition * PAGECOUNT, adapterList.size()));
        }

        return list;
    }

    private static class ViewHolder {
        GridView mGridView;
    }

    /**
     * Binds one page's categories into grid cells, each showing the category name and its icon
     * loaded with the outer options.
     */
    class GridViewAdapter extends BaseAdapter {

        class ViewHolder {
            ImageView icon;
            TextView title;
        }

        private Context context;
        private ArrayList<GetTkotChannelHomeClassResponseBody> adapterList = null;

        public ArrayList<GetTkotChannelHomeClassResponseBody> getAdapterList() {
            return adapterList;
        }

        public void setAdapterList(ArrayList<GetTkotChannelHomeClassResponseBody> adapterList) {
            this.adapterList = adapterList;
        }

        public GridViewAdapter(Context context) {
            this.context = context;
            // Starts empty; the outer getView fills it through getAdapterList, both on first
            // attach and on every rebind.
            adapterList = new ArrayList();
        }

        @Override
        public int getCount() {
            return adapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.takeaway_home_top_category_gridview_item_layout, parent, false);

                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // position indexes directly into this page's slice, because getCount is that slice's
            // size.
            GetTkotChannelHomeClassResponseBody body = adapterList.get(position);
            holder.title.setText(body.name);
            ImageLoader.getInstance().displayImage(body.icon, holder.icon, options);

            return convertView;
        }
    }
}
