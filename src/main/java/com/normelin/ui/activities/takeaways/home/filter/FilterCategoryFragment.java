/*
 * Drives a two-column category picker: it loads store counts per category for the location in its
 * arguments, fills the left list with a synthetic "全部" entry followed by the returned categories,
 * and a left tap fills the right list with that category's children behind another "全部" entry. A
 * tap that settles on a category hands a Bundle to onFilterClickListener. The fragment and both
 * adapters share one FilterCommon, whose ITEM_SELECT and ITEM_SUBSELECT mark the highlighted rows.
 * closeFilterView rolls both lists back to the last committed choice.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.ClassstorecountResponse;
import com.alrevex.widget.filter.FilterFragment;

/**
 * 分类
 */
public class FilterCategoryFragment extends FilterFragment implements AdapterView.OnItemClickListener {

    private FilterCategoryLeftAdapter leftAdapter;
    private FilterCategoryRightAdapter rightAdapter;

    private View fragmentView;
    private ListView leftListView;
    private ListView rightListView;
    /**
     * One selection state object, created in initView and handed to both adapters, so their
     * highlights follow what this fragment writes into it.
     */
    private FilterCommon mbaseFilterCommon;

    /**
     * Copied from the arguments in initParams; all but channelhomeclassid go to the store-count
     * request, while channelhomeclassid chooses which category to preselect once the data arrives.
     */
    private String areaid, cityid, latitude, longitude, provid, channelhomeclassid;

    public static final String AREAID = "areaid";
    public static final String CITYID = "cityid";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String PROVID = "provid";
    public static final String CHANNEL_HOME_CLASS = "channel_homeclassid";
    /**
     * Last committed left and right rows, set by a right-list tap (and the left one also by a
     * preselection on load); closeFilterView restores the lists to these.
     */
    private int previousLefetPosition = 0, previousRightPosition = 0;
    /**
     * Bundle keys for the result passed to filterComplete.
     */
    public static final String CATEGORY_ID = "category_id", CATEGORY_NAME = "category_name";

    /**
     * Packs the location and the preselected channel into the arguments; initView reads them back
     * through initParams, so the fragment needs to be created here rather than with the bare
     * constructor.
     */
    public static FilterCategoryFragment getInstance(String channel_homeclassid, String areaid, String cityid, String latitude, String longitude, String provid) {
        FilterCategoryFragment fragment = new FilterCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AREAID, areaid);
        bundle.putString(CITYID, cityid);
        bundle.putString(LATITUDE, latitude);
        bundle.putString(LONGITUDE, longitude);
        bundle.putString(PROVID, provid);
        bundle.putString(CHANNEL_HOME_CLASS, channel_homeclassid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        mbaseFilterCommon = new FilterCommon();
        fragmentView = inflater.inflate(R.layout.filter_listview_two_layout, null);
        leftListView = (ListView) fragmentView.findViewById(R.id.leftListView);
        rightListView = (ListView) fragmentView.findViewById(R.id.rightListView);
        leftAdapter = new FilterCategoryLeftAdapter(getActivity(), mbaseFilterCommon);
        rightAdapter = new FilterCategoryRightAdapter(getActivity(), mbaseFilterCommon);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        leftListView.setOnItemClickListener(this);
        rightListView.setOnItemClickListener(this);
        // Runs last because it starts the request whose callback fills the adapters created above.
        initParams();
        return fragmentView;
    }

    private void initParams() {
        areaid = getArguments().getString(AREAID);
        cityid = getArguments().getString(CITYID);
        latitude = getArguments().getString(LATITUDE);
        longitude = getArguments().getString(LONGITUDE);
        provid = getArguments().getString(PROVID);
        channelhomeclassid = getArguments().getString(CHANNEL_HOME_CLASS);
        // The request starts only after every argument is read, since its callback uses
        // channelhomeclassid.
        classstorecount();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        if (parent == leftListView) {
            // A left tap picks a new row and clears the sub-selection; the previous positions stay
            // untouched, so this browsing is undone by closeFilterView unless a right row is
            // chosen afterwards.
            mbaseFilterCommon.ITEM_SELECT = position;
            mbaseFilterCommon.ITEM_SUBSELECT = -1;
            leftAdapter.notifyDataSetChanged();
            // A category with children only opens them in the right list; one without children is
            // a final choice and is reported at once.
            if (leftAdapter.getAdapterList().get(position).childrenList != null && leftAdapter.getAdapterList().get(position).childrenList.size() > 0) {
                rightAdapter.getAdapterList().clear();
                // The right list always starts with a "全部" entry with empty classid that carries
                // the parent's total store count, so real child rows start at index 1.
                ClassstorecountResponse.ClassstorecountResponseBodyChildrenList vo = new ClassstorecountResponse.ClassstorecountResponseBodyChildrenList();
                vo.classid = "";
                vo.name = "全部";
                vo.storeCount = leftAdapter.getAdapterList().get(position).storeCount;
                rightAdapter.getAdapterList().add(vo);
                rightAdapter.getAdapterList().addAll(leftAdapter.getAdapterList().get(position).childrenList);
                // A null view marks the call made from classstorecount; in that case the "全部"
                // sub-entry is highlighted as the default.
                if (view == null)
                    mbaseFilterCommon.ITEM_SUBSELECT = 0;
                rightAdapter.notifyDataSetChanged();
            } else {
                // Emptying the right list keeps the children of an earlier category from staying
                // on screen.
                rightAdapter.getAdapterList().clear();
                rightAdapter.notifyDataSetChanged();
                String title = leftAdapter.getAdapterList().get(position).name;
                String id = leftAdapter.getAdapterList().get(position).classid;
                Bundle bundle = new Bundle();
                bundle.putString(CATEGORY_ID, id);
                bundle.putString(CATEGORY_NAME, title);
                onFilterClickListener.filterComplete(bundle, title);
            }
        } else if (parent == rightListView) {
            mbaseFilterCommon.ITEM_SUBSELECT = position;
            rightAdapter.notifyDataSetChanged();
            String title;
            Bundle bundle = new Bundle();
            // The synthetic "全部" sub-entry (empty classid and that name) stands for the whole
            // parent, so the result carries the parent's classid under CHANNEL_HOME_CLASS instead
            // of CATEGORY_ID, and the parent's name as title.
            if (rightAdapter.getAdapterList().get(mbaseFilterCommon.ITEM_SUBSELECT).classid.equals("") && rightAdapter.getAdapterList().get(mbaseFilterCommon.ITEM_SUBSELECT).name.equals("全部")) {
                title = leftAdapter.getAdapterList().get(mbaseFilterCommon.ITEM_SELECT).name;
                bundle.putString(CHANNEL_HOME_CLASS, leftAdapter.getAdapterList().get(mbaseFilterCommon.ITEM_SELECT).classid);
            } else {
                title = rightAdapter.getAdapterList().get(position).name;
                bundle.putString(CATEGORY_ID, rightAdapter.getAdapterList().get(position).classid);
            }
            // A right tap is the only place where both positions are committed together.
            this.previousLefetPosition = mbaseFilterCommon.ITEM_SELECT;
            this.previousRightPosition = mbaseFilterCommon.ITEM_SUBSELECT;
            bundle.putString(CATEGORY_NAME, title);
            onFilterClickListener.filterComplete(bundle, title);
        }
    }

