/*
 * Builds a settings-style row by inflating a shared layout into a vertical LinearLayout and then
 * toggling its parts: left icon and label, a left dot, a right count badge, right text and a right
 * arrow. XML attributes are read by initAttrs, then initView inflates the layout, applies the
 * visibility flags, adds optional dividers around the row and fills in the texts, so initAttrs
 * must run before initView. The public setters change single parts afterwards and do not update
 * the stored flags. Right text has two looks, a placeholder style from setRightDefault and a
 * content style from setRightContent.
 */
package com.alrevex.widget.cellview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevex.views.R;

public class BaseCellView extends LinearLayout {

    private ImageView leftIcon;
    private TextView tv;
    private RelativeLayout dotCountArea;
    private TextView dotCount;
    private TextView rightTv;
    private ImageView leftDot;
    private ImageView rightArrow;
    private TextView tvTagContent;
    private LayoutInflater inflater;

    private boolean hasLeftRedDot = false;//左侧是否可见小红点
    private boolean hasRightRedDotCount = false;//右侧是否可见数字红点
    private boolean hasRightText = false;//右侧是否可见文字
    private boolean hasTopLine = false;//整个item顶部是否显示通栏线
    private boolean hasCloseBottomLine = false;//整个item底部是否显示通栏线
    private boolean hasMarginTopLine = false;//整个item顶部是否显示不通栏线
    private boolean hasMarginBottomLine = false;//整个item底部是否显示不通栏线
    private boolean hasShowRightArrow = true;//右边是否显示向右prom
    private String rightText = "";
    private String rightDefaultText = "";
    private String leftText = "";

    protected Context mContext;

