/*
 * Broadcast receiver that rebuilds the text of an incoming SMS from its PDUs, takes the first
 * standalone run of four to six digits, and passes it to the listener set through
 * setOnReceivedMessageListener. Nothing is delivered when the action differs, there are no extras
 * or PDUs, the text has no such run, or no listener is set.
 */
package com.normelin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：收到短信后取出其中的验证码（4~6 位数字），交给 MessageListener
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * The lookarounds reject a digit on either side, so "code 482913." yields 482913 while a
     * seven-digit run matches nothing.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<![0-9])[0-9]{4,6}(?![0-9])");

    private MessageListener mMessageListener;

    public SMSBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        String format = bundle.getString("format");
        StringBuilder content = new StringBuilder();
        // A long message can arrive split across several PDUs, so the bodies are joined in order
        // before matching.
        for (Object pdu : pdus) {
            SmsMessage sms;
            // From Marshmallow on, each PDU is decoded with the format extra; older releases use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sms = SmsMessage.createFromPdu((byte[]) pdu, format);
            } else {
                sms = SmsMessage.createFromPdu((byte[]) pdu);
            }
            if (sms != null && sms.getMessageBody() != null) {
                content.append(sms.getMessageBody());
            }
        }
        String code = getVerifyCode(content.toString());
        if (code != null && mMessageListener != null) {
            mMessageListener.onReceived(code);
        }
    }

    /** 短信中的第一个 4~6 位数字，没有时为 null */
    private static String getVerifyCode(String content) {
        Matcher matcher = CODE_PATTERN.matcher(content);
        return matcher.find() ? matcher.group() : null;
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

    public interface MessageListener {
        void onReceived(String message);
    }
}
