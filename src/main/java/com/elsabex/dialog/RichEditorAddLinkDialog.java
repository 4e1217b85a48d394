/*
 * Shows a dialog for a link address and a link name, filled from values set on a Builder. OK
 * checks that the address is not empty and that Linkify finds a web URL in it. If both checks
 * pass, it hands both strings to CallBack and dismisses; if a check fails, it shows a toast and
 * the dialog stays open. A Builder inflates its dialog only once, so a second create on the same
 * Builder reuses the views and only refreshes the text and listeners.
 */
package com.elsabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevex.utils.ToastUtil;
import com.alrevex.views.R;

/**
 * 添加图文详情链接
 */
public class RichEditorAddLinkDialog extends Dialog {


	/**
	 * 回调
	 */
	public interface CallBack {
		void onCallClick(String linkAddress, String linkName);
	}


	public RichEditorAddLinkDialog(Context context) {
		super(context);
	}

	public RichEditorAddLinkDialog(Context context, int theme) {
		super(context, theme);
	}


	public static RichEditorAddLinkDialog getRichEditorAddLinkDialog(Context context, String linkAddress, String linkName, CallBack callBack,
																	 boolean cancelable) {

		Builder builder = new Builder(context);
		// setCallBack returns void, not the Builder, so it has to stay the last call in this
		// chain.
		builder.setLinkAddress(linkAddress)
				.setLinkName(linkName)
				.setCancelable(cancelable)
				.setCallBack(callBack);

		return builder.create();
	}


	public static class Builder implements View.OnClickListener {

		private RichEditorAddLinkDialog dialog;
		private EditText mEtLinkAddress;
		private EditText mEtLinkName;
		private TextView mBtnCancel;
		private TextView mBtnOk;

		private Context context;
		private boolean cancelable;
		private CallBack callBack;
		private String linkAddress;
		private String linkName;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setLinkAddress(String linkAddress) {
			this.linkAddress = linkAddress;
			return this;
		}

		public Builder setLinkName(String linkName) {
			this.linkName = linkName;
			return this;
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
		public RichEditorAddLinkDialog create() {
			// The dialog and its views are cached per Builder, and cancelable is applied only
			// here. A setCancelable call made after the first create never reaches the existing
			// dialog.
			if (null == dialog) {
				dialog = new RichEditorAddLinkDialog(context, R.style.custom_dialog);
				View layout = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.dialog_add_link_to_rich_editor, null);

				mEtLinkAddress = (EditText) layout.findViewById(com.normelin.royal_home.R.id.et_link_address);
				mEtLinkName = (EditText) layout.findViewById(com.normelin.royal_home.R.id.et_link_name);
				mBtnCancel = (TextView) layout.findViewById(com.normelin.royal_home.R.id.btn_cancel);
				mBtnOk = (TextView) layout.findViewById(com.normelin.royal_home.R.id.btn_ok);

				dialog.setCancelable(cancelable);
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// Width is four fifths of the screen width, computed in integer math with the
				// multiplication first. For example, 1080 px gives 1080*4/5 = 864 px.
				dialog.setContentView(layout, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT));
			}

			// The text is reset on every create, so a reused dialog shows the Builder's current
			// values, not what was typed last time.
			mEtLinkName.setText(linkName);
			mEtLinkAddress.setText(linkAddress);

			mBtnOk.setOnClickListener(this);
			mBtnCancel.setOnClickListener(this);
			return dialog;
		}

		@Override
		public void onClick(View v) {

			if (mBtnOk == v) {// 确定
				// Both values are read before validation, and these strings are the ones passed
				// on, not the text after Linkify runs.
				final String linkAddress = mEtLinkAddress.getText().toString();
				final String linkName = mEtLinkName.getText().toString();
				if (TextUtils.isEmpty(linkAddress)) {
					ToastUtil.show(context, "超链接不能为空", Toast.LENGTH_SHORT);
					return;
				} else if (!Linkify.addLinks(mEtLinkAddress, Linkify.WEB_URLS)) {
					ToastUtil.show(context, "请输入正确的链接地址", Toast.LENGTH_SHORT);
					return;
				} else {
					if (null != callBack) {
						// linkName is not checked and may be empty.
						callBack.onCallClick(linkAddress, linkName);
					}
					dialog.dismiss();
				}
			} else if (mBtnCancel == v) {// 取消
				// Cancel closes the dialog without calling the callback.
				dialog.dismiss();
			}
		}
	}
}
