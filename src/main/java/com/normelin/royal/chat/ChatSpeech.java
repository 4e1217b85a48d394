/*
 * Drives voice-message recording through a shared singleton. downStartSpeech builds a timestamped
 * .amr path, starts AudioRecoderUtils and shows a full-screen dialog whose image follows volume,
 * then switches to a one-per-second countdown after 50 s. Past 60 s, or when MediaRecorder reports
 * its maximum duration, it shows a warning. 500 ms later it closes the dialog and posts the file
 * path on EventBus under "voice_record_up_to_max_time". upStopSpeech closes the dialog, stops the
 * recorder and returns the path only when at least MIX_TIME seconds were kept, otherwise it shows
 * a toast. downStartSpeech must come first, and clean releases everything and resets the
 * singleton.
 */
package com.normelin.royal.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.chat.utils.AudioRecoderUtils;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;

// 录音控制
public class ChatSpeech {

	/**
	 * Created by the first getInstance call, whose Context is kept until clean clears the
	 * singleton.
	 */
	private static ChatSpeech chatSpeech;
	private Dialog dialog;
	private ImageButton dialog_image;
	private TextView dialog_text;
	/**
	 * Static, in seconds, set from stopRecord or forced to 70 when the recorder's max duration is
	 * hit, and compared with MIX_TIME.
	 */
	private static float recodeTime = 0.0f; // 录音的时间
	private static int MIX_TIME = 1; // 至少1秒
	private AudioRecoderUtils audioRecoderUtils;
	private String recorderPathName = "";
	private Context context;
	/**
	 * Result of the last startRecord; false makes the short-recording toast ask the user to check
	 * the record permission instead.
	 */
	private boolean mRecordSuccess = true;
	/**
	 * The toast is built once and reused; mTv is its text view, retexted on each later show.
	 */
	Toast toast = null;
	TextView mTv;

	private ChatSpeech(Context context) {
		this.context = context;
	}
	

	/**
	 * The context argument is ignored once an instance exists.
	 */
	public static ChatSpeech getInstance(Context context){
		if(chatSpeech == null){
			chatSpeech = new ChatSpeech(context);
		}
		return chatSpeech;
	}
	
	/**
	 * 显示录音的过程的Dialog
	 */
	private void showVoiceDialog(Context context) {
		// A new dialog is built for every recording, replacing the reference to the previous one.
		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Not cancelable, so only this class's own dismiss calls close it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.talk_layout);
		dialog_image = (ImageButton) dialog.findViewById(R.id.talk_log);
		dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
		dialog.show();
	}

