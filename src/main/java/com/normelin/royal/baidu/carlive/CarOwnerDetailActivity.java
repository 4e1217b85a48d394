/*
 * Shows one carpool driver's profile, car and comments for the car_passid passed in the launching
 * Intent. initView binds the views and, when that id is non-empty, calls getData. getData clears
 * the comment list and starts CarOwnerDetailTask, whose onPostExecute parses the response into
 * bean, carBean and commentBeans and then calls setData to fill the views. Posting a comment goes
 * through showCommentDailog, which saves the typed text in contentStr and starts
 * PublishCommentTask; a response code of "0" reruns getData so the comments reload. One click
 * listener serves the top bar, both collapsible sections and the chat and phone rows, and the
 * actions that need the driver do nothing until bean has been loaded.
 */
package com.normelin.royal.baidu.carlive;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adapter.carlive.CarOwnerCommentAdapter;
import com.normelin.royal.bean.carlive.CarBean;
import com.normelin.royal.bean.carlive.CarOwnerBean;
import com.normelin.royal.bean.carlive.CarOwnerCommentBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主详情页
 *
 */
public class CarOwnerDetailActivity extends BaseActivity {

	/**
	 * Created only when car_passid is non-empty, so every show and dismiss checks it for null;
	 * each task's onPostExecute dismisses it.
	 */
	private LoadingDialog loading;
	/**
	 * Selects which carpool record CarOwnerDetailTask requests; getStringExtra gives null when the
	 * extra is absent, which initView treats as empty.
	 */
	private String car_passid;
	/**
	 * Kept so a newly opened comment dialog can dismiss the previous one, and so both button
	 * listeners can close the dialog they belong to.
	 */
	private Dialog myDialog;

	// view
	private TopView topbar;
	private ImageView iv_photo;
	private TextView tv_name;
	private TextView tv_start_address;
	private TextView tv_end_address;
	private TextView tv_gotime;
	private TextView tv_number;
	private ImageView iv_sex;
	private LinearLayout layout_dianhua;
	private LinearLayout layout_woxin;
	private TextView tv_comment;
	private LinearLayout layout_cardata;
	private LinearLayout layout_comment;

	// view
	private ImageView iv_carpic;
	private TextView tv_carbrand;
	private TextView tv_carcolor;
	private TextView tv_linumber;
	private TextView tv_comment_number;
	private ListViewInScrollView commentListView;
	private CarOwnerCommentAdapter commentAdapter;
	private ImageView iv_right1;
	private ImageView iv_right2;
	private LinearLayout layout_cardata2;

	/**
	 * Driver record from the latest detail response; stays null until one arrives, and the
	 * comment, chat and phone actions check it first.
	 */
	private CarOwnerBean bean;
	/**
	 * True means the section is expanded; the click handler sets visibility from the current value
	 * before flipping it, so the first click collapses.
	 */
	private boolean carIsOpen = true;
	private boolean commentIsOpen = true;

