/*
 * Lets a user add a new store service-time slot or edit an existing one, with a start time, end
 * time, remark and auto open/close switch, then sends it to the server and returns RESULT_OK to
 * the caller. The static launcher passes the list of existing slots and, for editing, the slot
 * itself. A passed slot puts the screen in edit mode, where changes are written straight into that
 * object; add mode keeps the chosen times only in the int fields. Time pickers, the switch and
 * both conflict dialogs share the hour/minute fields, the previous-value fields and autoOpenClose.
 * When the switch ends up checked, checkTime looks for overlapping slots that also have auto
 * open/close on and, on an overlap, turns the switch off and shows a dialog.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.elsabex.IDateSelectCallback;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseAmPmDateDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.StoreServiceTimesResponse;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

/**
 * 开重张营业时间设置
 */

public class AddBusinessHoursActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Extra key for the single slot being edited; its presence is what selects edit mode.
     */
    private static final String StoreServiceTimesKey = "StoreServiceTimesKey";
    /**
     * Extra key for the list of existing slots that conflict checks run against.
     */
    private static final String StoreServiceBodyKey = "StoreServiceBodyKey";

    private TextView tvSaveHours, tvStartTime, tvEndTime, mTitleBarMiddleTitle;
    private EditText editRemark;

    private SwitchButton mAutoOpenStoreButton;

    /**
     * Slot being edited, or null in add mode; the watcher, pickers, setValue and the save click
     * all write into it, and it is sent as a whole by the update call.
     */
    private StoreServiceTimesResponse.BodyBean bodyBean;

    /**
     * Existing slots; replaced with an empty list when the extra is missing, so checkTime can
     * iterate it without a null check.
     */
    private ArrayList<StoreServiceTimesResponse.BodyBean> datas;

    /**
     * Returns without launching when activity is null; a null bean is simply not put in the
     * intent, which opens the screen in add mode.
     */
    public static void gotoEditBusinessHours(Activity activity, ArrayList<StoreServiceTimesResponse.BodyBean> datas, StoreServiceTimesResponse.BodyBean bean, String storeId,
                                             int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddBusinessHoursActivity.class);
        if (bean != null) {
            intent.putExtra(StoreServiceTimesKey, bean);
        }
        // The list may be null here; the receiving side substitutes an empty list.
        intent.putParcelableArrayListExtra(StoreServiceBodyKey, datas);
        intent.putExtra("store_id", storeId);
        activity.startActivityForResult(intent, requestCode);
    }


    private void assignViews() {
        editRemark = (EditText) findViewById(R.id.editRemark);
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        tvSaveHours = (TextView) findViewById(R.id.tvSaveHours);
        tvSaveHours.setOnClickListener(this);
        findViewById(R.id.layoutSetStartTime).setOnClickListener(this);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        findViewById(R.id.layoutSetEndTime).setOnClickListener(this);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        mAutoOpenStoreButton = (SwitchButton) findViewById(R.id.switch_btn);
        mAutoOpenStoreButton.setOnClickListener(this);
        mTitleBarMiddleTitle = (TextView) findViewById(R.id.titleBarMiddleTitle);
        // In edit mode each remark edit is copied into bodyBean at once; in add mode the remark is
        // read from the EditText only when saving.
        editRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bodyBean != null) {
                    bodyBean.remark = s.toString();
                }
            }
        });
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_add_business_hours_activity);
        if (getIntent() != null) {
            if (getIntent().hasExtra(StoreServiceTimesKey)) {
                bodyBean = getIntent().getParcelableExtra(StoreServiceTimesKey);
            }
            if (getIntent().hasExtra(StoreServiceBodyKey)) {
                datas = getIntent().getParcelableArrayListExtra(StoreServiceBodyKey);
            }
            if (datas == null) {
                datas = new ArrayList<>();
            }
            // storeId is needed only by the add-mode save request.
            storeId = getIntent().getStringExtra("store_id");
        }
        assignViews();
        if (bodyBean != null) {//编辑
            setTitle("编辑营业时间");
            mTitleBarMiddleTitle.setText("编辑营业时间");
            // The watcher is already attached, so this write passes the same remark back into
            // bodyBean.
            editRemark.setText(bodyBean.remark);
            editRemark.requestFocus();

            String endTime = bodyBean.serviceTimeEnd;
            String startTime = bodyBean.serviceTimeStart;
            // The switch is shown checked for any non-zero flag, while autoOpenClose keeps the raw
            // value until a check or dialog resets it.
            autoOpenClose = bodyBean.isAutoOpenStore;
            mAutoOpenStoreButton.setChecked(bodyBean.isAutoOpenStore != 0);
            if (!StringUtil.isEmpty(startTime)) {
                // Needs at least two parts after splitting on ":"; "9:5" gives startHour 9 and
                // startMin 5, shows "09 : 05" and rewrites the bean to "09:05". A parse failure is
                // swallowed, leaving unassigned fields at -1 and the label unset.
                String[] op = startTime.split(ColonStr);
                if (op.length > 1) {
                    try {
                        startHour = Integer.parseInt(op[0].trim());
                        startMin = Integer.parseInt(op[1].trim());
                        tvStartTime.setText(String.format("%02d", startHour) + ColonStrShow + String.format("%02d", startMin));
                        startTime = String.format("%02d", startHour) + ColonStr + String.format("%02d", startMin);
                        bodyBean.serviceTimeStart = startTime;
                    } catch (Exception e) {

                    }
                }
            }
            // Same parsing and zero-padding as the start time, applied to the end time.
            if (!StringUtil.isEmpty(endTime)) {
                String[] op = endTime.split(ColonStr);
                if (op.length > 1) {
                    try {
                        endHour = Integer.parseInt(op[0].trim());
                        endMin = Integer.parseInt(op[1].trim());
                        tvEndTime.setText(String.format("%02d", endHour) + ColonStrShow + String.format("%02d", endMin));
                        endTime = String.format("%02d", endHour) + ColonStr + String.format("%02d", endMin);
                        bodyBean.serviceTimeEnd = endTime;
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * -1 marks a time the user has not chosen yet; the click checks only the hour fields because
     * hour and minute are always assigned together.
     */
    private int startHour = -1;
    private int startMin = -1;
    private int endHour = -1;
    private int endMin = -1;
    /**
     * Value that the latest picker selection replaced, kept so the conflict dialog can revert to
     * it.
     */
    private int beforeHour = -1;
    private int beforeMinute = -1;

    /**
     * checkTime uses status 0 for a switch tap (info dialog on clash) and any positive status for
     * a time change (keep-or-revert dialog).
     */
    private static final int CHANGE_CLICK_BTN = 0;
    private static final int CHANGE_START_TIME = 1;
    private static final int CHANGE_END_TIME = 2;

    /**
     * ColonStr builds the "HH:mm" strings stored and sent; ColonStrShow builds the spaced labels.
     */
    private final String ColonStr = ":";
    private final String ColonStrShow = " : ";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleBarBack) {//返回
            finish();
        } else if (id == R.id.switch_btn) {
            // In add mode both times must be chosen before the switch can turn on; in edit mode
            // the check runs directly.
            if (bodyBean == null) {
                if (startHour == -1 || endHour == -1) {
                    showToast("请设置营业开始时间");
                    mAutoOpenStoreButton.setChecked(false);
                } else {//判断是否有重复时间段
                    checkTime(CHANGE_CLICK_BTN);
                }
            } else {//判断是否有重复时间段
                checkTime(CHANGE_CLICK_BTN);
            }
        } else if (id == R.id.tvSaveHours) {//保存
            // Add mode needs both times; edit mode saves even if the stored times could not be
            // parsed.
            if (bodyBean == null && (startHour == -1 || endHour == -1)) {
                showToast("请设置营业开始时间");
            } else {
                if (bodyBean != null) {
                    // Edit mode sends the flag inside the bean, so it is copied in first; add mode
                    // passes autoOpenClose as a separate argument.
                    bodyBean.isAutoOpenStore = autoOpenClose;
                }
                setBusinessTime();
            }
        } else if (id == R.id.layoutSetStartTime) {//开始时间
            // The picker is seeded with the current values, -1 when unset; the callback parameters
            // shadow the fields, hence the qualified this.
            MBaseAmPmDateDialog.showAmPmHourMinDialog(this, startHour, startMin, new IDateSelectCallback() {
                @Override
                public void dateSelect(int startYear, int startMonth, int startDay, int startHour, int startMin, int startSec, long setTimeInMillis) {
                    tvStartTime.setText(String.format("%02d", startHour) + ColonStrShow + String.format("%02d", startMin));

                    // The old value is saved before being overwritten so that the revert path in
                    // showChangeTimeConflictDialog can restore it.
                    beforeHour = AddBusinessHoursActivity.this.startHour;
                    beforeMinute = AddBusinessHoursActivity.this.startMin;

                    AddBusinessHoursActivity.this.startHour = startHour;
                    AddBusinessHoursActivity.this.startMin = startMin;

                    if (bodyBean != null) {
                        AddBusinessHoursActivity.this.bodyBean.serviceTimeStart = String.format("%02d", startHour) + ColonStr + String.format("%02d", startMin);
                    }
                    // Checks run only once both ends are chosen; with the switch off checkTime
                    // merely clears autoOpenClose.
                    if (AddBusinessHoursActivity.this.startHour != -1 && AddBusinessHoursActivity.this.endHour != -1) {//判断是否有重复时间段
                        checkTime(CHANGE_START_TIME);
                    }
                }
            });
        } else if (id == R.id.layoutSetEndTime) {//结束时间
            MBaseAmPmDateDialog.showAmPmHourMinDialog(this, endHour, endMin, new IDateSelectCallback() {
                @Override
                public void dateSelect(int startYear, int startMonth, int startDay, int endHour, int endMin, int endSec, long setTimeInMillis) {
                    tvEndTime.setText(String.format("%02d", endHour) + ColonStrShow + String.format("%02d", endMin));

                    // Previous end time, saved for the same revert path as the start picker.
                    beforeHour = AddBusinessHoursActivity.this.endHour;
                    beforeMinute = AddBusinessHoursActivity.this.endMin;

                    AddBusinessHoursActivity.this.endHour = endHour;
                    AddBusinessHoursActivity.this.endMin = endMin;

                    if (bodyBean != null) {
                        AddBusinessHoursActivity.this.bodyBean.serviceTimeEnd = String.format("%02d", endHour) + ColonStr + String.format("%02d", endMin);
                    }
                    if (AddBusinessHoursActivity.this.startHour != -1 && AddBusinessHoursActivity.this.endHour != -1) {//判断是否有重复时间段
                        checkTime(CHANGE_END_TIME);
                    }
                }
            });
        }
    }

    /**
     * 自动开关店状态： 	1:勾上,0:没勾上
     */
    private int autoOpenClose = 0;// 1:勾上,0:没勾上

    /**
     * autoOpenClose is kept equal to the switch state: it becomes 1 only when the switch is
     * checked and no clash is found, otherwise 0.
     */
    private void checkTime(int status) {
        boolean isClash = false;
        if (mAutoOpenStoreButton.isChecked()) {
            for (StoreServiceTimesResponse.BodyBean data : datas) {
                // Only slots with the flag equal to 1 count; the scan stops at the first overlap,
                // and an empty list never clashes.
                if (data.isAutoOpenStore == 1 && compareTime(data)) {
                    isClash = true;
                    break;
                }
            }
            if (isClash) {
                autoOpenClose = 0;
                mAutoOpenStoreButton.setChecked(false);
                if (status > 0) {
                    showChangeTimeConflictDialog(status);
                } else {
                    showTipsDialog();
                }
            }else{
                autoOpenClose = 1;
                mAutoOpenStoreButton.setChecked(true);
            }
        } else {
            autoOpenClose = 0;
            mAutoOpenStoreButton.setChecked(false);
        }
    }

    /**
     * One field is shared by both dialogs; each button listener dismisses through it, so it refers
     * to whichever dialog was created last.
     */
    private Dialog dialog;
    private String content = "您设置的时间段与已开启中的有冲突，系统目前只支持一天24小时不同时间段的自动开关店，不支持跨日期，如有周末、法定节假日的需求，请手动更改时间。";

    private void showTipsDialog() {
        dialog = DialogUtil.centerNoCannelWithTitleDialog(this, "温馨提示", content, "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is shown only if it is not already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private String contentTime = "您更改的时间段与自动开关店时间有冲突，如选择保存现有编辑，则该时间段的自动开关店功能失效，确认更改么？";

    private void showChangeTimeConflictDialog(final int status) {
        // The first listener keeps the new time (the fields already hold it) with auto open/close
        // left off; the second restores the previous value and turns auto open/close back on.
        dialog = DialogUtil.getOkCancelTipDialog(this, "温馨提示", contentTime, "我要更改", "放弃编辑", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setValue(status, status == CHANGE_START_TIME ? startHour : endHour, status == CHANGE_START_TIME ? startMin : endMin);
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setValue(status, beforeHour, beforeMinute);
                        autoOpenClose = 1;
                        mAutoOpenStoreButton.setChecked(true);
                        dialog.dismiss();
                    }
                }, true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Any status other than CHANGE_START_TIME updates the end side; for hour 8, minute 5 the label
     * becomes "08 : 05" and, in edit mode, the bean string "08:05".
     */
    private void setValue(int status, int hour, int min) {
        if (status == CHANGE_START_TIME) {
            tvStartTime.setText(String.format("%02d", hour) + ColonStrShow + String.format("%02d", min));
            startHour = hour;
            startMin = min;
        } else {
            tvEndTime.setText(String.format("%02d", hour) + ColonStrShow + String.format("%02d", min));
            endHour = hour;
            endMin = min;
        }
        if (bodyBean != null) {
            if (status == CHANGE_START_TIME) {
                bodyBean.serviceTimeStart = String.format("%02d", hour) + ColonStr + String.format("%02d", min);
            } else {
                bodyBean.serviceTimeEnd = String.format("%02d", hour) + ColonStr + String.format("%02d", min);
            }
        }
    }

    //时间是否冲突
    private boolean compareTime(StoreServiceTimesResponse.BodyBean data) {
        // Returns true on overlap; the slot being edited is matched by sstid and never clashes
        // with itself.
        if ((bodyBean != null && bodyBean.sstid == data.sstid)) {
            return false;
        }
        // Zero-padded "HH:mm" strings make compareTo follow clock order within one day, so plain
        // string comparison decides overlap.
        String tempStartTime = String.format("%02d", startHour) + ColonStr + String.format("%02d", startMin);
        String tempEntTime = String.format("%02d", endHour) + ColonStr + String.format("%02d", endMin);

        // Range 10:00-14:00 against 15:00-18:00: "15:00" > "14:00" gives no clash; against
        // 12:00-16:00 neither test holds, so it clashes. Touching ends such as a slot ending at
        // 10:00 also count as a clash.
        if (tempStartTime.compareTo(tempEntTime) < 0) {
            if (data.serviceTimeStart.compareTo(data.serviceTimeEnd) < 0) {
                if (data.serviceTimeEnd.compareTo(tempStartTime) < 0 || data.serviceTimeStart.compareTo(tempEntTime) > 0) {
                    return false;
                }
            } else {
                // A slot crossing midnight, e.g. 22:00-02:00, misses 10:00-14:00 only if it ends
                // before the start and begins after the end: "02:00" < "10:00" and "22:00" >
                // "14:00".
                if (data.serviceTimeEnd.compareTo(tempStartTime) < 0 && data.serviceTimeStart.compareTo(tempEntTime) > 0) {
                    return false;
                }
            }
        } else {//17:00-03:00
            // When the current range crosses midnight or has equal ends, only a same-day slot
            // lying strictly inside the gap avoids a clash: 17:00-03:00 against 05:00-12:00 gives
            // no clash, and any slot crossing midnight clashes.
            if (data.serviceTimeStart.compareTo(data.serviceTimeEnd) < 0 && data.serviceTimeEnd.compareTo(tempStartTime) < 0 && data.serviceTimeStart.compareTo(tempEntTime) > 0) {
                return false;
            }
        }
        return true;
    }

    private String storeId;

    /**
     * Both branches show a wait dialog, and on success show a toast, set RESULT_OK and finish; on
     * error they close the dialog, show the server's message and leave the screen open for another
     * try.
     */
    private void setBusinessTime() {
        if (bodyBean != null) {
            showMBaseWaitDialog();
            TakeawayOrderApi.updateStoreServiceTime(bodyBean, "updateStoreServiceTimeTag", new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse data, int id) {
                    closeMBaseWaitDialog();
                    showToast("更新营业时间成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int statusCode, String desc, int method) {
                    closeMBaseWaitDialog();
                    showToast(desc);
                }
            });
        } else {
            // Add mode builds the request from the int fields and the EditText, since no bean
            // holds the values.
            String remark = editRemark.getText().toString();
            String startimeTime = String.format("%02d", startHour) + ColonStr + String.format("%02d", startMin);
            String endTime = String.format("%02d", endHour) + ColonStr + String.format("%02d", endMin);
            showMBaseWaitDialog();
            // The end string is passed ahead of the start string in this call.
            TakeawayOrderApi.saveStoreServiceTime(autoOpenClose, remark, endTime, startimeTime, storeId, "saveStoreServiceTimeTag", new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse data, int id) {
                    closeMBaseWaitDialog();
                    showToast("添加营业时间成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int statusCode, String desc, int method) {
                    closeMBaseWaitDialog();
                    showToast(desc);
                }
            });
        }

    }

}
