/*
 * Shows a form for creating or editing a resume and posts it to the server. When the launching
 * Intent carries a non-empty "resumeid", onCreate starts ResumeDetailTask, and setData fills the
 * form along with the stored position and location ids. Two pickers, for position and for city,
 * return through onActivityResult, told apart by request codes 2 and 3. Tapping the right title
 * text calls toPublish, which creates the loading dialog and runs PublishResumeTask. On a "code"
 * of "0" the activity finishes. The location ids come from the city picker or the loaded resume,
 * not from shared globals.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.recruitment.ResumeDetailBean;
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

public class PublishResumeActivity extends BaseActivity {
	private TopView topbar;
	
	private EditText et_qzzw;
	private EditText et_gzjy;
	private EditText et_zgxl;
	private EditText et_qzqy;
	private EditText et_qwgz;
	private EditTextInScrollView et_gzjl;
	private EditTextInScrollView et_jyjl;
	private EditTextInScrollView et_zwpj;
	
	/**
	 * Assigned only in toPublish, so it is null until the first publish tap.
	 */
	private LoadingDialog loading;
	
	/**
	 * The two codes let onActivityResult tell the position picker (2) from the city picker (3).
	 */
	public static final int requestCode_to_selectposition = 2;
	public static final int requestCode_to_selectcity = 3;
	
	/**
	 * Set from the "resumeid" extra in onCreate. A non-empty value means edit mode, and it is then
	 * sent back with the publish request.
	 */
	private String resumeid = "";
	private ResumeDetailBean resumeDetailBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_resume);
		
		resumeid = this.getIntent().getStringExtra("resumeid");
		initView();

		// The load starts after initView, so the views that setData writes to already exist.
		if(!AppTools.isEmptyString(resumeid))
		{
			new ResumeDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (loading != null)
			{
				loading.show();
			}
		}
	}
	
	private void initView()
	{
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("填写个人简历");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("发布");
		topbar.setRightTxtVListener(viewOnClick);
		
		et_qzzw = (EditText) findViewById(R.id.et_qzzw);
		et_gzjy = (EditText) findViewById(R.id.et_gzjy);
		et_zgxl = (EditText) findViewById(R.id.et_zgxl);
		et_qzqy = (EditText) findViewById(R.id.et_qzqy);
		et_qwgz = (EditText) findViewById(R.id.et_qwgz);
		et_gzjl = (EditTextInScrollView) findViewById(R.id.et_gzjl);
		et_jyjl = (EditTextInScrollView) findViewById(R.id.et_jyjl);
		et_zwpj = (EditTextInScrollView) findViewById(R.id.et_zwpj);
		
		et_qzzw.setOnClickListener(viewOnClick);
		et_qzqy.setOnClickListener(viewOnClick);
	}
	
	/**
	 * These ids are sent as "wcsid", "provid", "cityid" and "areaid". They are set by a picker or
	 * by setData, and stay "" otherwise.
	 */
	private String positionStr = "";
	private String positionId = "";
	private String cityStr = "";
	private String provid = "";
	private String cityid = "";
	private String areaid = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == requestCode_to_selectposition && resultCode == RESULT_OK )
		{
			positionStr = data.getStringExtra("position");
			positionId = data.getStringExtra("positionid");
			et_qzzw.setText(positionStr);
		}
		
		// The codes differ, so at most one of the two blocks runs for a given result, and only on
		// RESULT_OK.
		if(requestCode == requestCode_to_selectcity && resultCode == RESULT_OK )
		{
			cityStr = data.getStringExtra("city");
			provid = data.getStringExtra("provid");
			cityid = data.getStringExtra("cityid");
			areaid = data.getStringExtra("areaid");
			et_qzqy.setText(cityStr);
		}
		
	}
	
	private void toPublish()
	{
		// A new dialog is created on each publish, replacing the earlier reference.
		loading = new LoadingDialog(this, null);
		new PublishResumeTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null)
		{
			loading.show();
		}
	}
	
	private class PublishResumeTask extends AsyncTask<Void , Void, String>
	{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			
			// "resumeid" is included only when editing an existing resume.
			if(!AppTools.isEmptyString(resumeid))
			{
				paramMap.put("resumeid", resumeid);
			}
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("wcsid", positionId);
			paramMap.put("exp", et_gzjy.getText().toString());
			paramMap.put("edu", et_zgxl.getText().toString());
			paramMap.put("salary", et_qwgz.getText().toString());
			paramMap.put("work_exp", et_gzjl.getText().toString());
			paramMap.put("edu_exp", et_jyjl.getText().toString());
			paramMap.put("self_eva", et_zwpj.getText().toString());
			// Unlike the job posting, the location ids are always sent, even when empty.
			paramMap.put("provid", provid);
			paramMap.put("cityid", cityid);
			paramMap.put("areaid", areaid);

			// Posts with action "workresume" to newHomenav.php, with the final flag false.
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php" ,
					"workresume", false);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null)
			{
				loading.dismiss();
			}
			String jsonStr = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// Only a "code" of "0" closes the form. Both branches toast the server's "mssage"
				// text, and a parse failure shows a fixed retry toast.
				if (jsonObject.optString("code").equals("0"))
				{
					Toast.makeText(PublishResumeActivity.this, jsonObject.optString("mssage"), Toast.LENGTH_SHORT).show();
					finish();
				}
				else
				{
					Toast.makeText(PublishResumeActivity.this, jsonObject.optString("mssage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(PublishResumeActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class ResumeDetailTask extends AsyncTask<Void,Void,String>
	{
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("resumeid", resumeid);

			// Uses the same view action as the job-posting detail, but keyed by "resumeid" and
			// with the final flag true.
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php",
					"recruitment_workresume_view",true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// loading can be null here, because it is assigned only in toPublish.
			if (loading != null) {
				loading.dismiss();
			}
			String jsonStr = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// The form is filled only when "baseinfo" is present and not null; otherwise the
				// fields stay blank.
				if(!jsonObject.isNull("baseinfo"))
				{
					resumeDetailBean = new ResumeDetailBean(jsonObject.optJSONObject("baseinfo"));
					if(resumeDetailBean != null)
					{
						setData(resumeDetailBean);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private void setData(ResumeDetailBean resumeDetailBean)
	{
		// Besides the visible text, the hidden position and location ids are restored, so
		// republishing without using the pickers resubmits the same ids.
		et_qzzw.setText(resumeDetailBean.getCategory_small());
		positionId = resumeDetailBean.getWcsid();
		
		et_gzjy.setText(resumeDetailBean.getExp());
		et_zgxl.setText(resumeDetailBean.getEdu());
		// The saved hope-area text goes into the city field that the city picker would otherwise
		// fill.
		et_qzqy.setText(resumeDetailBean.getHopearea());
		provid = resumeDetailBean.getProvid();
		cityid = resumeDetailBean.getCityid();
		areaid = resumeDetailBean.getAreaid();
		et_qwgz.setText(resumeDetailBean.getSalary());
		et_gzjl.setText(resumeDetailBean.getWork_exp());
		et_jyjl.setText(resumeDetailBean.getEdu_exp());
		et_zwpj.setText(resumeDetailBean.getSelf_eva());
	}
	
	/**
	 * One listener serves the back image, the publish text and the two picker fields. The id
	 * checks run as separate ifs before the switch.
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
			switch (v.getId())
			{
				// The position field opens PositionThreeCategoriesActivity, and the city field
				// opens PublishCityListActivity. Each uses its own request code.
				case R.id.et_qzzw :
					Intent intent1 = new Intent(PublishResumeActivity.this,PositionThreeCategoriesActivity.class);
					PublishResumeActivity.this.startActivityForResult(intent1, requestCode_to_selectposition);
				break;
				case R.id.et_qzqy :
					Intent intent = new Intent(PublishResumeActivity.this,PublishCityListActivity.class);
					PublishResumeActivity.this.startActivityForResult(intent, requestCode_to_selectcity);
				break;
			}
			
		}
		
	};
}
