/*
 * Checks a deliver code with the server and shows the result, along with the order the code
 * belongs to. The launcher puts the code and an optional order bean into the intent extras, and
 * onMBaseCreate reads both. initData then always starts the check, and it asks for the order by
 * code only when no bean came with the intent. Each path places an order-detail fragment in
 * fg_order, and RoyalApplication.isTakeaway() decides which fragment type is used. The title bar's
 * right button opens the scanner again and closes this screen.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;

//外卖验证结果
public class TakeAwayVerificationResultActivity extends MBaseActivity{
    private ImageView ivResultIcon;
    private TextView tvResultState;
    private TextView tvResultTips;
    private LinearLayout layoutOrder;
    private FragmentManager fragmentManager;
    private FrameLayout frameLayout;
    /**
     * Holds the order passed in the intent, or the one getOrderDetail fetches; it stays null until
     * one of these sets it.
     */
    private GetTakeawayOrderDetailsResponse takeawayOrderDetailsResponse;
    /**
     * The two request tags keep the code check and the order-detail request apart.
     */
    private final String VALIDATE_DELIVER_CODE_TAG = "validateDeliverCode_tag";
    private final String ORDER_DETAIL_REQUEST = "order_detail_tag";
    private String code = "";
    private MBaseLayoutContainer mBaseLayoutContainer;


    /**
     * order may be null; the screen then looks the order up by code. putSerializable requires the
     * bean type to be Serializable.
     */
    public static void goToTakeAwayVerificationResultActivity(Context context,String code,GetTakeawayOrderDetailsResponse order) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context,TakeAwayVerificationResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_verification_code",code);
        bundle.putSerializable("key_verification_bean",order);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_verification_result_activty);
        // The keys must match those written by goToTakeAwayVerificationResultActivity; a launch
        // with no extras leaves bundle null.
        Bundle bundle = getIntent().getExtras();
        code = bundle.getString("key_verification_code");
        takeawayOrderDetailsResponse = (GetTakeawayOrderDetailsResponse) bundle.getSerializable("key_verification_bean");
        initView();
        initData();
    }

    private void initView() {
        setTitle("验证结果");
        topBar.getTv_right().setText("继续验证");
        topBar.getTv_right().setVisibility(View.VISIBLE);
        topBar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is started before this screen finishes, so going back from the
                // scanner does not return to this old result. The 1 is passed on to
                // CaptureActivity as given.
                CaptureActivity.goToCaptureActivity(TakeAwayVerificationResultActivity.this, 1);
                TakeAwayVerificationResultActivity.this.finish();
            }
        });
        ivResultIcon = (ImageView) findViewById(R.id.iv_resultIcon);
        tvResultState = (TextView) findViewById(R.id.tv_resultState);
        tvResultTips = (TextView) findViewById(R.id.tv_resultTips);
        layoutOrder = (LinearLayout) findViewById(R.id.layout_order);
        frameLayout = (FrameLayout) findViewById(R.id.fg_order);
        

    }

    private void initData() {
        // Wraps only the fragment frame, so a failed order lookup shows its message there while
        // the result header stays visible.
        mBaseLayoutContainer = new MBaseLayoutContainer(frameLayout);
        fragmentManager = getSupportFragmentManager();
        // The check and the order lookup run at the same time. Only verifyCodeRequest shows the
        // wait dialog, and each callback that is reached closes it.
        verifyCodeRequest();
        if (takeawayOrderDetailsResponse == null) {
            getOrderDetail();
        }
    }

    /**
     * A success value of 1 picks the success icon and text and shows the order area; any other
     * value, 2 in this file, picks the failure look and hides it. errMsg becomes the tip in both
     * cases.
     */
    private void setResultUI(String errMsg,int success) {
        ivResultIcon.setVisibility(View.VISIBLE);
        tvResultState.setVisibility(View.VISIBLE);
        tvResultTips.setVisibility(View.VISIBLE);
        if (1 == success) {
            ivResultIcon.setImageResource(R.drawable.success_result);
            tvResultState.setText("验证成功");
            layoutOrder.setVisibility(View.VISIBLE);

        } else {
            ivResultIcon.setImageResource(R.drawable.faile_result);
            tvResultState.setText("验证失败");
            layoutOrder.setVisibility(View.GONE);
        }
        tvResultTips.setText(errMsg);
    }

    //验证服务码(外卖配送)
    private void verifyCodeRequest() {
        showMBaseWaitDialog();
        TakeawayApi.validateDeliverCode(code, AppTools.getStoreid(), AppTools.getLoginId(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int offset) {
                // Skips all UI work once the screen is finishing, for example after the user has
                // gone on to scan again.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                setResultUI("该笔订单已生效，快去给消费者备货吧！", 1);
                // The fragment is placed here only when the server reports success and an order
                // bean came with the intent; otherwise getOrderDetail's callback places it.
                // replace swaps out any fragment already in fg_order.
                if (baseMetaResponse.isSuccess()) {
                    layoutOrder.setVisibility(View.VISIBLE);
                    if (takeawayOrderDetailsResponse != null) {
                        if (RoyalApplication.getInstance().isTakeaway()) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.fg_order, TakeAwayVerificationOrderDetailFragment.instanceFragment(takeawayOrderDetailsResponse));
                            // commitAllowingStateLoss lets a late callback commit after the
                            // activity state has been saved without throwing
                            // IllegalStateException; the transaction may then be lost if the
                            // activity is restored.
                            transaction.commitAllowingStateLoss();
                        } else {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // The second argument, 2, is passed to VerificationOrderDetailFragment
                            // as given.
                            transaction.replace(R.id.fg_order, VerificationOrderDetailFragment.instanceFragment(takeawayOrderDetailsResponse, 2));
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }
            }

            @Override
            public void onError(int errCode, String msg, int offset) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // Hides the order area whatever it showed before; setResultUI then fills the
                // header with the server message.
                layoutOrder.setVisibility(View.GONE);
                setResultUI(msg, 2);
            }
        }, VALIDATE_DELIVER_CODE_TAG);
    }

    //获取订单详情
    //根据服务码（配送码）查询信息
    private void getOrderDetail() {
        // Looks up the order by code and store id; no dialog is shown here on the first call,
        // because verifyCodeRequest has already shown one.
        TakeawayApi.getOrderDetailByDeliverCode(code, AppTools.getStoreid(), new BaseMetaCallBack<GetTakeawayOrderDetailsResponse>() {
            @Override
            public void onSuccess(GetTakeawayOrderDetailsResponse getTakeawayOrderDetailsResponses, int offset) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // Brings back the fragment frame if an earlier attempt left the empty view in it.
                mBaseLayoutContainer.showContentView();
                // Keeping the response means that if the check returns later, its success branch
                // finds a non-null order and replaces the fragment with the same data.
                takeawayOrderDetailsResponse = getTakeawayOrderDetailsResponses;
                if (RoyalApplication.getInstance().isTakeaway()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fg_order, TakeAwayVerificationOrderDetailFragment.instanceFragment(takeawayOrderDetailsResponse));
                    transaction.commitAllowingStateLoss();
                } else {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fg_order, VerificationOrderDetailFragment.instanceFragment(takeawayOrderDetailsResponse, 2));
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(int errCode, String msg, int offset) {
                closeMBaseWaitDialog();
                // The server message is shown in the empty view, and tapping it requests the order
                // again with the wait dialog shown.
                mBaseLayoutContainer.showEmptyView(msg);
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View retryView, View mView, IMBaseLayout mBaseLayout) {
                        getOrderDetail();
                        showMBaseWaitDialog();
                    }
                });
            }
        }, ORDER_DETAIL_REQUEST);
    }


}
