/*
 * Asks the user for an SMS verification code in a non-cancelable dialog with a resend control.
 * Tapping the resend control starts a 60-second countdown that disables it, and then asks the
 * callback to send a code. Confirm passes a code of at least four characters back and closes the
 * dialog. The countdown runs on a java.util.Timer background thread but posts every UI change and
 * every counter update to the activity's UI thread. Dismissing the dialog by any path cancels the
 * timer.
 */
package com.alrevex.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevex.utils.StringUtil;
import com.alrevex.views.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * desc:验证短信
 */
public class QVerificationMsgCodeDialog extends Dialog implements View.OnClickListener {
    private TextView title, message, tvGetMsgcode;
    private TextView leftBtn, rightBtn;
    private EditText editMsgCode;

    private void assignViews(View v) {
        title = (TextView) v.findViewById(R.id.title);
        message = (TextView) v.findViewById(R.id.message);
        tvGetMsgcode = (TextView) v.findViewById(R.id.tvGetMsgcode);
        leftBtn = (TextView) v.findViewById(R.id.leftBtn);
        rightBtn = (TextView) v.findViewById(R.id.rightBtn);
        editMsgCode = (EditText) v.findViewById(R.id.editMsgCode);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        tvGetMsgcode.setOnClickListener(this);

    }

    /**
     * An Activity is needed, not just a Context, because the countdown uses runOnUiThread.
     */
    public QVerificationMsgCodeDialog(Activity context, String leftTitle, String leftStr, final IMsgCodeCallback iMsgCodeCallback) {
        super(context, R.style.mbasebottomdialog_style);
        this.iMsgCodeCallback = iMsgCodeCallback;
        this.context = context;
        View view = View.inflate(context, R.layout.verify_msgcode_dialog_layout, null);
        assignViews(view);
        title.setText(leftTitle);
        message.setText(leftStr);
        this.setContentView(view);
        this.setCancelable(false);
        // Stops the countdown whenever the dialog closes, so no timer thread keeps posting to the
        // activity.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancle();
            }
        });

    }

    IMsgCodeCallback iMsgCodeCallback;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on the resend control are ignored when no callback was given. The countdown
        // starts before the callback is asked to send a code.
        if (id == R.id.tvGetMsgcode) {
            if (iMsgCodeCallback != null) {
                getMsgCodeTask();
                iMsgCodeCallback.getMsgCode();
            }
        } else if (id == R.id.rightBtn) {
            try {

                if (StringUtil.isEmpty(editMsgCode.getText().toString())) {
                    Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String strMsgcode = editMsgCode.getText().toString().trim();

                // Input is trimmed before the length check, so "  12 " counts as two characters
                // and is rejected.
                if (strMsgcode.length() < 4) {
                    Toast.makeText(getContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (iMsgCodeCallback != null) {
                    iMsgCodeCallback.msgCodeBack(strMsgcode);
                }
            } catch (Exception e) {

            }
            this.dismiss();
        } else if (id == R.id.leftBtn) {
            this.dismiss();
        }
    }

    private int time = 60;
    private Timer timer = new Timer();
    TimerTask task;
    private boolean hasRunnig = false;

    /**
     * Nulling the timer after cancel() lets getMsgCodeTask create a new Timer, because a cancelled
     * Timer cannot schedule again.
     */
    public void cancle() {
        hasRunnig = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    Activity context;

    //获取验证码限制
    private void getMsgCodeTask() {
        // Guards against a second overlapping countdown while one is running.
        if (hasRunnig) {
            return;
        }
        if (tvGetMsgcode != null) {
            tvGetMsgcode.setEnabled(false);
        }
        hasRunnig = true;
        task = new TimerTask() {
            public void run() {
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            // The first tick fires at once and shows "(60)". After 60 ticks time
                            // reaches 0, so the 61st tick re-enables the control and stops only
                            // this task, leaving the timer reusable.
                            if (time <= 0) {

                                if (tvGetMsgcode != null) {
                                    tvGetMsgcode.setEnabled(true);
                                    tvGetMsgcode.setText("获取验证码");

                                }
                                hasRunnig = false;
                                task.cancel();
                            } else {
                                hasRunnig = true;
                                if (tvGetMsgcode != null) {
                                    tvGetMsgcode.setText("(" + time + ")重新获取");
                                }
                            }
                            time--;
                        }
                    });
                }
            }
        };

        // Reset before scheduling so each countdown starts from 60; the period is 1000 ms.
        time = 60;
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, 0, 1000);

    }

    public interface IMsgCodeCallback {
        public void msgCodeBack(String code);

        public void getMsgCode();
    }


}
