/*
 * Lets the user browse a store category tree fetched from the server one level at a time and pick
 * up to two leaf categories, which appear as tags in a flow strip above the list. The page type
 * from the intent picks the mode: 0 posts the selection over EventBus and closes, 1 submits it to
 * the supply-store-info API and moves to the next opening step, and 2 only shows the categories
 * without allowing changes. The tree adapter and the tag adapter share mDatas and
 * mCurrentSelectedNodeList, so every selection change is followed by refreshing both adapters and
 * the strip's visibility.
 */
package com.normelin.royal.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.StoreCategoryBiz;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.store.StoreCategoryTreeAdapter;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreTwoActivity;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.elsabex.view.roundview.RoundTextView;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.elsabex.view.treelist.custom.MyTreeListViewAdapter;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.bean.takeaway.ShopCategoryResponse;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 开店-选择经营范围页面
 */
public class NewStoreCategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the int page type; a missing value reads as 0.
     */
    public static final String PAGE_TAPE = "page_type";

    /*** 被选中的id的标识 */
    public static final String SELECET_ID = "select_od";
    /*** 被选中的 的名称的标识 */
    public static final String SELECET_NAME = "select_name";

    /** 传递 - 默认选中项 */
    public static final String DEFAULT_SELECT_LIST =  "DEFAULT_SELECT_LIST";

    private MBaseEditTextView mMBaseEditTextView;
    private ListView mListView;
    private TagFlowLayout mFlowLayout;

    /**
     * 1 means supplement-info flow, 2 means read-only detail, and any other value gets the plain
     * selection UI; only 0 and 1 act on save.
     */
    private int mPageType;

    private TagAdapter<MyCustomNode> mTagAdapter;
    /**
     * Flattened tree nodes shown in the list; it grows as parent nodes are expanded and is passed
     * by reference to the tree adapter.
     */
    private List<MyCustomNode> mDatas = new ArrayList<>();
    /**
     * Backing list of the tag adapter. setCurrentSelected caps user additions at two, while
     * defaults from the intent are added without that check.
     */
    private List<MyCustomNode> mCurrentSelectedNodeList = new ArrayList<>();
    private StoreCategoryTreeAdapter mAdapter;

    private TextView mTvSave;
    private View mTvChangeTips;//不能修改分类
    private View mTvCategoryTips;//你的分类是
    private View mRlTips;//温馨提示整个布局，注册开店的时候使用
    private TextView mTvCategorySelectedTips;//所选分类的提示


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_store_category);
        // initData runs first so default selections are already in the list when initView sets the
        // flow strip's visibility and builds the tag adapter.
        initData();
        initView();
    }

    /**
     * Launch helper; a null default list is simply not put in the bundle, so the page opens with
     * nothing preselected.
     */
    public static void toNewStoreCategoryActivity(Context context, ArrayList<MyCustomNode> defaultSelectList, int pageType) {
        Intent intent = new Intent(context, NewStoreCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TAPE, pageType);

        if(defaultSelectList != null){
            bundle.putSerializable(DEFAULT_SELECT_LIST, defaultSelectList);
        }

        intent.putExtras(bundle);

        context.startActivity(intent);
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPageType = bundle.getInt(PAGE_TAPE, 0);

            //默认选中项
            if (bundle.getSerializable(DEFAULT_SELECT_LIST) != null) {
                @SuppressWarnings("unchecked")
                List<MyCustomNode> defaultList = (List<MyCustomNode>) bundle.getSerializable(DEFAULT_SELECT_LIST);
                // An empty default list is ignored and leaves the selection empty.
                if (defaultList != null && defaultList.size() != 0) {
                    mCurrentSelectedNodeList.addAll(defaultList);
                }
            }
        }
        // Loads the top level: parent id "0", level "1", and a null clicked node to mark it as the
        // first load.
        getCategoryDatas("0", "1", null);
    }


    private void initView() {
        mListView = findViewById(R.id.lv_store_category_list);
        mFlowLayout = findViewById(R.id.flowlayout_store_category_selected);
        mTvSave = findViewById(R.id.tv_store_category_save);
        mTvSave.setOnClickListener(this);
        findViewById(R.id.iv_store_category_left).setOnClickListener(this);
        findViewById(R.id.tv_store_category_search).setOnClickListener(this);
        mRlTips = findViewById(R.id.rl_store_category_tip);
        mTvChangeTips = findViewById(R.id.tv_store_category_change_tips);
        mTvCategoryTips = findViewById(R.id.tv_store_category_tips);
        mTvCategorySelectedTips = findViewById(R.id.tv_store_category_selected_tips);

        mMBaseEditTextView = findViewById(R.id.met_store_category_search);

        // Gives the search field a gray rounded background built in code.
        findViewById(R.id.met_store_category_search).setBackgroundDrawable(
                SelectorFactory.newShapeSelector()
                        .setCornerRadius((int) getResources().getDimension(R.dimen.dp_3))
                        .setDefaultBgColor(getResources().getColor(R.color.bg_gray))
                        .create());

        // The tag strip is hidden whenever nothing is selected; the same check is repeated after
        // every selection change.
        mFlowLayout.setVisibility(mCurrentSelectedNodeList.size() > 0 ? View.VISIBLE : View.GONE);

        setAdapter();

        setTagAdapter();

        // Runs last so the mode can override the save button's text, visibility and listener set
        // above.
        setDifferentPageUI();
    }

    /**
     * 不同页面对UI的调整
     */
    private void setDifferentPageUI() {
        // In mode 2 the save button is hidden and its listener removed, so the save branch of
        // onClick cannot run; the strip gets a white, padded background for display.
        if (mPageType == 1) {
            //从补充资料进来的界面
            setTitle("补充资料");
            mTvSave.setText("下一步");
            mRlTips.setVisibility(View.VISIBLE);
        } else if (mPageType == 2) {
            //分类详情，只展示不可修改
            setTitle("分类详情");
            mTvSave.setVisibility(View.GONE);
            mTvSave.setOnClickListener(null);
            mRlTips.setVisibility(View.GONE);
            mTvChangeTips.setVisibility(View.VISIBLE);
            mTvCategoryTips.setVisibility(View.VISIBLE);
            mFlowLayout.setBackgroundColor(getResources().getColor(R.color.white));
            int padding = (int) getResources().getDimension(R.dimen.dp_10);
            mFlowLayout.setPadding(padding, padding, padding, padding);
            mTvCategorySelectedTips.setText("您选择的是：");
        } else {
            setTitle("选择门店类型");
            mTvSave.setText("保存");
            mRlTips.setVisibility(View.GONE);
        }
    }


    private void setAdapter() {
        mAdapter = new StoreCategoryTreeAdapter(mListView, this, mDatas, 0, mPageType);

        mAdapter.setOnTreeNodeClickListener(new MyTreeListViewAdapter.OnTreeNodeClickListener() {

            @Override
            public void onClick(MyCustomNode node, int position, boolean isParent) {
                // Parent clicks fetch the children one level deeper, e.g. a node with real level 1
                // requests level "2"; leaf clicks toggle selection.
                if (isParent) {
                    //如果是父节点 则请求下一级类目
                    getCategoryDatas(node.getId(), (node.getRealLevel() + 1) + "", node);
                } else {
                    //如果是子节点 则直接设置可选中的数量
                    setCurrentSelected(node);
                }
            }
        });

        mListView.setAdapter(mAdapter);
    }

    private void setTagAdapter() {
        // Tags are built straight from mCurrentSelectedNodeList, so they change only after
        // notifyDataChanged.
        mTagAdapter = new TagAdapter<MyCustomNode>(mCurrentSelectedNodeList) {
            @Override
            public View getView(FlowLayout parent, int position, MyCustomNode o) {
                View view;
                if (mPageType == 2) {
                    TextView textView = new TextView(NewStoreCategoryActivity.this);
                    view = textView;
                    textView.setTextColor(getResources().getColor(R.color.color_007aff));
                    // Read-only mode renders plain blue text with a comma after every tag but the
                    // last, e.g. two selections show "A," and "B".
                    if (position < mCurrentSelectedNodeList.size() - 1) {
                        textView.setText(o.getCateNamePath() + ",");
                    } else {
                        textView.setText(o.getCateNamePath());
                    }
                } else {
                    view = LinearLayout.inflate(NewStoreCategoryActivity.this, R.layout.item_store_category_selected_tag, null);
                    RoundTextView rtv = (RoundTextView) view.findViewById(R.id.rtv_store_category_tag_name);
                    rtv.setText(o.getCateNamePath());
                }
                return view;
            }
        };
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // In editable modes the tag at this position is handed to
                // StoreCategoryBiz.onTagClick together with both lists, and then both views and
                // the strip's visibility are refreshed.
                if (mPageType != 2) {
                    StoreCategoryBiz.onTagClick(mDatas, mCurrentSelectedNodeList, position);
                    mTagAdapter.notifyDataChanged();
                    mAdapter.notifyDataSetChanged();
                    mFlowLayout.setVisibility(mCurrentSelectedNodeList.size() > 0 ? View.VISIBLE : View.GONE);
                }
                return false;
            }
        });
        mFlowLayout.setAdapter(mTagAdapter);
    }

    /**
     * 设置当前选中的类目
     *
     * @param categoryNode
     */
    private void setCurrentSelected(MyCustomNode categoryNode) {
        // Read-only mode never changes the selection.
        if (mPageType == 2) return;
        //当前列表里没有 那么直接设置选中
        if (!mCurrentSelectedNodeList.contains(categoryNode) && mCurrentSelectedNodeList.size() < 2) {
            categoryNode.setChecked(true);
            mCurrentSelectedNodeList.add(categoryNode);
        } else {
            //当前列表里有 直接取消 否则数量已满 目前最多选中两种类型
            if (mCurrentSelectedNodeList.contains(categoryNode)) {
                categoryNode.setChecked(false);
                mCurrentSelectedNodeList.remove(categoryNode);
            } else {
                showToast("最多只能选择两个类目");
                return;
            }
        }
        // Refreshes the tree checkmarks, the strip's visibility and the tags after any add or
        // remove.
        mAdapter.notifyDataSetChanged();
        mFlowLayout.setVisibility(mCurrentSelectedNodeList.size() > 0 ? View.VISIBLE : View.GONE);
        mTagAdapter.notifyDataChanged();
    }

    /**
     * 获取门店类目
     *
     * @param parentClassId    父类别Id
     * @param classLevel       类目级别
     * @param currentClickNode 当前点击的节点
     */
    private void getCategoryDatas(String parentClassId, String classLevel, MyCustomNode currentClickNode) {
        // The loading dialog is hidden again in both callbacks.
        showLoadingDialog(true);
        ApiManager.getShopCategory(parentClassId, classLevel, 1, new BaseMetaCallBack<ShopCategoryResponse>() {
            @Override
            public void onSuccess(ShopCategoryResponse shopCategoryResponse, int i) {
                showLoadingDialog(false);
                // A null or empty response returns without changing the data, so a parent with no
                // children stays as it was.
                if (shopCategoryResponse == null || shopCategoryResponse.getBody() == null || shopCategoryResponse.getBody().size() == 0) {
                    return;
                }
                List<ShopCategoryResponse.CategoryItemBean> body = shopCategoryResponse.getBody();
                datasRefctor(body, parentClassId, currentClickNode);
            }

            @Override
            public void onError(int i, String s, int i1) {
                showLoadingDialog(false);
                showToast(s);
            }
        });
    }

    /**
     * 数据的整理
     *
     * @param body             网络返回的新建数据列表
     * @param parentClassId    父类别Id
     * @param currentClickNode 当前点击的节点，有两个作用
     *                         ①如果为null则数据则是第一次，源数据应该清空
     *                         ②当前点击的节点则是添加数据的父节点
     *                         <p>
     *                         思想 源数据应该是一棵被打散的树，如果是数据更新应该是从被选中的节点来判断，
     *                         把新增的数据加入到原来点击的节点列表中
     */
    private void datasRefctor(List<ShopCategoryResponse.CategoryItemBean> body, String parentClassId, MyCustomNode currentClickNode) {
        // Merges the new items into mDatas under the clicked node, or as the root level when the
        // node is null, then hands the list to the tree adapter.
        StoreCategoryBiz.datasRefctor(mDatas, mCurrentSelectedNodeList, body, parentClassId, currentClickNode);
        mAdapter.notifyDatas(mDatas);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_store_category_left:
                finish();
                break;
            case R.id.tv_store_category_search:
                break;
            case R.id.tv_store_category_save:
                // Saving with nothing selected only shows a toast.
                if (mCurrentSelectedNodeList.size() == 0) {
                    showToast("请选择类目");
                } else {
                    // Mode 0 posts the selection under the "tag_on_select_store_category_success"
                    // tag and closes; mode 1 submits it to the server; other page types do nothing
                    // here.
                    if (mPageType == 0) {
                        EventBus.getDefault().post(mCurrentSelectedNodeList, "tag_on_select_store_category_success");
                        finish();
                    } else if (mPageType == 1) {
                        //补充资料
                        setNewStoreCategory(mCurrentSelectedNodeList);
                    }
                }
                break;
        }
    }

    private void searchCategory() {
        showToast("搜索暂未完善");
    }

    private void setNewStoreCategory(List<MyCustomNode> currentSelectedNodeList) {
        if (currentSelectedNodeList != null && currentSelectedNodeList.size() > 0) {
            // Request fields: the selection serialized to a JSON string by StoreCategoryBiz,
            // isOpenStore "0", and the user and store ids from OpenTakeawayUtil.
            Map<String, String> Map = new HashMap();
            String categoryGson = StoreCategoryBiz.getCategoryGson(currentSelectedNodeList);
            Map.put("storeClassJson", categoryGson);
            Map.put("isOpenStore", "0");
            Map.put("userid", OpenTakeawayUtil.getUserId());
            Map.put("storeid", OpenTakeawayUtil.getStoreId());
            OpenTakeawayApi.supplyStoreInfoData(Map, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // The dialog is shown just before the request is sent and hidden in both
                    // callbacks.
                    showLoadingDialog(true);
                }

                @Override
                public void onSuccess(SupplyStoreInfoDataResponse response, int id) {
                    // Skips all UI work if the activity is already finishing when the response
                    // arrives.
                    if (isFinishing()) return;
                    showLoadingDialog(false);
                    SupplyStoreInfoDataResponse.Body body = response.body;
                    // Success counts only if the body has a non-empty storeid; then step 1 is
                    // marked complete, the store id is saved, the next opening page starts and
                    // this page closes.
                    if (body != null && !StringUtil.isEmpty(body.storeid)) {
                        OpenTakeawayUtil.setCompleteStep(1);
                        OpenTakeawayUtil.setStoreId(body.storeid);
                        Intent intent = new Intent(NewStoreCategoryActivity.this, OpenTakeawayStoreTwoActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show("服务器返回数据错误");
                    }
                }

                @Override
                public void onError(int id, String s, int i1) {
                    if (isFinishing()) return;
                    showLoadingDialog(false);
                    // An empty error message falls back to a generic network error toast.
                    if (StringUtil.isEmpty(s)) {
                        ToastUtil.show("网络错误");
                    } else {
                        ToastUtil.show(s);
                    }
                }

            }, null);
        } else {
            ToastUtil.show("请选择门店分类");
        }
    }
}
