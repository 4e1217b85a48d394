/*
 * Edits a contact phone number, either on the server or just for the calling screen. The "type"
 * extra, default 1, decides the path: type 1 posts the number through save, while any other value
 * returns the trimmed number to the caller with result code 1 and sends no request. The title and
 * tip text depend on type and on isEnterPriseUser. save checks the input, builds
 * user-type-specific parameters, passes them to Util.generateKey, posts asynchronously, and on
 * meta code 200 returns the number under "phone" with result code 1.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.core.storages.caches.FactoryCache;

import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * <修改联系方式>
 **/
public class Mine_activity_ShopDetailsChangePhone extends BaseActivity {
    TopView topView;
    private String storeid = "";
    private String phones = "";
    private EditText et_storephone;
    private TextView mTipTextView;
    private LoadingDialog loading;
    /**
     * 1 selects the store or factory contact saved on the server; any other value is treated as a
     * personal contact handed back to the caller.
     */
    private int type = 1;
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_shop_details_change_phone);
        storeid = getIntent().getStringExtra("storeid");
        // If the extra is absent this is null; the field then starts empty and the unchanged check
        // in save never matches.
        phones = getIntent().getStringExtra("phones");
        type = getIntent().getIntExtra("type", 1);
        initView();

    }

    private void initView() {
        et_storephone = (EditText) findViewById(R.id.et_storephone);
        mTipTextView = (TextView) findViewById(R.id.tv_tip);
        et_storephone.setText(phones);
        topView = (TopView) findViewById(R.id.topbar);
        if (type == 1) {
            if (isEnterPriseUser(this)) {
                setTitle("企业联系方式");
                mTipTextView.setText("该电话为默认联系电话");
            } else {
                setTitle("店铺联系方式");
            }
        } else {
            setTitle("个人联系方式");
        }
        topView.getTv_right().setVisibility(View.VISIBLE);
        topView.getTv_right().setText("保存");
        topView.getTv_right().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blank or whitespace-only input is refused for both paths before anything else
                // runs.
                if (AppTools.isEmptyString(et_storephone.getText().toString().trim())) {
                    AppTools.showToast(getApplicationContext(), "请输入修改的联系方式！");
                    return;
                }
                // type为1时提交到服务器保存
                if (type == 1) {
                    save();
                } else {
                    // 返回上一个界面，并传递参数
                    Intent i = new Intent();
                    // This path returns the trimmed text, unlike save, which works with the raw
                    // field text.
                    i.putExtra("phone", et_storephone.getText().toString().trim());
                    setResult(1, i);
                    finish();
                }
            }
        });

    }

    private void save() {
        // Guard for a call made before initView has bound the field.
        if (et_storephone == null) {
            return;
        }
        // Not trimmed: with phones "123", typing "123 " passes the unchanged check and is sent
        // with the trailing space.
        final String phone = et_storephone.getText().toString();
        if (AppTools.isEmptyString(phone)) {
            AppTools.showToast(this, "请输入手机号码!");
            return;
        }
        if (phone.equals(phones)) {
            ToastUtil.show("请输入更改的内容再保存");
            return;
        }
        String url;
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        // Parameter names differ by user type: factories send "contact_phone", stores send
        // "contacter_phone".
        if (isEnterPriseUser(this)) {
            // 如果是工厂
            url = Constants_Register.editFactoryBaseInfo;
            // 工厂id
            param.put("factory_id", FactoryCache.getFactoryid());
            param.put("contact_phone", phone);
        } else {
            if (!AppTools.isEmptyString(AppTools.getStoreid()) && AppTools.isInteger(AppTools.getStoreid())) {
                param.put("storeid", AppTools.getStoreid());
            }
            url = Constants_ShopDetail.editStoreinfo;
            param.put("contacter_phone", phone);
        }

        Util.generateKey(param);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(
                        Mine_activity_ShopDetailsChangePhone.this, "头像修改失败");
            }

            @Override
            public void onResponse(String response) {
                ShopDetailEditStoreInfoResponse json = new Gson().fromJson(response, new TypeToken<ShopDetailEditStoreInfoResponse>() {
                }.getType());
                // A null parse or missing meta does nothing, so the page stays open with no
                // message.
                if (json != null && json.meta != null) {
                    if (json.meta.code == 200) {
                        Intent intent = new Intent();
                        // Uses the same "phone" key and result code 1 as the non-server path, so
                        // the caller reads the result the same way either way.
                        intent.putExtra("phone", phone);
                        setResult(1, intent);
                        finish();
                    } else {
                        AppTools.showToast(
                                Mine_activity_ShopDetailsChangePhone.this,
                                json.meta.desc);
                    }
                }
            }
        }, param);
    }
}
