/*
 * Shows one store's floors as a tappable list for picking a floor. The floors either come in the
 * arguments as a parcelable list or are fetched from StoreMarketApi by store id when no list was
 * passed. Either way an "all" entry with floorid -1 is put first. Tapping a row reports the floor
 * to IFloorCategoryCallBack as a floor choice and redraws. When the host is a StoreListActivity,
 * the row matching its current floorid is drawn red. A failed fetch shows MBaseLoadingFragment's
 * error screen, whose retry runs the fetch again.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FloorListBean;
import com.alrevex.bean.shoppingmall.FloorsBean;

import java.util.ArrayList;
import java.util.List;

public class StoreFloorFragment extends MBaseLoadingFragment {

    private ListView listView;
    /**
     * Backing list handed to the adapter by reference; rows are added to it in place.
     */
    private List<FloorsBean> floorsBeens = new ArrayList<>();
    private QuickAdapter<FloorsBean> adapter;

    private String storeid;
    private IFloorCategoryCallBack iFloorCategoryCallBack;

    public void setiFloorCategoryCallBack(IFloorCategoryCallBack iFloorCategoryCallBack) {
        this.iFloorCategoryCallBack = iFloorCategoryCallBack;
    }

    /**
     * floorlist may be null; then no list key is stored and the fragment fetches floors itself.
     * storeid is always stored.
     */
    public static StoreFloorFragment getInstance(ArrayList<FloorsBean> floorlist, String storeid){
        StoreFloorFragment fragment = new StoreFloorFragment();
        Bundle bundle = new Bundle();
        if (floorlist != null){//获取全部楼层
            bundle.putParcelableArrayList("StoreMarket_Floor_list", floorlist);
        }
        bundle.putString("store_id", storeid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.store_floor_setting_activity);
        // Clearing first keeps a repeated call from doubling the argument floors.
        floorsBeens.clear();
        listView = (ListView) findViewById(R.id.listView);
        if (getArguments() != null){//获取楼层
            ArrayList<FloorsBean> floorlist = getArguments().getParcelableArrayList("StoreMarket_Floor_list");
            if(floorlist != null){
                // Argument floors plus the "all" entry at index 0, e.g. five floors become six
                // rows.
                floorsBeens.addAll(floorlist);
                FloorsBean allFloor = new FloorsBean();
                allFloor.floorid = -1;
                allFloor.name = "全部";
                floorsBeens.add(0, allFloor);
            }
            storeid = getArguments().getString("store_id");
        }
        adapter = new QuickAdapter<FloorsBean>(getActivity(), R.layout.store_floor_select_item, floorsBeens) {

            @Override
            protected void convert(BaseAdapterHelper helper, FloorsBean item, int position) {
                helper.setText(R.id.tv_name, item.name);
                helper.setOnClickListener(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iFloorCategoryCallBack != null){
                            // true marks a floor choice, so the floor item is passed and the
                            // category argument is null.
                            iFloorCategoryCallBack.flootCateSelect(true, item, null);
                        }
                        notifyDataSetChanged();
                    }
                });
                if (getActivity() != null && getActivity() instanceof StoreListActivity){
                    String floorid = ((StoreListActivity) getActivity()).getFloorid();
                    // Compares as strings, e.g. floorid 3 becomes "3"; the "all" row matches "-1".
                    if(("" + item.floorid).equals(floorid)){
                        helper.setTextColor(R.id.tv_name, StoreFloorFragment.this.getResources().getColor(R.color.red));
                    }else {
                        helper.setTextColor(R.id.tv_name, StoreFloorFragment.this.getResources().getColor(R.color.color_666666));
                    }
                }
            }
        };
        listView.setAdapter(adapter);
        // A fetch happens only when no list was passed; a passed but empty list still gets the
        // "all" row, so its size is 1 and nothing is fetched.
        if (floorsBeens.size() == 0){
            initData();
        }
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData();
            }
        });
    }

    private void initData() {
        // With a blank store id the fetch is skipped, and no loading state is shown.
        if(StringUtil.isBlank(storeid)){
            return;
        }
        showLoaingTransparentState();
        StoreMarketApi.getStoreMarketFloors(storeid, new BaseMetaCallBack<FloorListBean>() {
            @Override
            public void onSuccess(FloorListBean data, int requestCode) {
                // Ignores a response that arrives after the activity is gone or the fragment is
                // detached.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                // Unlike the category fragment, a null body shows the error state and only an
                // empty body shows the empty state.
                if (data.body != null) {
                    if(data.body.size()>0){
                        floorsBeens.addAll(data.body);
                        FloorsBean allFloor = new FloorsBean();
                        allFloor.floorid = -1;
                        allFloor.name = "全部";
                        // Puts the "all" entry first, ahead of the fetched floors.
                        floorsBeens.add(0, allFloor);
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                        showContentState();
                    }else {
                        showEmptyState();
                    }
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onError(int errorcode, String msg, int requestCode) {
                // Same lifecycle guard as onSuccess.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                showErrorState();
            }
        });
    }
}
