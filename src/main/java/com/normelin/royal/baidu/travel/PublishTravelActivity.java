/*
 * Screen for publishing a trip request. Tapping the top bar's right text copies the checked radio
 * buttons into order_type and drive_type, then starts CheckIsOwnerTask. Only when that server
 * check returns code 1 does toPublish run: it validates the fields the chosen mode needs and
 * starts PublishTravelTask, which posts the form and closes the screen when the server returns
 * code "0". Address picks come back through onActivityResult, which stores their coordinates and
 * refreshes the straight-line distance. Both tasks share the loading dialog: it is shown after
 * each task starts and dismissed in each onPostExecute.
 */
package com.normelin.royal.baidu.travel;

import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.baidu.carlive.SelectAddressActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.DateTimePickDialogUtil;
import com.normelin.royal.tools.DateTimeUtil;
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

/*
 *类描述：我要发布
 */
public class PublishTravelActivity extends BaseActivity {

	/**
	 * Left image closes the screen; right text starts the owner check and publish chain.
	 */
	private TopView topbar;
	
	/**
	 * Set only when the publish text is tapped, then read by toPublish and PublishTravelTask.
	 */
	private String order_type = "0";	//订单类型（0：出租车，1：专车，2：快车，3：包车，4：代驾）
	private String drive_type = "0";	//车主类型（0：车主代驾，1：司机代驾）
	
	/**
	 * One dialog serves both tasks. It is created in initView, so it is non-null once the screen
	 * is built.
	 */
	private LoadingDialog loading;
	
	/**
	 * Shown when the owner-drives button is checked; layout_siji is shown otherwise.
	 */
	private LinearLayout layout_other;
	private LinearLayout layout_siji;
	
	private TextView tv_distance;
	private TextView tv_gotime1;
	private TextView tv_gotime2;
	private TextView tv_start_address;
	private TextView tv_end_address;
	
	private EditText et_id_card;//身份证号码
	private EditText et_drving_licence;//驾照号码
	private TextView tv_get_time;//申领日期
	
	private RadioGroup rg_order_type;
	private RadioGroup rg_drive_type;
	private RadioButton rb_chuzuche;
	private RadioButton rb_zhuanche;
	private RadioButton rb_kuaiche;
	private RadioButton rb_baoche;
	private RadioButton rb_daijia;
	private RadioButton rb_chezhu;
	private RadioButton rb_siji;
	
	/**经纬度*/
	private double slongitude=0.0,slatitude=0.0;
	/**
	 * Stay 0.0 until an address pick returns. toDistance uses both pairs even when only one
	 * address has been picked.
	 */
	private double elongitude=0.0,elatitude=0.0;
	private String startaddress,endaddress;
	
