/*
 * Manages a store's floors in a drag-sortable list with a header row: adding through a dialog,
 * renaming by tapping a name, deleting through a confirmation dialog, and reordering by dragging.
 * Each successful add, edit or delete reloads the list through initData(true), which also posts
 * "StoreMarket_add_floor_tag" so the floor selection screen reloads. A successful drag posts the
 * same tag without a reload here, because the local list is already in the new order. floorDatas
 * backs the adapter and is changed in place. Rows with floor id 0 cannot be deleted or renamed.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.view.DragSortListView.DragSortListView;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FloorListBean;
import com.alrevex.bean.shoppingmall.FloorsBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class StoreFloorSettingActivity extends MBaseLoadingTitleActivity {
    private String storeid;
    /**
     * Same list instance given to the adapter; the drop listener reorders it locally before
     * telling the server.
     */
    private List<FloorsBean> floorDatas =new ArrayList<>();
    private DragSortListView listView;
    private QuickAdapter<FloorsBean> adapter;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent()!=null){
            storeid=getIntent().getStringExtra("store_id");
        }
        setContentView(R.layout.store_floor_exchange_activity);
        setTitle("楼层设置");
        View floorheaderView = View.inflate(this, R.layout.store_floor_header_include, null);
        listView= (DragSortListView) findViewById(com.alrevex.api.R.id.listView);
        // The header is added before setAdapter below, which ListView requires on older Android
        // versions.
        listView.addHeaderView(floorheaderView);
        addIcon(R.drawable.mall_button_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDialog addDialog = new AddDialog(StoreFloorSettingActivity.this, "新增楼层", "请输入楼层,比如一楼","请输入楼层", new AddDialog.IDialogCallBack() {
                    @Override
                    public void dialogCancle() {

                    }

                    @Override
                    public void dialogConfirm(String name) {
                        // The entered name goes straight to addFloor; cancelling the dialog does
                        // nothing.
                        addFloor(name);
                    }
                });
                addDialog.show();
            }
        });
        floorDatas.clear();
       adapter=new QuickAdapter<FloorsBean>(this,R.layout.store_floor_exchange_item,floorDatas) {

            @Override
            protected void convert(BaseAdapterHelper helper, final FloorsBean item, int position) {
                helper.setText(R.id.tv_floor_name,item.name);
                // floorid 为 0 的是系统默认的“其他”楼层，不可删除或编辑
                boolean otherFloor =false;
                if (item.floorid==0){
                    otherFloor=true;
                }
                // INVISIBLE rather than GONE keeps the button's space, so every row keeps the same
                // layout.
                helper.getView(R.id.btn_floor_delete).setVisibility(otherFloor?View.INVISIBLE:View.VISIBLE);
                // A final copy is needed because otherFloor is reassigned, and the anonymous
                // listeners below can only capture final locals.
                final boolean isOtherFloor=otherFloor;
                helper.setOnClickListener(R.id.btn_floor_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isOtherFloor){
                            // The int id is turned into a String by concatenation, for example 12
                            // becomes "12".
                            deleteFloor(item.floorid + "",item.name);
                        }

                    }
                });
                helper.setOnClickListener(R.id.tv_floor_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isOtherFloor){
                            showToast("其他为系统默认，暂不支持修改");
                        }else {
                            // The edit dialog is prefilled with the floor's current name.
                            AddDialog addDialog = new AddDialog(StoreFloorSettingActivity.this, "编辑楼层", "请输入楼层,比如一楼",item.name, "请输入楼层", new AddDialog.IDialogCallBack() {
                                @Override
                                public void dialogCancle() {

                                }

                                @Override
                                public void dialogConfirm(String name) {
                                    // The bean is passed along so its name can be updated locally
                                    // once the server accepts the change.
                                    editFloor(item.floorid + "",name,item);
                                }
                            });
                            addDialog.show();
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        initData(false);
        listView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping a row where it started sends no request.
                if (from==to){
                    return;
                }
                // Remove, then insert at the target index. With [A,B,C], from 0 to 2: removing A
                // gives [B,C], and adding at 2 gives [B,C,A].
                FloorsBean oldFloor = floorDatas.get(from);
                floorDatas.remove(oldFloor);
                floorDatas.add(to,oldFloor);
                if (adapter!=null){adapter.notifyDataSetChanged();}
                // The adapter is refreshed first so the new order shows while the request is in
                // flight.
                exChangeFloor(to);
            }
        });
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData(false);
            }
        });
    }
    private void initData(final boolean isFloorChange){
        if (!StringUtil.isBlank(storeid)){
            // True only after add, edit or delete, so other screens reload; the first load and
            // retry pass false.
            if (isFloorChange){
                EventBus.getDefault().post("updateFloor","StoreMarket_add_floor_tag");
            }
           showLoaingState();
            StoreMarketApi.getStoreMarketFloors(storeid, new BaseMetaCallBack<FloorListBean>() {
                @Override
                public void onSuccess(FloorListBean response, int id) {
                    if (!isFinishing()){
                        floorDatas.clear();

                        // A body with items shows content, an empty body shows the empty state,
                        // and a null response or body shows the error state.
                        if (response!=null&&response.body!=null){
                            if (response.body.size()>0){
                                floorDatas.addAll(response.body);
                                showContentState();
                            }else {

                                showEmptyState();
                            }
                        }else {
                            showErrorState();
                        }
                        if (adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                    }

                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    if (!isFinishing()){
                        // On failure, rows already loaded stay visible with the server's message;
                        // with none, the error state is shown.
                        if (floorDatas!=null&&floorDatas.size()>0){
                            showContentState();
                            showToast(message);
                        }else {
                            showErrorState();
                        }
                    }

                }
            });
        }
    }
    /**
     * 添加楼层
     */
    private void addFloor(String floorName){
        // With a blank storeid nothing is sent and no feedback is given; the same holds for edit
        // and delete.
        if (!StringUtil.isBlank(storeid)){
            showMBaseWaitDialog();
            StoreMarketApi.addStoreMarketFloor(storeid, floorName, new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse response, int id) {
                    if (!isFinishing()){
                        closeMBaseWaitDialog();
                        showToast("添加楼层成功");
                        initData(true);
                    }

                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    closeMBaseWaitDialog();
                    showToast(message);

                }
            });
        }

    }
    /**
     * 编辑楼层
     */
    private void editFloor(String floorid, final String floorName, final FloorsBean item){
        if (!StringUtil.isBlank(storeid)){
            showMBaseWaitDialog();
            StoreMarketApi.updateStoreMarketFloor(storeid, floorid, floorName, new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse response, int id) {
                    if (!isFinishing()){
                        closeMBaseWaitDialog();
                        // The bean is renamed in place before being posted on
                        // "Select_Floor_Edit_Tag", so subscribers receive the new name; the list
                        // is then reloaded.
                        item.name=floorName;

                        EventBus.getDefault().post(item, "Select_Floor_Edit_Tag");
                        showToast("编辑楼层成功");
                        initData(true);
                    }

                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    closeMBaseWaitDialog();
                    showToast(message);

                }
            });
        }

    }
    /**
     * 删除楼层
     */
    private void deleteFloor(final String floorid, String name){
        if (!StringUtil.isBlank(storeid)){
            // Only the right-hand button leads to the delete request; the left-hand listener does
            // nothing.
            String msg="确定删除该楼层吗？删除后该楼层会被清空，店铺不会被删除。";
                MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, null, msg, "取消", "确认");
                mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        confirmDeleteFloors(floorid);

                    }
                });
                mBaseSimpleDialog.show();

        }
    }
    /**
     * Uses storeid without its own blank check; its only caller, deleteFloor, has already checked
     * it.
     */
    private void confirmDeleteFloors(String floorid){
        showMBaseWaitDialog();
        StoreMarketApi.deleteStoreMarketFloor(storeid, floorid, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (!isFinishing()){
                    closeMBaseWaitDialog();
                   showToast("删除楼层成功");
                    initData(true);
                }

            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                closeMBaseWaitDialog();
                showToast(message);

            }
        });
    }
    // 排序请求的标签，按返回键时用于取消该请求
    final String sortStoreMarketFloor="sortStoreMarketFloor";
    void exChangeFloor(int to){
        // Pressing back while waiting cancels the sort request by its tag; returning false leaves
        // the key event unconsumed.
        showMBaseWaitDialog(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    OkHttpUtils.getInstance().cancelTag(sortStoreMarketFloor);
                }
                return false;
            }
        });
        // The server is told the moved floor's id and the id of the floor now right after it, or 0
        // when it was moved to the end. With ids [5,7,9], dragging 9 to index 0 gives [9,5,7]; 0 <
        // 2, so "9" and "5" are sent. Dragging to index 2 sends 0 as the neighbour.
        FloorsBean floorsBean = floorDatas.get(to);
        int record=0;
        if (to<(floorDatas.size()-1)){
            record=floorDatas.get((to+1)).floorid;
        }
        StoreMarketApi.sortStoreMarketFloor(floorsBean.floorid + "",  record + "", storeid,sortStoreMarketFloor, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                // The toast shows the message text returned by the server.
                showToast(response.meta.msg);
                // Other screens are notified to reload; this screen keeps its locally reordered
                // list.
                EventBus.getDefault().post("updateFloor","StoreMarket_add_floor_tag");

            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                closeMBaseWaitDialog();
               showToast(message);
                // 排序失败时，从服务器重新加载以恢复真实顺序
                initData(false);
            }
        });
    }



}
