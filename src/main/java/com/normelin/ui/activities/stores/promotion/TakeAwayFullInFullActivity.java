/*
 * Lists a store's promotions of one type, either type 0 or the type-1 flash sale, split into three
 * status tabs whose labels show a count for each status. The intent picks the type at creation;
 * initView wires the tab bar, pull-to-refresh and adapter callbacks, and then reLoadData fetches
 * page 1. Every fetch goes through loadData, which shares the pageNo counter and the status filter
 * with showFullData; paging, tab switches and the event-bus refresh each reset or advance that
 * counter. Row actions call the promotion API and, on success, edit the adapter's list and adjust
 * the tab counts locally instead of reloading.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwayFullInFullToSendMenuView;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.PromotionFullResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Registered as both header and footer listener of the pull-to-refresh view: pulling down restarts
 * at page 1, and pulling up asks for the next page.
 */
public class TakeAwayFullInFullActivity extends MBaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
    private TopView topView;
    private TakeAwayFullInFullToSendMenuView menuView;
    private PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private LinearLayout linearCreate;

    private TakeAwayFullInAdapter adapter;

    private int type = 0;//0：满抵满送  1：限时抢购
    /**
     * Passed unchanged to every create, copy and view screen this activity opens.
     */
    private boolean canPushPromotionIm;

    /**
     * Number of the last page shown; 0 means nothing is loaded yet. Each load increments it before
     * the request, so the first request asks for page 1, and failures or empty pages step it back.
     */
    private int pageNo =0;
    /**
     * Status filter sent with every list request: "1" for the left (not started) tab, "2" for the
     * middle (in progress) tab and "3" for the right (ended) tab. It starts at "2", so the
     * in-progress list loads first.
     */
    private String status = "2";
    private RecyclerView recyclerView;
    private int i=0;
    /**
     * Kept in a field so onDestroy can dismiss it; each stop request builds a new one.
     */
    private MBaseSimpleDialog tipDialog;

    @Override
    protected void onMBaseCreate(Bundle onSavedInstanceState) {
        super.onMBaseCreate(onSavedInstanceState);
        setContentView(R.layout.activity_full_in_full_to_send);

        if (getIntent() != null) {
            // Missing extras fall back to type 0 and false.
            type = getIntent().getIntExtra("type",0);
            canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
        }

        initView();

        // Must run after initView, because the load and its callbacks use menuView,
        // mPullToRefreshView and adapter.
        reLoadData();
    }

    /**
     * Routes to the fetch for the current type; any value other than 0 takes the flash-sale
     * request.
     */
    private void loadData() {
        if (type == 0) {
            loadFullData();
        } else {
            loadSaleData();
        }
    }

    private void loadFullData(){
        // The blocking wait dialog shows only for a first-page load, not for footer paging.
        if (pageNo == 0) {
            showMBaseWaitDialog();
        }

        // Incremented before the call so the request carries the new page: after a reset to 0 it
        // asks for page 1, and with pages 1 and 2 shown a footer pull asks for page 3.
        pageNo++;

        // Page size is fixed at "5"; the last argument is a request tag.
        PromotionApi.getFullInFullToSendDataList(com.normelin.royal.tools.AppTools.getStoreid(),pageNo,"5",status, new BaseMetaCallBack<PromotionFullResponse>() {
            @Override
            public void onSuccess(PromotionFullResponse promotionFullResponse, int i) {
                closeMBaseWaitDialog();

                // Both spinners are ended because either pull may have started this load.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

                showFullData(promotionFullResponse.getBody());
            }

            @Override
            public void onError(int i, String s, int i1) {
                closeMBaseWaitDialog();

                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

                // Undoes the increment so the next attempt asks for the same page again.
                pageNo--;
                showToast(s);
            }
        },"getFullInFullToSendDataList");


    }

    /**
     * Same flow as loadFullData but against the flash-sale request; both return
     * PromotionFullResponse and go through showFullData.
     */
    private void loadSaleData(){
        if (pageNo == 0) {
            showMBaseWaitDialog();
        }

        pageNo++;

        PromotionApi.getqueryPByFlashToSale(com.normelin.royal.tools.AppTools.getStoreid(),pageNo,"5",status, new BaseMetaCallBack<PromotionFullResponse>() {
            @Override
            public void onSuccess(PromotionFullResponse promotionFullResponse, int i) {
                closeMBaseWaitDialog();

                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

                showFullData(promotionFullResponse.getBody());
            }

            @Override
            public void onError(int i, String s, int i1) {
                closeMBaseWaitDialog();

                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

                pageNo--;
                showToast(s);
            }
        },"getqueryPByFlashToSale");

    }

    /**
     * Applies one page of results. The three totals are written into the tab labels and also
     * stored as Integer tags on the tab views, which the count helpers below read back and adjust
     * without a reload.
     */
    private void showFullData(PromotionFullResponse.BodyBean bean){
        int endTotalNum = bean.getEndTotalNum();
        int noStartTotalNum = bean.getNoStartTotalNum();
        int startTotalNum = bean.getStartTotalNum();

        menuView.setLeftText("未开始("+noStartTotalNum+")");
        menuView.getStartTv().setTag(noStartTotalNum);
        menuView.setMiddleText("进行中("+startTotalNum+")");
        menuView.getPlayTv().setTag(startTotalNum);
        menuView.setRightText("已结束("+endTotalNum+")");
        menuView.getOverTv().setTag(endTotalNum);

        List<PromotionFullResponse.PromotionsBean> promotions = bean.getPromotions();
        if (promotions != null && promotions.size() > 0) {
            // Page 1 replaces the list, so a tab switch or header pull drops the old rows; later
            // pages append.
            if (pageNo == 1) {
                adapter.setNewData(promotions);
            } else {
                adapter.addData(bean.getPromotions());
            }
        } else {
            // An empty first page still replaces the list, so the previous tab's rows disappear.
            if (pageNo == 1) {
                adapter.setNewData(promotions);
            }
            // Steps back so the next footer pull retries the same page. For example, with pageNo 2
            // an empty page 3 takes it from 3 back to 2; an empty page 1 returns it to 0.
            pageNo--;
        }
    }


    /**
     * Restarts paging from page 1 with the current type and status.
     */
    private void reLoadData(){
        pageNo =0;
        loadData();
    }

    /**
     * When an event with this tag is delivered, the list reloads from page 1; the string payload
     * is ignored.
     */
    @Subscriber(tag = "tag_full_in_full_list_refresh")
    public void reLoadData(String str) {
        reLoadData();
    }

    private void initView(){
        topView = (TopView) findViewById(R.id.topView);
        String titleStr = "";
        // The title follows the type read from the intent, so type must be set before initView
        // runs.
        if (type == 0) {
            titleStr = "满抵满送";
        } else {
            titleStr = "限时抢购";
        }
        topView.setTitle(titleStr);
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        menuView = (TakeAwayFullInFullToSendMenuView) findViewById(R.id.menuView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Each tab sets the status filter and reloads from page 1.
        menuView.setCallback(new TakeAwayFullInFullToSendMenuView.Callback() {
            @Override
            public void onToStartClick() {
                status = "1";
                reLoadData();
            }

            @Override
            public void onPlayClick() {
                status = "2";
                reLoadData();
            }

            @Override
            public void onOverClick() {
                status = "3";
                reLoadData();
            }
        });


        listView = (ListView) findViewById(R.id.listView);
        linearCreate = (LinearLayout) findViewById(R.id.linearCreate);
        // Opens the create screen for the current type in mode 0 with an empty promotion id.
        linearCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type == 0) {
                    ActivityJumpManager.toCreatePromotionFullInFull(TakeAwayFullInFullActivity.this, 0, "",canPushPromotionIm);
                } else {
                    ActivityJumpManager.toCreatePromotionFlashsSale(TakeAwayFullInFullActivity.this, 0, "",canPushPromotionIm);
                }
            }
        });

        List<PromotionFullResponse.PromotionsBean> mDatas = new ArrayList<>();
        adapter = new TakeAwayFullInAdapter(mDatas,type);
        adapter.setCallback(new TakeAwayFullInAdapter.Callback() {
            @Override
            public void check(String promotionId) {
                checkPromotion(promotionId);
            }

            @Override
            public void stop(String promotionId,int index,String status) {
                showTipDialog(promotionId,index,status);
            }

            @Override
            public void delete(String promotionId,int position,String status) {
                deletePromotion(promotionId,position,status);
            }

            // Copy opens the same create screen in mode 1 with the source promotion's id.
            @Override
            public void copy(PromotionFullResponse.PromotionsBean bean) {
                if (type == 0) {
                    ActivityJumpManager.toCreatePromotionFullInFull(TakeAwayFullInFullActivity.this, 1, bean.getPromotionId(),canPushPromotionIm);
                } else {
                    ActivityJumpManager.toCreatePromotionFlashsSale(TakeAwayFullInFullActivity.this, 1, bean.getPromotionId(),canPushPromotionIm);
                }
            }

            // Moves one promotion between tab counts: "1" moves it from not started to in
            // progress, and "2" moves it from in progress to ended; other values change nothing.
            // The isFinishing check keeps it from touching views once the activity is closing.
            @Override
            public void overToRefresh(String status) {
                if (isFinishing()) {
                    return;
                }

                if ("1".equals(status)) {
                    deleteToRefreshNoStartNum();
                    addRefreshPlayNum();
                } else if ("2".equals(status)) {
                    deleteToRefreshPlayNum();
                    addToRefreshOverNum();
                }
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Each count helper reads a tab's Integer tag set by showFullData, changes it by one and
     * rewrites the label and the tag together. Decrements stop at 0, so a count of 0 stays 0.
     */
    private void deleteToRefreshNoStartNum(){
        int startNum = (int) menuView.getStartTv().getTag();
        if (startNum > 0) {
            startNum --;
            menuView.setLeftText("未开始("+startNum+")");
            menuView.getStartTv().setTag(startNum);
        }
    }

    private void deleteToRefreshPlayNum() {
        int playNum = (int) menuView.getPlayTv().getTag();
        if (playNum > 0) {
            playNum --;
            menuView.setMiddleText("进行中(" + playNum + ")");
            menuView.getPlayTv().setTag(playNum);
        }
    }

    private void addRefreshPlayNum(){
        int playNum = (int) menuView.getPlayTv().getTag();
        // Unlike the decrements, 0 passes this check, so a count of 0 becomes 1.
        if (playNum >= 0) {
            playNum ++;
            menuView.setMiddleText("进行中(" + playNum + ")");
            menuView.getPlayTv().setTag(playNum);
        }
    }

    private void deleteToRefreshOverNum(){
        int overNum = (int) menuView.getOverTv().getTag();
        if (overNum > 0) {
            overNum --;
            menuView.setRightText("已结束("+overNum+")");
            menuView.getOverTv().setTag(overNum);
        }
    }

    private void addToRefreshOverNum(){
        int overNum = (int) menuView.getOverTv().getTag();
        if (overNum >= 0) {
            overNum ++;
            menuView.setRightText("已结束("+overNum+")");
            menuView.getOverTv().setTag(overNum);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog that is still showing as the activity goes away; the adapter's timers
        // are then cleared through clearAllTimer.
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }

        if (adapter != null) {
            adapter.clearAllTimer();
        }
    }

    /**
     * Asks for confirmation before stopping. Touches outside do not dismiss it, and only the right
     * button sends the stop request.
     */
    private void showTipDialog(final String promotionId, final int index, final String status) {
        tipDialog = new MBaseSimpleDialog(this, "温馨提示", "确定提前停止吗？", "取消", "确认");
        tipDialog.setCanceledOnTouchOutsides(false);
        tipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                stopPromotion(promotionId,index,status);
            }
        });

        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * Opens the same create screen as create and copy for this type, in mode 2 with the given
     * promotion id.
     */
    private void checkPromotion(String promotionId){
        if (type == 0) {
            ActivityJumpManager.toCreatePromotionFullInFull(TakeAwayFullInFullActivity.this, 2, promotionId,canPushPromotionIm);
        } else {
            ActivityJumpManager.toCreatePromotionFlashsSale(TakeAwayFullInFullActivity.this, 2, promotionId,canPushPromotionIm);
        }
    }

    /**
     * index and status are the row's position and status, captured when the row's action fired.
     */
    private void stopPromotion(String promotionId,final int index,final String status){
        PromotionApi.finishPromotionInfo(promotionId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                // The list may have been replaced or shortened by a reload since the row was
                // tapped, so removal happens only while index is still in range; only stopping an
                // in-progress promotion lowers the middle count.
                if (adapter.getData().size() > index) {
                    adapter.getData().remove(index);
                    adapter.notifyDataSetChanged();

                    if ("2".equals(status)) {
                        deleteToRefreshPlayNum();
                    }
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                showToast(s);
            }
        }, "stopPromotion");
    }

    private void deletePromotion(String promotionId,final int index,final String status){
        PromotionApi.deleteActive(promotionId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                // Same range guard as stopPromotion. After removal the count of the row's own tab
                // drops by one, and any status other than "1" or "2" is charged to the ended tab.
                if (adapter.getData().size() <= index) {
                    return;
                }
                adapter.getData().remove(index);
                adapter.notifyDataSetChanged();

                if ("1".equals(status)) {
                    deleteToRefreshNoStartNum();
                } else if ("2".equals(status)) {
                    deleteToRefreshPlayNum();
                } else {
                    deleteToRefreshOverNum();
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                showToast(s);
            }
        }, "deletePromotion");
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same reset as reLoadData: the next request asks for page 1.
        pageNo = 0;
        loadData();
    }
}