	/**
	 * 显示Toast
	 */
	private void showWarnToast() {
		if (toast == null) {
			toast = new Toast(context.getApplicationContext());
			LinearLayout linearLayout = new LinearLayout(context);

			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setPadding(20, 20, 20, 20);

			// 定义一个ImageView
			ImageView imageCodeProject = new ImageView(context);
			imageCodeProject.setImageResource(R.drawable.icon_chat_talk_no);
			mTv = new TextView(context);
			String text = "时间太短   录音失败";
			// getInstance returns the current singleton, whose mRecordSuccess picks between the
			// too-short and permission messages.
			if(!getInstance(context.getApplicationContext()).isRecordSuccess()){
				text = "录音失败   请检查录音权限";
			}
			mTv.setText(text);
			mTv.setTextSize(14);
			mTv.setTextColor(Color.WHITE);

			// 将ImageView和TextView加入到Layout中
			linearLayout.addView(imageCodeProject);
			linearLayout.addView(mTv);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setBackgroundResource(R.drawable.record_bg);

			toast.setView(linearLayout);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			// Later shows reuse the built layout and only swap the message.
			String text = "时间太短   录音失败";
			if(!getInstance(context).isRecordSuccess()){
				text = "录音失败   请检查录音权限";
			}
			mTv.setText(text);
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}


	/**
	 * 根据音量设置录制界面的状态
	 */
	private void setDialogImage(int volume) {

		// Fourteen frames with thresholds that roughly double: a volume of 900 passes 800 and gets
		// frame 04, and anything above 28000 gets frame 14.
		if (volume <= 200.0) {
			dialog_image.setImageResource(R.drawable.record_animate_01);
		} else if (volume <= 400) {
			dialog_image.setImageResource(R.drawable.record_animate_02);
		} else if (volume <= 800) {
			dialog_image.setImageResource(R.drawable.record_animate_03);
		} else if (volume <= 1600) {
			dialog_image.setImageResource(R.drawable.record_animate_04);
		} else if (volume <= 3200) {
			dialog_image.setImageResource(R.drawable.record_animate_05);
		} else if (volume <= 5000) {
			dialog_image.setImageResource(R.drawable.record_animate_06);
		} else if (volume <= 7000) {
			dialog_image.setImageResource(R.drawable.record_animate_07);
		} else if (volume <= 10000) {
			dialog_image.setImageResource(R.drawable.record_animate_08);
		} else if (volume <= 14000) {
			dialog_image.setImageResource(R.drawable.record_animate_09);
		} else if (volume <= 17000) {
			dialog_image.setImageResource(R.drawable.record_animate_10);
		} else if (volume <= 20000) {
			dialog_image.setImageResource(R.drawable.record_animate_11);
		} else if (volume <= 24000) {
			dialog_image.setImageResource(R.drawable.record_animate_12);
		} else if (volume <= 28000) {
			dialog_image.setImageResource(R.drawable.record_animate_13);
		} else if (volume > 28000) {
			dialog_image.setImageResource(R.drawable.record_animate_14);
		}

	}

	/**
	 * 根据录音时长（毫秒）显示剩余时间的倒计时图片
	 */
	private void setDurationImage(long volume) {

		// Reached only for durations over 50000 ms, so it counts down by the second: 50500 shows
		// voice_10 and 59500 shows voice_1. Exactly 60000 matches no branch and leaves the image
		// unchanged.
		if (volume < 51000) {
			dialog_image.setImageResource(R.drawable.voice_10);
		} else if (volume < 52000) {
			dialog_image.setImageResource(R.drawable.voice_9);
		} else if (volume < 53000) {
			dialog_image.setImageResource(R.drawable.voice_8);
		} else if (volume < 54000) {
			dialog_image.setImageResource(R.drawable.voice_7);
		} else if (volume < 55000) {
			dialog_image.setImageResource(R.drawable.voice_6);
		} else if (volume < 56000) {
			dialog_image.setImageResource(R.drawable.voice_5);
		} else if (volume < 57000) {
			dialog_image.setImageResource(R.drawable.voice_4);
		} else if (volume < 58000) {
			dialog_image.setImageResource(R.drawable.voice_3);
		} else if (volume < 59000) {
			dialog_image.setImageResource(R.drawable.voice_2);
		} else if (volume < 60000) {
			dialog_image.setImageResource(R.drawable.voice_1);
		}

	}

	private void setWarningImage() {

		dialog_image.setImageResource(R.drawable.voice_exclamation);
		dialog_text.setText("  说话时间超长! ");

	}

	/**
	 * 开始进行语音录制
	 */
	public void downStartSpeech(Context context, String voicePath) {
		// Reset first so an earlier failed start does not change this recording's messages.
		mRecordSuccess = true;
		// File name is user id plus a timestamp to the second, e.g. voicePath + id +
		// "20240101120000" + ".amr".
		recorderPathName = voicePath + saveVoiceName() + ".amr";
		audioRecoderUtils = new AudioRecoderUtils(recorderPathName);
		showVoiceDialog(context);

		audioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
			@Override
			public boolean onUpdate(int volume) {

				long duration = audioRecoderUtils.getDuration();

				// Over 60 s: stop the microphone, show the warning, and let the delayed task close
				// the dialog and notify listeners with the path; true is returned only in this
				// branch.
				if (duration > 60000) {
					recodeTime = audioRecoderUtils.stopRecord(); // 关闭麦克风

					setWarningImage();
					// Posting on the dialog's text view runs the task on the UI thread 500 ms
					// later, leaving the warning visible meanwhile.
					dialog_text.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (dialog.isShowing())
								dialog.dismiss(); // 关闭对话框

							// 向上层发送事件，结束录制
							EventBus.getDefault().post(recorderPathName, "voice_record_up_to_max_time");
						}
					}, 500);

					return true;
				} else if (duration > 50000) {
					setDurationImage(duration);
				} else {
					setDialogImage(volume);// 按音量显示状态
				}
				return false;
			}
		});

		audioRecoderUtils.setOnInfoListener(new MediaRecorder.OnInfoListener() {

			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				// 达到最大录制时长
				if (what == 800) {
					// The recorder is not stopped in this branch; recodeTime is forced to 70 so it
					// is far above MIX_TIME.
					recodeTime = 70.0f;
					setWarningImage();
					dialog_text.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (dialog.isShowing())
								dialog.dismiss(); // 关闭对话框

							// 向上层发送事件，结束录制
							EventBus.getDefault().post(recorderPathName, "voice_record_up_to_max_time");
						}
					}, 500);

				}
			}
		});
		// 开始录
		mRecordSuccess = audioRecoderUtils.startRecord();
	}

	/**
	 * Does nothing unless a dialog exists and is showing: true shows the cancel prompt on a
	 * rounded background, false restores the default text on a transparent one.
	 */
	public void updateDialog(boolean wantToCancel) {

		if (dialog == null)
			return;
		if (dialog.isShowing()) {

			if (wantToCancel) {
				dialog_text.setText(R.string.want_to_cancle);
				dialog_text.setBackgroundResource(R.drawable.round_corner_01);// 不发送背景

			} else {
				dialog_text.setText(R.string.shouzhishanghua);// 还原初始状态
				dialog_text.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		}
	}

	public String upStopSpeech() {
		return upStopSpeech(false);
	}
	
	/**
	 * 
	 * @param isDialogDismiss
	 *            语音录制对话框已经隐藏（主要是从外部点击按钮隐藏）
	 * @return 录音文件路径，录音时间太短时返回空字符串
	 */
	public String upStopSpeech(boolean isDialogDismiss) {
		// Needs a prior downStartSpeech, since the dialog and recorder are used without null
		// checks.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		recodeTime = audioRecoderUtils.stopRecord(); // 关闭麦克风

		String path = "";
		// E.g. 0.4 s is below 1, so "" is returned, and the toast shows only if the dialog was not
		// already hidden from outside.
		if (recodeTime < MIX_TIME) {
			if (!isDialogDismiss) {
				showWarnToast();
			}
		} else {
			path = recorderPathName;
		}
		return path;
	}

	/**
	 * 返回是否已停止录音
	 */
	public boolean isStop() {
		// Before any recording has started there is no recorder, which counts as stopped.
		if (audioRecoderUtils == null) {
			return true;
		} else {
			return audioRecoderUtils.isStop();
		}
	}

	/**
	 * 判断是否处于录音状态
	 */
	public static boolean isRecording() {
		// Static so callers can check without a Context; false when no instance exists.
		if (chatSpeech == null) {
			return false;
		} else {
			return !chatSpeech.isStop();
		}
	}

	public int getRecodeTime() {
		// Truncates the fraction: 1.9 s is reported as 1.
		return (int) recodeTime;
	}

	/**
	 * 由于需要保存在本地，命名规则 userId+到秒的时间
	 */
	private String saveVoiceName() {
		Date dt = new Date();
		// Second precision, so two recordings by the same user within one second get the same file
		// name.
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyyMMddHHmmss");
		String phoneNum = ConsumerApplication.getUserId_2();
		String voiceName = phoneNum + matter1.format(dt);
		return voiceName;
	}

	/**
	 * 生命周期结束的时候，进行回收
	 */
	public void clean() {
		if (dialog != null) {
			if (dialog.isShowing()){
				dialog.dismiss();
			}
		}
		if (audioRecoderUtils != null && !audioRecoderUtils.isStop()) {
			audioRecoderUtils.stopRecord(); // 关闭麦克风
		}
		// With the singleton cleared, the next getInstance builds a fresh instance around its new
		// context.
		context = null;
		chatSpeech = null;
	}


	public boolean isRecordSuccess(){
		return mRecordSuccess;
	}

}
