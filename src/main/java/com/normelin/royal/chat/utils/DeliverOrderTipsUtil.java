/*
 * Plays sounds and shows dialogs for city-express delivery orders from one lazily created shared
 * instance. playDeliverOrderTips routes each DeliverTipsType to a sound routine. The new-order and
 * assigned-order routines set playNum from the user's play-times setting, start an asset clip with
 * the shared prepared and completion listeners, and open a dialog. The listeners hold
 * PLAY_NEW_SOUND at 0 while a clip is prepared and set it back to 1 after each pass; the
 * completion listener replays the clip until playNum runs out, then dismisses the volume dialog.
 * The other public methods build failure-notice dialogs on the current activity or on the caller's
 * context.
 */
package com.normelin.royal.chat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.royal.tools.AppTools;
import com.elsabex.cityexpress.setting.DeliverNewOrderDialog;
import com.elsabex.cityexpress.setting.ExpressVolumeSetting;
import com.alrevex.core.storages.sharedprefer.ExpressPayAgentSharedPrefer;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.alrevex.dialog.common.MBaseSimpleDialog;

public class DeliverOrderTipsUtil {
    private static DeliverOrderTipsUtil deliverOrderTipsUtil;
    
    private final int MAX_PLAY_NUM = 20;
    /**
     * Read by isCanPlayNewSound: 1, the start value and the value after each completed pass,
     * allows a new alert; 0 is set once a clip is prepared.
     */
    private int PLAY_NEW_SOUND = 1;
    /**
     * Passes of the current clip still to play; set by the play routines and counted down by
     * completionListener.
     */
    private int playNum = 1;
    /**
     * Created with the instance and reused; showContext is called on it for assigned orders, and
     * it is dismissed when the last pass of any clip using completionListener ends.
     */
    private DeliverVolumeDialog deliverVolumeDialog = new DeliverVolumeDialog();
    /**
     * Holds only the latest new-order dialog, so the previous one can be dismissed before a new
     * one is made.
     */
    private DeliverNewOrderDialog deliverNewOrderDialog = null;
    
    /**
     * Runs after each pass. Example: setting 2 gives playNum 3; the first and second passes leave
     * 2 and 1, so mp.start replays; the third leaves 0 and the volume dialog is dismissed.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            setPlayNewSound(1);
            playNum--;
            if(mp != null){
                if(playNum > 0) {
                    mp.start();
                }else if (deliverVolumeDialog != null) {
                    deliverVolumeDialog.dialogDismiss();
                }
            }
        }
    };
    
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Marks a clip as under way, so isCanPlayNewSound returns false until the next
            // completion.
            setPlayNewSound(0);
        }
    };
    
    private DeliverOrderTipsUtil(){
    }
    
    /**
     * The second null check inside the class lock stops two threads that both passed the first
     * check from each creating an instance.
     */
    public static DeliverOrderTipsUtil getIntance(){
        if(deliverOrderTipsUtil == null){
            synchronized (DeliverOrderTipsUtil.class) {
                if(deliverOrderTipsUtil == null){
                    deliverOrderTipsUtil = new DeliverOrderTipsUtil();
                }
            }
        }
        return deliverOrderTipsUtil;
    }
    
    public static enum DeliverTipsType {
        NEW_DELIVER_ORDER,
        ASSIGN_DELIVER_ORDER,
        QUICKEN_DELIVER_ORDER
    }
    
    /**
     * content, flashes_order_id and orderMallNo are used only for NEW_DELIVER_ORDER; ASSIGN uses
     * only context and QUICKEN uses none of them.
     */
    public void playDeliverOrderTips(DeliverTipsType type,Context context,String content,String flashes_order_id,int orderMallNo){
        switch (type) {
            case NEW_DELIVER_ORDER:
                playNewDeliverOrder(context,content,flashes_order_id,orderMallNo);
                break;
            case ASSIGN_DELIVER_ORDER:
                playAssignDeliverOrder(context);
                break;
            case QUICKEN_DELIVER_ORDER:
                playQuickenDeliverOrder();
                break;

            default:
                break;
        }
    }
    /**
     * 加快配送
     */
    private void playQuickenDeliverOrder() {
        // The alert plays only when system-notice voice is on, no speech recording runs and the
        // shared player is idle; otherwise it is dropped, not queued. No listeners are passed, so
        // playNum and PLAY_NEW_SOUND stay as they are.
        if (TipsVoiceUtil.getInstance().isSystemNoticeVoiceOpen() && !ChatSpeech.isRecording() && !AudioCommonPlayerManager.getInstance().isPlaying()) {
            AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/quicken_deliver_order.wav", -1, null, null);
        }
    }

