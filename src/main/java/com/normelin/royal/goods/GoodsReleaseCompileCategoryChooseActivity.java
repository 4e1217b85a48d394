/*
 * Lets the user pick a store's custom categories for one or more goods and posts the chosen class
 * ids back over EventBus. On create it reads the store id, goods id, an isFirst flag and any
 * previously checked class ids from the intent, then asks the helper to load the category tree;
 * the helper answers through loadDataSuccess or loadDataFailure. On success a background thread
 * reconciles the server's is_select flags with the checked-id list, and the UI thread then
 * refreshes the adapter and expands every group. Taps on checkboxes update the same list through
 * onCategoryChoose, and the confirm button publishes it together with the goods id.
 */
package com.normelin.royal.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adapter.goods.GoodsReleaseCompileCategoryChooseAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class GoodsReleaseCompileCategoryChooseActivity extends MBaseActivity
        implements View.OnClickListener, GoodsReleaseCompileCategoryChooseInterface, GoodsReleaseCompileCategoryChooseAdapter.OnCategoryChooseListener {

    private TopView mTopView;
    private ExpandableListView mExpandableListView;
    private GoodsReleaseCompileCategoryChooseAdapter mCategoryChooseAdapter;
    private GoodsReleaseCompileCategoryChooseHelper mCategoryChooseHelper;
    private String mStoreId;
    private TextView mTvConfirm;
    private TextView mTvEmptyTxt;
    private Button mAddCategoryBtn;
    /**
     * Ids currently checked. It is seeded from the "class_list" extra and changed both by
     * onCategoryChoose and by the reconciling thread, which each lock on this list. The same list
     * object is what confirm posts.
     */
    private List<String> mCheckedClassIdList = new ArrayList<>();
    private String mGoodsId;
    /**
     * Defaults to true when the extra is absent. When true, ids the server marks as selected are
     * added to the checked list. When false, the list passed in wins and the server flags are
     * rewritten to match it.
     */
    private boolean isFirst;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mStoreId = getIntent().getStringExtra("store_id");
        mGoodsId = getIntent().getStringExtra("goods_id");
        isFirst = getIntent().getBooleanExtra("isFirst", true);
        ArrayList<String> checkedClassId = getIntent().getStringArrayListExtra("class_list");
        if (checkedClassId != null) {
            mCheckedClassIdList.addAll(checkedClassId);
        }
        // A missing or empty store id ends the screen before any layout is set or any request is
        // made.
        if (TextUtils.isEmpty(mStoreId)) {
            GoodsReleaseCompileCategoryChooseActivity.this.finish();
            Toast.makeText(GoodsReleaseCompileCategoryChooseActivity.this, "invalid store id", Toast.LENGTH_SHORT).show();
            return;
        }
        // Normalised to "" so that requestData can call contains on it without a null check.
        if (AppTools.isEmpty(mGoodsId)) {
            mGoodsId = "";
        }
        setContentView(R.layout.goods_release_category_choose_activity);
        initView();
        requestData();
    }


    /**
     * Reloads when the screen comes back to the front, for example after the add-category button
     * has opened the category manager, so that newly created categories appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        requestData();
    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        mTopView = (TopView) findViewById(R.id.topview);
        mTopView.setTitle(getResources().getString(R.string.goods_category_choose));
        mTvConfirm = (TextView) findViewById(R.id.tv_choose_category_confirm);
        mTvEmptyTxt = (TextView) findViewById(R.id.tv_goods_category_data_empty_prompt);
        mAddCategoryBtn = (Button) findViewById(R.id.btn_add_category);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expand_listview_goods_category);
        mCategoryChooseAdapter = new GoodsReleaseCompileCategoryChooseAdapter(this);
        mCategoryChooseAdapter.setOnCategoryChooseListener(this);
        mExpandableListView.setAdapter(mCategoryChooseAdapter);
        mCategoryChooseHelper = new GoodsReleaseCompileCategoryChooseHelper(this);
        mTvConfirm.setOnClickListener(this);
        mAddCategoryBtn.setOnClickListener(this);
    }

    /**
     * The loading dialog opened here is closed by whichever callback arrives. A goods id such as
     * "12,34" is sent as "", while "12" is sent unchanged.
     */
    private void requestData() {
        showLoadingDialog(true);
        // Multiple goods ids are not sent to the server
        mCategoryChooseHelper.requestData(mStoreId, mGoodsId.contains(",") ? "" : mGoodsId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_choose_category_confirm) {
            // Subscribers must listen on the same tag string, "tag_goods_classid_choose". They
            // receive the live checked list rather than a snapshot.
            EventBus.getDefault().post(new GoodsCategoryChooseEvent(mCheckedClassIdList, mGoodsId), "tag_goods_classid_choose");
            finish();
        } else if (id == R.id.btn_add_category) {
            ActivityJumpManager.toGoodsCategoryManager(this);
        }

    }

    @Override
    public void loadDataSuccess(List<GetStoreCustomCategoryResponse.ListBean> dataList) {
        // A non-empty list enables confirm and shows the tree. A null or empty list hides the
        // tree, shows the empty prompt and the add button, and disables confirm.
        if (dataList != null && dataList.size() > 0) {
            mTvConfirm.setEnabled(true);
            mTvEmptyTxt.setVisibility(View.GONE);
            mAddCategoryBtn.setVisibility(View.GONE);
            mExpandableListView.setVisibility(View.VISIBLE);
            getCheckedCategoryIds(dataList);
        } else {
            mExpandableListView.setVisibility(View.GONE);
            mTvEmptyTxt.setVisibility(View.VISIBLE);
            mAddCategoryBtn.setVisibility(View.VISIBLE);
            mTvConfirm.setEnabled(false);
        }
        showLoadingDialog(false);
    }

    @Override
    public void loadDataFailure(String msg) {
        showToast(msg);
        showLoadingDialog(false);
    }

    @Override
    public void onCategoryChoose(String categoryClassId, boolean isChecked) {
        synchronized (mCheckedClassIdList) {
            if (mCheckedClassIdList.contains(categoryClassId) && !isChecked) {
                mCheckedClassIdList.remove(categoryClassId);
            } else if (isChecked) {
                if (!mCheckedClassIdList.contains(categoryClassId)) {
                    mCheckedClassIdList.add(categoryClassId);
                }
            }
        }
    }

    /**
     * Runs the reconciling pass off the main thread and mutates the beans in place before handing
     * them to the adapter. Example with isFirst false and checked list ["5"]: parent "5" with
     * is_select "0" becomes "1", and parent "7" with is_select "1" becomes "0". With isFirst true,
     * "7" is added to the list instead, and "5" keeps its server flag.
     */
    private void getCheckedCategoryIds(final List<GetStoreCustomCategoryResponse.ListBean> list) {
        final List<String> checkedIds = mCheckedClassIdList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (checkedIds) {
                    for (int i = 0; i < list.size(); i++) {
                        String is_select = list.get(i).getIs_select();
                        String class_id = list.get(i).getClass_id();
                        // Every parent's sub_list is examined, whatever the parent's state.
                        if ("1".equals(is_select) && !checkedIds.contains(class_id)) {
                            if (isFirst){
                                checkedIds.add(class_id);
                            }else {
                                list.get(i).setIs_select("0");
                            }
                        } else if (!isFirst && checkedIds.contains(class_id)){
                            list.get(i).setIs_select("1");
                        }
                        List<GetStoreCustomCategoryResponse.SubListBean> sub_list = list.get(i).getSub_list();
                        if (sub_list != null) {
                            for (int subIndex = 0; subIndex < sub_list.size(); subIndex++) {
                                String subClassId = sub_list.get(subIndex).getClass_id();
                                if ("1".equals(sub_list.get(subIndex).getIs_select()) && !checkedIds.contains(subClassId)) {
                                    if (isFirst){
                                        checkedIds.add(subClassId);
                                    }else {
                                        sub_list.get(subIndex).setIs_select("0");
                                    }
                                } else if (!isFirst && checkedIds.contains(subClassId)){
                                    sub_list.get(subIndex).setIs_select("1");
                                }
                            }
                        }
                    }
                }
                // Adapter and view changes must happen on the main thread. Expanding each group
                // after refreshData opens every parent so that its sub-categories are visible.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCategoryChooseAdapter.refreshData(list);
                        for (int i = 0; i < mCategoryChooseAdapter.getGroupCount(); i++) {
                            mExpandableListView.expandGroup(i);
                        }
                    }
                });
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        if (mCategoryChooseHelper != null) {
            mCategoryChooseHelper.destroyHelper();
            mCategoryChooseHelper = null;
        }
        mCheckedClassIdList = null;
        super.onDestroy();
    }
}
