/*
 * Builds one tab of a filter bar in code: a padded, centred label with a trailing arrow drawable,
 * and a 1dp line beneath it. setSelect switches the arrow between up and down and recolors the
 * label and line, so selection is shown only through these parts. initView must create the label
 * and line before setSelect is used, which is why it ends by applying the unselected look.
 */
package com.alrevex.widget.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevex.views.R;

public class FilterTabItemView extends LinearLayout {

    private View line;

    private boolean select;

    public boolean isSelect() {
        return select;
    }

    /**
     * The selected state uses one color for both label and line, while the unselected state gives
     * the line its own color.
     */
    public void setSelect(boolean select) {
        this.select = select;
        if (select) {
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.filter_arrows_up, 0);
            text.setTextColor(getResources().getColor(R.color.filter_titleview_text_sel));
            line.setBackgroundColor(getResources().getColor(R.color.filter_titleview_text_sel));
        } else {
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.filter_arrows_down, 0);
            text.setTextColor(getResources().getColor(R.color.filter_titleview_text_nor));
            line.setBackgroundColor(getResources().getColor(R.color.filter_item_line));
        }

    }

    public void setText(CharSequence charSequence) {
        this.text.setText(charSequence);
    }

    public CharSequence getText() {
        return this.text.getText();
    }


    public FilterTabItemView(Context context) {
        super(context);
        initView(context);
    }

    public FilterTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private TextView text;

    private void initView(Context context) {
        // dp2px truncates: at density 2.75, 5dp gives 13.75 and becomes 13px, and 10dp gives 27.5
        // and becomes 27px.
        int l_r_margin = dp2px(context, 5f);
        int t_b_margin = dp2px(context, 10f);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.drawable.app_bg_normal_deep_selector);
        this.setGravity(Gravity.CENTER);
        RelativeLayout rl = new RelativeLayout(context);
        rl.setPadding(l_r_margin, t_b_margin, l_r_margin, t_b_margin);
        rl.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lllp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.setLayoutParams(lllp);

        text = new TextView(context);
        LinearLayout.LayoutParams rllp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rllp.gravity = Gravity.CENTER;
        rllp.rightMargin = dp2px(context, 5f);
        text.setLayoutParams(rllp);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        // The sp value is converted to pixels first because Paint.setTextSize takes raw pixels;
        // 14sp at a scaled density of 3 becomes 42px.
        text.getPaint().setTextSize(sp2px(context, 14f));
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setCompoundDrawablePadding(dp2px(context, 5f)); // 设置图片和text之间的间隔
        text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrows_down, 0);

        line = new View(context);
        // The line is 1dp tall and spans the full width, sitting below the label container in this
        // vertical layout.
        LinearLayout.LayoutParams lllp2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 1f));

        line.setLayoutParams(lllp2);
        rl.addView(text);
        addView(rl);
        addView(line);
        setSelect(false);

    }

    /**
     * Both converters cast the float result to int, dropping any fraction instead of rounding.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, context.getResources().getDisplayMetrics());
    }
}
