/*
 * Shows one question with its asker, text, supplementary text, images, reward points and the
 * answers beneath it, and lets the user answer, collect, delete, vote on or adopt answers. On
 * every resume it posts the question id and login id to the problem_detail action, and
 * QuestionService turns the reply into a QuestionDetailBean that fills the header and the answer
 * list. Each server call is its own AsyncTask on SettingUtil.FULL_TASK_EXECUTOR, and all of them
 * share one LoadingDialog. Actions that change the answers clear the list and run loadTask again
 * instead of editing rows in place.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.question.QuestionAnswerAdapter;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.question.AnswerBean;
import com.normelin.royal.bean.question.ImageBean;
import com.normelin.royal.bean.question.QuestionDetailBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.service.QuestionService;
import com.normelin.royal.service.impl.QuestionServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen whose header layout is inflated separately and attached as the ListView header, so
 * the question and its answers scroll as one list.
 */
public class App_activity_QuestionDetail extends BaseActivity implements View.OnClickListener
{
	
	// 图片列表-------------------------------------------------
	private ScrollGridView showQuesImgsGridView;
	
	/**
	 * Backing list shared by reference with the answer adapter; loadTask only appends to it, so
	 * callers clear it before each reload.
	 */
	private List<AnswerBean> list = new ArrayList<AnswerBean>();
	private QuestionAnswerAdapter adapter;
	/**
	 * Question id read from the "queid" intent extra; every request and click handler checks it is
	 * non-empty before using it.
	 */
	private String queid;
	private String qtype;
	/**
	 * Result of the latest successful load; adoptTask reads its bonus points and
	 * collectQuestionTask updates it.
	 */
	private QuestionDetailBean detailBean;
	private QuestionService questionService;
	
	private LinearLayout headView;
	private CircleImageView head;
	private TextView tv_name, tv_time, tv_jifen, tv_content, tv_again_content, tv_additional_remarks, tv_iNeedToSaid,
			tv_answerNumber, tv_collect, tv_delete;
	
