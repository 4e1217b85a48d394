/*
 * A title cell holding one centred TextView with 8 dp padding and 16 sp text. Its color comes from
 * an optional XML attribute. The constructor creates the TextView before reading attributes,
 * because set_textColor uses the view without a null check.
 */
package com.elsabex.pageslide;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;

public class PageSlideTitleView extends RelativeLayout {
    private TextView textView;

    private static final int UNDEFINED = -1;
    /** padding_dp */
    private final int padding = 8;

    /** sp */
    private float title_size = 16;

    public PageSlideTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setAttrs(context, attrs);
    }

    private void setAttrs(Context mContext, AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.PageSlideTitleView, 0, 0);
        // This is -1 when the attribute is absent, and set_textColor maps that to the default
        // title color.
        int textColor = array.getResourceId(R.styleable.PageSlideTitleView_PageSlideTitleView_textcolor, UNDEFINED);

        set_textColor(mContext, textColor);

        array.recycle();
    }

    /**
     * Unlike the tab view, this takes a plain color resource id and does not check textView for
     * null, so call it only after initView.
     */
    public void set_textColor(Context mContext, int colorId) {
        if (colorId == UNDEFINED) {
            textView.setTextColor(mContext.getResources().getColor(R.color.titleview_textcolor_nor));
        } else {
            textView.setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    private void initView(Context context) {
        textView = new TextView(context);
        textView.setId(R.id.PageSlideTitleView_TextView);
        int paddingPX = DensityUtils.dp2px(context, padding);
        // The padding sits on the TextView, not on the layout, so it enlarges the text's own
        // bounds.
        textView.setPadding(paddingPX, paddingPX, paddingPX, paddingPX);
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setTextSize(DensityUtils.sp2px(context, title_size));

        LayoutParams text_param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 acts as RelativeLayout.TRUE here and turns on horizontal centring.
        text_param.addRule(RelativeLayout.CENTER_HORIZONTAL, UNDEFINED);
        addView(textView, text_param);
    }

    public void setTitleText(String content) {
        if (null == textView) return;

        // Null or empty text is ignored, and the previous title stays.
        if (null == content || content.equals("")) return;

        textView.setText(content);
    }

}
