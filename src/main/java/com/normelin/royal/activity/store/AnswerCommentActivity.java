/*
 * Shows one customer review that came in through the "goodBean" intent extra, lets the merchant
 * type a reply, and posts that reply to the answerReview endpoint. onCreate closes the screen at
 * once when the extra is absent; otherwise initView wires the widgets and their listeners, and
 * initData fills them from the bean. A submit tap trims the text, rejects empty input and calls
 * answerReviewApi. That method shows the loading dialog, builds the parameter map and posts it
 * asynchronously. A meta code of 200 broadcasts "tag_refresh_comment_list" on EventBus and
 * finishes the activity.
 */
package com.normelin.royal.activity.store;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.StoreCommentBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 回复评价
 */
public class AnswerCommentActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_comment);
		// The extra has to be put as a Serializable StoreCommentBean.Goodslist; an extra of any
		// other type makes this cast throw.
		goodBean=(StoreCommentBean.Goodslist)getIntent().getSerializableExtra("goodBean");
		// The check runs before initView, because answerReviewApi later reads goodBean's ids
		// without checking it again.
		if (goodBean==null) {
			AppTools.showToast(getApplicationContext(), "数据有误");
			finish();
			return;
		}
		initView();
		initData();
	}
	
	private LoadingDialog loading;
	private ImageView iv_goods_img;
	private TextView tv_state;
	private TextView tv_time, tv_content, tv_submit;
	private EditText et_answer;
	private TextView tv_num;
	
	private StoreCommentBean.Goodslist goodBean = null;
	
	private void initView() {
		setTitle("回复评价");
		loading=new LoadingDialog(this, null);
		iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		
		et_answer = (EditText) findViewById(R.id.et_answer);
		tv_num = (TextView) findViewById(R.id.tv_num);
		et_answer.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter reads the untrimmed text, so whitespace counts: typing "ab " shows
				// 3/100.
				tv_num.setText(et_answer.getText().toString().length()+"/100");
			}
		});
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, so it is rejected below
				// instead of being posted.
				String answerСontent = et_answer.getText().toString().trim();
				if (AppTools.isEmptyString(answerСontent)) {
					AppTools.showToast(AnswerCommentActivity.this, "请输入要回复的内容");
					return;
				}
				answerReviewApi(answerСontent);
				
			}
		});
	}

	private void initData() {

		if (goodBean!=null) {
			ImageLoader.getInstance().displayImage(goodBean.getGoods_img(), iv_goods_img, ImageLoaderConfig.initDisplayOptions(2));
			// 评价状态：1：差评;2：中评；3：好评
			if (goodBean.getReview_type() == 1) {// 差评
				tv_state.setText("已差评");
				tv_state.setTextColor(Color.parseColor("#5a4a3d"));
			} else if (goodBean.getReview_type() == 2) {// 中评
				tv_state.setText("已中评");
				tv_state.setTextColor(Color.parseColor("#f3a100"));
			} else if (goodBean.getReview_type() == 3) {// 好评
				tv_state.setText("已好评");
				tv_state.setTextColor(Color.parseColor("#e63030"));
			}
			
			tv_time.setText(goodBean.getCreate_time());
			// Renders as "name:content", with the reviewer's name in front of the review text.
			tv_content.setText(goodBean.getName()+":"+goodBean.getGood_content());
		}
	}
	private void answerReviewApi(String answerContent) {
		if (loading!=null) {
			loading.show();
		}
		// LinkedHashMap keeps the fields in insertion order, and Util.generateKey is called only
		// after every field has been put.
		LinkedHashMap<String, String> para = new LinkedHashMap<String, String>();
		para.put("userid", AppTools.getReleaseFunctionUserId());
		para.put("good_review_id", goodBean.getGood_review_id());
		para.put("good_content", answerContent);
		para.put("parentid", "0");
		para.put("orderid", goodBean.getOrderid());
		para.put("ver", Constants_Register.VersionCode+"");
		para.put("dvt", "2");
		Util.generateKey(para);
		OkHttpClientManager.postAsyn(ConstantsShopping.answerReview, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// The dialog is dismissed in both callbacks so that it never stays on screen after
				// the request ends.
				if (loading != null) {
					loading.dismiss();
				}
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				if (loading != null) {
					loading.dismiss();
				}
				Gson gson = new Gson();
				try {

					JSONObject obj = new JSONObject(response);
					// "meta" is read as a JSON string and mapped with Gson; if it parses to null,
					// no toast is shown.
					ResponMetaBean meta = gson.fromJson(obj.optString("meta"), ResponMetaBean.class);
					if (meta != null) {
						if (meta.getCode() == 200) {
							EventBus.getDefault().post(true, "tag_refresh_comment_list");
							finish();
						}
						// Runs for every code, 200 included, after finish() has been requested;
						// the application context lets the toast outlive the closing activity.
						AppTools.showToast(getApplicationContext(), meta.getDesc());
					}

				} catch (Exception e) {
					e.printStackTrace();
					AppTools.showToast(getApplicationContext(), "数据有误");
				}
			}
		}, para);
	}
}