    private void classstorecount() {
        ApiManager.classstorecount(areaid, cityid, latitude, longitude, provid, new BaseMetaCallBack<ClassstorecountResponse>() {
            @Override
            public void onSuccess(ClassstorecountResponse response, int statusCode) {
                // A null body leaves both lists as they were.
                if (response.body != null) {
                    int storeCount = 0;
                    // The "全部" row shows the sum of all category counts, e.g. counts 3, 5 and 2
                    // give 10.
                    for (ClassstorecountResponse.ClassstorecountResponseBody body : response.body) {
                        storeCount += body.storeCount;
                    }
                    leftAdapter.getAdapterList().clear();
                    ClassstorecountResponse.ClassstorecountResponseBody vo = new ClassstorecountResponse.ClassstorecountResponseBody();
                    vo.classid = "";
                    vo.name = "全部";
                    vo.storeCount = storeCount;
                    leftAdapter.getAdapterList().add(vo);
                    leftAdapter.getAdapterList().addAll(response.body);
                    // Preselection: getChannelHomeclassidPosition moves the matching category to
                    // index 1 and returns 1, or -1 if nothing matches. Example: [全部, A, B, C] with
                    // C's classid becomes [全部, C, A, B], then the simulated tap at 1 with a null
                    // view opens C's children and highlights their "全部" entry.
                    if (!TextUtils.isEmpty(channelhomeclassid)) {
                        int id = leftAdapter.getChannelHomeclassidPosition(channelhomeclassid);
                        if (id >= 0) {
                            previousLefetPosition = id;
                            onItemClick(leftListView, null, id, id);
                        }
                    }
                    // Refreshes the left list after the new data and any reorder, also when no
                    // preselection ran.
                    leftAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int statusCode, String responseContent, int errorCode) {
            }
        });
    }

    @Override
    public void closeFilterView() {
        super.closeFilterView();
        // Closing without a right-list choice discards the browsing: the left highlight returns to
        // the committed row and the right list is rebuilt from that row's children behind a fresh
        // "全部" entry.
        this.mbaseFilterCommon.ITEM_SELECT = previousLefetPosition;
        leftAdapter.notifyDataSetChanged();
        rightAdapter.getAdapterList().clear();
        ClassstorecountResponse.ClassstorecountResponseBodyChildrenList vo = new ClassstorecountResponse.ClassstorecountResponseBodyChildrenList();
        vo.classid = "";
        vo.name = "全部";
        // The size check keeps previousLefetPosition from indexing past a shorter list, such as
        // before the first load; the "全部" count is then left unset.
        if (leftAdapter.getAdapterList() != null && leftAdapter.getAdapterList().size() > previousLefetPosition) {
            vo.storeCount = leftAdapter.getAdapterList().get(previousLefetPosition).storeCount;
        }
        rightAdapter.getAdapterList().add(vo);
        if (leftAdapter.getAdapterList().size() > previousLefetPosition) {
            rightAdapter.getAdapterList().addAll(leftAdapter.getAdapterList().get(previousLefetPosition).childrenList);
        }
        // Restores the committed sub-row, e.g. previousRightPosition 2 with a rebuilt list of 4
        // rows sets ITEM_SUBSELECT to 2.
        if (rightAdapter.getAdapterList().size() >= previousRightPosition)
            mbaseFilterCommon.ITEM_SUBSELECT = previousRightPosition;
        rightAdapter.notifyDataSetChanged();
    }

}
