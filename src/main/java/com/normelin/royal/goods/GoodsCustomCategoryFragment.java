/*
 * Shows the store's custom goods categories from the server and lets the user add, rename, delete
 * and drag-reorder them, with an empty-state prompt when there are none. Each change (add or edit
 * through the input dialog, delete, reorder) calls an ApiManager method, and its success handler
 * calls requestData, which refills the adapter and broadcasts the new list on
 * "tag_goods_category_change". The fields mCompileClassId and childInParentId are shared between
 * dialog openers and the dialog's confirm handler. Every path that opens the input dialog must set
 * them first, because the confirm handler passes them unchanged to addCategory. The fragment is
 * registered with EventBus while its view exists, and two event tags trigger a reload.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ItemDragHelperCallback;
import com.elsabex.MBaseFragment;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.goods.GetCustomCategoryResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GoodsCustomCategoryFragment extends MBaseFragment
        implements View.OnClickListener, AddCategoryDialog.OnMBaseSimpleDialogClickListener,
        DeleteCategoryDialog.OnCategoryDeleteListener,
        GoodsCategoryFragmentListAdapter.OnCategoryClickListener {
    private FrameLayout mHeaderLayout;
    private RecyclerView mRecyclerView;
    private GoodsCategoryFragmentListAdapter mListAdapter;
    private PartClickListenerTextView mTvEmptyTxt;
    // 正在编辑的分类id，新增时为空
    private String mCompileClassId;
    //添加父分类或子分类 childInParentId=0为父分类
    private String childInParentId;
    /**
     * Assigned by the hosting activity. The adapter receives the value held when the view is
     * created, so a later assignment does not reach the adapter, although addCategory,
     * onDeleteCategory and showCategoryGoods read the current value.
     */
    public boolean isTakeawayStore = false;

    /**
     * No arguments are set, so the caller must assign isTakeawayStore on the returned instance.
     */
    public static GoodsCustomCategoryFragment getInstance() {
        GoodsCustomCategoryFragment fragment = new GoodsCustomCategoryFragment();
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.goodscategory_fg_layout);

        mHeaderLayout = (FrameLayout) findViewById(R.id.header_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.drag_item_recycler_view);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The boolean is copied into the adapter here, and this fragment receives all row
        // callbacks.
        mListAdapter = new GoodsCategoryFragmentListAdapter(getActivity(), isTakeawayStore);
        mListAdapter.setOnCategoryClickListener(this);
        // Attaching the helper turns on drag gestures for the rows. The new order reaches the
        // server only through onItemDragEnded.
        ItemTouchHelper.Callback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mListAdapter);

        mTvEmptyTxt = (PartClickListenerTextView) findViewById(R.id.tv_empty_data_txt);
        // The range arguments select part of the prompt, which is drawn in red and clickable. This
        // fragment is the listener, so tapping the span runs onClick and opens the top-level add
        // dialog.
        mTvEmptyTxt.setSpannableString("您的店铺还未添加自定义商品分类，现在去添加吧！", 18, 21, R.color.red, this);

        addHeaderView();
        requestData();
        // Registered as sticky, so an event posted before registration is still delivered. The
        // matching unregister is in onMBaseDestroyView.
        EventBus.getDefault().registerSticky(GoodsCustomCategoryFragment.this);
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        EventBus.getDefault().unregister(GoodsCustomCategoryFragment.this);
    }

    // 定义一个方法，请求网络获取数据；根据响应得到数据集合
    private void requestData() {
        // The wait dialog opens in onBefore and closes in onAfter. A body of null, or a fragment
        // no longer attached, gives a failure toast instead of touching views.
        ApiManager.getCustomCategory(new BaseMetaCallBack<GetCustomCategoryResponse>() {

                                         @Override
                                         public void onBefore(Request request, int id) {
                                             super.onBefore(request, id);
                                             showMBaseWaitDialog();
                                         }

                                         @Override
                                         public void onSuccess(GetCustomCategoryResponse gcCategoryResponse, int id) {
                                             if (getActivity() != null && !isDetached()
                                                     && gcCategoryResponse.body != null)// 判断data对象非空
                                             {
                                                 initData(gcCategoryResponse.body);
                                                 // Posted only after the adapter is refreshed. Other
                                                 // subscribers get the same list the fragment now
                                                 // shows.
                                                 EventBus.getDefault().post(gcCategoryResponse.body, "tag_goods_category_change");
                                             } else {
                                                 showToast("数据加载失败");
                                             }
                                         }

                                         @Override
                                         public void onError(int id, String pRespDesc, int pRespcode) {
                                             showToast(pRespDesc);
                                         }

                                         @Override
                                         public void onAfter(int id) {
                                             super.onAfter(id);
                                             closeMBaseWaitDialog();
                                         }
                                     },

                GoodsCustomCategoryFragment.this);
    }

    private void addHeaderView() {
        final TextView textView = new TextView(getActivity());
        final int padding = AppTools.dip2px(getActivity(), 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("单击分类可修改分类名称,长按一级分类可以拖动排序");
        textView.setTextSize(14);
        textView.setClickable(false);
        textView.setTextColor(Color.parseColor("#ADADAD"));
        // Cleared first, so repeated calls leave exactly one hint view.
        mHeaderLayout.removeAllViews();
        mHeaderLayout.addView(textView);
    }

    @Subscriber(tag = "tag_release_or_edit_goods_success")
    public void editGoodsRefresh(boolean isRefresh) {
        requestData();
    }

    // 初始化分类数据
    private void initData(List<GetCustomCategoryResponse.BodyBean> profuctCategorys) {
        // A null or empty list hides the list and header and shows the add prompt. The adapter is
        // not refreshed in that branch.
        if (profuctCategorys == null || profuctCategorys.size() == 0) {
            mTvEmptyTxt.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mHeaderLayout.setVisibility(View.GONE);
        } else {
            mTvEmptyTxt.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mHeaderLayout.setVisibility(View.VISIBLE);
            mListAdapter.refreshData(profuctCategorys);
        }
    }

    @Override
    public void onClick(View v) {
        // An empty id makes the next confirm create a new category instead of editing one, and
        // parent "0" marks it as top level.
        mCompileClassId = "";
        childInParentId = "0";
        showAddCategoryDialog("添加分类", false, "");
    }

    @Subscriber(tag = "refresh_select_category_search_goods_tag")
    public void refresh(boolean isRefresh) {
        requestData();
    }

    private void showDeleteDialog(String classId) {
        // The dialog calls back onDeleteCategory, so deletion happens only after the user confirms
        // there.
        DeleteCategoryDialog dialog = new DeleteCategoryDialog(getActivity(), classId);
        dialog.setCategoryDeleteListener(this);
        dialog.showDeleteDialog();
    }

    /**
     * Serves both create (classId empty) and rename (classId set). A blank name falls back to a
     * default chosen by parent. For example, parent "0" or "" gets the top-level default, while
     * parent "15" gets the child default. On success it reloads the list, shows the server's
     * message and closes the wait dialog.
     */
    public void addCategory(String classId, String className, String childInParentId) {
        String className_ = className;
        if (TextUtils.isEmpty(className_)) {
            // parent "0" is the top level, so it gets the top-level default name too
            if (TextUtils.isEmpty(childInParentId) || "0".equals(childInParentId)) {
                className_ = "未命名分类";
            } else {
                className_ = "未命名子分类";
            }
        }
        showMBaseWaitDialog();
        ApiManager.addCustomCategory(classId, className_, childInParentId, new BaseMetaCallBack<EmptyBodyResponse>() {

            @Override
            public void onSuccess(EmptyBodyResponse addCustomCategoryResponse, int id) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                requestData();
                showToast(addCustomCategoryResponse.meta.msg);
                closeMBaseWaitDialog();
            }

            @Override
            public void onError(int id, String pRespDesc, int pRespcode) {
                showToast(pRespDesc);
                closeMBaseWaitDialog();
            }
        }, "");

        // Runs as soon as the request is issued, whatever its result.
        if (isTakeawayStore) {
            TakeawayApi.clearShopGoodsCache("");
        }
    }

    // 编辑分类
    private void compileCategory(String hint, boolean isMulti, String classId, String p_classname,
                                 String childInParentId) {
        // Stored in fields so that the dialog's confirm handler can pass the id and parent on to
        // addCategory.
        mCompileClassId = classId;
        this.childInParentId = childInParentId;
        showAddCategoryDialog(hint, isMulti, p_classname);
    }

    /**
     * 提交排序后的分类id，以逗号分隔
     */
    private void sortCategory(String categoryList_str) {
        // The id string must already be in the new display order, comma-separated.
        showMBaseWaitDialog();
        ApiManager.sortCustomCategory(categoryList_str, new BaseMetaCallBack<EmptyBodyResponse>() {
            @Override
            public void onSuccess(EmptyBodyResponse empty, int id) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                // Posts the locally reordered adapter list before the reload, so subscribers see
                // the new order at once.
                EventBus.getDefault().post(mListAdapter.getData(), "tag_goods_category_change");
                requestData();
                showToast("操作成功");
            }

            @Override
            public void onError(int id, String pRespDesc, int pRespcode) {
                showToast(pRespDesc);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeMBaseWaitDialog();
            }
        }, "");
    }

    // 跳出编辑框
    private void showAddCategoryDialog(String hint, boolean isMulti, String p_ClassName) {
        AddCategoryDialog dialog = new AddCategoryDialog(getActivity(), hint, isMulti, "取消", "确定");
        // Prefills the input with the current name. It is empty for new categories.
        dialog.setPerformInput(p_ClassName);
        dialog.setOnMBaseSimpleDialogClickListener(this);
        dialog.showCategoryDialog();
    }

    /**
     * Cancel leaves the shared fields as they are, and the next dialog opener overwrites them.
     */
    @Override
    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
    }

    @Override
    public void mbaseSimpleDialogRightBtnClick(View view, String p_content, Dialog dialog) {
        // Uses the id and parent stored by whichever method opened the dialog.
        addCategory(mCompileClassId, p_content, childInParentId);
    }

    /**
     * 删除分类
     */
    @Override
    public void onDeleteCategory(String classId) {
        // Reached from DeleteCategoryDialog after confirmation. On success it closes the wait
        // dialog before the reload opens its own.
        showMBaseWaitDialog();
        ApiManager.deleteCustomCategory(classId, new BaseMetaCallBack<EmptyBodyResponse>() {

            @Override
            public void onSuccess(EmptyBodyResponse success, int id) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                closeMBaseWaitDialog();
                requestData();
                showToast("删除分类成功");
            }

            @Override
            public void onError(int id, String pRespDesc, int pRespcode) {
                showToast(pRespDesc);
                closeMBaseWaitDialog();
            }
        }, "");

        // As in addCategory, this runs right after the request is sent.
        if (isTakeawayStore) {
            TakeawayApi.clearShopGoodsCache("");
        }
    }

    /**
     * 添加子分类
     */
    @Override
    public void addChildCategory(String classId) {
        // The tapped category becomes the parent, and the empty id makes the confirm a create.
        mCompileClassId = "";
        childInParentId = classId;
        showAddCategoryDialog("添加子分类", true, "");
    }

    /**
     * 编辑一级分类
     */
    @Override
    public void compileParentCategory(String p_classid, String p_classname) {
        // Parent is "" here, which addCategory treats like "0" when picking a default name.
        compileCategory("编辑分类", false, p_classid, p_classname, "");
    }

    /**
     * 删除一级分类
     */
    @Override
    public void deleteParentCategory(String classId) {
        showDeleteDialog(classId);
    }

    /**
     * 跳转自定义分类商品页
     */
    @Override
    public void showCategoryGoods(String classId, String className) {
        // In takeaway mode the host must be a GoodsManageActivity, because it is cast to switch to
        // the goods list before the event is posted. Otherwise a separate activity opens with only
        // the classId, and className is unused.
        if (isTakeawayStore) {
            ((GoodsManageActivity) getActivity()).setRightFragment();
            EventBus.getDefault().post(new CheckCategoryGoodsEvent(classId, className));
        } else {
            Intent intent = new Intent(getActivity(), GoodsCategorySelectGoodsActivity.class);
            intent.putExtra("classId", classId);
            startActivity(intent);
        }
    }

    /**
     * 编辑子分类
     */
    @Override
    public void compileChildCategeory(String parentCategoryId, String classId, String className) {
        // The parent id is kept in childInParentId so the rename is submitted under the same
        // parent.
        compileCategory("编辑子分类", true, classId, className, parentCategoryId);
    }


    /**
     * Left empty: child order is not submitted.
     */
    @Override
    public void sortChildCategory(ArrayList<String> categoryList_str) {
    }

    /**
     * 删除子分类
     */
    @Override
    public void deleteChildCategory(String classId) {
        showDeleteDialog(classId);
    }

    //拖动重新排序
    @Override
    public void onItemDragEnded(int fromPosition, int toPosition) {
        // An unchanged position sends no request. Otherwise every adapter row's id is joined in
        // the adapter's current order. For example, ids 7, 3, 9 give "7,3,9", because the comma is
        // skipped after the last item.
        if (fromPosition == toPosition) return; //仅用于一级分类拖动排序
        if (mListAdapter != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListAdapter.getItemCount(); i++) {
                if (i < (mListAdapter.getItemCount() - 1)) {
                    sb.append(mListAdapter.getData().get(i).classId).append(",");
                } else {
                    sb.append(mListAdapter.getData().get(i).classId);
                }
            }
            sortCategory(sb.toString());
        }
    }

}
