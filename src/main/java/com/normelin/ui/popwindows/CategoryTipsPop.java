/*
 * Shows a fixed-size tip popup built from one layout, and its only wired control is a close icon
 * that dismisses it. The window is focusable and outside-touchable, so a tap elsewhere can also
 * close it.
 */
package com.normelin.ui.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.normelin.royal_home.R;

/**
 * 图例 点击popview
 */
public class CategoryTipsPop extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    public CategoryTipsPop(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // A background drawable is set so that outside touches and the back key reach the popup
        // and can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_category_tips_layout, null);
        setContentView(view);
        setWidth((int) mContext.getResources().getDimension(R.dimen.dp_200));
        setHeight((int)mContext.getResources().getDimension(R.dimen.dp_105));

        view.findViewById(R.id.iv_pop_takeaway_category_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_pop_takeaway_category_close) {
            this.dismiss();
        }
    }
}
