/*
 * Second recovery step: shows only the contact methods that the hosting FindpwActivity holds, with
 * parts of the phone and email masked, and lets the user pick one. initView hides or shows each
 * row, then initData fills the text and stores the masked forms back in the activity. A click
 * records the category and asks the activity for the verify step. All access to activity state is
 * skipped when the fragment is not attached to a FindpwActivity.
 */
package com.normelin.royal.findpw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**找回密码的第二个fragment
 */
public class FindpwBindFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout attributes on the root element in XML are not
		// applied.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_findpw_bind_frm, null);
		initView(view);
		return view;
	}
	
	
	/** 
	 * 只显示已绑定的找回方式
	 */
	public void initView(View view) {
		view.findViewById(R.id.ll_phone).setOnClickListener(this);
		view.findViewById(R.id.ll_email).setOnClickListener(this);
		
		if (getActivity() != null
				&& getActivity() instanceof FindpwActivity) {
			FindpwActivity activity = (FindpwActivity) getActivity();
			if (AppTools.isEmptyString(activity.phone)) {
				view.findViewById(R.id.ll_phone).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
			}
			
			if (AppTools.isEmptyString(activity.email)) {
				view.findViewById(R.id.ll_email).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
			}
		}
		initData(view);
	}
	
	/**
	 * 显示隐去部分字符的手机号和邮箱
	 */
	private void initData(View view) {
		if (getActivity() != null
				&& getActivity() instanceof FindpwActivity) {
			FindpwActivity activity = (FindpwActivity) getActivity();
			
			if (!AppTools.isEmptyString(activity.phone)) {//手机号码非空
				String phone = activity.phone;
				//显示的时候隐藏中间位数
				if (activity.phone.length() > 7) {
					// Characters 3 to 6 become four stars, so 12345678901 shows as 123****8901;
					// masking needs eight or more characters, and shorter numbers show unmasked.
					phone = activity.phone.substring(0, 3) + "****" + activity.phone.substring(7);
				}
				((TextView) view.findViewById(R.id.tv_findpw_phone)).setText(phone);
				activity.phoneText = phone;
			}
			
			if (!AppTools.isEmptyString(activity.email)) {//邮箱地址非空
				int emailIndex = activity.email.indexOf("@");
				if (emailIndex >= 0) {
					// split drops trailing empty strings, so str can have a single element; only
					// the text between the first and second @ is kept after the local part.
					String str[] = activity.email.split("@");
					String emailHead = "";
					// A local part abcd keeps its first two letters and stars the rest, giving
					// ab**; two letters or fewer show unchanged.
					if (str[0].length() > 2) {
						emailHead = str[0].substring(0, 2);
						for (int i = 0; i < str[0].length() - 2; i++) {
							emailHead += "*";
						}
					} else {
						emailHead = str[0];
					}
					String email = emailHead + "@";
					if (str.length > 1) {
						email += str[1];	
					}
					((TextView) view.findViewById(R.id.tv_findpw_email)).setText(email);
				} else {
					((TextView) view.findViewById(R.id.tv_findpw_email)).setText(activity.email);
				}
				// Read back from the view so emailText holds whichever form was set above.
				activity.emailText = ((TextView) view.findViewById(R.id.tv_findpw_email)).getText().toString();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_phone://短信
			if (getActivity() != null
					&& getActivity() instanceof FindpwActivity) {
				FindpwActivity activity = (FindpwActivity) getActivity();
				activity.category = "1";
				activity.toFrm(activity.frm_Verify);
			}
			break;
			
		case R.id.ll_email://邮箱
			if (getActivity() != null
					&& getActivity() instanceof FindpwActivity) {
				FindpwActivity activity = (FindpwActivity) getActivity();
				activity.category = "2";
				activity.toFrm(activity.frm_Verify);
			}
			break;

		default:
			break;
		}
	}
}
