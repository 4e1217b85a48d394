/*
 * A dialog with a title, an optional subtitle, one text field and two buttons, used to ask for a
 * short text such as a custom category name. Every constructor chains into the ten-argument one.
 * That constructor inflates the layout, binds the views, and applies texts, filters and visibility
 * before setting the content view. Clicks come back through onClick: the left button reports a
 * cancel, and the right one passes the trimmed text to IDialogCallBack. The dialog then dismisses
 * itself, except when the right button finds the field blank.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.util.StringUtil;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.R;

/**
 * 添加自定义分类对话框
 */
public class AddDialog extends Dialog implements View.OnClickListener{
	private TextView title;
	private TextView subtitle;
	private EditText editCustomCategoryName;
	private TextView leftBtn;
	private TextView rightBtn;
	/**
	 * Receives both button results; when it is null, clicks only dismiss the dialog.
	 */
	IDialogCallBack callBack;
	Context context;
	/**
	 * Toast text for a confirm press on a blank field; when this is blank too, a built-in fallback
	 * text is shown.
	 */
	private String nullStrTip;//为null时提示
	public interface IDialogCallBack{
		void dialogConfirm(String content);
		
		void dialogCancle();
	}
	
	/**
	 * The button ids must be the same com.alrevex.api.R ids that onClick switches on, or clicks
	 * fall to the default branch and only dismiss.
	 */
	private void assignViews(View view){
		title						=	(TextView)view.findViewById(R.id.title);
		subtitle						=	(TextView)view.findViewById(com.normelin.royal_home.R.id.subtitle);
		editCustomCategoryName	=	(EditText)view.findViewById(com.normelin.royal_home.R.id.edit_custom_category_name);
		leftBtn						=	(TextView)view.findViewById(com.alrevex.api.R.id.leftBtn); 
		rightBtn						=	(TextView)view.findViewById(com.alrevex.api.R.id.rightBtn); 
	}
	
	/**
	 * 无副标题传null参数
	 * @param context
	 * @param titleStr
	 * @param nullStrTip 为null时提示
	 * @param textHitStr
	 * @param callBack
	 */
	public AddDialog(Context context, String titleStr, String textHitStr,
			String  nullStrTip, IDialogCallBack callBack) {
		this(context, titleStr, null, textHitStr, null, "取消", "确认", nullStrTip, false, callBack);
	}
	
	/**
	 * 无副标题传null参数
	 * @param context
	 * @param titleStr
	 * @param textHitStr
	 * @param defaltText 默认内容
	 * @param nullStrTip 为null时提示
	 * @param callBack
	 */
	public AddDialog(Context context, String titleStr, String textHitStr,
			String defaltText, String nullStrTip, IDialogCallBack callBack) {
		this(context, titleStr, null, textHitStr, defaltText, "取消", "确认", nullStrTip, false, callBack);
	}
	
	/**
	 * 无副标题传null参数
	 * @param context
	 * @param titleStr
	 * @param textHitStr
	 * @param defaltText 默认内容
	 * @param leftStr	左侧按钮名字
	 * @param rightStr 右侧按钮名字
	 * @param callBack
	 */
	public AddDialog(Context context, String titleStr, String textHitStr,
			String defaltText, String leftStr, String rightStr, String  nullStrTip, IDialogCallBack callBack) {
		this(context, titleStr, null, textHitStr, defaltText, leftStr, rightStr, nullStrTip, false, callBack);
	}
	
	/**
	 * @param context
	 * @param titleStr
	 * @param subTitleStr 副标题
	 * @param textHitStr
	 * @param defaltText 默认内容
	 * @param leftStr	左侧按钮名字
	 * @param rightStr 右侧按钮名字
	 * @param callBack
	 */
	public AddDialog(Context context, String titleStr, String subTitleStr, String textHitStr,
			String defaltText, String leftStr, String rightStr, String  nullStrTip, boolean needSubTitle, IDialogCallBack callBack) {
		super(context, com.normelin.royal_home.R.style.Translucent_NoTitle);
		this.nullStrTip = nullStrTip;
		this.callBack = callBack;
		this.context = context;
		View view = View.inflate(context, com.normelin.royal_home.R.layout.vip_add_category_dialog_layout, null);
		assignViews(view);
		
		title.setText(titleStr);
		subtitle.setText(subTitleStr);
		
		editCustomCategoryName.setHint(textHitStr);
		// Besides EmotionInputFilter, LengthFilter caps the field at 10 characters. Because the
		// filters are set before the default text below, a 12-character default text keeps only
		// its first 10.
		editCustomCategoryName.setFilters(new InputFilter[] {
				new EmotionInputFilter(), new InputFilter.LengthFilter(10) });
		editCustomCategoryName.setMaxLines(4);
		
		leftBtn.setText(leftStr);
		rightBtn.setText(rightStr);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		subtitle.setVisibility(needSubTitle ? View.VISIBLE : View.GONE);
		// A blank default leaves the hint visible; otherwise the text is filled in and the field
		// takes focus.
		if(!StringUtil.isBlank(defaltText)){
			editCustomCategoryName.setText(defaltText);
			editCustomCategoryName.requestFocus();
		}
		setContentView(view);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.alrevex.api.R.id.leftBtn:
			if(callBack!=null){
				callBack.dialogCancle();
			}
			break;
		case com.alrevex.api.R.id.rightBtn:
			if(callBack!=null && editCustomCategoryName!=null){
				final String textCategory = editCustomCategoryName.getText().toString();//回调内容
				// For input "  tea " the callback receives "tea"; blank input goes to the tip
				// branch instead.
				if(!StringUtil.isBlank(textCategory)){
					callBack.dialogConfirm(textCategory.trim());
					
				}else{//提示内容为空
					if(context != null){
						final String tipString = !StringUtil.isBlank(nullStrTip) ? nullStrTip : "请输入内容";
						Toast.makeText(context, tipString, Toast.LENGTH_SHORT).show();
						// Returning here skips dismiss so the user can type again. With a null
						// context the code falls through, and the dialog closes without a tip.
						return;
					}
				}
			}
			break;

		default:
			break;
		}
		// Reached after cancel, a successful confirm, a null callback or any other view id.
		this.dismiss();
	}
	
}
