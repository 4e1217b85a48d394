/*
 * Shows one recruitment post and lets the user chat with or call its poster. onCreate reads the
 * "re_id" extra, and initView binds the views and starts RecruitmentDetailTask on
 * SettingUtil.FULL_TASK_EXECUTOR while a LoadingDialog is shown. The task posts re_id to
 * "newHomenav.php" with action "recruitment_workresume_view" in the background. Back on the main
 * thread it dismisses the dialog, strips a UTF-8 BOM and parses the JSON into
 * recruitmentDetailBean and otherJobItemBeans, then calls setData. One click listener serves the
 * top bar's left image and both contact layouts; the contact taps do nothing until the bean has
 * been loaded.
 */
package com.normelin.royal.baidu.recruitment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.recruitment.OtherJobAdapter;
import com.normelin.royal.bean.OtherJobItemBean;
import com.normelin.royal.bean.recruitment.RecruitmentDetailBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentDetailActivity extends BaseActivity {

	/**
	 * Taken from the intent extra "re_id" and sent unchanged as the only request parameter.
	 */
	private String re_id;

	private TopView topbar;

	private TextView tv_position;
	private TextView tv_xingzhi;
	private TextView tv_time;
	private TextView tv_price;
	private TextView tv_browse;
	private TextView tv_address;
	private TextView tv_jingyan;
	private TextView tv_xueli;
	private TextView tv_xingbie;
	private TextView tv_renshu;
	private TextView tv_company_name;
	private TextView tv_company_detail;
	private TextView tv_content;

	private LinearLayout layout_woxin;
	private LinearLayout layout_dianhua;

	private ScrollListView scrollListView;

	/**
	 * Stays null until the response holds a non-null "baseinfo"; the chat and phone handlers check
	 * it before use.
	 */
	private RecruitmentDetailBean recruitmentDetailBean;

	/**
	 * The adapter is built over this same list instance, so rows appended in onPostExecute appear
	 * once setData calls notifyDataSetChanged.
	 */
	private List<OtherJobItemBean> otherJobItemBeans = new ArrayList<OtherJobItemBean>();

	private OtherJobAdapter otherJobAdapter;

	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruitment_detail);

		re_id = getIntent().getStringExtra("re_id");
		initView();
	}

	private void initView() {
		topbar = (TopView) this.findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);//设置返回键事件
		topbar.setTitle("招聘信息详情");
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_xingzhi = (TextView) findViewById(R.id.tv_xingzhi);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_browse = (TextView) findViewById(R.id.tv_browse);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_jingyan = (TextView) findViewById(R.id.tv_jingyan);
		tv_xueli = (TextView) findViewById(R.id.tv_xueli);
		tv_xingbie = (TextView) findViewById(R.id.tv_xingbie);
		tv_renshu = (TextView) findViewById(R.id.tv_renshu);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_company_detail = (TextView) findViewById(R.id.tv_company_detail);
		tv_content = (TextView) findViewById(R.id.tv_content);

		layout_woxin = (LinearLayout) findViewById(R.id.layout_woxin);
		layout_dianhua = (LinearLayout) findViewById(R.id.layout_dianhua);
		
		layout_woxin.setOnClickListener(viewOnClick);
		layout_dianhua.setOnClickListener(viewOnClick);

		scrollListView = (ScrollListView) findViewById(R.id.other_job_listview);
		otherJobAdapter = new OtherJobAdapter(this, otherJobItemBeans);
		scrollListView.setAdapter(otherJobAdapter);

		loading = new LoadingDialog(this, null);

		// onPostExecute runs on the main thread only after initView returns, so the dialog is
		// shown here before the task can dismiss it.
		new RecruitmentDetailTask().executeOnExecutor(
				SettingUtil.FULL_TASK_EXECUTOR);

		if (loading != null)
			loading.show();
	}

	// 界面数据显示
	private void setData(RecruitmentDetailBean bean) {
		tv_position.setText(bean.getCategory_small());
		tv_xingzhi.setText(bean.getWork_type());
		tv_time.setText(bean.getReleasetime());
		tv_price.setText(bean.getSalary());
		tv_browse.setText(bean.getViews() + "人已浏览");
		tv_address.setText(bean.getAddress());
		tv_jingyan.setText("经验：" + bean.getExp() + "年");
		tv_xueli.setText("学历：" + bean.getEdu());
		tv_xingbie.setText("性别：" + bean.getSex());
		tv_renshu.setText("人数：" + bean.getHiring() + "人");
		tv_company_name.setText(bean.getStorename());
		tv_company_detail.setText(bean.getInformation());
		tv_content.setText(bean.getContent());
		// This is the only refresh of the other-jobs list, so if "baseinfo" is missing, rows added
		// in onPostExecute are never announced to the adapter.
		otherJobAdapter.notifyDataSetChanged();
	}

	private class RecruitmentDetailTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();

			paramMap.put("re_id", re_id);
			// Runs off the main thread; the returned string goes unchanged to onPostExecute.
			return SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"newHomenav.php", "recruitment_workresume_view", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null)
				loading.dismiss();

			// JSONObject rejects text whose first character is a BOM rather than '{', so the mark
			// must be removed before parsing.
			result = AppTools.removeUtf8_BOM(result);
			// Any JSONException is only printed, leaving the fields as laid out and the list
			// empty.
			try {
				JSONObject jsonObject = new JSONObject(result);

				if (!jsonObject.isNull("baseinfo")) {
					recruitmentDetailBean = new RecruitmentDetailBean(
							jsonObject.optJSONObject("baseinfo"));

				}
				if (!jsonObject.isNull("otherjob")) {
					JSONArray jsonstr = jsonObject.getJSONArray("otherjob");
					// Each array element becomes one row appended to the shared list; a non-object
					// element is passed to the bean as null from optJSONObject.
					for (int i = 0; i < jsonstr.length(); i++) {
						OtherJobItemBean otherJobItemBean = new OtherJobItemBean(
								jsonstr.optJSONObject(i));
						otherJobItemBeans.add(otherJobItemBean);
					}
					// The rows are attached to the bean only when at least one was read and
					// "baseinfo" produced a bean.
					if (otherJobItemBeans != null
							&& otherJobItemBeans.size() > 0
							&& recruitmentDetailBean != null) {
						recruitmentDetailBean
								.setOtherJobItemBeans(otherJobItemBeans);
					}
				}

				if (recruitmentDetailBean != null) {
					setData(recruitmentDetailBean);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private View.OnClickListener viewOnClick = new  View.OnClickListener() {
		public void onClick(View v) {
			// finish() does not return, so the switch below still runs and reaches default for any
			// id other than the two contact layouts.
			if(v.getId()==topbar.getIv_left().getId()){
				finish();
			}
			switch (v.getId()) {
				case R.id.layout_woxin:
					// Taps before the response arrives are ignored; otherwise chat opens with the
					// poster's user id and the constant 1.
					if (recruitmentDetailBean != null)
						ChatToolsNew.toWoXin(RecruitmentDetailActivity.this, recruitmentDetailBean.getUserid(), 1);
					break;
				// 打电话
				case R.id.layout_dianhua:
					// Dials the post's telephone field, again only after the bean is loaded.
					if (recruitmentDetailBean != null)
						AppTools.toPhone(RecruitmentDetailActivity.this, recruitmentDetailBean.getTelephone());
					break;
				default:
					break;
			}
		}
	};
	
}
