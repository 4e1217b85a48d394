/*
 * Lets a store confirm (type 1), create (type 2, the default) or edit (type 3) a same-city
 * delivery order. onCreate reads the mode and the store and order ids from the intent, sets up the
 * views, then posts a request that prefills the addresses; in edit mode it also prefills goods,
 * weight, money and remark. The address dialogs write province, city and area ids into the from/to
 * fields. The release button copies the form into string fields, validates them and posts a
 * release or edit request. postAsync chooses the URL from the request kind and the mode, and
 * passes a successful response to dealWithEvent, which either fills the form or leaves the screen.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.deliver.DeliveryCityBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;

import java.util.HashMap;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class ReleaseDeliveryCityActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.edit_money)
    EditText etPayMoney;
    @InjectView(R.id.edit_goods)
    EditText etGoods;
    @InjectView(R.id.edit_weight)
    EditText etGoodsWeight;
    @InjectView(R.id.edit_remark)
    EditText etRemark;
    @InjectView(R.id.edit_address)
    TextView etBuyer;
    @InjectView(R.id.buyer_detail_address)
    EditText etBuyerDetail;
    @InjectView(R.id.edit_store_address)
    TextView etseller;
    @InjectView(R.id.seller_detail_address)
    EditText etsellerDetail;
    @InjectView(R.id.btn_release)
    Button btnRelease;
    @InjectView(R.id.ll_store_address)
    LinearLayout storeAddress;
    @InjectView(R.id.ll_address)
    LinearLayout buyerAddress;
    /**
     * A new dialog is built on every address tap, so its callback knows which side, sender or
     * receiver, is being picked.
     */
    private AddrSelDialog addrSelDlg;
    private LoadingDialog loading;
    /**
     * onCreate overwrites this and the two order ids with intent extras, so they become null when
     * the caller did not supply them.
     */
    private String storeId = "";
    private String payMoney;
    private String goods;
    private String goodsWeight;
    private String remark;
    /**
     * Region ids stay "0" until an address is picked or prefilled, and checkDeliveryInfo treats
     * "0" in any of the three ids of a side as not chosen.
     */
    private String fromProId = "0";
    private String toProId = "0";
    private String fromCityId = "0";
    private String toCityId = "0";
    private String fromAreaId = "0";
    private String toAreaId = "0";
    private String fromAddress;
    private String toAddress;
    private String buyerDetailAddress;
    private String sellerDetailAddress;
    private String orderId = "";
    private String orderNo = "";
    /**
     * Screen mode 1, 2 or 3. It selects the title, the request URLs, whether order_no is sent and
     * what happens after a successful release.
     */
    private int type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_city_delivery);
        ButterKnife.inject(this);
        type = getIntent().getIntExtra("type", 2);
        storeId = getIntent().getStringExtra("storeId");
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        initView();
        // initView has to run before initData, because postAsync shows the loading dialog that
        // initView creates.
        initData();
        
    }
    
    private void initData() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("store_id", storeId);
        // In edit mode orderNo names the existing delivery. Otherwise orderId is sent under the
        // same order_no key, and only when it is non-empty.
        if (type == 3) {
            paramMap.put("order_no", orderNo);
        } else {
            if (!TextUtils.isEmpty(orderId)) {
                paramMap.put("order_no", orderId);
            }
        }
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");
        net.sourceforge.simcpux.Util.generateKey(paramMap);
        // Request kind 0 marks the prefill request. postAsync, dealWithEvent and showToastTip all
        // branch on it.
        postAsync(paramMap, 0, type);
    }
    
    private void initView() {
        if(type == 1){
        	setTitle("确认配送单");
        }else if(type == 2){
        	setTitle("新建配送单");
        }else if(type == 3){
        	setTitle("编辑配送单");
        	btnRelease.setText("确认编辑");
        }
        loading = new LoadingDialog(this, "");
        // Both numeric fields get the same 1E08 (100,000,000) limit passed to
        // AppTools.setPricePoint.
        AppTools.setPricePoint(etPayMoney, 1E08);
        AppTools.setPricePoint(etGoodsWeight, 1E08);
        btnRelease.setOnClickListener(this);
        buyerAddress.setOnClickListener(this);
        storeAddress.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 发布配送单
            case R.id.btn_release:
                // The snapshot has to come first, because the validation and the request read only
                // the string fields, never the widgets.
                getDeliveryInfo();
                checkDeliveryInfo();
                break;
            case R.id.ll_store_address:
                // 发货的地址
                showAddressDialog(1);
                break;
            case R.id.ll_address:
                // 收货地址
                showAddressDialog(0);
                break;
            default:
                break;
        }
    }
    
    /**
     * The parameter shadows the field type. It is copied into a final local so the callback can
     * read it: 0 fills the receiver side and etBuyer, anything else fills the sender side and
     * etseller.
     */
    private void showAddressDialog(int type) {
        final int addrType = type;
        addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo addr) {
                // A null pick leaves the ids and the text unchanged. Empty address text keeps the
                // old label while the ids still change.
                if (addr != null) {
                    if (addrType == 0) {
                        
                        toProId = String.valueOf(addr.getProvid());
                        toCityId = String.valueOf(addr.getCityid());
                        toAreaId = String.valueOf(addr.getAreaid());
                        if (!AppTools.isEmptyString(addr.addr)) {
                            etBuyer.setText(addr.addr);
                        }
                        
                    } else {
                        
                        fromProId = String.valueOf(addr.getProvid());
                        fromCityId = String.valueOf(addr.getCityid());
                        fromAreaId = String.valueOf(addr.getAreaid());
                        if (!AppTools.isEmptyString(addr.addr)) {
                            etseller.setText(addr.addr);
                        }
                    }
                }
            }
        });
        addrSelDlg.show();
    }
    
    /**
     * Checks run in a fixed order, and only the first failure shows a toast. For example, money
     * "12", goods "tea" and weight "0" stop at the zero-weight toast. Weight "0.5" goes on to the
     * two detail addresses, then the sender region, then the receiver region, and only then to
     * releaseDelivery.
     */
    private void checkDeliveryInfo() {
        if (TextUtils.isEmpty(payMoney)) {
            AppTools.showToast(this, "请输入配送报酬");
        } else if (TextUtils.isEmpty(goods)) {
            AppTools.showToast(this, "请输入配送商品名称");
        } else if (TextUtils.isEmpty(goodsWeight)) {
            AppTools.showToast(this, "请输入配送商品的重量");
        } else {
            double heightDouble = Double.parseDouble(goodsWeight);
            if (heightDouble == 0) {
                AppTools.showToast(this, "商品的重量不能为 0 KG");
            } else if (heightDouble < 0) {
                AppTools.showToast(this, "商品的重量不能小于 0 KG");
            } else if (TextUtils.isEmpty(buyerDetailAddress)) {
                AppTools.showToast(this, "请输入收货人详细地址");
            } else if (TextUtils.isEmpty(sellerDetailAddress)) {
                AppTools.showToast(this, "请输入发货的详细地址");
            } else if ((fromProId.equals("0") || fromCityId.equals("0") || fromAreaId.equals("0"))) {
                AppTools.showToast(this, "请选择发货的地区");
            } else if ((toProId.equals("0") || toCityId.equals("0") || toAreaId.equals("0"))) {
                AppTools.showToast(this, "请选择收货的地区");
            } else {
                releaseDelivery();
            }
        }
    }
    
    private void releaseDelivery() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("pay_money", payMoney);
        paramMap.put("store_id", storeId);
        paramMap.put("goods_name", goods);
        // The unit is appended here, so "2.5" from the field is sent as "2.5KG".
        paramMap.put("goods_weight", goodsWeight + "KG");
        paramMap.put("from_address", sellerDetailAddress);
        paramMap.put("to_address", buyerDetailAddress);
        if (!TextUtils.isEmpty(remark))
            paramMap.put("remark", remark);
        // Only edit mode sends order_no, so modes 1 and 2 post without any order key.
        if (type == 3) {
            paramMap.put("order_no", orderNo);
        }
        paramMap.put("from_province_id", "" + fromProId);
        paramMap.put("from_city_id", "" + fromCityId);
        paramMap.put("from_area_id", "" + fromAreaId);
        paramMap.put("to_province_id", "" + toProId);
        paramMap.put("to_city_id", "" + toCityId);
        paramMap.put("to_area_id", "" + toAreaId);
        paramMap.put("ver", "" + Constants_Register.VersionCode);
        paramMap.put("dvt", "2");
        net.sourceforge.simcpux.Util.generateKey(paramMap);
        // Request kind 1 marks a release or edit request.
        postAsync(paramMap, 1, type);
    }
    /**
     * The URL depends on kind and mode: kind 0 goes to GET_DELIVERY_INFO in mode 3 and to
     * GET_ORDER_DELIVERY_INFO otherwise; kind 1 goes to EDIT_DELIVERY_ORDER in mode 3 and to
     * RELEASE_DEVILERY otherwise.
     */
    private void  postAsync(HashMap<String, String>paramMap,final  int isInitData,final  int type){
    	  // The dialog opens before the request, and both callbacks dismiss it first.
    	  loading.show();
          String url;
          if(isInitData == 0){
          	if(type == 3){
          		url = Constants_Register.GET_DELIVERY_INFO;
          	}else{
          		url = Constants_Register.GET_ORDER_DELIVERY_INFO;
          	}
          }else{
          	if(type == 3){
          		url = Constants_Register.EDIT_DELIVERY_ORDER;
          	}else{
          		url = Constants_Register.RELEASE_DEVILERY;
          	}
          }
          OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DeliveryCityBean>() {
               @Override
               public void onError(Request request , Exception e) {
            	   loading.dismiss();
            		  showToastTip(isInitData);
               }
               
               @Override
               public void onResponse(DeliveryCityBean response) {
               	loading.dismiss();
            	   // A null response or a data exception gets the kind-specific tip. A response
            	   // that is neither of these nor a success only closes the dialog, with no toast.
            	   if(response == null || response.isDataException()){
            		   showToastTip(isInitData);
             		   return;
               	  }
            	   if(response.isSuccess()){
            		   dealWithEvent(response,isInitData);
            	   } 
               }
           }, paramMap);
    }
    /**
     * The mode is read from the field type here, not from a parameter.
     */
    private void dealWithEvent(DeliveryCityBean response,int isInitData){
    	 if (isInitData == 1) {//下单
         	// A release counts as successful only when the body carries an order_no. Otherwise the
         	// network tip is shown and the screen stays open.
         	if(response.body != null&& response.body.order_no != null){
         		// Mode 1 forwards to ReleaseSuccessActivity using the keys store_id, order_no and
         		// orderId, which that screen reads back, then closes this one.
         		if(type == 1){
         			Intent intent = new Intent(ReleaseDeliveryCityActivity.this,ReleaseSuccessActivity.class);
             		intent.putExtra("store_id", storeId);
             		intent.putExtra("order_no", response.body.order_no);
             		intent.putExtra("orderId", orderId);
             		startActivity(intent);
             		finish();
         		}else if(type == 2){
         			 AppTools.showToast(ReleaseDeliveryCityActivity.this, "发布成功");
         			// Posts true under the tag "tag_city_express_update" on the default bus, so
         			// subscribers of that tag can react.
         			EventBus.getDefault().post(true, "tag_city_express_update");
         			finish();
         		}else if(type == 3){
         			  AppTools.showToast(ReleaseDeliveryCityActivity.this, "编辑成功");
          			EventBus.getDefault().post(true, "tag_city_express_update");
          			finish();
          			// After an edit, the detail screen is also closed through its static instance,
          			// when one is set.
          			if(CityExpressDetailActivity.instance!= null){
          				CityExpressDetailActivity.instance.finish();
          			}
         		}
         		
         	}else{
         		showToastTip(isInitData);
         	}
         }else{
         	// Prefill copies both sides' detail addresses and region ids into the fields. A user
         	// who picks no region can therefore still pass the region checks with the server's
         	// ids. Each view is set only for a non-empty value, so the layout's own text stays
         	// otherwise.
         	if( response.body == null){
         		showToastTip(isInitData);
         	}else{
         		fromAddress = response.body.from_pca;
         		sellerDetailAddress = response.body.from_address;
         		fromProId = response.body.from_province_id;
         		fromCityId = response.body.from_city_id;
         		fromAreaId = response.body.from_area_id;
         		buyerDetailAddress = response.body.to_address;
         		toAddress = response.body.to_pca;
         		toProId = response.body.to_province_id;
         		toCityId = response.body.to_city_id;
         		toAreaId = response.body.to_area_id;
         		if(!TextUtils.isEmpty(toAddress))
         			etBuyer.setText(toAddress);
         		if(!TextUtils.isEmpty(fromAddress))
         			etseller.setText(fromAddress);
         		if(!TextUtils.isEmpty(sellerDetailAddress))
         			etsellerDetail.setText(sellerDetailAddress);
         		if(!TextUtils.isEmpty(buyerDetailAddress))
         			etBuyerDetail.setText(buyerDetailAddress);
         		
         		// Goods, weight, money and remark are filled in only when editing an existing
         		// delivery.
         		if(type == 3){
         			if(!TextUtils.isEmpty(response.body.goods_name))
         				etGoods.setText(response.body.goods_name);
         			if(!TextUtils.isEmpty(response.body.goods_weight))
         				etGoodsWeight.setText(response.body.goods_weight);
         			if(!TextUtils.isEmpty(response.body.pay_money))
         				etPayMoney.setText(response.body.pay_money);
         			if(!TextUtils.isEmpty(response.body.remark))
         				etRemark.setText(response.body.remark);
         		}
         	}
         }
    }
    //初始化 和 下单 默认请求数据不存在结果的 出现的提示
    private void showToastTip(int isInitData){
    	// Kind 0 asks the user to enter the address by hand. Any other kind shows a network error.
    	if (isInitData == 0) {
    		AppTools.showToast(ReleaseDeliveryCityActivity.this, "请手动填写配送地址");
    	}else{
    		AppTools.showToast(ReleaseDeliveryCityActivity.this, "网络异常");
    	}
    }
    private void getDeliveryInfo() {
        payMoney = etPayMoney.getText().toString().trim();
        goods = etGoods.getText().toString().trim();
        goodsWeight = etGoodsWeight.getText().toString().trim();
        remark = etRemark.getText().toString().trim();
        
        buyerDetailAddress = etBuyerDetail.getText().toString().trim();
        sellerDetailAddress = etsellerDetail.getText().toString().trim();
        // The picked labels are read back as well, although the release request sends only the
        // detail addresses and the region ids.
        fromAddress = etseller.getText().toString().trim();
        toAddress = etBuyer.getText().toString().trim();
    }
}
