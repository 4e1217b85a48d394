/*
 * Shows one store's first-level categories as a tappable list, loaded from StoreMarketApi using
 * the store id passed in the fragment arguments. An extra "all" row with s_catid -1 is put at the
 * top. Tapping a row reports that category to the registered IFloorCategoryCallBack and redraws
 * the list. When the host is a StoreListActivity, the row whose id matches the activity's current
 * s_catid is drawn red. Loading, content, empty and error screens come from MBaseLoadingFragment,
 * and its retry action runs the fetch again.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FirstLevelStoreCatsBean;

import java.util.ArrayList;
import java.util.List;

public class StoreCategoryFragment extends MBaseLoadingFragment {

    private ListView listView;
    /**
     * Backing list shared by reference with the adapter, so it is changed in place and then the
     * adapter is notified, never replaced.
     */
    private List<FirstLevelStoreCatsBean.BodyBean.StoreCatsBean> storeCatsBeens = new ArrayList<>();
    private QuickAdapter<FirstLevelStoreCatsBean.BodyBean.StoreCatsBean> adapter;

    /**
     * Read from the "store_id" argument in onMBaseCreateView; stays null when the fragment has no
     * arguments.
     */
    String storeid;
    /**
     * Optional; when it is null, a tap only redraws the list.
     */
    private IFloorCategoryCallBack iFloorCategoryCallBack;

    public void setiFloorCategoryCallBack(IFloorCategoryCallBack iFloorCategoryCallBack) {
        this.iFloorCategoryCallBack = iFloorCategoryCallBack;
    }

    /**
     * The id is kept in the arguments Bundle under "store_id", the key onMBaseCreateView reads
     * back, so it survives the fragment being recreated.
     */
    public static StoreCategoryFragment getInstance(String storeid){
        StoreCategoryFragment fragment = new StoreCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("store_id", storeid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // The layout has to be set before findViewById below can find the ListView.
        setContentView(R.layout.store_floor_setting_activity);
        if (getArguments() != null){
            storeid = getArguments().getString("store_id");
        }
        listView = (ListView) findViewById(R.id.listView);
        // The adapter wraps the same storeCatsBeens instance, so later clear/addAll calls show up
        // after notifyDataSetChanged.
        adapter = new QuickAdapter<FirstLevelStoreCatsBean.BodyBean.StoreCatsBean>(getActivity(), R.layout.store_floor_select_item, storeCatsBeens) {

            @Override
            protected void convert(BaseAdapterHelper helper, FirstLevelStoreCatsBean.BodyBean.StoreCatsBean item, int position) {
                helper.setText(R.id.tv_name, item.cat_name);
                helper.setOnClickListener(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iFloorCategoryCallBack != null) {
                            // false marks this as a category choice, so the floor argument is null
                            // and the category item is passed.
                            iFloorCategoryCallBack.flootCateSelect(false, null, item);
                        }
                        // Redraws every row so the red highlight is recomputed from the activity's
                        // current s_catid.
                        notifyDataSetChanged();
                    }
                });
                // Outside a StoreListActivity no text color is set here.
                if (getActivity() != null && getActivity() instanceof StoreListActivity) {
                    String catId = ((StoreListActivity) getActivity()).getS_catid();
                    // The numeric id is turned into a string to compare with the activity's value,
                    // e.g. s_catid 12 gives "12"; the "all" row matches "-1".
                    if (("" + item.s_catid).equals(catId)) {
                        helper.setTextColor(R.id.tv_name, StoreCategoryFragment.this.getResources().getColor(R.color.red));
                    } else {
                        helper.setTextColor(R.id.tv_name, StoreCategoryFragment.this.getResources().getColor(R.color.color_666666));
                    }
                }
            }
        };
        listView.setAdapter(adapter);
        // The retry action from the base class's error or empty screen runs the same fetch again.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData();
            }
        });
        initData();
    }

    private void initData() {
        // Shows the transparent loading overlay until a response calls one of the state methods.
        showLoaingTransparentState();
        StoreMarketApi.getFirstLevelStoreCats(storeid, new BaseMetaCallBack<FirstLevelStoreCatsBean>() {
            @Override
            public void onSuccess(FirstLevelStoreCatsBean data, int requestCode) {
                // The response can arrive after the fragment has left its activity; in that case
                // it is dropped and the UI is left alone.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                // A null body, a null list and an empty list all lead to the empty state.
                if (data.body != null && data.body.storeCats != null && data.body.storeCats.size() > 0) {
                    // Clearing first keeps a reload from doubling the rows.
                    storeCatsBeens.clear();
                    storeCatsBeens.addAll(data.body.storeCats);
                    FirstLevelStoreCatsBean.BodyBean.StoreCatsBean allFloor = new FirstLevelStoreCatsBean.BodyBean.StoreCatsBean();
                    allFloor.cat_name = "全部分类";
                    allFloor.s_catid = -1;
                    // The synthetic entry goes in at index 0, so three server categories become
                    // four rows with "all" first.
                    storeCatsBeens.add(0, allFloor);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    showContentState();
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(int errorcode, String msg, int requestCode) {
                // Same guard as onSuccess, so a late error does not touch a detached fragment.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                showErrorState();
            }
        });
    }
}
