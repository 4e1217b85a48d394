/*
 * Edits a shop or factory introduction and shows a live "count/500" counter. The starting text
 * comes from the "txtiduc" extra and is set as HTML. The "type" extra chooses how to save: 0
 * returns the text to the caller through setResult(1, ...); any other value posts it to the
 * server, to the factory endpoint for enterprise users and the store endpoint otherwise, and
 * returns it only on meta code 200. Back navigation compares the current text with txtiduc and
 * shows a save-or-discard dialog when they differ.
 */
package com.normelin.royal.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.HtmlUtil;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 店铺简介
 */
public class Mine_activity_RegStore_Crf_Introduction extends BaseActivity implements View.OnClickListener {
    TopView topbar;
    EditText et_iduc;
    TextView tv_save, et_iduc_count;


    /**
     * Used only as the counter's denominator; no code here caps the input length.
     */
    private int total = 500;
    private int count = 0;
    private String txt = "";
    private String txtiduc = "";
    Dialog confirmDialog;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_register_store_crf_introduce);
        et_iduc = (EditText) findViewById(R.id.et_iduc);
        et_iduc_count = (TextView) findViewById(R.id.et_iduc_count);
        tv_save = (TextView) findViewById(R.id.tv_save);
        topbar = (TopView) findViewById(R.id.topbar);

        txtiduc = getIntent().getStringExtra("txtiduc");
        type = getIntent().getIntExtra("type", 0);

        topbar.setLeftImgVListener(this);
        if (BaseActivity.isEnterPriseUser(this)) {
            topbar.setTitle("工厂简介");
        } else {
            topbar.setTitle("店铺简介");
        }

        // Shows "0/500" first; setting the initial text below fires the watcher and corrects the
        // count.
        setCount(count);
        et_iduc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String real_txt = s.toString();
                // The count is the UTF-16 length, so a character outside the BMP, such as many
                // emoji, counts as 2.
                count = real_txt.length();
                setCount(count);
            }

        });

        // Runs after the watcher is registered, so the counter reflects the loaded text.
        HtmlUtil.setTextWithHtml(et_iduc, txtiduc);

        tv_save.setOnClickListener(this);
    }


    /**
     * 设置字符总数
     **/
    public void setCount(int count) {
        String txt = count + "/" + total;
        et_iduc_count.setText(txt);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == topbar.getIv_left().getId()) {
            onBackPressed();
        }
        if (v.getId() == R.id.tv_save) {
            // txtiduc becomes the trimmed text before saving, so a later back press compares
            // against it. With trailing spaces in the field the two differ and the dialog still
            // appears.
            txtiduc = et_iduc.getText().toString().trim();
            if (type == 0) {
                localSave();
            } else {
                save();
            }
        }
    }

    /**
     * 本地保存
     */
    public void localSave() {
        String iduc = et_iduc.getText().toString().trim();
        if (AppTools.isEmptyString(iduc)) {
            AppTools.showToast(this, "请输入简介!");
        } else {
            Intent returnIntent = new Intent();
            // Html.fromHtml strips markup from the returned text, e.g. "<b>Hi</b>" comes back as
            // "Hi".
            returnIntent.putExtra("txtiduc", Html.fromHtml(iduc).toString());
            setResult(1, returnIntent);
            finish();
        }
    }

    /**
     * 联网保存
     */
    public void save() {
        txt = et_iduc.getText().toString().trim();
        if (AppTools.isEmptyString(txt)) {
            AppTools.showToast(this, "请输入商户简介");
        } else {

            String url = null;
            HashMap<String, String> params = new HashMap<String, String>();

            if (BaseActivity.isEnterPriseUser(this)) {
                url = Constants_Register.editFactoryBaseInfo;
                params.put("factory_id", FactoryCache.getFactoryid());
                params.put("introduction", txt);
            } else {
                String storeid = AppTools.getStoreid();
                // storeid is sent only when it is non-empty and parses as an integer; otherwise
                // the request goes without it.
                if (!AppTools.isEmptyString(storeid) && AppTools.isInteger(storeid)) {
                    params.put("storeid", storeid);
                }

                url = Constants_ShopDetail.editStoreinfo;
                params.put("information", txt);

            }


            // Runs after every field is in the map and before the request is sent.
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception error) {
                    AppTools.showToast(Mine_activity_RegStore_Crf_Introduction.this, "网络异常");
                }

                @Override
                public void onResponse(String response) {
                    ShopDetailEditStoreInfoResponse br = new Gson().fromJson(response, new TypeToken<ShopDetailEditStoreInfoResponse>() {
                    }.getType());
                    // Any other result, including a null parse, leaves the page open with no
                    // message.
                    if (br != null && br.meta != null && br.meta.code == 200) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("txtiduc", Html.fromHtml(txt).toString());
                        setResult(1, returnIntent);
                        finish();

                    }
                }
            }, params);
        }

    }

    @Override
    public void onBackPressed() {
        // Blank text or text equal to txtiduc exits directly; anything else asks first.
        if (et_iduc != null) {
            String txt = et_iduc.getText().toString();

            if (!StringUtil.isBlank(txt)) {
                if (txt.equals(txtiduc)) {
                    super.onBackPressed();
                } else {
                    initConfirmDialog();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    private void initConfirmDialog() {

        View content = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView contentTxt = (TextView) content.findViewById(R.id.tv_tishi);
        contentTxt.setText("    店铺简介已经更改,是否保存");
        // The first listener discards the changes and finishes. Calling finish() directly avoids
        // re-entering onBackPressed, which would show this dialog again.
        confirmDialog = DialogUtil.createOkCancleNoTitleDialog(content, this, true, "保存", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                //这里直接调用OnBackPressed 会导致死循环
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the same way as the save button; if validation or the request fails, the
                // page stays open.
                confirmDialog.dismiss();
                if (type == 0) {
                    localSave();
                } else {
                    save();
                }
            }
        });
        // Cannot be dismissed by back or an outside tap, so one of the two actions must be chosen.
        confirmDialog.setCancelable(false);
        confirmDialog.show();

    }
}
