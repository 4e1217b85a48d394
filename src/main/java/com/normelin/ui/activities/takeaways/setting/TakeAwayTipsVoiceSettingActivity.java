/*
 * Settings screen for takeaway order alerts. It binds the music-stream volume to a seek bar and
 * keeps a vibration switch in TakeAwayVolumeSetting. It shows a one-line summary for each of four
 * alert kinds, syncs a phone-alert switch with the server and lists no-disturb time ranges.
 * Tapping an alert row opens TakeAwayVoiceSettingActivity with one of the four constants, and
 * onResume rebuilds the summaries from TakeAwayVolumeSetting so choices made there appear on
 * return. The no-disturb list is loaded in onCreate, reloaded when the tagged event arrives, and
 * edited or added through BusinessDayEditActivity.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.BusinessDayEditActivity;
import com.orhanobut.logger.Logger;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.SetTelePhonyResponse;
import com.alrevex.bean.takeaway.StoreTimeInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayNoDisturbTimeListResponse;
import com.alrevex.switchbutton.SwitchButton;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class TakeAwayTipsVoiceSettingActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Alert kinds passed to TakeAwayVoiceSettingActivity through obtainIntent; that class switches
     * on these same values to pick which stored sound settings it reads and writes.
     */
    public final static int AUTO_RECEIVER_ORDER = 1;
    public final static int CANCEL_ORDER = 2;
    public final static int REFUND_ORDER = 3;
    public final static int REMIND_ORDER = 4;

    private ImageView ivBack; // 返回按钮
    private AudioManager audioManager; // 音量控制器
    private SeekBar sbSetVolume; // 音量设置
    private SwitchButton swbtnVibration; // 震动开关
    private RelativeLayout layoutAutoTips;
    private RelativeLayout layoutCancelTips;
    private RelativeLayout layoutRefundTips;
    private RelativeLayout layoutReminderTips;
    private TextView tvAutoOrderTips; // 新订单提示音条目
    private TextView tvCancelOrderTips;// 取消订单提示音条目
    private TextView tvRefundOrderTips; // 申请退款提示音条目
    private TextView tvReminderOrderTips; // 催单提示音
    /**
     * Shared by the phone-alert get and set requests, so the ApiManager.cancel call in
     * setPhoneTipsRequest is made with the same tag that getPhoneTypeRequest used.
     */
    private final String REQUEST_TAG = "request_tag";
    private SwitchButton swbtnPhoneTips;

    private ListViewInScrollView mNoDisturbListView;
    /**
     * Backing list for the no-disturb adapter; getNoDisturbTime refills it in place, and the add
     * button in onClick stops at three entries.
     */
    private List<TakeAwayNoDisturbTimeListResponse.NoDisturbTimeBean> mNoDisturbTimeList = new ArrayList<>(); //免打扰时间集合
    private CommonAdapter<TakeAwayNoDisturbTimeListResponse.NoDisturbTimeBean> mNoDisturbTimeAdapter; //免打扰时间 adapter


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_tipsvoicesetting_activity);
        // Views are looked up first because initData and setAdapter use them; the two network
        // requests then fill the phone switch and the no-disturb list asynchronously.
        initView();
        initData();
        getPhoneTypeRequest();
        getNoDisturbTime();
    }

    // 初始化View
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        sbSetVolume = (SeekBar) findViewById(R.id.sb_setVolume);
        swbtnVibration = (SwitchButton) findViewById(R.id.swbtn_vibration);
        layoutAutoTips = (RelativeLayout) findViewById(R.id.layout_autoTips);
        tvAutoOrderTips = (TextView) findViewById(R.id.tv_autoOrderTips);
        layoutCancelTips = (RelativeLayout) findViewById(R.id.layout_cancelTips);
        tvCancelOrderTips = (TextView) findViewById(R.id.tv_cancelOrderTips);
        layoutRefundTips = (RelativeLayout) findViewById(R.id.layout_refundTips);
        tvRefundOrderTips = (TextView) findViewById(R.id.tv_refundOrderTips);
        layoutReminderTips = (RelativeLayout) findViewById(R.id.layout_reminderTips);
        tvReminderOrderTips = (TextView) findViewById(R.id.tv_reminderOrderTips);
        swbtnPhoneTips = (SwitchButton) findViewById(R.id.swbtn_phoneTips);

        mNoDisturbListView = (ListViewInScrollView) findViewById(R.id.lv_takeaway_no_disturb_time_list);
        findViewById(R.id.tv_takeaway_add_no_disturb_time).setOnClickListener(this);

        ivBack.setOnClickListener(this);
        layoutAutoTips.setOnClickListener(this);
        layoutCancelTips.setOnClickListener(this);
        layoutRefundTips.setOnClickListener(this);
        layoutReminderTips.setOnClickListener(this);
    }

    private void initData() {
        //音量
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The seek bar range mirrors the music stream: for example, a max of 15 and a current
        // level of 9 give a bar from 0 to 15 positioned at 9.
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sbSetVolume.setMax(max);
        sbSetVolume.setProgress(current);
        // The volume is written only when the finger lifts, not on each progress change, and
        // FLAG_PLAY_SOUND makes the system play a sound at the new level.
        sbSetVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //进度改变结束
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(),
                        AudioManager.FLAG_PLAY_SOUND);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //进度改变开始
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //进度改变一次
            }
        });
        //震动
        boolean isVibrate = TakeAwayVolumeSetting.getIntance().getVibrationType();
        // The stored state is applied before the listener is attached, so restoring it does not
        // write back to TakeAwayVolumeSetting.
        swbtnVibration.setChecked(isVibrate);
        swbtnVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TakeAwayVolumeSetting.getIntance().setVibrationType(isChecked);
            }
        });

        // The adapter is created here, after the views exist, so the callback in getNoDisturbTime
        // normally finds mNoDisturbTimeAdapter set; the callback still null-checks it.
        setAdapter();
    }

    private void goToTakeAwayVoiceSettingActivity(int type) {
        // type is one of the four alert constants; the opened screen saves each choice directly to
        // TakeAwayVolumeSetting.
        startActivity(TakeAwayVoiceSettingActivity.obtainIntent(this, type));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.layout_autoTips) {
            goToTakeAwayVoiceSettingActivity(AUTO_RECEIVER_ORDER);
        } else if (id == R.id.layout_cancelTips) {
            goToTakeAwayVoiceSettingActivity(CANCEL_ORDER);
        } else if (id == R.id.layout_refundTips) {
            goToTakeAwayVoiceSettingActivity(REFUND_ORDER);
        } else if (id == R.id.layout_reminderTips) {
            goToTakeAwayVoiceSettingActivity(REMIND_ORDER);
        } else if (id == R.id.tv_takeaway_add_no_disturb_time) {
            // Adding is allowed while 0, 1 or 2 ranges exist; passing a null bean opens the editor
            // with no existing range.
            if (mNoDisturbTimeList.size() < 3) {
                jumpToEditOrAddNoDisturbTime(null);
            } else {
                showToast("您最多只能添加三个免打扰时间");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Summaries are rebuilt on every resume so edits made in TakeAwayVoiceSettingActivity show
        // on return; for example, count 2 and type 1 give the three-times label followed by the
        // classic female voice label in parentheses.
        tvAutoOrderTips.setText(getPlayTimes(TakeAwayVolumeSetting.getIntance().getNewOrderSoundNum())
                + getPlayVolume(TakeAwayVolumeSetting.getIntance().getNewOrderSoundType()));
        tvCancelOrderTips.setText(getPlayTimes(TakeAwayVolumeSetting.getIntance().getCancelSoundNum())
                + getPlayVolume(TakeAwayVolumeSetting.getIntance().getCancelSoundType()));
        tvRefundOrderTips.setText(getPlayTimes(TakeAwayVolumeSetting.getIntance().getRefundSoundNum())
                + getPlayVolume(TakeAwayVolumeSetting.getIntance().getRefundSoundType()));
        tvReminderOrderTips.setText(getPlayTimes(TakeAwayVolumeSetting.getIntance().getRemindSoundNum())
                + getPlayVolume(TakeAwayVolumeSetting.getIntance().getRemindSoundType()));
    }

    /**
     * Maps a stored play count to its label: 1 is once, 2 is three times and 3 is loop; any other
     * value yields an empty string, so the summary then shows only the voice part.
     */
    private String getPlayTimes(int times) {
        String rs = "";
        switch (times) {
            case 1:
                rs = "提示一次";
                break;
            case 2:
                rs = "提示三次";
                break;
            case 3:
                rs = "循环";
                break;
            default:
                break;
        }
        return rs;
    }

    /**
     * Maps a stored voice type to a parenthesised label: 1 is classic female and 2 is classic
     * male; other values yield an empty string.
     */
    private String getPlayVolume(int volume) {
        String rs = "";
        switch (volume) {
            case 1:
                rs = "(经典女声版)";
                break;
            case 2:
                rs = "(经典男声版)";
                break;
            default:
                break;
        }
        return rs;
    }

    private void setPhoneTipsRequest(boolean _isChecked) { // 电话提示
        // Asks ApiManager to cancel requests under REQUEST_TAG before sending the new state, which
        // goes out as 1 for on and 0 for off.
        ApiManager.cancel(REQUEST_TAG);
        TakeawayApi.setTelephony(com.normelin.royal.tools.AppTools.getStoreid(), _isChecked ? 1 : 0, new BaseMetaCallBack<SetTelePhonyResponse>() {
            @Override
            public void onError(int errorCode, String message, int status) {
                showToast(message);
            }

            @Override
            public void onSuccess(SetTelePhonyResponse object, int status) {
                // A body above zero is only logged. On error the server message is shown, and the
                // switch stays where the user left it.
                if (object.getBody() > 0) {
                    Logger.d("设置成功");
                }
            }
        }, REQUEST_TAG);
    }

    //设置免打扰时间列表
    private void setAdapter() {
        // Each row shows the start and end of one range joined by a tilde; the adapter is stored
        // so that getNoDisturbTime can notify it after refilling the list.
        mNoDisturbListView.setAdapter(mNoDisturbTimeAdapter = new CommonAdapter<TakeAwayNoDisturbTimeListResponse.NoDisturbTimeBean>(this, R.layout.item_common_name_tips_righticon, mNoDisturbTimeList) {
            @Override
            protected void convert(ViewHolder viewHolder, TakeAwayNoDisturbTimeListResponse.NoDisturbTimeBean item, int position) {
                viewHolder.setText(R.id.tv_common_item_name, item.getDndTimeStart() + "~" + item.getDndTimeEnd());
            }
        });
        mNoDisturbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's bean is passed so the editor opens with that range's start,
                // end and id.
                jumpToEditOrAddNoDisturbTime(mNoDisturbTimeList.get(position));
            }
        });
    }

    //获取电话提醒switch
    private void getPhoneTypeRequest() {
        // Both outcomes attach the toggle listener. On success the server value is applied first
        // (0 is off, anything else is on), and because the listener is attached afterwards, that
        // initial setChecked sends no set request. On error the switch keeps its layout default.
        TakeawayApi.getTelephony(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<SetTelePhonyResponse>() {
            @Override
            public void onError(int errorCode, String message, int status) {
                swbtnPhoneTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setPhoneTipsRequest(isChecked);
                    }
                });
            }

            @Override
            public void onSuccess(SetTelePhonyResponse object, int extra) {
                if (object.getBody() == 0) {
                    swbtnPhoneTips.setChecked(false);
                } else {
                    swbtnPhoneTips.setChecked(true);
                }

                swbtnPhoneTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setPhoneTipsRequest(isChecked);
                    }
                });
            }
        }, REQUEST_TAG);
    }

    /**
     * Reloads the no-disturb list from the server whenever an event with this tag is posted.
     */
    @Subscriber(tag = "tag_takeaway_no_disturb_time_change")
    private void reGetNoDisturbTime(boolean needGet) {
        getNoDisturbTime();
    }

    //获取免打扰时间
    private void getNoDisturbTime() {
        // Fetches ranges for the current store and logged-in user. The list is cleared and
        // refilled in place, so a null body leaves it empty, and the list object stays the same
        // one that was given to the adapter.
        TakeawayApi.getNoDisturbTime(com.normelin.royal.tools.AppTools.getStoreid(), getLoginUserId(), new BaseMetaCallBack<TakeAwayNoDisturbTimeListResponse>() {
                    @Override
                    public void onError(int errorCode, String message, int status) {
                        showToast(message);

                    }

                    @Override
                    public void onSuccess(TakeAwayNoDisturbTimeListResponse object, int extra) {
                        // A null reply returns early and leaves the current list as it is; an
                        // empty body clears the list.
                        if (object == null) {
                            return;
                        }
                        mNoDisturbTimeList.clear();
                        if (object.getBody() != null) {
                            mNoDisturbTimeList.addAll(object.getBody());
                        }
                        if (mNoDisturbTimeAdapter != null) {
                            mNoDisturbTimeAdapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

    //跳转到编辑或者添加免打扰时间
    private void jumpToEditOrAddNoDisturbTime(TakeAwayNoDisturbTimeListResponse.NoDisturbTimeBean noDisturbTimebean) {
        // A null bean leaves timeListBean null, which is passed on for adding; otherwise the
        // range's start, end and id are copied into the store-time bean type that the editor
        // takes.
        StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean timeListBean = null;
        if (noDisturbTimebean != null) {
            timeListBean = new StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean();
            timeListBean.openTimeStart = noDisturbTimebean.getDndTimeStart();
            timeListBean.openTimeEnd = noDisturbTimebean.getDndTimeEnd();
            timeListBean.id = noDisturbTimebean.getId();
        }
        BusinessDayEditActivity.
                startBusinessDayEditActivityForResult(this, timeListBean, 1, 1001);
    }
}
