/*
 * Collects a transfer target account and its type (personal, merchant or enterprise), looks the
 * target up on the server, and passes the resolved details to PersonalMoneyDoTransferActivity. A
 * drop-down PopupWindow of radio buttons sets the shared target_type field, and a text watcher
 * enables the next button only while the account field has text. Clicking next runs transfer(),
 * which checks the pay password, shows the loading dialog and calls UserMoneyTransferInfoRequest.
 * Its success callback either asks whether a merchant account should be paid to the owner's
 * personal wallet, or goes straight to next(), which builds the intent extras and finishes this
 * screen.
 */
package com.normelin.ui.activities.personals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.models.beans.personals.UserMoneyTransferInfo;
import com.normelin.models.requests.personals.UserMoneyTransferInfoRequest;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;

public class PersonalMoneyTransferActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate after initView and made non-cancelable, so it stays up until a request
     * callback dismisses it.
     */
    private LoadingDialog loading = null;
    private TextView tv_accountType;
    private EditText et_accountContent;
    private PopupWindow mPopwindow;
    private RadioGroup radioGroup;
    /**
     * The index of each label becomes its radio button id, and id + 1 becomes the target_type
     * code, so this order must match the "1"/"2"/"3" branches in next().
     */
    private String[] texts = new String[]{"个人", "商户", "企业"};
    /**
     * Starts at "1" to match the first radio button, which is checked by default; only the radio
     * group listener changes it afterwards.
     */
    private String target_type = "1";
    /**
     * Set in initPopuptWindow before the radio children are built, because both the popup and each
     * child use it as their width.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemoneytransfer);
        initView();
        loading = new LoadingDialog(this, null);
        loading.setCancelable(false);
    }

    private void initView() {
        setTitle("余额转账");
        tv_accountType = (TextView) findViewById(R.id.tv_accountType);
        et_accountContent = (EditText) findViewById(R.id.et_accountContent);
        et_accountContent.setHintTextColor(getResources().getColor(R.color.black3));
        findViewById(R.id.ll_showAccountType).setOnClickListener(this);
        findViewById(R.id.iv_clearAccount).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // The field starts empty, so next starts disabled; the text watcher toggles it from then
        // on.
        findViewById(R.id.tv_next).setClickable(false);
        et_accountContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw length, so input of only spaces still enables next; transfer()
                // trims the text and rejects it with a toast.
                TextView tvNext = (TextView) findViewById(R.id.tv_next);
                if (s.length() > 0) {
                    findViewById(R.id.iv_clearAccount).setVisibility(View.VISIBLE);
                    tvNext.setTextColor(getResources().getColor(R.color.white));
                    tvNext.setClickable(true);
                } else {
                    findViewById(R.id.iv_clearAccount).setVisibility(View.GONE);
                    tvNext.setTextColor(Color.parseColor("#ee8484"));
                    tvNext.setClickable(false);
                }
            }
        });
    }

    private void transfer() {
        //检查用户是否设置支付密码 没有设置提示设置
        if (!PayUtil.hasSetYuePwd(this)) {
            // Returns without a request when no balance pay password is set; any prompt to set one
            // is left to PayUtil.
            return;
        }

        final String currentAccount = et_accountContent.getText().toString().trim();
        // Captures the type at click time, so the callback branches on the type the lookup was
        // made with even if the selection changes meanwhile.
        final String currentType = target_type;
        if (TextUtils.isEmpty(currentAccount)) {
            ToastUtil.show("账户不能为空");
            return;
        }
        loading.show();

        UserMoneyTransferInfoRequest.request(currentAccount, currentType, new UserMoneyTransferInfoRequest.Callback() {
            @Override
            public void onSuccess(UserMoneyTransferInfo bean) {
                // The activity may have finished while the request was in flight; the dialog and
                // screen changes are then skipped.
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // Only a merchant lookup whose shop reports is_transfer_to_person "1" goes to the
                // confirm dialog; every other success goes to next() with the chosen type.
                if ("2".equals(currentType) && bean.getShop() != null
                        && "1".equals(bean.getShop().getIs_transfer_to_person())) {
                    //转账商户 可转到其个人钱包时提示
                    showToPersonDialog(currentAccount, bean);
                } else {
                    next(currentType, currentAccount, bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                ToastUtil.show(msg);

            }

        });
    }

    private void showToPersonDialog(final String account, final UserMoneyTransferInfo bean) {
        DialogUtil.getOkCancelTipDialog(this, null, "账号" + account + "不是商户，是否转账到其个人钱包。", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) radioGroup.findViewById(0)).setChecked(true);
                // Checking button id 0 fires the group listener, which sets target_type to "1",
                // updates the label and hint and dismisses the popup. radioGroup is non-null here
                // because this dialog is reached only with type "2", which needs the popup to have
                // been built.
                next("1", account, bean);
            }
        }, null).show();
    }

    /**
     * If the bean section for the type is null it returns silently and this screen stays with its
     * input. A code other than "1", "2" or "3" leaves every display field empty but still
     * launches.
     */
    private void next(String transferType, String account, UserMoneyTransferInfo bean) {
        String target_account_id = "";//转入账户id个人id
        String title = "";
        String target_logo = "";
        String target_name = "";
        String target_account_name = "";
        if ("1".equals(transferType)) {
            //个人转账
            if (bean.getPerson() == null) {
                return;
            }
            title = "个人";
            target_account_id = bean.getPerson().getUserid();
            target_logo = bean.getPerson().getPhoto();
            target_name = bean.getPerson().getName();
            String accountName = bean.getPerson().getAccount_name();
            // For example, account_name "abc" and phone "123" give "abc(123)"; an empty
            // account_name gives just "123".
            if (AppTools.isEmptyString(accountName)) {
                target_account_name = bean.getPerson().getPhone();
            } else {
                target_account_name = accountName + "(" + bean.getPerson().getPhone() + ")";
            }
        } else if ("2".equals(transferType)) {
            //商户转账
            if (bean.getShop() == null) {
                return;
            }
            title = "商户";
            target_account_id = bean.getShop().getStoreid();
            target_logo = bean.getShop().getLogo();
            target_name = bean.getShop().getMerchant_name();
            // Fallback order: no person gives the raw input; a person without a phone gives the
            // account name, which may be empty; a phone only gives the phone; both give
            // "name(phone)".
            if (bean.getPerson() == null) {
                //个人账户信息为空 显示输入内容
                target_account_name = account;
            } else {
                String accountName = "";
                if (!TextUtils.isEmpty(bean.getPerson().getAccount_name())) {
                    accountName = bean.getPerson().getAccount_name();
                }
                if (TextUtils.isEmpty(bean.getPerson().getPhone())) {
                    //个人手机号为空 显示用户名
                    target_account_name = accountName;
                } else {
                    if (TextUtils.isEmpty(accountName)) {
                        //手机号不为空 用户名为空 显示手机号
                        target_account_name = bean.getPerson().getPhone();
                    } else {
                        //手机号不为空 用户名不为空 显示用户名和手机号
                        target_account_name = accountName + "(" + bean.getPerson().getPhone() + ")";
                    }
                }
            }
        } else if ("3".equals(transferType)) {
            //企业转账
            if (bean.getFactory() == null) {
                return;
            }
            title = "企业";
            target_account_id = bean.getFactory().getFactoryid();
            target_logo = bean.getFactory().getLogo();
            target_name = bean.getFactory().getFactory_name();
            target_account_name = bean.getFactory().getName();
        }
        Intent intent = new Intent(PersonalMoneyTransferActivity.this, PersonalMoneyDoTransferActivity.class);
        // Sends the field, not transferType; after the confirm dialog the two agree because
        // checking the first button already set the field to "1".
        intent.putExtra("target_type", target_type);
        intent.putExtra("account", account);
        intent.putExtra("tradeno", bean.getTradeno());
        intent.putExtra("randkey", bean.getRandkey());
        intent.putExtra("title", title);
        intent.putExtra("target_account_id", target_account_id);
        intent.putExtra("logo", target_logo);
        intent.putExtra("name", target_name);
        intent.putExtra("account_name", target_account_name);
        // remain is added only when user info is present, so the next screen may not receive it.
        if (bean.getUser() != null) {
            intent.putExtra("remain", bean.getUser().getRemain());
        }
        startActivity(intent);

        // Finishing here means back from the confirmation screen skips this one.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clearAccount) {
            et_accountContent.setText("");
        } else if (id == R.id.tv_next) {
            transfer();

        } else if (id == R.id.ll_showAccountType) {
            // Built lazily on first open and reused, so the selection persists between openings.
            if (mPopwindow == null) {
                initPopuptWindow();
            }
            mPopwindow.showAsDropDown(v, 0, AppTools.dip2px(PersonalMoneyTransferActivity.this, 1));
        } else if (id == R.id.dialog_ensure_button_sure) {

        }
    }

    private void initPopuptWindow() {
        screenWidth = AppTools.getScreenWidth(this);
        radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        initRadioGrouChilds();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button id i maps to code i + 1. Evaluation runs left to right, so for the
                // merchant button (id 1) the int sum 2 is formed before string conversion, giving
                // "2", not "11".
                target_type = checkedId + 1 + "";
                String s = texts[checkedId];
                tv_accountType.setText(s);
                // Enterprise lookups get a hint for user name only; the other types suggest user
                // name or phone.
                if (s.contains("企业")) {
                    et_accountContent.setHint("用户名");
                } else {
                    et_accountContent.setHint("用户名/手机号");
                }

                mPopwindow.dismiss();
            }
        });

        // Full screen width; focusable, outside-touchable and a background drawable let an outside
        // tap or back dismiss it.
        mPopwindow = new PopupWindow(radioGroup, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopwindow.setOutsideTouchable(true);
        mPopwindow.setFocusable(true);
        mPopwindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initRadioGrouChilds() {
        if (radioGroup == null || texts == null)
            return;
        for (int i = 0; i < texts.length; i++) {
            // Each label adds a radio button and then a 1dp divider, so the group holds twice as
            // many children as labels. Only buttons get ids 0..n-1, which is why findViewById(0)
            // finds the first button.
            RadioButton rdbChild = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton, null);
            rdbChild.setText(texts[i]);
            rdbChild.setId(i);
            rdbChild.setOnClickListener(onRadioButtonClick);
            // Checked before the change listener is attached in initPopuptWindow, so this default
            // fires no callback and leaves target_type as it is.
            if (i == 0) rdbChild.setChecked(true);
            radioGroup.addView(rdbChild);
            // Layout params exist only after addView, hence the width is set after adding.
            RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) rdbChild.getLayoutParams();
            layoutParams.width = screenWidth;

            View viewLine = new View(this);
            viewLine.setBackgroundColor(getResources().getColor(R.color.grey_bg));
            radioGroup.addView(viewLine);
            RadioGroup.LayoutParams layoutParams2 = (RadioGroup.LayoutParams) viewLine.getLayoutParams();
            layoutParams2.width = screenWidth;
            layoutParams2.height = AppTools.dip2px(this, 1);
        }
    }

    /**
     * Clicking the already checked button fires no check-change callback, so this listener is what
     * closes the popup in that case.
     */
    private View.OnClickListener onRadioButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopwindow != null) mPopwindow.dismiss();
        }
    };
}
