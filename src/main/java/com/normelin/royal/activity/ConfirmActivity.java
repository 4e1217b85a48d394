/*
 * Confirms a points-redemption order for a single item. Item name, image, points price, store id,
 * item id and stock arrive as Intent extras and are shown once. The order preview, including the
 * delivery address the server picks, is fetched by infoApi on create, resume and restart. The user
 * can switch address through screens launched with request code 87; their result stores the new
 * address id and fetches the preview again. Tapping confirm checks the address fields and the
 * stock, then a dialog places the order through addOrderApi, and on success a final dialog leads
 * to the order list or closes the screen, with receiveAddressId and mOrderInfo as the shared
 * state.
 */
package com.normelin.royal.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.order.php.ConfirmOrderResponse;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 积分确认订单
 */

public class ConfirmActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_shop;
    private TextView tv_shopName;
    private TextView tv_integral;
    private LinearLayout ll_no_address;
    private RelativeLayout relativeAddress;
    private RelativeLayout relative_back;
    private TextView tv_address;
    private TextView tv_name, tv_phone, tv_confirm;
    private TextView tv_total_integral;
    private TextView tv_number;
    /**
     * Quantity sent as "nums" in the preview request and as "number" in the order request, and
     * compared against inventory when confirming.
     */
    private int buyNumber = 1;
    /**
     * Body of the last successful preview response; null until one arrives, which is why setValue,
     * onActivityResult and onClick check it before use.
     */
    private ConfirmOrderResponse.Body mOrderInfo;
    /**
     * Empty means no delivery address is chosen; while empty no "sid" parameter is sent and the
     * no-address panel is shown instead of the address panel.
     */
    private String receiveAddressId = "";
    public static final String PHP_SELFGET = "25";//自提标识
    private String smid;
    /**
     * Created on the first address-upgrade prompt and reused after that, so repeated taps show the
     * same dialog rather than stacking new ones.
     */
    private Dialog myDialog;
    private String name;
    private String goods_thumb;
    private String exchanged_credit;//商品积分
    private String storeid;//积分商家id
    private String gid;//商品id
    /**
     * Stock as a string from the Intent; onClick parses it with Double.parseDouble, so a null or
     * non-numeric value throws there.
     */
    private String inventory;

    /**
     * Views are bound before initData writes into them, and initData must run before infoApi
     * because the request reads storeid and gid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        initView();
        initData();
        infoApi();
    }

    /**
     * Every clickable view shares onClick, which dispatches on the view id.
     */
    private void initView() {
        image_shop = (ImageView) findViewById(R.id.image_shop);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_total_integral = (TextView) findViewById(R.id.tv_total_integral);
        ll_no_address = (LinearLayout) findViewById(R.id.ll_no_address);
        relativeAddress = (RelativeLayout) findViewById(R.id.relativeAddress);
        relative_back = (RelativeLayout) findViewById(R.id.relative_back);
        ll_no_address.setOnClickListener(this);
        relative_back.setOnClickListener(this);
        relativeAddress.setOnClickListener(this);
        tv_total_integral.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_number.setOnClickListener(this);

    }

    /**
     * Both the unit and total labels show the same points string; neither is recomputed from
     * buyNumber here. A missing extra comes back null, and string concatenation then shows "null"
     * before the points suffix.
     */
    private void initData() {
        storeid = getIntent().getStringExtra("storeid");
        inventory = getIntent().getStringExtra("inventory");
        gid = getIntent().getStringExtra("GoodsId");
        name = getIntent().getStringExtra("name");
        goods_thumb = getIntent().getStringExtra("thumb");
        exchanged_credit = getIntent().getStringExtra("exchanged_credit");

        tv_shopName.setText(name);
        tv_integral.setText(exchanged_credit + "积分");
        tv_total_integral.setText(exchanged_credit + "积分");
        ImageLoader.getInstance().displayImage(goods_thumb, image_shop, ImageLoaderConfig.initDisplayOptions(2));
    }

    /**
     * Refreshes the preview whenever the screen returns to the foreground, so an address edited
     * elsewhere is picked up; on first launch this runs right after the call in onCreate, so two
     * requests go out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        infoApi();
    }

    /**
     * onRestart is followed by onResume, so coming back from a stopped state sends one request
     * from each.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        infoApi();
    }

    /**
     * 初始化数据
     *
     * @param isConfigs 是否使用订单信息中的收货地址
     */
    private void setValue(boolean isConfigs) {
        // The name, phone and address texts are copied only when isConfigs is true and a preview
        // with an address exists. Visibility depends on receiveAddressId alone: a response without
        // an address leaves an empty id and shows ll_no_address.
        if (mOrderInfo != null && mOrderInfo.address != null && isConfigs) {
            tv_name.setText(mOrderInfo.address.getConsignee());
            tv_phone.setText(mOrderInfo.address.getTel());
            tv_address.setText(mOrderInfo.address.getAddr());
        }
        if (TextUtils.isEmpty(receiveAddressId)) {
            relativeAddress.setVisibility(View.GONE);
            ll_no_address.setVisibility(View.VISIBLE);
        } else {
            relativeAddress.setVisibility(View.VISIBLE);
            ll_no_address.setVisibility(View.GONE);
        }
    }

    /**
     * Parameters are built in a LinkedHashMap, so they keep the insertion order shown here when
     * passed to Util.generateKey and postAsyn. The first request carries no "sid"; the address the
     * server returns then supplies the id used by later calls.
     */
    private void infoApi() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("storeid", storeid);
        params.put("goodsid", gid);
        if (!TextUtils.isEmpty(receiveAddressId)) {
            params.put("sid", receiveAddressId);
        }
        params.put("com_specivalue_id", "");//规格id属性值
        params.put("nums", buyNumber + "");//购买数量
        params.put("ver", "" + Constants_Register.VersionCode);//版本号
        params.put("dvt", "2");//客户端类型
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.confirmOrder, new OkHttpClientManager.ResultCallback<ConfirmOrderResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure only shows a toast; mOrderInfo and the panels keep their last
                // values.
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(ConfirmOrderResponse response) {
                try {
                    // An unsuccessful or empty response leaves all state untouched.
                    if (response != null && response.isSuccess() && response.body != null) {
                        mOrderInfo = response.body;
                        // receiveAddressId is updated from this response before setValue reads it,
                        // so the address panel's visibility follows the returned address.
                        if (response.body.address != null) {
                            receiveAddressId = response.body.address.getSid();
                        }
                        setValue(true);
                    }
                } catch (Exception e) {
                }
            }
        }, params);
    }

    /**
     * Sends the same store, item, address and quantity as the preview under this endpoint's own
     * names (gid, number, sp_id), plus the points price from the Intent. The reply is read as a
     * raw string and parsed here with Gson into BaseMetaResponse.
     */
    private void addOrderApi() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("storeid", storeid);
        params.put("gid", gid);
        if (!TextUtils.isEmpty(receiveAddressId)) {
            params.put("sid", receiveAddressId);
        }
        params.put("number", buyNumber + "");//购买数量
        params.put("sp_id", "");
        params.put("ver", "" + Constants_Register.VersionCode);//版本号
        params.put("dvt", "2");//设备类型
        params.put("exchanged_credit", exchanged_credit);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.addJfOrder, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String json) {
                Gson gson = new Gson();
                BaseMetaResponse baseEntity = gson.fromJson(json, BaseMetaResponse.class);
                // isSuccess alone decides whether the order dialog opens; the success toast
                // appears only when meta.code is also 200. On failure the server's meta.desc is
                // shown when present, otherwise a fixed item-not-listed message.
                if (baseEntity != null && baseEntity.isSuccess()) {
                    if (baseEntity.meta.code == 200) {
                        showToast("下单成功！");
                    }
                    orderDialog();
                } else {
                    if (baseEntity != null && baseEntity.meta != null) {
                        showToast(baseEntity.meta.desc);
                    } else {
                        showToast("商品未上架！");
                    }
                }
            }
        }, params);
    }

    /**
     * Handles the result of every address screen launched with request code 87, from either the
     * address manager or the upgrade prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 87) {
                AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean");
                // Without a preview or a returned address, the shown address is cleared and the id
                // emptied, so the next request goes without "sid" and the server picks an address
                // again.
                if (mOrderInfo == null || addressBean == null) {
                    receiveAddressId = "";
                    tv_name.setText("");
                    tv_phone.setText("");
                    tv_address.setText("");
                    infoApi();
                } else {
                    // The text fields are filled at once from the returned bean; when the
                    // refreshed preview arrives, setValue(true) overwrites them with the server's
                    // copy of the address.
                    mOrderInfo.address = addressBean;
                    receiveAddressId = addressBean.getSid();
                    infoApi();
                    tv_name.setText(addressBean.getConsignee());
                    tv_phone.setText(addressBean.getTel());
                    tv_address.setText(addressBean.getAddr());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.relative_back) {
            finish();

        } else if (i == R.id.relativeAddress) {
            // Both the address panel and the no-address panel open the same address manager with
            // the same extras and request code 87, passing the current id as "sid" when one
            // exists.
            Intent intent = new Intent(ConfirmActivity.this, TakeDeliveryManageAddressActivity.class);
            intent.putExtra("tag", 2);
            intent.putExtra("addressType", "1");
            if (!TextUtils.isEmpty(receiveAddressId)) {
                intent.putExtra("sid", receiveAddressId);
            }
            startActivityForResult(intent, 87);

        } else if (i == R.id.tv_confirm) {//购买数据不能大于库存数量！！！
            // The delivery checks apply only when smid differs from the self-pickup marker
            // PHP_SELFGET.
            if (!PHP_SELFGET.equals(smid)) {//非自提时
                // An address flagged with is_upgrade 1 must be re-confirmed first, so the order
                // stops here and the prompt opens.
                if (mOrderInfo != null && mOrderInfo.address != null && mOrderInfo.address.getIs_upgrade() == 1) {
                    showMyDialog();//address区信息发生变化,1=>address的区码变更了，不是1=>直接下单
                    return;
                }
                // The address text, the stored id and the consignee name must all be non-empty
                // before going on.
                if (AppTools.isEmptyString(tv_address.getText().toString()) || AppTools.isEmptyString(receiveAddressId)
                        || AppTools.isEmptyString(tv_name.getText().toString())) {
                    showToast("请选择收货地址");
                    return;
                }
                if (AppTools.isEmptyString(tv_name.getText().toString())) {
                    showToast("请填写收货人名字");
                    return;
                }
                if (AppTools.isEmptyString(tv_phone.getText().toString())) {
                    showToast("请填写收货人电话");
                    return;
                }
            }
            // Both sides are compared as doubles: inventory "3" with buyNumber 1 gives 3.0 >= 1.0
            // and opens the confirm dialog, while inventory "0" gives 1.0 > 0.0 and opens the
            // out-of-stock dialog.
            if (Double.parseDouble(inventory) >= Double.parseDouble(String.valueOf(buyNumber))) {
                confirmDialog();
            } else if (Double.parseDouble(String.valueOf(buyNumber)) > Double.parseDouble(inventory)) {
                sorryDialog();
            }

        } else if (i == R.id.ll_no_address) {// 添加地址
            Intent intent = new Intent(ConfirmActivity.this, TakeDeliveryManageAddressActivity.class);
            intent.putExtra("tag", 2);
            intent.putExtra("addressType", "1");
            if (!TextUtils.isEmpty(receiveAddressId)) {
                intent.putExtra("sid", receiveAddressId);
            }
            startActivityForResult(intent, 87);
        }
    }

    // 地址库升级后提示重新确认收货地址
    private void showMyDialog() {
        // The listener reads mOrderInfo.address when tapped, not when the dialog is built, so a
        // reused dialog passes the current address.
        if (myDialog != null) {
            myDialog.show();
            return;
        }
        myDialog = DialogUtil.centerNoCannelDialog(ConfirmActivity.this, "亲爱的用户，由于我连网地址库升级，请重新确认收货地址。", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }

                // The address is opened for editing with request code 87, so the edited result
                // goes through the same onActivityResult path as a newly picked address.
                Intent intent = new Intent(ConfirmActivity.this, AddNewDeliveryAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("editBean", mOrderInfo.address);
                bundle.putInt("tag", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 87);
            }
        });
        myDialog.show();
    }

    /**
     * 确认弹出的dialog
     */
    private void confirmDialog() {
        // A fresh dialog is inflated on every confirm tap. Its cancel button leaves for the
        // points-earning screen and closes this one.
        View view = LayoutInflater.from(this).inflate(R.layout.integral_title_confirm, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            //去赚积分
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmActivity.this, IntegralActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order request is asynchronous, and the "order placed" dialog is shown only
                // after the server reports success.
                addOrderApi();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 下单后弹出的dialog
     */
    private void orderDialog() {
        // Shown after the server accepts the order; both buttons finish this activity, one first
        // opening the order list and logging an analytics event.
        View view = LayoutInflater.from(this).inflate(R.layout.integral_title_order, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        final TextView tv_order = (TextView) view.findViewById(R.id.tv_order);
        final TextView tv_diss = (TextView) view.findViewById(R.id.tv_diss);

        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.toMyOrdersActivity(ConfirmActivity.this, 1, 2);
                TalkingDataManager.onEvent("J0009");
                finish();
            }
        });
        tv_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog.show();
    }

    /**
     * 库存不足弹出的dialog
     */
    private void sorryDialog() {
        // The dialog's only button finishes the activity, ending the order flow.
        View view = LayoutInflater.from(this).inflate(R.layout.integral_title_sorry, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        final TextView tv_order = (TextView) view.findViewById(R.id.tv_order);

        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog.show();
    }

}
