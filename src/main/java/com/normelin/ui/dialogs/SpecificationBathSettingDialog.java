/*
 * Collects a batch price and stock value from two text fields and passes them to a listener. The
 * constructor inflates and sizes the dialog but does not show it; callers use dialogShow and
 * dialogDismiss. On ok, input is rejected when both fields are empty or when a non-empty price
 * fails AppTools.isMoney. Otherwise the raw strings go to clickOk, and either one may be empty.
 * The listener must be set before any button is tapped, since onClick calls it without a null
 * check.
 */
package com.normelin.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * 
 * @ClassName: SpecificationBathSettingDialog 
 * @Description: 规格批量设置价格、库存的对话框
 */
public class SpecificationBathSettingDialog extends Dialog implements
		View.OnClickListener {
	private int screeWith = 400;
	private EditText et_price, et_stock;
	private OnSpecSettingClickListener clickListener;
	private Context context;
	private TextView canle, ok;
	private String price, stock;

	/**
	 * The context must be an Activity, because it is cast to one to read the screen width.
	 */
	public SpecificationBathSettingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		screeWith = AppTools.getScreenWidth((Activity) context);
		// Requested before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_specification_batch_setting);
		initView();
		setLocation();
	}

	public void setLocation() {
		Window window = this.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// The dialog is 80% of the screen width, for example 720 px gives 576 px.
		wlp.width = (int) (screeWith * 0.8);
		wlp.alpha = 1f;
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		setCanceledOnTouchOutside(false);
	}

	public void initView() {
		canle = (TextView) findViewById(R.id.canle);
		ok = (TextView) findViewById(R.id.ok);
		et_price = (EditText) findViewById(R.id.et_price);
		et_stock = (EditText) findViewById(R.id.et_stock);
		canle.setOnClickListener(this);
		ok.setOnClickListener(this);
		
		AppTools.setPricePoint(et_price, 100000000.00);
		AppTools.setPricePoint(et_stock, 1000000000);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.canle) {
			clickListener.clickCancle();
		} else if (id == R.id.ok) {
			price = et_price.getText().toString();
			stock = et_stock.getText().toString();
			// Examples: price "" and stock "" shows the fill-in toast. Price "abc" shows the
			// amount toast. Price "" and stock "5" passes ("", "5") on. Stock is never
			// format-checked here.
			if(AppTools.isEmptyString(price)&&AppTools.isEmptyString(stock)){
				AppTools.showToast(context.getApplicationContext(), "请填写！");
				return;
			}else if(!AppTools.isEmptyString(price)&&!AppTools.isMoney(price)){
				AppTools.showToast(context.getApplicationContext(), "请填写正确的金额！");
				return;
			}else{
				// The dialog stays open after clickOk; the listener decides whether to call
				// dialogDismiss.
				clickListener.clickOk(price, stock);
			}
		}
	}

	public void dialogShow() {
		this.show();
	}

	public void dialogDismiss() {
		this.dismiss();
	}

	public OnSpecSettingClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(OnSpecSettingClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface OnSpecSettingClickListener {
		void clickCancle();

		void clickOk(String price, String stock);
	}
}
