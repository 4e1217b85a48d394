/*
 * A home-page row of entry buttons that inflates its layout and listens for clicks on each of the
 * fifteen entries. onClick picks the action from the tapped view's id. Thirteen entries open the
 * class store map and list screen with a fixed code string. The takeaway and social entries first
 * refuse enterprise accounts with a toast; the social entry also sends users who are not logged in
 * to the login screen.
 */
package com.normelin.royal.home.citywide;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.citywide.CityWideSocialMapAndListActivity;
import com.normelin.ui.activities.takeaways.home.TakeawayHomeActivity;

/**
 * @功能： 城市版首页选项入口 view
 */

public class CityWideOptionsEntranceView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept so that onClick can start activities and pass a context to ActivityJumpManager.
     */
    private Context mContext;

    public CityWideOptionsEntranceView(Context context) {
        this(context, null);
    }

    public CityWideOptionsEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and listener setup run however the view
     * is created.
     */
    public CityWideOptionsEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With this view as root, the layout's children are attached directly inside this
        // LinearLayout, and the lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.city_wide_options_entrance_layout, this);

        // Each entry id must also appear as a case in onClick; a button registered here without a
        // case does nothing when tapped.
        findViewById(R.id.tv_city_wide_garment).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_daily_life).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_takeaway).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_cate).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_social_contact).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_cosmetology).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_home_furnishing).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_agriculture).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_life_car).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_travel).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_phone_digital).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_medicare_health).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_amusement).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_market).setOnClickListener(this);
        findViewById(R.id.tv_city_wide_comprehensive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every action needs a context, so with none set a tap is ignored.
        if (mContext != null) {
            switch (v.getId()) {
                case R.id.tv_city_wide_garment:
                    //服饰
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "17");
                    break;
                case R.id.tv_city_wide_daily_life:
                    //生活服务
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "8");
                    break;
                case R.id.tv_city_wide_takeaway:
                    //外卖
                    if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                        AppTools.showToast("该帐号无访问权限");
                    } else {
                        mContext.startActivity(new Intent(mContext, TakeawayHomeActivity.class));
                    }
                    break;
                case R.id.tv_city_wide_cate:
                    //美食;
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "3");
                    break;
                case R.id.tv_city_wide_social_contact:
                    // Checks run in this order, so an enterprise account gets the toast and is
                    // never sent to login.
                    if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                        AppTools.showToast(R.string.factory_tip);
                    } else if (!AppTools.isLogin()) {
                        // A user who is not logged in is sent to the login screen instead of the
                        // social screen.
                        mContext.startActivity(new Intent(mContext, Mine_activity_LoginActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, CityWideSocialMapAndListActivity.class));
                    }
                    break;
                case R.id.tv_city_wide_cosmetology:
                    // As with the entries above, only the code string passed on differs between
                    // these category buttons.
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "9");
                    break;
                case R.id.tv_city_wide_home_furnishing:
                    //家居建材
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "1");
                    break;
                case R.id.tv_city_wide_agriculture:
                    //农业;
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "15");
                    break;
                case R.id.tv_city_wide_life_car:
                    //汽车;
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "10");
                    break;
                case R.id.tv_city_wide_travel:
                    //旅游;
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "11");
                    break;
                case R.id.tv_city_wide_phone_digital:
                    //手机数码;
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "18");
                    break;
                case R.id.tv_city_wide_medicare_health:
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "4");
                    break;
                case R.id.tv_city_wide_amusement:
                    //娱乐
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "6");
                    break;
                case R.id.tv_city_wide_market:
                    //市场;
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "16");
                    break;
                case R.id.tv_city_wide_comprehensive:
                    ActivityJumpManager.gotoCityWideClassStoreMapAndListActivity(mContext, "14");
                    break;
                // Views whose id matches no entry are ignored.
                default:
                    break;
            }
        }
    }
}