	/**
	 * One listener serves the top bar and the four picker fields. The top-bar ids are compared
	 * first, then the switch handles the layout field ids.
	 */
	private OnClickListener viewOnClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==topbar.getIv_left().getId()){
				PublishTravelActivity.this.finish();
			}
			if(v.getId()==topbar.getTv_right().getId()){
				// If no order button is checked, order_type keeps its previous value, which starts
				// as "0".
				if(rb_chuzuche.isChecked()){
					order_type = "0";
				}else if(rb_zhuanche.isChecked()){
					order_type = "1";
				}else if(rb_kuaiche.isChecked()){
					order_type = "2";
				}else if(rb_baoche.isChecked()){
					order_type = "3";
				}else if(rb_daijia.isChecked()){
					order_type = "4";
				}
				
				if(rb_chezhu.isChecked()){
					drive_type = "0";
				}else if(rb_siji.isChecked()){
					drive_type = "1";
				}
				
				// Publishing goes on only from CheckIsOwnerTask.onPostExecute. That runs on the
				// main thread after this handler returns, so show() here always comes before its
				// dismiss().
				new CheckIsOwnerTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				if(loading != null){
					loading.show();
				}
			}
			switch (v.getId()) {
			case R.id.tv_start_address:
				// The request code tells onActivityResult whether the pick is the start or the end
				// address.
				Intent intent = new Intent(PublishTravelActivity.this, SelectAddressActivity.class);
				startActivityForResult(intent, requestCode_to_selectstartaddress);
				break;
			case R.id.tv_end_address:
				Intent endIntent = new Intent(PublishTravelActivity.this,SelectAddressActivity.class);
				startActivityForResult(endIntent, requestCode_to_selectendaddress);
				break;
			case R.id.tv_gotime1:
				// The picker gets tv_gotime1 as its target; toPublish and PublishTravelTask later
				// read that view's text as the departure date.
				String initDateTime = "";
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(PublishTravelActivity.this,
						initDateTime);
				dateTimePicKDialog.dateTimePicKDialog(tv_gotime1);
				break;
			case R.id.tv_gotime2:
				// The dialog opens at the current hour and minute, in 24-hour mode because the
				// last argument is true.
				Calendar c = Calendar.getInstance();
				TimePickerDialog timeDialog = new TimePickerDialog(PublishTravelActivity.this, new OnTimeSetListener() {
							public void onTimeSet(TimePicker tp, int hourOfDay,int minute) {
								// Pads to two digits, so hour 9 and minute 5 become "09:05".
								String hourStr = hourOfDay + "";
								String minuteStr = minute + "";
								if (hourOfDay < 10) {
									hourStr = "0" + hourOfDay;
								}
								if (minute < 10) {
									minuteStr = "0" + minute;
								}
								tv_gotime2.setText(hourStr + ":" + minuteStr);
							}
						}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
				timeDialog.show();
				break;
			case R.id.tv_get_time:
				// PublishTravelTask parses this view's text with the pattern yyyy年MM月dd日, so the
				// picker's output must match it.
				String initDateTime1 = "";
				DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(PublishTravelActivity.this,
						initDateTime1);
				dateTimePicKDialog1.dateTimePicKDialog(tv_get_time);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Request codes that keep the two address picks apart in onActivityResult.
	 */
	public static final int requestCode_to_selectstartaddress=3;
	public static final int requestCode_to_selectendaddress=4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView and throws if it is called
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_travel_publish);
		initView();
	}

	private void initView() {
		topbar = (TopView)findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("我要发布");
		
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("发布");
		topbar.setRightTxtVListener(viewOnClick);
		
		layout_other = (LinearLayout)findViewById(R.id.layout_other);
		layout_siji = (LinearLayout)findViewById(R.id.layout_siji);
		
		tv_distance= (TextView)findViewById(R.id.tv_distance);
		tv_gotime1= (TextView)findViewById(R.id.tv_gotime1);
		tv_gotime2= (TextView)findViewById(R.id.tv_gotime2);
		tv_start_address= (TextView)findViewById(R.id.tv_start_address);
		tv_end_address= (TextView)findViewById(R.id.tv_end_address);
		
		et_id_card = (EditText)findViewById(R.id.et_id_card);
		et_drving_licence = (EditText)findViewById(R.id.et_drving_licence);
		tv_get_time = (TextView)findViewById(R.id.tv_get_time);
		tv_get_time.setOnClickListener(viewOnClick);
		
		tv_gotime1.setOnClickListener(viewOnClick);
		tv_gotime2.setOnClickListener(viewOnClick);
		tv_start_address.setOnClickListener(viewOnClick);
		tv_end_address.setOnClickListener(viewOnClick);
		
		rb_chuzuche = (RadioButton)findViewById(R.id.rb_chuzuche);
		rb_zhuanche = (RadioButton)findViewById(R.id.rb_zhuanche);
		rb_kuaiche = (RadioButton)findViewById(R.id.rb_kuaiche);
		rb_baoche = (RadioButton)findViewById(R.id.rb_baoche);
		rb_daijia = (RadioButton)findViewById(R.id.rb_daijia);
		rb_chezhu = (RadioButton)findViewById(R.id.rb_chezhu);
		rb_siji = (RadioButton)findViewById(R.id.rb_siji);
		
		loading = new LoadingDialog(PublishTravelActivity.this, null);
		
		rg_order_type = (RadioGroup)findViewById(R.id.rg_order_type);
		rg_drive_type = (RadioGroup)findViewById(R.id.rg_drive_type);
		// The drive-type group is visible only while the daijia button is checked. Hiding the
		// group does not change which of its buttons is checked.
		rg_order_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_daijia){
					rg_drive_type.setVisibility(View.VISIBLE);
				}else{
					rg_drive_type.setVisibility(View.GONE);
				}
			}
		});
		
		// rb_chezhu shows the other-fields layout; any other checked id shows the driver layout.
		rg_drive_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_chezhu){
					layout_other.setVisibility(View.VISIBLE);
					layout_siji.setVisibility(View.GONE);
				}else {
					layout_other.setVisibility(View.GONE);
					layout_siji.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick keeps the earlier address. Missing
		// coordinate extras default to 0.
		if(requestCode == requestCode_to_selectstartaddress&&resultCode==RESULT_OK){
			startaddress=data.getStringExtra("address");
			slongitude=data.getDoubleExtra("longitude", 0);
			slatitude=data.getDoubleExtra("latitude", 0);
			tv_start_address.setText(startaddress);
			// Distance is recomputed after every pick, whichever end changed.
			toDistance();
		}else if(requestCode == requestCode_to_selectendaddress&&resultCode==RESULT_OK){
			endaddress=data.getStringExtra("address");
			elongitude=data.getDoubleExtra("longitude", 0);
			elatitude=data.getDoubleExtra("latitude", 0);
			tv_end_address.setText(endaddress);
			toDistance();
		}
	}

	private void toDistance() {
		// The result is the straight-line distance in metres, not a route length; for example
		// 1234.5 is shown as "1234.50 m".
		DecimalFormat df = new DecimalFormat("0.00");
		LatLng sLatLng = new LatLng(slatitude,slongitude);
		LatLng eLatLng = new LatLng(elatitude,elongitude);
		float d = AMapUtils.calculateLineDistance(sLatLng, eLatLng);
		String db = df.format(d);
		tv_distance.setText(db+" m");
	}
	
	/**
	 * Called only from CheckIsOwnerTask after the owner check passes. Each check returns early
	 * with a toast, so the first empty field in this order is the one reported.
	 */
	public void toPublish(){
		// The driver-substitute branch requires only ID card, licence and issue date; departure
		// time and addresses are not checked there.
		if(order_type.equals("4") && drive_type.equals("1")){		//代驾,并且是司机代驾
			if(AppTools.isEmptyString(et_id_card.getText().toString())){
				AppTools.showToast(PublishTravelActivity.this, "请先填写身份证号码");
				return;
			}
			if(AppTools.isEmptyString(et_drving_licence.getText().toString())){
				AppTools.showToast(PublishTravelActivity.this, "请先填写驾照号码");
				return;
			}
			if(AppTools.isEmptyString(tv_get_time.getText().toString())){
				AppTools.showToast(PublishTravelActivity.this, "请先选择申领日期");
				return;
			}
			
		}else{
			if(AppTools.isEmptyString(tv_gotime1.getText().toString())){
				AppTools.showToast(PublishTravelActivity.this, "请先选择出发日期");
				return;
			}
			if(AppTools.isEmptyString(tv_gotime2.getText().toString())){
				AppTools.showToast(PublishTravelActivity.this, "请先选择出发时间");
				return;
			}
			if(AppTools.isEmptyString(tv_start_address.getText().toString())){
				AppTools.showToast(PublishTravelActivity.this, "请先选择出发地");
				return;
			}
			if(AppTools.isEmptyString(tv_end_address.getText().toString())){
				AppTools.showToast(PublishTravelActivity.this, "请先选择目的地");
				return;
			}
		}
		
		// The dialog is shown again here because CheckIsOwnerTask.onPostExecute has already
		// dismissed it.
		new PublishTravelTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if(loading != null){
			loading.show();
		}
	}
	
	/**
	 * 
	 * 验证是否是车主任务
	 */
	private class CheckIsOwnerTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Sends only userid, with an empty ignore list, to the iscar_owner action.
			LinkedHashMap<String,Object> paramMap = new LinkedHashMap<String,Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "oneCity.php", "iscar_owner", true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading != null){
				loading.dismiss();
			}
			// The BOM is stripped before parsing, since JSONObject would reject a leading BOM
			// character.
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				// If "code" is absent, or holds a value other than -1, 0, 1 or 2, nothing is shown
				// to the user.
				if(!jsonObject.isNull("code")){
					int state = jsonObject.optInt("code");
					if(state == 1){			//已通过认证
						toPublish();
					}else if(state == -1){	//车主未认证
						AppTools.showToast(PublishTravelActivity.this, "您的尚未进行车主认证，不能发布");
					}else if(state == 0){	//车主认证审核中
						AppTools.showToast(PublishTravelActivity.this, "您的认证正在审核中，不能发布");
					}else if(state == 2){	//车主认证拒绝
						AppTools.showToast(PublishTravelActivity.this, "您申请的车主认证失败，不能发布");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * 发布行程任务
	 */
	private class PublishTravelTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String,Object> paramMap = new LinkedHashMap<String,Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			// order_type and drive_type are read here on the background thread; both were set on
			// the main thread before the task started.
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("order_type", order_type);
			paramMap.put("drive_type", drive_type);
			// Every field except userid is added to ignoreSignParams, in both branches.
			ignoreSignParams.add("order_type");
			ignoreSignParams.add("drive_type");
			
			if(order_type.equals("4") && drive_type.equals("1")){		//代驾,并且是司机代驾
				paramMap.put("id_card", et_id_card.getText().toString());
				paramMap.put("drving_licence", et_drving_licence.getText().toString());
				// Converts the displayed yyyy年MM月dd日 text to yyyy-MM-dd for the server.
				String dateStr = DateTimeUtil.dateToStr(DateTimeUtil.strToDate(tv_get_time.getText().toString(), "yyyy年MM月dd日"), "yyyy-MM-dd");
				paramMap.put("get_time", dateStr);
				ignoreSignParams.add("id_card");
				ignoreSignParams.add("drving_licence");
				ignoreSignParams.add("get_time");
			}else{
				paramMap.put("startaddr", tv_start_address.getText().toString());
				paramMap.put("endaddr", tv_end_address.getText().toString());
				// gotime joins the date text and the padded time with one space, e.g. date text +
				// " " + "09:05".
				String time = tv_gotime1.getText().toString()+ " " + tv_gotime2.getText().toString();
				paramMap.put("gotime", time);
				// Coordinates go in as doubles and are 0.0 for any address that was never picked.
				paramMap.put("slongitude", slongitude);
				paramMap.put("slatitude", slatitude);
				paramMap.put("elongitude", elongitude);
				paramMap.put("elatitude", elatitude);
				ignoreSignParams.add("startaddr");
				ignoreSignParams.add("endaddr");
				ignoreSignParams.add("gotime");
				ignoreSignParams.add("slongitude");
				ignoreSignParams.add("slatitude");
				ignoreSignParams.add("elongitude");
				ignoreSignParams.add("elatitude");
			}
			// Posts to a different script and action from the owner check.
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "put_order_taxi", true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading != null){
				loading.dismiss();
			}
			String s = AppTools.removeUtf8_BOM(result);
			try {
				// The server message is toasted whenever the response parses, on success or
				// failure.
				JSONObject jsonObject = new JSONObject(s);
				AppTools.showToast(PublishTravelActivity.this, jsonObject.optString("message"));
				// Here success is the string "0", whereas the owner check treats integer 1 as
				// passed; only "0" closes the screen.
				if(jsonObject.optString("code").equals("0")){
					PublishTravelActivity.this.finish();
				}
			} catch (JSONException e) {
				// Unlike the owner check, a parse failure here also shows a generic retry toast.
				e.printStackTrace();
				AppTools.showToast(PublishTravelActivity.this, "发布失败，请稍后重试");
			}
		}
	}
}
