/*
 * Shows the details of one bill. onCreate reads the "consid" intent extra, and when the network is
 * available initData posts action "getpaydesc" to personcenter.php with an MD5 key. showData then
 * fills six text views from the reply. One LoadingDialog is shown before the request and dismissed
 * in both the error and response callbacks.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_BilldecailsActivity extends BaseActivity implements View.OnClickListener{
    private LoadingDialog loading;
    private Context mContext;
    /**
     * Bill id from the "consid" extra. It is both posted and the sole variable input to the key.
     */
    private String mConsid;
    private TextView txt_userid ,txt_dfzh ,txt_payment ,txt_money ,txt_creattime,txt_tradeno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_billdecails);
        mConsid = getIntent().getStringExtra("consid");
        mContext = this;
        loading = new LoadingDialog(mContext, "加载中...");
        initViews();
        initEvent();
    }

    private void initViews() {
        setTitle("账单详情");
        txt_userid = (TextView) findViewById(R.id.txt_userid);
        txt_dfzh = (TextView) findViewById(R.id.txt_dfzh);
        txt_payment = (TextView) findViewById(R.id.txt_payment);
        txt_money = (TextView) findViewById(R.id.txt_money);
        txt_creattime = (TextView) findViewById(R.id.txt_creattime);
        txt_tradeno = (TextView) findViewById(R.id.txt_tradeno);
        // Without a network the request is skipped entirely, and the fields keep their layout
        // defaults.
        if(AppTools.checkNetworkEnable(this)){
            initData();
        }else{
            Toast.makeText(getApplicationContext(),
                    "网络连接失败!", Toast.LENGTH_SHORT).show();
        }
    }

    private void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    private void initData() {
        String url = Constants.serverUrl + "personcenter.php";
        // Only the bill id and a fixed suffix are signed; the posted userid is not part of the
        // key.
        String key = MD5.getInstance().getMD5String(
                mConsid + "SIGN_SALT_PLACEHOLDER");
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("action", "getpaydesc");
        params.put("userid", AppTools.getLoginId());
        params.put("consid", mConsid);
        params.put("key", key);
        if (loading != null) {
            loading.show();
        }
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (loading != null) {
                    loading.dismiss();
                }
                Toast.makeText(mContext, "数据加载失败！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (loading != null){
                    loading.dismiss();
                }
                showData(response);
            }
        },params);

    }

    /**
     * The "list" value is read as a string and parsed again. This works whether the server sends a
     * nested object or its JSON text, since getString returns an object's JSON text.
     */
    private void showData(String data) {
        try {
            String temp = new JSONObject(data).getString("list");
            JSONObject item = new JSONObject(temp);
            // The user id shown comes from the local login, not from the reply.
            txt_userid.setText(AppTools.getLoginId());
            txt_payment.setText(item.getString("payment"));
            txt_dfzh.setText(item.getString("name"));
            txt_money.setText(item.getString("money"));
            txt_creattime.setText(item.getString("creattime"));
            txt_tradeno.setText(item.getString("tradeno"));
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "数据加载失败！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
