/*
 * Lets the user type an eight-character takeaway verification code, look up its order, and pass it
 * on for consumption. Each edit of the EditText goes to initData, which spreads the characters
 * over eight TextViews. verificationOnClick checks the length and calls queryCodeInfo, which asks
 * TakeawayApi for the order by deliver code. On success it keeps the response and the code it was
 * queried with, puts a detail fragment chosen by RoyalApplication.isTakeaway() into the frame, and
 * shows the consume button; on error the container shows the message and a tap retries.
 * goToConsumsOnClick hands the kept code and order to the result screen, then resets the input.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.util.InputMethodUtils;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;

/**
 * @Description:外卖-扫码核销模块-输入验证码是
 */

public class TakeAwayVerificationInputActivity extends MBaseActivity {
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvFive;
    private TextView tvSix;
    private TextView tvSeven;
    private TextView tvEight;
    private EditText etNum;
    private LinearLayout layoutTips;
    private LinearLayout layoutContent;
    private MBaseLayoutContainer mBaseLayoutContainer;

    /**
     * Tag passed with the order lookup request.
     */
    private final String ORDER_DETAIL_BY_DELIVER_CODE_TAG = "orderDetailByDeliverCode_tag";


    /**
     * One slot per display box: index 0 feeds tvOne through index 7 feeding tvEight.
     */
    private String[] showNun = new String[8];
    private FragmentManager fragmentManager;
    /**
     * Current text of the input, updated on every edit.
     */
    private String verificationCode = "";//验证码
    /**
     * Code of the last successful lookup. It can differ from verificationCode if the user edits
     * after the lookup, and it is what goToConsumsOnClick sends on.
     */
    private String verifiedCode = "";
    private FrameLayout fgOrdeeDetail;
    /**
     * Order returned by the last successful lookup, paired with verifiedCode.
     */
    private GetTakeawayOrderDetailsResponse takeawayOrderDetailsResponse;
    private Button btnConsume;


