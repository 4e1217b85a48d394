/*
 * Lists questions of one kind chosen by the "qtype" extra, filtered by state through a radio group
 * and paged with pull-to-refresh. A missing "qtype" defaults to "0", and the value also picks the
 * title. Filter changes and pull-down set page to 1, clear questionlist, start
 * loadQuestAndHealthTask and show the loading tip. Pull-up only increments page, so results are
 * appended. The task posts page, qtype, a page size of 10 and state, then on the UI thread ends
 * both refresh indicators. It then parses the response's "list" through getListItem and either
 * appends the rows, shows the empty state, or rolls page back. Row taps open the detail screen
 * with the question id and qtype. The my-questions icon opens login or the user's own questions,
 * depending on the login state.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adapter.App_adapter_QuestionsAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有问题找我
 */
public class App_activity_QuestionsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView mPullToRefreshView;
	private ListView mQuestionsList;
	/**
	 * Rows shared with the adapter: cleared before each new first page, appended by the task, and
	 * indexed by position on item click.
	 */
	private List<QuestionsModel> questionlist;
	private App_adapter_QuestionsAdapter adapter;
	private ImageView iv_back;
	private RadioGroup rg_group;
	private RadioButton rb_all;
	private RadioButton rb_question;
	private RadioButton rb_action;
	private TextView tv_title;
	/** 获取页数 1,2,3,4,n */
	private int page = 1;
	private boolean wheatherIsLonging = true;
	/** 全部（state=0）、未解决（state=1）、已解决（state=2） */
	private int state = 0;
	// 0:有问题找我,1:健康知识
	private String qtype;
	private ImageView iv_myQuestionAndAnswer;
	private LoadTipView loadView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_questionsactivity);
		// When AppTools.isEmptyString reports the extra empty, qtype falls back to "0", so the
		// equals check in initData and the request always have a value.
		qtype = getIntent().getStringExtra("qtype");
		if (AppTools.isEmptyString(qtype)) {
			qtype = "0";
		}
		initView();
		initData();
	}

	private void initView() {
		mQuestionsList = (ListView) findViewById(R.id.lv_ywtzw);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rg_group = (RadioGroup) findViewById(R.id.rg_question);
		rb_all = (RadioButton) findViewById(R.id.rb_question1);
		// This is checked before the group listener is attached below, so it fires no
		// onCheckedChanged; the first load comes only from initData.
		rb_all.setChecked(true);
		rb_question = (RadioButton) findViewById(R.id.rb_question2);
		rb_action = (RadioButton) findViewById(R.id.rb_question3);
		iv_back.setOnClickListener(this);
		rg_group.setOnCheckedChangeListener(this);
		iv_myQuestionAndAnswer = (ImageView) findViewById(R.id.iv_myQuestionAndAnswer);
		iv_myQuestionAndAnswer.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refersh);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// This view ID comes from com.alrevex.api's resources, not the app's R.
		tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
		loadView = (LoadTipView) findViewById(R.id.loadView);
		// Linking loadView to the list lets showLoading, showEmpty and hide switch between the tip
		// and the list.
		loadView.setRelevanceView(mQuestionsList);
	}

	private void initData() {

		// Any qtype other than "0" gets the second title.
		if (qtype.equals("0")) {
			tv_title.setText("有问题找我");
		} else {
			tv_title.setText("健康知识");
		}
		// Image loading through ImageLoader is paused while the list scrolls and while it flings.
		mQuestionsList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		questionlist = new ArrayList<QuestionsModel>();
		adapter = new App_adapter_QuestionsAdapter(App_activity_QuestionsActivity.this, questionlist);
		mQuestionsList.setAdapter(adapter);
		// First load runs with page 1 and state 0.
		new loadQuestAndHealthTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		loadView.showLoading();
		mQuestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(App_activity_QuestionsActivity.this, App_activity_QuestionDetail.class);
				// The ansid field holds the server's "queid" (see getListItem), so it is sent to
				// the detail screen under that key.
				intent.putExtra("queid", questionlist.get(position).getAnsid());
				intent.putExtra("qtype", qtype);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_myQuestionAndAnswer:
			// Users who are not logged in are sent to the login screen instead of their own
			// questions.
			if (!AppTools.isLogin()) {
				Intent intent = new Intent(this, Mine_activity_LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, App_activity_MineQuestion.class);
				intent.putExtra("qtype", qtype);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkid) {
		// Each case resets to page 1 with its state (0 all, 1 unresolved, 2 resolved) and clears
		// the rows; the adapter is notified only when the task appends new ones.
		switch (checkid) {
		case R.id.rb_question1:// 全部
			page = 1;
			state = 0;
			questionlist.clear();
			new loadQuestAndHealthTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);;
			loadView.showLoading();
			break;
		case R.id.rb_question2:// 未解决
			page = 1;
			state = 1;
			questionlist.clear();
			new loadQuestAndHealthTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);;
			loadView.showLoading();
			break;
		case R.id.rb_question3:// 已解决
			page = 1;
			state = 2;
			questionlist.clear();
			new loadQuestAndHealthTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);;
			loadView.showLoading();
			break;
		default:
			break;
		}
	}

	//		page:分页 ,pageSize:每页加载多少条, qtype 0=有问题找我 1=健康知识;
	private class loadQuestAndHealthTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The parameters go in insertion order; qtype and state are named in ignoreSignParams
			// for SendPost, while page and pageSize are not.
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("page", page);
			paramMap.put("qtype", qtype);
			// Ten rows per page; a shorter page does not stop further pull-ups, only an empty one
			// does.
			paramMap.put("pageSize", 10);
			paramMap.put("state", state);
			ignoreSignParams.add("qtype");
			ignoreSignParams.add("state");
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "hotsale.php", "question_answer", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both indicators are closed on every result, whichever gesture started the request.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			try {
				// After the byte order mark is stripped, the "list" value is read as a string and
				// parsed as a JSON array by getListItem.
				JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(result));
				List<QuestionsModel> newList = getListItem(object.getString("list"));
				// New rows are appended and the tip hidden. An empty first page shows the empty
				// view. An empty later page rolls page back, e.g. from 4 to 3, so the next pull-up
				// retries 4.
				if (newList != null && newList.size() > 0) {
					questionlist.addAll(newList);
					adapter.notifyDataSetChanged();
					loadView.hide();
				} else {
					if (page == 1) {
						loadView.showEmpty("暂无数据");
					} else {
						if (page > 1) {
							page--;
						}
						AppTools.showToast(getApplicationContext(), "没有更多数据！");
					}
				}
			} catch (Exception e) {
			}
		}
	}

	// 解析JSON数据
	public List<QuestionsModel> getListItem(String jsonString) {
		// Rows parsed before a malformed element are kept and returned. For example, if the third
		// element lacks "photo", two rows come back. Text that is not a JSON array yields an empty
		// list.
		List<QuestionsModel> list = new ArrayList<QuestionsModel>();

		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				QuestionsModel qm = new QuestionsModel();
				// The server's "queid" is stored in ansid; onItemClick reads it back from there.
				qm.setAnsid(object.getString("queid"));
				qm.setPhoto(object.getString("photo"));
				qm.setQuestion(object.getString("question"));
				qm.setSource(object.getString("source"));
				qm.setUptime(object.getString("uptime"));
				qm.setUserid(object.getString("userid"));
				list.add(qm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * One list row as parsed by getListItem, with every field kept as a string.
	 */
	public class QuestionsModel {
		// queid 提问ID
		// userid 用户id
		// photo 头像
		// question 问题描述
		// source 来源
		// uptime
		private String ansid;
		private String userid;
		private String photo;
		private String question;
		private String uptime;
		private String source;

		public QuestionsModel() {
			super();
		}

		public String getAnsid() {
			return ansid;
		}

		public void setAnsid(String ansid) {
			this.ansid = ansid;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getQuestion() {
			return question;
		}

		public void setQuestion(String question) {
			this.question = question;
		}

		public String getUptime() {
			return uptime;
		}

		public void setUptime(String uptime) {
			this.uptime = uptime;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

	}

	/** 按住下拉，松开执行方法 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down restarts from page 1 with the current state and qtype, replacing the shown
		// rows.
		page = 1;
		questionlist.clear();
		new loadQuestAndHealthTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);;
		loadView.showLoading();
	}

	/** 按住上拉，松开执行方法 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up requests the next page without clearing, so the task appends to the rows already
		// shown.
		page++;
		wheatherIsLonging = false;
		new loadQuestAndHealthTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}
}
