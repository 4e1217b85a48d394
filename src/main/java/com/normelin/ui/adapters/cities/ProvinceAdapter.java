/*
 * Turns a province list into the flat row list behind a ListView: letter header rows and province
 * rows, optionally led by a pinned header and the province that contains the current selection.
 * mItemList holds rows of four types. Tapping a province's or city's "more" area inserts its
 * cities or areas, fetched through AreaDBUtil, directly below it, and tapping again removes them.
 * mSelectType decides which levels can be picked and which "more" areas are shown, and picks are
 * reported through Callback. isCurrentSelect keeps the pinned copy of a province apart from its
 * entry in the alphabetical list, so expanding or collapsing one leaves the other alone.
 */
package com.normelin.ui.adapters.cities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.bean.areas.CityItem;
import com.alrevex.bean.areas.ProvinceItem;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

    /**
     * Row types are 0 to 3 and are also the values returned by getItemViewType, which ListView
     * requires to stay below getViewTypeCount.
     */
    private final int TYPE_HEAD = 0;
    private final int TYPE_PROVINCE = 1;
    private final int TYPE_CITY = 2;
    private final int TYPE_AREA = 3;

    private Context mContext;
    private Callback mCallback;
    private LayoutInflater mLayoutInflater;
    private List<DataItem> mItemList = new ArrayList<DataItem>();
    private String mCurrentSelectArea;
    private ProvinceItem mCurrentProvinceItem;

    /**
     * Fixed for the adapter's lifetime; values 1, 2, 4 and 5 are tested in the holders.
     */
    private int mSelectType;

    public ProvinceAdapter(Context context, List<ProvinceItem> provinceList, int selectType, String currentSelectArea, Callback callback) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mSelectType = selectType;
        mCallback = callback;
        mCurrentSelectArea = currentSelectArea;
        // Must run before transferData, because transferData adds the pinned rows only when
        // mCurrentProvinceItem is set.
        initCurrentSelectArea();
        transferData(provinceList);
    }

    /**
     * Resolves mCurrentSelectArea first as a province name, then as a city name, then as an area
     * name inside the city found by getCurrSelectCityId. The first match with a non-null
     * provinceId sets mCurrentProvinceItem. For a city or area match, a new ProvinceItem is built
     * holding only the id and the name. When nothing matches, no pinned rows appear.
     */
    private void initCurrentSelectArea() {
        // "全国", "北京 ", "北京", "顺义"
        if (StringUtil.isEmpty(mCurrentSelectArea)
                || "全国".equals(mCurrentSelectArea)) {
            return;
        } else {
            // 一定是省级别， 或市级别， 或区县级别
            // 先看是不是省
            ProvinceItem provinceItem = AreaDBUtil.getProvinceByName(mCurrentSelectArea);
            if (provinceItem != null && provinceItem.provinceId != null) {
                mCurrentProvinceItem = provinceItem;
            } else {
                // 再看是不是市
                CityItem cityItem = AreaDBUtil.getCityByName(mCurrentSelectArea);
                if (cityItem != null && cityItem.provinceId != null) {
                    mCurrentProvinceItem = new ProvinceItem();
                    mCurrentProvinceItem.provinceId = cityItem.provinceId;
                    mCurrentProvinceItem.provinceName = cityItem.provinceName;

                } else {
                    // 最后看是不是县
                    AreaItem areaItem = AreaDBUtil.getAreaByNameAndCityId(
                            mCurrentSelectArea, getCurrSelectCityId(mCurrentSelectArea));
                    if (areaItem != null && areaItem.provinceId != null) {
                        mCurrentProvinceItem = new ProvinceItem();
                        mCurrentProvinceItem.provinceId = areaItem.provinceId;
                        mCurrentProvinceItem.provinceName = areaItem.provinceName;
                    }
                }
            }

        }
    }

    /**
     * Scans ConsumerApplication.selectCityList and takes the cityid of the first entry that
     * matches in one of three ways: its selectName equals the area name; its non-empty areaName
     * equals mWhiteAreaMap's value for that name; or its selectName equals that mapped value. The
     * loop stops at the first match.
     */
    private String getCurrSelectCityId(String currselectArea) {
        // 返回0标识所有市
        String cityId = "0";
        for (int i = 0; i < ConsumerApplication.selectCityList.size(); i++) {
            if (ConsumerApplication.selectCityList.get(i).selectName
                    .equals(currselectArea)) {
                cityId = ConsumerApplication.selectCityList.get(i).cityid;
                break;
            } else if (!TextUtils.isEmpty(ConsumerApplication.selectCityList
                    .get(i).areaName)
                    && ConsumerApplication.selectCityList
                    .get(i).areaName
                    .equals(ConsumerApplication.mWhiteAreaMap
                            .get(currselectArea))) {
                cityId = ConsumerApplication.selectCityList.get(i).cityid;
                break;
            } else if (ConsumerApplication.selectCityList
                    .get(i).selectName
                    .equals(ConsumerApplication.mWhiteAreaMap
                            .get(currselectArea))) {
                cityId = ConsumerApplication.selectCityList.get(i).cityid;
                break;
            }
        }
        return cityId;
    }

    @Override
    public int getCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return mItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row's position, so it changes whenever rows are inserted or removed above
        // it.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemList.get(position).type;
    }

    /**
     * Returns the index of the first header row whose text equals letter, or -1 if there is none.
     * The literal 0 is TYPE_HEAD. The pinned header matches only if its full text is passed in.
     */
    public int getPosition(String letter){
        for(int i = 0; i < mItemList.size() ;i++){
            DataItem item = mItemList.get(i);
            if (item.type == 0 && item.headLetter.equals(letter)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each branch reuses convertView through its holder tag; the cast is valid because
        // ListView recycles views only within the same view type.
        DataItem item = mItemList.get(i);
        if (item.type == TYPE_HEAD) {
            return getHeaderView(view, item);
        } else if (item.type == TYPE_PROVINCE) {
            return getProvinceView(view, item);
        } else if (item.type == TYPE_CITY) {
            return getCityView(view, item);
        } else if (item.type == TYPE_AREA) {
            return getAreaView(view, item);
        }
        return null;
    }

    private View getHeaderView(View convertView, DataItem item) {
        View view;
        HeadHolder holder;
        if (convertView == null) {
            holder = new HeadHolder();
            view = mLayoutInflater.inflate(R.layout.item_city_select_province_head, null);

            holder.initView(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HeadHolder) view.getTag();
        }

        holder.headTextView.setText(item.headLetter);

        return view;
    }

    private View getProvinceView(View convertView, DataItem item) {
        View view;
        ProvinceHolder holder;
        if (convertView == null) {
            holder = new ProvinceHolder();
            view = mLayoutInflater.inflate(R.layout.item_city_select_province, null);
            holder.initView(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ProvinceHolder) view.getTag();
        }
        holder.setData(item);
        return view;
    }

    private View getCityView(View convertView, DataItem item) {
        View view;
        CityHolder holder;
        if (convertView == null) {
            holder = new CityHolder();
            view = mLayoutInflater.inflate(R.layout.item_city_select_city, null);
            holder.initView(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CityHolder) view.getTag();
        }
        holder.setData(item);
        return view;
    }

    private View getAreaView(View convertView, DataItem item) {
        View view;
        AreaHolder holder;
        if (convertView == null) {
            holder = new AreaHolder();
            view = mLayoutInflater.inflate(R.layout.item_city_select_area, null);
            holder.initView(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AreaHolder) view.getTag();
        }
        holder.setData(item);
        return view;
    }

    /**
     * Consecutive provinces that share a leading letter share one header. For upperCase values
     * "AH", "AM", "BJ", the rows are A header, AH, AM, B header, BJ. Because only the previous
     * letter is compared, unsorted input repeats headers. Provinces with an empty upperCase are
     * dropped.
     */
    private void transferData(List<ProvinceItem> provinceList) {
        mItemList.clear();
        String lastHead = "";

        if (mCurrentProvinceItem != null) {
            DataItem headItem = new DataItem(TYPE_HEAD);
            headItem.headLetter = "所选区域的省/直辖市";
            mItemList.add(headItem);

            DataItem dataItem = new DataItem(TYPE_PROVINCE);
            dataItem.provinceItem = mCurrentProvinceItem;
            dataItem.isCurrentSelect = true;
            mItemList.add(dataItem);
        }

        for (ProvinceItem provinceItem : provinceList) {
            if (TextUtils.isEmpty(provinceItem.upperCase)) {
                continue;
            }

            // lastHead is a single letter, so startsWith checks whether the first letter matches
            // the current group.
            if (TextUtils.isEmpty(lastHead) || !provinceItem.upperCase.startsWith(lastHead)) {
                lastHead = provinceItem.upperCase.substring(0, 1);
                DataItem headItem = new DataItem(TYPE_HEAD);
                headItem.headLetter = lastHead;
                mItemList.add(headItem);
            }

            DataItem dataItem = new DataItem(TYPE_PROVINCE);
            dataItem.provinceItem = provinceItem;
            mItemList.add(dataItem);
        }
    }

    /**
     * Expands the first province row with the same id and the same pinned flag, inserting one city
     * row per city right after it. Each city row inherits the flag, so collapsing later finds only
     * these rows. A null list leaves the row unexpanded; an empty list marks it expanded with no
     * children.
     */
    private void expendProvince(ProvinceItem provinceItem, List<CityItem> cityList, boolean isCurrentSelect) {
        if (cityList == null) {
            return;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            DataItem item = mItemList.get(i);
            if (item.type == TYPE_PROVINCE && item.isCurrentSelect == isCurrentSelect
                    && item.provinceItem.provinceId.equals(provinceItem.provinceId)) {
                item.expend = true;
                List<DataItem> cityItemList = new ArrayList<>();
                for (int p = 0; p < cityList.size(); p++) {
                    DataItem cityItem = new DataItem(TYPE_CITY);
                    cityItem.isCurrentSelect = isCurrentSelect;
                    cityItem.cityItem = cityList.get(p);
                    cityItemList.add(cityItem);
                }

                // Inserting at i + 1 places the cities under the province, ahead of any rows that
                // followed it.
                mItemList.addAll(i + 1, cityItemList);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same as expendProvince one level down: the area rows go right under the matching city row
     * and carry its pinned flag.
     */
    private void expendCity(CityItem cityItem, List<AreaItem> areaList, boolean isCurrentSelect) {
        if (areaList == null) {
            return;
        }

        for (int i = 0; i < mItemList.size(); i++) {
            DataItem item = mItemList.get(i);
            if (item.type == TYPE_CITY && item.isCurrentSelect == isCurrentSelect
                    && item.cityItem.cityId.equals(cityItem.cityId)) {
                item.expend = true;
                List<DataItem> areaItemList = new ArrayList<>();
                for (int p = 0; p < areaList.size(); p++) {
                    DataItem tempItem = new DataItem(TYPE_AREA);
                    tempItem.isCurrentSelect = isCurrentSelect;
                    tempItem.areaItem = areaList.get(p);
                    areaItemList.add(tempItem);
                }

                mItemList.addAll(i + 1, areaItemList);
                notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Removes every city and area row anywhere in the list with this provinceId and pinned flag,
     * so expanded cities under the province disappear too. For example, two cities, one of them
     * showing three areas, means five rows removed. The adapter is refreshed only when something
     * was removed.
     */
    private void unExpendProvince(ProvinceItem provinceItem, boolean isCurrentSelect) {
        boolean dataChanged = false;

        for (int i = 0; i < mItemList.size(); i++) {
            DataItem item = mItemList.get(i);
            if (item.type == TYPE_CITY && item.isCurrentSelect == isCurrentSelect
                    && item.cityItem.provinceId.equals(provinceItem.provinceId)) {
                mItemList.remove(item);
                // After a removal the next row shifts into index i, so i is stepped back to check
                // it.
                i--;
                dataChanged = true;
            } else if (item.type == TYPE_AREA && item.isCurrentSelect == isCurrentSelect
                    && item.areaItem.provinceId.equals(provinceItem.provinceId)) {
                mItemList.remove(item);
                i--;
                dataChanged = true;
            }
        }
        if (dataChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the area rows whose cityId matches, using the same index step-back as
     * unExpendProvince.
     */
    private void unExpendCity(CityItem cityItem, boolean isCurrentSelect) {
        boolean dataChanged = false;

        for (int i = 0; i < mItemList.size(); i++) {
            DataItem item = mItemList.get(i);
            if (item.type == TYPE_AREA && item.isCurrentSelect == isCurrentSelect
                    && item.areaItem.cityId.equals(cityItem.cityId)) {
                mItemList.remove(item);
                i--;
                dataChanged = true;
            }
        }
        if (dataChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * One row of any type; only the field that matches type is filled (headLetter, provinceItem,
     * cityItem or areaItem). expend drives the arrow icon, and isCurrentSelect is true for the
     * pinned province and all rows expanded from it.
     */
    class DataItem {
        public int type;
        public String headLetter;
        public ProvinceItem provinceItem;
        public CityItem cityItem;
        public AreaItem areaItem;
        public boolean expend = false;
        public boolean isCurrentSelect = false;
        public DataItem(int type) {
            this.type = type;
        }
    }

    class HeadHolder {
        TextView headTextView;

        public void initView(View view) {
            headTextView = (TextView) view.findViewById(R.id.tv_head);
        }
    }

    /**
     * Holds the views of one province row plus the row it is bound to, which setData replaces on
     * every rebind so clicks act on the row now shown.
     */
    class ProvinceHolder implements View.OnClickListener {
        RelativeLayout moreRL;
        TextView provinceTextView;
        ImageView arrowImageView;
        DataItem item;

        public void initView(View view) {
            provinceTextView = (TextView) view.findViewById(R.id.tv_province);
            moreRL = (RelativeLayout) view.findViewById(R.id.rl_more);
            arrowImageView = (ImageView) view.findViewById(R.id.iv_province_arrow);
            provinceTextView.setOnClickListener(this);
            moreRL.setOnClickListener(this);
            // With select type 1, provinces cannot be expanded, so the "more" area is hidden once
            // per inflated view.
            if (mSelectType == 1) {
                moreRL.setVisibility(View.GONE);
            }
        }

        public void setData(DataItem item) {
            this.item = item;
            provinceTextView.setText(item.provinceItem.provinceName);
            // The arrow shows expanded or collapsed from the row's own flag, so recycled views
            // show the correct state.
            arrowImageView.setImageResource(item.expend ? R.drawable.select_province_arrow_top : R.drawable.select_province_arrow_under);
        }

        @Override
        public void onClick(View view) {
            // item stays null until setData has run on this holder.
            if (item == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.tv_province:
                    // The province name can be picked only in select types 1 and 4; in other
                    // types, tapping it does nothing.
                    if (mSelectType == 1
                            || mSelectType == 4) {
                        mCallback.onProvinceSelect(item.provinceItem);
                    }
                    break;
                case R.id.rl_more:
                    // Collapse clears the flag here, while expand leaves setting the flag to
                    // expendProvince, which sets it only when a city list was returned.
                    if (item.expend) {
                        item.expend = false;
                        unExpendProvince(item.provinceItem, item.isCurrentSelect);
                    } else {
                        List<CityItem> cityItemList = AreaDBUtil.getCityList(item.provinceItem.provinceId, item.provinceItem.provinceName);
                        expendProvince(item.provinceItem, cityItemList, item.isCurrentSelect);
                    }
                    break;
            }
        }
    }

    /**
     * City-row counterpart of ProvinceHolder; its "more" area is hidden in select type 2, where
     * cities are the deepest level shown.
     */
    class CityHolder implements View.OnClickListener {
        RelativeLayout moreRelativeLayout;
        TextView nameTextView;
        ImageView moreImageView;
        DataItem item;

        void initView(View view) {
            nameTextView = (TextView) view.findViewById(R.id.tv_city_name);
            moreRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_more);
            moreImageView = (ImageView) view.findViewById(R.id.iv_more);
            moreRelativeLayout.setOnClickListener(this);
            nameTextView.setOnClickListener(this);
            if (mSelectType == 2) { // 所在区域-市
                moreRelativeLayout.setVisibility(View.GONE);
            }
        }

        void setData(DataItem item) {
            this.item = item;
            nameTextView.setText(item.cityItem.cityName);
            moreImageView.setImageResource(item.expend ? R.drawable.select_city_arrow_top : R.drawable.select_city_arrow_under);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_city_name:
                    // A city can be picked in select types 2, 4 and 5, and only when a callback
                    // was supplied.
                    if ((mSelectType == 2 // 所在区域-市
                            || mSelectType == 4
                            || mSelectType == 5) && mCallback != null) {
                        mCallback.onCitySelect(item.cityItem);
                    }
                    break;
                case R.id.rl_more:
                    if (item.expend) {
                        item.expend = false;
                        unExpendCity(item.cityItem, item.isCurrentSelect);
                    } else {
                        List<AreaItem> areaItemList = AreaDBUtil.getAreaList(item.cityItem);
                        expendCity(item.cityItem, areaItemList, item.isCurrentSelect);
                    }
                    break;
            }
        }
    }

    /**
     * Area rows are the deepest level, so any tap on the name reports that area when a callback
     * exists, whatever mSelectType is.
     */
    class AreaHolder implements View.OnClickListener {
        TextView nameTextView;
        DataItem item;

        void initView(View view) {
            nameTextView = (TextView) view.findViewById(R.id.tv_area_name);
            nameTextView.setOnClickListener(this);
        }

        void setData(DataItem item) {
            this.item = item;
            nameTextView.setText(item.areaItem.areaName);
        }

        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                mCallback.onAreaSelect(item.areaItem);
            }
        }
    }

    /**
     * Receives the row the user picked at each level; which of these methods can fire depends on
     * mSelectType as tested in the holders.
     */
    public interface Callback {
        void onProvinceSelect(ProvinceItem provinceItem);

        void onCitySelect(CityItem cityItem);

        void onAreaSelect(AreaItem areaItem);
    }
}
