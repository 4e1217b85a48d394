/*
 * Lists the user's answers in pages of 16 from hotsale.php's my_answer action, filtered by
 * adoption state through a radio group. page and is_adopt are shared between the UI callbacks and
 * mineAnserTask, which reads them when it runs and appends each page to list behind the adapter.
 * Changing the filter or pulling down resets to page 1 and clears the list. Pulling up asks for
 * the next page, and an empty or unparsable reply rolls page back. Tapping a row opens
 * App_activity_QuestionDetail with that answer's queid.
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
import com.normelin.royal.adapter.question.MineQuestionAnswerAdapter;
import com.normelin.royal.bean.question.MineQuestionAnswerBean;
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

/**
 * 我的回答列表
 *
 */
public class App_activity_QuestionMineAnswer extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	
	private ListView lv_answerQuestion;
	private LoadingDialog loading;
	private MineQuestionAnswerAdapter adapter;
	private List<MineQuestionAnswerBean> list;
	private QuestionService questionService;
	private RadioGroup rd_group;
	private PullToRefreshView refersh;
	
	/**
	 * A 1-based page number read by the task. Only a footer pull raises it, and it is lowered
	 * again when that page brings nothing.
	 */
	private int page = 1;
	private int is_adopt = 0;  //是否采纳   1 未采纳  2 采纳   0全部
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_question_answer);
		initView();
		initData();
		
	}

	private void initView() {
		setTitle("我的回答");
		refersh = (PullToRefreshView) findViewById(R.id.refersh);
		lv_answerQuestion = (ListView) findViewById(R.id.lv_answerQuestion);
		rd_group = (RadioGroup) findViewById(R.id.rd_group);
		refersh.setOnFooterRefreshListener(this);
		refersh.setOnHeaderRefreshListener(this);

	}
	
	
	private void initData(){
		questionService = new QuestionServiceImpl();
		loading = new LoadingDialog(this, null);
		list = new ArrayList<MineQuestionAnswerBean>();
		adapter = new MineQuestionAnswerAdapter(this,list);
		lv_answerQuestion.setAdapter(adapter);
		rd_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
					// Each filter choice sets is_adopt, goes back to page 1 and empties the list
					// before fetching, so rows from the old filter are never mixed with the new
					// ones. For example, picking rb_accept sends is_adopt=2 with page=1.
					switch (checkId) {
					case R.id.rb_answerAll:
						is_adopt = 0;
						page = 1;
						list.clear();
						adapter.notifyDataSetChanged();
						new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
						break;
					case R.id.rb_noAccept:
						is_adopt = 1;
						page = 1;
						list.clear();
						adapter.notifyDataSetChanged();
						new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
						break;	
					case R.id.rb_accept:
						is_adopt = 2;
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
		lv_answerQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(App_activity_QuestionMineAnswer.this,App_activity_QuestionDetail.class);
 				// position is used as an index into list, so list must stay in step with the rows
 				// the adapter shows.
 				intent.putExtra("queid", list.get(position).getQueid());
				startActivity(intent);
				
			}
		});
		// The first load uses the default filter 0 and page 1.
		new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}

	@Override
	public void onClick(View v) {

	}
	
	private class mineAnserTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(loading!= null){
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// pageSize is fixed at 16. is_adopt and page are read when the background work runs,
			// not when the task is created.
			String result = null;
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid",AppTools.getLoginId());
			paramMap.put("is_adopt",is_adopt);
			paramMap.put("page",page);
			paramMap.put("pageSize",16);
			result = SendPost.sendPostRequest(paramMap, ignoreSignParams, "hotsale.php", "my_answer", false);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading != null){
				loading.dismiss();
			}
			try {
				System.out.println("我的提問====="+result);
				result = AppTools.removeUtf8_BOM(result);
				// A reply with rows is appended. An empty reply on page 1 shows a no-data toast.
				// On a later page it undoes the footer increment, so the next pull asks for that
				// page again: if page 3 comes back empty, page returns to 2 and the next pull
				// requests 3.
				List<MineQuestionAnswerBean> resultList = questionService.loadMineAnswerQuestion(result);
				if(resultList != null && resultList.size() > 0){
					list.addAll(resultList);
					adapter.notifyDataSetChanged();
				}else{
					if(page == 1){
						AppTools.showToast(getApplicationContext(), "暂时没有数据！");
					}else{
						if(page > 1){
							page--;
						}
						AppTools.showToast(getApplicationContext(), "没有更多数据！");
					}
				}
			} catch (JSONException e) {
				// A JSON parse failure also steps page back and shows a load-failure toast. Rows
				// already shown are kept.
				e.printStackTrace();
				if(page > 1){
					page--;
				}
				AppTools.showToast(getApplicationContext(), "数据加载失败！");
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog is dismissed along with the activity, since a task may still have it
		// showing.
		if(loading != null){
			loading.dismiss();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		// The pull indicator closes after a fixed second, whenever the request actually returns.
		refersh.postDelayed(new Runnable() {
			@Override
			public void run() {
				refersh.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page ++;
		new mineAnserTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		refersh.postDelayed(new Runnable() {
			@Override
			public void run() {
				refersh.onFooterRefreshComplete();
			}
		}, 1000);
	}

}
