/*
 * Lets the user edit a store's preferred contact phone and up to five other contact numbers, then
 * posts them to the store-info edit endpoint. The starting values come from the launching intent
 * and are kept as originals, so a save with nothing changed is refused locally. The list rows are
 * shown through ShopDetailChangeOtherContactAdapter, which shares the same ArrayList the save
 * button later joins into one comma-separated string. The unsaved-changes prompt on back depends
 * on the isChange flag, which the add button and the event-bus handler updateUi set. On a 200
 * reply the new values are returned to the caller through setResult before finishing.
 */
package com.normelin.royal.shopdetail.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.ShopDetailChangeOtherContactAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.shopdetail.TelephoneBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * 商家详情--》个人中心--》商家信息认证--》修改联系方式--》其他联系人
 */
public class Mine_activity_ShopDetailsChangeOtherContact extends BaseActivity {


    /**
     * Event-bus tag; only boolean events posted under this tag reach updateUi.
     */
    public static final String TAGS = "Mine_activity_ShopDetailsChangeOtherContact";
    ListView mListView;
    private ShopDetailChangeOtherContactAdapter adapter;
    Button btnSave;
    private Dialog dialog;

    private String storeid;

    /**
     * One bean per "other contact" row; the adapter receives this same instance, so rows added
     * here and values read in the save handler all go through it.
     */
    private ArrayList<TelephoneBean> list;

    /**
     * The origin copies keep the intent values; save compares against them, while telephones and
     * primePhone are overwritten on every save click.
     */
    private String telephones, originTelephones;
    private String primePhone, originPrimePhone;

    TopView topView;

    EditText etPimePhoe;

