/*
 * Screen where a store enters an amount to receive, an optional no-discount amount and a note of
 * up to 20 characters. It posts them as a StoreSetReceiveMoneyEvent on EventBus under a fixed tag
 * and then closes. A TextWatcher cleans the amount field as the user types and enables the confirm
 * button only for a positive value. onClick checks the bounds again before posting. Every error is
 * shown through one prompt dialog that is created lazily and reused.
 */
package com.elsabex.scancodepay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import org.simple.eventbus.EventBus;

public class StoreSetReceiveMoneyActivity  extends MBaseActivity implements View.OnClickListener, TextWatcher {

    private MBaseEditTextView mEdtInputMoney; //收款金额
    private CharacterLimitEditText mEdtInputDesc; //输入备注
    private MBaseEditTextView mEdtNoDiscountMoney; //无折扣金额
    private Button mBtnConfirm; //确定
    private TopView mTopView;

    private MBaseSimpleDialog mPromptDialog;

    private String mBeforeInputTxt;
    /**
     * Upper bound compared against the parsed amount; 100000 itself passes and 100000.01 is
     * rejected.
     */
    private static final int maxOrderMoney = 100000; //最大交易金额

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_store_set_receive_money);
        initView();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.store_set_receive_top_view);
        mTopView.setTitle(getResources().getString(R.string.set_receive_money));
        mTopView.setLeftImgVListener(this);

        mEdtInputMoney = (MBaseEditTextView) findViewById(R.id.edt_store_set_receive_money);
        mEdtNoDiscountMoney = (MBaseEditTextView) findViewById(R.id.edt_no_discount_money);
        mEdtInputDesc = (CharacterLimitEditText) findViewById(R.id.edt_store_set_receive_money_desc);
        mBtnConfirm = (Button) findViewById(R.id.btn_store_set_receive_money);

        mEdtInputMoney.addTextChangedListener(this);
        mBtnConfirm.setOnClickListener(this);

        // Limits the note field to 20 characters.
        mEdtInputDesc.setMaxCharacterLength(20);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_left) {
            finish();

        } else if (i == R.id.btn_store_set_receive_money) {

            String strMoney = mEdtInputMoney.getMBaseEditText().trim();
            String strNoDiscount = mEdtNoDiscountMoney.getMBaseEditText().trim();
            String strDesc = mEdtInputDesc.getText().toString().trim();

            // -1.0 is passed as the fallback value, so an unparsable amount is caught by the
            // below-zero check.
            double totalMoney = StringUtil.parseDoubleValue(strMoney, -1.0f);

            if (totalMoney > maxOrderMoney) {
                showMaxPayPromptDialog(getString(R.string.store_receive_max_money));
                return;
            }

            if(totalMoney < 0){
                showMaxPayPromptDialog(getString(R.string.store_receive_min_money));
                return;
            }

            // The no-discount amount is optional; when it is empty, no check is made. Otherwise it
            // must parse and must exceed neither 100000 nor the total: with a total of 50, a value
            // of 60 is rejected.
            if(!StringUtil.isEmpty(strNoDiscount)){
                double no_discount;
                try {
                    no_discount = Double.parseDouble(strNoDiscount);
                } catch (NumberFormatException e) {
                    showMaxPayPromptDialog(getString(R.string.store_no_discount_hint));
                    return;
                }
                if(no_discount > 100000 || no_discount > totalMoney){
                    showMaxPayPromptDialog(getString(R.string.store_no_discount_hint));
                    return;
                }
            }

            //发送事件
            EventBus.getDefault().post(new StoreSetReceiveMoneyEvent(strMoney, strNoDiscount, strDesc), "scan_code_store_set_collection_money_tag");

            // The event carries the trimmed strings rather than parsed numbers, and the screen
            // closes right after posting it.
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshot of the text before the edit, restored by onTextChanged when the new text is not
        // a valid amount.
        mBeforeInputTxt = s.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String textTotal = s.toString().trim();
        // An empty field falls through to the else branch and disables the confirm button.
        if(!StringUtil.isEmpty(textTotal)){

            /*单独的小数点清空，去掉开头多余的0*/
            if(textTotal.equals(".")){
                mEdtInputMoney.setMBaseEditText("");
                return;
            }else if(textTotal.startsWith("0") && !textTotal.contains(".") && textTotal.length() > 1){
                // Strips a leading zero from whole numbers: "05" becomes "5". "0.5" is kept
                // because it has a dot, and a lone "0" is kept because its length is 1.
                String txt = textTotal.substring(1, textTotal.length());
                mEdtInputMoney.setMBaseEditText(txt);
                return;
            }

            /*金额格式不对时恢复之前的输入*/
            if (!StringUtil.isMatchMoney(textTotal)) {
                // A value that fails the money format is replaced by the text from before the
                // edit.
                mEdtInputMoney.setMBaseEditText(mBeforeInputTxt);
                return;
            }

            double temp = Double.parseDouble(textTotal);
            // Only a strictly positive amount enables confirm; "0" or "0.00" keeps it disabled.
            mBtnConfirm.setEnabled(temp > 0 ? true : false);
        }else{
            mBtnConfirm.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /*显示金额提示框*/
    private void showMaxPayPromptDialog(String desc) {
        // Created once and reused; the message set here is overwritten by the desc argument just
        // below.
        if (mPromptDialog == null) {
            mPromptDialog = new MBaseSimpleDialog(this);
            mPromptDialog.setMessage(getResources().getString(R.string.store_receive_max_money));
            mPromptDialog.setLeftBtnText("确定");
            mPromptDialog.setCanceledOnTouchOutsides(false);
        }
        mPromptDialog.setMessage(desc);
        // A call made while the dialog is visible dismisses it instead of showing it again.
        if (mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        } else {
            mPromptDialog.show();
        }
    }

}
