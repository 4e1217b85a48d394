/*
 * Edits the sound settings for one alert kind, chosen by the constant received through
 * obtainIntent: which voice recording plays and how many times it plays. onCreate reads the kind,
 * sets the title and shows ticks for the stored values. Each tap writes the new value straight to
 * TakeAwayVolumeSetting and moves the tick, with no separate save step. The calling screen reads
 * the same settings on resume to refresh its summary, and on destroy the shared audio player is
 * released.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

/**
 * 订单提示音设置
 * 
 */
public class TakeAwayVoiceSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivBack; // 返回
	private TextView tvBoy; // 经典男声
	private TextView tvGirl; // 经典女生
	private ImageView ivTipsVolume; // 经典女生音乐
	private ImageView ivTipsVibration; // 经典男声
	private ImageView ivOnce; // 提示一次
	private ImageView ivHtird; // 提示3次
	private ImageView ivLoop; // 循环
	private RelativeLayout layoutTypeTipsVoice; // 经典女生条目选择器
	private RelativeLayout layoutTypeTipsVibration; // 经典男声选择器
	private RelativeLayout layoutTipsOnceTime; // 提示一次选择器
	private RelativeLayout layoutTipsThirdTimes; // 提示三次选择器
	private RelativeLayout layoutTipsLoopTimes; // 提示循环选择器
	private static final String KEY_VOLUME_TYPE = "key_volume_type";
 	/**
 	 * Holds one of the four alert constants from TakeAwayTipsVoiceSettingActivity; it selects
 	 * which getters and setters of TakeAwayVolumeSetting are used.
 	 */
 	private int settingType; // 设置类型
	private TextView tvTitle;
	// 语音设置类型
	private final int VOICE_TYPE = 1;
	 
	/**
	 * VOICE_TYPE marks a voice choice and TIPS_TYPE a play-count choice; onClick passes one of
	 * them to setTipsSelector to choose between the SoundType and SoundNum setters.
	 */
	private final int TIPS_TYPE = 2;
 
	/**
	 * Sets the alert kind as an extra; if the extra is missing, onCreate falls back to 1, the
	 * new-order kind.
	 */
	public static Intent obtainIntent(Context context, int keyType) {
		Intent intent = new Intent(context, TakeAwayVoiceSettingActivity.class);
		intent.putExtra(KEY_VOLUME_TYPE, keyType);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_voicesetting_activity);
		settingType = getIntent().getIntExtra(KEY_VOLUME_TYPE, 1);
		initView();
		getTipsSelector(settingType);
	}

	private void initView() {

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		layoutTypeTipsVoice = (RelativeLayout) findViewById(R.id.layout_typeTipsVoice);
		tvGirl = (TextView) findViewById(R.id.tv_girl);
		ivTipsVolume = (ImageView) findViewById(R.id.iv_tipsVolume);
		layoutTypeTipsVibration = (RelativeLayout) findViewById(R.id.layout_typeTipsVibration);
		tvBoy = (TextView) findViewById(R.id.tv_boy);
		ivTipsVibration = (ImageView) findViewById(R.id.iv_tipsVibration);

		layoutTipsOnceTime = (RelativeLayout) findViewById(R.id.layout_tipsOnceTime);
		ivOnce = (ImageView) findViewById(R.id.iv_once);

		layoutTipsThirdTimes = (RelativeLayout) findViewById(R.id.layout_tipsThirdTimes);
		ivHtird = (ImageView) findViewById(R.id.iv_third);
		layoutTipsLoopTimes = (RelativeLayout) findViewById(R.id.layout_tipsLoopTimes);
		ivLoop = (ImageView) findViewById(R.id.iv_loop);

		layoutTypeTipsVoice.setOnClickListener(this);
		tvGirl.setOnClickListener(this);
		layoutTypeTipsVibration.setOnClickListener(this);
		tvBoy.setOnClickListener(this);
		layoutTipsOnceTime.setOnClickListener(this);
		layoutTipsThirdTimes.setOnClickListener(this);
		layoutTipsLoopTimes.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.layout_typeTipsVoice || id == R.id.tv_girl) {
			// The voice rows store 1 for the female voice and 2 for the male voice. The tick views
			// are swapped by hand here because getTipsSelector runs only once, in onCreate.
			setTipsSelector(settingType, VOICE_TYPE, 1);
			ivTipsVolume.setVisibility(View.VISIBLE);
			ivTipsVibration.setVisibility(View.INVISIBLE);
		} else if (id == R.id.layout_typeTipsVibration || id == R.id.tv_boy) {
			setTipsSelector(settingType, VOICE_TYPE, 2);
			ivTipsVolume.setVisibility(View.INVISIBLE);
			ivTipsVibration.setVisibility(View.VISIBLE);
		} else if (id == R.id.layout_tipsOnceTime) {
			// The play-count rows store 1 for once, 2 for three times and 3 for loop, matching
			// getPlayTimes on the calling screen; for example, when opened for CANCEL_ORDER,
			// tapping loop calls setCancelSoundNum(3).
			setTipsSelector(settingType, TIPS_TYPE, 1);
			ivOnce.setVisibility(View.VISIBLE);
			ivHtird.setVisibility(View.INVISIBLE);
			ivLoop.setVisibility(View.INVISIBLE);
		} else if (id == R.id.layout_tipsThirdTimes) {
			setTipsSelector(settingType, TIPS_TYPE, 2);
			ivOnce.setVisibility(View.INVISIBLE);
			ivHtird.setVisibility(View.VISIBLE);
			ivLoop.setVisibility(View.INVISIBLE);
		} else if (id == R.id.layout_tipsLoopTimes) {
			setTipsSelector(settingType, TIPS_TYPE, 3);
			ivOnce.setVisibility(View.INVISIBLE);
			ivHtird.setVisibility(View.INVISIBLE);
			ivLoop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param voiceKey
	 *            缓存键值
	 */
	private void getTipsSelector(int voiceKey) {
		// These defaults apply when voiceKey matches none of the four kinds: the ticks show female
		// voice and play once, and the title is left as the layout set it.
		int soundType = 1;
		int soundNum = 1;
		switch (voiceKey) {
		case TakeAwayTipsVoiceSettingActivity.AUTO_RECEIVER_ORDER: {
			tvTitle.setText("新订单提示音设置");
			soundType = TakeAwayVolumeSetting.getIntance().getNewOrderSoundType();
			soundNum = TakeAwayVolumeSetting.getIntance().getNewOrderSoundNum();
			break;
		}
		case TakeAwayTipsVoiceSettingActivity.CANCEL_ORDER: {
			tvTitle.setText("取消订单提示音设置");
			soundType = TakeAwayVolumeSetting.getIntance().getCancelSoundType();
			soundNum = TakeAwayVolumeSetting.getIntance().getCancelSoundNum();
			break;
		}
		case TakeAwayTipsVoiceSettingActivity.REFUND_ORDER: {
			tvTitle.setText("申请退款提示音设置");
			soundType = TakeAwayVolumeSetting.getIntance().getRefundSoundType();
			soundNum = TakeAwayVolumeSetting.getIntance().getRefundSoundNum();
			break;
		}
		case TakeAwayTipsVoiceSettingActivity.REMIND_ORDER: {
			tvTitle.setText("催单提示音设置");
			soundType = TakeAwayVolumeSetting.getIntance().getRemindSoundType();
			soundNum = TakeAwayVolumeSetting.getIntance().getRemindSoundNum();
			break;
		}
		default:
			break;

		}

		// 类型
		switch (soundType) {
		// 经典女声
		case 1: {
			// Stored values outside 1 to 2 here, or outside 1 to 3 in the count switch below,
			// leave the ticks as the layout set them.
			ivTipsVolume.setVisibility(View.VISIBLE);
			ivTipsVibration.setVisibility(View.INVISIBLE);
			break;
		}
		// 经典男声
		case 2: {
			ivTipsVolume.setVisibility(View.INVISIBLE);
			ivTipsVibration.setVisibility(View.VISIBLE);
			break;
		}
		default:
			break;
		}
		// 次数
		switch (soundNum) {
		case 1: {
			ivOnce.setVisibility(View.VISIBLE);
			ivHtird.setVisibility(View.INVISIBLE);
			ivLoop.setVisibility(View.INVISIBLE);
			break;
		}
		case 2: {
			ivOnce.setVisibility(View.INVISIBLE);
			ivHtird.setVisibility(View.VISIBLE);
			ivLoop.setVisibility(View.INVISIBLE);
			break;
		}
		case 3: {
			ivOnce.setVisibility(View.INVISIBLE);
			ivHtird.setVisibility(View.INVISIBLE);
			ivLoop.setVisibility(View.VISIBLE);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The settingType parameter hides the field of the same name: voiceKey receives the field (the
	 * alert kind), settingType receives VOICE_TYPE or TIPS_TYPE, and volumeType is the value
	 * stored. An unknown kind or category writes nothing.
	 */
	private void setTipsSelector(int voiceKey, int settingType, int volumeType) {
		switch (voiceKey) {
		case TakeAwayTipsVoiceSettingActivity.AUTO_RECEIVER_ORDER: {
			if (VOICE_TYPE == settingType) {
				TakeAwayVolumeSetting.getIntance().setNewOrderSoundType(volumeType);
			} else if (TIPS_TYPE == settingType) {
				TakeAwayVolumeSetting.getIntance().setNewOrderSoundNum(volumeType);
			}
			break;
		}
		case TakeAwayTipsVoiceSettingActivity.CANCEL_ORDER: {
			if (VOICE_TYPE == settingType) {
				TakeAwayVolumeSetting.getIntance().setCancelSoundType(volumeType);
			} else if (TIPS_TYPE == settingType) {
				TakeAwayVolumeSetting.getIntance().setCancelSoundNum(volumeType);
			}
			break;
		}
		case TakeAwayTipsVoiceSettingActivity.REFUND_ORDER: {
			if (VOICE_TYPE == settingType) {
				TakeAwayVolumeSetting.getIntance().setRefundSoundType(volumeType);
			} else if (TIPS_TYPE == settingType) {
				TakeAwayVolumeSetting.getIntance().setRefundSoundNum(volumeType);
			}
			break;
		}
		case TakeAwayTipsVoiceSettingActivity.REMIND_ORDER: {
			if (VOICE_TYPE == settingType) {
				TakeAwayVolumeSetting.getIntance().setRemindSoundType(volumeType);
			} else if (TIPS_TYPE == settingType) {
				TakeAwayVolumeSetting.getIntance().setRemindSoundNum(volumeType);
			}
			break;
		}
		default:
			break;

		}
	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared AudioCommonPlayerManager audio when this screen is destroyed.
		AudioCommonPlayerManager.getInstance().releaseAudio();
	}
}
