/*
 * Lets the store set a fare for each takeaway delivery method and pick a default method, then
 * saves them. The store's own methods are requested first; if none come back, the general list of
 * methods is requested. showData fills the list the adapter displays and adds a tip to each method
 * by a keyword in its name. A long press makes one method the only default. Saving checks each
 * fare, joins smids, names and fares into three comma-separated strings in the same order, and
 * sends them with the default's smid; on success the cached store is marked as having shipping set
 * and the screen closes.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.goods.EditSendWayAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.cityexpress.SaveTakeoutStoreSendwayResponse;
import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.AllShipListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖管理-默认配送方式
 */

public class TakeAwayDefaultDeliverWay extends MBaseActivity implements View.OnClickListener {

    /**
     * The same list object the adapter was given; showData clears and refills it in place rather
     * than replacing it.
     */
    private List<SendWayBean> allShipList;
    private TopView topBar;
    private ListView listView;
    /**
     * Assigned during saving from a method whose isDef is 1.
     */
    private String def_smid;
    private EditSendWayAdapter adapter;
    private TextView tvSaveSendWay;
    private boolean isAdd=false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_deliver_way);
        isAdd = this.getIntent().getBooleanExtra("isAdd", false);
        initView();
        getTakeawayStoreSendway();
    }

    private void initView() {
        topBar=findViewById(R.id.topBar);
        tvSaveSendWay = findViewById(R.id.tv_save_send_way);
        tvSaveSendWay.setOnClickListener(this);
        topBar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeAwayDefaultDeliverWay.this.finish();
            }
        });

        topBar.setTitle("配送方式");

        allShipList=new ArrayList<SendWayBean>();
        listView= (ListView) findViewById(R.id.listView);
        adapter = new EditSendWayAdapter(this, allShipList, new EditSendWayAdapter.OnLongClickCallback() {
            @Override
            public void onLongClick(int position) {
                // A position outside the current list is ignored; otherwise the pressed method
                // gets isDef 1 and every other method gets 0, so exactly one default remains.
                if(adapter.getAllShipList().size()>position) {
                    for (int i = 0; i < adapter.getAllShipList().size(); i++) {
                        if (position == i) {
                            adapter.getAllShipList().get(position).setIsDef(1);
                        } else {
                            adapter.getAllShipList().get(i).setIsDef(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(adapter);
    }

    private void getTakeawaySendway() {
        // 店铺未设置配送方式时获取配送方式列表
        showMBaseWaitDialog();
        // ApiManager returns a verification code, and any value other than APP_CODE_VERIFY_SUCCESS
        // is shown as a toast with its message.
        int code =ApiManager.getTakeawaySendway(new BaseMetaCallBack<AllShipListResponse>() {
            @Override
            public void onSuccess(AllShipListResponse response, int statusCode) {
                closeMBaseWaitDialog();
                // True marks this as the general list, to which showData may add a default and
                // from which it never falls back.
                showData(response.body, true);
            }

            @Override
            public void onError(int errorCode, String message, int statusCode) {
                closeMBaseWaitDialog();
                AppTools.showToast(TakeAwayDefaultDeliverWay.this, message);
            }
        }, "getTakeawaySendway");

        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS){
            AppTools.showToast(this, ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

    /**
     * The shown list is cleared first. Null or empty input from the store request falls back to the
     * generic list request instead of showing nothing.
     */
    private void showData(List<SendWayBean> allShipList, boolean isDef) {
        this.allShipList.clear();

        if (allShipList ==null || allShipList.size() <= 0){
            // Only an empty store list falls back to the general list; an empty general list
            // leaves the screen empty, so the two requests cannot call each other in a loop.
            if (!isDef) {
                getTakeawaySendway();
            }
            adapter.notifyDataSetChanged();
            return;
        }

        // 先判断默认是否选择
        boolean isSelect = false;
        // For the general list, a default is added only when none is marked yet; if any method
        // already has isDef 1, isDef is cleared and the existing flags are kept.
        if (isDef){
            for (SendWayBean bean : allShipList) {
                if (bean.getIsDef() == 1){
                    isSelect = true;
                    break;
                }
            }
            if (isSelect) isDef = false;
        }

        // The tip is chosen by the first keyword found in the method name, and methods with an
        // empty name or no keyword keep their tip; every "同城" method also becomes default while
        // isDef is still true.
        for (SendWayBean bean : allShipList) {
            if (!AppTools.isEmpty(bean.getShipping())) {
                if (bean.getShipping().contains("同城")) {
                    bean.setTip("由加盟我连快递员上门取件并配送，每单建议3-8元");
                    if (isDef){
                        bean.setIsDef(1);
                    }
                } else if (bean.getShipping().contains("商家")) {
                    bean.setTip("自主配送，可设置是否免费");
                }
                else if (bean.getShipping().contains("到店")) {
                    bean.setTip("让客户到店自提，或在店享受服务");
                }
            }
        }
        this.allShipList.addAll(allShipList);
        adapter.notifyDataSetChanged();
    }

    private void getTakeawayStoreSendway() {
        // 获取当前支持的配送方式
        showMBaseWaitDialog();
        int code =ApiManager.getTakeawayStoreSendway(AppTools.getStoreid(), new BaseMetaCallBack<AllShipListResponse>() {
            @Override
            public void onSuccess(AllShipListResponse response, int statusCode) {
                closeMBaseWaitDialog();
                // False marks the store's own list, whose empty result starts the general request.
                showData(response.body, false);
            }

            @Override
            public void onError(int errorCode, String message, int statusCode) {
                closeMBaseWaitDialog();
                AppTools.showToast(TakeAwayDefaultDeliverWay.this, message);
            }
        }, "getTakeawayStoreSendway");

        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS){
            AppTools.showToast(this, ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i ==R.id.tv_save_send_way ) {
            saveTakeAway();
        }
    }

    private void saveTakeAway() {
        StringBuilder shipping_sb = new StringBuilder();
        StringBuilder smid_sb = new StringBuilder();
        StringBuilder fare_sb = new StringBuilder();
        // Methods are read in display order, and each fare must pass AppTools.isMoney; the first
        // one that fails stops the save with a toast, and nothing is sent.
        if (adapter!=null&&adapter.getAllShipList()!=null){
            for (int i = 0; i < adapter.getAllShipList().size(); i++) {
                SendWayBean bean = adapter.getAllShipList().get(i);

                if(AppTools.isMoney(String.valueOf(bean.getFare()))) {
                }else{
                    showToast("请填写正确的费用");
                    return ;
                }
                smid_sb.append(bean.getSmid());
                // A comma follows every entry but the last, so methods with smids a and b and
                // fares 5 and 0 give "a,b" and "5,0", with positions matching across all three
                // strings.
                if(i != adapter.getAllShipList().size() - 1){
                    smid_sb.append(",");
                }
                shipping_sb.append(bean.getShipping());
                if(i != adapter.getAllShipList().size() - 1){
                    shipping_sb.append(",");
                }
                fare_sb.append(String.valueOf(bean.getFare()));
                if(i != adapter.getAllShipList().size() - 1){
                    fare_sb.append(",");
                }

                // If several methods are default, the last one wins; if none is, def_smid keeps
                // whatever value it held before.
                if (bean.getIsDef() ==1){
                    def_smid=bean.getSmid();
                }

            }

            // With an empty list both strings stay empty and no request is made.
            if(smid_sb.length()>0 && fare_sb.length()>0){
                saveSendWayApi(smid_sb.toString(),fare_sb.toString(),shipping_sb.toString());
            }
        }
    }

    private void saveSendWayApi(String smid, String fare, String shipping) {
        showMBaseWaitDialog();
        // The arguments go in this order: default smid, fares, names, smids, then an empty string.
        int code =ApiManager.saveTakeAwaySendway(def_smid, fare, shipping, smid, "", new BaseMetaCallBack<SaveTakeoutStoreSendwayResponse>() {
            @Override
            public void onSuccess(SaveTakeoutStoreSendwayResponse response, int statusCode) {
                closeMBaseWaitDialog();
                // The cached store bean gets is_shipping "1" and is written back to the
                // application instance.
                UserStoreBean store =  RoyalApplication.getInstance().getUserStoreBean();
                if(store !=null){
                    store.setIs_shipping("1");
                    RoyalApplication.getInstance().setUserStoreBean(store);
                }
                showToast("保存成功");
                finish();
            }

            @Override
            public void onError(int errorCode, String message, int statusCode) {
                closeMBaseWaitDialog();
                showToast(message);
            }
        }, "saveTakeAwaySendway");

        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS){
            AppTools.showToast(TakeAwayDefaultDeliverWay.this, ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

}
