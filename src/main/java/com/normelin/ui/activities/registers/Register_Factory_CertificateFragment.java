/*
 * Starts the inherited licence form from an empty company bean and keeps its seven text fields in
 * shared preferences, with one key per field made of a fixed prefix plus the view's resource id.
 * Restoring runs by itself once the parent has built and filled the form. Saving and clearing
 * happen only when outside code calls cacheData or clearCacheData.
 */
package com.normelin.ui.activities.registers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;

/**
 * 企业注册第二步：营业执照认证。表单与提交和“营业执照重新提交”页相同，首次提交时没有已填写的企业资料。
 * 离开页面时填写的文字会缓存，下次进入时回填；确认退出注册流程时清除缓存。
 */
public class Register_Factory_CertificateFragment extends FactoryCertificateTryAginFragment {

    /**
     * Joined with a field's id, such as the prefix plus R.id.et_factory_name, to form that field's
     * preference key; clearCacheData removes exactly these keys.
     */
    private static final String CACHE_KEY_PREFIX = "factory_register_certificate_cache_";
    private static final int[] CACHED_FIELDS = {
            R.id.et_factory_name, R.id.et_factory_regid, R.id.et_factory_orgCode, R.id.et_factory_operator,
            R.id.et_factory_idcard, R.id.et_factory_contact, R.id.et_contactPhone
    };

    /**
     * Arguments are set in the constructor, so they are in place before the fragment is attached.
     */
    public Register_Factory_CertificateFragment() {
        // 首次认证: 一份空的企业资料, 表单和主营行业、主营产品的选择从空白开始
        Bundle args = new Bundle();
        args.putSerializable("factoryDetailInfoBean", new FactoryDetailInfoBean());
        setArguments(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, so whatever the parent puts into the form comes first;
        // restoreCacheData only touches fields that are still empty.
        restoreCacheData();
    }

    /**
     * 缓存已填写的文字。
     */
    public void cacheData() {
        View root = getView();
        // Returns without writing when the view is not created yet or is already destroyed.
        if (root == null) {
            return;
        }
        for (int id : CACHED_FIELDS) {
            View view = root.findViewById(id);
            if (view instanceof EditText) {
                // Empty text is stored too, which replaces any earlier cached value for that
                // field.
                CommonSharedPrefer.getInstance().setString(CACHE_KEY_PREFIX + id, ((EditText) view).getText().toString());
            }
        }
    }

    /**
     * 清除缓存的文字。
     */
    public void clearCacheData() {
        for (int id : CACHED_FIELDS) {
            CommonSharedPrefer.getInstance().remove(CACHE_KEY_PREFIX + id);
        }
    }

    private void restoreCacheData() {
        View root = getView();
        if (root == null) {
            return;
        }
        for (int id : CACHED_FIELDS) {
            View view = root.findViewById(id);
            // A missing key reads as empty and is skipped by the check below.
            String cached = CommonSharedPrefer.getInstance().getString(CACHE_KEY_PREFIX + id, "");
            // Cached text fills a field only when the field is empty, so text already present is
            // kept; an empty name field with cached text shows that text.
            if (view instanceof EditText && !TextUtils.isEmpty(cached)
                    && TextUtils.isEmpty(((EditText) view).getText())) {
                ((EditText) view).setText(cached);
            }
        }
    }
}
