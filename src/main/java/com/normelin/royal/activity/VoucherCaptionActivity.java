/*
 * Shows a fixed voucher explanation. initView appends the paragraphs to one TextView, and setClick
 * then styles its closing title as a tappable, underlined, coloured link.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

/**
 * 代金券说明
 */
public class VoucherCaptionActivity extends BaseActivity{
	private TextView tv_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouchercaption);
		initView();
	}
	
	private void initView() {
		setTitle("代金劵说明");
		
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.append("代金劵仅能用于兑换星辰汇公司直接运营的产品和服务，不能提现（兑换现金），不能兑换星辰汇公司体系外的产品和服务。");
		tv_content.append("\n\n");
		tv_content.append("代金券充值说明：");
		tv_content.append("\n\n");
		tv_content.append("1、充值10元变50代金券，充值100元变500代金劵。");
		tv_content.append("\n\n");
		tv_content.append("2、代金劵在全国“星辰汇”已入驻店铺都可以通用，可多次使用，不限制次数与使用期限。");
		tv_content.append("\n\n");
		tv_content.append("3、用户购买支持代金劵抵扣的商品时，可以选择使用代金券抵扣部分金额。商品是否支持代金劵抵扣、抵扣额度均以商户具体设置为准。");
		tv_content.append("\n\n");
		
		tv_content.append("注意：用户充值代金券后，代金劵不能提现（兑换现金），不能退还。其他相关说明请查看《星辰汇平台服务协议》");
		
		setClick();
	}
	
	private void setClick() {
		// LinkMovementMethod lets the ClickableSpan below receive taps.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv_content.getText();

		// TextView.append keeps the text in an editable buffer, so after the appends above this
		// check holds.
		if (text instanceof Spannable) {
			// The spans cover the last 11 characters, exactly the bracketed agreement title that
			// ends the final paragraph; changing that sentence means changing 11.
			int end = text.length();
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// 清除所有样式
			style.clearSpans();
			// 设置下划线文字
			style.setSpan(new UnderlineSpan(), end - 11, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置文字的单击事件
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					showToast("hello!");
				}
			}, end - 11, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置文字的前景色
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), end - 11, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The styled copy replaces the text so the spans take effect.
			tv_content.setText(style);
		}
	}
}