    /**
     * 同城快递派送失败订单提示
     */
    public void cancleDeliverOrderTipsDialog(Context context,String title) {
        // The dialog goes on the current activity only if it exists, is not finishing and is not a
        // HomeExcessive; otherwise the caller's context is used, and with a null context nothing
        // is shown.
        Activity activity = RoyalApplication.getInstance().getCurrentActivity();
        boolean isAline=false;
        if (null != activity && !activity.isFinishing()) {
            if(activity instanceof HomeExcessive){
                isAline=false;
            }else{
                isAline=true;
            }
        }
        Context showContext;
        if(isAline){
            showContext= activity;
        }else if(context!=null){
            showContext=context;
        }else{
            return;
        }
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(showContext);
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        mBaseSimpleDialog.setMessage(title);
        mBaseSimpleDialog.setLeftBtnText("查看详情");
        mBaseSimpleDialog.setRightBtnText("取消");
        // A dialog built on a context other than an activity gets the TYPE_SYSTEM_ALERT window
        // type, which Android allows only with the overlay-window permission.
        if(!isAline){
            mBaseSimpleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
            }
            
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                // The current activity is read again at click time, so it may differ from the one
                // the dialog was built on.
                ChattingActivityJumpManager.toExpressHistoryActivity(RoyalApplication.getInstance().getCurrentActivity(),AppTools.getLoginId());
            }
        });
        mBaseSimpleDialog.show();
    }

    /**
     * 垫付配送用户第一次日常配送提醒
     * @param context
     */
    public void advancePayDeliverDialog(Context context){
        // The dialog appears only while the stored value is non-zero, and the value is then set to
        // 0, so each non-zero value stored under this key gives one dialog.
        int first = ExpressPayAgentSharedPrefer.getInstance().getInt("first_advance_deliver", 0);
        if(first != 0){
            String str_one = "您有同城快递失败单，为避免影响订单派送，请前往【同城快递】中查看失败订单并支付酬劳。\n\n";
            String str_two = "PS:余额不足，且平台垫付额超限，发布失败";
            SpannableString mSpannableString = new SpannableString(str_one + str_two);
            // from equals the length of str_one and to is the full length, so the span covers
            // exactly the PS line.
            int from = (str_one + str_two).length() - str_two.length();
            int to = (str_one + str_two).length();
            // The span's onClick is empty; it only draws the PS line grey with no underline.
            mSpannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#A6A5B0"));  // 设置文本颜色
                    ds.setUnderlineText(false);         // 是否设置下划线
                }
            }, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Activity activity = RoyalApplication.getInstance().getCurrentActivity();
            boolean isAline=false;
            if(null != activity && !activity.isFinishing()){
                if(activity instanceof HomeExcessive){
                    isAline = false;
                }else {
                    isAline = true;
                }
            }
            Context showContext;
            if(isAline){
                showContext = activity;
            }else if(context!=null){
                showContext = context;
            }else{
                return;
            }

            MBaseSimpleDialog advanceDeliverDialog = new MBaseSimpleDialog(showContext);
            advanceDeliverDialog.setCanceledOnTouchOutsides(false);
            advanceDeliverDialog.setTitle("快递单失败提示");
            advanceDeliverDialog.setMessage(mSpannableString);
            advanceDeliverDialog.setLeftBtnText("取消");
            advanceDeliverDialog.setRightBtnText("前往同城快递");
            advanceDeliverDialog.getMessageTextView().setGravity(Gravity.LEFT);
            if (!isAline) {
                advanceDeliverDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            advanceDeliverDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    ChattingActivityJumpManager.toCityExpressListOfStoreActivity(RoyalApplication.getInstance().getCurrentActivity());
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                }
            });
            // The flag is reset only after show(); the early return for a null context leaves it
            // set, so the next call tries again.
            advanceDeliverDialog.show();
            //保存不显示第一次弹窗了
            ExpressPayAgentSharedPrefer.getInstance().setInt("first_advance_deliver", 0);
        }
    }

    /**
     * 是不是正常的声音模式（未开启静音模式和震动模式）
     */
    private boolean isNormalVoiceOpen(){
        // Sound counts as on only in RINGER_MODE_NORMAL; silent and vibrate modes both give false.
        AudioManager audioManager = (AudioManager)RoyalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if(ringerMode == AudioManager.RINGER_MODE_NORMAL){
            //plays
            return true;
        }
        return false;
    }

    /**
     * 新派送单播放提示
     *
     */
    private void playNewDeliverOrder(Context context,String content, String flashes_order_id, int orderMallNo){
        // Skips only when a clip has been prepared but has not completed a pass and the shared
        // player is still playing; in that case an order arriving mid-clip gets no sound and no
        // dialog.
        if(isCanPlayNewSound() || !AudioCommonPlayerManager.getInstance().isPlaying()){
            if (isNormalVoiceOpen()) {
                // Settings 1, 2 and 3 map to 1, 3 and MAX_PLAY_NUM passes; any other value leaves
                // playNum as it was.
                int needToPlayNum = ExpressVolumeSetting.getIntance().getExpressPlayTimes();
                if (1 == needToPlayNum) {
                    playNum = 1;
                } else if (2 == needToPlayNum) {
                    playNum = 3;
                } else if (3 == needToPlayNum) {
                    playNum = MAX_PLAY_NUM;
                }
                // The clip plays only when orderMallNo is 1, but the dialog below is still created
                // for other values.
                if (orderMallNo == 1) {
                    if (!ChatSpeech.isRecording() && !AudioCommonPlayerManager.getInstance().isPlaying()) {
                        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/new_deliver_order.wav", -1, preparedListener, completionListener);
                    }
                }
                if (deliverNewOrderDialog != null) {
                    deliverNewOrderDialog.dismiss();
                }
                deliverNewOrderDialog = new DeliverNewOrderDialog(context, content, flashes_order_id);
            } else {
                // In silent or vibrate mode no clip or dialog is produced; AppTools.setShock is
                // called with 500 instead.
                AppTools.setShock(RoyalApplication.getInstance(), 500);
            }
        }
    }

    /**
     * 指定派送单播放提示
     *
     */
    private void playAssignDeliverOrder(Context context){
        if(isCanPlayNewSound() || !AudioCommonPlayerManager.getInstance().isPlaying()){
            if(isNormalVoiceOpen()){
                int needToPlayNum = ExpressVolumeSetting.getIntance().getExpressPlayTimes();
                if(1 == needToPlayNum){
                    playNum = 1;
                }else if(2 == needToPlayNum){
                    playNum = 3;
                }else if(3 == needToPlayNum){
                    playNum = MAX_PLAY_NUM;
                }
                // While recording or busy playback blocks the clip, playNum has already been set
                // and the volume dialog is still shown.
                if(!ChatSpeech.isRecording() && !AudioCommonPlayerManager.getInstance().isPlaying()){
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/assign_deliver_order.wav", -1, preparedListener, completionListener);
                }
                if (deliverVolumeDialog == null) {
                    deliverVolumeDialog = new DeliverVolumeDialog();
                }
                deliverVolumeDialog.showContext(context);
            }else {
                AppTools.setShock(RoyalApplication.getInstance(), 500);
            }
        }
    }

    private void setPlayNewSound(int playNewSound){
        this.PLAY_NEW_SOUND = playNewSound;
    }

    private boolean isCanPlayNewSound(){
        if(PLAY_NEW_SOUND != 0){
            //可以播放
            return true;
        }
        return false;
    }

}
