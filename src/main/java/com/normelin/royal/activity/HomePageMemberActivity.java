/*
 * Shows the personal center page of the member whose id arrives in the launching intent's "userId"
 * extra. onCreate reads that id, binds every view and click listener, and then calls initData.
 * initData either starts UpdateParamTask in the background or, when no id was passed, fills every
 * counter with "0". The task's parsed response is stored in userBean, which onClick later reads to
 * decide whether store-related screens may open, so those taps do nothing until a response has
 * been parsed. Real counts, and navigation to the counter screens, are only given to a logged-in
 * user viewing their own id; any other viewer sees stars.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.UserBean;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：查看会员个人中心
 */
public class HomePageMemberActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView mSv;
    private LinearLayout mVouchers;
    private LinearLayout mIntegration;
    private LinearLayout mBalance;
    private LinearLayout mCollect;
    private LinearLayout mFriends;
    private CircleImageView mHead;
    private TextView mLogin;
    private ImageView iv_back, iv_city_wide_message;
    //用户名
    private TextView tv_userName;

    //优惠券
    private TextView tv_vouchers;
    //留微
    private TextView tv_integral;
    //余额
    private TextView tv_balance;
    //收藏
    private TextView tv_collect;
    //朋友
    private TextView tv_friend;
    //全部订单
    private RelativeLayout layout_allOrder;
    //查看总额
    private RelativeLayout layout_see_money;
    //店铺优惠
    private RelativeLayout layout_store_discount;
    //店铺商品编码,二维码
    private RelativeLayout layout_goodsCode;

    //加载提示对话框
    private LoadingDialog loading;

    //被查看会员的id
    private String userId = "";

    /**
     * Stays null until UpdateParamTask parses a response containing "list". Until then the
     * store-related click branches, which check it, ignore taps.
     */
    private UserBean userBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_store_member);

        // Read before initData runs, because initData uses this value to choose between sending a
        // request and showing zeros.
        userId = getIntent().getStringExtra("userId");

        // Views must be bound first, since initData's no-id branch writes straight into the
        // counter text views.
        initViews();

        initData();
    }

    private void initViews() {
        mSv = (ScrollView)findViewById(R.id.sv_mine);
        // Resets the scroll position so the page opens at the top.
        mSv.smoothScrollTo(0, 0);
        mVouchers = (LinearLayout)findViewById(R.id.ll_djqll);
        mIntegration = (LinearLayout)findViewById(R.id.lwll);
        mBalance = (LinearLayout)findViewById(R.id.yell);
        mCollect = (LinearLayout)findViewById(R.id.grscll);
        mFriends = (LinearLayout)findViewById(R.id.hyll);
        mHead = (CircleImageView)findViewById(R.id.headid);
        mLogin = (TextView)findViewById(R.id.dlzcbnt);
        tv_userName = (TextView) findViewById(R.id.tv_userName);

        mVouchers.setOnClickListener(this);
        mIntegration.setOnClickListener(this);
        mBalance.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mHead.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mFriends.setOnClickListener(this);

        //返回按钮
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_city_wide_message = (ImageView) findViewById(R.id.iv_city_wide_message);
        iv_city_wide_message.setOnClickListener(this);


        tv_vouchers = (TextView) findViewById(R.id.tv_vouchers);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_friend = (TextView) findViewById(R.id.tv_friend);

        layout_allOrder = (RelativeLayout) findViewById(R.id.layout_allOrder);
        layout_see_money = (RelativeLayout) findViewById(R.id.layout_see_money);
        layout_store_discount = (RelativeLayout) findViewById(R.id.layout_store_discount);
        layout_goodsCode = (RelativeLayout) findViewById(R.id.layout_goodsCode);


        layout_allOrder.setOnClickListener(this);
        layout_see_money.setOnClickListener(this);
        layout_store_discount.setOnClickListener(this);
        layout_goodsCode.setOnClickListener(this);

    }

    private void initData(){
        // Created in every case but only shown when a request is actually started; onPostExecute
        // dismisses it.
        loading = new LoadingDialog(this,"加载中...");
        if(!AppTools.isEmptyString(userId)){
            // Runs on SettingUtil.FULL_TASK_EXECUTOR rather than AsyncTask's default serial
            // executor.
            new UpdateParamTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if(loading != null){

                loading.show();
            }
        }else{
            //没有userId时各项显示为0
            tv_vouchers.setText("0");
            tv_integral.setText("0");
            tv_balance.setText("0");
            tv_collect.setText("0");
            tv_friend.setText("0");
        }


    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each case matches a view id that was given this activity as its click listener in
        // initViews.
        switch(view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_city_wide_message:
                // Logged-out users are sent to login. On their own page a logged-in user opens
                // their message list, and on anyone else's page ChatToolsNew opens a chat with the
                // viewed member.
                if(!AppTools.isLogin()){
                    Intent intent3 = new Intent(this, Mine_activity_LoginActivity.class);
                    startActivity(intent3);
                }else{

                    if (AppTools.getLoginId().equals(userId)) {

                        intent = new Intent(this, WoXinActivity.class);
                        startActivity(intent);
                    }else{
                        ChatToolsNew.toWoXin(this, userId, 1);
                    }

                }
                break;
            case R.id.headid:
                // Opening the profile screen requires login, and it is given the viewed member's
                // id rather than the logged-in id.
                if(!AppTools.isLogin()){
                    Intent intent2 = new Intent(this, Mine_activity_LoginActivity.class);
                    startActivity(intent2);
                }else{
                    Intent pintent=new Intent(this,Mine_activity_PersonalActivity.class);
                    pintent.putExtra("userId", userId);
                    startActivity(pintent);
                }
                break;

            case R.id.dlzcbnt:
                Intent loginintent=new Intent(this,Mine_activity_LoginActivity.class);
                startActivity(loginintent);
                break;
            case R.id.ll_djqll:
                // This tap only works on one's own page; on another member's page, or with no id,
                // nothing happens. The same check guards the next three counters.
                if(!AppTools.isEmptyString(userId) && AppTools.getLoginId().equals(userId)){

                    Intent intentdjq=new Intent(this,Mine_activity_VouchersActivity.class);
                    startActivity(intentdjq);
                }
                break;
            case R.id.lwll:
                if(!AppTools.isEmptyString(userId) && AppTools.getLoginId().equals(userId)){

                    Intent intent2 = new Intent(this, Mine_activity_IntegrationActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.yell:
                if(!AppTools.isEmptyString(userId) && AppTools.getLoginId().equals(userId)){

                    Intent intent3 = new Intent(this, Mine_activity_BalanceActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.grscll:
                if(!AppTools.isEmptyString(userId) && AppTools.getLoginId().equals(userId)){

                    Intent intent4 = new Intent(this, Mine_activity_CollectNewActivity.class);
                    startActivity(intent4);
                }
                break;
            case R.id.hyll:
                // Unlike the other counters, this one sends logged-out users to login before
                // applying the same own-page check.
                if(!AppTools.isLogin()){
                    Intent intent2 = new Intent(this, Mine_activity_LoginActivity.class);
                    startActivity(intent2);
                }else{
                    if(!AppTools.isEmptyString(userId) && AppTools.getLoginId().equals(userId)){
                        Intent intent5 = new Intent(this, Mine_activity_FriendsActivity.class);
                        startActivity(intent5);
                    }
                }

                break;
            case R.id.layout_see_money:
                //查看总额
                if(!AppTools.isEmptyString(AppTools.getLoginId())){

                    if(userBean != null && !AppTools.isEmptyString(userBean.getStoreId())){
                        if(userId.equals(AppTools.getLoginId())){
                            intent = new Intent(this, Mine_activity_shop_MyDistributor.class);
                            intent.putExtra("storeId", userBean.getStoreId());
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.layout_store_discount:
                //店铺优惠
                if(!AppTools.isEmptyString(userId) && userBean != null && !AppTools.isEmptyString(userBean.getStoreId())){

                    intent = new Intent(HomePageMemberActivity.this, HomePageMemberDiscountActivity.class);
                    intent.putExtra("storeid", userBean.getStoreId());
                    startActivity(intent);
                }
                break;
            case R.id.layout_goodsCode:
                //店铺商品编码,二维码
                intent = new Intent(HomePageMemberActivity.this, BrowseGoodsActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            default:break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更新参数
     */
    private class UpdateParamTask extends AsyncTask<Void, Void, String>{

        @Override
        protected String doInBackground(Void... params) {

            // LinkedHashMap keeps the parameters in insertion order for SendPost; ignoreSignParams
            // is passed empty.
            LinkedHashMap<String,Object> paramMap = new LinkedHashMap<String,Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("userid", userId);
            // Posts the member id to "personcenter.php" with action "personparam". A UTF-8 byte
            // order mark is stripped so the JSON parse on the UI thread can read the text.
            return AppTools.removeUtf8_BOM(SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "personparam", false));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before parsing, so the dialog closes even when the result is empty or the
            // parse throws.
            if(loading != null){
                loading.dismiss();
            }
            System.out.println("会员====" + result);
            if(!AppTools.isEmptyString(result)){
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // If "list" is missing or null, userBean keeps its previous value and the
                    // views keep their layout text.
                    if(!object.isNull("list")){
                        userBean = new UserBean(object.getJSONObject("list"));
                        if(userBean!=null){
                            // The condition reduces to "logged in and the logged-in id equals
                            // userId". For example, logged-in id "15" viewing userId "15" shows
                            // the real counts, while viewing "20", or viewing while logged out,
                            // shows stars.
                            if(!AppTools.isEmptyString(AppTools.getLoginId()) && (AppTools.isEmptyString(AppTools.getLoginId()) || AppTools.getLoginId().equals(userId))){
                                tv_vouchers.setText(userBean.getVouchers()+"");
                                tv_integral.setText(userBean.getIntegral()+"");
                                tv_balance.setText(userBean.getBalance()+"");
                                tv_collect.setText(userBean.getCollect()+"");
                                tv_friend.setText(userBean.getFriends()+"");
                            }else{
                                tv_vouchers.setText("★★★");
                                tv_integral.setText("★★★");
                                tv_balance.setText("★★★");
                                tv_collect.setText("★★★");
                                tv_friend.setText("★★★");
                            }

                            // Name and avatar are shown to every viewer, whether or not the counts
                            // were hidden.
                            tv_userName.setText(userBean.getUserName());
                            ImageLoader.getInstance().displayImage(userBean.getPhoto(), mHead, ImageLoaderConfig.initDisplayOptions(4));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; the views keep whatever they showed
                    // before.
                    e.printStackTrace();
                }
            }
        }
    }



}
