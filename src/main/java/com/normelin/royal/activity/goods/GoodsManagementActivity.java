/*
 * Shows goods in two tabs, ids 0 and 1, on a ViewPager driven by a TabPageIndicator. The selected
 * page index is kept in type. The pager's fragments report the two goods counts through an update
 * callback. That callback rewrites the tab titles with the counts and sets flags that decide
 * whether the edit button opens the editor or shows a toast. The other buttons go to search, list
 * settings and new-goods screens.
 */
package com.normelin.royal.activity.goods;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.GoodsManagementVPAdapter;
import com.normelin.royal.bean.goods.GoodsStateBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理页面
 */

public class GoodsManagementActivity extends BaseActivity {
    private ViewPager viewpager_goods;
    private FragmentManager fragmentManager;
    private GoodsManagementVPAdapter vpAdapter;
    private TabPageIndicator indicator;
    private ImageView iv_back, iv_search, iv_setting;//返回、搜索、列表设置管理
    private TextView tv_release;//发布新商品
    private TextView tv_edit;//编辑商品
    private List<GoodsStateBean> goodsStateList;
    /**
     * Parallel arrays: index i gives a tab's state id and title, and both match the page position
     * stored in type.
     */
    private int[] stateId = {0, 1};
    private String[] stateNames = {"出售中", "仓库"};
    /**
     * Index of the selected page; starts at 0, the first tab, before any swipe.
     */
    private int type = 0;
    /**
     * Both flags start true, so editing is allowed until the first count report says a tab is
     * empty.
     */
    private boolean isSaleToEdit = true;
    private boolean isDepotToEdit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_management);

        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_back.setOnClickListener(viewOnClick);
        iv_search.setOnClickListener(viewOnClick);
        iv_setting.setOnClickListener(viewOnClick);

        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_release = (TextView) findViewById(R.id.tv_release);
        tv_edit.setOnClickListener(viewOnClick);
        tv_release.setOnClickListener(viewOnClick);

        goodsStateList = new ArrayList<GoodsStateBean>();
        for (int i = 0; i < stateId.length; i++) {
            GoodsStateBean bean = new GoodsStateBean();
            bean.setStateId(stateId[i]);
            bean.setStateName(stateNames[i]);
            goodsStateList.add(bean);
        }

        viewpager_goods = (ViewPager) findViewById(R.id.viewpager);
        fragmentManager = getSupportFragmentManager();
        // The adapter receives the state list and the count callback, so fragments can report
        // counts back to this activity.
        vpAdapter = new GoodsManagementVPAdapter(fragmentManager, this, goodsStateList, false, callback);
        viewpager_goods.setAdapter(vpAdapter);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewpager_goods);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // The page position is used directly as the edit type, which works because the
                // state ids 0 and 1 equal the positions.
                type = position;
            }
        });
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_search:
                    ActivityJumpManager.toGoodsSearchActivity(GoodsManagementActivity.this);
                    break;
                case R.id.iv_setting:
                    ActivityJumpManager.toGoodsSettingActivity(GoodsManagementActivity.this);
                    break;
                case R.id.tv_release:
                    ActivityJumpManager.toReleaseGoodsActivity(GoodsManagementActivity.this);
                    break;
                // The flag for the current tab decides; for example, on tab 0 after a report of
                // zero goods on sale, a toast is shown instead of opening the editor.
                case R.id.tv_edit:
                    boolean isToEdit = false;
                    if (type == 0) {
                        if (isSaleToEdit) {
                            isToEdit = true;
                        }
                    } else if (type == 1) {
                        if (isDepotToEdit) {
                            isToEdit = true;
                        }
                    }
                    if (isToEdit) {
                        // The current tab index is passed as the edit type, together with an empty
                        // string.
                        ActivityJumpManager.toGoodsEditActivity(GoodsManagementActivity.this, type, "");
                    } else {
                        AppTools.showToast(GoodsManagementActivity.this, "没有可编辑的商品");
                    }
                    break;

            }
        }
    };

    /**
     * Receives the goods counts for both tabs and refreshes the flags and titles. For update(5,
     * 0), the titles become 出售中（5） and 仓库（0）, editing stays allowed on tab 0 and is refused on tab
     * 1.
     */
    private GoodsManagementFragment.UpdateUICallback callback = new GoodsManagementFragment.UpdateUICallback() {

        @Override
        public void update(int sale_count, int depot_count) {
            if (sale_count == 0) {
                isSaleToEdit = false;
            } else {
                isSaleToEdit = true;
            }
            if (depot_count == 0) {
                isDepotToEdit = false;
            } else {
                isDepotToEdit = true;
            }
            // Titles are overwritten in full each time, so counts never pile up across repeated
            // reports.
            stateNames[0] = "出售中（" + sale_count + "）";
            stateNames[1] = "仓库（" + depot_count + "）";
            // The list is cleared and refilled in place instead of replaced, so the same list
            // object given to the pager adapter holds the new titles.
            goodsStateList.clear();
            for (int i = 0; i < stateId.length; i++) {
                GoodsStateBean bean = new GoodsStateBean();
                bean.setStateId(stateId[i]);
                bean.setStateName(stateNames[i]);
                goodsStateList.add(bean);
            }
            // Asks the indicator to redraw its tabs with the new titles.
            indicator.notifyDataSetChanged();
        }
    };

}