    /**
     * A null context is ignored and nothing starts.
     */
    public static void goToTakeAwayVerificationInputActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, TakeAwayVerificationInputActivity.class));
        }
    }


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_verification_input_activity);
        initView();
        // Clears all eight boxes; it must come after initView, which binds the TextViews it writes
        // to.
        initData("");

    }


    /**
     * 初始化View
     */
    private void initView() {
        setTitle("输入验证码");
        topBar.getTv_right().setText("验证码记录");
        topBar.getTv_right().setVisibility(View.VISIBLE);
        topBar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeAwayVerificationRecordActivity.goToTakeAwayVerificationRecordActivity(TakeAwayVerificationInputActivity.this);
                InputMethodUtils.hideSoftInput(TakeAwayVerificationInputActivity.this);//隐藏软键盘

            }
        });

        tvOne = (TextView) findViewById(R.id.tv_one);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        tvThree = (TextView) findViewById(R.id.tv_three);
        tvFour = (TextView) findViewById(R.id.tv_four);
        tvFive = (TextView) findViewById(R.id.tv_five);
        tvSix = (TextView) findViewById(R.id.tv_six);
        tvSeven = (TextView) findViewById(R.id.tv_seven);
        tvEight = (TextView) findViewById(R.id.tv_eight);
        etNum = (EditText) findViewById(R.id.et_num);
        // The 8-character cap keeps initData in bounds: showNun has 8 slots, and longer text would
        // overrun the array.
        etNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        etNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change reaches here, including the setText("") in goToConsumsOnClick, so
                // the boxes always mirror the input.
                verificationCode = editable.toString();
                Logger.d("afterTextChanged==" + verificationCode);
                initData(verificationCode);
            }
        });

        btnConsume = (Button) findViewById(R.id.btn_consume);

        layoutTips = (LinearLayout) findViewById(R.id.layout_tips);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        fgOrdeeDetail = (FrameLayout) findViewById(R.id.fg_order_detail);
        mBaseLayoutContainer = new MBaseLayoutContainer(layoutContent);
        fragmentManager = getSupportFragmentManager();

    }


    /**
     * 验证按钮点击事件
     *
     * @param view
     */
    public void verificationOnClick(View view) {
        // Empty and partial codes are rejected with a toast before any request; because of the
        // length filter, only exactly 8 characters pass both checks.
        if (StringUtil.isEmpty(verificationCode)) {
            showToast("请输入验证码");
            return;
        }
        if (verificationCode.length() < 8) {
            showToast("请输入完整验证码");
            return;
        }
        InputMethodUtils.hideSoftInput(TakeAwayVerificationInputActivity.this);

        queryCodeInfo();
    }


    /**
     * 输入框点击事件
     *
     * @param view
     */
    public void numOnClick(View view) {
        // Makes the input focusable, then focuses it and opens the keyboard, so tapping the boxes
        // edits the code.
        etNum.setFocusable(true);
        etNum.setFocusableInTouchMode(true);
        etNum.requestFocus();
        InputMethodUtils.showSoftInput(TakeAwayVerificationInputActivity.this);
    }


    /**
     * 确认消费
     *
     * @param view
     */
    public void goToConsumsOnClick(View view) {
        // Hands over the last looked-up code and its order before the input is cleared below.
        TakeAwayVerificationResultActivity.goToTakeAwayVerificationResultActivity(this, verifiedCode, takeawayOrderDetailsResponse);
        // Back to the tip view. The etNum.setText("") below fires afterTextChanged, which runs
        // initData("") again and clears verificationCode as well.
        initData("");
        layoutTips.setVisibility(View.VISIBLE);
        fgOrdeeDetail.setVisibility(View.GONE);
        btnConsume.setVisibility(View.GONE);
        verificationCode = "";
        etNum.setText("");
    }


    private void initData(String content) {

        // All slots are blanked first so that deleting shrinks the display: going from "12345" to
        // "1234" leaves slot 4 empty, not stale.
        for (int i = 0; i < showNun.length; i++) {
            showNun[i] = "";
        }
        for (int i = 0; i < content.length(); i++) {
            showNun[i] = "" + content.charAt(i);
        }
        tvOne.setText(showNun[0]);
        tvTwo.setText(showNun[1]);
        tvThree.setText(showNun[2]);
        tvFour.setText(showNun[3]);
        tvFive.setText(showNun[4]);
        tvSix.setText(showNun[5]);
        tvSeven.setText(showNun[6]);
        tvEight.setText(showNun[7]);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard so it does not stay up after the screen is gone.
        InputMethodUtils.hideSoftInput(TakeAwayVerificationInputActivity.this);
    }


    /**
     * 查询核销二维码信息
     */
    private void queryCodeInfo() {
        showMBaseWaitDialog();
        // Captures the code at request time, so verifiedCode matches the response even if the user
        // edits the input while the request is in flight.
        final String queriedCode = verificationCode;
        TakeawayApi.getOrderDetailByDeliverCode(verificationCode, "", new BaseMetaCallBack<GetTakeawayOrderDetailsResponse>() {
            @Override
            public void onSuccess(GetTakeawayOrderDetailsResponse response, int requestCode) {
                takeawayOrderDetailsResponse = response;
                verifiedCode = queriedCode;
                closeMBaseWaitDialog();
                mBaseLayoutContainer.showContentView();
                layoutTips.setVisibility(View.GONE);
                fgOrdeeDetail.setVisibility(View.VISIBLE);

                // The takeaway edition shows TakeAwayVerificationOrderDetailFragment; otherwise
                // VerificationOrderDetailFragment is used with the extra argument 1.
                if (RoyalApplication.getInstance().isTakeaway()) {
                    //商家端外卖版
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fg_order_detail, TakeAwayVerificationOrderDetailFragment.instanceFragment(response));
                    // commitAllowingStateLoss lets the swap go through even if the response
                    // arrives after the activity saved its state, where commit would throw
                    // IllegalStateException.
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    //旧版
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fg_order_detail, VerificationOrderDetailFragment.instanceFragment(response, 1));
                    fragmentTransaction.commitAllowingStateLoss();
                }

                // Consuming is only offered once an order is on screen.
                btnConsume.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, String msg, int requestCode) {
                // Error path: hides the tips and the consume button and shows the message in the
                // container.
                closeMBaseWaitDialog();
                layoutTips.setVisibility(View.GONE);
                btnConsume.setVisibility(View.GONE);
                mBaseLayoutContainer.showEmptyView(msg);
                // Retry calls verificationOnClick(null), which checks the text typed now again and
                // queries with it.
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View mbaseTitleBar, View contentView, IMBaseLayout baseLayout) {
                        verificationOnClick(null);
                    }
                });
            }
        }, ORDER_DETAIL_BY_DELIVER_CODE_TAG);


    }
}
