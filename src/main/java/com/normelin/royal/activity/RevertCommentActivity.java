/*
 * Posts a reply to a comment, identified by the grid and parentid extras, when the top bar's
 * right-hand Save text is tapped. The request runs on a background thread built from
 * CommentThread, which hands the raw response to the Handler as message 1. The Handler parses that
 * response on the thread that created it, shows the server's message and closes the screen.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复
 */
public class RevertCommentActivity extends BaseActivity implements View.OnClickListener {
	private LoadingDialog dialog;
	private EditText et_content;
	private String grid;
	private String parentid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revert_comment);
		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		grid = bundle.getString("grid");
		parentid = bundle.getString("parentid");
		init();
	}

	private void init() {
		setTitle("用户评价");
		TextView topRight = topBar.getTv_right();
		topRight.setVisibility(View.VISIBLE);
		topRight.setText("保存");
		topRight.setOnClickListener(this);
		dialog = new LoadingDialog(this, null);
		et_content = (EditText) findViewById(R.id.et_content);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topBar.getTv_right().getId()) {
			// Each tap starts a new thread.
			new Thread(new CommentThread()).start();
		}
	}

	class CommentThread implements Runnable {

		public CommentThread() {
			// Runs on the tapping thread, so the dialog appears before the blocking request
			// begins.
			dialog.show();
		}

		@Override
		public void run() {
			// The key covers the login id, grid, parentid and a fixed suffix; the reply content is
			// not part of it.
			String keystr = MD5.getInstance().getMD5String(
					AppTools.getLoginId() + grid + parentid + "YOUR_API_SALT");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", "replyreview"));
			params.add(new BasicNameValuePair("ruserid", AppTools.getLoginId()));
			params.add(new BasicNameValuePair("grid", grid));
			params.add(new BasicNameValuePair("content", et_content.getText().toString().trim()));
			params.add(new BasicNameValuePair("parentid", parentid));
			params.add(new BasicNameValuePair("key", keystr));
			// This is a blocking call, which is why run executes off the UI thread.
			String requst = MyHttpClientHelper.doPostSubmit(Constants.serverUrl + "personcenter.php", params);
			Message msg = handler.obtainMessage(1, requst);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created as a field while the activity is constructed, so messages are handled on the thread
	 * that created the activity, where it can touch views and call finish.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1 : {
					try {
						JSONObject object = new JSONObject(AppTools.removeUtf8_BOM((String)msg.obj));
						// Any response that parses shows its message and closes the screen,
						// whatever result it reports.
						Toast.makeText(RevertCommentActivity.this, object.getString("message"), Toast.LENGTH_SHORT)
								.show();
						dialog.dismiss();
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
						// When the response cannot be parsed, the dialog closes but the screen
						// stays open so the user can try again.
						Toast.makeText(RevertCommentActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
					}

				}
					break;

			}
		}
	};
}
