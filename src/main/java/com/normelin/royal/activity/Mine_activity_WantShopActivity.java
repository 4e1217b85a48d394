/*
 * Shows the membership price and privilege text fetched from the server, then lets the user go
 * back or move on to store registration. onCreate binds the views, routes the back icon and the
 * open-shop text to onClick, creates the loading dialog and then calls loadUi. loadUi shows that
 * dialog and posts action=showopenshop to personcenter.php asynchronously. Both callbacks dismiss
 * the dialog, and on success the two text views are filled from the response's "list" object.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_WantShopActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mFh;
    private TextView mShop;
    private LoadingDialog loadDialog;
    private TextView tv_meber;
    private String money;   //保存网络请求字段member_price（会员价格的值）
    private TextView tv_content;  //会员协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_activity_wantshopactivity);
        mShop = (TextView) findViewById(R.id.tv_wykd);
        mFh = (ImageView) findViewById(R.id.iv_fh);
        tv_meber = (TextView) findViewById(R.id.tv_hyjg);
        tv_content = (TextView) findViewById(R.id.tv_hyxy);
        mFh.setOnClickListener(this);
        mShop.setOnClickListener(this);

        // init loading
        loadDialog = new LoadingDialog(this, null);
        // Tapping outside does not close the dialog, so it stays up until one of the request
        // callbacks dismisses it.
        loadDialog.setCanceledOnTouchOutside(false);

        // loadUi shows loadDialog at once, so it has to run after the dialog is created above.
        loadUi();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_fh:
                // The back path sends this broadcast before finishing, so any receiver registered
                // for the action hears about it as the screen closes.
                Intent intentLogin = new Intent("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");
                sendBroadcast(intentLogin);
                this.finish();
                break;
            case R.id.tv_wykd:
                Intent intent = new Intent(Mine_activity_WantShopActivity.this, Mine_activity_Register_StoreActivity.class);
                // The registration screen gets isbaseinfo=1, and this screen finishes, so pressing
                // back there does not return here.
                intent.putExtra("isbaseinfo", 1);
                startActivity(intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 加载UI
     */
    private void loadUi() {

        loadDialog.show();
        String url = Constants.serverUrl + "personcenter.php";
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "showopenshop");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure only the dialog is closed, and the price and agreement views keep
                // whatever text the layout gave them.
                if (loadDialog != null) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onResponse(String response) {
                if (loadDialog != null) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }


                try {
                    // The UTF-8 byte-order mark is stripped first so the text handed to JSONObject
                    // starts with the JSON itself.
                    JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
                    // The expected shape is {"list":{"member_price":…, "member_privilege":…}}. A
                    // missing key throws JSONException, which the catch below only prints. Calls
                    // that already ran keep their effect: if member_privilege is missing, the
                    // price is shown but money stays unset.
                    JSONObject object1 = object.getJSONObject("list");
                    tv_meber.setText("会员价格：¥" + object1.getString("member_price"));
                    tv_content.setText(object1.getString("member_privilege"));
                    money = object1.getString("member_price");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }
}
