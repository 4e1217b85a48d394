/*
 * Plays voice prompts through a shared asset audio player for takeaway order events: new orders,
 * cancellations, refund requests and reminders. Each event method checks a play gate. If the
 * ringer is not in normal mode it only vibrates. Otherwise it may vibrate, takes a repeat count
 * from stored settings, starts a girl or boy voice file, and shows a dialog. The prepared listener
 * closes the gate. The completion listener reopens it, counts down the plays, and replays or
 * dismisses the volume dialog. The lazily created singleton shares the gate and count across all
 * callers, while the test methods release current audio and play one file without listeners.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

public class TakeAwayVolumePlayUtil {
    private static TakeAwayVolumePlayUtil takeAwayVolumePlayUtil;
    /**
     * This dialog is created with the instance. The cancel, refund and reminder prompts show it,
     * and the completion listener dismisses it when the repeats run out.
     */
    private TakeAwayVolumeDialog takeAwayVolumeDialog = new TakeAwayVolumeDialog();

    /**
     * This is the play count for the "loop" setting, so looping stops after 20 plays.
     */
    private final int MAX_PLAY_NUM = 20;//最大循环次数
    /**
     * The gate starts at 1, is set to 0 by onPrepared, and is set back to 1 by onCompletion.
     */
    private int PLAY_NEW_SOUND = 1;//是否可以播放音乐 默认可以播放音乐 ：1 可以播放； 0 无法播放。
    /**
     * Holds the plays left for the current prompt. The event methods set it and onCompletion
     * counts it down.
     */
    private int playNum = 1;

    /**
     * Only the new-order prompt uses this dialog.
     */
    private TakeAwayNewOrderDialog takeAwayNewOrderDialog = null;

    private TakeAwayVolumePlayUtil() {
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static TakeAwayVolumePlayUtil getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (takeAwayVolumePlayUtil == null) {
            synchronized (TakeAwayVolumePlayUtil.class) {
                if (takeAwayVolumePlayUtil == null) {
                    takeAwayVolumePlayUtil = new TakeAwayVolumePlayUtil();
                }
            }
        }
        return takeAwayVolumePlayUtil;
    }

    /**
     * 播放外卖新订单
     *
     * @param context
     */
    public void playAutoTakeAwayOrder(Context context, String tipsStr) {
        // The prompt is skipped, vibration included, only when a sound has been prepared, has not
        // yet completed, and is still playing. Any other state lets it through.
        if (isCanPlayNewSound() || !AudioCommonPlayerManager.getInstance().isPlaying()) {
            // Silent and vibrate ringer modes give only a 500 ms vibration. No sound plays, no
            // dialog appears, and playNum is not changed.
            if (!isNormalVoiceOpen()) {
                //静音 和 震动（只要手机不是静音模式 则为震动效果）
                AppTools.setShock(RoyalApplication.getInstance(), 500);
            } else {
                // In normal ringer mode, vibration is an extra controlled by the stored setting.
                if (TakeAwayVolumeSetting.getIntance().getVibrationType()) {
                    //震动
                    AppTools.setShock(RoyalApplication.getInstance(), 500);
                }
                // Setting 1 gives 1 play, 2 gives 3 plays, and 3 gives 20 plays. Any other value
                // leaves playNum as the previous prompt left it.
                if (1 == TakeAwayVolumeSetting.getIntance().getNewOrderSoundNum()) {
                    //一次
                    playNum = 1;
                } else if (2 == TakeAwayVolumeSetting.getIntance().getNewOrderSoundNum()) {
                    //三次
                    playNum = 3;
                } else if (3 == TakeAwayVolumeSetting.getIntance().getNewOrderSoundNum()) {
                    //循环
                    playNum = MAX_PLAY_NUM;
                }

                // Sound type 1 picks the girl voice. Any other value picks the boy voice.
                if (1 == TakeAwayVolumeSetting.getIntance().getNewOrderSoundType()) {
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_new_order.mp3", -1, preparedListener, completionListener);
                } else {
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_new_order.mp3", -1, preparedListener, completionListener);
                }

                // The old dialog is dismissed before its reference is replaced, so a repeated
                // new-order prompt does not leave the earlier dialog on screen.
                if (takeAwayNewOrderDialog != null) {
                    takeAwayNewOrderDialog.dismiss();
                }
                // The caller's tipsStr is passed to the new dialog.
                takeAwayNewOrderDialog = new TakeAwayNewOrderDialog(context, tipsStr);
            }
        }
    }

    /**
     * 外卖订单取消
     *
     * @param context
     */
    public void playCancleTakeAwayOrder(Context context) {
        // This uses the same gate as the new-order prompt, so a cancel that arrives during a
        // prepared, playing prompt is dropped.
        if (isCanPlayNewSound() || !AudioCommonPlayerManager.getInstance().isPlaying()) {
            if (!isNormalVoiceOpen()) {
                //静音 和 震动（只要手机不是静音模式 则为震动效果）
                AppTools.setShock(RoyalApplication.getInstance(), 500);
            } else {
                if (TakeAwayVolumeSetting.getIntance().getVibrationType()) {
                    //震动
                    AppTools.setShock(RoyalApplication.getInstance(), 500);
                }
                // The count mapping is the same as for new orders, but it reads the cancellation
                // count setting.
                if (1 == TakeAwayVolumeSetting.getIntance().getCancelSoundNum()) {
                    //一次
                    playNum = 1;
                } else if (2 == TakeAwayVolumeSetting.getIntance().getCancelSoundNum()) {
                    //三次
                    playNum = 3;
                } else if (3 == TakeAwayVolumeSetting.getIntance().getCancelSoundNum()) {
                    //循环
                    playNum = MAX_PLAY_NUM;
                }

                if (1 == TakeAwayVolumeSetting.getIntance().getCancelSoundType()) {
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_cancel_order.mp3", -1, preparedListener, completionListener);
                } else {
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_cancel_order.mp3", -1, preparedListener, completionListener);
                }

                if (takeAwayVolumeDialog == null) {
                    takeAwayVolumeDialog = new TakeAwayVolumeDialog();
                }
                // The dialog is shown with the caller's context. onCompletion dismisses it after
                // the last play.
                takeAwayVolumeDialog.showContext(context);
            }
        }
    }

    /**
     * 外卖订单申请退款
     *
     * @param context
     */
    public void playApplyRefundTips(Context context) {
        if (isCanPlayNewSound() || !AudioCommonPlayerManager.getInstance().isPlaying()) {
            if (!isNormalVoiceOpen()) {
                //静音 和 震动（只要手机不是静音模式 则为震动效果）
                AppTools.setShock(RoyalApplication.getInstance(), 500);
            } else {
                if (TakeAwayVolumeSetting.getIntance().getVibrationType()) {
                    //震动
                    AppTools.setShock(RoyalApplication.getInstance(), 500);
                }
                // This reads the refund count setting, with the same 1/3/20 mapping.
                if (1 == TakeAwayVolumeSetting.getIntance().getRefundSoundNum()) {
                    //一次
                    playNum = 1;
                } else if (2 == TakeAwayVolumeSetting.getIntance().getRefundSoundNum()) {
                    //三次
                    playNum = 3;
                } else if (3 == TakeAwayVolumeSetting.getIntance().getRefundSoundNum()) {
                    //循环
                    playNum = MAX_PLAY_NUM;
                }

                if (1 == TakeAwayVolumeSetting.getIntance().getRefundSoundType()) {
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_applyRefund_order.mp3", -1, preparedListener, completionListener);
                } else {
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_applyRefund_order.mp3", -1, preparedListener, completionListener);
                }

                if (takeAwayVolumeDialog == null) {
                    takeAwayVolumeDialog = new TakeAwayVolumeDialog();
                }
                // The same shared volume dialog is used for cancel, refund and reminder prompts.
                takeAwayVolumeDialog.showContext(context);
            }
        }
    }

    /**
     * 外卖订单催单催发
     *
     * @param context
     */
    public void playRemindTips(Context context) {
        if (isCanPlayNewSound() || !AudioCommonPlayerManager.getInstance().isPlaying()) {
            if (!isNormalVoiceOpen()) {
                //静音 和 震动（只要手机不是静音模式 则为震动效果）
                AppTools.setShock(RoyalApplication.getInstance(), 500);
            } else {
                if (TakeAwayVolumeSetting.getIntance().getVibrationType()) {
                    //震动
                    AppTools.setShock(RoyalApplication.getInstance(), 500);
                }
                // This reads the reminder count setting, with the same 1/3/20 mapping.
                if (1 == TakeAwayVolumeSetting.getIntance().getRemindSoundNum()) {
                    //一次
                    playNum = 1;
                } else if (2 == TakeAwayVolumeSetting.getIntance().getRemindSoundNum()) {
                    //三次
                    playNum = 3;
                } else if (3 == TakeAwayVolumeSetting.getIntance().getRemindSoundNum()) {
                    //循环
                    playNum = MAX_PLAY_NUM;
                }

                if (1 == TakeAwayVolumeSetting.getIntance().getRemindSoundType()) {
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_remind_order.mp3", -1, preparedListener, completionListener);
                } else {
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_remind_order.mp3", -1, preparedListener, completionListener);
                }

                if (takeAwayVolumeDialog == null) {
                    takeAwayVolumeDialog = new TakeAwayVolumeDialog();
                }
                takeAwayVolumeDialog.showContext(context);
            }
        }
    }

    /**
     * 测试女生的外卖新订单
     */
    public void testGirlNewTakeAwayOrder() {
        // Releasing first lets the preview start even while a prompt is playing. With null
        // listeners, this class neither replays the preview nor changes the gate or playNum.
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_new_order.mp3", -1, null, null);
    }

    /**
     * 测试男生的外卖新订单
     */
    public void testBoyNewTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_new_order.mp3", -1, null, null);
    }

    /**
     * 测试女生的外卖取消订单
     */
    public void testGirlCancleTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_cancel_order.mp3", -1, null, null);
    }

    /**
     * 测试男生的外卖取消订单
     */
    public void testBoyCancleTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_cancel_order.mp3", -1, null, null);
    }

    /**
     * 测试女生的外卖退款订单
     */
    public void testGirlApplyRefundTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_applyRefund_order.mp3", -1, null, null);
    }

    /**
     * 测试男生的外卖退款订单
     */
    public void testBoyApplyRefundTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_applyRefund_order.mp3", -1, null, null);
    }

    /**
     * 测试女生的外卖催单
     */
    public void testGirlRemindTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_girl_remind_order.mp3", -1, null, null);
    }

    /**
     * 测试男生的外卖催单
     */
    public void testBoyRemindTakeAwayOrder() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/takeaway_boy_remind_order.mp3", -1, null, null);
    }

    /**
     * Only the prepared and completion listeners call this.
     */
    private void setPlayNewSound(int type) {
        PLAY_NEW_SOUND = type;
    }

    /**
     * 音频是否播放完毕
     *
     * @return
     */
    private boolean isCanPlayNewSound() {
        // Any nonzero value counts as open.
        if (PLAY_NEW_SOUND != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For example, count setting 2 sets playNum to 3. The first completion leaves 2 and replays,
     * the second leaves 1 and replays, and the third leaves 0 and dismisses the volume dialog.
     * mp.start() replays without preparing again, so the gate stays at 1 during the repeats. A new
     * event can therefore pass the gate then.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            setPlayNewSound(1);
            playNum--;
            // When mp is null, playNum is still decremented and the gate reopened, but nothing is
            // replayed or dismissed.
            if (null != mp) {
                if (playNum > 0) {
                    mp.start();
                } else {
                    if (null != takeAwayVolumeDialog) {
                        //关闭提示弹框
                        takeAwayVolumeDialog.dialogDismiss();
                    }
                }
            }
        }
    };

    /**
     * This runs when a started prompt finishes preparing. It closes the gate until that prompt's
     * first completion.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            setPlayNewSound(0);
        }
    };

    /**
     * 判断手机是否为普通模式 （不是静音模式）
     *
     * @return
     */
    private boolean isNormalVoiceOpen() {
        // Reads the system ringer mode from the application context, so no caller context is
        // needed.
        AudioManager audio = (AudioManager) RoyalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT: //静音模式
                return false;
            case AudioManager.RINGER_MODE_VIBRATE://震动
                return false;
            case AudioManager.RINGER_MODE_NORMAL://普通模式
                return true;
        }
        // Any ringer mode other than the three above is treated as not normal.
        return false;
    }
}
