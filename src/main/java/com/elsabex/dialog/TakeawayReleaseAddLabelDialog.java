/*
 * Shows a dialog for a single label name, with an input that is cleared each time create runs. OK
 * rejects an empty name, and it also rejects a name that fails StringRules.checkChinese. Each
 * rejection shows a toast and leaves the dialog open. An accepted name goes to CallBack and the
 * dialog closes. Cancel only closes it.
 */
package com.elsabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal_home.R;
import com.alrevex.utils.ToastUtil;
import com.alrevex.utils.rules.StringRules;

/**
 * 添加标签
 */
public class TakeawayReleaseAddLabelDialog extends Dialog {


	/**
	 * 回调
	 */
	public interface CallBack {
		void onCallClick(String lableName);
	}


	public TakeawayReleaseAddLabelDialog(Context context) {
		super(context);
	}

	public TakeawayReleaseAddLabelDialog(Context context, int theme) {
		super(context, theme);
	}


	public static TakeawayReleaseAddLabelDialog getTakeawayReleaseAddLabelDialog(Context context, CallBack callBack,
																				  boolean cancelable) {

		Builder builder = new Builder(context);
		// setCallBack returns void, so it has to end the chain.
		builder.setCancelable(cancelable)
				.setCallBack(callBack);
		return builder.create();
	}


	public static class Builder implements View.OnClickListener {

		private TakeawayReleaseAddLabelDialog dialog;
		private EditText mAddLabelName;
		private TextView mBtnCancel;
		private TextView mBtnOk;

		private Context context;
		private boolean cancelable;
		private CallBack callBack;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置回调
		 */
		public void setCallBack(CallBack callBack) {
			this.callBack = callBack;
		}

		/**
		 * 设置点击返回键或弹窗以外的位置是否关闭
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * 创建对话框
		 */
		public TakeawayReleaseAddLabelDialog create() {
			// The dialog is built once per Builder, so cancelable takes effect only on the first
			// create.
			if (null == dialog) {
				dialog = new TakeawayReleaseAddLabelDialog(context, R.style.custom_dialog);
				View layout = LayoutInflater.from(context).inflate(R.layout.dialog_add_label_to_select_label, null);

				mAddLabelName = (EditText) layout.findViewById(R.id.et_add_label_name);
				mBtnCancel = (TextView) layout.findViewById(R.id.btn_cancel);
				mBtnOk = (TextView) layout.findViewById(R.id.btn_ok);

				dialog.setCancelable(cancelable);
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// Width is screen width * 4 / 5 in integer pixels, for example 720 gives 576.
				dialog.setContentView(layout, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT));
			}

			// Clearing on every create makes a reused dialog start with an empty name.
			mAddLabelName.setText("");

			mBtnOk.setOnClickListener(this);
			mBtnCancel.setOnClickListener(this);
			return dialog;
		}

		@Override
		public void onClick(View v) {

			if (mBtnOk == v) {// 确定
				// The text is taken exactly as typed, and the callback receives this same string.
				final String labelName = mAddLabelName.getText().toString();
				if (TextUtils.isEmpty(labelName)) {
					ToastUtil.show(context, "标签名称不能为空", Toast.LENGTH_SHORT);
					return;
				} else if (labelName.length() > 0 && !StringRules.checkChinese(labelName)) {
					ToastUtil.show(context, "存在非中文字符", Toast.LENGTH_SHORT);
					return;
				} else {
					if (null != callBack) {
						// A null callback means the accepted name is dropped, but the dialog still
						// closes.
						callBack.onCallClick(labelName);
					}
					dialog.dismiss();
				}
			} else if (mBtnCancel == v) {// 取消
				// Cancel closes without calling back.
				dialog.dismiss();
			}
		}
	}
}
