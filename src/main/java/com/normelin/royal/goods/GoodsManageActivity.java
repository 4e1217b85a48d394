/*
 * Hosts the goods list fragment and the custom category fragment in one container and swaps
 * between them with two segment buttons. It also adjusts the title-bar icons to the visible side.
 * initFragment reuses fragments found by tag or adds new ones, passes the takeaway flag to the
 * category fragment, and then shows the side chosen by the "is_add_category" intent extra. The add
 * icon opens a name dialog whose confirm creates a top-level category through the category
 * fragment. The category fragment can also call setRightFragment on this activity to switch to the
 * goods list.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.dialog.common.MBaseRightDialog;

/**
 * @description：商品管理界面
 */
public class GoodsManageActivity extends MBaseActivity implements AddCategoryDialog.OnMBaseSimpleDialogClickListener {
    public static final String TAG = GoodsManageActivity.class.getName();
    private ImageView mIvLeft;
    private TextView mSegmentLeftTv;//自定义分类
    private TextView mSegmentRightTv;//所有商品
    private ImageView mtitleIconAdd;//添加页面
    private ImageView titleIconSearch;//搜索页面
    View ivSetting; //商品管理批量操作
    View colorTransferImageViewPoint;
    GoodsManageFragment mGoodsManageFragment;
    GoodsCustomCategoryFragment mGoodsCustomCategoryFragment;
    FragmentManager fragmentManager;
    /**
     * Read from the launching intent; true starts on the category side.
     */
    public boolean isAddCategry = false;
    /**
     * Read from the application at creation and copied to the category fragment.
     */
    public boolean isTakeawayStore = false;

