/*
 * Adds a customer to a store whose id arrives as the "storeid" intent extra. The save button
 * validates the two inputs, then starts loadCustormManageTask on SettingUtil.FULL_TASK_EXECUTOR to
 * post them to personcenter.php with action "shopcustomadd". The result comes back on the main
 * thread, where the loading dialog created in initData is dismissed, the server's message is
 * toasted and the screen is closed.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：添加客户
 */
public class Mine_activity_AddCustomer extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_save;
    private LoadingDialog loading;
    private EditText et_customerNumber, et_phone;
    /**
     * initView replaces this with the intent extra, which is null when the caller omits it.
     */
    private String storeid ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_shop_details_add_customer);
        initView();
        initData();
    }
    private void initView() {
        storeid = getIntent().getStringExtra("storeid");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_customerNumber = (EditText) findViewById(R.id.et_customerNumber);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }
    private void initData() {
        loading = new LoadingDialog(this,"加载中...");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Inputs are trimmed first, so whitespace-only entries count as empty. The account
                // is checked before the phone, so only one toast appears per tap.
                if (AppTools.isEmptyString(et_customerNumber.getText().toString().trim())) {
                    AppTools.showToast(getApplicationContext(),"请输入账号！");
                } else if (AppTools.isEmptyString(et_phone.getText().toString().trim())) {
                    AppTools.showToast(getApplicationContext(),"请输入联系电话！");
                } else {
                    new loadCustormManageTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    // The dialog is shown after the task starts, yet still in time, because
                    // onPostExecute runs later on this same main thread.
                    if (loading != null)
                        loading.show();
                }
                break;

            default:
                break;
        }
    }

    private class loadCustormManageTask extends AsyncTask<Void, Void, String>{

        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("storeid", storeid);
            // The account field is sent under "phone" and the contact-phone field under
            // "telphone". ignoreSignParams stays empty.
            paramMap.put("phone", et_customerNumber.getText().toString().trim());
            paramMap.put("telphone", et_phone.getText().toString().trim());
            String customBean = SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "shopcustomadd",true);
            // The raw reply passes through AppTools.removeUtf8_BOM before onPostExecute parses it
            // as JSON.
            return AppTools.removeUtf8_BOM(customBean);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null && loading.isShowing())
                loading.dismiss();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // Any "message" the server sends is shown. The screen then finishes whether that
                // message reports success or not.
                if(!jsonObject.isNull("message")){
                    AppTools.showToast(getApplicationContext(),jsonObject.getString("message"));
                }
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                AppTools.showToast(getApplicationContext(),"添加失败，请重试！");
            }

        }
    }
}
