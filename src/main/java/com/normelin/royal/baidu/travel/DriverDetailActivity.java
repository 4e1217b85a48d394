/*
 * Shows a driver's profile for the id passed in the "drivingid" intent extra. The flow matches the
 * car owner screen: initView binds views and the click listener, then starts DriverDetailTask
 * under a loading dialog when the id is present. onPostExecute parses the reply into a DriverBean
 * held in the field bean and calls setData. Chat and phone taps act only once bean is set.
 */
package com.normelin.royal.baidu.travel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.travel.DriverBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机详情
 *
 */
public class DriverDetailActivity extends BaseActivity {
	private TopView topbar;
	
	private ImageView iv_photo, iv_sex;//头像，性别
	private TextView tv_name, tv_time, tv_age, tv_driving_licence;
	private LinearLayout layout_woxin, layout_dianhua;//底部聊天、电话操作栏
	
	
	/**
	 * Read once in onCreate and sent as the only request parameter; when empty, no request is
	 * made.
	 */
	private String drivingid;
	/**
	 * Left null when drivingid is empty, hence the null checks before show and dismiss.
	 */
	private LoadingDialog loading;
	/**
	 * Null until a reply with a non-null "list" parses, so chat and phone taps before then do
	 * nothing.
	 */
	private DriverBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_driver_detail);
		this.drivingid = getIntent().getStringExtra("drivingid");
		initView();
	}
	
	private void initView(){
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("司机资料");
		
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_driving_licence = (TextView) findViewById(R.id.tv_driving_licence);

		layout_woxin = (LinearLayout) findViewById(R.id.layout_woxin);
		layout_dianhua = (LinearLayout) findViewById(R.id.layout_dianhua);
		layout_woxin.setOnClickListener(viewOnClick);
		layout_dianhua.setOnClickListener(viewOnClick);
		
		// A missing id only shows a toast, with no dialog and no request.
		if (AppTools.isEmptyString(this.drivingid)) {
			AppTools.showToast(this, "信息错误");
		}else{
			loading = new LoadingDialog(this, null);
			getData();
		}
	}
	
	private void getData(){
		// The dialog is shown after the task starts; onPostExecute is queued on the main thread,
		// so its dismiss still comes later.
		new DriverDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading  != null) {
			loading.show();
		}
	}
	
	/**
	 * Needs a non-null bean whose getSex() is non-null; only 男 selects the male icon, and every
	 * other value selects the female one.
	 */
	public void setData(DriverBean bean){
		tv_name.setText(bean.getName());
		tv_time.setText(bean.getOperatime());
		// The age is joined after the label, so an age of 5 displays as 驾龄：5.
		tv_age.setText("驾龄："+bean.getAge());
		tv_driving_licence.setText(bean.getDriving_licence());
		if (!AppTools.isEmptyString(bean.getPhoto())) {
			ImageLoader.getInstance().displayImage(bean.getPhoto(),
					iv_photo, ImageLoaderConfig.initDisplayOptions(2));
		}
		if (bean.getSex().equals("男")) {
			iv_sex.setImageResource(R.drawable.che_male);
		}else{
			iv_sex.setImageResource(R.drawable.che_female);
		}
	}
	
	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The back arrow's id comes from TopView at run time, so it is checked before the
			// switch instead of as a case.
			if (v.getId() == topbar.getIv_left().getId()) {
				DriverDetailActivity.this.finish();
			}
			switch (v.getId()) {
			case R.id.layout_woxin:
				if (bean != null) {
					// Passes the driver's userid and the constant 1 on to ChatToolsNew.toWoXin.
					ChatToolsNew.toWoXin(DriverDetailActivity.this, bean.getUserid(), 1);
				}
				break;
			case R.id.layout_dianhua:
				if (bean != null) {
					AppTools.toPhone(DriverDetailActivity.this, bean.getPhone());
				}
				break;
			default:
				break;
			}
		}
	};
	
	private class DriverDetailTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Sends only drivingid, in insertion order and with an empty ignore list, to the same
			// drive_detail action used for car owners.
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("drivingid", drivingid);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "drive_detail", false);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			// The byte order mark is removed so that the parsed text begins at the JSON.
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				// A missing or null "list" leaves bean unchanged and shows nothing, with no toast.
				if (!jsonObject.isNull("list")) {
					bean = new DriverBean(jsonObject.optJSONObject("list"));
				}
				if (bean != null) {
					setData(bean);
				}
			} catch (JSONException e) {
				// Only a parse failure gives the error toast; the stack trace is logged first.
				e.printStackTrace();
				AppTools.showToast(DriverDetailActivity.this, "信息错误");
			}
		}
	}
}
