/*
 * Builds a full-width tip bar telling the user that calls from the given number are order
 * reminders, with the number shown in bold inside the message. Closing it through its icon stores
 * a flag in SPUtils, and only that close path sets the flag.
 */
package com.normelin.ui.popwindows;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.core.utils.SPUtils;

/**
 * 门店电话 点击popview
 */
public class PhoneTipsPop extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private String mPhoneNumber;

    public PhoneTipsPop(Context context, String phoneNumber) {
        super(context);
        mContext = context;
        mPhoneNumber = phoneNumber;
        initView();
    }

    private void initView() {
        setBackgroundDrawable(new BitmapDrawable());

        View view = LayoutInflater.from(mContext).inflate(R.layout.phone_tips_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int)mContext.getResources().getDimension(R.dimen.dp_45));

        view.findViewById(R.id.iv_store_phone_tips_close).setOnClickListener(this);

        TextView tip = (TextView) view.findViewById(R.id.tv_store_phone_tips);
        String tips = "如您收到来自 " + mPhoneNumber + " 的电话，请放心接听，这是我连网给您的订单提醒电话";
        // The span is applied only when a non-empty number is found in the message; otherwise
        // setText is never called and the TextView keeps the layout's own text.
        if (!TextUtils.isEmpty(mPhoneNumber) && tips.contains(mPhoneNumber)) {
            String phoneNumber = mPhoneNumber;
            // The bold range starts at the first occurrence of the number; for example, an
            // 11-digit number starting at index 7 spans 7 to 18, with the end exclusive.
            int startIndex = tips.indexOf(phoneNumber);
            int endndex =  startIndex + phoneNumber.length();
            SpannableStringBuilder style = new SpannableStringBuilder(tips);
            style.setSpan(new StyleSpan(Typeface.BOLD),startIndex,endndex ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip.setText(style);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_store_phone_tips_close) {
            // The flag is written before dismiss, so a popup closed by any other means leaves the
            // key unset.
            SPUtils.getInstance().setBoolean("phone_tips_is_has_show", true);
            dismiss();
        }
    }
}