    /**
     * Set only by the add button and updateUi; when it is false the back arrow finishes without
     * asking.
     */
    private boolean isChange = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail_change_other_contacts);
        mListView = (ListView) findViewById(R.id.lv_other_phone);
        btnSave = (Button) findViewById(R.id.btn_ok);
        topView = (TopView) findViewById(R.id.topbar);
        etPimePhoe = (EditText) findViewById(R.id.et_storephone);
        // Views must be looked up before _init, which writes into etPimePhoe and topView; initData
        // must come after, because the adapter is built over the list that _init fills.
        _init();
        initData();
    }


    private void _init() {
        if (getIntent() != null) {
            primePhone = getIntent().getStringExtra("phones");
            originPrimePhone = primePhone;
            storeid = getIntent().getStringExtra("storeid");
            telephones = getIntent().getStringExtra("telephone");
            originTelephones = telephones;
        }

        list = new ArrayList<>();

        // A value like "111,222" becomes two rows, "111" and "222"; a value without a comma
        // becomes a single row.
        if (!TextUtils.isEmpty(telephones)) {
            if (telephones.contains(",")) {
                List<String> splitArray = Arrays.asList(telephones.split(","));
                for (int i = 0; i < splitArray.size(); i++) {
                    TelephoneBean bean = new TelephoneBean(splitArray.get(i));
                    list.add(bean);
                }
            } else {
                TelephoneBean bean = new TelephoneBean(telephones);
                list.add(bean);
            }

        } else {
            // With no numbers passed in, one blank row is still shown so the user has a field to
            // type into.
            TelephoneBean bean = new TelephoneBean("");
            list.add(bean);
        }
        etPimePhoe.setText(primePhone);

        topView.setTitle("联系方式");
        topView.setTv_rightVisibility(View.VISIBLE);
        topView.getTv_right().setText("新增");
        topView.getTv_right().setTextColor(getResources().getColor(R.color.title_red));
        topView.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at five rows; reaching the fifth switches the "新增" text to the
                // lighter red as a full indicator.
                if (list.size() < 5) {
                    isChange = true;
                    TelephoneBean bean = new TelephoneBean("");
                    list.add(bean);
                    if (list.size() == 5)
                        topView.getTv_right().setTextColor(getResources().getColor(R.color.title_red_little));
                    // The adapter is created later in initData, but this listener only runs on a
                    // click after onCreate has finished.
                    adapter.notifyDataSetChanged();
                } else {
                    AppTools.showToast(Mine_activity_ShopDetailsChangeOtherContact.this, "最多添加5个其他联系人哦！");
                }
            }
        });

        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChange) {
                    showTipsDialog();
                } else {
                    finish();
                }
            }
        });

    }

    private void showTipsDialog() {
        // Dismisses any earlier prompt so repeated back taps don't stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setPadding(AppTools.dip2px(this, 20), AppTools.dip2px(this, 16), AppTools.dip2px(this, 10), AppTools.dip2px(this, 16));
        textView.setLayoutParams(layoutParams);
        textView.setText("亲，您的编辑还未保存，确定离开吗？");
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The first listener closes the dialog and leaves the screen unsaved; the second only
        // closes the dialog.
        dialog = DialogUtil.createOkCancleNoTitleDialog(textView, Mine_activity_ShopDetailsChangeOtherContact.this, "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    @Subscriber(tag = TAGS)
    private void updateUi(boolean le) {
        // A true event marks the form as edited and restores the normal red on "新增", since the
        // list is once again below the limit.
        if (le) {
            isChange = true;
            topView.getTv_right().setTextColor(getResources().getColor(R.color.title_red));
            // Keeps at least one row on screen if the list has been emptied.
            if (list.size() == 0) {
                TelephoneBean bean = new TelephoneBean("");
                list.add(bean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        adapter = new ShopDetailChangeOtherContactAdapter(this, list, false);
        adapter.setColor(R.color.textcolor2);
        mListView.setAdapter(adapter);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    Logger.t("otherContacts").d("电话号码" + i + "=" + list.get(i).getTelephone());
                    // Blank rows are skipped, so they never produce empty entries between commas.
                    if (!TextUtils.isEmpty(list.get(i).getTelephone())) {
                        sb.append(list.get(i).getTelephone());
                        sb.append(",");
                    }
                }
                // Removes the trailing comma; for example "111,222," becomes "111,222". When every
                // row is blank, sb stays empty and telephones becomes "".
                if (sb.length() > 0 && sb.indexOf(",") != -1) {//添加过其他联系方式
                    sb.deleteCharAt(sb.length() - 1);
                    telephones = sb.toString();
                    primePhone = etPimePhoe.getText().toString().trim();
                    save();
                } else {
                    primePhone = etPimePhoe.getText().toString().trim();
                    telephones = sb.toString();
                    save();
                }

            }
        });
    }

    /**
     * 保存联系方式
     */
    private void save() {
        // The preferred phone is required; the other numbers may be empty.
        if (primePhone == null || primePhone.trim().equals("")) {
            AppTools.showToast(this, "亲，首选联系方式不能为空！");
            return;
        }

        // TextUtils.equals treats two nulls as equal, so an unchanged pair is rejected here
        // without a network call.
        if (TextUtils.equals(originTelephones, telephones) && TextUtils.equals(originPrimePhone, primePhone)) {
            AppTools.showToast(this, "亲，未做修改,无需保存！");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", telephones);
        params.put("storeid", storeid);//商铺ID
        params.put("dvt", "2");
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("contacter_phone", primePhone);
        // Runs after every request parameter is in the map and before the post.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/editStoreinfo", new OkHttpClientManager.ResultCallback<ShopDetailEditStoreInfoResponse>() {

            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(Mine_activity_ShopDetailsChangeOtherContact.this, "网络访问失败");
            }

            @Override
            public void onResponse(ShopDetailEditStoreInfoResponse response) {
                if (response == null || response.meta == null) {
                    AppTools.showToast(Mine_activity_ShopDetailsChangeOtherContact.this, "");
                    return;
                }
                // The caller receives the new other numbers under "telephone" and the trimmed
                // preferred phone under "contact_phone", with result code 1.
                if (response != null && response.meta.code == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("telephone", telephones);
                    intent.putExtra("contact_phone", etPimePhoe.getText().toString().trim());
                    setResult(1, intent);

                    finish();
                } else {
                    AppTools.showToast(Mine_activity_ShopDetailsChangeOtherContact.this, response.meta.msg);
                }

            }
        }, params);
    }

}
