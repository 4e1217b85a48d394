/*
 * Lets the user type a message and posts it to the promotional_information handler in hotsale.php,
 * along with the type and id taken from the launching intent and the logged-in user id. Tapping
 * the right-hand top-bar text calls sendgroup. It checks for non-blank text, shows a loading
 * dialog and starts SendToUser on SettingUtil.FULL_TASK_EXECUTOR. The task's onPostExecute closes
 * the dialog, shows the server's message and finishes the activity.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 博文促销群发
 */
public class Mine_activity_PromotionalSend extends BaseActivity implements
		View.OnClickListener {

	private EditText sendtext;			// 编辑词条
	private TopView topView;

	private String type = "";		//类型

	private String id_2 = "";			//id

	private LoadingDialog loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_sendlist);

		initViews();
		initDate();
		
		
	}
	
	private void initDate() {
		Bundle bundle = getIntent().getExtras();
		
		// Both extras are read by key, and a missing key leaves the field null, which is then put
		// into the request map.
		type = bundle.getString("type");
		
		id_2 = bundle.getString("id");
		
	}
	private void initViews() {

		sendtext = (EditText) findViewById(R.id.sendtext);
		topView = (TopView) this.findViewById(R.id.frm_sd_wo_sendMsg_top);
		// The activity handles the back image click itself; onClick tells it apart from the send
		// text by view id.
		topView.setLeftImgVListener(Mine_activity_PromotionalSend.this);
		
		topView.setTitle("群发信息");
		// 发送群发信息信息
		TextView tv_right = topView.getTv_right();
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("发送");
		tv_right.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topView.getIv_left().getId()) {
			finish();
		} else if (v.getId() == topView.getTv_right().getId()) {
			sendgroup();
		}
	}

	/**
	 * 发送企群
	 */
	private void sendgroup() {
		// Whitespace-only input trims to length 0, so it shows the prompt toast instead of
		// sending.
		if (sendtext.getText().toString().trim().length() > 0) {
			loading = new LoadingDialog(this, "正在发送...");
			if (null != loading) {
				loading.show();
			}
			// The integer argument is passed as the task parameter but doInBackground never reads
			// it.
			new SendToUser().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,
					1);
		} else {
			AppTools.showToast(getApplicationContext(), "请输入要群发内容");
		}
	}

	/**
	 * 提交群发内容的异步任务
	 */
	private class SendToUser extends AsyncTask<Integer, Void, String> {
		@Override
		protected String doInBackground(Integer... params) {
			// 准备提交到数据
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			// 准备要上传到文件
			ArrayList<String> photoPaths = new ArrayList<String>();

			paramsMap.put("type", type);
			paramsMap.put("id", id_2);

			paramsMap.put("userid", AppTools.getLoginId());

			// The text is read again here, at send time, and trimmed the same way as the check in
			// sendgroup.
			paramsMap.put("content", sendtext.getText().toString().trim());

			System.out.println(type + "," + id_2);
			// 调用基类的 工具上传到服务器上
			return SendPost.sendPostRequest(paramsMap, photoPaths,
					"hotsale.php", "promotional_information", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Guards against a dialog that was never created or was already dismissed.
			if (null != loading && loading.isShowing()) {
				loading.dismiss();
			}

			// 解析数据
			if (!AppTools.isEmptyString(result)) {
				// 去掉BOM
				result = AppTools.removeUtf8_BOM(result);

				try {
					System.out.println(result);
					JSONObject jsonObject = new JSONObject(result);

					// Any message, success or not, is shown and closes the screen; a reply without
					// a message key leaves the screen open with no toast.
					if (!jsonObject.isNull("message")) {
						
						AppTools.showToast(getApplicationContext(),
								jsonObject.optString("message"));
						finish();
						
					}
				} catch (JSONException e1) {
					// A reply that is not valid JSON gets the same toast as an empty reply.
					AppTools.showToast(getApplicationContext(), "群发失败！请检查你的网络连接");
					e1.printStackTrace();
				}
			} else {
				AppTools.showToast(getApplicationContext(), "群发失败！请检查你的网络连接");
			}
		}
	}

}
