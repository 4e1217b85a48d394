/*
 * Screen for creating a voucher template from a name, a face value and a per-order threshold.
 * initView binds the title bar, so that the right text saves and the left image closes the screen,
 * and caps the face value through a text watcher. saveTemplate checks the fields in order and
 * stops at the first failure with a toast. It then sends createCashcouponTemplate under a loading
 * dialog; the callback closes the screen on success and leaves it open for another try on failure.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;

public class VoucherTemplateCreateActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * 标题栏
     */
    private TopView mTopView;

    /**
     * 代金券名称
     */
    private EditText mEdtVoucherName;

    /**
     * 面值
     */
    private EditText mEdtVoucherValue;
    
    /**
     * 单笔可用代金券限额
     */
    private EditText mEdtVoucherLimit;
    
    /**
     * Maximum face value passed to MoneyDoubleTextWatcher on the value field; the threshold field
     * has no such watcher.
     */
    private final double maxVoucherValue = 1000;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_marketing_voucher_template_create_activity);
        initView();
    }

    private void initView() {
        mTopView = (TopView)findViewById(R.id.topview);
        mTopView.setTitle("创建代金券模板");
        mTopView.getTv_right().setText("保存");
        mTopView.setRightTxtVListener(this);
        mTopView.setLeftImgVListener(this);
        
        mTopView.setTv_rightVisibility(View.VISIBLE);
        
        mEdtVoucherValue = (EditText)findViewById(R.id.edt_vip_marketing_voucher_template_value);
        mEdtVoucherLimit = (EditText)findViewById(R.id.edt_vip_marketing_voucher_template_limit);
        mEdtVoucherName = (EditText)findViewById(R.id.edt_vip_marketing_voucher_template_name);
        
        mEdtVoucherValue.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtVoucherValue, maxVoucherValue, 0.0, false));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {// 保存
            saveTemplate();
        } else if (id == R.id.iv_left) {
            finish();
        }
    }

    /**
     * 保存模板
     */
    private void saveTemplate() {
        /**
         * 验证输入
         */
        String cashcouponName = mEdtVoucherName.getText().toString().trim();
        // The name is trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(cashcouponName)) {
            showToast("请输入代金券名称");
            return;
        }
        
        String value = mEdtVoucherValue.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            showToast("请输入代金券面值");
            return;
        }
        
        double doubleValue = Double.parseDouble(value);
        // Input such as "0" or "0.00" parses to 0.0 and is rejected, since a voucher must be worth
        // something.
        if(doubleValue == 0){
            showToast("面值必须大于0");
            return;
        }
        
        String limit = mEdtVoucherLimit.getText().toString().trim();
        if (TextUtils.isEmpty(limit)) {
            showToast("请输入单笔可用代金券限额");
            return;
        }
        
        // A threshold that does not parse gets the same prompt as an empty one.
        double doubleLimit;
        try {
            doubleLimit = Double.parseDouble(limit);
        } catch (NumberFormatException e) {
            showToast("请输入单笔可用代金券限额");
            return;
        }
        // The face value must be strictly below the threshold: value 50 with threshold 50 is
        // rejected, value 50 with threshold 100 passes.
        if(doubleValue>=doubleLimit){
            showToast("您设置的面值不能大于或等于单笔订单满值, 请重新输入");
            return;
        }
        
        showLoadingDialog(true);
        // Sends the trimmed name and both parsed doubles with the store id; the loading dialog
        // stays up until a callback hides it.
        VipManagerApi.createCashcouponTemplate(com.normelin.royal.tools.AppTools.getStoreid(), cashcouponName, doubleValue, doubleLimit,
                new BaseMetaCallBack<CommonVipManagerBean>() {

                    @Override
                    public void onSuccess(CommonVipManagerBean t, int digest) {
                        // Skips dialog and toast work once the activity is finishing, because the
                        // response can arrive after the user has left.
                        if(isFinishing()){
                            return;
                        }
                        showLoadingDialog(false);
                        // A response can succeed at the transport level but be refused by the
                        // server; then its message is shown and the form stays open for
                        // correction.
                        if(t.isSuccess()){
                            showToast("创建成功");
                            finish();
                        }else{
                            showToast(t.meta.msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, int digest) {
                        if(isFinishing()){
                            return;
                        }
                        showLoadingDialog(false);
                        // Shows a fixed failure text; errorCode and errorMsg are not shown to the
                        // user.
                        showToast("创建失败");
                    }
                });
    }
}
