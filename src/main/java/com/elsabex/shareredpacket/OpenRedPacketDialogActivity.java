/*
 * Opens one red packet, identified by the id and mTrdneo extras, and finishes at once if either is
 * empty. Two fragments take turns in one container: OpenRedPacketFragment before opening, and
 * RedPacketMoneyFragment with the amount afterwards. openRedPacket calls the API; a received
 * status moves to the second step and posts OpenRedPacketSuccessEvent on the EventBus tag
 * "open_red_packet_receive_id", while an error or a failed parameter check closes the activity.
 * When the opening extra is set, the first step is skipped and the request starts right away.
 */
package com.elsabex.shareredpacket;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.OpenRedPacketResponse;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class OpenRedPacketDialogActivity extends MBaseActivity implements View.OnClickListener {

    private OpenRedPacketFragment mOpenRedPacketFragment;
    private RedPacketMoneyFragment mRedPacketMoneyFragment;
    private ImageView mIvClose;
    private FragmentManager mFragmentManager;

    private String mStoreName;
    private String mHbReceiveInfoId;
    /**
     * When true, onMBaseCreate opens the packet at once instead of showing the first step.
     */
    private boolean isOpening;//是否已经点开了过
    /**
     * Passed to OpenRedPacketFragment, which uses it to pick its image and its tap action.
     */
    private boolean isMulti;
    private String mTrdneo;

    //步骤1： 开红包前样花
    public static final int STEP_ONE = 1;
    //步骤2： 开红包后展现
    public static final int STEP_TWO = 2;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_open_red_packet_dialog);
        mHbReceiveInfoId = getIntent().getStringExtra("open_red_packet_id");
        mStoreName = getIntent().getStringExtra("open_red_packet_store_name");
        mTrdneo = getIntent().getStringExtra("open_red_packet_trdneo");
        isOpening = getIntent().getBooleanExtra("open_red_packet_opening", false);
        isMulti = getIntent().getBooleanExtra("open_red_packet_multi", false);
        if (StringUtil.isEmpty(mHbReceiveInfoId) || StringUtil.isEmpty(mTrdneo)) {
            finish();
            return;
        }
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mFragmentManager = getSupportFragmentManager();

        // Kept hidden until changeStepTo shows a step, so no close button appears while an
        // immediate open is still pending.
        mIvClose.setVisibility(View.GONE);
        if (isOpening) {
            openRedPacket();
        } else {
            // The empty strings are not used by STEP_ONE.
            changeStepTo(STEP_ONE, "", "", "");
        }
    }

    /**
     * 切换显示步骤
     *
     * @param step
     */
    public void changeStepTo(int step, String money, String shareUrl, String activityId) {
        // money, shareUrl and activityId are only read for STEP_TWO; any other step value commits
        // an empty transaction but still shows the close button.
        mIvClose.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        switch (step) {
            case STEP_ONE:
                mOpenRedPacketFragment = OpenRedPacketFragment.getInstance(isMulti);
                transaction.replace(R.id.fl_red_packet_fragment, mOpenRedPacketFragment);
                break;
            case STEP_TWO:
                mRedPacketMoneyFragment = RedPacketMoneyFragment.getInstance(money, shareUrl, activityId, mStoreName);
                transaction.replace(R.id.fl_red_packet_fragment, mRedPacketMoneyFragment);
                break;
        }
        // commitAllowingStateLoss lets the swap run from a network callback even after the
        // activity's state has been saved, at the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 点击开红包
     */
    public void openRedPacket() {
        // Each callback path closes this wait dialog, unless the activity is already finishing.
        showMBaseWaitDialog();
        int result = ConsumerRedPacketApi.openRedPacket(mHbReceiveInfoId, mTrdneo, AppTools.getLoginId(), new BaseMetaCallBack<OpenRedPacketResponse>() {

            @Override
            public void onSuccess(OpenRedPacketResponse data, int statusCode) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                // Only a received status of "1" (case-insensitive) counts as opened; anything else
                // shows a toast and closes.
                if (data.body != null && "1".equalsIgnoreCase(data.body.getRecivedstatus())) {
                    changeStepTo(STEP_TWO, data.body.getMoney(), data.body.getShareURL(), data.body.getActivityid());
                    //通知刷新
                    EventBus.getDefault().post(new OpenRedPacketSuccessEvent(mHbReceiveInfoId, mTrdneo), "open_red_packet_receive_id");
                } else {
                    showToast("数据返回异常");
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg, int subCode) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                showToast(msg);
                finish();
            }
        });
        // A failed local check is only logged, not shown to the user, before the activity closes.
        if (result != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(result));
            closeMBaseWaitDialog();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The close image is the only view given this listener, so any click finishes.
        finish();
    }
}
