/*
 * Lets the user type or pick a mobile number, formats it as 3-4-4 groups while typing, and once
 * the field holds a full formatted number posts the digits to the recharge server to fetch the
 * amounts on offer. The returned amounts fill a grid; tapping one stores it in chargeCell, and the
 * recharge button passes that amount and the digits-only number on to MobileRechargeActivity. The
 * flow button only checks the number and opens PhoneFlowRechargeActivity. Grid and placeholder
 * visibility change only in showActive, which also clears chargeCell, so each reload or edit drops
 * any chosen amount.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.PhoneRechargeAdapter;
import com.normelin.royal.bean.recharge.MobileRechargeBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.recharge.MobileRechargeActivity;
import com.normelin.royal.recharge.PhoneFlowRechargeActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;

import java.util.List;

import okhttp3.Request;

public class Home_activity_Recharge extends BaseActivity {

    /**
     * Shown in requestData and dismissed by both network callbacks.
     */
    private LoadingDialog loading = null;

    EditText et_phoneNumber;
    ImageView iv_contacts;
    TextView tv_recharge;
    TextView tv_recharge_flow;
    TextView tv_recharge_tips;
    LinearLayout ll_recharge_cell_default;
    GridView gridView;

    /**
     * The amount picked in the grid; null until a grid item is tapped, and reset to null by every
     * showActive call, so pay does nothing until the user picks again.
     */
    private MobileRechargeBean.Mobilechargelist chargeCell;
    private PhoneRechargeAdapter adapter;
    /**
     * Number saved under "phone_num_key"; when present it is written into the field after the
     * logged-in user's number, so it takes precedence.
     */
    private String defaultPhoneNum;

    // 选择通讯录联系人
    public void chooseContact() {
        Intent intent = new Intent(this, CommunicationRecordActivity.class);
        // Request code 1 is the one onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    //流量充值
    public void rechargeFlow() {
        // Spaces are stripped because the watcher inserts them for display; "138 1234 5678"
        // becomes "13812345678".
        String phoneNumber = et_phoneNumber.getText().toString().trim().replaceAll(" ", "");
        // Rejects an empty field or anything that is not exactly 11 characters once spaces are
        // removed.
        if (TextUtils.isEmpty(phoneNumber) || (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() != 11)) {
            AppTools.showToast(this, "请输入正确的手机号");
            return;
        }

        Intent intent = new Intent(this, PhoneFlowRechargeActivity.class);
        intent.putExtra("mobile", phoneNumber);
        startActivity(intent);
    }

    public void pay() {
        String phoneNumber = et_phoneNumber.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(phoneNumber) || (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() != 11)) {
            AppTools.showToast(this, "请输入正确的手机号");
            return;
        }
        // With no amount chosen the tap is ignored without a message.
        if (chargeCell != null) {
            Intent intent = new Intent(this, MobileRechargeActivity.class);
            intent.putExtra("recharge_type", "mobile");
            intent.putExtra("recharge_money", chargeCell.getMoney());
            // The call charge is turned into a String by concatenation.
            intent.putExtra("call_charge", chargeCell.getCallcharge() + "");
            intent.putExtra("mobile", phoneNumber);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_recharge);
        et_phoneNumber = (EditText) this.findViewById(R.id.et_recharge_phoneNumber);
        iv_contacts = (ImageView) this.findViewById(R.id.iv_contacts);
        iv_contacts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseContact();
            }
        });
        tv_recharge = (TextView) this.findViewById(R.id.tv_recharge);
        tv_recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay();
            }
        });
        tv_recharge_flow = (TextView) findViewById(R.id.tv_recharge_flow);
        tv_recharge_flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeFlow();
            }
        });
        tv_recharge_tips = (TextView) this.findViewById(R.id.tv_recharge_tips);
        ll_recharge_cell_default = (LinearLayout) this.findViewById(R.id.ll_recharge_cell_default);
        gridView = (GridView) this.findViewById(R.id.gridView);
        // Created before init, whose text writes can trigger the watcher and start a request that
        // shows this dialog.
        loading = new LoadingDialog(this, "加载中...");
        init();
    }

    private void init() {
        setTitle("话费充值");
        // The watcher must be in place before the field is filled below, so a preset 11-digit
        // number is also formatted and triggers the amount lookup.
        setPhoneFilter();
        // Starts with the placeholder visible and the flow button disabled until amounts are
        // loaded.
        showActive(false, false);
        if (!TextUtils.isEmpty(ConsumerApplication.getUserPhone())) {
            String userPhone = ConsumerApplication.getUserPhone();
            if (StringUtil.checkMobile(userPhone)) {
                et_phoneNumber.setText(userPhone);
            }
        }
        // A null default means nothing is stored, and the field keeps whatever the user-phone
        // check wrote.
        defaultPhoneNum = ShareWlwDataSharedPrefer.getInstance().getString("phone_num_key", null);
        if (null != defaultPhoneNum) et_phoneNumber.setText(defaultPhoneNum);
    }

    // 输入手机号时按 3-4-4 的格式自动插入空格
    private void setPhoneFilter() {
        et_phoneNumber.addTextChangedListener(new TextWatcher() {

            // Length of the text before the edit, compared in onTextChanged to detect a real
            // insert or delete.
            int beforeTextLength = 0;
            int onTextLength;
            boolean isChanged = false;
            int location = 0;
            private char[] tempChar;
            // Holds a copy of the new text; cleared in beforeTextChanged and refilled in
            // onTextChanged, then rebuilt with spaces in afterTextChanged.
            private StringBuffer buffer = new StringBuffer();

            // Number of spaces before the edit, used to work out how far the cursor must move
            // after reformatting.
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Reformatting is needed only when the length changed and is over 3. Because
                // afterTextChanged calls setText while isChanged is still true, the nested
                // onTextChanged takes the else branch and clears it, so the text set by the
                // watcher is not reformatted again.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true;
                } else {
                    isChanged = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    // Empties the buffer so onTextChanged can store only the new text.
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits flagged in onTextChanged are reformatted; the nested pass from
                // setText skips to inputCompleted.
                if (isChanged) {
                    location = et_phoneNumber.getSelectionEnd();
                    int index = 0;
                    // First removes every space so the groups can be rebuilt from bare digits.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Inserts a space at index 3 and then at index 8 of the growing buffer:
                    // "13812345678" becomes "138 12345678", then "138 1234 5678", 13 characters.
                    while (index < buffer.length()) {
                        if (index == 3 || index == 8) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // When formatting adds spaces before the cursor's old position, the cursor
                    // moves past them; typing the fourth digit turns "1381" into "138 1" and moves
                    // the cursor from 4 to 5.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Keeps the cursor within 0 and the new text length.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // Writing the formatted text runs this watcher again, nested inside this call.
                    et_phoneNumber.setText(str);
                    Editable etable = et_phoneNumber.getText();
                    Selection.setSelection(etable, location);
                    // Cleared so the next edit is judged afresh by onTextChanged.
                    isChanged = false;
                }
                // Runs after every edit, formatted or not, so the amount lookup follows each
                // change.
                inputCompleted(s.toString().trim());
            }
        });
    }

    private void requestData(String mobile) {
        if (null != loading) loading.show();
        OkHttpClientManager.Param params = new OkHttpClientManager.Param("mobile", mobile);
        // Posts the digits-only number as "mobile" to the recharge host's mobilecharge_show.do.
        String requestUrl = UrlContainer.getBaseHost().getMobileRechargeUrl().concat("mobilecharge_show.do");
        OkHttpClientManager.postAsyn(requestUrl, new OkHttpClientManager.ResultCallback<MobileRechargeBean>() {

            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                // On failure the placeholder returns and the flow button is disabled.
                showActive(false, false);
                AppTools.showToast(Home_activity_Recharge.this, getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(MobileRechargeBean response) {
                loading.dismiss();
                // A null body is treated like an empty list.
                if (null != response) {showResult(response);}
                else showActive(false, false);
            }
        }, params);
    }

    private void showResult(MobileRechargeBean response) {
        String code = response.getCode();
        // An empty code leaves the screen as it was, with no toast and no visibility change.
        if (!TextUtils.isEmpty(code)) {
            // Code "0" with at least one amount fills the grid; any other code hides it and shows
            // the server message, or an empty toast if there is none.
            if (code.equals("0")) {
                if (null != response.getMobilechargelist() && response.getMobilechargelist().size() > 0) {
                    showRecharge(response.getMobilechargelist());
                } else showActive(false, false);
            } else {
                showActive(false, false);
                String msg = response.getMessage();
                AppTools.showToast(Home_activity_Recharge.this, TextUtils.isEmpty(msg) ? "" : msg);
            }
        }
    }

    private void showRecharge(final List<MobileRechargeBean.Mobilechargelist> mobilechargelist) {
        // Each successful lookup builds a new adapter on the new list.
        adapter = new PhoneRechargeAdapter(Home_activity_Recharge.this, mobilechargelist);
        gridView.setAdapter(adapter);
        adapter.setItemOnclickInterface(new PhoneRechargeAdapter.ItemOnclickInterface() {

            @Override
            public void onClick(int position) {
                // Stores the tapped amount for pay and highlights its cell.
                chargeCell = mobilechargelist.get(position);
                adapter.setIndex(position);
                adapter.notifyDataSetChanged();
            }
        });
        // Shows the grid with selectable items and enables the flow button.
        showActive(true, true);
    }

    private void inputCompleted(String string) {
        // 13 characters is an 11-digit number after the watcher's two spaces; the spaces are
        // removed before the request, and the keyboard is hidden.
        if (!TextUtils.isEmpty(string) && string.length() == 13) {
            requestData(string.toString().replaceAll(" ", ""));
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_phoneNumber.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // For any shorter or longer input an already loaded grid stays visible but inactive,
            // with no selection.
            if (null != adapter) showActive(true, false);
            tv_recharge_tips.setText("");
        }
    }

    /**
     * b picks grid or placeholder; active enables the flow button and the adapter's items only in
     * grid mode, while placeholder mode always disables the flow button.
     */
    private void showActive(boolean b, boolean active) {
        chargeCell = null;
        if (b) {
            gridView.setVisibility(View.VISIBLE);
            ll_recharge_cell_default.setVisibility(View.GONE);
            tv_recharge_flow.setEnabled(active);
            if (null != adapter) {
                // Index -1 clears the highlight, matching chargeCell being reset above.
                adapter.setIndex(-1);
                adapter.setActive(active);
                adapter.notifyDataSetChanged();
            }
        } else {
            gridView.setVisibility(View.GONE);
            ll_recharge_cell_default.setVisibility(View.VISIBLE);
            tv_recharge_flow.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data and leaves the field unchanged.
        if (null != data) {
            switch (requestCode) {
                case 1:
                    String phone = data.getStringExtra("phone");
                    // Writing the picked number runs the watcher, so it is formatted and, when
                    // complete, its amounts are requested.
                    et_phoneNumber.setText(phone);
                    break;

                default:
                    break;
            }
        }
    }
}
