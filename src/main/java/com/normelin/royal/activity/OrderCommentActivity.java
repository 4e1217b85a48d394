/*
 * Rates a store and comments on each item of an order, then posts both in one signed request.
 * onCreate reads type and the order beans from the intent. initData loads the chosen order's
 * goods, sets each item's review type to 3, binds them to OrderCommentAdapter and tracks the
 * rating bar in starlevel. Tapping submit reads the trimmed store comment and serialises per-item
 * ogid, content and review type, plus a store object with the rating and text. orderReviewApi
 * signs the common fields and posts; a server code of 200 sets RESULT_OK and finishes.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.OrderCommentAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 订单评论
 *
 */
public class OrderCommentActivity extends BaseActivity implements View.OnClickListener {
    private TopView topView;
    private RatingBar rb_starratingbar;
    private EditText et_sotreComment;
    private ListViewInScrollView lv_goodsComment;

    private OrderCommentAdapter adapter;

    private LoadingDialog loading;
    private List<OrdersBean.Goods> list;

    /**
     * Store rating sent in storeArr. It stays 5 unless the rating bar listener fires, which stores
     * the float rating as given, e.g. 3.5.
     */
    private double starlevel = 5;//星级
    /**
     * Trimmed store text, refreshed on each submit; empty text is sent as it is.
     */
    private String storeComment = "";


    private OrdersBean orderBean;

    private OrderDetailBean orderDetailBean;

    //1是订单列表过来的   2是订单  详情过来的
    private int type = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_comment_activity);
        // Any value other than 1 makes initData and onClick use orderDetailBean.
        type = getIntent().getIntExtra("type", 1);
        // Plain casts: a missing extra gives null, which initData and onClick tolerate, but an
        // extra of another type would throw ClassCastException here.
        orderBean = (OrdersBean) getIntent().getSerializableExtra("orderBean");
        orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");
        initView();
        initData();
    }

    private void initView() {
        setTitle("评价订单");
        topView = (TopView) findViewById(R.id.topbar);
        topView.getTv_right().setVisibility(View.VISIBLE);
        topView.getTv_right().setText("提交");
        topView.setRightTxtVListener(this);


        et_sotreComment = (EditText) findViewById(R.id.et_sotreComment);
        rb_starratingbar = (RatingBar) findViewById(R.id.rb_starratingbar);
        lv_goodsComment = (ListViewInScrollView) findViewById(R.id.lv_goodsComment);

    }

    private void initData() {
        loading = new LoadingDialog(OrderCommentActivity.this, null);

        list = new ArrayList<OrdersBean.Goods>();
        if(type == 1){
            if(orderBean!=null && orderBean.getGoods()!=null){
                list.addAll(orderBean.getGoods());
            }
        }else {
            if(orderDetailBean!=null && orderDetailBean.getGoods()!=null){
                list.addAll(orderDetailBean.getGoods());
            }
        }
        // Every item is set to review type 3 before the adapter receives it, so 3 is sent unless
        // the bean's value is changed later.
        for(int i=0;i<list.size();i++){
            list.get(i).setReview_type(3);
        }

        adapter = new OrderCommentAdapter(OrderCommentActivity.this, list);
        lv_goodsComment.setAdapter(adapter);

        rb_starratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                System.out.println("rating==" + rating);
                // Any rating change updates starlevel, whether it comes from the user or from
                // code.
                starlevel = rating;
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == topView.getTv_right().getId()) {
            // The store comment is read only at submit time, not while the user types.
            storeComment = et_sotreComment.getText().toString().trim();


            List<GoodJsonBean> list = new ArrayList<GoodJsonBean>();
            // Unlike the follow-up screen, items with empty comment text are not rejected here.
            // Their content is copied as is, and Gson leaves out null fields by default.
            for (OrdersBean.Goods bean : this.list) {
                GoodJsonBean byBean = new GoodJsonBean();
                byBean.ogid = bean.getOgid();
                byBean.good_content = bean.getGoodsCommentText();
                byBean.review_type = bean.getReview_type();
                list.add(byBean);
            }
            // storeArr is a single JSON object, e.g. {"starlevel":4.0,"store_content":"good"}, not
            // an array.
            StoreJsonBean bean = new StoreJsonBean();
            bean.store_content = storeComment;
            bean.starlevel = starlevel;
            Gson gson = new Gson();
            if(type == 1){
                if(orderBean!=null && !AppTools.isEmptyString(orderBean.getOrderid()))
                    orderReviewApi(orderBean.getStoreid(), gson.toJson(list), gson.toJson(bean));
                else AppTools.showToast(getApplicationContext(), "数据有误");
            }else {
                if(orderDetailBean!=null && !AppTools.isEmptyString(orderDetailBean.getOrderid()))
                    orderReviewApi(orderDetailBean.getStoreid(), gson.toJson(list), gson.toJson(bean));
                else AppTools.showToast(getApplicationContext(), "数据有误");
            }
        }
    }

    /**
     * userid (only when non-empty), storeid, ver and dvt are put into the map and signed. goodsArr
     * and storeArr are added after generateKey, so they are outside the signed string. The
     * insertion order differs from the follow-up screen, but this does not change the signature
     * because generateKey sorts the keys.
     */
    private void orderReviewApi(String storeid, String goodArr, String storeArr) {
        if(loading != null) loading.show();

        LinkedHashMap<String, String> linkmap = new LinkedHashMap<String, String>();
        if (!AppTools.isEmptyString(ConsumerApplication.getUserId_2()))
            linkmap.put("userid", ConsumerApplication.getUserId_2());
        linkmap.put("storeid", storeid);
        linkmap.put("ver", Constants_Register.VersionCode + "");
        linkmap.put("dvt", "2");
        generateKey(linkmap);

        linkmap.put("goodsArr", goodArr);
        linkmap.put("storeArr", storeArr);

        OkHttpClientManager.postAsyn(ConstantsShopping.orderReview, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if(loading != null) loading.dismiss();
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String data) {
                // Dismissed before parsing, so the dialog closes even when the body is not JSON;
                // parse errors are only printed.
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
    private class GoodJsonBean {
        /**
         * Gson turns these field names into the JSON keys ogid, good_content and review_type.
         */
        String ogid;
        String good_content;
        int review_type;
    }

    //商家json bean模型
    private class StoreJsonBean {
        double starlevel;
        String store_content;
    }

    /**
     * 生成请求签名
     *
     * @param linkmap
     */
    private void generateKey(Map<String, String> linkmap) {
        // Signs the same way as the follow-up screen: values are joined in sorted key order, a
        // fixed salt is appended and the MD5 is stored under "key". A null storeid would be
        // appended as the text "null".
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