	private ListView lv_answer;
	private LoadingDialog loading;
	/**
	 * Set once the logged-in id matches the question's author; nothing in this class resets it to
	 * false.
	 */
	public boolean isMySelfQuestion = false;
	public boolean wheatherAdopt = false;// true-已被采纳
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setContentView must run before initView, because initView looks up lv_answer in this
		// layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_question_detail);
		queid = getIntent().getStringExtra("queid");
		qtype = getIntent().getStringExtra("qtype");
		// initView must come first, since initData attaches the headView and uses the ListView
		// that initView creates and finds.
		initView();
		initData();
		
	}
	
	private void initView()
	{
		setTitle("问答详情");
		// Inflated with a null parent because it is handed to ListView.addHeaderView later rather
		// than added to a layout here.
		headView = (LinearLayout) LayoutInflater.from(App_activity_QuestionDetail.this).inflate(
				R.layout.app_activity_question_detail_top, null);
		showQuesImgsGridView = (ScrollGridView) headView.findViewById(R.id.showQuesImgsGridView);
		head = (CircleImageView) headView.findViewById(R.id.head);
		tv_name = (TextView) headView.findViewById(R.id.tv_name);
		tv_time = (TextView) headView.findViewById(R.id.tv_time);
		tv_jifen = (TextView) headView.findViewById(R.id.tv_jifen);
		tv_content = (TextView) headView.findViewById(R.id.tv_content);
		tv_again_content = (TextView) headView.findViewById(R.id.tv_again_content);
		tv_additional_remarks = (TextView) headView.findViewById(R.id.tv_additional_remarks);
		tv_collect = (TextView) headView.findViewById(R.id.tv_collect);
		tv_iNeedToSaid = (TextView) headView.findViewById(R.id.tv_iNeedToSaid);
		tv_answerNumber = (TextView) headView.findViewById(R.id.tv_answerNumber);
		tv_delete = (TextView) headView.findViewById(R.id.tv_delete);
		
		lv_answer = (ListView) findViewById(R.id.lv_answer);
		
		// Click targets live in the header view, so the listeners are bound on views found through
		// headView.
		tv_iNeedToSaid.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		
		// 问题图片
		imageBeens.clear();
		QusAdapter = new QuickAdapter<ImageBean>(App_activity_QuestionDetail.this, R.layout.quesdetail_img_item,
				imageBeens)
		{
			@Override
			protected void convert(BaseAdapterHelper helper, ImageBean item, int position)
			{
				
				// Each grid cell loads the image's thumbnail URL, not the full image.
				helper.setImageUrlOptions(R.id.qusimg, item.getThumb_img(), ImageLoaderConfig.initDisplayOptions(2));
				
			}
		};
		showQuesImgsGridView.setAdapter(QusAdapter);
	}
	
	private void initData()
	{
		// The header is added before setAdapter, since older ListView versions reject headers
		// added after an adapter is set.
		lv_answer.addHeaderView(headView);
		questionService = new QuestionServiceImpl();
		loading = new LoadingDialog(App_activity_QuestionDetail.this, "加载中...");
		
		// The adapter holds the same list instance, so clearing or adding to list followed by
		// notifyDataSetChanged updates the rows.
		adapter = new QuestionAnswerAdapter(App_activity_QuestionDetail.this, list);
		lv_answer.setAdapter(adapter);
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading on every resume refreshes the screen after returning from answering or logging
		// in; the list is emptied first so the append in loadTask does not duplicate answers.
		if (!AppTools.isEmptyString(queid))
		{
			list.clear();
			adapter.notifyDataSetChanged();
			new loadTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else
		{
			AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
		}
		
		
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Answer and collect both require a login and send the user to the login screen otherwise;
		// delete does not check login here.
		if (id == R.id.tv_iNeedToSaid)
		{
			if (AppTools.isLogin())
			{
				if (!AppTools.isEmptyString(queid))
				{
					// The answer screen receives the question id under the key "questionId" plus
					// the question type.
					Intent intent = new Intent(App_activity_QuestionDetail.this, App_activity_NeedToSaidAnswer.class);
					intent.putExtra("questionId", queid);
					intent.putExtra("qtype", qtype);
					startActivity(intent);
				} else
				{
					AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
				}
				
			} else
			{
				ActivityJumpManager.toMine_activity_LoginActivity(App_activity_QuestionDetail.this);
			}
		} else if (id == R.id.tv_collect)
		{
			if (AppTools.isLogin())
			{
				if (!AppTools.isEmptyString(queid))
				{
					// Collecting toggles on the server; the reply code decides which icon
					// collectQuestionTask shows.
					new collectQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				} else
				{
					AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
				}
				
			} else
			{
				ActivityJumpManager.toMine_activity_LoginActivity(App_activity_QuestionDetail.this);
			}
		} else if (id == R.id.tv_delete)
		{
			// 删除自己的
			if (!AppTools.isEmptyString(queid))
			{
				new deleteTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			} else
			{
				AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
			}
		}
	}
	
	/**
	 * Public entry point for voting on an answer; the answer id and vote type are passed as the
	 * task parameters params[0] and params[1].
	 */
	public void againstAndPraise(String ansid, String praiseType, int position)
	{
		if (AppTools.isLogin())
		{
			new againstAndPraiseTask(praiseType, position).executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, ansid,
					praiseType);
		} else
		{
			ActivityJumpManager.toMine_activity_LoginActivity(App_activity_QuestionDetail.this);
		}
	}
	
	/**
	 * Public entry point for adopting an answer; it sends detailBean's bonus points, so it depends
	 * on a completed load.
	 */
	public void adoptMoth(String ansid)
	{
		
		new adoptTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, ansid);
		
	}
	
	/**
	 * Fetches the full question detail and refreshes the header and answer list on the UI thread.
	 */
	private class loadTask extends AsyncTask<String, Void, String>
	{
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (loading != null)
			{
				loading.show();
			}
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			LinkedHashMap<String, Object> parameterNameAndParameterValue = new LinkedHashMap<String, Object>();
			ArrayList<String> parameterFilePaths = new ArrayList<String>();
			
			// The user id goes with the question id, and the reply's collection and ownership
			// fields are compared against the login.
			parameterNameAndParameterValue.put("queid", queid);
			parameterNameAndParameterValue.put("userid", AppTools.getLoginId());
			return SendPost.sendPostRequest(parameterNameAndParameterValue, parameterFilePaths, "hotsale.php",
					"problem_detail", false);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (loading != null)
			{
				loading.dismiss();
			}
			
			try
			{
				System.out.println("问题详情===" + result);
				// The UTF-8 byte order mark is stripped before parsing; any exception during
				// parsing or binding is caught, leaving the views as they were.
				detailBean = questionService.loadQuestionInformation(AppTools.removeUtf8_BOM(result));
				if (null != detailBean)
				{
					ImageLoader.getInstance().displayImage(detailBean.getHeadPhoto(), head,
							ImageLoaderConfig.initDisplayOptions(4));
					// An is_anonymous value of "2" hides the asker's name behind the anonymous
					// label.
					if (detailBean.getIs_anonymous().equals("2"))
					{
						tv_name.setText("匿名");
					} else
					{
						tv_name.setText(detailBean.getName());
					}
					tv_time.setText(detailBean.getTime());
					tv_content.setText(detailBean.getQuestion());
					tv_jifen.setText("奖励积分：" + detailBean.getBonusPoints());
					
					// The supplementary label is shown only when supplementary text exists; the
					// text view itself is always set, possibly to empty.
					if (AppTools.isEmptyString(detailBean.getSupplyQuestion()))
					{
						tv_additional_remarks.setVisibility(View.GONE);
					} else
					{
						tv_additional_remarks.setVisibility(View.VISIBLE);
					}
					tv_again_content.setText(detailBean.getSupplyQuestion());
					// 问题图片
					if (null != detailBean.getImageList() && detailBean.getImageList().size() > 0)
					{
						if (null != imageBeens)
						{
							imageBeens.clear();
							imageBeens.addAll(detailBean.getImageList());
							if (null != QusAdapter)
							{
								QusAdapter.notifyDataSetChanged();
							}
						}
						
					}
					
					if (AppTools.isEmptyString(detailBean.getAnswerNumber()))
					{
						tv_answerNumber.setVisibility(View.GONE);
					} else
					{
						tv_answerNumber.setVisibility(View.VISIBLE);
						tv_answerNumber.setText("网友答案(" + detailBean.getAnswerNumber() + ")");
					}
					
					// The owner sees the delete button instead of the answer button; for other
					// users both keep their layout defaults unless the adoption branch below hides
					// them.
					if (!AppTools.isEmptyString(AppTools.getLoginId()))
					{
						if (AppTools.getLoginId().equals(detailBean.getUserid()))
						{
							isMySelfQuestion = true;
							tv_delete.setVisibility(View.VISIBLE);
							tv_iNeedToSaid.setVisibility(View.GONE);
						}
					}
					
					// Once an answer is adopted ("1"), nobody can add answers; only the owner
					// keeps the delete button.
					if (detailBean.getIs_adopt().equals("1"))
					{
						// 已被采纳
						wheatherAdopt = true;
						if (isMySelfQuestion)
						{
							tv_delete.setVisibility(View.VISIBLE);
							tv_iNeedToSaid.setVisibility(View.GONE);
						} else
						{
							tv_delete.setVisibility(View.GONE);
							tv_iNeedToSaid.setVisibility(View.GONE);
						}
					}
					// Only the filled icon is applied here; a value other than "2" leaves whatever
					// icon the button already shows.
					if (detailBean.getIs_collection().equals("2"))
					{
						Drawable drawable = getResources().getDrawable(R.drawable.collect_fill);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_collect.setCompoundDrawables(drawable, null, null, null);
					}
					
					if (null != detailBean.getAnswerList() && detailBean.getAnswerList().size() > 0)
					{
						list.addAll(detailBean.getAnswerList());
						// Answers are ordered by AnswerBean's own compareTo before the adapter
						// redraws.
						Collections.sort(list);
						
						adapter.notifyDataSetChanged();
					}
					
				}
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
			
		}
	}
	
	// 踩赞
	private class againstAndPraiseTask extends AsyncTask<String, Void, String>
	{
		/**
		 * Values captured from the caller at construction; the request itself reads the ans id and
		 * vote type from params.
		 */
		String praiseType;
		int position;
		
		public againstAndPraiseTask(String praiseType, int position)
		{
			this.praiseType = praiseType;
			this.position = position;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (loading != null)
			{
				loading.show();
			}
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			LinkedHashMap<String, Object> parameterNameAndParameterValue = new LinkedHashMap<String, Object>();
			ArrayList<String> parameterFilePaths = new ArrayList<String>();
			
			parameterNameAndParameterValue.put("userid", AppTools.getLoginId());
			parameterNameAndParameterValue.put("ansid", params[0]);
			parameterNameAndParameterValue.put("praise_info", params[1]);
			return SendPost.sendPostRequest(parameterNameAndParameterValue, parameterFilePaths, "hotsale.php",
					"que_praise", false);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (loading != null)
			{
				loading.dismiss();
			}
			
			// The reply is parsed only when SignUtil.isSuccessful accepts it; otherwise the dialog
			// just closes with no message.
			if (SignUtil.isSuccessful(result))
			{
				try
				{
					System.out.println("点赞结果==" + result);
					JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));
					if (!json.isNull("message"))
					{
						AppTools.showToast(getApplicationContext(), json.getString("message"));
					}
					// Any reply carrying a code triggers a full reload so the vote counts come
					// from the server, not local edits.
					if (!json.isNull("code"))
					{
						// 重新加载详情，由加载任务关闭加载框
						list.clear();
						adapter.notifyDataSetChanged();
						new loadTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
			}
		}
	}
	
	// 收藏
	private class collectQuestionTask extends AsyncTask<String, Void, String>
	{
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (loading != null)
			{
				loading.show();
			}
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			LinkedHashMap<String, Object> parameterNameAndParameterValue = new LinkedHashMap<String, Object>();
			ArrayList<String> parameterFilePaths = new ArrayList<String>();
			parameterNameAndParameterValue.put("userid", AppTools.getLoginId());
			parameterNameAndParameterValue.put("queid", queid);
			return SendPost.sendPostRequest(parameterNameAndParameterValue, parameterFilePaths, "hotsale.php",
					"collection", false);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (loading != null)
			{
				loading.dismiss();
			}
			
			try
			{
				System.out.println("问题收藏==" + result);
				// Unlike the vote task, the raw reply is parsed without a success check, so an
				// unparseable reply ends in the JSONException handler.
				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));
				if (!json.isNull("message"))
				{
					AppTools.showToast(getApplicationContext(), json.getString("message"));
				}
				if (!json.isNull("code"))
				{
					// 0-收藏成功
					if (json.getString("code").equals("0"))
					{
						Drawable drawable = getResources().getDrawable(R.drawable.collect_fill);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_collect.setCompoundDrawables(drawable, null, null, null);
					} else if (json.getString("code").equals("2"))
					{
						// 2-取消收藏成功
						Drawable drawable = getResources().getDrawable(R.drawable.collect);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_collect.setCompoundDrawables(drawable, null, null, null);
						// The cached bean's collection flag is updated here alongside the icon
						// change.
						detailBean.setIs_collection("2");
					}
				}
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			
		}
	}
	
	private class adoptTask extends AsyncTask<String, Void, String>
	{
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (loading != null)
			{
				loading.show();
			}
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			LinkedHashMap<String, Object> parameterNameAndParameterValue = new LinkedHashMap<String, Object>();
			ArrayList<String> parameterFilePaths = new ArrayList<String>();
			parameterNameAndParameterValue.put("ansid", params[0]);
			// Points come from the loaded detailBean, so this request needs loadTask to have
			// finished successfully first.
			parameterNameAndParameterValue.put("bonus_points", detailBean.getBonusPoints());
			
			return SendPost.sendPostRequest(parameterNameAndParameterValue, parameterFilePaths, "hotsale.php",
					"adopt_answer", false);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (loading != null)
			{
				loading.dismiss();
			}
			
			try
			{
				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));
				if (!json.isNull("message"))
				{
					AppTools.showToast(getApplicationContext(), json.getString("message"));
				}
				
				if (!json.isNull("code"))
				{
					// On code "0" the list is cleared and reloaded, so the adopted state and
					// button visibility come from the fresh detail.
					if (json.getString("code").equals("0"))
					{
						// 已被采纳
						list.clear();
						adapter.notifyDataSetChanged();
						new loadTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					}
				}
				
			} catch (JSONException e)
			{
				
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Deletes the current question by its id and closes the screen when the server reports
	 * success.
	 */
	private class deleteTask extends AsyncTask<String, Void, String>
	{
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (loading != null)
			{
				loading.show();
			}
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			LinkedHashMap<String, Object> parameterNameAndParameterValue = new LinkedHashMap<String, Object>();
			ArrayList<String> parameterFilePaths = new ArrayList<String>();
			parameterNameAndParameterValue.put("queid", queid);
			
			return SendPost.sendPostRequest(parameterNameAndParameterValue, parameterFilePaths, "hotsale.php",
					"delete_que", false);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (loading != null)
			{
				loading.dismiss();
			}
			
			try
			{
				
				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));
				if (!json.isNull("message"))
				{
					AppTools.showToast(getApplicationContext(), json.getString("message"));
				}
				if (!json.isNull("code"))
				{
					// Any code other than "0" leaves the screen open after showing the server
					// message.
					if (json.getString("code").equals("0"))
					{
						finish();
					}
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A dialog still showing from a running task is dismissed so it does not stay attached to
		// the destroyed activity's window.
		if (loading != null)
		{
			loading.dismiss();
		}
	}
	
	// 问题图片列表---------------------------------------------
	private List<ImageBean> imageBeens = new ArrayList<>();
	/**
	 * Adapter for the image grid, built in initView over imageBeens and notified by loadTask after
	 * imageBeens is refilled.
	 */
	private QuickAdapter<ImageBean> QusAdapter;
}
