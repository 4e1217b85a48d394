/*
 * Shows the result of a utility bill query and starts payment from it. The type extra picks the
 * mode: 1 to 3 show a bill list from the resultList extra with the customer name of its first
 * entry, while any other value shows a form where the user types the amount. Paying opens
 * SmartTownPayActivity for a listed bill or BroadbandPayActivity for a typed amount, both with
 * request code 12, and a RESULT_OK reply to that code closes this screen. Both pay actions first
 * require login and open the login screen otherwise.
 */
package com.normelin.royal.smarttown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.smarttown.adapter.BillAdapter;
import com.normelin.royal.smarttown.bean.QueryResultBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.BlackTopView;
import com.normelin.royal_home.R;

import java.util.List;

public class QueryResultActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Defaults to 1 when the extra is missing; values 1 to 5 choose the title and icon in
	 * initData.
	 */
	private int type = 1;// 账单类型
	private BlackTopView topBar;
	private ImageView ivType;
	private TextView tvName;// 客户姓名
	private TextView tvUnitName;// 运营商名字
	private TextView tvNumber;// 户号
	private TextView tvPrice;// 月账单
	private ListView listView;
	private LinearLayout layoutWater;
	private LinearLayout layoutPhone;// 缴费时输入金额的view
	/**
	 * Passed on unchanged to SmartTownPayActivity as the itemId extra.
	 */
	private String itemId;
	private String unitName;// 运营商名字
	private String number;// 户号
	private String detail;// 详情
	private String provinceVid;// 省区域id
	private String cityVid;// 市区域id
	
	
	// 宽带专用
	private EditText etPrice;

	// 座机信息
	private TextView tvPhoneNum;// 户号/手机号码
	private TextView tvPhoneUnitName;// 运营商名字
	private TextView tvPhoneDetail;// 详情
	private TextView tvNowPay;// 现在支付

	private BillAdapter adapter;
	private List<QueryResultBean> resultList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_result);
		type = getIntent().getIntExtra("type", 1);
		itemId = getIntent().getStringExtra("itemId");
		unitName = getIntent().getStringExtra("unitName");
		number = getIntent().getStringExtra("number");
		detail = getIntent().getStringExtra("detail");
		provinceVid = getIntent().getStringExtra("provinceVid");
		cityVid = getIntent().getStringExtra("cityVid");
		// Bill types need a non-empty list; otherwise a toast is shown and the screen closes
		// before initView and initData run, so neither sees a missing list for these types.
		if (type == 1 || type == 2 || type == 3) {
			resultList = (List<QueryResultBean>) getIntent()
					.getSerializableExtra("resultList");
			if (resultList == null || resultList.size() <= 0) {
				AppTools.showToast(this, "数据有误");
				finish();
				return;
			}
		}
		initView();
		initData();
	}

	private void initView() {
		topBar = (BlackTopView) findViewById(R.id.topbar);
		topBar.setLeftListener(this);

		// 水电燃气信息
		layoutWater = (LinearLayout) findViewById(R.id.layout_water);
		ivType = (ImageView) findViewById(R.id.iv_type);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvUnitName = (TextView) findViewById(R.id.tv_unit_name);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		listView = (ListView) findViewById(R.id.listview);
		// Built only for bill types; for other types the adapter stays null and the list is hidden
		// in initData.
		if (type == 1 || type == 2 || type == 3) {
			adapter = new BillAdapter(this, resultList);
			listView.setAdapter(adapter);
		}

		// 座机信息
		layoutPhone = (LinearLayout) findViewById(R.id.layout_phone);
		etPrice = (EditText) findViewById(R.id.et_price);
		tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
		tvPhoneUnitName = (TextView) findViewById(R.id.tv_phone_unit_name);
		tvPhoneDetail = (TextView) findViewById(R.id.tv_phone_detail);
		tvNowPay = (TextView) findViewById(R.id.tv_now_pay);
		tvNowPay.setOnClickListener(this);

	}

	private void initData() {
		// A type outside 1 to 5 sets no title or icon and uses the typed-amount layout below.
		switch (type) {
		case 1:
			topBar.setTitle("水");
			ivType.setImageResource(R.drawable.cy_icon_water2);
			break;
		case 2:
			topBar.setTitle("电");
			ivType.setImageResource(R.drawable.cy_icon_ety2);
			break;
		case 3:
			topBar.setTitle("煤");
			ivType.setImageResource(R.drawable.cy_icon_gas2);
			break;
		case 4:
			topBar.setTitle("固话");
			ivType.setImageResource(R.drawable.cy_icon_landline2);
			break;
		case 5:
			topBar.setTitle("宽带");
			ivType.setImageResource(R.drawable.cy_icon_broadband2);
			break;
		}
		if (type == 1 || type == 2 || type == 3) {
			layoutWater.setVisibility(View.VISIBLE);
			layoutPhone.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The name shown comes from the first bill only; the list shows each bill.
			QueryResultBean queryResultBean = resultList.get(0);
			tvName.setText(queryResultBean.getCustomerName());
			tvUnitName.setText(unitName);
			tvNumber.setText(number);
		} else {
			layoutWater.setVisibility(View.GONE);
			layoutPhone.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			tvPhoneNum.setText(number);
			tvPhoneUnitName.setText(unitName);
			tvPhoneDetail.setText(detail);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A bill row's pay action: the clicked view's tag must be that row's QueryResultBean,
		// otherwise the click is ignored.
		case R.id.tv_pay:
			// 缴费
			if (!AppTools.isLogin()) {
				// 登录
				ActivityJumpManager.toMine_activity_LoginActivity(this);
				return;
			}
			if (v.getTag() == null || !(v.getTag() instanceof QueryResultBean)) {
				return;
			}

			QueryResultBean queryResultBean = (QueryResultBean) v.getTag();
			Intent intent = new Intent(this,
					SmartTownPayActivity.class);
			intent.putExtra("account", number);
			intent.putExtra("accountName", queryResultBean.getCustomerName());
			intent.putExtra("payAmount", queryResultBean.getPayAmount());//本期总欠费
			intent.putExtra("itemId", itemId);//运营商Id
			intent.putExtra("itemName", unitName);
			// Order text is the screen title plus a suffix, e.g. title 水 gives 水缴费.
			intent.putExtra("orderContent", topBar.getTv_title().getText()
					.toString() + "缴费");
			intent.putExtra("provinceVid", provinceVid);
			intent.putExtra("cityVid", cityVid);
			startActivityForResult(intent, 12);
			break;
		case R.id.tv_now_pay:
			// 立即缴费
			if (!AppTools.isLogin()) {
				// 登录
				ActivityJumpManager.toMine_activity_LoginActivity(this);
				return;
			}
			// The trimmed input must pass AppTools.isMoney, but payAmount is sent from the
			// untrimmed text.
			if (!AppTools.isMoney(etPrice.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请输入正确金额");
				return;
			}
			Intent intent1 = new Intent(this,
					BroadbandPayActivity.class);
			intent1.putExtra("account", number);
			intent1.putExtra("payAmount", etPrice.getText().toString());
			intent1.putExtra("itemName", unitName);
			intent1.putExtra("orderContent", topBar.getTv_title().getText()
					.toString() + "缴费");
			startActivityForResult(intent1, 12);
			break;
		case R.id.ll_left:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//缴费成功  返回  finish 查询结果页面
		if((resultCode == RESULT_OK)&&(requestCode == 12)){
			finish();
		}
	}
}
