/*
 * Lets the user add a follow-up comment to every item of an order and posts them all in one signed
 * request. onCreate reads type and an order bean from the intent. initData copies that order's
 * goods into list and binds them to OrderAdditionalCommentAdapter, and the title bar's submit text
 * triggers onClick. onClick requires text for every item and serialises ogid/content pairs with
 * Gson. orderReviewAgainApi then signs the common parameters through generateKey before posting,
 * and a server code of 200 sets RESULT_OK and closes the screen.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.OrderAdditionalCommentAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 订单追评
 *
 */
public class OrderAdditionalCommentActivity extends BaseActivity implements View.OnClickListener {
    private TopView topView;
    private ListView lv_goodsComment;

    private OrderAdditionalCommentAdapter adapter;

    private LoadingDialog loading;
    /**
     * Goods shown in the list; onClick reads each item's getGoodsCommentText from these same
     * objects.
     */
    private List<OrdersBean.Goods> list;


    private OrdersBean orderBean;

    private OrderDetailBean orderDetailBean;

    //1是订单列表过来的   2是订单  详情过来的
    private int type = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_additional_comment_activity);
        if (getIntent() != null) {
            // Any value other than 1 makes initData and onClick use orderDetailBean instead of
            // orderBean.
            type = getIntent().getIntExtra("type", 1);
            // The instanceof checks leave a bean null when its extra is missing or of another
            // type, instead of throwing ClassCastException; initData and onClick both handle the
            // null.
            if (getIntent().hasExtra("orderBean") && getIntent().getSerializableExtra("orderBean") != null &&
                    getIntent().getSerializableExtra("orderBean") instanceof OrdersBean)
                orderBean = (OrdersBean) getIntent().getSerializableExtra("orderBean");
            if (getIntent().hasExtra("orderDetailBean") && getIntent().getSerializableExtra("orderDetailBean") != null &&
                    getIntent().getSerializableExtra("orderDetailBean") instanceof OrderDetailBean)
                orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");
        }
        initView();
        initData();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topbar);
        topView.getTv_right().setVisibility(View.VISIBLE);
        topView.getTv_right().setText("提交");
        topView.setTitle("追加评论");
        topView.setRightTxtVListener(this);
        lv_goodsComment = (ListView) findViewById(R.id.lv_goodsComment);
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        loading = new LoadingDialog(OrderAdditionalCommentActivity.this, null);

        list = new ArrayList<OrdersBean.Goods>();
        // If the chosen bean or its goods are null, the list stays empty and no items are shown.
        if(type == 1){
            if(orderBean!=null && orderBean.getGoods()!=null){
                list.addAll(orderBean.getGoods());
            }
        }else {
            if(orderDetailBean!=null && orderDetailBean.getGoods()!=null){
                list.addAll(orderDetailBean.getGoods());
            }
        }

        adapter = new OrderAdditionalCommentAdapter(OrderAdditionalCommentActivity.this, list);
        lv_goodsComment.setAdapter(adapter);
    }

    public void onClick(View v) {
        if (v.getId() == topView.getTv_right().getId()) {

            // This local list shadows the field: this.list is the source and list is the payload
            // being built.
            List<JsonBean> list = new ArrayList<JsonBean>();
            for (OrdersBean.Goods bean : this.list) {
                // The first item with empty text stops the whole submit with a toast, so nothing
                // is sent until every item has text; an empty goods list passes and sends "[]".
                if (StringUtil.isEmpty(bean.getGoodsCommentText())) {
                    showToast("请为每个商品填写追评内容");
                    return;
                }
                // Gson uses the field names as JSON keys, e.g.
                // {"ogid":"12","good_content":"nice"}, so renaming JsonBean fields changes the
                // payload.
                JsonBean byBean = new JsonBean();
                byBean.ogid = bean.getOgid();
                byBean.good_content = bean.getGoodsCommentText();
                list.add(byBean);
            }
            Gson gson = new Gson();
            if(type == 1){
                // The order id is only checked for being non-empty; the request itself carries the
                // store id.
                if(orderBean!=null && !AppTools.isEmptyString(orderBean.getOrderid()))
                    orderReviewAgainApi(orderBean.getStoreid(), gson.toJson(list));
                else AppTools.showToast(getApplicationContext(), "数据有误");
            }else {
                if(orderDetailBean!=null && !AppTools.isEmptyString(orderDetailBean.getOrderid()))
                    orderReviewAgainApi(orderDetailBean.getStoreid(), gson.toJson(list));
                else AppTools.showToast(getApplicationContext(), "数据有误");
            }
        }
    }

    /**
     * Order matters here: userid, ver, dvt and storeid go into the map and are signed first.
     * goodsArr is added after generateKey, so it is not part of the signed string. userid is left
     * out entirely when empty, which also drops it from the signature.
     */
    private void orderReviewAgainApi(String storeid, String goodArr) {
        if(loading != null) loading.show();

        LinkedHashMap<String, String> linkmap = new LinkedHashMap<String, String>();
        if (!AppTools.isEmptyString(ConsumerApplication.getUserId_2()))
            linkmap.put("userid", ConsumerApplication.getUserId_2());
        linkmap.put("ver", Constants_Register.VersionCode + "");
        linkmap.put("dvt", "2");
        linkmap.put("storeid", storeid);
        generateKey(linkmap);

        linkmap.put("goodsArr", goodArr);

        OkHttpClientManager.postAsyn(ConstantsShopping.orderReviewAgain, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if(loading != null) loading.dismiss();
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String data) {
                // The dialog is dismissed before parsing, so it closes even when the body is not
                // JSON; parse errors are only printed.
                if(loading != null) loading.dismiss();
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(data);
                    ResponMetaBean metaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (metaBean != null) {
                        // Only code 200 sets RESULT_OK and finishes. The desc message is shown for
                        // any code, and nothing is shown when meta is absent.
                        if (metaBean.getCode() == 200) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        AppTools.showToast(getApplicationContext(), metaBean.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, linkmap);
    }

    //商品json bean模型
    private class JsonBean {
        String ogid;
        String good_content;
    }

    /**
     * 生成请求签名
     *
     * @param linkmap
     */
    private void generateKey(Map<String, String> linkmap) {
        // Sorts the keys in natural String order, joins their values with no separator, appends a
        // fixed salt and stores the MD5 of the result under "key". With dvt=2, storeid=S1,
        // userid=U9 and ver=10, the sorted keys are dvt, storeid, userid, ver, giving "2S1U910"
        // plus the salt. Because "key" goes into the same map, a second call would include the
        // previous key.
        StringBuffer keyBuffer = new StringBuffer();
        Object[] keys = linkmap.keySet().toArray();
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            keyBuffer.append(linkmap.get(keys[i]));
        }
        keyBuffer.append("YOUR_SIGN_SALT");

        String md5Str = MD5.getInstance().getMD5String(keyBuffer.toString());
        linkmap.put("key", md5Str);
    }
}