	private CarBean carBean;
	/**
	 * The adapter is built over this same list instance, so clearing or appending here followed by
	 * notifyDataSetChanged updates the list view.
	 */
	private List<CarOwnerCommentBean> commentBeans = new ArrayList<CarOwnerCommentBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpooling_owner_detail);
		car_passid = getIntent().getStringExtra("car_passid");
		initView();
	}

	private void initView() {
		topbar = (TopView) this.findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("车主资料");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("发表评论");
		topbar.setRightTxtVListener(viewOnClick);
		iv_photo = (ImageView) this.findViewById(R.id.iv_photo);
		iv_sex = (ImageView) this.findViewById(R.id.iv_sex);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_number = (TextView) this.findViewById(R.id.tv_number);
		tv_comment = (TextView) this.findViewById(R.id.tv_comment);
		tv_start_address = (TextView) this.findViewById(R.id.tv_start_address);
		tv_end_address = (TextView) this.findViewById(R.id.tv_end_address);
		tv_gotime = (TextView) this.findViewById(R.id.tv_gotime);

		iv_carpic = (ImageView) this.findViewById(R.id.iv_carpic);
		tv_carbrand = (TextView) this.findViewById(R.id.tv_carbrand);
		tv_carcolor = (TextView) this.findViewById(R.id.tv_carcolor);
		tv_linumber = (TextView) this.findViewById(R.id.tv_linumber);
		tv_comment_number = (TextView) this.findViewById(R.id.tv_comment_number);
		commentListView = (ListViewInScrollView) this.findViewById(R.id.lv_comment);
		// The adapter has to exist before getData runs, because getData notifies it.
		commentAdapter = new CarOwnerCommentAdapter(this, commentBeans);
		commentListView.setAdapter(commentAdapter);
		layout_cardata = (LinearLayout) this.findViewById(R.id.layout_cardata);
		layout_cardata2 = (LinearLayout) this.findViewById(R.id.layout_cardata2);
		layout_comment = (LinearLayout) this.findViewById(R.id.layout_comment);
		iv_right1 = (ImageView) this.findViewById(R.id.iv_right1);
		iv_right2 = (ImageView) this.findViewById(R.id.iv_right2);
		layout_cardata.setOnClickListener(viewOnClick);
		layout_comment.setOnClickListener(viewOnClick);

		layout_woxin = (LinearLayout) this.findViewById(R.id.layout_woxin);
		layout_dianhua = (LinearLayout) this.findViewById(R.id.layout_dianhua);
		layout_woxin.setOnClickListener(viewOnClick);
		layout_dianhua.setOnClickListener(viewOnClick);

		// With no id, no loading dialog is created and no request is sent, so the page stays
		// unfilled apart from the toast.
		if (AppTools.isEmptyString(car_passid)) {
			AppTools.showToast(this, "信息错误");
		} else {
			loading = new LoadingDialog(this, null);
			getData();
		}
	}

	private void getData() {
		// onPostExecute only appends, so this clear keeps a reload after a posted comment from
		// showing every comment twice.
		commentBeans.clear();
		commentAdapter.notifyDataSetChanged();
		new CarOwnerDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null)
			loading.show();
	}

	/**
	 * Fills the header and car views from a parsed record. The count texts change only when the
	 * record has a comment list, for example 3 comments gives "评论 3 条" and "(3)". A sex value of
	 * "0" picks the male icon and any other value the female one, and the car rows are filled only
	 * when a CarBean is attached.
	 */
	public void setData(CarOwnerBean bean) {
		tv_name.setText(bean.getName());
		tv_number.setText("已拼车 " + bean.getTimetype() + " 次");
		if (bean.getCommentBeans() != null) {
			tv_comment.setText("评论 " + bean.getCommentBeans().size() + " 条");
			tv_comment_number.setText("(" + bean.getCommentBeans().size() + ")");
		}
		tv_start_address.setText(bean.getStartaddr());
		tv_end_address.setText(bean.getEndaddr());
		tv_gotime.setText(bean.getGotime());

		if (!AppTools.isEmptyString(bean.getPhoto())) {
			ImageLoader.getInstance().displayImage(bean.getPhoto(), iv_photo, ImageLoaderConfig.initDisplayOptions(2));
		}
		if (bean.getSex().equals("0")) {
			iv_sex.setImageResource(R.drawable.che_male);
		} else {
			iv_sex.setImageResource(R.drawable.che_female);
		}
		if (bean.getCarBean() != null) {
			if (!AppTools.isEmptyString(bean.getCarBean().getCarpic())) {
				ImageLoader.getInstance().displayImage(bean.getCarBean().getCarpic(), iv_carpic,
						ImageLoaderConfig.initDisplayOptions(2));
			}
			tv_carbrand.setText(bean.getCarBean().getCarbrand());
			tv_carcolor.setText(bean.getCarBean().getCarcolor());
			tv_linumber.setText(bean.getCarBean().getLinumber());
		}
	}

	/**
	 * Written by the dialog's OK button just before PublishCommentTask starts, then read by that
	 * task on its worker thread.
	 */
	private String contentStr;
	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Top-bar views are matched by the ids they report at runtime rather than by
			// constants, so they are checked with ifs ahead of the switch.
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}
			if (v.getId() == topbar.getTv_right().getId()) {
				// A logged-out user is sent to the login screen; a logged-in user gets the dialog
				// only once the driver record has loaded.
				if (!AppTools.isLogin()) {
					startActivity(new Intent(CarOwnerDetailActivity.this, Mine_activity_LoginActivity.class));
				} else if (bean != null) {
					showCommentDailog();
				}
			}

			switch (v.getId()) {
			case R.id.layout_cardata:
				if (carIsOpen) {
					layout_cardata2.setVisibility(View.GONE);
					iv_right1.setImageResource(R.drawable.che_down);
				} else {
					layout_cardata2.setVisibility(View.VISIBLE);
					iv_right1.setImageResource(R.drawable.che_up);
				}
				carIsOpen = carIsOpen ? false : true;
				break;
			case R.id.layout_comment:
				if (commentIsOpen) {
					commentListView.setVisibility(View.GONE);
					iv_right2.setImageResource(R.drawable.che_down);
				} else {
					commentListView.setVisibility(View.VISIBLE);
					iv_right2.setImageResource(R.drawable.che_up);
				}
				commentIsOpen = commentIsOpen ? false : true;
				break;
			case R.id.layout_woxin:
				if (bean != null)
					ChatToolsNew.toWoXin(CarOwnerDetailActivity.this, bean.getUserid(), 1);
				break;
			case R.id.layout_dianhua:
				if (bean != null)
					AppTools.toPhone(CarOwnerDetailActivity.this, bean.getPhone());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Replaces any open comment dialog with a fresh one around an EditText. OK saves the text,
	 * starts the publish request, shows the loading dialog and closes; cancel only closes. The
	 * text is not checked for emptiness here.
	 */
	private void showCommentDailog() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_et, null);
		final EditText et = (EditText) view.findViewById(R.id.et_content);

		myDialog = DialogUtil.createOkCancleDialog2(view, this, "请输入评论内容", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentStr = et.getText().toString();
				new PublishCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				if (loading != null)
					loading.show();
				myDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	/**
	 * Posts a comment from the logged-in user to the loaded driver with a fixed star_num of "1".
	 * Of the four parameters, only userid and to_userid are left out of ignoreSignParams.
	 */
	private class PublishCommentTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("to_userid", bean.getUserid());
			paramMap.put("content", contentStr);
			paramMap.put("star_num", "1");
			ignoreSignParams.add("content");
			ignoreSignParams.add("star_num");
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "oneCity.php", "driver_evaluation", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null)
				loading.dismiss();
			// The response is stripped of a UTF-8 byte-order mark first, because a leading BOM
			// makes the JSONObject constructor throw.
			String s = AppTools.removeUtf8_BOM(result);
			JSONObject jsonObject;

			try {
				jsonObject = new JSONObject(s);
				// The server's message is shown for any response that parses. Only code "0"
				// triggers a reload of the detail and comment list.
				AppTools.showToast(CarOwnerDetailActivity.this, jsonObject.optString("message"));
				if (jsonObject.optString("code").equals("0")) {
					getData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A response that is not valid JSON is logged and reported as a failed comment.
				AppTools.showToast(CarOwnerDetailActivity.this, "评论失败");
			}

		}
	}

	/**
	 * Fetches the record for car_passid. The response's "list", "car" and "pinlist" keys become
	 * bean, its CarBean and the comment list, and setData runs at the end.
	 */
	private class CarOwnerDetailTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("car_passid", car_passid);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "oneCity.php", "carpooling_detil", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null)
				loading.dismiss();
			String s = AppTools.removeUtf8_BOM(result);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(s);
				// isNull is true both for a missing key and for a JSON null. Only the first
				// element of "list" is used as the driver.
				if (!jsonObject.isNull("list")) {
					JSONArray jsonstr = jsonObject.getJSONArray("list");
					bean = new CarOwnerBean(jsonstr.optJSONObject(0));
				}
				if (!jsonObject.isNull("car")) {
					carBean = new CarBean(jsonObject.optJSONObject("car"));
					bean.setCarBean(carBean);
				}
				if (!jsonObject.isNull("pinlist")) {
					JSONArray jsonstr = jsonObject.getJSONArray("pinlist");
					// Each "pinlist" entry is appended to the shared list, and the adapter is
					// notified after every append.
					for (int i = 0; i < jsonstr.length(); i++) {
						CarOwnerCommentBean commentBean = new CarOwnerCommentBean(jsonstr.optJSONObject(i));
						commentBeans.add(commentBean);
						commentAdapter.notifyDataSetChanged();
					}
					// An empty comment list is not attached to bean, so in that case setData
					// leaves both count texts as they were.
					if (commentBeans.size() > 0) {
						bean.setCommentBeans(commentBeans);
					}
				}
				// bean keeps its earlier value across reloads, so a response without "list" still
				// redraws the previously loaded driver.
				if (bean != null) {
					setData(bean);
				}

			} catch (JSONException e) {
				// A parse failure is only logged, and the loading dialog has already been
				// dismissed above.
				e.printStackTrace();
			}
		}
	}
}
