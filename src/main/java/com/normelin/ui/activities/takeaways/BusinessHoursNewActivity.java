/*
 * Edits a store's business hours as groups, each with a comma-separated set of weekday numbers 1
 * to 7 and a list of time ranges, plus one auto open/close flag for the store. On create it reads
 * the store id and loads the current groups into datas, and refreshViews rebuilds every row from
 * datas after each change. Choosing weekdays and editing time ranges happen in two other screens.
 * Each receives the whole datas list and a group index, and on an OK result with its changed flag
 * set it returns a full list that replaces datas. Save checks that each group has days and at
 * least one range, then uploads datas with the flag.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.StoreTimeInfoResponse;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

/**
 * 营业时间（按星期分组）：每组选择营业的星期和若干时间段，可设置按营业时间自动开关店，保存后提交给服务器。
 * 星期在 BusinessDayChooseActivity 中选择，时间段在 BusinessDayEditActivity 中编辑。
 */
public class BusinessHoursNewActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell which child screen is returning.
     */
    private static final int REQUEST_CHOOSE_DAY = 101;
    private static final int REQUEST_EDIT_TIME = 102;
    /**
     * Indexed by weekday number minus one, so 1 picks the first label and 7 the last.
     */
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private String storeId;
    /**
     * The groups being edited. It is the only input to refreshViews, is replaced wholesale by
     * child-screen results, and is sent as-is on save.
     */
    private ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean> datas = new ArrayList<>();
    private LinearLayout mLlOpenTime;
    private CheckBox mCbAutoOpenClose;
    private View mTvEmptyTip;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_business_hours_new);
        // store_id is the page's only input; when it is missing initData loads nothing.
        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("store_id");
        }
        ((TextView) findViewById(R.id.titleBarMiddleTitle)).setText("营业时间");
        TextView titleRight = (TextView) findViewById(R.id.titleBarRight);
        titleRight.setText("保存");
        titleRight.setOnClickListener(this);
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        findViewById(R.id.tv_add_business_day).setOnClickListener(this);
        mLlOpenTime = (LinearLayout) findViewById(R.id.ll_open_time);
        mCbAutoOpenClose = (CheckBox) findViewById(R.id.cb_auto_open_close);
        mTvEmptyTip = findViewById(R.id.tvEmptyTip);
        initData();
    }

    private void initData() {
        // Without a store id the method returns before showing the wait dialog or calling the
        // server.
        if (StringUtil.isEmpty(storeId)) {
            return;
        }
        showMBaseWaitDialog();
        TakeawayOrderApi.getStoreServiceTimesInfo(storeId, "getStoreServiceTimesInfoTag", new BaseMetaCallBack<StoreTimeInfoResponse>() {
            @Override
            public void onSuccess(StoreTimeInfoResponse response, int actionId) {
                closeMBaseWaitDialog();
                // Clearing first means a repeated load replaces the groups instead of appending to
                // them; the checkbox is touched only when a body is present, with 1 meaning
                // checked.
                datas.clear();
                if (response.body != null) {
                    mCbAutoOpenClose.setChecked(response.body.autoOpenCloseStore == 1);
                    if (response.body.openTime != null) {
                        datas.addAll(response.body.openTime);
                    }
                }
                refreshViews();
            }

            @Override
            public void onError(int meta, String msg, int actionId) {
                closeMBaseWaitDialog();
                showToast(msg);
                // The page is redrawn on error too, so the empty tip reflects whatever datas still
                // holds.
                refreshViews();
            }
        });
    }

    /**
     * 每个星期分组一行：星期、时间段列表、修改星期、添加时间段、删除该组。
     */
    private void refreshViews() {
        // Every row is dropped and rebuilt, so the screen mirrors datas exactly; this runs after
        // loading, deleting, adding and every accepted child-screen result.
        mLlOpenTime.removeAllViews();
        mTvEmptyTip.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < datas.size(); i++) {
            // The row handlers capture this index; it stays valid because every change to datas is
            // followed by a full rebuild.
            final int dayPosition = i;
            final StoreTimeInfoResponse.BodyBean.OpenTimeBean openTimeBean = datas.get(i);
            // A null time list is replaced on the bean itself, so the adapter, the edit handler
            // and the save check all get a list.
            if (openTimeBean.timeList == null) {
                openTimeBean.timeList = new ArrayList<>();
            }
            View dayView = LayoutInflater.from(this).inflate(R.layout.item_business_hours_new_day, mLlOpenTime, false);
            TextView tvWeekDays = (TextView) dayView.findViewById(R.id.tv_week_days);
            tvWeekDays.setText(getWeekDaysText(openTimeBean.openDayOfWeek));
            dayView.findViewById(R.id.tv_change_days).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDays(dayPosition);
                }
            });
            dayView.findViewById(R.id.tv_delete_day).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove is by index here, and the rebuild that follows renumbers the
                    // remaining rows.
                    datas.remove(dayPosition);
                    refreshViews();
                }
            });
            dayView.findViewById(R.id.tv_add_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An index of -1 with a null bean asks the edit screen to add a new range
                    // rather than change one.
                    editTime(dayPosition, -1, null);
                }
            });
            LinearLayout llTimes = (LinearLayout) dayView.findViewById(R.id.ll_time_list);
            BusinessHoursItemAdapter adapter = new BusinessHoursItemAdapter(this, openTimeBean.timeList);
            adapter.setOnChangeClickListener(new BusinessHoursItemAdapter.OnChangeClickListener() {
                @Override
                public void onChangeClick(int position) {
                    editTime(dayPosition, position, openTimeBean.timeList.get(position));
                }
            });
            // The adapter only produces row views; they are added straight into the LinearLayout,
            // one view per time range, with no recycling.
            for (int t = 0; t < adapter.getCount(); t++) {
                llTimes.addView(adapter.getView(t, null, llTimes));
            }
            mLlOpenTime.addView(dayView);
        }
    }

    /**
     * "1,3,5" 显示为 "周一、周三、周五"，七天都选时显示 "每天"。
     */
    private String getWeekDaysText(String openDayOfWeek) {
        // An empty or null string gives the choose-a-day prompt instead of a day list.
        if (StringUtil.isEmpty(openDayOfWeek)) {
            return "请选择营业日";
        }
        // Example: "1, 3,x,9" trims to 1 and 3, which show the first and third labels joined by
        // the enumeration comma; "x" fails to parse and 9 is out of range, so both are skipped.
        String[] days = openDayOfWeek.split(",");
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String day : days) {
            try {
                int d = Integer.parseInt(day.trim());
                if (d >= 1 && d <= 7) {
                    if (sb.length() > 0) sb.append("、");
                    sb.append(WEEK_NAMES[d - 1]);
                    count++;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        if (count == 7) {
            return "每天";
        }
        // If no token was valid, the same prompt as for an empty string is returned.
        return sb.length() > 0 ? sb.toString() : "请选择营业日";
    }

    private void chooseDays(int dayPosition) {
        Intent intent = new Intent(this, BusinessDayChooseActivity.class);
        // The current selection is sent only when non-empty. The full list and the index are also
        // sent, so the picker receives every group, not just this one.
        String days = datas.get(dayPosition).openDayOfWeek;
        if (!StringUtil.isEmpty(days)) {
            intent.putExtra(BusinessDayChooseActivity.DateTimeSetKey, days);
        }
        intent.putExtra(BusinessDayChooseActivity.WeekDayDataKey, datas);
        intent.putExtra(BusinessDayChooseActivity.WeekDayDataPositionKey, dayPosition);
        startActivityForResult(intent, REQUEST_CHOOSE_DAY);
    }

    private void editTime(int dayPosition, int timePosition, StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean timeBean) {
        Intent intent = new Intent(this, BusinessDayEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(BusinessDayEditActivity.PAGE_TAPE, 0);
        // The whole list goes out, and the result path expects a whole list back under the same
        // key.
        bundle.putSerializable(BusinessDayEditActivity.DateTimeSetListKey, datas);
        bundle.putInt(BusinessDayEditActivity.DateTimeSetBodyPositionKey, dayPosition);
        // Add mode follows from a null bean; in that case no time bean or time index is put in the
        // bundle.
        bundle.putBoolean(BusinessDayEditActivity.DateTimeSetIsAddKey, timeBean == null);
        if (timeBean != null) {
            bundle.putSerializable(BusinessDayEditActivity.DateTimeSetBodyKey, timeBean);
            bundle.putInt(BusinessDayEditActivity.DateTimeSetPositionKey, timePosition);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_EDIT_TIME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a result without data leaves datas untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean> result = null;
        // Each screen's list is taken only when its own changed flag is true; otherwise result
        // stays null and nothing is redrawn.
        if (requestCode == REQUEST_CHOOSE_DAY && data.getBooleanExtra(BusinessDayChooseActivity.DaysChangedKey, false)) {
            result = (ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean>) data.getSerializableExtra(BusinessDayChooseActivity.WeekDayDataKey);
        } else if (requestCode == REQUEST_EDIT_TIME && data.getBooleanExtra(BusinessDayEditActivity.DateTimeSetChangedKey, false)) {
            result = (ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean>) data.getSerializableExtra(BusinessDayEditActivity.DateTimeSetListKey);
        }
        if (result != null) {
            // The field's list is refilled in place rather than reassigned.
            datas.clear();
            datas.addAll(result);
            refreshViews();
        }
    }

    private void addBusinessDay() {
        // 七天都已分配到各组时不能再添加
        boolean[] used = new boolean[8];
        for (StoreTimeInfoResponse.BodyBean.OpenTimeBean bean : datas) {
            if (StringUtil.isEmpty(bean.openDayOfWeek)) continue;
            for (String day : bean.openDayOfWeek.split(",")) {
                try {
                    int d = Integer.parseInt(day.trim());
                    if (d >= 1 && d <= 7) used[d] = true;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        boolean hasFree = false;
        for (int d = 1; d <= 7; d++) {
            if (!used[d]) {
                hasFree = true;
                break;
            }
        }
        if (!hasFree) {
            showToast("一周七天都已设置营业时间");
            return;
        }
        // The new group starts with no days and an empty time list. It is added and drawn before
        // the picker opens for its index, which is the last one.
        StoreTimeInfoResponse.BodyBean.OpenTimeBean bean = new StoreTimeInfoResponse.BodyBean.OpenTimeBean();
        bean.storeid = storeId;
        bean.timeList = new ArrayList<>();
        datas.add(bean);
        refreshViews();
        // If the picker is cancelled, the group stays without days, and save refuses until days
        // are chosen or the group is deleted.
        chooseDays(datas.size() - 1);
    }

    private void save() {
        // Checking stops at the first failing group with a single message; an empty datas passes
        // and is uploaded as is.
        for (StoreTimeInfoResponse.BodyBean.OpenTimeBean bean : datas) {
            if (StringUtil.isEmpty(bean.openDayOfWeek)) {
                showToast("请选择营业日");
                return;
            }
            if (bean.timeList == null || bean.timeList.isEmpty()) {
                showToast("请添加营业时间段");
                return;
            }
        }
        showMBaseWaitDialog();
        // The flag is sent as "1" or "0", matching the 1 read back on load.
        TakeawayOrderApi.updateStoreServiceTimesInfo(mCbAutoOpenClose.isChecked() ? "1" : "0", storeId, datas,
                "updateStoreServiceTimesInfoTag", new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int actionId) {
                        closeMBaseWaitDialog();
                        showToast("保存成功");
                        // Only a successful save closes the page with RESULT_OK; on error the page
                        // stays open with its edits, so the user can retry.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(int meta, String msg, int actionId) {
                        closeMBaseWaitDialog();
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes without saving, so unsaved edits in datas are discarded.
        if (id == R.id.titleBarBack) {
            finish();
        } else if (id == R.id.titleBarRight) {
            save();
        } else if (id == R.id.tv_add_business_day) {
            addBusinessDay();
        }
    }
}
