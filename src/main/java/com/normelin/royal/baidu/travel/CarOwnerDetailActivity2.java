/*
 * Shows a car owner's trip and car details for the id passed in the "otid" intent extra. onCreate
 * reads the id and initView binds the views and the shared click listener. If the id is present,
 * initView shows a loading dialog and starts CarOwnerDetailTask on SettingUtil's executor. The
 * task's onPostExecute parses the reply into a CarOwnerBean with an attached CarBean, stores it in
 * the field bean, and calls setData to fill the views. Chat and phone taps do nothing until bean
 * has been set.
 */
package com.normelin.royal.baidu.travel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.carlive.CarBean;
import com.normelin.royal.bean.carlive.CarOwnerBean;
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
 * 车主详情
 *
 */
public class CarOwnerDetailActivity2 extends BaseActivity {
	private TopView topbar;
	private ImageView iv_photo, iv_sex;//头像，性别
	private TextView tv_name, tv_start_address, tv_end_address, tv_gotime;//车主姓名，出发地，目的地，出发时间
	private ImageView iv_carpic, iv_right1;//车辆图片，展开收起指示图片
	private TextView tv_carbrand, tv_carcolor, tv_linumber;//车辆品牌，车辆颜色，车牌号码
	private LinearLayout layout_cardata, layout_cardata2;//车辆信息栏
	private LinearLayout layout_woxin, layout_dianhua;//底部聊天、电话操作栏
	
	/**
	 * Read once in onCreate and sent as the only request parameter; when empty, no request is made
	 * at all.
	 */
	private String otid;
	/**
	 * Created only when otid is non-empty, so it can stay null, which is why getData and
	 * onPostExecute check it.
	 */
	private LoadingDialog loading;
	/**
	 * Stays null until a reply with a non-null "list" parses; later taps on chat and phone read
	 * its userid and phone.
	 */
	private CarOwnerBean bean;
	private CarBean carBean;
	/**
	 * Starts true, so the first tap on layout_cardata hides layout_cardata2 and switches the arrow
	 * to che_down.
	 */
	private boolean carIsOpen = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpooling_owner_detail2);
		this.otid = getIntent().getStringExtra("otid");
		initView();
	}
	
	private void initView(){
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("车主资料");
		
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_start_address = (TextView) findViewById(R.id.tv_start_address);
		tv_end_address = (TextView) findViewById(R.id.tv_end_address);
		tv_gotime = (TextView) findViewById(R.id.tv_gotime);
		iv_carpic = (ImageView) findViewById(R.id.iv_carpic);
		tv_carbrand = (TextView) findViewById(R.id.tv_carbrand);
		tv_carcolor = (TextView) findViewById(R.id.tv_carcolor);
		tv_linumber = (TextView) findViewById(R.id.tv_linumber);
		layout_cardata = (LinearLayout) findViewById(R.id.layout_cardata);
		layout_cardata2 = (LinearLayout) findViewById(R.id.layout_cardata2);
		iv_right1 = (ImageView) findViewById(R.id.iv_right1);
		layout_cardata.setOnClickListener(viewOnClick);
		
		layout_woxin = (LinearLayout) findViewById(R.id.layout_woxin);
		layout_dianhua = (LinearLayout) findViewById(R.id.layout_dianhua);
		layout_woxin.setOnClickListener(viewOnClick);
		layout_dianhua.setOnClickListener(viewOnClick);
		
		// With no id, only a toast is shown: no dialog is created and no request starts, so the
		// views keep their layout defaults.
		if (AppTools.isEmptyString(this.otid)) {
			AppTools.showToast(this, "信息错误");
		}else{
			loading = new LoadingDialog(this, null);
			getData();
		}
	}
	
	private void getData(){
		// onPostExecute runs on the main thread only after this method returns, so the dismiss
		// there always comes after this show.
		new CarOwnerDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading  != null) {
			loading.show();
		}
	}
	
	/**
	 * Expects a non-null bean whose getSex() is non-null, since equals is called on it; any value
	 * other than 男 gets the female icon.
	 */
	public void setData(CarOwnerBean bean){
		tv_name.setText(bean.getName());
		tv_start_address.setText(bean.getStartaddr());
		tv_end_address.setText(bean.getEndaddr());
		tv_gotime.setText(bean.getGotime());
		// An empty photo URL skips loading, leaving the image the layout already shows.
		if (!AppTools.isEmptyString(bean.getPhoto())) {
			ImageLoader.getInstance().displayImage(bean.getPhoto(),
					iv_photo, ImageLoaderConfig.initDisplayOptions(2));
		}
		if (bean.getSex().equals("男")) {
			iv_sex.setImageResource(R.drawable.che_male);
		}else{
			iv_sex.setImageResource(R.drawable.che_female);
		}
		// onPostExecute always attaches a CarBean, but this check lets setData also accept a bean
		// without one, leaving the car views unchanged.
		if (bean.getCarBean() != null) {
			if (!AppTools.isEmptyString(bean.getCarBean().getCarpic())) {
				ImageLoader.getInstance().displayImage(bean.getCarBean().getCarpic(),
						iv_carpic, ImageLoaderConfig.initDisplayOptions(2));
			}
			tv_carbrand.setText(bean.getCarBean().getCarbrand());
			tv_carcolor.setText(bean.getCarBean().getCarcolor());
			tv_linumber.setText(bean.getCarBean().getLinumber());
		}
	}
	
	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The back arrow's id comes from TopView at run time rather than from a constant, so
			// it is compared here before the switch.
			if (v.getId() == topbar.getIv_left().getId()) {
				CarOwnerDetailActivity2.this.finish();
			}
			switch (v.getId()) {
			case R.id.layout_cardata:
				// Example: with carIsOpen true, a tap hides the panel, shows che_down and sets it
				// to false; the next tap shows the panel, shows che_up and sets it back to true.
				if (carIsOpen) {
					layout_cardata2.setVisibility(View.GONE);
					iv_right1.setImageResource(R.drawable.che_down);
				}else{
					layout_cardata2.setVisibility(View.VISIBLE);
					iv_right1.setImageResource(R.drawable.che_up);
				}
				carIsOpen  = !carIsOpen;
				break;
			case R.id.layout_woxin:
				if (bean != null) {
					ChatToolsNew.toWoXin(CarOwnerDetailActivity2.this, bean.getUserid(), 1);
				}
				break;
			case R.id.layout_dianhua:
				if (bean != null) {
					AppTools.toPhone(CarOwnerDetailActivity2.this, bean.getPhone());
				}
				break;
			default:
				break;
			}
		}
	};
	
	private class CarOwnerDetailTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// A LinkedHashMap keeps the parameters in insertion order; only otid is sent, with an
			// empty ignore list, as action drive_detail of newHomenav.php.
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("otid", otid);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "drive_detail", false);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			// The UTF-8 byte order mark is stripped first so that the parsed text starts at the
			// JSON itself.
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				// Both beans are built from the same "list" object. If "list" is absent or null,
				// bean keeps its earlier value and nothing is shown, with no toast.
				if (!jsonObject.isNull("list")) {
					bean = new CarOwnerBean(jsonObject.optJSONObject("list"));
					carBean = new CarBean(jsonObject.optJSONObject("list"));
					bean.setCarBean(carBean);
				}
				if (bean != null) {
					setData(bean);
				}
			} catch (JSONException e) {
				// Only a JSONException reaches here; it logs the trace and shows the same error
				// toast as a missing id.
				e.printStackTrace();
				AppTools.showToast(CarOwnerDetailActivity2.this, "信息错误");
			}
		}
	}
}
