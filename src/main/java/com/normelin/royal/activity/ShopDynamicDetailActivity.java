/*
 * Shows one shop dynamic post, loading its title, content, goods and comments from the server, and
 * lets a logged-in user comment on the post or reply to a comment. initData reads sdynamicid and
 * storeid from the launching intent, and getStoreDynamicApi refills the two lists that back the
 * goods grid and the comment list. Comment actions go through the COMMENT_OPERATION_BROAD
 * broadcast: the receiver stores type, position and childPosition in fields and opens the input
 * popup. The send button then starts shopDynatailCommentTask, which reads those fields to build
 * the request and reloads the detail on success.
 */
package com.normelin.royal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageGoodsAdapter;
import com.normelin.royal.adapter.ShopDynaicAdapter;
import com.normelin.royal.bean.ShopDynamicDetailBean;
import com.normelin.royal.bean.ShopDynatailCommentBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.ShopDynatailService;
import com.normelin.royal.service.impl.ShopDynatailServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.alrevex.bean.hotsale.HomePageGoodsBean;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDynamicDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title, tv_content, tv_sendMessage;
	/**
	 * Holds the most recently parsed detail; a later load that fails to parse leaves it unchanged.
	 */
	private ShopDynamicDetailBean shopDynamicDetailBena = null;
	private ScrollGridView gv_goods;
	private ListViewInScrollView lv_comments;
	private ShopDynatailService shopDynatailService;
	private LoadingDialog loading = null;
	private List<ShopDynatailCommentBean> commentList;
	private ShopDynaicAdapter commentAdapter;
	private HomePageGoodsAdapter homePageGoodsAdapter;
	private List<HomePageGoodsBean> goodsList;
	// 动态id
	private String sdynamicid = "";
	/**
	 * Action used both to send and to receive comment requests; the receiver is only registered
	 * between onStart and onStop.
	 */
	public static final String COMMENT_OPERATION_BROAD = "comment_operation_broad";
	// 评论和回复评论进行弹框
	private LinearLayout layout_show;
	private View popuWindowView;
	private PopupWindow popupWindow;
	private EditText et_sendMessage;
	private ImageView iv_commentLogo;
	/**
	 * Set by the broadcast receiver and left at -1 until a broadcast carries them; position
	 * indexes commentList, childPosition indexes that comment's child list.
	 */
	int position = -1;
	int childPosition = -1;

	/**
	 * 0 comments on the dynamic itself, 1 replies to a child comment, 2 replies to a top-level
	 * comment.
	 */
	private int type = -1;
	private String storeid = "";
	/**
	 * Trimmed input captured on the UI thread in onClick so the background task can read it.
	 */
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_dynamic_detail);
		initView();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so broadcasts are handled only while the
		// activity is visible.
		IntentFilter filter = new IntentFilter();
		filter.addAction(COMMENT_OPERATION_BROAD);
		registerReceiver(CommentOperation, filter);
	}

	private void initView() {

		setTitle("店铺动态详情");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		gv_goods = (ScrollGridView) findViewById(R.id.gv_goods);
		iv_commentLogo = (ImageView) findViewById(R.id.iv_commentLogo);
		lv_comments = (ListViewInScrollView) findViewById(R.id.lv_comments);

		// 进行评论
		layout_show = (LinearLayout) findViewById(R.id.layout_show);
		popuWindowView = LayoutInflater.from(this).inflate(
				R.layout.comment_send_message, null);
		tv_sendMessage = (TextView) popuWindowView
				.findViewById(R.id.tv_sendMessage);
		et_sendMessage = (EditText) popuWindowView.findViewById(R.id.et_content);
		// The final true makes the popup focusable so its EditText can take keyboard input.
		popupWindow = new PopupWindow(popuWindowView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.recharge_show_money_bg));
		popupWindow.setFocusable(true);

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// Adjust-resize lets the window shrink when the keyboard opens, keeping the
		// bottom-anchored popup visible.
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		tv_sendMessage.setOnClickListener(this);
		iv_commentLogo.setOnClickListener(this);
	}

	private void initData() {

		// Either extra may be absent; a missing sdynamicid skips the load below, and a missing
		// storeid is rejected when sending.
		sdynamicid = getIntent().getStringExtra("sdynamicid");
		storeid = getIntent().getStringExtra("storeid");
		loading = new LoadingDialog(this, "加载中...");
		shopDynatailService = new ShopDynatailServiceImpl();
		commentList = new ArrayList<>();
		goodsList = new ArrayList<>();
		// Both adapters keep these list instances, which are cleared and refilled in place so
		// notifyDataSetChanged sees the new rows; reassigning the fields would detach them.
		homePageGoodsAdapter = new HomePageGoodsAdapter(this, goodsList,
				loading);
		gv_goods.setAdapter(homePageGoodsAdapter);
		commentAdapter = new ShopDynaicAdapter(this, commentList);
		lv_comments.setAdapter(commentAdapter);

		if (!AppTools.isEmptyString(sdynamicid)) {

			getStoreDynamicApi();
		}

		gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The grid's adapter is backed by goodsList, so the clicked position indexes it
				// directly.
				HomePageGoodsBean goodsBean = goodsList.get(position);
				Intent intent = new Intent(ShopDynamicDetailActivity.this,
						GoodsDetailsActivity.class);
				intent.putExtra("GoodsId", goodsBean.getGid());
				startActivity(intent);
			}
		});

	}

	/**
	 * 店铺动态详情
	 */
	private void getStoreDynamicApi() {

		if (loading != null) {

			loading.show();
		}

		// LinkedHashMap keeps the parameters in insertion order before Util.generateKey receives
		// the map.
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("userid", AppTools.getLoginId());
		map.put("storeid", storeid);
		map.put("sdynamicid", sdynamicid);
		Util.generateKey(map);

		OkHttpClientManager
				.postAsyn(UrlContainer.getBaseHost().getServerUrl()
						+ "v2/index.php/Shop/Index/storeDynamic",
						new OkHttpClientManager.ResultCallback<String>() {

							@Override
							public void onError(Request request, Exception e) {

								loading.dismiss();
								AppTools.showToast(getApplicationContext(),
										getString(R.string.connect_to_the_network_error));
							}

							@Override
							public void onResponse(String response) {

								loading.dismiss();

								try {

									// If parsing throws, shopDynamicDetailBena keeps its earlier
									// value, so the previous post is shown again.
									shopDynamicDetailBena = shopDynatailService
											.loadDynamicDetail(response);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								if (shopDynamicDetailBena != null) {

									// 商品
									if (shopDynamicDetailBena.getGoodsList() != null) {

										// Goods are replaced only when the response has a list; a
										// null list leaves the old goods on screen.
										goodsList.clear();
										goodsList.addAll(shopDynamicDetailBena
												.getGoodsList());
										homePageGoodsAdapter
												.notifyDataSetChanged();
									}

									//评论
									if (shopDynamicDetailBena.getCommentList() != null && shopDynamicDetailBena.getCommentList().size() > 0 ) {
										
										// Comments are replaced only when non-empty, so an empty
										// list from the server keeps the earlier comments
										// displayed.
										commentList.clear();
										commentList.addAll(shopDynamicDetailBena
												.getCommentList());
										commentAdapter.notifyDataSetChanged();
									}
									
									tv_title.setText(shopDynamicDetailBena
											.getTitle());
									tv_content.setText(shopDynamicDetailBena
											.getContent());

								}

							}
						}, map);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// 发送
		if (id == R.id.tv_sendMessage) {

			// A reply cannot be sent without the storeid from the launching intent.
			if (AppTools.isEmptyString(storeid)) {

				AppTools.showToast(getApplicationContext(), "数据异常");
				return;
			}

			this.content = et_sendMessage.getText().toString().trim();

			if (AppTools.isEmptyString(content)) {

				AppTools.showToast(getApplicationContext(), "请输入评论内容");
				return;
			}

			shopDynatailCommentTask task = new shopDynatailCommentTask();
			task.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

		// 评论动态
		} else if (id == R.id.iv_commentLogo) {

			// The comment icon does not open the popup itself; it broadcasts type 0 with no
			// positions, so the receiver sets position and childPosition to -1.
			Intent intent = new Intent();
			intent.setAction(COMMENT_OPERATION_BROAD);
			intent.putExtra("type", 0);
			sendBroadcast(intent);

		}
	}

	// 回复店铺动态

	private class shopDynatailCommentTask extends
			AsyncTask<Void, Void, String> {

		/**
		 * Captured on the UI thread in onPreExecute, before doInBackground runs.
		 */
		private Object receverid, areviewid;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// For example, type 2 with position 3 reads the sender and areviewid of
			// commentList.get(3), while type 1 with position 3 and childPosition 1 reads the
			// senderid and parentid of that comment's second child.
			if (type == 1) {
				receverid = commentList.get(position).getChildCommentList()
						.get(childPosition).getSenderid();
				areviewid = commentList.get(position).getChildCommentList()
						.get(childPosition).getParentid();
			} else if (type == 2) {
				receverid = commentList.get(position).getSenderid();
				areviewid = commentList.get(position).getAreviewid();
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			String result = "";
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			List<String> files = new ArrayList<String>();

			// 回复店铺动态
			if (type == 0) {

				map.put("userid", AppTools.getLoginId());
				map.put("storeid", storeid);
				map.put("sdynamicid", sdynamicid);
				map.put("content", content);
				files.add("content");
				result = SendPost.sendPostRequest(map, files, "newHomenav.php",
						"addreview", true);
				result = AppTools.removeUtf8_BOM(result);

			} else {

				// This branch handles every type other than 0; only types 1 and 2 add receverid
				// and areviewid.
				map.put("userid", AppTools.getLoginId());
				// 回复子评论
				if (type == 1) {
					// Type 1 needs both indices valid at send time. They index commentList as it
					// is when the task starts, not when the broadcast arrived.
					map.put("receverid", receverid);
					map.put("areviewid", areviewid);

				} else if (type == 2) { // 回复评论

					map.put("receverid", receverid);
					map.put("areviewid", areviewid);
				}

				map.put("storeid", storeid);
				map.put("sdynamicid", sdynamicid);
				map.put("content", content);

				files.add("content");
				result = SendPost.sendPostRequest(map, files, "newHomenav.php",
						"addreview", true);
				result = AppTools.removeUtf8_BOM(result);

			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {

				// A result that is not JSON is caught below, and no toast is shown.
				JSONObject jsonObject = new JSONObject(result);
				AppTools.showToast(getApplicationContext(),
						jsonObject.optString("message"));

				String code = jsonObject.optString("code");

				// The server message is shown whatever the code; on other codes the popup stays
				// open with its text so the user can resend.
				if (code.equals("0")) { // 回复成功，刷新评论列表,清空回复内容,关闭对话框
					getStoreDynamicApi();
					et_sendMessage.setText("");
					popupWindow.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 评论评论广播
	private BroadcastReceiver CommentOperation = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Missing extras default to -1, as with the comment icon's broadcast.
			position = intent.getIntExtra("position", -1);
			childPosition = intent.getIntExtra("childPosition", -1);
			type = intent.getIntExtra("type", -1);

			if (AppTools.isLogin()) {

				// Anchored to the bottom of layout_show; the keyboard is opened 50 ms later.
				popupWindow.showAtLocation(layout_show, Gravity.BOTTOM, 0, 0);
				// 打开键盘
				openKeyboard(new Handler(), 50);

			} else { // 未登录-进入登陆页面

				// When not logged in, the popup is not shown and the stored type and positions
				// wait for a later broadcast.
				ActivityJumpManager.toMine_activity_LoginActivity(ShopDynamicDetailActivity.this);
			}

		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart.
		unregisterReceiver(CommentOperation);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the popup's window does not outlive the activity.
		popupWindow.dismiss();
		super.onDestroy();
	}

	/** 打开键盘 */
	private void openKeyboard(Handler mHandle, int time) {

		// The delay lets the popup attach before the keyboard is toggled; because toggleSoftInput
		// toggles, a keyboard that is already open would be hidden.
		mHandle.postDelayed(new Runnable() {
			@Override
			public void run() {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, time);

	}

}
