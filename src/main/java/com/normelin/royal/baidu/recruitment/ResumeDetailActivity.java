/*
 * Shows one job-seeker resume and lets the user chat with or call its owner. onCreate reads the
 * "resumeid" extra, and initView binds the views and starts ResumeDetailTask on
 * SettingUtil.FULL_TASK_EXECUTOR behind a LoadingDialog. The task posts to the same endpoint and
 * action as the recruitment page, with "resumeid" as the key. On the main thread it dismisses the
 * dialog, strips a BOM, builds resumeDetailBean from "baseinfo" and calls setData, which fills the
 * text fields and loads the photo. Contact taps do nothing until the bean exists.
 */
package com.normelin.royal.baidu.recruitment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.recruitment.ResumeDetailBean;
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

public class ResumeDetailActivity extends BaseActivity {

	/**
	 * Read from the intent extra "resumeid" and sent unchanged as the only request parameter.
	 */
	private String resumeid;

	private TopView topbar;

	private ImageView iv_head;

	private TextView tv_name;
	private TextView tv_sex_age;
	private TextView tv_position;
	private TextView tv_browse;

	private TextView tv_zgxl;
	private TextView tv_gznx;
	private TextView tv_byxx;
	private TextView tv_qzqy;
	private TextView tv_qwxz;

	private TextView tv_gzjy;
	private TextView tv_jyjl;
	private TextView tv_zwpj;

	private LinearLayout layout_woxin;
	private LinearLayout layout_dianhua;

	/**
	 * Null until a response with "baseinfo" is parsed; the click handlers check it before use.
	 */
	private ResumeDetailBean resumeDetailBean;

	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_detail);

		resumeid = getIntent().getStringExtra("resumeid");
		initView();
	}

	private void initView() {
		topbar = (TopView) this.findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);//设置返回键事件
		topbar.setTitle("求职简历");
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex_age = (TextView) findViewById(R.id.tv_sex_age);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_browse = (TextView) findViewById(R.id.tv_browse);
		tv_zgxl = (TextView) findViewById(R.id.tv_zgxl);
		tv_gznx = (TextView) findViewById(R.id.tv_gznx);
		tv_byxx = (TextView) findViewById(R.id.tv_byxx);
		tv_qzqy = (TextView) findViewById(R.id.tv_qzqy);
		tv_qwxz = (TextView) findViewById(R.id.tv_qwxz);
		tv_gzjy = (TextView) findViewById(R.id.tv_gzjy);
		tv_jyjl = (TextView) findViewById(R.id.tv_jyjl);
		tv_zwpj = (TextView) findViewById(R.id.tv_zwpj);
		layout_woxin = (LinearLayout) findViewById(R.id.layout_woxin);
		layout_dianhua = (LinearLayout) findViewById(R.id.layout_dianhua);
		
		layout_woxin.setOnClickListener(viewOnClick);
		layout_dianhua.setOnClickListener(viewOnClick);
		loading = new LoadingDialog(this, null);
		// The task's onPostExecute cannot run until initView returns on the main thread, so show()
		// here still comes before dismiss().
		new ResumeDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null)
			loading.show();
	}

	/**
	 * 界面数据显示
	 */
	public void setData(ResumeDetailBean resumeDetailBean) {
		// Getter results are concatenated directly, so a null value prints as "null"; for example,
		// sex "男" with a null age gives "(男,null岁)".
		tv_name.setText(resumeDetailBean.getName());
		tv_sex_age.setText("(" + resumeDetailBean.getSex() + ","
				+ resumeDetailBean.getAge() + "岁)");
		tv_position.setText(resumeDetailBean.getCategory_small());
		tv_browse.setText(resumeDetailBean.getViews() + "人已浏览");
		tv_zgxl.setText("最高学历：" + resumeDetailBean.getEdu());
		tv_gznx.setText("工作经验：" + resumeDetailBean.getExp() + "年");
		tv_byxx.setText("毕业学校：" + resumeDetailBean.getGraduate());
		tv_qzqy.setText("求职区域：" + resumeDetailBean.getHopearea());
		tv_qwxz.setText("期望薪资：" + resumeDetailBean.getSalary());
		tv_gzjy.setText(resumeDetailBean.getWork_exp());
		tv_jyjl.setText(resumeDetailBean.getEdu_exp());
		tv_zwpj.setText(resumeDetailBean.getSelf_eva());
		
		// The photo is requested only for a non-empty URL; otherwise iv_head keeps its layout
		// image. Display options come from ImageLoaderConfig set 2.
		if(!AppTools.isEmptyString(resumeDetailBean.getPhoto())){
			ImageLoader.getInstance().displayImage(resumeDetailBean.getPhoto(), iv_head, ImageLoaderConfig.initDisplayOptions(2));
		}
	}

	private class ResumeDetailTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("resumeid", resumeid);
			// Same endpoint and action as RecruitmentDetailActivity; only the parameter key
			// differs.
			return SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"newHomenav.php", "recruitment_workresume_view", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null)
				loading.dismiss();

			// The BOM must go first because JSONObject rejects text that does not start with '{'.
			result = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(result);

				// Only "baseinfo" is read; if it is missing or null, nothing is shown and the
				// contact taps stay inert.
				if (!jsonObject.isNull("baseinfo")) {
					resumeDetailBean = new ResumeDetailBean(jsonObject
							.optJSONObject("baseinfo"));
					if (resumeDetailBean != null) {
						setData(resumeDetailBean);
					}
				}
			} catch (JSONException e) {
				// Parse failures are only printed, so the screen keeps its empty layout.
				e.printStackTrace();
			}
		}
	}

	private View.OnClickListener viewOnClick = new  View.OnClickListener() {
		public void onClick(View v) {
			// finish() does not return, so the switch still runs and reaches default for any other
			// id.
			if(v.getId()==topbar.getIv_left().getId()){
				finish();
			}
			switch (v.getId()) {
				case R.id.layout_woxin:
					// Chat opens with the resume owner's user id and the constant 1, only once the
					// bean is loaded.
					if (resumeDetailBean != null)
						ChatToolsNew.toWoXin(ResumeDetailActivity.this, resumeDetailBean.getUserid(), 1);
					break;
				// 打电话
				case R.id.layout_dianhua:
					// Dials the resume's phone field, only once the bean is loaded.
					if (resumeDetailBean != null)
						AppTools.toPhone(ResumeDetailActivity.this, resumeDetailBean.getPhone());
					break;
				default:
					break;
			}
		}
	};
	
}
