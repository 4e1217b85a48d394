/*
 * Shows a form for creating or editing a job posting and sends it to the server. When the
 * launching Intent carries a non-empty "re_id", initView starts RecruitmentDetailTask, and setData
 * fills the form from the returned "baseinfo". Tapping the position field opens a picker, and
 * onActivityResult stores the chosen text and id. Tapping the right title text runs toPublish,
 * which turns the radio and checkbox state into codes and starts PublishRecruitmentTask. On a
 * "code" of "0" the activity finishes. The shared loading dialog is shown before each task and
 * dismissed in its onPostExecute.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.recruitment.RecruitmentDetailBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.EditTextInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishRecruitmentActivity extends BaseActivity {
	private TopView topbar;

	
	private EditText et_zwmc;
	private EditText et_gzjy;
	private EditText et_xlyq;
	private EditText et_zprs;
	private EditText et_xzdy;
	private EditTextInScrollView et_znyq;
	
	private RadioButton rb_quanzhi;
	private RadioButton rb_jianzhi;
	private RadioButton rb_buxian;
	private RadioButton rb_boy;
	private RadioButton rb_girl;
	private CheckBox cb_gongchang;
	
	/**
	 * Holds "1" when cb_gongchang is checked and "0" otherwise; toPublish recomputes it before
	 * every send.
	 */
	private String isgongchang = "0";
	
	private LoadingDialog loading;
	
	/**
	 * Passed to startActivityForResult for the position picker, and matched again in
	 * onActivityResult.
	 */
	public static final int requestCode_to_selectposition = 2;
	
	private String re_id = "";
	private RecruitmentDetailBean recruitmentDetailBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_recruitment);
		
		// Whether re_id is empty (as judged by AppTools.isEmptyString) decides edit mode versus a
		// new posting; it is also sent with the publish request.
		re_id = this.getIntent().getStringExtra("re_id");
		initView();

	}
	
	private void initView()
	{
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("填写招聘信息");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("发布");
		topbar.setRightTxtVListener(viewOnClick);
		
		et_zwmc = (EditText) findViewById(R.id.et_zwmc);
		et_zwmc.setOnClickListener(viewOnClick);
		et_gzjy = (EditText) findViewById(R.id.et_gzjy);
		et_xlyq = (EditText) findViewById(R.id.et_xlyq);
		et_zprs = (EditText) findViewById(R.id.et_zprs);
		et_xzdy = (EditText) findViewById(R.id.et_xzdy);
		et_znyq = (EditTextInScrollView) findViewById(R.id.et_znyq);

		rb_quanzhi = (RadioButton) findViewById(R.id.rb_quanzhi);
		rb_jianzhi  = (RadioButton) findViewById(R.id.rb_jianzhi);
		rb_buxian = (RadioButton) findViewById(R.id.rb_buxian);
		rb_boy = (RadioButton) findViewById(R.id.rb_boy);
		rb_girl = (RadioButton) findViewById(R.id.rb_girl);

		cb_gongchang = (CheckBox) findViewById(R.id.cb_gongchang);
		
		// Created before the detail task starts, so the dialog can be shown while the existing
		// posting loads.
		loading = new LoadingDialog(this, null);
		
		if(!AppTools.isEmptyString(re_id))
		{
			new RecruitmentDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (loading != null)
			{
				loading.show();
			}
		}
	}
	
	/**
	 * positionId is sent as "wcsid". It is set by the picker result or by setData, and stays "" if
	 * neither has happened.
	 */
	private String positionStr = "";
	private String positionId = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Extras are read only on RESULT_OK, so a cancelled picker leaves the field and the stored
		// id unchanged.
		if(requestCode == requestCode_to_selectposition && resultCode == RESULT_OK )
		{
			positionStr = data.getStringExtra("position");
			positionId = data.getStringExtra("positionid");
			et_zwmc.setText(positionStr);
		}
		
	}
	
	/**
	 * Both are null until the first toPublish. If no matching radio is checked, each keeps its
	 * earlier value.
	 */
	private String worktype;
	private String sextype;
	
	private void toPublish()
	{
		// Maps the work-type radios to codes: rb_quanzhi gives "1" and rb_jianzhi gives "2".
		if(rb_quanzhi.isChecked())
		{
			worktype = "1";
		}
		else if(rb_jianzhi.isChecked())
		{
			worktype = "2";
		}
		
		if(cb_gongchang.isChecked())
		{
			isgongchang = "1";
		}
		else
		{
			isgongchang = "0";
		}
		
		// Sex codes: rb_buxian gives "0", rb_boy "1" and rb_girl "2".
		if(rb_buxian.isChecked())
		{
			sextype = "0";
		}
		else if(rb_boy.isChecked())
		{
			sextype = "1";
		}
		else if(rb_girl.isChecked())
		{
			sextype = "2";
		}
		
		new PublishRecruitmentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null)
		{
			loading.show();
		}
	}
	
	private class PublishRecruitmentTask extends AsyncTask<Void , Void, String>
	{
		@Override
		protected String doInBackground(Void... params) {
			// LinkedHashMap keeps the parameters in insertion order for SendPost; nothing is added
			// to ignoreSignParams.
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String,Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			
			// "re_id" is included only in edit mode, alongside the same fields as a new posting.
			if(!AppTools.isEmptyString(re_id))
			{
				paramMap.put("re_id", re_id);
			}
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("work_type", worktype);
			paramMap.put("is_factory", isgongchang);
			paramMap.put("wcsid", positionId);
			paramMap.put("exp", et_gzjy.getText().toString());
			paramMap.put("edu", et_xlyq.getText().toString());
			paramMap.put("sex", sextype);
			paramMap.put("hiring", et_zprs.getText().toString());
			paramMap.put("salary", et_xzdy.getText().toString());
			paramMap.put("content", et_znyq.getText().toString());
			// Province, city and area come from Home's static fields rather than the form.
			// "areaid" is left out when it is empty.
			paramMap.put("provid", Home.provid);
			paramMap.put("cityid", Home.cityId);
			if(!AppTools.isEmptyString(Home.areaid))
			{
				paramMap.put("areaid", Home.areaid);
			}

			// Posts with action "recruitment" to newHomenav.php, with the final flag false.
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php" ,
					"recruitment", false);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null)
			{
				loading.dismiss();
			}
			// A BOM is stripped before parsing. If the reply is not valid JSON, a fixed failure
			// toast is shown and the form stays open.
			String jsonStr = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// Only a "code" of "0" closes the form. Both branches toast the server's "mssage"
				// text.
				if (jsonObject.optString("code").equals("0"))
				{
					Toast.makeText(PublishRecruitmentActivity.this, jsonObject.optString("mssage"), Toast.LENGTH_SHORT).show();
					finish();
				}
				else
				{
					Toast.makeText(PublishRecruitmentActivity.this, jsonObject.optString("mssage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(PublishRecruitmentActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	private class RecruitmentDetailTask extends AsyncTask<Void,Void,String>
	{
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			// Only the posting id is sent; the action "recruitment_workresume_view" returns the
			// stored record.
			paramMap.put("re_id", re_id);

			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php",
					"recruitment_workresume_view",false);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			String jsonStr = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// If "baseinfo" is missing or null, no bean is built, and setData runs only if a
				// bean already exists.
				if(!jsonObject.isNull("baseinfo"))
				{
					recruitmentDetailBean = new RecruitmentDetailBean(jsonObject.optJSONObject("baseinfo"));
				}
				if(recruitmentDetailBean != null)
				{
					setData(recruitmentDetailBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private void setData(RecruitmentDetailBean recruitmentDetailBean)
	{
		// Maps display text back to controls: "全职" checks rb_quanzhi, and any other work type
		// checks rb_jianzhi. An is_factory of "0" unchecks the box, and any other value checks it.
		// The getters must not return null here.
		if(recruitmentDetailBean.getWork_type().equals("全职"))
		{
			rb_quanzhi.setChecked(true);
		}
		else
		{
			rb_jianzhi.setChecked(true);
		}
		
		if(recruitmentDetailBean.getIs_factory().equals("0"))
		{
			cb_gongchang.setChecked(false);
		}
		else
		{
			cb_gongchang.setChecked(true);
		}
		
		et_zwmc.setText(recruitmentDetailBean.getCategory_small());
		et_gzjy.setText(recruitmentDetailBean.getExp());
		et_xlyq.setText(recruitmentDetailBean.getEdu());
		
		// "男女不限" selects rb_buxian, "男" selects rb_boy, and any other value selects rb_girl.
		if(recruitmentDetailBean.getSex().equals("男女不限"))
		{
			rb_buxian.setChecked(true);
		}
		else if(recruitmentDetailBean.getSex().equals("男"))
		{
			rb_boy.setChecked(true);
		}
		else
		{
			rb_girl.setChecked(true);
		}
		
		et_zprs.setText(recruitmentDetailBean.getHiring());
		et_xzdy.setText(recruitmentDetailBean.getSalary());
		et_znyq.setText(recruitmentDetailBean.getContent());
		
		// Restoring positionId means a republish without reopening the picker keeps the same
		// "wcsid".
		positionId = recruitmentDetailBean.getWcsid();
	}
	
	/**
	 * One listener serves the back image, the publish text and the position field. The two id
	 * checks are separate ifs, followed by the switch.
	 */
	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == topbar.getIv_left().getId())
			{
				finish();
			}
			if(v.getId() == topbar.getTv_right().getId())
			{
				toPublish();
			}
			switch (v.getId()) {
			// The position field opens the picker instead of taking typed text; the result comes
			// back through onActivityResult.
			case R.id.et_zwmc: 
				Intent intent = new Intent(PublishRecruitmentActivity.this,PositionThreeCategoriesActivity.class);
				PublishRecruitmentActivity.this.startActivityForResult(intent, requestCode_to_selectposition);
				
				break;
			}
			
		}
		
	};
		
}
