/*
 * Takes feedback text from the user and posts it to the server without blocking the screen,
 * showing a toast for the outcome. init() decides the store id once, when the screen is created,
 * and onClick() reuses it for every submission along with the login id and a signing key.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;

import java.util.LinkedHashMap;

import okhttp3.Request;

/**
 * 意见反馈
 */
public class Mine_activity_FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private TextView submit;

	private EditText et_idea;
	
	private String shopid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_feedbackactivity);
		init();
	}

	private void init() {
		this.setTitle("意见反馈");
		// When Home.storid is empty the store id falls back to "0", so the storeid parameter and
		// the signing key always get a value.
		if(AppTools.isEmptyString(Home.storid)){
			shopid="0";
		}else{
			shopid=Home.storid;
		}
		submit = (TextView) findViewById(R.id.submit);
		et_idea = (EditText) findViewById(R.id.et_idea);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The blank check uses the trimmed text, so input made only of spaces is rejected, but
			// the content sent on the next lines is the untrimmed text.
			if(!AppTools.isEmptyString(et_idea.getText().toString().trim())){
				String url = Constants.serverUrl+"personcenter.php?";
				LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
				params.put("action","feedback");
				params.put("userid", AppTools.getLoginId());
				params.put("content",et_idea.getText().toString());
				params.put("storeid", shopid);
				// The key is the MD5 of the login id, the store id and a fixed suffix joined in
				// that order; the feedback content is not part of the signature.
				params.put("key", MD5.getInstance().getMD5String(AppTools.getLoginId()+shopid+"YOUR_SIGN_SALT"));
				OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						AppTools.showToast(Mine_activity_FeedbackActivity.this,
								"网络访问失败！");
					}

					@Override
					public void onResponse(String response) {
						// The success toast is shown as soon as any response arrives; the response
						// body is not parsed or checked.
						AppTools.showToast(Mine_activity_FeedbackActivity.this,
								"提交成功！");
						
					}
					
				}, params);
			}else{
				AppTools.showToast(this, "请输入反馈内容！");
			}
			break;
		default:
			break;
		}
		
	}
}
