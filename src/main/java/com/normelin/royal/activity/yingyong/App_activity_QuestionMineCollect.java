/*
 * Lists the questions the user has collected, in pages of 16 from hotsale.php's my_collection
 * action. page is shared between the pull callbacks and loadMineCollectQuestionTask, which appends
 * each fetched page to list behind the adapter. A pull-down resets to page 1 and clears the list.
 * A pull-up requests the next page, and an empty or unparsable reply steps page back. Tapping a
 * row opens App_activity_QuestionDetail with that question's id.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.question.MineQuestionCollectAdapter;
import com.normelin.royal.bean.question.MineQuestionCollectBean;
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
 * 问答我的收藏
 * 
 *
 */
public class App_activity_QuestionMineCollect extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	
	private ListView lv_collectQuestion;
	private LoadingDialog loading;
	
	private QuestionService questionService;
	private List<MineQuestionCollectBean> list;
	private MineQuestionCollectAdapter adapter;
	
	private PullToRefreshView refersh;
	
	/**
	 * 1-based; only the footer pull raises it.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_question_collect);
		initView();
		initData();
	}

	private void initView() {
		setTitle("我的收藏");
		refersh = (PullToRefreshView) findViewById(R.id.refersh);
		lv_collectQuestion = (ListView) findViewById(R.id.lv_collectQuestion);
		refersh.setOnFooterRefreshListener(this);
		refersh.setOnHeaderRefreshListener(this);
		
	}
	
	private void initData(){
		questionService = new QuestionServiceImpl();
		loading = new LoadingDialog(this, null);
		list = new ArrayList<MineQuestionCollectBean>();
		adapter = new MineQuestionCollectAdapter(this,list);
		lv_collectQuestion.setAdapter(adapter);
		lv_collectQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(App_activity_QuestionMineCollect.this,App_activity_QuestionDetail.class);
 				// Rows are looked up by position in list, so list must match the rows the adapter
 				// shows.
 				intent.putExtra("queid", list.get(position).getQuestionid());
				startActivity(intent);
			}
		});
		new loadMineCollectQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}
	
	@Override
	public void onClick(View v) {

	}
	
	
	//获取收藏的问题列表
	private class loadMineCollectQuestionTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(loading != null){
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid",AppTools.getLoginId());
			// page is read when the background work runs, after any footer increment or header
			// reset.
			paramMap.put("pageSize",16);
			paramMap.put("page",page);
			result = SendPost.sendPostRequest(paramMap, ignoreSignParams, "hotsale.php", "my_collection", false);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading != null){
				loading.dismiss();
			}
			try {
				System.out.println("我的收藏=="+result);
				result = AppTools.removeUtf8_BOM(result);
				// Fetched rows are appended. An empty reply on page 1 shows a no-data toast. On a
				// later page it reverts the footer increment, so page 2 coming back empty returns
				// page to 1.
				List<MineQuestionCollectBean> resultList = questionService.loadMineCollectQuestion(result);
				if(resultList != null && resultList.size() > 0){
					list.addAll(resultList);
					adapter.notifyDataSetChanged();
				}else{
					if(page == 1){
						AppTools.showToast(getApplicationContext(), "暂无数据！");
					}else{
						if(page > 1){
							page--;
						}
						AppTools.showToast(getApplicationContext(), "没有更多数据！");
					}
				}
			} catch (JSONException e) {
				// On a parse failure page is stepped back with no toast, and the rows already
				// shown stay in place.
				e.printStackTrace();
				if(page > 1){
					page--;
				}
			}
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before the fetch keeps the refreshed page from being appended after the old
		// rows.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new loadMineCollectQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		// The indicator closes after one second, whenever the request finishes.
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
		new loadMineCollectQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		refersh.postDelayed(new Runnable() {
			@Override
			public void run() {
				refersh.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed with the activity because a running task may still have it
		// showing.
		if(loading != null){
			loading.dismiss();
		}
	}
}
