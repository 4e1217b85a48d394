/*
 * Lets the user edit a promotion detail description and hands it back to the caller. The field is
 * prefilled from the "txtiduc" intent extra as HTML, and a watcher keeps a length counter shown as
 * count over 60. Saving rejects text that is empty after trimming; otherwise it returns the text
 * with markup stripped under result code 29. Pressing back with changed, non-blank text opens a
 * dialog that either leaves without returning anything or runs the same save.
 */
package com.elsabex.shareredpacket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;

public class PopularDescActivity extends BaseActivity implements View.OnClickListener
{

	EditText et_iduc;
	TextView et_iduc_count;
	TextView tv_save;

	/**
	 * Used only as the denominator in the counter; this code does not limit input by it.
	 */
	private int total = 60;
	private int count = 0;
	TopView topbar;

	private String txt = "";
	private String txtiduc = "";
	Dialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popular_desc);

		et_iduc = (EditText) findViewById(R.id.et_iduc);
		et_iduc_count = (TextView) findViewById(R.id.et_iduc_count);
		tv_save = (TextView) findViewById(R.id.tv_save);
		topbar = (TopView) findViewById(R.id.topbar);
		// Kept as the reference text that onBackPressed compares against; a save click overwrites
		// it with the current trimmed text.
		txtiduc = getIntent().getStringExtra("txtiduc");

		topbar.setLeftImgVListener(this);
		topbar.setTitle("活动推广详情描述");

		// Shows 0/60 before any text is loaded.
		setCount(count);

		et_iduc.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{

				String input = s.toString();
				// Counts every character, spaces included, e.g. "ab c" shows 4/60.
				count = input.length();

				setCount(count);
			}
		});

		// Called after the watcher is attached, so text set here updates the counter.
		HtmlUtil.setTextWithHtml(et_iduc,txtiduc);

		tv_save.setOnClickListener(this);
	}

	public void setCount(int count)
	{
		String text = count + "" + "/" + total;
		et_iduc_count.setText(text);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == topbar.getIv_left().getId())
		{
			onBackPressed();
		} else if (v.getId() == R.id.tv_save)
		{
			txtiduc = et_iduc.getText().toString().trim();
			save();
		}
	}

	public void save()
	{
		txt = et_iduc.getText().toString().trim();

		// On empty input the activity stays open and no result is set.
		if (AppTools.isEmptyString(txt))
		{
			AppTools.showToast(this, "请输入推广详情描述!");
			return;
		}
		Intent data = new Intent();
		// Html.fromHtml drops tags, so "<b>a</b>" is returned as "a".
		data.putExtra("txtiduc", Html.fromHtml(txt).toString());
		setResult(29, data);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		if (et_iduc != null)
		{
			String txt = et_iduc.getText().toString();
			// A blank field, or text equal to the reference, exits directly without a prompt.
			if (!StringUtil.isBlank(txt) && !txt.equals(txtiduc))
			{
				// 编辑
				initConfirmDialog();
				return;
			}
		}
		super.onBackPressed();
	}

	private void initConfirmDialog()
	{
		View closeEditDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView confirm = (TextView) closeEditDialogView.findViewById(R.id.tv_tishi);
		confirm.setText("   详情描述已经更改,是否保存？");
		// The first listener dismisses and finishes with no result; the second dismisses and runs
		// save, which may still stop on empty text.
		confirmDialog = DialogUtil.createOkCancleNoTitleDialog(closeEditDialogView, PopularDescActivity.this, true, "保存", "取消", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmDialog.dismiss();
				finish();
			}
		}, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmDialog.dismiss();
				save();
			}
		});
		// The user must pick a button; back presses and outside touches cannot dismiss it.
		confirmDialog.setCancelable(false);
		confirmDialog.show();
	}
}
