/*
 * Lets the user enter up to three spend-threshold tiers for a promotion and returns them to the
 * screen that started it. There are two kinds of tier: a threshold with a voucher deduction (type
 * "1"), or a threshold with a gift name and quantity (type "2"). The launching intent supplies the
 * type, whether to prefill, the comma-joined lists to prefill from, and an isCreate value whose 2
 * makes the screen read-only. Each tier is an inflated row inside one of two containers, and only
 * the container matching the checked radio button is visible. Rows and their fields are found by
 * string tags built from each row's hash code, because every row inflates the same layout. Saving
 * walks the visible container's rows, validates them, and returns comma-joined lists as result
 * extras before finishing.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.utils.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class SetPrivilegesActivity extends MBaseActivity {

	private boolean isEdit=false;//是否编辑模式
	/**
	 * 2 means view-only: the row fields are disabled, their add/delete icons are hidden and the
	 * save button is removed.
	 */
	private int isCreate=0;
	/**
	 * "1" selects voucher-deduction tiers and "2" selects gift tiers; the launching extra replaces
	 * this default.
	 */
	String promotionType="1";
	/**
	 * Comma-joined thresholds used to prefill rows in edit mode, paired by index with
	 * hypothecateMoneys or with the two gift lists.
	 */
	String fullmoneys="";
	String hypothecateMoneys="";
	String giftSkunames="";
	String giftSkunums="";
	
	
	private TopView topView;
	private RadioGroup radioGroup;
	private RadioButton rbBalance;
	private RadioButton cbSend;
	private LinearLayout linearBalance;
	private LinearLayout linearSend;
	private TextView tvSave;
	/**
	 * Only openKeyBoard sets this, and hideKeyBoard uses it to close the keyboard.
	 */
	private EditText focusEditText;//获取到焦点的代金券金额输入框
	private Dialog tipDialog;//弹窗提示
	
	/**
	 * Receives each threshold whose row passed the add-icon validation.
	 */
	private List<String> moneyList=new ArrayList<String>();
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_set_privileges);
		
		if (getIntent()!=null) {
			isCreate=getIntent().getIntExtra("isCreate", 0);//isCreate ==2表示查看模式
			isEdit=getIntent().getBooleanExtra("isEdit", false);
			promotionType = getIntent().getStringExtra("promotionType");
			fullmoneys = getIntent().getStringExtra("fullmoneys");
			hypothecateMoneys = getIntent().getStringExtra("hypothecateMoneys");
			giftSkunames = getIntent().getStringExtra("giftSkunames");
			giftSkunums = getIntent().getStringExtra("giftSkunums");
		}
		
		initView();
	}

	private void initView() {
		topView = findViewById(R.id.topView);
		topView.setTitle("优惠设置");
		topView.getIv_left().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				onBackPressed();
			}
		});
		
		radioGroup = findViewById(R.id.radioGroup);
		rbBalance = findViewById(R.id.rbBalance);
		cbSend = findViewById(R.id.cbSend);
		linearBalance = findViewById(R.id.linearBalance);
		linearSend = findViewById(R.id.linearSend);
		tvSave = findViewById(R.id.tvSave);
		
		tvSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save();
			}
		});
		
		// Registered before the initial check below, so checking a button also runs showBalance or
		// showSend and sets container visibility.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==R.id.rbBalance) {
					showBalance();
				}else if(checkedId==R.id.cbSend){
					showSend();
				}
			}
		});
		
		// Any type other than "2" falls back to voucher mode.
		if (promotionType.equals("2")) {
			radioGroup.check(R.id.cbSend);
		}else {
			radioGroup.check(R.id.rbBalance);
		}
		// Empties both containers so they hold only rows built by createBalance and createSend.
		linearBalance.removeAllViews();
		linearSend.removeAllViews();
		
		if (isEdit) {
			createEditData();
		}else {
			// For a new promotion, each mode gets one blank row with the add icon, so switching
			// the radio button always shows an input row.
			createBalance("", "", false,true);
			createSend("", "", "", false,true);
		}
		
		// View mode hides the save button and disables the group; the row builders disable the row
		// fields.
		if (isCreate==2) {
			tvSave.setEnabled(false);
			tvSave.setVisibility(View.GONE);
			radioGroup.setEnabled(false);
		}
		
	}

	/**
	 * Prefills rows for the mode given by promotionType and adds one blank row for the other mode.
	 * The lists are split on commas and paired by index; the first prefilled row gets the add icon
	 * and the rest get delete icons. Example: fullmoneys "100,200" and hypothecateMoneys "10,20"
	 * give row (100,10) with add and row (200,20) with delete.
	 */
	private void createEditData() {
		if ("1".equals(promotionType)) {
			showBalance();
			createSend("", "", "", false,true);
			if(!AppTools.isEmpty(fullmoneys)&& fullmoneys.length() >0 && !AppTools.isEmpty(hypothecateMoneys)&& hypothecateMoneys.length()>0){
				String[] moneyArrs = fullmoneys.split(",");
				String[] voucherArrs = hypothecateMoneys.split(",");
				for(int i=0; i < moneyArrs.length; i++){
					createBalance(moneyArrs[i], voucherArrs[i], true,(i==0)?true:false);
				}
			}
		}else{
			showSend();
			createBalance("", "", false,true);
			if(!AppTools.isEmpty(fullmoneys)&& fullmoneys.length() >0 && !AppTools.isEmpty(giftSkunames)&& giftSkunames.length()>0 && !AppTools.isEmpty(giftSkunums)&& giftSkunums.length()>0){
				String[] moneyArrs = fullmoneys.split(",");
				String[] giftSkunameArrs = giftSkunames.split(",");
				String[] giftSkunumArrs = giftSkunums.split(",");
				for(int i=0; i < moneyArrs.length; i++){
					createSend(moneyArrs[i], giftSkunameArrs[i], giftSkunumArrs[i], true,(i==0)?true:false);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a tip dialog that is still showing so it does not outlive the activity.
		if(tipDialog !=null){
			if(tipDialog.isShowing()){
				tipDialog.dismiss();
			}
			tipDialog=null;
		}
	}
	
	/**弹出提示弹窗
	 * @param msg
	 */
	private void showTipDialog(String msg,final int i){
		// Both the button and a cancel of the dialog refocus the voucher field of row i and reopen
		// the keyboard, so the user lands on the value to retype.
		tipDialog = DialogUtil.centerNoCannelDialog(this,msg, "我知道了", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
				openKeyBoard(i);
			}
		});
		tipDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				openKeyBoard(i);
			}
		});
		if(!tipDialog.isShowing()){
			tipDialog.show();
		}
	}
	
	/**
	 * Uses an exact string match, so "10" and "10.0" count as different entries; a null or empty
	 * array yields false.
	 */
	private boolean containCell(String[] strs,String a){
		if(strs!=null && strs.length>0){
			for(int i=0;i<strs.length;i++){
				if(a.equals(strs[i]))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * 保存
	 */
	private void save() {
		int childBalanceCount=linearBalance.getChildCount();
		
		int childSendCount=linearSend.getChildCount();
		
		StringBuilder sbAmounts=new StringBuilder();
		StringBuilder sbHypothecateMoney=new StringBuilder();

		StringBuilder sbgiftSkunames=new StringBuilder();
		StringBuilder sbgiftSkunums=new StringBuilder();
		// Holds the child indexes of rows whose threshold was collected, so a collected tier can
		// be mapped back to its row for refocusing.
		List<Integer> balanceRows=new ArrayList<Integer>();
		// pType follows the checked radio button, while the extras written at the end follow which
		// container is visible; the radio listener keeps the two in step.
		String pType="";
		if (rbBalance.isChecked()) {
			pType="1";
			// Rows with both fields empty are skipped. A row with only one field filled stops the
			// save with a toast and focus on the missing field, so each kept row adds one entry to
			// both lists and their indexes line up.
			for (int i = 0; i < childBalanceCount; i++) {
				View childView=linearBalance.getChildAt(i);
				String tempTag=(String) childView.getTag();
				EditText etAmount=childView.findViewWithTag(tempTag.concat("-etAmount"));
				EditText etVoucher=childView.findViewWithTag(tempTag.concat("-etVoucher"));
				if (etAmount!=null 
						&& !AppTools.isEmpty(etAmount.getText().toString())) {
					// Duplicates are found by splitting the thresholds collected so far; the
					// current value is appended only after this check.
					if(sbAmounts.toString().length()>0){
						String[] moneys=sbAmounts.toString().split(",");
						if(containCell(moneys,etAmount.getText().toString())){
							etAmount.requestFocus();
							ToastUtil.show("满足金额不能重复");
							return;
						}	
					}
					
					if (etVoucher!=null && AppTools.isEmpty(etVoucher.getText().toString())) {
						etVoucher.requestFocus();
						showToast("请输入抵扣金额");
						return;
					}
					sbAmounts.append(etAmount.getText().toString());
					sbAmounts.append(",");
					balanceRows.add(i);
				}
				if (etVoucher!=null 
						&& !AppTools.isEmpty(etVoucher.getText().toString())) {
					if(sbHypothecateMoney.toString().length()>0){
						String[] voucher=sbHypothecateMoney.toString().split(",");
						if(containCell(voucher,etVoucher.getText().toString())){
							etVoucher.requestFocus();
							ToastUtil.show("抵扣金额不能重复");
							return;
						}	
					}

					if (etAmount!=null && AppTools.isEmpty(etAmount.getText().toString())) {
						etAmount.requestFocus();
						showToast("请输入满足金额");
						return;
					}
					// The voucher must be strictly below its threshold: 100/100 is rejected and
					// 100/99.5 is accepted.
					double money=Double.parseDouble(etAmount.getText().toString());
					if (Double.parseDouble(etVoucher.getText().toString())>=money) {
						etVoucher.requestFocus();
						ToastUtil.show("代金券金额必须小于满足金额");
						return;
					}
					if (etAmount!=null && AppTools.isEmpty(etAmount.getText().toString())) {
						etAmount.requestFocus();
						showToast("请输入满足金额");
						return;
					}
					sbHypothecateMoney.append(etVoucher.getText().toString());
					sbHypothecateMoney.append(",");
				}
			}

			// Every collected tier is compared with every other one: a smaller threshold may not
			// carry a larger voucher, and a larger threshold may not carry a smaller one, so
			// vouchers rise with thresholds. Example: tiers 100→10 and 50→20; with i=0 and j=1,
			// 50<100 and 20>10, so the dialog names 满100抵10 and refocuses the 50 tier's row.
			if(sbHypothecateMoney.toString().length()>0 && sbAmounts.toString().length()>0){
				String[] moneys=sbAmounts.toString().split(",");
				String[] voucher=sbHypothecateMoney.toString().split(",");
				//循环遍历参加活动和拆扣的金额
				for (int i = 0; i < moneys.length; i++) {
					for (int j = 0; j < moneys.length; j++) {
						//参加活动和拆扣的金额比较
						double m=Double.parseDouble(moneys[j]);
						double m2=Double.parseDouble(voucher[j]);
						
						double mm=Double.parseDouble(moneys[i]);
						double mm2=Double.parseDouble(voucher[i]);
						// j indexes the collected amounts and is mapped to the row whose
						// voucher gets focus.
						if (m<mm && m2>mm2) {
							showTipDialog("您已经创建了满"+moneys[i]+"抵"+voucher[i]+"，当满足金额小于"+moneys[i]+"时，抵扣金额须小于"+voucher[i]+",请重填",balanceRows.get(j));
							return;
						}else if(m>mm && m2<mm2){
							showTipDialog("您已经创建了满"+moneys[i]+"抵"+voucher[i]+"，当满足金额大于"+moneys[i]+"时，抵扣金额须大于"+voucher[i]+",请重填",balanceRows.get(j));
							return;
						}
					}
				}
				
			}
			
		}else {
			pType="2";
			// A filled threshold requires a gift name and quantity, and a filled name requires a
			// threshold; repeated thresholds and repeated gift names are rejected.
			for (int i = 0; i < childSendCount; i++) {
				View childView=linearSend.getChildAt(i);
				String tempTag=(String) childView.getTag();
				EditText etAmount=childView.findViewWithTag(tempTag.concat("-etAmount"));
				EditText etName=childView.findViewWithTag(tempTag.concat("-etName"));
				EditText etNum=childView.findViewWithTag(tempTag.concat("-etNum"));
				if (!AppTools.isEmpty(etAmount.getText().toString())) {
					if(sbAmounts.toString().length()>0){
						String[] moneys=sbAmounts.toString().split(",");
						if(containCell(moneys,etAmount.getText().toString())){
							etAmount.requestFocus();
							ToastUtil.show("满足金额不能重复");
							return;
						}	
					}

					if (etName!=null && AppTools.isEmpty(etName.getText().toString())) {
						etName.requestFocus();
						showToast("请输入赠品");
						return;
					}
					if (etNum!=null && AppTools.isEmpty(etNum.getText().toString())) {
						etNum.requestFocus();
						showToast("请填写赠品数量");
						return;
					}
					sbAmounts.append(etAmount.getText().toString());
					sbAmounts.append(",");
				}
				
				//赠品名称不能重复
				if (!AppTools.isEmpty(etName.getText().toString())) {
					if(sbgiftSkunames.toString().length()>0){
						String[] gift=sbgiftSkunames.toString().split(",");
						if(containCell(gift,etName.getText().toString())){
							etName.requestFocus();
							ToastUtil.show("赠品不能重复");
							return;
						}	
					}
					
					if (etAmount!=null && AppTools.isEmpty(etAmount.getText().toString())) {
						etAmount.requestFocus();
						showToast("请输入满足金额");
						return;
					}
					sbgiftSkunames.append(etName.getText().toString());
					sbgiftSkunames.append(",");
				}
				
				if (!AppTools.isEmpty(etNum.getText().toString())) {

					// Quantities above 100 are refused here, and they are also clamped while
					// typing.
					double num=Double.parseDouble(etNum.getText().toString());
					if (num > 100) {
						ToastUtil.show("份数最多100份");
						return;
					}

					sbgiftSkunums.append(etNum.getText().toString());
					sbgiftSkunums.append(",");
				}
			}
		}
		
		// The target class only travels inside the result intent; setResult hands the extras back
		// to the activity that started this one for a result.
		Intent intent=new Intent(SetPrivilegesActivity.this, CreateTakeAwayFullInFullActivity.class);
		intent.putExtra("promotionType", pType);
		
		// Each builder ends with a trailing comma, which is cut off. A length above 1 means at
		// least one entry, such as "5,".
		if (!AppTools.isEmpty(sbAmounts.toString()) && sbAmounts.toString().length() >1) {//满足订单金额
			intent.putExtra("fullmoneys", sbAmounts.toString().substring(0,sbAmounts.toString().length()-1));
		}
		// Only the visible mode's second list is returned, alongside the thresholds.
		if(linearBalance.getVisibility()==View.VISIBLE){
			if (!AppTools.isEmpty(sbHypothecateMoney.toString()) && sbHypothecateMoney.toString().length() >1) {//抵扣金额
				intent.putExtra("hypothecateMoneys", sbHypothecateMoney.toString().substring(0,sbHypothecateMoney.toString().length()-1));
			}
		}else{
			if (!AppTools.isEmpty(sbgiftSkunames.toString()) && sbgiftSkunames.toString().length() >1) {//赠品名称
				intent.putExtra("giftSkunames", sbgiftSkunames.toString().substring(0,sbgiftSkunames.toString().length()-1));
			}
			
			if (!AppTools.isEmpty(sbgiftSkunums.toString()) && sbgiftSkunums.toString().length() >1) {//赠品数量
				intent.putExtra("giftSkunums", sbgiftSkunums.toString().substring(0,sbgiftSkunums.toString().length()-1));
			}
		}
		setResult(RESULT_OK,intent);
		finish();
	}

	/**
	 * 隐藏光标所在输入框键盘
	 */
	private void hideKeyBoard() {
		if(focusEditText!=null){
			KeyBoardUtil.closeKeybord(this.focusEditText, this);
		}		
	}
	
	/**
	 * Index i is a child position in linearBalance, as recorded in balanceRows. The cursor goes to
	 * the end of the trimmed text, and the field is remembered for hideKeyBoard.
	 */
	private void openKeyBoard(int i) {
		View childView=linearBalance.getChildAt(i);
		String tempTag=(String) childView.getTag();
		EditText etVoucher=childView.findViewWithTag(tempTag.concat("-etVoucher"));
		etVoucher.setSelection(etVoucher.getText().toString().trim().length());
		etVoucher.requestFocus();
		focusEditText=etVoucher;
		KeyBoardUtil.openKeybord(etVoucher, this);
		
	}
	
	/**
	 * Builds one voucher tier row and appends it to linearBalance. The row's tag is its hash code
	 * as a string, and its inputs and icon get that tag plus a suffix, so the listeners and save
	 * can find them with findViewWithTag within this row only. isAddView picks the add icon (tag
	 * "-ADD") or the delete icon (tag "-DELETE"); in view mode the fields and the icon are
	 * disabled and the icon is hidden.
	 */
	private void createBalance(String money,String voucher,boolean isEdit,boolean isAddView){
		final View  view=LayoutInflater.from(this).inflate(R.layout.item_set_privilege_balance, null);
		view.setTag(""+view.hashCode());
		final String tempTag="".concat(""+view.hashCode());
		
		final EditText etAmount= (EditText) view.findViewById(R.id.etAmount);
		final EditText etVoucher= (EditText) view.findViewById(R.id.etVoucher);
		etAmount.setTag(tempTag.concat("-etAmount"));
		etVoucher.setTag(tempTag.concat("-etVoucher"));
		if (!AppTools.isEmpty(money)) {
			etAmount.setText(money);
		}
		if (!AppTools.isEmpty(voucher)) {
			etVoucher.setText(voucher);
		}
		
		ImageView ivAddNewCell=(ImageView) view.findViewById(R.id.ivAddNewCell);
		ivAddNewCell.setTag(tempTag.concat("-ADD"));
		
		if(isCreate!=2){
			if(isAddView){
				ivAddNewCell.setImageResource(R.drawable.icon_add_blue);
			}else{
				ivAddNewCell.setTag(tempTag.concat("-DELETE"));
				ivAddNewCell.setImageResource(R.drawable.icon_delete);
			}
		}else{
			etAmount.setEnabled(false);
			etVoucher.setEnabled(false);
			ivAddNewCell.setEnabled(false);
			ivAddNewCell.setVisibility(View.INVISIBLE);
		}
		
		// The icon's tag decides the action. Add validates this row (both values present, voucher
		// below threshold) and then asks addNewCell for a new blank row; delete removes this row.
		ivAddNewCell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String action=(String) v.getTag();
				EditText etVoucher= (EditText) view.findViewWithTag(tempTag.concat("-etVoucher"));
				EditText etAmount= (EditText) view.findViewWithTag(tempTag.concat("-etAmount"));
				if ((tempTag.concat("-ADD")).equals(action)) {
					if (AppTools.isEmpty(etAmount.getText().toString())) {
						ToastUtil.show("请填写满足金额");
						return;
					}
					if (AppTools.isEmpty(etVoucher.getText().toString())) {
						ToastUtil.show("请填写代金券金额");
						return;
					}
					
					double money=Double.parseDouble(etAmount.getText().toString());
					if (Double.parseDouble(etVoucher.getText().toString())>=money) {
						ToastUtil.show("代金券金额必须小于满足金额");
						return;
					}
					
					moneyList.add(etAmount.getText().toString());
					addNewCell();
				}else {
					linearBalance.removeView(view);
				}
			}
		});
		linearBalance.addView(view);
	}
	
	/**
	 * Uses the same tag scheme and add/delete handling as createBalance, for a gift row in
	 * linearSend with a threshold, a gift name and a quantity.
	 */
	private void createSend(String money,String name,String num,boolean isEdit,boolean isAddView){
		final View  view=LayoutInflater.from(this).inflate(R.layout.item_set_privilege_send, null);
		view.setTag(""+view.hashCode());
		final String tempTag=(String) view.getTag();
		final EditText etAmount= (EditText) view.findViewById(R.id.etAmount);
		final EditText etName= (EditText) view.findViewById(R.id.etName);
		final EditText etNum= (EditText) view.findViewById(R.id.etNum);
		etAmount.setTag(tempTag.concat("-etAmount"));
		etName.setTag(tempTag.concat("-etName"));
		etNum.setTag(tempTag.concat("-etNum"));
		if (!AppTools.isEmpty(money)) {
			etAmount.setText(money);
		}
		if (!AppTools.isEmpty(name)) {
			etName.setText(name);
		}
		if (!AppTools.isEmpty(num)) {
			etNum.setText(num);
		}
		
		ImageView ivAddNewCell=(ImageView) view.findViewById(R.id.ivAddNewCell);
		ivAddNewCell.setTag(tempTag.concat("-ADD"));
		if(isCreate!=2){
			if(isAddView){
				ivAddNewCell.setImageResource(R.drawable.icon_add_blue);
			}else{
				ivAddNewCell.setTag(tempTag.concat("-DELETE"));
				ivAddNewCell.setImageResource(R.drawable.icon_delete);
			}
		}else{
			etAmount.setEnabled(false);
			etName.setEnabled(false);
			etNum.setEnabled(false);
			ivAddNewCell.setEnabled(false);
			ivAddNewCell.setVisibility(View.INVISIBLE);
		}
		
		etNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!AppTools.isEmpty(s.toString())){
					if( Integer.parseInt(s.toString())>100){
						etNum.setText("100");
						etNum.setSelection(etNum.getText().toString().length());
					}
				}
			}
		});
		
		ivAddNewCell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String action=(String) v.getTag();
				EditText etName= (EditText) view.findViewWithTag(tempTag.concat("-etName"));
				EditText etAmount= (EditText) view.findViewWithTag(tempTag.concat("-etAmount"));
				EditText etNum= (EditText) view.findViewWithTag(tempTag.concat("-etNum"));
				// Adding requires all three fields of this row to be filled; unlike the voucher
				// row, no numeric comparison is made.
				if ((tempTag.concat("-ADD")).equals(action)) {
					if (AppTools.isEmpty(etAmount.getText().toString())) {
						ToastUtil.show("请填写满足金额");
						return;
					}
					
					if (AppTools.isEmpty(etName.getText().toString())) {
						ToastUtil.show("请填写赠品名称");
						return;
					}
					if (AppTools.isEmpty(etNum.getText().toString())) {
						ToastUtil.show("请填写赠品数量");
						return;
					}
					
					addNewCell();
				}else {
					linearSend.removeView(view);
				}
			}
		});
		linearSend.addView(view);
	}
	
	/**
	 * Appends a blank delete-icon row to whichever container is visible, capped at three rows in
	 * total including the first. A tap on add when three rows exist shows a toast instead.
	 */
	private void addNewCell(){
		if (linearBalance.getVisibility()==View.VISIBLE) {
			if (linearBalance.getChildCount()<3) {
				createBalance("", "", false,false);
			}else {
				ToastUtil.show("最多可创建3个满抵");
			}
		}else {
			if (linearSend.getChildCount()<3) {
				createSend("", "", "", false,false);
			}else {
				ToastUtil.show("最多可创建3个满送");
			}
		}
	}

	/**
	 * addNewCell and the extras written by save read this visibility to tell the two modes apart.
	 */
	private void showBalance(){
		linearBalance.setVisibility(View.VISIBLE);
		linearSend.setVisibility(View.GONE);
	}
	
	private void showSend(){
		linearBalance.setVisibility(View.GONE);
		linearSend.setVisibility(View.VISIBLE);
	}
	
}
