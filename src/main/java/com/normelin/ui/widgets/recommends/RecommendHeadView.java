/*
 * Shows a user's invite code with a usage tip and a button that opens a recommend screen. Each
 * constructor calls init, which inflates the header layout, wires the button click and a
 * long-press copy on the code text, and adds the inflated view as a child of this layout.
 * setInviteCode then fills in the code and stores the bean that onClick needs before it will open
 * the next screen. hideContent and showContent toggle that inflated child.
 */
package com.normelin.ui.widgets.recommends;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.recommends.RecommendWolianToUserActivity;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.invites.beans.InviteCodeBean;
import com.alrevex.utils.ClipBordUtil;

public class RecommendHeadView extends RelativeLayout implements View.OnClickListener {
	private View contentView;
	
	private TextView mRecommendCodeTextView;
	
	private TextView mInviteTipTextView;
	
	private Button mNextBtn;
	
	private InviteCodeBean mInviteCodeBean;

	public RecommendHeadView(Context context) {
		super(context);
		init();
	}

	public RecommendHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecommendHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void hideContent() {
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
	}

	public void showContent() {
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		// Inflated with a null parent so that it can be added at the end of init with explicit
		// match-parent width and wrap-content height.
		contentView = View.inflate(getContext(), R.layout.layout_recomment_wolian_header, null);

		mRecommendCodeTextView = contentView.findViewById(R.id.tv_recommend_code);
		mInviteTipTextView = contentView.findViewById(R.id.tv_invite_tip);
		mNextBtn = contentView.findViewById(R.id.tv_recommend_to_friend);
		mNextBtn.setOnClickListener(this);

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
		        "邀请码是您专享的用户推广方式，用户免验证码注册和绑定推荐人关系，为安全起见，请将邀请码推荐给信任的好友。");
		// Colors the characters from index 46 up to, but not including, 48 in the same red that
		// setInviteCode uses for an active code.
		stringBuilder.setSpan(new ForegroundColorSpan(0xFFFF4E3D), 46,
		        48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mInviteTipTextView.setText(stringBuilder);

		mRecommendCodeTextView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				ClipBordUtil.copyToClipBord(getContext(), mRecommendCodeTextView.getText().toString());
				ToastUtil.show("邀请码已复制到剪切板");

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		this.addView(contentView, new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.WRAP_CONTENT)
		);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The bean is stored only for status 1, so before any such bean, or after a status 2 bean,
		// a click starts nothing.
		if (id == R.id.tv_recommend_to_friend && mInviteCodeBean != null) {
			getContext().startActivity(new Intent(getContext(), RecommendWolianToUserActivity.class)
			        .putExtra("invite_bean", mInviteCodeBean));
		}
	}

	public void setInviteCode(InviteCodeBean inviteCodeBean) {
		if (inviteCodeBean == null) {
			return;
		}

		// Status 1 shows the code in red and enables the button; status 2 greys the code, replaces
		// the tip text and disables the button without storing the bean; any other status leaves
		// the view unchanged.
		if (inviteCodeBean.status == 1) {
			mInviteCodeBean = inviteCodeBean;
			showContent();
			// Concatenating with an empty string turns invite_code into text for setText.
			mRecommendCodeTextView.setText(inviteCodeBean.invite_code + "");
			mRecommendCodeTextView.setTextColor(0xFFFF4E3D);
			mNextBtn.setEnabled(true);
		} else if (inviteCodeBean.status == 2) {
			showContent();
			mRecommendCodeTextView.setTextColor(0xFFBBBBBB);
			mInviteTipTextView.setText("您的邀请码有异常，不可使用，请联系当地县区合伙人");
			mNextBtn.setEnabled(false);
		}
	}
}
