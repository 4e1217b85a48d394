/*
 * Lets the user turn on delivery to the door and pick one of three delivery types, each reported
 * as an int code: 1004, 1002 or 1001, with -1 for none. The checkboxes share one change handler
 * that keeps them mutually exclusive, updates mDistributionType and notifies the listener. Row
 * clicks check a box only when the matching availability flag is set. setDistributionChoice
 * applies a preset and may lock the control, and getDistributionChoice reads the result, returning
 * -1 while the door box is off.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class TakeAwayDistributionChoiceView extends LinearLayout
		implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/** 配送方式类型：未选择（默认) */
	private int mDistributionType = -1;

	/** 监听器 */
	private OnDistributionTypeListener mTypeListener;

	/** 配送到门配送选择 */
	private CheckBox mCheckBoxDistributionToDoor;
	/** 选择内容视图 */
	private LinearLayout mLlChoiceContentView;

	/** 是否支持我连配送 */
	private boolean mWolianAvailable;
	/** 我连配送选择 */
	private CheckBox mWolianCheckBox;
	/** 是否支持商家配送 */
	private boolean mStoreSelfAvailable;
	/** 商家配送 */
	private CheckBox mStoreSelfCheckBox;
	/** 是否支持同城配送 */
	private boolean mCityWideAvailable;
	/** 同城配送 */
	private CheckBox mCityWideCheckBox;
	/** 我连配送不可改换说明 */
	private TextView mTvWolianCanNotChange;

	public TakeAwayDistributionChoiceView(Context context) {
		this(context, null);
	}

	public TakeAwayDistributionChoiceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TakeAwayDistributionChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Inflating with this as root makes the layout's views children of this LinearLayout, so
		// findViewById below finds them directly.
		LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_choice_view, this);

		mCheckBoxDistributionToDoor = findViewById(R.id.cb_distribution_to_door);
		mLlChoiceContentView = findViewById(R.id.ll_choice_content_view);

		mWolianCheckBox = findViewById(R.id.cb_choice_wolian);
		mStoreSelfCheckBox = findViewById(R.id.cb_choice_store_self);
		mCityWideCheckBox = findViewById(R.id.cb_choice_city_wide);
		mTvWolianCanNotChange = findViewById(R.id.tv_wolian_can_not_change_txt);

		findViewById(R.id.rl_choice_wolian).setOnClickListener(this);
		findViewById(R.id.rl_choice_store_self).setOnClickListener(this);
		findViewById(R.id.rl_choice_city_wide).setOnClickListener(this);

		mCheckBoxDistributionToDoor.setOnCheckedChangeListener(this);
		mWolianCheckBox.setOnCheckedChangeListener(this);
		mStoreSelfCheckBox.setOnCheckedChangeListener(this);
		mCityWideCheckBox.setOnCheckedChangeListener(this);
	}

	/**
	 * 设置监听器
	 *
	 * @param listener
	 */
	public void setOnDistributionTypeListener(OnDistributionTypeListener listener) {
		this.mTypeListener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.cb_distribution_to_door) {
			mLlChoiceContentView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		} else if (buttonView.getId() == R.id.cb_choice_wolian) {
			// Unchecking the other boxes runs this handler again for each one that was checked;
			// with store delivery checked, checking this box first reports -1 from the nested
			// store call, then sets 1004 and reports that.
			if (isChecked) {
				/* 我连配送 */
				mStoreSelfCheckBox.setChecked(false);
				mCityWideCheckBox.setChecked(false);
			}

			mDistributionType = isChecked ? 1004 : -1;
		} else if (buttonView.getId() == R.id.cb_choice_store_self) {
			/* 商家配送 */

			if (isChecked) {
				mWolianCheckBox.setChecked(false);
				mCityWideCheckBox.setChecked(false);
			}

			mDistributionType = isChecked ? 1002 : -1;
		} else if (buttonView.getId() == R.id.cb_choice_city_wide) {
			/* 同城配送 */
			if (isChecked) {
				mStoreSelfCheckBox.setChecked(false);
				mWolianCheckBox.setChecked(false);
			}
			mDistributionType = isChecked ? 1001 : -1;
		}

		// The door box only shows or hides the choices and is not reported, while every type box
		// change, including the nested unchecks, reports the current type.
		if (buttonView.getId() != R.id.cb_distribution_to_door && mTypeListener != null) {
			mTypeListener.onDistributionType(mDistributionType);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.rl_choice_wolian) {
			if (!mWolianAvailable) {
				AppTools.showToast("该地区不支持我连配送");

				return;
			}

			// A row click only ever checks its box, so it cannot clear a selection; the box's
			// change callback does the type update and the reporting.
			if (mWolianCheckBox.isChecked() == false) {
				mWolianCheckBox.setChecked(true);
			}
		} else if (view.getId() == R.id.rl_choice_store_self) {
			/* 商家配送条目点击 */
			if (!mStoreSelfAvailable) {
				AppTools.showToast("该地区不支持商家配送");

				return;
			}

			if (mStoreSelfCheckBox.isChecked() == false) {
				mStoreSelfCheckBox.setChecked(true);
			}
		} else if (view.getId() == R.id.rl_choice_city_wide) {
			if (!mCityWideAvailable) {
				AppTools.showToast("该地区不支持同城配送");

				return;
			}

			if (mCityWideCheckBox.isChecked() == false) {
				mCityWideCheckBox.setChecked(true);
			}
		}
	}

	/**
	 * 设置默认配送选择
	 *
	 * @param choice
	 */
	public void setDistributionChoice(int choice, boolean ableLevel) {
		// The type is stored before the switch, so a value not listed there is kept as is and,
		// being not -1, still checks the door box, so getDistributionChoice returns it.
		mDistributionType = choice;

		switch (mDistributionType) {
			// 1004 locks the choice: its box and the door box are disabled, the other rows are
			// hidden and the fixed-choice note is shown.
			case 1004:
				// Checking an unchecked box here runs onCheckedChanged, so a registered listener
				// is notified during this call.
				mWolianCheckBox.setChecked(true);

				/* 我连配送，不能改变配送方式 */
				mWolianCheckBox.setEnabled(false);
				mCheckBoxDistributionToDoor.setEnabled(false);
				findViewById(R.id.rl_choice_store_self).setVisibility(GONE);
				findViewById(R.id.rl_choice_city_wide).setVisibility(GONE);
				mTvWolianCanNotChange.setVisibility(VISIBLE);
				break;
			case 1002:
				mStoreSelfCheckBox.setChecked(true);

				break;
			case 1001:
				mCityWideCheckBox.setChecked(true);

				break;
			default:
				break;
		}

		/* 有配送方式时选中配送到门 */
		mCheckBoxDistributionToDoor.setChecked(mDistributionType != -1);

		// When false, every box is disabled and the list is hidden, but the door box keeps its
		// checked state, so getDistributionChoice still returns the preset type.
		if (!ableLevel) {
			mCheckBoxDistributionToDoor.setEnabled(false);
			mLlChoiceContentView.setVisibility(View.GONE);
			mWolianCheckBox.setEnabled(false);
			mStoreSelfCheckBox.setEnabled(false);
			mCityWideCheckBox.setEnabled(false);
		}
	}

	/**
	 * 设置我连配送可用状态
	 *
	 * @param available
	 */
	public void setWolianDistributionAvailable(boolean available) {
		// The flag gates row clicks in onClick, while an unavailable box turns invisible but keeps
		// its space; calling this after setDistributionChoice with 1004 re-enables the box that
		// call disabled.
		mWolianAvailable = available;
		mWolianCheckBox.setVisibility(available ? VISIBLE : View.INVISIBLE);
		mWolianCheckBox.setEnabled(available);
	}

	/**
	 * 设置商家配送可用状态
	 *
	 * @param available
	 */
	public void setStoreDistributionAvailable(boolean available) {
		mStoreSelfAvailable = available;
		mStoreSelfCheckBox.setVisibility(available ? VISIBLE : View.INVISIBLE);
		mStoreSelfCheckBox.setEnabled(available);
	}

	/**
	 * 设置同城配送可用状态
	 *
	 * @param available
	 */
	public void setCityWideDistributionAvailable(boolean available) {
		mCityWideAvailable = available;
		mCityWideCheckBox.setVisibility(available ? VISIBLE : View.INVISIBLE);
		mCityWideCheckBox.setEnabled(available);
	}

	/**
	 * 获取选择后的配送方式类型值
	 *
	 * @return
	 */
	public int getDistributionChoice() {
		// Unchecking the door box only hides the list and leaves mDistributionType as it was, so
		// the door switch takes effect here.
		return mCheckBoxDistributionToDoor.isChecked() ? mDistributionType : -1;
	}

	/**
	 * 配送方式类型改变监听器
	 */
	public interface OnDistributionTypeListener {
		/**
		 * 配送方式类型改变回调
		 *
		 * @param distributionType
		 */
		void onDistributionType(int distributionType);
	}
}
