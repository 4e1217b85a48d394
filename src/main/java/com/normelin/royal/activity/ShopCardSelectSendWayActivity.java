/*
 * Lets the user choose a shipping method for each good in a shop cart and recalculates the
 * shipping cost when a choice changed. onCreate takes the goods, a default shipping and any
 * earlier choices from the intent extras; without earlier choices, every good gets the first
 * option in its shippingList. setData replaces one good's choice and marks the selection as
 * changed. On save, the cart ids are joined with commas; unchanged choices just close the screen,
 * while changed ones call the cart API and return the choices and the computed result with
 * RESULT_OK.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.ShopCardSelectSendWayAdapter;
import com.normelin.royal.bean.GoodAndSendWay;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.ShopCartApi;
import com.alrevex.bean.order.CalculateCarShippingBean;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCardSelectSendWayActivity extends BaseActivity {
    private ListView lv_send_way;
    private ShopCardSelectSendWayAdapter adapter;
    private List<ConfirmCartOrderResponse.Goods> list;
    private TextView tv_save;
    private ConfirmCartOrderResponse.Shipping defaultShipping;
    /**
     * Holds one entry per good, matched by goods id, and is sent back to the caller.
     */
    private List<GoodAndSendWay> goodAndSendWayList;
    /**
     * Set only by setData. Save reads it to choose between recalculating and simply finishing.
     */
    private boolean hasChangeSengWay = false;
    private LoadTipView loadView;
    // 购物车id--逗号隔开！
    private String carids;
    private String storeId;
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_send_way);
        // The goods list extra must be present, because initView and save call list.size() on it.
        list = (List<ConfirmCartOrderResponse.Goods>) this.getIntent().getSerializableExtra("goodslist");
        defaultShipping = (ConfirmCartOrderResponse.Shipping) getIntent().getSerializableExtra("def_shipping");
        goodAndSendWayList = (List<GoodAndSendWay>) getIntent().getSerializableExtra("goodAndSendWayList");
        storeId = getIntent().getStringExtra("store_id");
        addressId = getIntent().getStringExtra("sid");

        initView();
    }

    private void initView() {
        setTitle("选择配送方式");
        tv_save = (TextView) findViewById(R.id.tv_save_way);
        tv_save.setOnClickListener(viewOnClick);
        lv_send_way = (ListView) findViewById(R.id.lv_send_way);
        adapter = new ShopCardSelectSendWayAdapter(this, list);
        lv_send_way.setAdapter(adapter);

        loadView = (LoadTipView) findViewById(R.id.loadView);
        loadView.setRelevanceView(lv_send_way);
        loadView.hide();

        // Each good's shippingList must be non-empty, because index 0 is read unchecked.
        if (goodAndSendWayList == null) {//这样的话是所有的都是默认的情况！
            goodAndSendWayList = new ArrayList<GoodAndSendWay>();
            for (int i = 0; i < list.size(); i++) {
                GoodAndSendWay goodAndSendWay = new GoodAndSendWay();
                goodAndSendWay.setGoods_id(list.get(i).goodsId);
                goodAndSendWay.setSmid(list.get(i).shippingList.get(0).smid);
                goodAndSendWay.setFare(list.get(i).shippingList.get(0).fare);
                goodAndSendWay.shipping = list.get(i).shippingList.get(0).shippingName;
                goodAndSendWay.sp_id = list.get(i).shippingList.get(0).shippingId;
                goodAndSendWay.is_selected = list.get(i).shippingList.get(0).isSelected;
                // The description takes the form name, space, ¥ and fare, for example "Express
                // ¥10".
                goodAndSendWay.setDescribe(list.get(i).shippingList.get(0).shippingName + " ¥" + list.get(i).shippingList.get(
                        0).fare);
                goodAndSendWayList.add(goodAndSendWay);
            }
        }
        adapter.setData(defaultShipping, goodAndSendWayList);

    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_save_way: {
                    // Each carId is followed by a comma. For ids 5 and 7 this gives "5,7,", which
                    // is trimmed to "5,7" below.
                    StringBuffer ids = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        ids.append(list.get(i).carId);
                        ids.append(",");
                    }

                    // With no goods, nothing is trimmed and carids keeps its previous value, null
                    // on a first save.
                    if (ids.length() > 0) {
                        carids = ids.deleteCharAt(ids.length() - 1).toString();
                    }

                    if (hasChangeSengWay) {//修改
                        calculateCarShipping();
                    } else {
                        // Finishing without setResult leaves the caller with a cancelled result.
                        finish();
                    }

                    break;
                }
            }
        }
    };

    /**
     * Builds a JSON array with one object per entry, holding the goods id as gid and the chosen
     * shipping id as sp_id, in list order.
     */
    public String getGoodsShippingJson(List<GoodAndSendWay> goodAndSendWayList) {
//        [{"gid":"118968","sp_id":"11"}]
        JSONArray jsonArr = new JSONArray();
        JSONObject jsonObject;
        for (int i = 0; i < goodAndSendWayList.size(); i++) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("gid", goodAndSendWayList.get(i).getGoods_id());
                jsonObject.put("sp_id", goodAndSendWayList.get(i).sp_id);
                jsonArr.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArr.toString();
    }

    /**
     * 切换配送方式，计算运费
     */
    public void calculateCarShipping() {
        showLoadingDialog(true);
        ShopCartApi.calculateCarShipping(AppTools.getReleaseFunctionUserId(), storeId, addressId, carids, getGoodsShippingJson(goodAndSendWayList), new BaseMetaCallBack<CalculateCarShippingBean>() {
            @Override
            public void onSuccess(CalculateCarShippingBean calculateCarShippingBean, int flag) {
                showLoadingDialog(false);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returns the updated choices together with the server's shipping calculation, so
                // the caller can refresh both.
                bundle.putSerializable("goodAndSendWayList", (Serializable) ShopCardSelectSendWayActivity.this.goodAndSendWayList);
                bundle.putSerializable("calculateCarShipping", calculateCarShippingBean);
                intent.putExtras(bundle);
                ShopCardSelectSendWayActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int responseCode, String errorMsg, int flag) {
                // On failure the screen stays open with the choices kept, so the user can save
                // again.
                showLoadingDialog(false);
                showToast(errorMsg);
            }
        });
    }

    /**
     * index1 selects the good in list and index2 selects the option in that good's shippingList.
     * An index out of range throws.
     */
    public void setData(int index1, int index2, String content) {
        hasChangeSengWay = true;
        // Removes only the first entry with the same goods id before the new choice is added.
        for (int i = 0; i < goodAndSendWayList.size(); i++) {
            if (list.get(index1).goodsId.equals(goodAndSendWayList.get(i).getGoods_id())) {
                this.goodAndSendWayList.remove(i);
                break;
            }
        }
        GoodAndSendWay goodAndSendWay = new GoodAndSendWay();
        goodAndSendWay.setGoods_id(list.get(index1).goodsId);
        goodAndSendWay.setSmid(list.get(index1).shippingList.get(index2).smid);
        goodAndSendWay.shipping = list.get(index1).shippingList.get(index2).shippingName;
        goodAndSendWay.sp_id = list.get(index1).shippingList.get(index2).shippingId;
        goodAndSendWay.is_selected = list.get(index1).shippingList.get(index2).isSelected;
        goodAndSendWay.setFare(list.get(index1).shippingList.get(index2).fare);
        goodAndSendWay.setDescribe(content);
        list.get(index1).weatherSelect = true;
        // The replaced choice goes to the end, so the order of entries can differ from the order
        // of goods.
        this.goodAndSendWayList.add(goodAndSendWay);
    }
}
