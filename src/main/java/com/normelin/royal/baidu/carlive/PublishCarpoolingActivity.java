/*
 * Collects a carpool posting (date, time, start and end points picked on a map screen, role and an
 * optional message) and posts it to the server. The publish button sets cartype from the radio
 * buttons. A driver ("1") first goes through CheckIsOwnerTask, which calls toPublish only when the
 * server reports code 1, while a passenger goes straight to toPublish. toPublish checks the four
 * required fields and starts PublishCarpoolingTask, which reads the views and coordinate fields
 * and closes the screen on code "0". Coordinates come back from SelectAddressActivity through
 * onActivityResult, and each pick recomputes the straight-line distance shown.
 */
package com.normelin.royal.baidu.carlive;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.DateTimePickDialogUtil;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishCarpoolingActivity extends BaseActivity {
	private TopView topbar;
	private TextView tv_gotime1;
	private TextView tv_gotime2;
	private TextView tv_start_address;
	private TextView tv_end_address;
	private RadioButton rb_chezhu;
	private RadioButton rb_shengke;
	private EditText et_message;
	private TextView tv_distance;

	/**
	 * If neither radio button is checked when publishing, the previous value is kept, starting
	 * from "0".
	 */
	private String cartype = "0";// 记录乘客车主(车主:1,乘客:0)
	private String startaddress;
	private String endaddress;

	/**
	 * The coordinates stay 0.0 until picked, so a distance computed after only one pick measures
	 * to latitude 0, longitude 0.
	 */
	private double slongitude = 0.0;// 起始位置经纬度
	private double slatitude = 0.0;
	private double elongitude = 0.0;
	private double elatitude = 0.0;

	private LoadingDialog loading;

	/**
	 * These request codes let onActivityResult tell whether a returned address is the start or the
	 * end point.
	 */
	public static final int requestCode_to_selectstartaddress = 1;
	public static final int requestCode_to_selectendaddress = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_carpooling_publish);
		initView();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("我要拼车");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("发布");
		topbar.setRightTxtVListener(viewOnClick);

		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_gotime1 = (TextView) findViewById(R.id.tv_gotime1);
		tv_gotime2 = (TextView) findViewById(R.id.tv_gotime2);
		tv_start_address = (TextView) findViewById(R.id.tv_start_address);
		tv_end_address = (TextView) findViewById(R.id.tv_end_address);
		et_message = (EditText) findViewById(R.id.et_message);
		tv_gotime1.setOnClickListener(viewOnClick);
		tv_gotime2.setOnClickListener(viewOnClick);
		tv_start_address.setOnClickListener(viewOnClick);
		tv_end_address.setOnClickListener(viewOnClick);

		rb_chezhu = (RadioButton) findViewById(R.id.rb_chezhu);
		rb_shengke = (RadioButton) findViewById(R.id.rb_chengke);

		loading = new LoadingDialog(this, null);
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}
			// The back-image check above does not return, so the switch below still runs after
			// finish() is called.
			if (v.getId() == topbar.getTv_right().getId()) {
				if (rb_chezhu.isChecked()) {
					cartype = "1";
				} else if (rb_shengke.isChecked()) {
					cartype = "0";
				}
				// On the driver path the dialog shown here is dismissed by CheckIsOwnerTask, and
				// toPublish may show it again for the publish request.
				if (cartype.equals("1")) {// 如果角色是车主需要验证是否认证了车
					new CheckIsOwnerTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					if (loading != null) {
						loading.show();
					}
				} else {// 如果是乘客就直接发送
					toPublish();
				}
			}
			switch (v.getId()) {
			case R.id.tv_start_address:// 从地图选择起点
				startActivityForResult(new Intent(PublishCarpoolingActivity.this, SelectAddressActivity.class),
						requestCode_to_selectstartaddress);
				break;
			case R.id.tv_end_address:// 从地图选择终点
				startActivityForResult(new Intent(PublishCarpoolingActivity.this, SelectAddressActivity.class),
						requestCode_to_selectendaddress);
				break;
			case R.id.tv_gotime1:
				// The date picker is started with an empty initial string and handed tv_gotime1;
				// toPublish later requires that view's text to be non-empty.
				String initDateTime = "";
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(PublishCarpoolingActivity.this,
						initDateTime);
				dateTimePicKDialog.dateTimePicKDialog(tv_gotime1);
				break;
			case R.id.tv_gotime2:
				Calendar c = Calendar.getInstance();
				// Opens in 24-hour mode at the current hour and minute, and both values are
				// zero-padded, e.g. 9 and 5 become "09:05".
				new TimePickerDialog(PublishCarpoolingActivity.this, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
						String hourStr = hourOfDay + "";
						String minuteStr = minute + "";
						if (hourOfDay < 10)
							hourStr = "0" + hourOfDay;
						if (minute < 10)
							minuteStr = "0" + minute;
						tv_gotime2.setText(hourStr + ":" + minuteStr);

					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is used only when it has both the matching request code and RESULT_OK, so a
		// cancelled pick keeps the earlier address; missing coordinate extras read as 0.
		if (requestCode == requestCode_to_selectstartaddress && resultCode == RESULT_OK) {
			startaddress = data.getStringExtra("address");
			slongitude = data.getDoubleExtra("longitude", 0);
			slatitude = data.getDoubleExtra("latitude", 0);
			tv_start_address.setText(startaddress);
			toDistance();
		} else if (requestCode == requestCode_to_selectendaddress && resultCode == RESULT_OK) {
			endaddress = data.getStringExtra("address");
			elongitude = data.getDoubleExtra("longitude", 0);
			elatitude = data.getDoubleExtra("latitude", 0);
			tv_end_address.setText(endaddress);
			toDistance();
		}
	}

	/**
	 * AMapUtils.calculateLineDistance returns the straight-line distance in metres as a float, and
	 * "0.00" formats it to two decimals, e.g. 1234.5678 becomes "1234.57 m".
	 */
	private void toDistance() {
		DecimalFormat df = new DecimalFormat("0.00");
		LatLng sLatLng = new LatLng(slatitude, slongitude);
		LatLng eLatLng = new LatLng(elatitude, elongitude);
		float d = AMapUtils.calculateLineDistance(sLatLng, eLatLng);
		String db = df.format(d);
		tv_distance.setText(db + " m");
	}

	/**
	 * The fields are checked in the order date, time, start, end; the first empty one shows a
	 * toast and stops the request. The message field is optional.
	 */
	public void toPublish() {
		if (AppTools.isEmptyString(tv_gotime1.getText().toString())) {
			AppTools.showToast(this, "请先选择出发日期");
			return;
		}
		if (AppTools.isEmptyString(tv_gotime2.getText().toString())) {
			AppTools.showToast(this, "请先选择出发时间");
			return;
		}
		if (AppTools.isEmptyString(tv_start_address.getText().toString())) {
			AppTools.showToast(this, "请先选择出发地");
			return;
		}
		if (AppTools.isEmptyString(tv_end_address.getText().toString())) {
			AppTools.showToast(this, "请先选择目的地");
			return;
		}
		new PublishCarpoolingTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null) {
			loading.show();
		}
	}

	private class PublishCarpoolingTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("cartype", cartype);
			paramMap.put("startaddr", tv_start_address.getText().toString());
			paramMap.put("endaddr", tv_end_address.getText().toString());
			// gotime joins the two pickers' texts with a single space, e.g. the picked date
			// followed by " 09:05".
			String time = tv_gotime1.getText().toString() + " " + tv_gotime2.getText().toString();
			paramMap.put("gotime", time);
			paramMap.put("message", et_message.getText().toString());
			paramMap.put("slongitude", slongitude);
			paramMap.put("slatitude", slatitude);
			paramMap.put("elongitude", elongitude);
			paramMap.put("elatitude", elatitude);

			// Every field except userid is placed in ignoreSignParams.
			ignoreSignParams.add("cartype");
			ignoreSignParams.add("startaddr");
			ignoreSignParams.add("endaddr");
			ignoreSignParams.add("gotime");
			ignoreSignParams.add("message");
			ignoreSignParams.add("slongitude");
			ignoreSignParams.add("slatitude");
			ignoreSignParams.add("elongitude");
			ignoreSignParams.add("elatitude");
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "oneCity.php", "carpooling_add", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				AppTools.showToast(PublishCarpoolingActivity.this, jsonObject.optString("message"));
				// On any other code the activity stays open with the form still filled, so the
				// user can publish again.
				if (jsonObject.optString("code").equals("0")) {// 服务器发布成功
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppTools.showToast(PublishCarpoolingActivity.this, "发布失败，请稍后重试");
			}

		}

	}

	private class CheckIsOwnerTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());

			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "oneCity.php", "iscar_owner", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				// A missing "code" or a value other than 1, -1, 0 or 2 ends with only the dialog
				// dismissed. The code is read as an int here, whereas PublishCarpoolingTask
				// compares it as the string "0".
				if (!jsonObject.isNull("code")) {
					int state = jsonObject.optInt("code");
					if (state == 1) {
						toPublish();
					} else if (state == -1) {// 没有认证
						AppTools.showToast(PublishCarpoolingActivity.this, "您的尚未进行车主认证，不能发布拼车");
					} else if (state == 0) {// 审核中
						AppTools.showToast(PublishCarpoolingActivity.this, "您的认证正在审核中，不能发布拼车");
					} else if (state == 2) {// 拒绝
						AppTools.showToast(PublishCarpoolingActivity.this, "您申请的车主认证失败，不能发布拼车");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any parse failure is reported as a failed owner check, and nothing is published.
				AppTools.showToast(PublishCarpoolingActivity.this, "车主认证查询失败，请稍后重试");
			}

		}

	}

}
