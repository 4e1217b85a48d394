/*
 * Shows the logged-in user's own questions as a paged list, filtered by a radio group into all,
 * unresolved and resolved. The initial load, each filter change and each pull-down reset page to 1
 * and clear the list, then run mineAnserTask. That task posts userid, state, page and a page size
 * of 16 on a background executor, then appends the parsed beans on the UI thread. Pull-up advances
 * page first, and the task rolls it back when a later page comes back empty or fails to parse. The
 * task reads state and page when it runs, so callers must set them before executing it.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.question.MineQuestionQuizzAdapter;
import com.normelin.royal.bean.question.MineQuestionPuizzBean;
import com.normelin.royal.service.QuestionService;
import com.normelin.royal.service.impl.QuestionServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class App_activity_QuestionMineQuizz extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

	private RadioGroup rd_group;
	/**
	 * Current 1-based page, read by the task at request time; e.g. if page 3 returns nothing it
	 * drops back to 2, so the next pull-up asks for 3 again.
	 */
	private int page = 1;
	private int state = 0;
	private QuestionService questionService;
	/**
	 * Backing list shared with the adapter: the task appends to it, filter changes and pull-down
	 * clear it, and item clicks index into it by position.
	 */
	private List<MineQuestionPuizzBean> list;
	private MineQuestionQuizzAdapter adapter;
	private LoadingDialog loading;
	private PullToRefreshView refersh;
	private ListView lv_quizzQuestion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_question_quizz);
		initView();
		initData();
	}

	private void initView() {
		setTitle("我的提问");
		refersh = (PullToRefreshView) findViewById(R.id.refersh);
		lv_quizzQuestion = (ListView) findViewById(R.id.lv_quizzQuestion);
		rd_group = (RadioGroup) findViewById(R.id.rd_group);
		refersh.setOnFooterRefreshListener(this);
		refersh.setOnHeaderRefreshListener(this);
	}
	
	private void initData() {
		questionService = new QuestionServiceImpl();
		// The dialog is shown in onPreExecute and dismissed in onPostExecute and onDestroy.
		loading = new LoadingDialog(this,null);
		list = new ArrayList<MineQuestionPuizzBean>();
		adapter = new MineQuestionQuizzAdapter(this,list);
		lv_quizzQuestion.setAdapter(adapter);
		rd_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case sets the filter, resets to page 1 and empties the list before starting
				// the task, so the new filter's rows are not appended to the old ones.
				switch (checkedId) {
				case R.id.rb_questionAll://全部
					state = 0;
					page = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					break;
				case R.id.rb_noResolve:// 未解决
					state = 1;
					page = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					break;
				case R.id.rb_resolve:// 已解决
					state = 2;
					page = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					break;

				default:
					break;
				}
			}
		});
		lv_quizzQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(App_activity_QuestionMineQuizz.this,App_activity_QuestionDetail.class);
				// The position indexes list directly because the adapter was built over that same
				// list.
				intent.putExtra("queid", list.get(position).getQueid());
				startActivity(intent);
			}
		});
		// First load uses the field defaults, state 0 and page 1.
		new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}

	@Override
	public void onClick(View v) {
		
	}

//	userid
//			state=0(全部)1(未解决)2（已解决）
//			page
//			pageSize
	private class mineAnserTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(loading!=null){
				loading.show();
			}
		}
		@Override
		protected String doInBackground(String... params) {
			// The LinkedHashMap keeps parameter order; state, page and pageSize are named in
			// ignoreSignParams for SendPost, while userid is not.
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("state", state);
			paramMap.put("page", page);
			paramMap.put("pageSize", 16);
			ignoreSignParams.add("state");
			ignoreSignParams.add("page");
			ignoreSignParams.add("pageSize");
			return SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"hotsale.php", "my_ask", true);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null)
				loading.dismiss();
			try {
				System.out.println("我的提問---"+result);
				// A UTF-8 byte order mark is stripped before the text reaches the question service
				// parser, which can throw JSONException.
				String s = AppTools.removeUtf8_BOM(result);
				List<MineQuestionPuizzBean> lis = questionService.loadMinePuizzQuestion(s);
				// Rows are appended only when some came back; an empty first page shows a no-data
				// toast, and an empty later page decrements page so that page is requested again.
				if (lis != null && lis.size() > 0) {
					list.addAll(lis);
					adapter.notifyDataSetChanged();
				} else {
					if (page == 1) {
						AppTools.showToast(getApplicationContext(), "暂时没有数据！");
					} else {
						if (page > 1) {
							page--;
						}
						AppTools.showToast(getApplicationContext(), "没有更多数据！");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure also rolls back any page above 1, matching the empty-result
				// branch.
				if (page > 1) {
					page--;
				}
			}
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		// The header indicator closes after a fixed 1000 ms delay, not when the task finishes.
		refersh.postDelayed(new Runnable() {

			@Override
			public void run() {
				refersh.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Page is advanced before the task reads it; onPostExecute undoes this if nothing more
		// came back.
		page++;
		new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		refersh.postDelayed(new Runnable() {

			@Override
			public void run() {
				refersh.onFooterRefreshComplete();;
			}
		}, 1000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog is dismissed here in case the activity is destroyed while a request
		// is still running.
		if (loading != null) {
			loading.dismiss();
		}
	}
}
