/*
 * Manages a store's custom goods categories. It loads them into a draggable list, or shows an
 * empty-state hint, and lets the user add, edit, delete and reorder parent and child categories
 * through dialogs. Reads go through ApiManager.getStoreCustomCategory; writes go through
 * GoodsManagerApi. A successful write broadcasts an EventBusBean carrying this fragment's hashCode
 * on "tag_goods_category_change_refresh", so other instances reload while this one reloads itself
 * through requestData. mCompileClassId and childInParentId carry the target of an add or edit from
 * the method that opens the dialog to mbaseSimpleDialogRightBtnClick, so they must be set before
 * showAddCategoryDialog. Loaded or reordered lists are also posted on "tag_goods_category_change".
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normelin.royal.bean.goods.CommonResponseBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ItemDragHelperCallback;
import com.elsabex.MBaseFragment;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;
import com.alrevex.core.config.EventBusBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GoodsCategoryFragment extends MBaseFragment implements View.OnClickListener,
        AddCategoryDialog.OnMBaseSimpleDialogClickListener,
        DeleteCategoryDialog.OnCategoryDeleteListener,GoodsCategoryFragmentAdapter.OnCategoryClickListener
{

    private FrameLayout mHeaderLayout;

    private RecyclerView mRecyclerView;

    private GoodsCategoryFragmentAdapter mListAdapter;

    /**
     * Class id of the category being edited; an empty value means the confirmed dialog creates a
     * new category.
     */
    private String mCompileClassId;

    /**
     * Parent id used when adding or editing a child category; empty for top-level categories,
     * which also picks the default name in addCategory.
     */
    private String childInParentId;

    private PartClickListenerTextView mTvEmptyTxt;

    /**
     * Returns a new instance on each call, not a shared one.
     */
    public static GoodsCategoryFragment getInstance()
    {
        GoodsCategoryFragment fragment = new GoodsCategoryFragment();

        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState)
    {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.goodscategory_fg_layout);

        mHeaderLayout = (FrameLayout) findViewById(R.id.header_container);

        mRecyclerView = (RecyclerView) findViewById(R.id.drag_item_recycler_view);

        mRecyclerView.setVerticalScrollBarEnabled(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mListAdapter = new GoodsCategoryFragmentAdapter(getActivity());

        mListAdapter.setOnCategoryClickListener(this);

        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        // ItemTouchHelper with ItemDragHelperCallback handles long-press dragging; the end of a
        // drag reaches onItemDragEnded, which sends the new order to the server.
        helper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mListAdapter);

        mTvEmptyTxt = (PartClickListenerTextView) findViewById(R.id.tv_empty_data_txt);
        String text = "您的店铺还未添加自定义商品分类，现在去添加吧！";
        // Colours red the three characters just before the last two of the hint and makes them
        // clickable, with this fragment's onClick as the handler. Because the indices count from
        // the end, changing the text keeps the highlight on its closing words.
        mTvEmptyTxt.setSpannableString(text,text.length()-5,text.length()-2,R.color.red,this);

        addHeaderView();

        requestData();
        // Registered here and unregistered in onMBaseDestroyView, so events on the subscribed tag
        // reach this fragment only while its view exists.
        EventBus.getDefault().registerSticky(this);
    }


    @Override
    protected void onMBaseDestroyView()
    {
        super.onMBaseDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void requestData()
    {
        ApiManager.getStoreCustomCategory(Home.storid, "", new BaseMetaCallBack<GetStoreCustomCategoryResponse>() {

            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(GetStoreCustomCategoryResponse response, int id)
            {
                // Checks that the fragment is still attached before touching views. A null body
                // counts as a failure and shows a toast, not the empty state.
                if(response.body!=null && getActivity()!=null && !isDetached())
                {
                    initData(response.body);
                    // Lets other subscribers of "tag_goods_category_change" show the same freshly
                    // loaded list.
                    EventBus.getDefault().post(response.body, "tag_goods_category_change");
                }else {
                    showToast("数据加载失败");
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                showToast(message);
            }

            @Override
            public void onAfter(int id)
            {
                super.onAfter(id);
                closeMBaseWaitDialog();
            }

        },this);
    }

    @Subscriber(tag = "tag_goods_category_change_refresh")
    public void refreshGoodsCategory(EventBusBean eventBusBean)
    {
        // Skips the reload only for this fragment's own broadcast, where the key matches and args
        // equals this instance's hashCode. args must be an Integer for the cast. For example,
        // fragment A with hash 42 posts after an add: A ignores the event, and any other instance
        // reloads.
        if(!"key_goods_category_change_refresh".equals(eventBusBean.getKey()) || hashCode()!=((Integer) eventBusBean.args).intValue())
        {
            ApiManager.getStoreCustomCategory(Home.storid, "", new BaseMetaCallBack<GetStoreCustomCategoryResponse>() {

                @Override
                public void onSuccess(GetStoreCustomCategoryResponse response, int id)
                {
                    // Silent reload: unlike requestData it shows no wait dialog and ignores
                    // errors.
                    initData(response.body);
                }

                @Override
                public void onError(int code, @Nullable String message, int id) { }

            },this);
        }
    }

    private void addHeaderView()
    {
        TextView headerView = new TextView(getActivity());
        int rightP = AppTools.dip2px(getActivity(),10);
        headerView.setPadding(rightP,rightP,rightP,rightP);
        headerView.setText("单击可进行编辑,长按可进行排序");
        headerView.setTextSize(14);
        headerView.setClickable(false);
        headerView.setTextColor(Color.parseColor("#ADADAD"));
        // Clearing first keeps exactly one header view if this method runs more than once.
        mHeaderLayout.removeAllViews();
        mHeaderLayout.addView(headerView);
    }

    private void initData(List<GetStoreCustomCategoryResponse.ListBean> body)
    {
        // Empty or null data hides the list and its header and shows only the clickable hint.
        if(body == null || body.size() == 0)
        {
            mTvEmptyTxt.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mHeaderLayout.setVisibility(View.GONE);
        }
        else
        {
            mTvEmptyTxt.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mHeaderLayout.setVisibility(View.VISIBLE);
            mListAdapter.refreshData(body);
        }
    }


    @Override
    public void onClick(View v)
    {
        // Reached only from the empty-state hint; clearing both ids makes the confirmed dialog add
        // a top-level category.
        mCompileClassId = "";
        childInParentId = "";
        showAddCategoryDialog("添加分类", false, "");
    }

    private void showDeleteDialog(String classId)
    {
        DeleteCategoryDialog dialog = new DeleteCategoryDialog(getActivity(), classId);
        dialog.setCategoryDeleteListener(this);
        dialog.showDeleteDialog();

    }

    public void addCategory(String classId, String className, String childInParentId)
    {

        if(TextUtils.isEmpty(className))
        {
            // A blank name is replaced by a default: the child default when a parent id is set,
            // otherwise the top-level default.
            className = TextUtils.isEmpty(childInParentId)?"未命名分类":"未命名子分类";
        }
        showMBaseWaitDialog();

        // classId is empty for adds (set by onClick and addChildCategory) and holds the edited id
        // for edits (set by compileCategory).
        GoodsManagerApi.addOrCompileStoreCategory(Home.storid,classId, className, childInParentId, new OkHttpClientManager.ResultCallback<CommonResponseBean>() {
            @Override
            public void onError(Request request, Exception e)
            {
                showToast("请求失败");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(CommonResponseBean response)
            {
                if(response!=null && response.getMeta()!=null)
                {
                    if(response.getMeta().getCode()==200)
                    {
                        // Other instances reload because of this broadcast; this one skips it in
                        // refreshGoodsCategory and reloads through requestData instead.
                        EventBus.getDefault().post(new EventBusBean("key_goods_category_change_refresh", hashCode()), "tag_goods_category_change_refresh");
                        requestData();
                    }
                    // The server's description is shown for any code, not only on success.
                    showToast(response.getMeta().getDesc());
                }
                else
                {
                    showToast("请求失败");
                }
                closeMBaseWaitDialog();
            }
        });
        // The cached shop goods are cleared as soon as the request is issued, without waiting for
        // its response.
        TakeawayApi.clearShopGoodsCache(Home.storid);
    }


    /**
     * Stores the edit target and its parent before opening the dialog, which reads them back on
     * confirm.
     */
    private void compileCategory(String showTitleName,boolean isChildCategory,String classId, String categoryName, String parentId) {
        mCompileClassId = classId;
        childInParentId = parentId;
        showAddCategoryDialog(showTitleName, isChildCategory, categoryName);
    }

    /**
     * Sends the full list of ids in their new order. Any failure calls requestData, so the
     * server's order replaces the locally dragged one. On those paths the wait dialog is closed by
     * requestData's onAfter; only the success path closes it here.
     */
    private void sortCategory(List<String> sortData)
    {
        showMBaseWaitDialog();

        GoodsManagerApi.sortStoreCategory(Home.storid, sortData, new OkHttpClientManager.ResultCallback<CommonResponseBean>() {
            @Override
            public void onError(Request request, Exception e)
            {
                showToast("请求失败");
                requestData();
            }

            @Override
            public void onResponse(CommonResponseBean response)
            {
                if(response!=null && response.getMeta()!=null)
                {
                    if(response.getMeta().getCode() == 200)
                    {
                        // The adapter already holds the dragged order, so it is posted as the new
                        // list without a reload.
                        EventBus.getDefault().post(mListAdapter.getData(), "tag_goods_category_change");
                        EventBus.getDefault().post(new EventBusBean("key_goods_category_change_refresh", hashCode()), "tag_goods_category_change_refresh");
                        closeMBaseWaitDialog();
                    }
                    else
                    {
                        requestData();
                    }
                    showToast(response.getMeta().getDesc());
                }
                else
                {
                    showToast("请求失败");
                    requestData();
                }
            }
        });
    }

    private void showAddCategoryDialog(String title, boolean showCheckBox,String performInput)
    {
        // The left button is cancel and the right is confirm; only confirm triggers a request.
        AddCategoryDialog dialog = new AddCategoryDialog(getActivity(), title, showCheckBox, "取消", "确定");
        dialog.setPerformInput(performInput);
        dialog.setOnMBaseSimpleDialogClickListener(this);

        dialog.showCategoryDialog();
    }


    @Override
    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

    }

    @Override
    public void mbaseSimpleDialogRightBtnClick(View view, String inputString, Dialog dialog)
    {
        // Uses the target ids stored by whichever method opened the dialog, so one handler serves
        // adding and editing for both parents and children.
        addCategory(mCompileClassId, inputString, childInParentId);
    }


    /**
     * 删除分类
     */
    @Override
    public void onDeleteCategory(String classId)
    {
        showMBaseWaitDialog();
        // On success this broadcasts to other instances and reloads its own list, as addCategory
        // does.
        GoodsManagerApi.deleteStoreCategory(Home.storid, classId, new OkHttpClientManager.ResultCallback<CommonResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("请求失败");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(CommonResponseBean response)
            {
                if(response!=null && response.getMeta()!=null)
                {
                    if(response.getMeta().getCode() == 200)
                    {
                        EventBus.getDefault().post(new EventBusBean("key_goods_category_change_refresh", hashCode()), "tag_goods_category_change_refresh");
                        requestData();
                    }
                    showToast(response.getMeta().getDesc());
                }
                else
                {
                    showToast("请求失败");
                }
                closeMBaseWaitDialog();
            }
        });
        // As in addCategory, the cache is cleared right after the request is sent.
        TakeawayApi.clearShopGoodsCache(Home.storid);
    }

    @Override
    public void addChildCategory(String parentClassId)
    {
        // An empty class id with a parent id makes the confirm step add a child under
        // parentClassId.
        mCompileClassId = "";
        childInParentId = parentClassId;
        showAddCategoryDialog("添加子分类", true, "");
    }

    @Override
    public void compileParentCategory(String classId, String className)
    {
        // An empty parent id marks this as a top-level edit, and the dialog is shown without its
        // checkbox.
        compileCategory("编辑分类", false, classId, className, "");
    }

    @Override
    public void deleteParentCategory(String classId) {
        showDeleteDialog(classId);
    }

    /**
     * Assumes the host activity is GoodsManageActivity and switches its right pane, then posts an
     * untagged CheckCategoryGoodsEvent for the selected category.
     */
    @Override
    public void showCategoryGoods(String classId, String className)
    {
        ((GoodsManageActivity)getActivity()).setRightFragment();
        EventBus.getDefault().post(new CheckCategoryGoodsEvent(classId, className));
    }

    @Override
    public void compileChildCategeory(String parentId, String childId, String childName) {
        // The child id is the edit target and its parent id is kept, so the edit stays under the
        // same parent.
        compileCategory("编辑子分类",true, childId, childName, parentId);
    }

    @Override
    public void sortChildCategory(ArrayList<String> sortData)
    {
        sortCategory(sortData);
    }

    @Override
    public void deleteChildCategory(String classId) {
        showDeleteDialog(classId);
    }

    @Override
    public void onItemDragEnded(int fromPosition, int toPosition)
    {

        // A drop at the original position sends nothing. Dragging from 2 to 0 over ids [a, b, c]
        // sends [c, a, b].
        if(fromPosition != toPosition && mListAdapter !=null )
        {
            ArrayList<String> list = new ArrayList<>();

            // Collects every row's class_id in the adapter's current order, so the whole list is
            // sent, not just the moved item.
            for(int i=0;i<mListAdapter.getItemCount();i++)
            {
                String class_id = mListAdapter.getData().get(i).getClass_id();
                list.add(class_id);
            }

            sortCategory(list);
        }
    }
}
