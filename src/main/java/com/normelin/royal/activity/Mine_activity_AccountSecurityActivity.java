/*
 * Lets the logged-in user save a security question and answer. The submit ripple button checks
 * that both fields are filled. uploadData then posts them to personcenter.php with action "safety"
 * and an MD5 key, showing a loading dialog until the asynchronous reply arrives. The outcome is
 * reported by toast.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.RippleView;
import com.normelin.royal_home.R;

import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 类描述：账号安全
 */
public class Mine_activity_AccountSecurityActivity extends BaseActivity {
    private RippleView rippleView;
    private EditText et_issue,et_answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_accountsecurityactivity);
		init();
	}
	public void init(){
		setTitle("账号安全");
        rippleView=(RippleView) findViewById(R.id.rv_submit);
        et_issue=(EditText) findViewById(R.id.et_issue);
        et_answer=(EditText) findViewById(R.id.et_answer);
        rippleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The length checks decide here: submission goes ahead only when both the question
				// and the answer hold at least one character. Otherwise a toast asks the user to
				// finish filling in.
				if (!et_answer.getText().equals("")&&!et_issue.getText().equals("")
						&& et_answer.getText().length()>=1&&et_issue.getText().length()>=1) {
					uploadData();
				}else {
					AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "亲~，请继续填写完善！");
				}

			}
		});
	}
	private void uploadData() {
		String url = Constants.serverUrl + "personcenter.php";
		// The key is the MD5 of login id, question, answer and a fixed suffix, joined in that
		// order. Changing any of those fields or their order changes the value posted as "key".
		String key = MD5.getInstance().getMD5String(
				AppTools.getLoginId() + et_issue.getText().toString() + et_answer.getText() + "SIGN_SALT_PLACEHOLDER");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", "safety");
		params.put("userid", AppTools.getLoginId());
		params.put("question", et_issue.getText().toString());
		params.put("answer", et_answer.getText().toString());
		params.put("key", key);
		showLoadingDialog(true);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// The dialog is dismissed on both the error and response paths, so the screen
				// never stays blocked after a reply.
				showLoadingDialog(false);
				AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "提交失败");
			}

			@Override
			public void onResponse(String response) {
				showLoadingDialog(false);
				try{
					JSONObject jsonObject=new JSONObject(response);
					// A "code" of "0" counts as success and any other code as failure. A reply
					// without "code" shows no toast at all. Text that is not JSON falls to the
					// catch and reports failure.
					if (!jsonObject.isNull("code")) {
						if (jsonObject.getString("code").equals("0")) {
							AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "提交成功");
						}else{
							AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "提交失败，请稍后再试");
						}
					}
				}catch (Exception e){
					AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "提交失败，请稍后再试");
				}
			}
		}, params);
	}
}
