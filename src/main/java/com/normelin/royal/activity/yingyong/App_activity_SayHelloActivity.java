/*
 * Shows another user's avatar, name, distance and sex icon, all taken from the launching Intent,
 * and sends that user a greeting typed into the text box. Tapping the send view builds a
 * SayHelloThread. Its constructor shows the loading dialog on the UI thread, and its run() posts a
 * signed "hello" form on a worker thread and passes the raw response to the handler as message 1.
 * The handler runs on the main thread, parses the JSON reply, toasts its "message" text and always
 * dismisses the dialog, even when parsing fails.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 打招呼
 */
public class App_activity_SayHelloActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView iv_uhead;
    private TextView mUsername, mJuli;
    private TextView tv_hello;
    private EditText et_content;
    private ImageView iv_back;
    /**
     * The five fields from here down are filled from Intent extras in initDate. userid is used
     * again later in the request and its signature.
     */
    private String photourl;//头像地址
    private String name;//名字
    private String userid;//用户id
    private String sex;//性別。0為男性,1為女性
    private String meter;//距离
    /**
     * Shown when a SayHelloThread is constructed and dismissed only in the handler, so each send
     * should end with exactly one message 1.
     */
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_sayhelloactivity);
        initView();
        // Must follow initView, because initDate writes into the views that initView looks up.
        initDate();
    }
    private void initView() {
        dialog=new LoadingDialog(this, null);
        iv_uhead = (CircleImageView) findViewById(R.id.iv_uhead);
        mUsername = (TextView) findViewById(R.id.tv_uname);
        mJuli = (TextView) findViewById(R.id.tv_juli);
        tv_hello = (TextView)findViewById(R.id.tv_sayhello);
        et_content=(EditText)findViewById(R.id.et_content);
        tv_hello.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    private void initDate(){
        Intent intent=getIntent();
        if(intent!=null){
            photourl=intent.getStringExtra("photourl");
            name=intent.getStringExtra("name");
            userid=intent.getStringExtra("userid");
            sex=intent.getStringExtra("sex");
            meter=intent.getStringExtra("meter");
            ImageLoader.getInstance().displayImage(photourl, iv_uhead,ImageLoaderConfig.initDisplayOptions(4));
            mUsername.setText(name);
            // The distance is wrapped as text: meter "350" shows as "距离350米".
            mJuli.setText("距离"+meter+"米");
            // A sex of "0" puts the male icon left of the name and "1" the female icon; any other
            // value leaves no icon. setBounds is needed because setCompoundDrawables draws each
            // drawable at its own bounds.
            if (sex.equals("0")){
                Drawable male = getResources().getDrawable(R.drawable.male);
                male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
                mUsername.setCompoundDrawables(male, null, null, null);
            }else if (sex.equals("1")){
                Drawable female = getResources().getDrawable(R.drawable.female);
                female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
                mUsername.setCompoundDrawables(female, null, null, null);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sayhello) {
            // Each tap starts a new thread. The Runnable is constructed here on the UI thread, so
            // the dialog appears before the network call begins.
            new Thread(new SayHelloThread()).start();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }
    class SayHelloThread implements Runnable {
        public SayHelloThread() {
            dialog.show();
        }

        @Override
        public void run() {
            // The signature is the MD5 of the login id, then the target userid, then a fixed
            // suffix, joined in that order.
            String key = MD5.getInstance().getMD5String(
                    AppTools.getLoginId() + userid + "SIGN_SALT_PLACEHOLDER");
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("action", "hello"));
            nvps.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
            nvps.add(new BasicNameValuePair("to_userid", userid));
            // The message text is read and trimmed on the worker thread at send time.
            nvps.add(new BasicNameValuePair("content", et_content.getText().toString().trim()));
            nvps.add(new BasicNameValuePair("key", key));
            // This is a blocking POST to hotsale.php under the base host's server URL. Whatever
            // string comes back is forwarded unchanged.
            String data = MyHttpClientHelper.doPostSubmit(UrlContainer
                    .getBaseHost().getServerUrl() + "hotsale.php", nvps);
            Message tMessage = handler.obtainMessage(1, data);
            handler.sendMessage(tMessage);
        }
    }
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch views and toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    // Strips a leading UTF-8 byte-order mark, which would otherwise make
                    // JSONObject reject the text.
                    String jsonstr = AppTools.removeUtf8_BOM((String) msg.obj);
                    JSONObject jsonObject =new JSONObject(jsonstr);
                    Toast.makeText(App_activity_SayHelloActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    Toast.makeText(App_activity_SayHelloActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    };
}