    /**
     * Without attributes initAttrs is skipped, so the field defaults apply: no dots, no right
     * text, no divider lines and a visible right arrow.
     */
    public BaseCellView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public BaseCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initAttrs(attrs);
        initView();
    }

    public BaseCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        // getString gives null for an attribute that is not set, which is why the string checks
        // below use TextUtils.isEmpty; unset booleans take the defaults given here, which match
        // the field initialisers.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.BaseCellView);
        hasLeftRedDot = a.getBoolean(R.styleable.BaseCellView_hasLeftRedDot, false);
        hasRightRedDotCount = a.getBoolean(R.styleable.BaseCellView_hasRightRedDotCount, false);
        hasRightText = a.getBoolean(R.styleable.BaseCellView_hasRightText, false);
        leftText = a.getString(R.styleable.BaseCellView_leftText);
        rightText = a.getString(R.styleable.BaseCellView_rightText);
        rightDefaultText = a.getString(R.styleable.BaseCellView_rightDefaultText);
        hasTopLine = a.getBoolean(R.styleable.BaseCellView_hasTopLine, false);
        hasCloseBottomLine = a.getBoolean(R.styleable.BaseCellView_hasCloseBottomLine, false);
        hasMarginBottomLine = a.getBoolean(R.styleable.BaseCellView_hasMarginBottomLine, false);
        hasMarginTopLine = a.getBoolean(R.styleable.BaseCellView_hasMarginTopLine, false);
        hasShowRightArrow = a.getBoolean(R.styleable.BaseCellView_hasShowRightArrow, true);
        // The TypedArray must not be read after recycle.
        a.recycle();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(mContext);
        // Attaching to this view makes the layout's children this row's children, so the
        // findViewById calls below can search this view directly.
        View v = inflater.inflate(R.layout.layout_basecellview, this, true);
        leftIcon = (ImageView) v.findViewById(R.id.view_item_small_left_icon);
        tv = (TextView) v.findViewById(R.id.view_item_small_tv);
        dotCountArea = (RelativeLayout) findViewById(R.id.view_item_small_dot_count_area);
        dotCount = (TextView) findViewById(R.id.view_item_small_dot_count);
        rightTv = (TextView) findViewById(R.id.view_item_small_right_tv);
        tvTagContent = (TextView) findViewById(R.id.tvTagContent);
        leftDot = (ImageView) findViewById(R.id.view_item_small_left_dot);
        rightArrow = (ImageView) findViewById(R.id.view_item_small_arrow_right);
        setLeftDotVisible(hasLeftRedDot);
        setRightRedDotCountVisible(hasRightRedDotCount);
        setRightTextVisible(hasRightText);
        setRightArrowVisible(hasShowRightArrow);

        // Dividers are added after inflation: top ones go in at index 0 ahead of the inflated
        // content and bottom ones are appended after it. A full-width line suppresses the margin
        // line on the same edge, so at most one divider appears per edge.
        addTopLine();
        addMarginTopLine();
        addCloseBottomLine();
        addMarginBottomLine();
        showRightTv();
        showLeftTv();

    }

    private void showLeftTv() {
        if (!TextUtils.isEmpty(leftText)) {
            setLeftTv(leftText);
        }
    }

    private void showRightTv() {
        // Presence of right text is recomputed from the strings, which overrides a false
        // hasRightText attribute when text exists; when both strings are empty the visibility set
        // earlier from the attribute stays as it was.
        hasRightText = !TextUtils.isEmpty(rightText) || !TextUtils.isEmpty(rightDefaultText);
        if (hasRightText) {
            setRightTextVisible(hasRightText);
            if (!TextUtils.isEmpty(rightDefaultText)) {
                setRightDefault(rightDefaultText);
            }
            // Applied after the default text, so when both are set the real content replaces the
            // placeholder text and color.
            if (!TextUtils.isEmpty(rightText)) {
                setRightContent(rightText);
            }

        }

    }

    /**
     * Shows the placeholder in the color_999999 resource while setRightContent uses color_333333,
     * so the text color shows which kind of value is displayed.
     */
    public void setRightDefault(String rightDefaultText) {
        rightTv.setText(rightDefaultText);
        setRightTvColor(mContext.getResources().getColor(R.color.color_999999));
    }

    private void addTopLine() {
        View v;
        if (hasTopLine) {
            v = inflater.inflate(R.layout.layout_divider, this, false);
            this.addView(v, 0);
        }
    }

    private void addMarginTopLine() {
        View v;
        if (hasTopLine) {
            return;
        }
        if (hasMarginTopLine) {
            v = inflater.inflate(R.layout.layout_divider_margin, this, false);
            this.addView(v, 0);
        }
    }

    private void addCloseBottomLine() {
        View v;
        if (hasCloseBottomLine) {
            v = inflater.inflate(R.layout.layout_divider, this, false);
            this.addView(v);
        }
    }

    private void addMarginBottomLine() {
        View v;
        if (hasCloseBottomLine) {
            return;
        }
        if (hasMarginBottomLine) {
            v = inflater.inflate(R.layout.layout_divider_margin, this, false);
            this.addView(v);
        }
    }

    public void setLeftDotVisible(boolean visible) {
        if (visible) {
            leftDot.setVisibility(VISIBLE);
        } else {
            leftDot.setVisibility(GONE);
        }
    }

    public void setRightRedDotCountVisible(boolean visible) {
        if (visible) {
            dotCountArea.setVisibility(VISIBLE);
        } else {
            dotCountArea.setVisibility(GONE);
        }
    }

    public void setRightTextVisible(boolean visible) {
        if (visible) {
            rightTv.setVisibility(VISIBLE);
        } else {
            rightTv.setVisibility(GONE);
        }
    }

    public void setRightArrowVisible(boolean visible) {
        if (visible) {
            rightArrow.setVisibility(VISIBLE);
        } else {
            rightArrow.setVisibility(GONE);
        }
    }

    public void setLeftIcon(int res) {
        leftIcon.setImageResource(res);
    }

    public void setLeftTv(String s) {
        tv.setText(s);
    }

    public void setDotCount(String s) {
        dotCount.setText(s);
    }

    public void setRightContent(String content) {
        rightTv.setText(content);
        setRightTvColor(mContext.getResources().getColor(R.color.color_333333));
    }

    /**
     * The tag view is made visible on first use and is never hidden again by this class.
     */
    public void setTagContent(String content) {
        tvTagContent.setVisibility(View.VISIBLE);
        tvTagContent.setText(content);
    }

    public void setRightTvColor(int color) {
        rightTv.setTextColor(color);
    }

    /**
     * Returns the trimmed displayed text, which may be the placeholder from setRightDefault rather
     * than real content.
     */
    public String getRightText() {
        return rightTv != null ? rightTv.getText().toString().trim() : "";
    }
}
