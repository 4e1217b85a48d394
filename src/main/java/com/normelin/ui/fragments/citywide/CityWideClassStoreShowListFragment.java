/*
 * Shows a vertical list of store rows separated by a bottom gap. The rows are backed by an
 * in-memory string list that is topped up to twenty entries. The row adapter is wrapped in a
 * load-more wrapper, and the RecyclerView displays that wrapper.
 */
package com.normelin.ui.fragments.citywide;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadmoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class CityWideClassStoreShowListFragment extends MBaseFragment {
    private RecyclerView mRvCityWideClassStore;
    /**
     * The list lives on the fragment instance and survives view recreation, so the fill loop only
     * appends the entries that are missing.
     */
    private List<String> mStoreList;//测试
    private LoadmoreWrapper mLoadmoreWrapper;

    /**
     * Takes no arguments and sets no bundle.
     */
    public static CityWideClassStoreShowListFragment getInstance() {
        CityWideClassStoreShowListFragment fragment = new CityWideClassStoreShowListFragment();
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);


        setContentView(R.layout.fragment_city_wide_class_store_show_list);
        mRvCityWideClassStore = (RecyclerView) findViewById(R.id.rv_city_wide_class_store_list);

        mRvCityWideClassStore.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvCityWideClassStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, the last one included, gets a 10dp gap below it and none on the
                // other sides.
                outRect.set(0, 0, 0, UIUtil.dip2px(10));
            }
        });

        if (mStoreList == null) {
            mStoreList = new ArrayList<>();
        }
        // The loop starts at the current size. A fresh list gets "0" to "19", a list already
        // holding 5 entries gets "5" to "19", and a list of 20 or more is left as it is.
        for (int i = mStoreList.size(); i < 20; i++) {
            mStoreList.add(i + "");
        }

        // Each row uses layout_city_wide_class_store_item, and convert binds nothing, so rows show
        // the layout exactly as inflated.
        CommonAdapter commonAdapter = new CommonAdapter<String>(getActivity(), R.layout.layout_city_wide_class_store_item, mStoreList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {

            }
        };
        // The wrapper takes the inner adapter and adds load-more handling around its rows.
        mLoadmoreWrapper = new LoadmoreWrapper(commonAdapter);
        mLoadmoreWrapper.setOnLoadMoreListener(new LoadmoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        });
        // The RecyclerView is given the wrapper, not the inner adapter.
        mRvCityWideClassStore.setAdapter(mLoadmoreWrapper);
    }
}
