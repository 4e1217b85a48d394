/*
 * Switches voice playback between earpiece and speaker from proximity readings while the chat
 * voice mode is automatic. The constructor applies the saved mode once. Each sensor change picks a
 * route and switches only if it differs from the current one. It then restarts any playing voice
 * message from its current position so the new route takes effect.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ReceiverSwitchUtilNew;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

public class ChattingSensorEventListener implements SensorEventListener {

    private final float PROXIMITY_THRESHOLD = 5.0f;
    private ReceiverSwitchUtilNew receiverSwitchUtil;
    private Sensor sensor;
    private ChatAudioManager playVoiceUtil;

    public ChattingSensorEventListener(Context context, Sensor sensor, ChatAudioManager playVoiceUtil) {
        this.sensor = sensor;
        this.playVoiceUtil = playVoiceUtil;
        receiverSwitchUtil = new ReceiverSwitchUtilNew(context);
        receiverSwitchUtil.startVoiceMode(ChatSettings.getInstance().getVoiceMode());
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(ChatSettings.getInstance().getVoiceMode() != ChatSettings.VOICE_MODE_AUTO){
            return;
        }
        float[] sensorValues = event.values;
        float distance = sensorValues[0];
        // The near threshold is the sensor's maximum range, capped at 5. Example: a range of 8
        // gives 5, so distance 0 picks the earpiece and 8 the speaker. A range of 1 gives 1, so a
        // reading of 1 counts as far.
        float threshold = sensor.getMaximumRange();
        if (threshold > PROXIMITY_THRESHOLD) {
            threshold = PROXIMITY_THRESHOLD;
        }
        boolean useEarpiece = !(distance >= threshold);

        if ((useEarpiece ? ReceiverSwitchUtilNew.VOICE_MODE_CALL : ReceiverSwitchUtilNew.VOICE_MODE_NORMAL) != receiverSwitchUtil.getmVoiceMode()) {
            if (useEarpiece) {
                receiverSwitchUtil.setInCallBySdk();
            } else {
                receiverSwitchUtil.setModeNormal();
            }

            // 正在播放语音时，切换模式后从当前位置重新播放
            if (playVoiceUtil.isPlayVoice()) {
                SendMsgBeanNew msg = playVoiceUtil.getCurrentMsgBean();
                if (msg == null) {
                    return;
                }
                playVoiceUtil.playVoice(msg, playVoiceUtil.isContinue(), AudioCommonPlayerManager.getInstance().getCurrentPosition());
            }
        }
    }

    public void setNormalSound() {
        if (receiverSwitchUtil != null) {
            receiverSwitchUtil.setModeNormal();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
