/*
 * Shows one shake result's profile, with avatar, name, distance, address, signature and sex icon,
 * all read from the launching Intent's extras. The say-hello view forwards the identifying extras
 * to App_activity_SayHelloActivity, and the back view closes the screen.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 摇一摇用户详情
 */
public class App_activity_ShakeResultForDetails extends BaseActivity implements View.OnClickListener {
    private CircleImageView iv_ouserhead;
    private TextView mUsername, mJuli;
    private TextView tv_address,tv_gxqm;
    private TextView tv_sayhello;

    private ImageView iv_back;
    /**
     * These seven fields hold the Intent extras between initDate and the say-hello click.
     */
    private String photourl;//头像地址
    private String name;//名字
    private String userid;//用户id
    private String sex;//性別。0為男性,1為女性
    private String address;//地址
    private String signatures;//签名
    private String meter;//距离

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_shakeresultfordetails);
        initViews();
        // Runs after initViews because it writes into the views found there.
        initDate();
    }

    private void initViews() {
        tv_sayhello=(TextView)findViewById(R.id.tv_sayhello);
        iv_ouserhead = (CircleImageView) findViewById(R.id.img_ouserhead);
        mUsername = (TextView) findViewById(R.id.tv_uname);
        mJuli = (TextView) findViewById(R.id.tv_juli);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_gxqm = (TextView) findViewById(R.id.tv_gxqm);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_sayhello.setOnClickListener(this);
    }

    private void initDate(){
        Intent intent=getIntent();
        if(intent!=null){
            photourl=intent.getStringExtra("photourl");
            name=intent.getStringExtra("name");
            userid=intent.getStringExtra("userid");
            sex=intent.getStringExtra("sex");
            address=intent.getStringExtra("address");
            signatures=intent.getStringExtra("signatures");
            meter=intent.getStringExtra("meter");
            ImageLoader.getInstance().displayImage(photourl, iv_ouserhead,ImageLoaderConfig.initDisplayOptions(4));
            mUsername.setText(name);
            // Distance is wrapped the same way as in the list, e.g. "0" becomes "距离0米".
            mJuli.setText("距离" + meter + "米");
            tv_address.setText(address);
            tv_gxqm.setText(signatures);
            // "0" puts the male icon left of the name and "1" the female icon; other values leave
            // none. Bounds must be set for setCompoundDrawables to size the icon.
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
            //向他打招呼
            Intent intent = new Intent(App_activity_ShakeResultForDetails.this, App_activity_SayHelloActivity.class);
            // Forwards exactly the five extras the greeting screen reads. Address and signatures
            // are not passed.
            intent.putExtra("photourl", photourl);
            intent.putExtra("name", name);
            intent.putExtra("userid", userid);
            intent.putExtra("sex", sex);
            intent.putExtra("meter", meter);
            startActivity(intent);
        } else if (id == R.id.iv_back) {
            finish();
        }
    }
}
