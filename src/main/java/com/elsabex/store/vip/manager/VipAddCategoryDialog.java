/*
 * Dialog with a title, a subtitle and one text field, whose hint and two button labels come from
 * the constructor; it reports the result through IDialogCallBack. The left button calls
 * dialogCancle. The right button passes the trimmed text to dialogConfirm when it is not blank.
 * After either button the dialog dismisses, except for the right button with blank text and a
 * non-null context, where it shows a toast and stays open.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;

public class VipAddCategoryDialog extends Dialog implements View.OnClickListener {
	private EditText editCustomCategoryName;
	private TextView leftBtn;
	private TextView rightBtn;
	IDialogCallBack callBack;
	private TextView title;
	private TextView subtitle;
	Context context;
	public interface IDialogCallBack {
		void dialogConfirm(String categoryName);

		void dialogCancle();
	}

	private void assignViews(View view) {
		title = (TextView) view.findViewById(R.id.title);
		subtitle = (TextView) view.findViewById(R.id.subtitle);
		editCustomCategoryName = (EditText) view.findViewById(R.id.edit_custom_category_name);
		leftBtn = (TextView) view.findViewById(R.id.leftBtn);
		rightBtn = (TextView) view.findViewById(R.id.rightBtn);
	}

	public VipAddCategoryDialog(Context context, String _title, String _subtitle, String _hintcontent,
			String _positibetnText, String _navigateBtnText, IDialogCallBack _callBack) {
		super(context, R.style.Translucent_NoTitle);
		callBack = _callBack;
		this.context = context;
		View inflaterView = View.inflate(context, R.layout.vip_add_category_dialog_layout, null);
		// Must run before the setters below, which use the views it finds.
		assignViews(inflaterView);
		title.setText(_title);
		subtitle.setText(_subtitle);
		editCustomCategoryName.setHint(_hintcontent);
		leftBtn.setText(_positibetnText);
		rightBtn.setText(_navigateBtnText);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		setContentView(inflaterView);
		// setFilters replaces any filters already set on the field, so EmotionInputFilter is the
		// only one left.
		editCustomCategoryName.setFilters(new InputFilter[]{new EmotionInputFilter()});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.leftBtn) {
			if (callBack != null) {
				callBack.dialogCancle();
			}
		} else if (id == R.id.rightBtn) {
			if (callBack != null && editCustomCategoryName != null) {
				String ss = editCustomCategoryName.getText().toString();
				if (!StringUtil.isBlank(ss)) {
					callBack.dialogConfirm(ss.trim());
				} else {
					// The return skips dismiss(), so the user can type a name and press confirm
					// again.
					if(context != null){
						Toast.makeText(context, "请输入分类名称", Toast.LENGTH_SHORT).show();
						return;
					}
				}

			}
		}
		dismiss();
	}
}
