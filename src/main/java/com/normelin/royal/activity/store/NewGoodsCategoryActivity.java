/*
 * Lets the user pick a single goods category from a tree that is loaded one level at a time from
 * the server, plus a text search shown in a `CategorySearchFragment`. A preselected list can
 * arrive in the intent extras and is copied into the selection before the root level ("0", level
 * 1) is requested. Tapping a node that has children fetches those children into the same flattened
 * list. Tapping a leaf toggles it as the selection. Save posts the selection on the event bus
 * under "tag_on_select_goods_category_success" and closes the screen. Typing in the search box
 * hides the tree and shows the search results.
 */
package com.normelin.royal.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.normelin.models.beans.takeaways.GoodsCategoryBiz;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.store.StoreCategoryTreeAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.elsabex.view.treelist.custom.MyTreeListViewAdapter;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetGoodsCategoriesResponse;
import com.alrevex.bean.goods.GoodsCategoryModuleBean;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 商品分类页面
 * 选择商品分类
 */
public class NewGoodsCategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Flattened tree shown by the adapter. `GoodsCategoryBiz.datasRefctor` merges each fetched
     * level into it.
     */
    private List<MyCustomNode> mDatas = new ArrayList<>();//列表数据
    /**
     * `setCurrentSelected` never lets this grow past one entry. A list passed in the intent is
     * copied as is.
     */
    private List<MyCustomNode> mCurrentSelectedNodeList = new ArrayList<>();//当前选中节点

    private StoreCategoryTreeAdapter mAdapter;
    private ListView mListView;
    /**
     * Extras key under which the starting selection travels as a `Serializable`.
     */
    public static final String DEFAULT_SELECT_LIST = "DEFAULT_SELECT_LIST";
    private MBaseEditTextView mMBaseEditTextView;
    private CategorySearchFragment mCategorySearchFragment;
    private View mLayoutCategoryAllList;
    private FrameLayout mLayoutCategorySearchResultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goods_category);
        initData();
        initView();
    }

    /**
     * 打开新类目
     */
    public static void toNewGoodsCategoryActivity(Context act, ArrayList<MyCustomNode> defaultSelectDatas) {
        Intent intent = new Intent(act, NewGoodsCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEFAULT_SELECT_LIST, defaultSelectDatas);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        //接受前页面传过来的数据，设置默认选中的列表
        if (bundle != null && bundle.getSerializable(DEFAULT_SELECT_LIST) != null) {
            // The extra is cast back to a list of nodes, and an empty list is ignored.
            List<MyCustomNode> lsit = (List<MyCustomNode>) bundle.getSerializable(DEFAULT_SELECT_LIST);
            if (lsit != null && lsit.size() != 0) {
                mCurrentSelectedNodeList.addAll(lsit);
            }
        }
        // Root level: parent id "0", level 1, and no parent node.
        getCategoryDatas("0", 1, null);
    }

    private void initView() {
        if (mCategorySearchFragment == null) {
            mCategorySearchFragment = CategorySearchFragment.newInstance();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The search fragment is added to its container once. If it is already attached, it is
        // only shown.
        if (!mCategorySearchFragment.isAdded()) {
            ft.add(R.id.fl_goods_category_search_list_container, mCategorySearchFragment);
        } else {
            ft.show(mCategorySearchFragment);
        }
        ft.commit();

        mListView = (ListView) findViewById(R.id.lv_goods_category_list);

        mLayoutCategoryAllList = findViewById(R.id.ll_goods_category_all_list);
        mLayoutCategorySearchResultList = (FrameLayout) findViewById(R.id.fl_goods_category_search_list_container);

        findViewById(R.id.tv_goods_category_save).setOnClickListener(this);
        findViewById(R.id.iv_goods_category_left).setOnClickListener(this);
        findViewById(R.id.tv_goods_category_search).setOnClickListener(this);
        mMBaseEditTextView = (MBaseEditTextView) findViewById(R.id.met_goods_category_search);
        // Gives the search box a gray background with 3dp rounded corners.
        int radius = (int) getResources().getDimension(R.dimen.dp_3);
        findViewById(R.id.met_goods_category_search).setBackgroundDrawable((SelectorFactory.newShapeSelector()).setCornerRadius(radius).setDefaultBgColor(getResources().getColor(R.color.bg_gray)).create());
        setAdapter();
        initEditListener();
    }

    private void initEditListener() {
        mMBaseEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-blank edit clears the old results before searching again, so results
                // never mix. Clearing the text empties the results and brings back the tree.
                if (editable.length() > 0 && !StringUtil.isEmpty(editable.toString())) {
                    isSearchListShow(true);
                    if (mCategorySearchFragment != null) {
                        mCategorySearchFragment.clearDatas();
                        mCategorySearchFragment.searchCategory(editable.toString());
                    }
                } else {
                    if (mCategorySearchFragment != null) {
                        mCategorySearchFragment.clearDatas();
                    }
                    isSearchListShow(false);
                }
            }
        });
    }

    /**
     * 设置列表
     */
    private void setAdapter() {
        mAdapter = new StoreCategoryTreeAdapter(mListView, this, mDatas, 0, 0);
        mAdapter.setOnTreeNodeClickListener(new MyTreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(MyCustomNode node, int position, boolean hasChildren) {
                // A node with children loads the next level (its level + 1) from the server. A
                // leaf changes the selection.
                if (hasChildren) {//有子节点进入二级页面
                    getCategoryDatas(node.getId(), node.getRealLevel() + 1, node);
                } else {//选择点
                    setCurrentSelected(node);
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * 点选中点的时候，改变选中样式
     */
    private void setCurrentSelected(MyCustomNode currentClickNode) {
        // With an empty selection, tapping A checks it. Tapping B then only shows a toast. Tapping
        // A again unchecks A and empties the selection.
        if (!mCurrentSelectedNodeList.contains(currentClickNode) && mCurrentSelectedNodeList.size() == 0) {
            currentClickNode.setChecked(true);
            mCurrentSelectedNodeList.add(currentClickNode);
        } else {
            if (!mCurrentSelectedNodeList.contains(currentClickNode)) {
                showToast("最多只能选择1个类目");
                return;
            } else {
                currentClickNode.setChecked(false);
                mCurrentSelectedNodeList.remove(currentClickNode);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取商品类目
     */
    private void getCategoryDatas(final String parentId, final int level, final MyCustomNode currentClickNode) {
        // The loading dialog is closed on both success and error.
        showLoadingDialog(true);
        // The second argument is "1" in takeaway mode and "0" otherwise.
        ApiManager.getGoodsCategories(parentId, String.valueOf(RoyalApplication.getInstance().isTakeaway() ? 1 : 0),
                new BaseMetaCallBack<GetGoodsCategoriesResponse>() {
                    @Override
                    public void onSuccess(GetGoodsCategoriesResponse response, int code) {
                        showLoadingDialog(false);
                        // A null or empty body leaves the tree unchanged.
                        if (response != null && response.body != null && response.body.size() != 0) {
                            ArrayList<GoodsCategoryModuleBean> body = response.body;
                            datasRefctor(body, parentId, level, currentClickNode);
                        }
                    }

                    @Override
                    public void onError(int code, String message, int subCode) {
                        AppTools.showToast(getApplicationContext(), message);
                        showLoadingDialog(false);
                    }
                });
    }

    /**
     * 数据分层
     */
    private void datasRefctor(List<GoodsCategoryModuleBean> datas, String parentId, int level, MyCustomNode maybeParentNode) {
        // The selection list and the tapped parent node are passed along with the fetched level,
        // and the adapter is then given the updated `mDatas`.
        GoodsCategoryBiz.datasRefctor(mDatas, mCurrentSelectedNodeList, datas, parentId, level, maybeParentNode);
        mAdapter.notifyDatas(mDatas);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_goods_category_left) {
            finish();
        } else if (id == R.id.tv_goods_category_search) {
            // Clearing the text triggers the text watcher, which hides the search results and
            // shows the tree again.
            mMBaseEditTextView.setMBaseEditText("");
        } else if (id == R.id.tv_goods_category_save) {
            // Save requires one selected category. It posts the selection list object itself, not
            // a copy.
            if (mCurrentSelectedNodeList.size() == 0) {
                showToast("请选择类目");
                return;
            }
            EventBus.getDefault().post(mCurrentSelectedNodeList, "tag_on_select_goods_category_success");
            finish();
        }
    }

    /**
     * 设置列表的显示
     */
    private void isSearchListShow(boolean isShow) {
        if (isShow) {
            mLayoutCategorySearchResultList.setVisibility(View.VISIBLE);
            mLayoutCategoryAllList.setVisibility(View.GONE);
        } else {
            mLayoutCategorySearchResultList.setVisibility(View.GONE);
            mLayoutCategoryAllList.setVisibility(View.VISIBLE);
        }
    }

}
