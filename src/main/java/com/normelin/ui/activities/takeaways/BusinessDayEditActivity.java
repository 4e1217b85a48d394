/*
 * Lets a user pick a start and end time on two wheels, for either one business-hours slot of a day
 * (page type 0) or one do-not-disturb slot (page type 1). The wheel listeners write the chosen
 * hour and minute into startHour/startMin or endHour/endMin, depending on which time label is
 * selected, and keep bodyBean and the confirm label in step. On confirm, business hours are
 * checked for equal times, a range past midnight, and overlap with the day's other slots. They
 * then go back to the caller as an edited copy of the list in the result Intent. Do-not-disturb
 * slots are instead saved or deleted through TakeawayApi, and a successful call is announced on
 * EventBus before the screen closes.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.view.wheelview.OnWheelChangedListener;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.StoreTimeInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayNoDisturbOperateResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

public class BusinessDayEditActivity extends MBaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key for the page type, read in onMBaseCreate: 1 means do-not-disturb, anything
	 * else means business hours.
	 */
	public static final String PAGE_TAPE = "PAGE_TAPE";

	public static final String DateTimeSetListKey = "DateTimeSetListKey";
	public static final String DateTimeSetBodyKey = "DateTimeSetBodyKey";
	public static final String DateTimeSetIsAddKey = "DateTimeSetIsAddKey";
	public static final String DateTimeSetPositionKey = "DateTimeSetPositionKey";
	public static final String DateTimeSetBodyPositionKey = "DateTimeSetBodyPositionKey";
	/**
	 * Result extra set to true whenever setBusinessTime or deleteBusinessHoursItem puts a changed
	 * list into the result Intent.
	 */
	public static final String DateTimeSetChangedKey = "DateTimeSetChangedKey";

	private ImageButton mTitleBarBack;

	private TextView mTitleBarMiddleTitle;

	private final String ColonStrShow = ":";
	private final String ColonStr = ":";
	private final String horizontalLine = "-";

	private TextView mTvStartTime;
	private TextView mTvEndTime;

	private LinearLayout mLlTimeSetting;

	private WheelView mWheelViewHour;
	private WheelView mWheelViewMin;

	private TextView mTvConfirm;
	private TextView mTvDelete;

	/**
	 * 最小单位为5分钟
	 */
	private static boolean isShow5MinuteItem = true;

	private NumericWheelAdapter hourAdapter;
	private NumericWheelAdapter minAdapter;

	/**
	 * The range being edited. It defaults to 00:00-23:55 so that a new slot starts at the whole
	 * day, and it is updated live by the wheel listeners.
	 */
	private int startHour = 0, startMin = 0, endHour = 23, endMin = 55;

	/**
	 * Initial wheel positions. They are seeded from the clock, then replaced by startHour/startMin
	 * when those are in range.
	 */
	int norYear, norMonth, norDay, norHour, norMin;

	public boolean isEidt = false;

	private StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean bodyBean;

	private MBaseSimpleDialog backDialog;

	/**
	 * Baseline taken when the screen opens. back() compares it with the live range to decide
	 * whether to ask before discarding edits. The defaults equal those of the live range, so an
	 * untouched new slot closes without a prompt.
	 */
	private int currentStartHour = 0, currentStartMinute = 0,
			currentEndHour = 23, currentEndMin = 55;

	/**
	 * Days with their time slots, passed in by the caller. The slot being edited lives at
	 * datas[position].timeList[ItempPosition].
	 */
	private ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean> datas;

	/**
	 * Index of the edited slot within its day. It stays -1 when no extra is given, so the overlap
	 * check then skips no slot.
	 */
	private int ItempPosition = -1;

	private int position;

	private boolean isAddData;

	/**
	 * 营业时间不能有重叠
	 */
	private boolean isBusinessHoursConflict;

	private MBaseSimpleDialog mConfirmDialog;

	private String content = "营业时间段有重叠，请重新编辑。";

	private MBaseSimpleDialog mStrideDayDialog;

	private String strideDayContent = "您的营业时间不能超出当天范围。";

	/**
	 * 1表示免打扰时间段编辑或新增，0表示营业时间编辑
	 */
	private int mPageType;

	private TextView mTvNoDisturbTimeTips;

	private String mTimeTips = "确认修改： ";

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_day_business);
		if (getIntent() != null) {
			if (getIntent().hasExtra(DateTimeSetBodyKey)) {
				bodyBean = (StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean) getIntent()
						.getSerializableExtra(DateTimeSetBodyKey);
				// isEidt is true only when a non-null slot was passed; it picks the edit or add
				// titles and whether the do-not-disturb calls send an id.
				isEidt = null != bodyBean;
			}
			if (getIntent().hasExtra(DateTimeSetListKey)) {
				datas = (ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean>) getIntent()
						.getSerializableExtra(DateTimeSetListKey);
			}
			if (getIntent().hasExtra(DateTimeSetBodyPositionKey)) {
				position = getIntent()
						.getIntExtra(DateTimeSetBodyPositionKey, 0);
			}
			if (getIntent().hasExtra(DateTimeSetPositionKey)) {
				ItempPosition = getIntent().getIntExtra(DateTimeSetPositionKey,
						0);
			}
			if (getIntent().hasExtra(DateTimeSetIsAddKey)) {
				isAddData = getIntent().getBooleanExtra(DateTimeSetIsAddKey,
						false);
			}

			// Keeps later size checks from needing null guards. An empty list makes
			// setBusinessTime return an empty result.
			if (datas == null) {
				datas = new ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean>();
			}

			mPageType = getIntent().getIntExtra(PAGE_TAPE, 0);
		}
		initView();
	}

	/**
	 * Puts only the page type and the optional slot into the Intent. The list, both positions and
	 * the add flag therefore keep their defaults: an empty list, 0, -1 and false.
	 */
	public static void startBusinessDayEditActivityForResult(Activity cxt,
			StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean bodyBean,
			int pageType, int requestCode) {
		Intent intent = new Intent(cxt, BusinessDayEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(PAGE_TAPE, pageType);
		if (bodyBean != null) {
			bundle.putSerializable(DateTimeSetBodyKey, bodyBean);
		}
		intent.putExtras(bundle);
		cxt.startActivityForResult(intent, requestCode);
	}

	private void initView() {
		mTitleBarBack = findViewById(R.id.titleBarBack);
		mTitleBarMiddleTitle = findViewById(R.id.titleBarMiddleTitle);

		mTvStartTime = findViewById(R.id.tv_start_time);
		mTvEndTime = findViewById(R.id.tv_end_time);
		mLlTimeSetting = findViewById(R.id.ll_time_setting);

		mWheelViewHour = findViewById(R.id.wheelViewHour);
		mWheelViewMin = findViewById(R.id.wheelViewMin);

		mTvConfirm = findViewById(R.id.tv_confirm);
		mTvDelete = (TextView) findViewById(R.id.tv_delete);
		mTvNoDisturbTimeTips = findViewById(R.id.tv_takeaway_add_no_disturb_time_tips);

		// Do-not-disturb slots use single-minute steps. Business hours use 5-minute steps, and
		// this must be set before the minute adapter is built below.
		if (mPageType == 1) {
			isShow5MinuteItem = false;// 免打扰时间段不用显示5分钟
			// 免打扰时间段标题处理
			mTvNoDisturbTimeTips.setVisibility(View.VISIBLE);
			if (isEidt) {
				mTitleBarMiddleTitle.setText("编辑免打扰时间段");
				mTvDelete.setText("删除此段免打扰时间");
			} else {
				mTitleBarMiddleTitle.setText("新增免打扰时间段");
				mTvDelete.setText("取消");
				mTimeTips = "确认保存： ";
			}
		} else {
			mTvNoDisturbTimeTips.setVisibility(View.GONE);
			mTitleBarMiddleTitle.setText("编辑营业时间段");
			mTvDelete.setText("删除此段营业时间");
			isShow5MinuteItem = true;
		}

		// Label for the default 00:00-23:55 range, overwritten below when an existing slot parses
		// correctly.
		mTvConfirm.setText(mTimeTips + "00：00-23：55");

		if (bodyBean != null) {
			String openTimeEnd = bodyBean.openTimeEnd;
			String openTimeStart = bodyBean.openTimeStart;

			if (!StringUtil.isEmpty(openTimeStart)
					&& !StringUtil.isEmpty(openTimeEnd)) {
				// Both times are expected as "H:M". If either one lacks a colon, the slot is left
				// unparsed and the defaults stay in place.
				String[] timeStarts = openTimeStart.split(ColonStr);
				String[] timeEnds = openTimeEnd.split(ColonStr);

				if (timeStarts.length > 1 && timeEnds.length > 1) {
					try {
						startHour = Integer.parseInt(timeStarts[0].trim());
						startMin = Integer.parseInt(timeStarts[1].trim());

						String start = String.format("%02d", startHour) + ":"
								+ String.format("%02d", startMin);

						endHour = Integer.parseInt(timeEnds[0].trim());
						endMin = Integer.parseInt(timeEnds[1].trim());

						String end = String.format("%02d", endHour) + ":"
								+ String.format("%02d", endMin);

						// The parsed range becomes the baseline, so back() closes at once if the
						// user changes nothing.
						currentStartHour = startHour;
						currentStartMinute = startMin;
						currentEndHour = endHour;
						currentEndMin = endMin;

						mTvConfirm.setText(mTimeTips + start + horizontalLine
								+ end);

						String startTime = String.format("%02d", startHour)
								+ ":" + String.format("%02d", startMin);
						String endTime = String.format("%02d", endHour) + ":"
								+ String.format("%02d", endMin);

						// Writes the times back zero-padded, for example "9:5" becomes "09:05".
						// The string comparisons in confirmBusinessDay and compareTime depend on
						// this fixed "HH:mm" width.
						this.bodyBean.openTimeStart = startTime;
						this.bodyBean.openTimeEnd = endTime;
					} catch (Exception e) {
					}

				}
			}
		} else {
			// A new slot starts as the default whole-day range, so the wheel listeners always have
			// a bean to update.
			bodyBean = new StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean();
			bodyBean.openTimeStart = String.format("%02d", startHour) + ":"
					+ String.format("%02d", startMin);
			bodyBean.openTimeEnd = String.format("%02d", endHour) + ":"
					+ String.format("%02d", endMin);
		}

		Calendar c = Calendar.getInstance();

		norYear = c.get(Calendar.YEAR);
		norMonth = c.get(Calendar.MONTH);
		norDay = c.get(Calendar.DAY_OF_MONTH);
		norHour = c.get(Calendar.HOUR_OF_DAY);
		norMin = c.get(Calendar.MINUTE);

		// If the parsed hour falls outside 0-23, the wheel opens on the current clock hour
		// instead.
		if (startHour < 24 && startHour >= 0) {
			norHour = startHour;
		}

		if (startMin < 60 && startMin >= 0) {
			norMin = startMin;
		}

		mWheelViewHour.setVisibleItems(7);
		mWheelViewMin.setVisibleItems(7);

		hourAdapter = new NumericWheelAdapter(BusinessDayEditActivity.this, 0,
				23, "%02d");
		hourAdapter.setLabel("");
		mWheelViewHour.setViewAdapter(hourAdapter);
		mWheelViewHour.setCyclic(false);
		mWheelViewHour.setCurrentItem(norHour);

		minAdapter = new NumericWheelAdapter(BusinessDayEditActivity.this, 0,
				59, "%02d");
		minAdapter.setLabel("");

		if (isShow5MinuteItem) {
			minAdapter.setIsShow5MinuteItem(isShow5MinuteItem);
			// Converts minutes to a wheel index in 5-minute mode. For example, 37 minutes gives
			// index 7, which shows 35.
			norMin = norMin / 5;
		}

		mWheelViewMin.setViewAdapter(minAdapter);
		mWheelViewMin.setCyclic(false);
		mWheelViewMin.setCurrentItem(norMin);

		mTvStartTime.setSelected(true);
		mTvEndTime.setSelected(false);

		mWheelViewHour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// For the hour wheel, the index is the hour itself, because the adapter runs from
				// 0 to 23.
				int mHourSelectedIndex = wheel.getCurrentItem();

				// The selected label decides which end of the range this wheel edits; onClick
				// switches the selection.
				if (mTvStartTime.isSelected()) {
					startHour = mHourSelectedIndex;
				} else {
					endHour = mHourSelectedIndex;
				}

				String startTime = String.format("%02d", startHour) + ":"
						+ String.format("%02d", startMin);
				String endTime = String.format("%02d", endHour) + ":"
						+ String.format("%02d", endMin);

				if (null != bodyBean) {
					bodyBean.openTimeStart = startTime;
					bodyBean.openTimeEnd = endTime;
				}
				mTvConfirm.setText(mTimeTips + startTime + horizontalLine
						+ endTime);

			}
		});

		mWheelViewMin.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int mMinSelectedIndex = wheel.getCurrentItem();

				if (mTvStartTime.isSelected()) {
					// Turns the wheel index back into minutes. In 5-minute mode, index 7 gives 35;
					// otherwise the index is the minute.
					if (isShow5MinuteItem) {
						startMin = mMinSelectedIndex * 5;
					} else {
						startMin = mMinSelectedIndex;
					}
				} else {
					if (isShow5MinuteItem) {
						endMin = mMinSelectedIndex * 5;
					} else {
						endMin = mMinSelectedIndex;
					}
				}

				String startTime = String.format("%02d", startHour) + ":"
						+ String.format("%02d", startMin);
				String endTime = String.format("%02d", endHour) + ":"
						+ String.format("%02d", endMin);
				// Keeps bodyBean equal to the live range, so setBusinessTime returns exactly what
				// the label shows.
				if (null != bodyBean) {
					bodyBean.openTimeStart = startTime;
					bodyBean.openTimeEnd = endTime;
				}

				mTvConfirm.setText(mTimeTips + startTime + horizontalLine
						+ endTime);
			}
		});

		mTitleBarBack.setOnClickListener(this);
		mTvStartTime.setOnClickListener(this);
		mTvEndTime.setOnClickListener(this);
		mTvConfirm.setOnClickListener(this);
		mTvDelete.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.titleBarBack) {
			this.back();
		} else if (id == R.id.tv_start_time) {
			// Moves both wheels to the stored start time so the user edits it from where it was.
			// Minutes are divided by 5 in 5-minute mode to match the wheel index.
			mTvStartTime.setSelected(true);
			mTvEndTime.setSelected(false);
			mWheelViewHour.setCurrentItem(startHour);
			if (isShow5MinuteItem) {
				mWheelViewMin.setCurrentItem(startMin / 5);
			} else {
				mWheelViewMin.setCurrentItem(startMin);
			}
		} else if (id == R.id.tv_end_time) {
			mTvStartTime.setSelected(false);
			mTvEndTime.setSelected(true);
			mWheelViewHour.setCurrentItem(endHour);

			if (isShow5MinuteItem) {
				mWheelViewMin.setCurrentItem(endMin / 5);
			} else {
				mWheelViewMin.setCurrentItem(endMin);
			}

		} else if (id == R.id.tv_confirm) {
			// Page type 0 validates the slot and returns it locally; page type 1 saves it on the
			// server.
			if (mPageType == 0) {
				confirmBusinessDay();
			} else if (mPageType == 1) {
				// 免打扰时间段编辑或修改
				editOrAddNoDisturbTime();
			}
		} else if (id == R.id.tv_delete) {
			if (mPageType == 1) {
				// 删除免打扰时间段
				deleteNoDisturbTime();
			} else {
				// Business hours are removed only from the local list that is sent back to the
				// caller.
				deleteBusinessHoursItem(bodyBean);
			}
		}
	}

	private void confirmBusinessDay() {
		isBusinessHoursConflict = false;
		String startTime = String.format("%02d", startHour) + ":"
				+ String.format("%02d", startMin);
		String endTime = String.format("%02d", endHour) + ":"
				+ String.format("%02d", endMin);

		// The times are zero-padded "HH:mm", so comparing strings matches clock order; for
		// example, "09:30" sorts before "10:00".
		if (startTime.equals(endTime)) {
			showToast("开始营业时间不能和结束营业时间相同");
			return;
		}

		// An end before the start, such as 22:00-02:00, would run past midnight, so it is refused
		// with a dialog.
		if (startTime.compareTo(endTime) > 0) {
			showStrideDayDialog();
			return;
		}

		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				// Only the slots of the day at position are checked, and the slot being edited is
				// skipped so it cannot clash with itself. The first overlap found stops the inner
				// loop.
				if (i == position) {
					StoreTimeInfoResponse.BodyBean.OpenTimeBean data = datas.get(i);
					if (data != null) {
						List<StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean> lists = data.timeList;
						if (lists != null && lists.size() > 0) {
							for (int originPosition = 0; originPosition < lists
									.size(); originPosition++) {
								if (originPosition == ItempPosition)
									continue;
								if (compareTime(lists.get(originPosition))) {
									isBusinessHoursConflict = true;
									break;
								}
							}
						}

					}

				}
			}
		}

		if (isBusinessHoursConflict) {
			showConflictTipsDialog();
			return;
		}
		setBusinessTime(bodyBean);
	}

	/**
	 * The dialog is built once and reused. Both buttons do nothing, so it only informs the user.
	 */
	private void showStrideDayDialog() {
		if (mStrideDayDialog == null) {
			mStrideDayDialog = new MBaseSimpleDialog(
					BusinessDayEditActivity.this, "", strideDayContent, "取消",
					"确定");
			mStrideDayDialog
					.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

						@Override
						public void mbaseSimpleDialogRightBtnClick(View view,
								Dialog dialog) {

						}

						@Override
						public void mbaseSimpleDialogLeftBtnClick(View view,
								Dialog dialog) {

						}

					});
		}
		if (!mStrideDayDialog.isShowing()) {
			mStrideDayDialog.show();
		}
	}

	/**
	 * Returns true when the edited range overlaps the given slot. The range and the slot are
	 * compared as zero-padded "HH:mm" strings.
	 */
	private boolean compareTime(StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean bean) {
		String startTime = String.format("%02d", startHour) + ":"
				+ String.format("%02d", startMin);
		String endTime = String.format("%02d", endHour) + ":"
				+ String.format("%02d", endMin);

		// Neither range crosses midnight. They are apart only if the slot ends before the start or
		// begins after the end. Touching ends count as overlap: editing 10:00-12:00 against
		// 12:00-14:00 gives "12:00" compared with "12:00" = 0, which is not > 0, so the result is
		// true.
		if (startTime.compareTo(endTime) < 0) {
			if (bean.openTimeStart.compareTo(bean.openTimeEnd) < 0) {
				if (bean.openTimeEnd.compareTo(startTime) < 0
						|| bean.openTimeStart.compareTo(endTime) > 0) {
					return false;
				}
			} else {
				// Here the slot's start is not before its end, as for a slot such as 22:00-02:00.
				// It is treated as apart only when it ends before the edited start and also starts
				// after the edited end.
				if (bean.openTimeEnd.compareTo(startTime) < 0
						&& bean.openTimeStart.compareTo(endTime) > 0) {
					return false;
				}
			}
		} else {
			if (bean.openTimeStart.compareTo(bean.openTimeEnd) < 0) {
				if (bean.openTimeEnd.compareTo(startTime) < 0
						&& bean.openTimeStart.compareTo(endTime) > 0) {
					return false;
				}

			}
		}
		return true;
	}

	/**
	 * Created on first use and reused. Both buttons only close the dialog, so the user stays on
	 * the screen to change the times.
	 */
	private void showConflictTipsDialog() {
		if (mConfirmDialog == null) {
			mConfirmDialog = new MBaseSimpleDialog(
					BusinessDayEditActivity.this, "", content, "取消", "确定");
			mConfirmDialog
					.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

						@Override
						public void mbaseSimpleDialogRightBtnClick(View view,
								Dialog dialog) {

						}

						@Override
						public void mbaseSimpleDialogLeftBtnClick(View view,
								Dialog dialog) {
						}

					});
		}
		if (!mConfirmDialog.isShowing()) {
			mConfirmDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware Back key goes through the same unsaved-change check as the title bar
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// If nothing changed from the opening values, the screen closes straight away. Otherwise
		// the user is asked, and only the right button ("放弃修改") finishes the screen.
		if ((currentStartHour == startHour) && (currentStartMinute == startMin)
				&& (currentEndHour == endHour) && (currentEndMin == endMin)) {
			BusinessDayEditActivity.this.finish();
		} else {
			if (backDialog == null) {
				backDialog = new MBaseSimpleDialog(
						BusinessDayEditActivity.this, "提示",
						"当前内容尚未保存，您要放弃修改吗？", "继续", "放弃修改");
				backDialog.getLeftBtn().setTextColor(
						this.getResources().getColor(
								com.alrevex.views.R.color.mbasedialog_title_textColor_light));

				// Touching outside cannot dismiss this prompt, so leaving still takes a deliberate
				// choice.
				backDialog.setCanceledOnTouchOutsides(false);

				backDialog
						.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

							@Override
							public void mbaseSimpleDialogRightBtnClick(
									View view, Dialog dialog) {
								BusinessDayEditActivity.this.finish();

							}

							@Override
							public void mbaseSimpleDialogLeftBtnClick(
									View view, Dialog dialog) {

							}
						});
			}

			if (!backDialog.isShowing()) {
				backDialog.show();
			}
		}
	}

	private void setBusinessTime(
			StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean bean) {
		if (bean == null)
			return;
		Intent intent = new Intent();
		// When no list was passed, the result is RESULT_OK with an empty Intent and no changed
		// flag.
		if (datas != null && datas.size() > 0) {
			StoreTimeInfoResponse.BodyBean.OpenTimeBean data = datas.get(position);
			if (data.timeList != null && data.timeList.size() > 0) {
				List<StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean> lists = data.timeList;
				// 判断此条数据是编辑还是新增
				if (!isAddData) {
					lists.remove(ItempPosition);
					lists.add(ItempPosition, bean);
				} else {
					lists.add(bean);
				}
				data.timeList = lists;
				datas.remove(position);
				datas.add(position, data);
				intent.putExtra(DateTimeSetListKey, datas);
				intent.putExtra(DateTimeSetChangedKey, true);
			} else {
				// When the day has no slots, a fresh list is used. It receives the bean only when
				// adding, so editing here sends the day back with no slots.
				List<StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean> lists = new ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean>();
				if (isAddData) {
					lists.add(bean);
				}

				data.timeList = lists;
				datas.remove(position);
				datas.add(position, data);
				intent.putExtra(DateTimeSetListKey, datas);
				intent.putExtra(DateTimeSetChangedKey, true);
			}
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void deleteBusinessHoursItem(
			StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean bean) {
		if (bean == null)
			return;
		// A slot that was never saved has nothing to remove, so the screen just closes.
		if (isAddData) {
			finish();
			return;
		}
		Intent intent = new Intent();
		// With an empty list nothing happens and the screen stays open. With a list, the result is
		// set and the screen closes even when the day has no slots to remove.
		if (datas != null && datas.size() > 0) {
			StoreTimeInfoResponse.BodyBean.OpenTimeBean data = datas.get(position);
			if (data.timeList != null && data.timeList.size() > 0) {
				List<StoreTimeInfoResponse.BodyBean.OpenTimeBean.TimeListBean> lists = data.timeList;
				lists.remove(ItempPosition);
				data.timeList = lists;
				datas.remove(position);
				datas.add(position, data);
				intent.putExtra(DateTimeSetChangedKey, true);
				intent.putExtra(DateTimeSetListKey, datas);
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses any dialog still showing so none stays attached to a destroyed window.
		super.onDestroy();
		if (null != backDialog && backDialog.isShowing()) {
			backDialog.dismiss();
		}
		if (null != mConfirmDialog && mConfirmDialog.isShowing()) {
			mConfirmDialog.dismiss();
		}
		if (null != mStrideDayDialog && mStrideDayDialog.isShowing()) {
			mStrideDayDialog.dismiss();
		}

	}

	/**
	 * 删除免打扰时间段
	 */
	private void deleteNoDisturbTime() {
		// A new do-not-disturb slot has no server record yet, so "取消" simply closes the screen.
		if (!isEidt) {
			finish();
			return;
		}
		TakeawayApi.deleteNoDisturbTime(com.normelin.royal.tools.AppTools.getStoreid(), getLoginUserId(), bodyBean.id,
				new BaseMetaCallBack<TakeAwayNoDisturbOperateResponse>() {
					@Override
					public void onSuccess(TakeAwayNoDisturbOperateResponse bean,
							int status) {
						// The screen closes only when the body reports success. A response without
						// success leaves it open and shows no message.
						if (bean != null && bean.getBody() != null) {
							if (bean.getBody().isSuccess()) {
								showToast("删除成功");
								// Listeners subscribed to this tag are told that the
								// do-not-disturb list changed.
								EventBus.getDefault().post(true,
										"tag_takeaway_no_disturb_time_change");
								finish();
							}
						}
					}

					@Override
					public void onError(int errorCode, String errorInfo,
							int status) {
						showToast(errorInfo);
					}
				});

	}

	/**
	 * 新增或编辑免打扰时间段
	 */
	private void editOrAddNoDisturbTime() {
		// 如果开始时间和结束时间一样，返回不处理
		String startTime = startHour + ":" + startMin;
		// Built without zero padding, so 9:05 is sent as "9:5". The equality check still works
		// because both times use the same form.
		String endTime = endHour + ":" + endMin;
		if (startTime.equals(endTime)) {
			showToast("开始时间不能和结束时间相同");
			return;
		}
		// A null id when adding; the id of the passed slot when editing.
		String noDisturbId = null;
		if (bodyBean != null && isEidt) {
			noDisturbId = bodyBean.id;
		}
		TakeawayApi.editOrAddNoDisturbTime(com.normelin.royal.tools.AppTools.getStoreid(), getLoginUserId(), startTime,
				endTime, noDisturbId,
				new BaseMetaCallBack<TakeAwayNoDisturbOperateResponse>() {
					@Override
					public void onSuccess(TakeAwayNoDisturbOperateResponse bean,
							int status) {
						if (bean != null && bean.getBody() != null) {
                            if (bean.getBody().isSuccess()) {
                                if (isEidt) {
                                    showToast("编辑免打扰时间成功");
                                } else {
                                    showToast("新增免打扰时间成功");
                                }
                                // Fires the same change notice as a delete, so one listener covers
                                // add, edit and delete.
                                EventBus.getDefault().post(true, "tag_takeaway_no_disturb_time_change");
                                finish();
                            }
						}
					}

					@Override
					public void onError(int errorCode, String errorInfo,
							int status) {
						showToast(errorInfo);
					}
				});
	}

}
