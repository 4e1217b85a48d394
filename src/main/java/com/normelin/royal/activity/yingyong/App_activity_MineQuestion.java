/*
 * Shows the logged-in user's question-and-answer summary: the name and avatar from the cached user
 * info, plus counts fetched by one background POST. onCreate resolves qtype first. Then initView
 * binds the views and click listeners, and initData fills the header and starts the request. The
 * same request runs again when a "tag_ask_question" event carries "0". The fetched bean is kept in
 * a field, and it decides whether App_activity_SaidQuestion can be opened with that bean's jf
 * value and the qtype.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.question.MineQuestAndAnswerBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.login.UserInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 我的问答
 *
 */
public class App_activity_MineQuestion extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Stays null until a reply with a non-null "list" object is parsed. While it is null, the ask
	 * button refuses to open the ask screen.
	 */
	private MineQuestAndAnswerBean questionAnswerBean;
	
	private CircleImageView head;
	private TextView tv_userName, tv_adoptNumber, tv_goodNumber, tv_collectNumber,
			tv_questionNumber, tv_answerNumber, tv_mineCollectNumber,tv_needToQuestion,tv_needToAnswer;
	private UserInfoBean userBean;
	private LoadingDialog loading;
	private RelativeLayout layout_mineQuestion, layout_mineAnswer,
			layout_mineCollect;
	/**
	 * Sent with the count request and forwarded to the ask screen. onCreate falls back to "0" when
	 * the intent extra is missing or AppTools.isEmptyString accepts it.
	 */
	private String qtype = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_mine_question);
		qtype  = getIntent().getStringExtra("qtype");
		if(AppTools.isEmptyString(qtype)){
			qtype = "0";
		}
		initView();
		initData();
	}

	private void initView() {
		setTitle("我的问答");
		head = (CircleImageView) findViewById(R.id.head);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_adoptNumber = (TextView) findViewById(R.id.tv_adoptNumber);
		tv_goodNumber = (TextView) findViewById(R.id.tv_goodNumber);
		tv_collectNumber = (TextView) findViewById(R.id.tv_collectNumber);
		tv_questionNumber = (TextView) findViewById(R.id.tv_questionNumber);
		tv_answerNumber = (TextView) findViewById(R.id.tv_answerNumber);
		tv_mineCollectNumber = (TextView) findViewById(R.id.tv_mineCollectNumber);
		layout_mineQuestion = (RelativeLayout) findViewById(R.id.layout_mineQuestion);
		layout_mineAnswer = (RelativeLayout) findViewById(R.id.layout_mineAnswer);
		layout_mineCollect = (RelativeLayout) findViewById(R.id.layout_mineCollect);
		tv_needToQuestion = (TextView) findViewById(R.id.tv_needToQuestion);
		tv_needToAnswer = (TextView) findViewById(R.id.tv_needToAnswer);
		layout_mineQuestion.setOnClickListener(this);
		layout_mineAnswer.setOnClickListener(this);
		layout_mineCollect.setOnClickListener(this);
		tv_needToQuestion.setOnClickListener(this);
		tv_needToAnswer.setOnClickListener(this);

	}

	private void initData() {
		userBean = RoyalApplication.getInstance().getUserInfoBean();
		// The dialog must exist before the task starts, because onPreExecute shows it only when it
		// is non-null.
		loading = new LoadingDialog(this, null);
		loading.setCanceledOnTouchOutside(true);
		// Without cached user info the name and avatar keep their layout defaults, but the counts
		// are still requested.
		if (userBean != null) {
			tv_userName.setText(userBean.getUsername());
			ImageLoader
					.getInstance()
					.displayImage(userBean.getPhoto(), head,
							ImageLoaderConfig.initDisplayOptions(4));
		}
		new questionAnswerTask()
				.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}
	 /**
	  * Reloads the counts when an event tagged "tag_ask_question" delivers "0". Any other code is
	  * ignored.
	  */
	 @Subscriber(tag = "tag_ask_question")
	public void reLoadDataOfEventBus(String code){
		    if("0".equals(code)){
	    		new questionAnswerTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	    	}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_mineQuestion:
			Intent puizzIntent = new Intent(this, App_activity_QuestionMineQuizz.class);
			startActivity(puizzIntent);
			break;
		case R.id.layout_mineAnswer:
			Intent answerIntent = new Intent(this, App_activity_QuestionMineAnswer.class);
			startActivity(answerIntent);
			break;
		case R.id.layout_mineCollect:
			Intent intent = new Intent(this, App_activity_QuestionMineCollect.class);
			startActivity(intent);
			break;
		case R.id.tv_needToQuestion :
			// Asking needs the jf value from the fetched counts, so with no loaded bean the user
			// gets a toast asking them to go back and refresh.
			if(questionAnswerBean != null){
				   intent = new Intent(this,App_activity_SaidQuestion.class);
				 	intent.putExtra("jf", questionAnswerBean.getJf());
					intent.putExtra("qtype", qtype);
					startActivity(intent);
			}else{
				AppTools.showToast(getApplicationContext(),"请返回刷新！");
			}
			break;
		case R.id.tv_needToAnswer :
			finish();
			break;
			
		}
	}
	
	

	/**
	 * 获取我的问答统计信息
	 *
	 */
	private class questionAnswerTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... str) {
			// Builds an ordered map of the login id and qtype for hotsale.php's my_question
			// action. qtype is also added to the ignoreSignParams list passed with the map.
			String result = null;
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("qtype", qtype);
			ignoreSignParams.add("qtype");
			result = SendPost.sendPostRequest(paramMap, ignoreSignParams, "hotsale.php",
					"my_question", true);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			// The raw reply is checked with SignUtil.isSuccessful before the BOM is stripped and
			// the reply is parsed. If the check fails or the "list" object is missing, the counts
			// keep their previous text. Any exception is only printed.
			try {
				System.out.println("我的问答====="+result);
					if (SignUtil.isSuccessful(result)) {
						JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(result));
						if(!object.isNull("list")){
							questionAnswerBean = new MineQuestAndAnswerBean(object.getJSONObject("list"));
							if(questionAnswerBean != null){
								tv_adoptNumber.setText(questionAnswerBean.getAdopt_num());
								tv_collectNumber.setText(questionAnswerBean.getCollection_num());
								tv_goodNumber.setText(questionAnswerBean.getPraise_num());
								tv_questionNumber.setText(questionAnswerBean.getQue_num());
								tv_answerNumber.setText(questionAnswerBean.getAns_num());	
								tv_mineCollectNumber.setText(questionAnswerBean.getMy_collection());
							}
						}
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
