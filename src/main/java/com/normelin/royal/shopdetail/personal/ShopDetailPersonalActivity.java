/*
 * Shop profile menu in which each of the four rows opens its own screen. The store id from the
 * Intent is passed only to the base-info screen, and the certification row depends on the
 * logged-in store's audit status.
 */
package com.normelin.royal.shopdetail.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_ShopAnnouncementActivity;
import com.normelin.royal.activity.Mine_activity_ShopDynamicActivity;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.bean.login.UserStoreBean;

/**
 * 用于店铺具体页面
 */
public class ShopDetailPersonalActivity extends BaseActivity implements View.OnClickListener {
    private TopView frmSdWoTop;
    private LinearLayout frmSdWoLytBaseinfo;
    private LinearLayout frmSdWoLytDynamic;
    private LinearLayout frmSdWoLytNotice;
    private LinearLayout frmSdWoLytAuthentication;

    /**
     * Store id from the launching Intent; it is null when the extra is absent, and is then passed
     * on as null to the base-info screen.
     */
    String storeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_shopdetail_wo);
        frmSdWoLytAuthentication = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_authentication);
        frmSdWoLytDynamic = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_dynamic);
        frmSdWoLytNotice = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_notice);
        frmSdWoLytBaseinfo = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_baseinfo);
        frmSdWoTop = (TopView) findViewById(R.id.frm_sd_wo_top);
        frmSdWoLytAuthentication.setOnClickListener(this);
        frmSdWoLytDynamic.setOnClickListener(this);
        frmSdWoLytNotice.setOnClickListener(this);
        frmSdWoLytBaseinfo.setOnClickListener(this);
        // Without an Intent the row listeners still work, but the back listener and the title are
        // never set.
        if (getIntent() == null) {
            return;
        }
        storeid = getIntent().getStringExtra("storeid");
        frmSdWoTop.setLeftImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        frmSdWoTop.setTitle("店铺资料");
    }

    /**
     * Closes the screen through AnimationUtil.finishActivityAnimation; the top bar's back button
     * calls it.
     */
    public void back() {
        AnimationUtil.finishActivityAnimation(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.frm_sd_wo_lyt_baseinfo) {
            ActivityJumpManager.toShopDetailBaseInfoActivity(this, storeid);
        } else if (id == R.id.frm_sd_wo_lyt_notice) {
            startActivity(new Intent(this, Mine_activity_ShopAnnouncementActivity.class));
        } else if (id == R.id.frm_sd_wo_lyt_dynamic) {
            startActivity(new Intent(this, Mine_activity_ShopDynamicActivity.class));
        } else if (id == R.id.frm_sd_wo_lyt_authentication) {
            // The certificate screen opens only when the store bean exists and its audit status is
            // exactly "2". Any other status, or no bean, makes the click do nothing.
            UserStoreBean storeBean = RoyalApplication.getInstance().getUserStoreBean();
            if (storeBean != null && !TextUtils.isEmpty(storeBean.getAudit_status())) {
                if (storeBean.getAudit_status().equals("2")) {
                    startActivity(new Intent(this, ShopDetailCertificateActivity.class));
                }
            }
        }
    }
}
