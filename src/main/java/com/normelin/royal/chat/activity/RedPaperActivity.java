/*
 * Lets the user fill in a red packet for a single or group chat, checks the count and amount, and
 * passes a filled RedPageBean to RedPaperGiveMoneyActivity for payment. Callers launch it with the
 * intent from goToRedPaperActivity, and onCreate reads those extras back before initView binds the
 * widgets and initData adapts the screen to the chat type. onClick validates the input and starts
 * payment with request code 1. onActivityResult then returns the trade number, send time and
 * message to the caller and closes.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.bean.RedPageBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * 红包
 *
 */
public class RedPaperActivity extends ChatBaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_moneyType, tv_showMoney, tv_groupNum;
	private EditText et_redPaperNumber, et_redPaperMoney, et_message;
	private Button btn_giveMoney;
	private LinearLayout layout_number;
	// 红包个数
	private int mNumber = 0;
	// 红包总金额
	private double mMoney = -1;
	// 消息内容
	private String message;
	// 收件人
	private String recevierid;
	// 群号
	private static final String GROUP_NUM = "groupNum";
	private String groupNum;
	// 是否是群聊
	private static final String IS_GROUP_CHAT = "isgroupchat";
	private boolean isgroupchat;
	private static final String RECEIVER_ID = "recevierid";
	/**
	 * Raw trimmed text of the count and amount fields, refreshed on every click so the catch block
	 * in onClick can see which one failed to parse.
	 */
	private String number, money;

	/**
	 * The three extras put here are the ones onCreate reads, so the keys must stay in step.
	 */
	public static Intent goToRedPaperActivity(Context context, String receiverId, String groupNum, boolean isgroupchat) {
		Intent intent = new Intent(context, RedPaperActivity.class);
		intent.putExtra(RECEIVER_ID, receiverId);
		intent.putExtra(GROUP_NUM, groupNum);
		intent.putExtra(IS_GROUP_CHAT, isgroupchat);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_red_paper);
		// A missing flag defaults to single chat, which hides the count field.
		isgroupchat = getIntent().getBooleanExtra(IS_GROUP_CHAT, false);
		recevierid = getIntent().getStringExtra(RECEIVER_ID);
		groupNum = getIntent().getStringExtra(GROUP_NUM);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_redPaperNumber = (EditText) findViewById(R.id.et_redPaperNumber);
		et_redPaperMoney = (EditText) findViewById(R.id.et_redPaperMoney);
		et_message = (EditText) findViewById(R.id.et_message);
		btn_giveMoney = (Button) findViewById(R.id.btn_giveMoney);
		layout_number = (LinearLayout) findViewById(R.id.layout_number);
		tv_showMoney = (TextView) findViewById(R.id.tv_showMoney);
		tv_moneyType = (TextView) findViewById(R.id.tv_moneyType);
		tv_groupNum = (TextView) findViewById(R.id.tv_groupNum);
		iv_back.setOnClickListener(this);
		btn_giveMoney.setOnClickListener(this);
	}

	private void initData() {
		// Group mode shows the count row and the member total, and labels the amount as a total;
		// single mode labels it as a single amount.
		if (isgroupchat) {
			layout_number.setVisibility(View.VISIBLE);
			tv_moneyType.setText("总金额");
			tv_groupNum.setVisibility(View.VISIBLE);
			tv_groupNum.setText("本群共" + groupNum + "人");
		} else {
			layout_number.setVisibility(View.GONE);
			// 单聊中的moneyType显示为“单个金额”
			tv_moneyType.setText("单个金额");
			tv_groupNum.setVisibility(View.GONE);
		}
		// 监听红包金额输入框的输入，动态显示金额
		et_redPaperMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or unparsable text falls back to a zero preview rather than clearing the
				// label.
				String customPrice = s.toString().trim();
				if (!AppTools.isEmptyString(customPrice)) {
					try {
						tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(customPrice)));
					} catch (Exception ex) {
						tv_showMoney.setText("¥0.00");
					}
				} else {
					tv_showMoney.setText("¥0.00");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// All three fields are read even for the back button, so message is overwritten on any
		// click.
		number = et_redPaperNumber.getText().toString().trim();
		money = et_redPaperMoney.getText().toString().trim();
		message = et_message.getText().toString().trim();
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.btn_giveMoney) {
			try {
				// 红包的数量和金额读取
				if (AppTools.isEmptyString(number)) {
					// An empty count means one packet, which is what single chat gets because its
					// count row is hidden.
					mNumber = 1;
				} else {
					mNumber = Integer.parseInt(number);
				}
				if (AppTools.isEmptyString(money)) {
					AppTools.showToast(getApplicationContext(), "请输入红包金额!");
					return;
				}
				mMoney = Double.parseDouble(money);
				// 群聊中红包的处理
				if (isgroupchat) {
					// Group limits are checked in this order: count above 0, amount above 0, count
					// at most 100, total at most 20000.
					if (mNumber <= 0) {
						AppTools.showToast(getApplicationContext(), "红包个数必须大于0!");
						return;
					}
					if (mMoney <= 0) {
						AppTools.showToast(getApplicationContext(), "红包金额必须大于0!");
						return;
					}
					if (mNumber > 100) {
						AppTools.showToast(getApplicationContext(), "红包数量1到100个");
						return;
					}
					if (mMoney > 20000) {
						AppTools.showToast(getApplicationContext(), "单次支付总额不可超过20000");
						return;
					}
				} else {
					// Single chat only caps the amount at 200 here.
					if (mMoney > 200) {
						AppTools.showToast(getApplicationContext(), "单个红包金额不可超过200元");
						return;
					}
				}
				// Per-packet floor check; for example, 5.00 over 100 packets gives 0.05 and
				// passes, while 0.50 over 100 gives 0.005 and is rejected.
				if (mMoney / mNumber < 0.01) {
					AppTools.showToast(getApplicationContext(), "单个红包金额不可低于0.01元");
					return;
				}

				// The format check comes after the range checks, so a parsable but badly formatted
				// amount still passes through the checks above first.
				if (!AppTools.isMoney(money)) {
					AppTools.showToast(getApplicationContext(), "请输入正确的金额");
					return;
				}

				// The default greeting is stored in the field, so onActivityResult later returns
				// the same text that went into the bean.
				if (AppTools.isEmptyString(message)) {
					message = "恭喜发财，万事如意";
				}
				// 想封装一个对象
				RedPageBean redPaperBean = new RedPageBean();
				// 需要设置发件人id。
				redPaperBean.setSenderid(AppTools.getLoginId());
				// 标题
				redPaperBean.setTitle("我信红包");
				// 消息的内容
				redPaperBean.setContent(message);
				// 判断是群聊还是单聊，决定接下来的消息头
				if (isgroupchat) {
					// 消息头是群发红包的头消息
					redPaperBean.setOperation("sendgroup");
					// 群聊中id
					redPaperBean.setGroupid(ChatUtil.parseId(recevierid));
				} else {
					// 消息头是单聊发红包的头消息
					redPaperBean.setOperation("sendmsg");
					// 接收人id
					redPaperBean.setRecevierid(recevierid);
				}
				// 发送的红包个数
				redPaperBean.setNum(mNumber);
				// 消息类型
				redPaperBean.setMsgtype("page");
				// 红包的总金额
				redPaperBean.setCountmoney(mMoney);
				// 红包的发送时间
				redPaperBean.setSendtime(AppTools.nowDateFrom());
				// 发送的红包的个数，总金额
				startActivityForResult(RedPaperGiveMoneyActivity.obtainIntent(RedPaperActivity.this, redPaperBean, mMoney, mNumber), 1);
			} catch (NumberFormatException e) {
				// Either parseInt or parseDouble can throw. If the amount text passes isMoney, the
				// failure is put down to the count; for example, count "abc" with amount "5" shows
				// the count-range message.
				AppTools.showToast(getApplicationContext(), AppTools.isMoney(money) ? "红包数量1到100个" : "请输入正确的金额");
			} catch (Exception e) {
				// Any other failure is only logged, and the screen stays open.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int REQUEST_CODE = 1;
		int RESULT_CODE = 1;
		// Matches the request code 1 used when payment was started. The child's resultCode is not
		// checked; only a non-null data intent triggers the reply.
		if (requestCode == REQUEST_CODE) {
			if (data != null) {
				String tradeno = data.getStringExtra("tradeno");// 交易流水号
				String sendtime = data.getStringExtra("sendtime");// 发送时间
				Intent intent = new Intent();
				intent.putExtra("tradeno", tradeno);
				intent.putExtra("message", message);
				intent.putExtra("sendtime", sendtime);
				// The caller always receives result code 1 with the trade number, send time and
				// message, and this screen then closes.
				setResult(RESULT_CODE, intent);
				finish();
			}
		}
	}
}
