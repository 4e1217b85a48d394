/*
 * Lets the user edit the fare of one shipping way held in the shared DeliverMethodsSelectModel
 * list. On create it picks the entry whose smid is "1", marks the title when isDef is "1" and
 * fills the amount field with its fare. Saving refuses an amount above the entry's max fare.
 * Otherwise it writes the text into that same list entry, posts a tag_shippinf_chenage event and
 * closes.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import org.simple.eventbus.EventBus;

/**
 * 配送到门
 */
public class DeliverToDoorSelectActivity extends MBaseActivity {

	/** 页面标题 */
	public static final String TITLE_TAG 			= "编辑配送方式";
	private static final String smid    = "1";
	private TextView titleTv;
	
	private MBaseEditTextView mMoneyEditTv;


	private AllShippingListResponse.WayList info;
	private DeliverMethodsSelectModel model;

	private void initView() {
		model = DeliverMethodsSelectModel.getInstance();
		// The scan has no break, so if several entries share the id the last one wins; info stays
		// null when none matches.
		for(int i =0;i<model.getResponse().body.getList().size();i++){
			if (smid.equals(model.getResponse().body.getList().get(i).getSmid())){
				info=model.getResponse().body.getList().get(i);
			}
		}
		titleTv					= (TextView) findViewById(R.id.titleTv);
		mMoneyEditTv			= (MBaseEditTextView) findViewById(R.id.moneyEditTv);
		if (info!=null) {
			if (info.getIsDef()!=null) {
				// "0" clears the title drawables, "1" shows the default icon on the right; any
				// other value leaves the title as laid out.
				if (info.getIsDef().equals("0")) {
					titleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				}else if (info.getIsDef().equals("1")){
					titleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_default,0);
				}
			}
		}
		mMoneyEditTv.setMBaseEditText(info.getFare());
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.delivertodoorselect_activity_layout);
		EventBus.getDefault().registerSticky(this);
		this.setTitle(TITLE_TAG);
		initView();
	}
	

	/* 编辑配送方法时 保存当前编辑页面的信息*/
	public void saveOnClick(View v){
		double maxFare = StringUtil.parseDoubleValue(info.getMaxFare());
		double intputMoney = StringUtil.parseDoubleValue(mMoneyEditTv.getMBaseEditText());
		// Equal to the maximum is allowed: with max 20, an input of 20 saves and 20.5 is refused.
		if(intputMoney>maxFare){
			showToast("最大运费是"+maxFare+"元");
			return ;
		}
		// Stores the raw text, not the parsed number, on the object held in the model's list.
		info.setFare(mMoneyEditTv.getMBaseEditText());
		showToast("设置保存成功");
		EventBus.getDefault().post(new MBaseEvent(""),"tag_shippinf_chenage");
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	

}