    private void assignViews() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mSegmentLeftTv = (TextView) findViewById(R.id.segment_left_tv);
        mSegmentRightTv = (TextView) findViewById(R.id.segment_right_tv);
        mtitleIconAdd = (ImageView) findViewById(R.id.title_icon_add);
        titleIconSearch = (ImageView) findViewById(R.id.title_icon_search);
        colorTransferImageViewPoint = findViewById(R.id.colorTransferImageViewPoint);
        ivSetting = findViewById(R.id.ivSetting);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.goodsmanage_act_layout);
        // The field's own value, false, is the default when the extra is missing.
        isAddCategry = getIntent().getBooleanExtra("is_add_category", isAddCategry);
        isTakeawayStore = RoyalApplication.getInstance().isTakeaway();
        assignViews();
        initFragment();
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // Looking up by class-name tag lets fragments that survived recreation be reused instead
        // of duplicated.
        mGoodsCustomCategoryFragment = (GoodsCustomCategoryFragment) fragmentManager.findFragmentByTag(GoodsCustomCategoryFragment.class.getName());
        mGoodsManageFragment = (GoodsManageFragment) fragmentManager.findFragmentByTag(GoodsManageFragment.class.getName());
        // If either lookup fails, both fields are replaced with new instances added in one
        // transaction.
        if (mGoodsCustomCategoryFragment == null || mGoodsManageFragment == null) {
            mGoodsCustomCategoryFragment = GoodsCustomCategoryFragment.getInstance();
            mGoodsManageFragment = GoodsManageFragment.getInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Each add is paired with hiding the other fragment. The side that ends up visible is
            // decided by the following setLeftFragment or setRightFragment call.
            transaction.add(R.id.goods_content, mGoodsManageFragment, GoodsManageFragment.class.getName()).hide(mGoodsCustomCategoryFragment);
            transaction.add(R.id.goods_content, mGoodsCustomCategoryFragment, GoodsCustomCategoryFragment.class.getName()).hide(mGoodsManageFragment);
            transaction.commit();
        }

        // Assigned on every creation, including for a reused fragment.
        mGoodsCustomCategoryFragment.isTakeawayStore = isTakeawayStore;

        if (isAddCategry) {
            setLeftFragment();
        } else {
            setRightFragment();
        }
    }

    /**
     * Shows categories and only the add icon; the point view, settings and search icons are
     * hidden.
     */
    public void setLeftFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(mGoodsManageFragment);
        ft.show(mGoodsCustomCategoryFragment);
        ft.commit();
        //selected after
        mSegmentLeftTv.setSelected(true);
        mSegmentRightTv.setSelected(false);
        mtitleIconAdd.setVisibility(View.VISIBLE);
        colorTransferImageViewPoint.setVisibility(View.GONE);
        ivSetting.setVisibility(View.GONE);
        titleIconSearch.setVisibility(View.GONE);
    }

    /**
     * Shows goods with search. A head shop gets the point view instead of the settings icon, and
     * other stores get the settings icon.
     */
    public void setRightFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(mGoodsCustomCategoryFragment);
        ft.show(mGoodsManageFragment);
        ft.commit();
        //selected after
        mSegmentLeftTv.setSelected(false);
        mSegmentRightTv.setSelected(true);
        mtitleIconAdd.setVisibility(View.GONE);
        if (RoyalApplication.getInstance().isHeadShop()) {
            colorTransferImageViewPoint.setVisibility(View.VISIBLE);
            ivSetting.setVisibility(View.GONE);
        } else {
            colorTransferImageViewPoint.setVisibility(View.GONE);
            ivSetting.setVisibility(View.VISIBLE);
        }
        titleIconSearch.setVisibility(View.VISIBLE);
    }

    public void DrawerCategoryFragmentAdd() {

        // Goes through the add icon's own click handling instead of calling a handler directly.
        GoodsManageActivity.this.findViewById(R.id.title_icon_add).performClick();
    }

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
    }

    public void segmentLeftOnClick(View view) {
        setLeftFragment();
    }

    public void segmentRightOnClick(View view) {
        setRightFragment();
    }

    public void iconAddOnClick(View view) {
        // No prefill is set, so the dialog opens empty.
        AddCategoryDialog dialog = new AddCategoryDialog(GoodsManageActivity.this, "添加分类", false, "取消", "确定");
        dialog.setOnMBaseSimpleDialogClickListener(this);
        dialog.showCategoryDialog();
    }

    public void iconAddOnClick2(View view) {
        ActivityJumpManager.toGoodsSettingActivity(GoodsManageActivity.this);
    }

    /**
     * Item positions follow the addItemView order: 0 is the settings entry and 1 is the batch-copy
     * entry.
     */
    public void iconSetOnClick(View view) {
        MBaseRightDialog dialog = new MBaseRightDialog(GoodsManageActivity.this);
        dialog.addItemView(getString(R.string.goodsSetting), R.drawable.pulldown_parameter);
        dialog.addItemView(getString(R.string.batchCopyTosubbranch), R.drawable.pulldown_copy);
        dialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {

            @Override
            public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id,
                                                    Dialog dialog) {
                if (0 == position) {// 商品设置
                    ActivityJumpManager.toGoodsSettingActivity(GoodsManageActivity.this);
                } else if (1 == position) {// 批量复制到子店
                    CopyMoveGoodsSelectActivity.gotoCopyMoveGoodsSelectActivity(GoodsManageActivity.this, false);
                }
            }
        });
        dialog.show();
    }

    public void iconSearchOnClick(View view) {
        ActivityJumpManager.toGoodsSearchActivity(GoodsManageActivity.this);
    }

    public void finishOnClick(View view) {
        GoodsManageActivity.this.finish();
    }

    @Override
    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
    }

    @Override
    public void mbaseSimpleDialogRightBtnClick(View view, String p_content, Dialog dialog) {
        if (mGoodsCustomCategoryFragment != null) {
            // An empty id and parent "0" create a top-level category. The fragment's stored edit
            // fields are not used on this path.
            mGoodsCustomCategoryFragment.addCategory("", p_content, "0");
        }
    }
}
