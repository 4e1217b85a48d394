/*
 * Lets the user manage a store's member labels in a drag-sortable list: create, edit, delete and
 * reorder them. getData loads the labels, and setValue fills the VipTagManageAdapter list and
 * picks the content or empty view. A long press records the row in the touch_* fields and opens a
 * three-item dialog. Edit, delete and the delete confirmation then read those fields. Dropping a
 * row reorders the adapter list at once and sends the full id order to the server; a failure
 * reloads the server's order. A successful delete or reorder posts a change event keyed with TAG,
 * which other subscribers reload on and this activity skips.
 */
package com.elsabex.store.vip;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.GridViewVipBean;
import com.elsabex.store.vip.bean.VipTagBean;
import com.elsabex.view.DragSortListView.DragSortController;
import com.elsabex.view.DragSortListView.DragSortListView;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class VipTagManageActivity extends MBaseActivity implements
        MBaseSimpleDialog.OnMBaseSimpleDialogClickListener, MBaseCenterDialog.OnMBaseCenterDialogItemOnClick, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragSortListView.DropListener, IMBaseLayout.OnMBaseLayoutClick {
    public static final String TAG = VipTagManageActivity.class.getName();

    private String store_id;

    /**
     * Set by onItemLongClick for the pressed row. touch_position stays -1 until then; the edit
     * dialog is opened only from that long press, so its handlers see a real index.
     */
    private String touch_tagName = "";
    private String touch_tagId = "";
    private int touch_position = -1;

    public static final String TITLE_TAG = "分类管理";
    public static final String EDITDIALOG_ITEM_0 = "新建分类";
    public static final String EDITDIALOG_ITEM_1 = "编辑分类";
    public static final String EDITDIALOG_ITEM_2 = "删除分类";

    private DragSortListView mListView;
    private VipTagManageAdapter adapter;
    private VipTagBean vipTagBean;
    private MBaseBean deleteBean;

    private MBaseCenterDialog editDialog;
    private MBaseSimpleDialog deleteConfirmDialog;

    private DragSortController mController;
    /**
     * Read once by buildController and initDrag; changing these public fields later does not reach
     * the controller that was already built.
     */
    public int dragStartMode = 1;
    public boolean removeEnabled = false;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;

    private MBaseLayoutContainer mbaseLayoutContainer;

    private void initView() {
        // topBar can be null, in which case the "新建" shortcut to CreateTagActivity is not added.
        if (topBar != null) {
            topBar.getTv_right().setText("新建");
            topBar.setTv_rightVisibility(View.VISIBLE);
            topBar.setRightTxtVListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("store_id", store_id);
                    VipTagManageActivity.this.intentInto(CreateTagActivity.class,
                            mBundle);

                }

            });
        }
        mListView = (DragSortListView) findViewById(R.id.mListView);
        adapter = new VipTagManageAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    private void initLayout() {
        // The container wraps mListView, so it must be created after initView has found the list;
        // onMBaseCreate calls it last.
        mbaseLayoutContainer = new MBaseLayoutContainer(mListView);
        mbaseLayoutContainer.setFullOnClick(false);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initDialog() {
        editDialog = new MBaseCenterDialog(this);
        // The order these items are added in gives the positions 0, 1 and 2 that
        // mbaseCenterDialogItemOnClick checks.
        editDialog.addItemView(EDITDIALOG_ITEM_0);
        editDialog.addItemView(EDITDIALOG_ITEM_1);
        editDialog.addItemView(EDITDIALOG_ITEM_2);
        editDialog.setOnMBaseCenterDialogItemOnClick(this);

        deleteConfirmDialog = new MBaseSimpleDialog(this);
        deleteConfirmDialog.setTitle("删除分类");
        deleteConfirmDialog.setMessage("分类中的会员不会被删除，是否删除该分类？");
        deleteConfirmDialog.setLeftBtnText("取消");
        deleteConfirmDialog.setRightBtnText("确定");
        // Only the right (confirm) button acts, calling deleteTag; the left button handler is
        // empty, so cancelling sends no request.
        deleteConfirmDialog.setOnMBaseSimpleDialogClickListener(VipTagManageActivity.this);

    }

    private void initDrag() {
        // One controller is both the float view manager and the touch listener, so drags start
        // from the view with id drag_handle inside a row.
        mController = buildController(mListView);
        mListView.setFloatViewManager(mController);
        mListView.setOnTouchListener(mController);
        mListView.setDragEnabled(dragEnabled);

        mListView.setDropListener(this);
    }

    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        setContentView(R.layout.viptagmanage_act_layout);
        setTitle(TITLE_TAG);

        initView();
        initDialog();
        initDrag();
        initLayout();
    }

    @Override
    protected void onMBaseBundleCreate(Bundle bundle) {
        super.onMBaseBundleCreate(bundle);
        store_id = bundle.getString("store_id");

        // The first load starts only after store_id has been read from the bundle.
        getData(true);
    }

    @Override
    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

    }

    @Override
    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
        // The same listener could serve other dialogs, so the dialog is matched by identity before
        // deleting.
        if (dialog == deleteConfirmDialog) {
            deleteTag();
        }
    }

    @Override
    public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
        if (dialog == editDialog) {
            if (position == 0) {
                Bundle mBundle = new Bundle();
                mBundle.putString("store_id", store_id);
                this.intentInto(CreateTagActivity.class, mBundle);
            } else if (position == 1) {
                // Edit path: the pressed label's users are copied into the shared EditTagModel
                // list, and only ids and the name go in the bundle. For example, a label with 3
                // users leaves exactly 3 GridViewVipBean entries, because the list is cleared
                // first.
                String label_name = adapter.getAdapterList().get(touch_position).getLabel_name();
                String label_id = adapter.getAdapterList().get(touch_position).getLabel_id();
                ArrayList<VipTagBean.VipTagBeanBodyLabelsUsers> vipTagBeanBodyLabelsUsers = adapter.getAdapterList().get(touch_position).getUsers();
                ArrayList<GridViewVipBean> vipList = EditTagModel.getInstance().getVipList();
                vipList.clear();
                for (int j = 0; j < vipTagBeanBodyLabelsUsers.size(); j++) {
                    GridViewVipBean gridViewVipBean = new GridViewVipBean();
                    gridViewVipBean.setUser_id(vipTagBeanBodyLabelsUsers.get(j).getUserid());
                    gridViewVipBean.setUser_icon(vipTagBeanBodyLabelsUsers.get(j).getPhoto());
                    gridViewVipBean.setUser_name(vipTagBeanBodyLabelsUsers.get(j).getDisplay_name());
                    vipList.add(gridViewVipBean);
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("store_id", store_id);
                mBundle.putString("label_id", label_id);
                mBundle.putString("label_name", label_name);
                this.intentInto(EditTagActivity.class, mBundle);
            } else if (position == 2) {
                // Confirming calls deleteTag, which deletes the label whose id was stored at the
                // long press.
                deleteConfirmDialog.show();
            }

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A tap on a row fills EditTagModel and opens EditTagActivity in the same way as the edit
        // item of the long-press dialog, but uses the tapped position instead of touch_position.
        String label_name = adapter.getAdapterList().get(position)
                .getLabel_name();
        String label_id = adapter.getAdapterList().get(position)
                .getLabel_id();
        ArrayList<VipTagBean.VipTagBeanBodyLabelsUsers> vipTagBeanBodyLabelsUsers = adapter
                .getAdapterList().get(position).getUsers();
        ArrayList<GridViewVipBean> vipList = EditTagModel.getInstance()
                .getVipList();
        vipList.clear();
        for (int j = 0; j < vipTagBeanBodyLabelsUsers.size(); j++) {
            GridViewVipBean gridViewVipBean = new GridViewVipBean();
            gridViewVipBean.setUser_id(vipTagBeanBodyLabelsUsers.get(j)
                    .getUserid());
            gridViewVipBean.setUser_icon(vipTagBeanBodyLabelsUsers.get(j)
                    .getPhoto());
            gridViewVipBean.setUser_name(vipTagBeanBodyLabelsUsers.get(j)
                    .getDisplay_name());
            vipList.add(gridViewVipBean);
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("store_id", store_id);
        mBundle.putString("label_id", label_id);
        mBundle.putString("label_name", label_name);
        this.intentInto(EditTagActivity.class, mBundle);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // All three touch fields are set before the dialog is shown, so every dialog action refers
        // to this row.
        this.touch_position = position;

        this.touch_tagName = adapter.getAdapterList().get(position)
                .getLabel_name();
        this.touch_tagId = adapter.getAdapterList().get(position)
                .getLabel_id();

        editDialog.setTitle(touch_tagName);
        editDialog.show();

        // Returning true consumes the long press, so the same touch does not also fire onItemClick
        // and open the edit screen.
        return true;
    }

    private void getData(boolean showLoading) {

        if (showLoading) {
            mbaseLayoutContainer.showLoadingViewProgress();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("store_id", store_id);
        // Together with page "1", a page size of Integer.MAX_VALUE asks for all labels at once.
        params.put("page_size", Integer.MAX_VALUE + "");
        params.put("page", "1");
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);

        OkHttpClientManager.postAsyn(UrlContainer.URL_getLabels,
                new OkHttpClientManager.ResultCallback<VipTagBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // Callbacks that arrive after the activity starts finishing are dropped so
                        // they do not update its views.
                        if (isFinishing()) {
                            return;
                        }
                        mbaseLayoutContainer.showInternetExceptionView();
                    }

                    @Override
                    public void onResponse(VipTagBean response) {
                        if (isFinishing()) {
                            return;
                        }
                        setValue(response);
                    }
                }, params);
    }

    /**
     * Unlike the fragment, an empty label list here switches the container to its empty view.
     */
    private void setValue(VipTagBean rs) {
        vipTagBean = rs;
        if (vipTagBean == null || vipTagBean.isDataException()) {
            mbaseLayoutContainer.showInternetExceptionView();
            return;
        }

        if (vipTagBean.isSuccess() == false) {
            mbaseLayoutContainer.showOtherExceptionView(vipTagBean.getMeta().getDesc());
            return;
        }

        ArrayList<VipTagBean.VipTagBeanBodyLabels> labels = vipTagBean.getBody()
                .getLabels();

        adapter.getAdapterList().clear();
        adapter.getAdapterList().addAll(labels);
        adapter.notifyDataSetChanged();

        if (adapter.getCount() == 0) {
            mbaseLayoutContainer.showEmptyView();
        } else {
            mbaseLayoutContainer.showContentView();
        }

    }

    private void deleteTag() {

        // The wait dialog is closed in both callbacks, but not when the activity is already
        // finishing.
        showMBaseWaitDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        // touch_tagId holds the id from the most recent long press.
        params.put("label_id", touch_tagId);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);

        OkHttpClientManager.postAsyn(UrlContainer.URL_delLabel,
                new OkHttpClientManager.ResultCallback<MBaseBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        AppTools.showToast(VipTagManageActivity.this, "网络加载失败");
                    }

                    @Override
                    public void onResponse(MBaseBean response) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        setDeleteValue(response);
                    }
                }, params);

    }

    /**
     * On success the event is posted and the row is removed locally at touch_position, with no
     * reload; failures only show a toast and leave the list as it is.
     */
    private void setDeleteValue(MBaseBean deleteBean) {
        this.deleteBean = deleteBean;
        if (this.deleteBean == null || this.deleteBean.isDataException()) {
            AppTools.showToast(VipTagManageActivity.this, "网络加载失败");
            return;
        }

        if (deleteBean.isSuccess() == false) {
            AppTools.showToast(this, this.deleteBean.getMeta().getDesc());
            return;
        }

        postEventAsVipInfo();

        adapter.getAdapterList().remove(touch_position);
        adapter.notifyDataSetChanged();

        if (adapter.getCount() == 0) {
            // The container is not switched to its empty view here; only the toast marks that the
            // list is now empty.
            AppTools.showToast(this, "暂无数据");
        }

    }

    @Override
    public void drop(int from, int to) {
        // A drop back onto the same position changes nothing, so no request is sent.
        if (from != to) {
            doSortLabs(from, to);
        }
    }

    /**
     * The list is reordered locally before the request is made. Example: ids [7,8,9] with
     * drop(0,2): removing 7 gives [8,9], inserting at 2 gives [8,9,7], and "8,9,7" is sent.
     */
    private synchronized void doSortLabs(int from, int to) {

        VipTagBean.VipTagBeanBodyLabels item = adapter.getAdapterList().get(from);
        adapter.getAdapterList().remove(item);
        adapter.getAdapterList().add(to,item);
        adapter.notifyDataSetChanged();

        // comma-separated label ids in the new display order
        StringBuffer buffer=new StringBuffer();
        ArrayList<VipTagBean.VipTagBeanBodyLabels> list = adapter.getAdapterList();
        for(VipTagBean.VipTagBeanBodyLabels ll:list){
            // The buffer is empty only before the first id, so that id goes in without a leading
            // comma.
            if(buffer.toString().equals("")){
                buffer.append(ll.getLabel_id());
            }else{
                buffer.append(",");
                buffer.append(ll.getLabel_id());
            }
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("label_id_list",buffer.toString());
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);

        OkHttpClientManager.postAsyn(UrlContainer.URL_rearrangeLabels,
                new OkHttpClientManager.ResultCallback<MBaseBean>() {

                    // On failure the user is told and the list reloads the order saved on the server.
                    @Override
                    public void onError(Request request, Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        AppTools.showToast(VipTagManageActivity.this, "网络加载失败");
                        getData(false);
                    }

                    @Override
                    public void onResponse(MBaseBean response) {
                        if (isFinishing()) {
                            return;
                        }
                        setSortValue(response);
                    }
                }, params);


    }

    private void setSortValue(MBaseBean bean){
        // Null data, malformed data and a server failure all show the same toast and reload the
        // saved order with getData(false). On success the local order is kept and only the change
        // event is posted.
        if(bean==null||bean.isDataException()||bean.isSuccess()==false){
            AppTools.showToast(this, "网络加载失败");
            getData(false);
            return;
        }

        postEventAsVipInfo();
    }

    @Subscriber(tag = "tag_mbase_event")
    private void onEventMainThread(MBaseEvent event) {

        // ignore events posted by this activity itself
        if(event.getKey().equals(TAG)){
            return;
        }


        if (event.getValue().equals("key_mbase_change_vip_info")) {
            getData(false);
        }
    }

    private void postEventAsVipInfo(){
        // The key is TAG so onEventMainThread here can skip it; VipTagFragment's subscriber
        // reloads on this value.
        MBaseEvent event = new MBaseEvent(TAG,"key_mbase_change_vip_info");
        postEvent(event);
    }

    @Override
    public void mbaseLayoutClick(View layoutView, View view, IMBaseLayout layout) {
        // Retry from the container's error views, with the loading overlay shown.
        getData(true);
    }
}
