/*
 * Shows two fixed agreement paragraphs. In each, part of the text is drawn bold and black with
 * spans, and the back arrow closes the screen.
 */
package com.normelin.royal.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 我连网平台账号注销协议
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {
	private TopView topbar;
	private SpannableString msp = null;
	private TextView textView_one;
	private TextView textView_two;
	private SpannableString map2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		topbar = (TopView) findViewById(R.id.topbar);
		textView_one = (TextView) findViewById(R.id.textView_one);
		textView_two = (TextView) findViewById(R.id.textView_two);
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("我连网平台账号注销协议");
		msp = new SpannableString("1.您所申请注销的我连网平台账号当时您依照与我连网平台的约定注册并由平台提供给您本人的账号。您自注册该账号时起，使用该账号进行的行为符合国家法律法规、《我连网平台服务协议》、我连网相关规则的要求。");
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#000000"));
		StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
		// Span offsets count characters in the literal. Offsets 0 to 46 cover the text from "1."
		// through the first full stop, so that whole opening sentence is bold.
		msp.setSpan(styleSpan1, 0, 46, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// The INCLUSIVE_INCLUSIVE flag only changes behaviour if text is later inserted at a span
		// edge; setText does not edit the string, so both spans cover the same range.
		msp.setSpan(fcs, 0, 46, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView_one.setText(msp);
		
		map2 = new SpannableString("2.您应确保您有权决定该账号的注销事宜，不侵犯任何第三方的合法权益，如因此引发任何投诉争议，由您自行承担并使我连网平台免责。");
		ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#000000"));
		StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
		// Offsets 33 to 61 start at the comma after 合法权益 and end at 免责, which leaves the closing
		// full stop in normal style.
		map2.setSpan(styleSpan2, 33, 61, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		map2.setSpan(fcs2, 33, 61, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView_two.setText(map2);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();
		}
	}
}
