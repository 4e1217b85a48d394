/*
 * Lets the user pick one takeaway goods tag, add custom tags and delete tags, then returns the
 * choice to other screens. On create it reads the current tag id from the intent, attaches the
 * adapter over the shared mGoodsTagList, and loads the tags from the server. An "add custom tag"
 * row is kept as the last entry. Row clicks, the add dialog and the swipe delete all change that
 * list along with mGoodsLabelId and mGoodsLabelName. The save button and each successful delete
 * post the id and name on the "tag_take_away_goods_label_change" EventBus tag.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwaySelectLabelAdapter;
import com.normelin.ui.widgets.takeaways.ItemRemoveInterceptRecyclerView;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.dialog.TakeawayReleaseAddLabelDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsTagBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsTagListResponse;
import com.alrevex.bean.takeaway.beans.TakeawayAddGoodsLabelBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.swipemenurecyclerview.Closeable;
import com.alrevex.widget.swipemenurecyclerview.OnSwipeMenuItemClickListener;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenu;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuCreator;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuItem;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class TakeAwaySelectGoodsLabelActivity extends MBaseActivity {
    /**
     * Values written through setIsSelected: 0 means not selected and 1 means selected.
     */
    private final int unSelectType = 0;
    private final int selectType = 1;
    /**
     * Tag id used to recognise the "add custom tag" row, which is always appended last after a
     * load.
     */
    private final int addCustomTagId = -2;
    /**
     * dictType of the add row; any dictType other than defaultDictType makes addCustomLabeItem
     * append at the end.
     */
    private final int addCustomDictType = -1;
    /**
     * dictType of tags the user creates; addCustomLabeItem inserts these just before the add row.
     */
    private final int defaultDictType = 0;
    /**
     * Intent extra holding the id of the currently selected tag, read as a long with -1 when
     * absent.
     */
    public static String GOODS_TAG_ID_KEY = "goods_tag_id_key";
    private TopView mTopbar;
    private ItemRemoveInterceptRecyclerView mGoodsLabelRecycler;
    private TextView mTvSave;
    /**
     * Shared backing list for the adapter; every change to it is followed by a
     * notifyDataSetChanged call.
     */
    private ArrayList<TakeAwayGoodsTagBean> mGoodsTagList = new ArrayList();
    TakeAwaySelectLabelAdapter adapter;
    /**
     * -1 together with the name "无" means no tag is selected; save posts these values as they are.
     */
    private long mGoodsLabelId = -1L;
    private String mGoodsLabelName = "无";

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods_label);
        // The id must be read before requestGoodsTagList runs, because its success handler marks
        // the row whose id matches it.
        if (getIntent() != null)
            mGoodsLabelId = getIntent().getLongExtra(GOODS_TAG_ID_KEY, -1L);
        initView();
        setData();
        requestGoodsTagList();
    }

    private void initView() {
        mTopbar = findViewById(R.id.topbar);
        mGoodsLabelRecycler = findViewById(R.id.goods_label_recycler);
        mTvSave = findViewById(R.id.tv_save);
        setTitle("选择标签");
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mGoodsLabelRecycler.setLayoutManager(manager);
        mGoodsLabelRecycler.setSwipeMenuCreator(swipeMenuCreator);
        mGoodsLabelRecycler.setSwipeMenuItemClickListener(menuItemClickListener);
        mGoodsLabelRecycler.setItemAnimator(new DefaultItemAnimator());
        // Leaves a 2 px gap below each row.
        mGoodsLabelRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 2;
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is posted as a string, so no selection arrives as "-1" with the name "无".
                EventBus.getDefault().post(new MBaseEvent(mGoodsLabelId + "", mGoodsLabelName), "tag_take_away_goods_label_change");
                finish();
            }
        });
    }

    private void setData() {
        adapter = new TakeAwaySelectLabelAdapter(this, mGoodsTagList);
        adapter.setOnItemClickListener(new TakeAwaySelectLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mGoodsTagList directly, so the adapter must show that list
                // in the same order.
                TakeAwayGoodsTagBean tagBean = mGoodsTagList.get(position);
                // 如果是最后一个那么就是添加自定义标记
                if (tagBean.getGoodstagid() == addCustomTagId) {
                    // The size counts every row, the add row included, so the dialog opens only
                    // while fewer than 15 rows are shown.
                    if (mGoodsTagList.size() < 15) {
                        showAddCustomLabelDialog();
                    } else {
                        showToast("最多只能添加10个自定义标签");
                    }
                }
                // 已选中就不管
                else if (tagBean.getGoodstagid() != mGoodsLabelId) {
                    mGoodsLabelId = tagBean.getGoodstagid();
                    mGoodsLabelName = tagBean.getGoodstagName();
                    // Selection is exclusive: every row is cleared first, then only the clicked
                    // row is set, so exactly one row ends up selected.
                    for (int i = 0; i < mGoodsTagList.size(); i++) {
                        mGoodsTagList.get(i).setIsSelected(unSelectType);
                    }
                    mGoodsTagList.get(position).setIsSelected(selectType);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mGoodsLabelRecycler.setAdapter(adapter);
    }

    /**
     * With defaultDictType the row goes at size()-1, so the list must already end with the add
     * row. For example, [A, B, add] becomes [A, B, New, add]. Any other dictType appends to the
     * end, which is how the add row itself is placed.
     */
    private void addCustomLabeItem(String content, long tagId, int dictType, int isSelected) {
        TakeAwayGoodsTagBean customBean = new TakeAwayGoodsTagBean();
        customBean.setGoodstagid(tagId);
        customBean.dictType = dictType;
        customBean.setIsSelected(isSelected);
        customBean.setGoodstagName(content);
        if (dictType == defaultDictType) {
            mGoodsTagList.add(mGoodsTagList.size() - 1, customBean);
        } else {
            mGoodsTagList.add(customBean);
        }
        adapter.notifyDataSetChanged();
    }

    private TakeawayReleaseAddLabelDialog addLabelDialog;

    private void showAddCustomLabelDialog() {
        // A new dialog is built on every call; the text the user enters goes straight to
        // addTakeawayGoodsTag.
        addLabelDialog = TakeawayReleaseAddLabelDialog.getTakeawayReleaseAddLabelDialog(
                this, new TakeawayReleaseAddLabelDialog.CallBack() {
                    @Override
                    public void onCallClick(String inputString) {
                        addTakeawayGoodsTag(inputString);
                    }
                }, false);
        if (!addLabelDialog.isShowing()) {
            addLabelDialog.show();
        }
    }

    /**
     * 获取商品标签列表
     */
    private void requestGoodsTagList() {
        showMBaseWaitDialog();
        TakeAwayGoodsManageApi.getTakeAwayGoodsTagList(new BaseMetaCallBack<TakeAwayGoodsTagListResponse>() {
            @Override
            public void onSuccess(TakeAwayGoodsTagListResponse takeAwayGoodsTagListResponse, int id) {
                // The list is used below, so a reply that arrives after the screen starts
                // finishing is dropped.
                if (isFinishing()) return;
                if (takeAwayGoodsTagListResponse.getBody() != null) {
                    // The server tags are appended to whatever the list already holds; when the
                    // body is null nothing is added, not even the add row.
                    mGoodsTagList.addAll(takeAwayGoodsTagListResponse.getBody());
                    // 找出已经选中的
                    for (int i = 0; i < mGoodsTagList.size(); i++) {
                        // Only the first row whose id matches is marked, and its server name
                        // replaces the default name.
                        if (mGoodsTagList.get(i).getGoodstagid() == mGoodsLabelId) {
                            mGoodsTagList.get(i).setIsSelected(selectType);
                            mGoodsLabelName = mGoodsTagList.get(i).getGoodstagName();
                            break;
                        }
                    }
                    // 添加一个默认添加按钮
                    addCustomLabeItem("+自定义标签", addCustomTagId, addCustomDictType, unSelectType);
                }
            }

            @Override
            public void onError(int errorEvent, String message, int id) {
                if (isFinishing()) return;
                showToast(message);
                // When loading fails the save button is disabled, so no selection can be posted
                // from this screen.
                mTvSave.setEnabled(false);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter closes the wait dialog for both success and error.
                closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * 添加标签
     *
     * @param tagName 标签名
     */
    private void addTakeawayGoodsTag(String tagName) {
        showMBaseWaitDialog();
        TakeAwayGoodsManageApi.addTakeAwayGoodsLabel(tagName, new BaseMetaCallBack<TakeawayAddGoodsLabelBean>() {

            @Override
            public void onSuccess(TakeawayAddGoodsLabelBean takeawayAddGoodsLabelBean, int id) {
                if (isFinishing()) {
                    return;
                }
                // This callback closes the wait dialog in both onSuccess and onError instead of in
                // onAfter.
                closeMBaseWaitDialog();
                // 添加成功之后取消所有的选择，因为生成的话默认就会选中
                for (TakeAwayGoodsTagBean takeAwayGoodsTagBean : mGoodsTagList
                ) {
                    // All rows are cleared even when the response body is null; in that case
                    // mGoodsLabelId keeps its old value.
                    takeAwayGoodsTagBean.setIsSelected(unSelectType);
                }
                if (takeawayAddGoodsLabelBean != null && takeawayAddGoodsLabelBean.body != null) {
                    mGoodsLabelId = takeawayAddGoodsLabelBean.body.goodstagid;
                    mGoodsLabelName = takeawayAddGoodsLabelBean.body.goodstagName;
                    // The new tag is inserted already selected, just before the add row, and it
                    // becomes the current id and name.
                    addCustomLabeItem(takeawayAddGoodsLabelBean.body.goodstagName, takeawayAddGoodsLabelBean.body.goodstagid, defaultDictType, selectType);
                }
                showToast("添加成功");
            }

            @Override
            public void onError(int errorEvent, String message, int id) {
                if (isFinishing()) return;
                showToast(message);
                closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * forceDelete is sent to the server as given: swipe deletes pass 0, and the confirm dialog
     * retries with 1.
     */
    private void deleteTakeawayGoodsTag(long goodsTagId, int adapterPosition, int forceDelete) {
        showMBaseWaitDialog();
        TakeAwayGoodsManageApi.deleteTakeAwayGoodsLabel(String.valueOf(goodsTagId),
                forceDelete,
                new BaseMetaCallBack<EmptyBodyResponse>() {
                    @Override
                    public void onSuccess(EmptyBodyResponse emptyBodyResponse, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        // The row is removed by the position captured at swipe time, not looked up
                        // again by id.
                        mGoodsTagList.remove(adapterPosition);
                        //如果删除的是选中状态，就需要重新选中第一个
                        if (goodsTagId == mGoodsLabelId) {
                            // Selection falls back to row 0. If no tags remain, row 0 is the add
                            // row, so the selection goes back to -1 with "无".
                            if (mGoodsTagList.get(0).getGoodstagid() == addCustomTagId) {
                                mGoodsLabelId = -1L;
                                mGoodsLabelName = "无";
                            } else {
                                mGoodsLabelId = mGoodsTagList.get(0).getGoodstagid();
                                mGoodsTagList.get(0).setIsSelected(selectType);
                                mGoodsLabelName = mGoodsTagList.get(0).getGoodstagName();
                            }
                        }
                        // The change is posted right away, so listeners learn of a delete even if
                        // the user never presses save.
                        EventBus.getDefault().post(new MBaseEvent(mGoodsLabelId + "", mGoodsLabelName), "tag_take_away_goods_label_change");
                        adapter.notifyDataSetChanged();
                        showToast("删除成功");
                    }

                    @Override
                    public void onError(int errorEvent, String message, int id) {
                        if (isFinishing()) return;
                        // A 1001 error opens a confirmation dialog that can repeat the request
                        // with forceDelete set to 1; every other error only shows the message.
                        if (errorEvent == 1001) {    //当errorEvent等于1001的时候 弹出弹框提示是否删除
                            showTipsDialog(goodsTagId, adapterPosition, message);
                        } else {
                            showToast(message);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The wait dialog is closed here whatever the outcome, including when the
                        // confirmation dialog is shown.
                        closeMBaseWaitDialog();
                    }
                }, this);
    }

    /**
     * 显示商品标签删除的时候弹出的提示框
     *
     * @param goodsTagId      标签id
     * @param adapterPosition 适配器的位置
     * @param message         弹出框显示的文字内容
     */
    private void showTipsDialog(long goodsTagId, int adapterPosition, String message) {
        MBaseSimpleDialog tipsDialog = new MBaseSimpleDialog(this, "温馨提示", message, "取消", "确认删除");
        tipsDialog.getMessageTextView().setGravity(Gravity.CENTER);
        tipsDialog.getTitleTextView().setGravity(Gravity.CENTER);
        tipsDialog.getRightBtn().setTextColor(getResources().getColor(R.color.color_ff3c29));
        tipsDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // Confirming repeats the delete for the same id and row position with forceDelete
                // set to 1; cancelling does nothing.
                deleteTakeawayGoodsTag(goodsTagId, adapterPosition, 1);
                dialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
            }
        });
        // Touching outside does not close the dialog, so the user has to choose one of its two
        // buttons.
        tipsDialog.setCanceledOnTouchOutsides(false);
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Each row gets one red "删除" item on its right side, as wide as the card_high
            // dimension and as tall as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.card_high);
            SwipeMenuItem deleteItem = new SwipeMenuItem(TakeAwaySelectGoodsLabelActivity.this)
                    .setBackgroundDrawable(R.drawable.menu_red_selector)
                    .setText("删除").setTextColor(Color.WHITE)
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int position, int menuPosition, int direction) {
            // The menu is closed before the request, so the row slides back while the wait dialog
            // shows.
            closeable.smoothCloseMenu();
            // A delete is only sent when direction equals RecyclerView.NO_POSITION, which is -1.
            if (direction == RecyclerView.NO_POSITION) {
                // 删除标签
                deleteTakeawayGoodsTag(mGoodsTagList.get(position).getGoodstagid(), position, 0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is dropped on destroy; the network callbacks test isFinishing before they touch
        // it.
        mGoodsTagList = null;
    }
}
