/*
 * Displays a carpooling passenger's profile from the serializable "bean" extra and offers chat and
 * phone actions. onCreate reads the bean and binds the views in initView. It then fills them
 * through setData only when the bean is present; otherwise it shows an error toast and leaves the
 * views as laid out. One click listener serves the top bar's back image and both action layouts,
 * dispatching on the clicked view's id.
 */
package com.normelin.royal.baidu.carlive;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.carlive.CarpoolingItemBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 乘客资料
 */
public class UserDetailActivity extends BaseActivity {

	private TopView topbar;
	private ImageView iv_photo;
	private ImageView iv_sex;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_number;
	private TextView tv_start_address;
	private TextView tv_end_address;
	private TextView tv_gotime;
	private TextView tv_message;
	private LinearLayout layout_woxin;
	private LinearLayout layout_dianhua;

	private CarpoolingItemBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpooling_user_detail);

		// Null when the caller put no "bean" extra; the click listener checks this field again
		// before using it.
		bean = (CarpoolingItemBean) getIntent().getSerializableExtra("bean");

		// Must run before setData, which writes into the views found here.
		initView();

		if (bean != null) {
			setData();
		} else {
			AppTools.showToast(UserDetailActivity.this, "信息错误");
		}

	}

	private void initView() {

		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("乘客资料");

		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_start_address = (TextView) findViewById(R.id.tv_start_address);
		tv_end_address = (TextView) findViewById(R.id.tv_end_address);
		tv_gotime = (TextView) findViewById(R.id.tv_gotime);
		tv_message = (TextView) findViewById(R.id.tv_message);

		layout_woxin = (LinearLayout) findViewById(R.id.layout_woxin);
		layout_dianhua = (LinearLayout) findViewById(R.id.layout_dianhua);

		layout_woxin.setOnClickListener(viewOnClick);
		layout_dianhua.setOnClickListener(viewOnClick);

	}

	public void setData() {
		tv_name.setText(bean.getName());
		tv_time.setText(bean.getAdd_time());
		// The count shown comes from getTimetype, so a value of 3 renders as "已拼车 3 次".
		tv_number.setText("已拼车 " + bean.getTimetype() + " 次");
		tv_start_address.setText(bean.getStartaddr());
		tv_end_address.setText(bean.getEndaddr());
		tv_gotime.setText(bean.getGotime());
		tv_message.setText(bean.getMessage());
		// The photo loads only for a non-empty URL; otherwise iv_photo keeps the image from the
		// layout.
		if (!AppTools.isEmptyString(bean.getPhoto())) {
			ImageLoader.getInstance().displayImage(bean.getPhoto(), iv_photo, ImageLoaderConfig.initDisplayOptions(2));
		}

		// Only "0" selects the male icon; any other value shows the female icon.
		if (bean.getSex().equals("0")) {
			iv_sex.setImageResource(R.drawable.che_male);
		} else {
			iv_sex.setImageResource(R.drawable.che_female);
		}
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// finish() does not return, so execution goes on to the checks below.
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();

			}

			// Without a bean there is no user id or phone number to act on, so the chat and call
			// layouts do nothing.
			if (bean == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.layout_woxin:
				ChatToolsNew.toWoXin(UserDetailActivity.this, bean.getUserid(), 1);
				break;
			case R.id.layout_dianhua:
				AppTools.toPhone(UserDetailActivity.this, bean.getPhone());
				break;
			}
		}
	};
}
