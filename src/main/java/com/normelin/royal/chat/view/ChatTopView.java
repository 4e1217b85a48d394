package com.normelin.royal.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * 
 * ClassName: ChatTopView 
 * Description: 即时通讯 头部 自定义控件,
 */
public class ChatTopView extends RelativeLayout {
    private TextView            tvTitle;                                    // title
    private ImageView           ivLeft, ivRight;                            // 左，右图标
    private TextView            tvRight, tvLeft;                            // 右。左文字 button
    private LinearLayout        llLeft, llRight;                            // 左右布局 ：layout 方便注册点击事件，可以针对文字。图片 点击事件。

    private String              mTitle, mLeftText, mRightText;              // 标题，左右文字

    /**
     * All three constructors end in initView, so XML attributes are read only when attrs is
     * non-null. A view built in code keeps the layout's own texts and visibilities.
     */
    public ChatTopView(Context context) {
        super(context);
        initView(context, null);
    }

    public ChatTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ChatTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);

    }

    /**
     * <p>
     * Title: init chattopview content
     * </p>
     * <p>
     * Description: init chattopview content
     * </p>
     * 
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        // 首先获取相关的属性值。
        if (attrs != null) {
            // The styleable values are copied into fields before the TypedArray is recycled right
            // below; a recycled array must not be read again.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ChatTopView);
            mTitle = typedArray.getString(R.styleable.ChatTopView_topview_title);

            mLeftText = typedArray.getString(R.styleable.ChatTopView_topview_left_text);
            mRightText = typedArray.getString(R.styleable.ChatTopView_topview_right_text);
            typedArray.recycle();
        }

        // Inflating with attachToRoot true places the children inside this view, and the
        // findViewById calls below depend on that. They must stay after this line.
        LayoutInflater.from(context).inflate(R.layout.chat_topview, this, true);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);

        tvRight = (TextView) findViewById(R.id.tv_right);
        tvLeft = (TextView) findViewById(R.id.tv_left);

        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llRight = (LinearLayout) findViewById(R.id.ll_right);

        // An empty or null title leaves whatever text the layout gives tv_title.
        if (!AppTools.isEmptyString(mTitle)) {
            tvTitle.setText(mTitle);
        }
        // The side texts are only ever made visible here, never hidden, so an empty attribute
        // keeps the layout's visibility.
        if (!AppTools.isEmptyString(mLeftText)) {
            tvLeft.setText(mLeftText);
            tvLeft.setVisibility(View.VISIBLE);
        }
        if (!AppTools.isEmptyString(mRightText)) {
            tvRight.setText(mRightText);
            tvRight.setVisibility(View.VISIBLE);
        }

        // Default back action: it finishes the hosting Activity, but only when the context is
        // itself an Activity. A wrapped context makes the click do nothing.
        // setLeftLayoutOnClickListener replaces this listener.
        llLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * <p>
     * Title: setTitle
     * </p>
     * <p>
     * Description: set chattopview title txt
     * </p>
     * 
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * <p>
     * Title: set title color
     * </p>
     * <p>
     * Description: set title text color
     * </p>
     * 
     * @param color
     */
    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * <p>
     * Title: setleftLaoutOnclickListener
     * </p>
     * <p>
     * Description: 创建新的点击事件，外界针对点击事件 做相应的处理，替换默认的关闭 Activity 操作
     * </p>
     * 
     * @param listener
     */
    public void setLeftLayoutOnClickListener(View.OnClickListener listener) {
        // This replaces the default finish() listener. Passing null leaves the left area with no
        // click action.
        llLeft.setOnClickListener(listener);
    }

    /**
     * <p>
     * Title: setRightLaoutOnclickListener
     * </p>
     * <p>
     * Description: 创建新的点击事件，外界针对点击事件 做相应的处理
     * </p>
     * 
     * @param listener
     */
    public void setRightLayoutOnClickListener(View.OnClickListener listener) {
        llRight.setOnClickListener(listener);
    }

    /**
     * <p>
     * Title: getTitle
     * </p>
     * <p>
     * Description: 取得title textview
     * </p>
     * 
     * @return
     */
    public TextView getTitle() {
        return tvTitle;
    }

    /**
     * <p>
     * Title: setTitle
     * </p>
     * <p>
     * Description: 外界直接设置title textview 控件
     * </p>
     * 
     * @param tvTitle
     */
    public void setTitle(TextView tvTitle) {
        // This only swaps the reference that setTitle(String), setTitleColor and getTitle use. The
        // view inflated into this layout stays in place unchanged.
        this.tvTitle = tvTitle;
    }

    /**
     * <p>
     * Title: getLeftLayout
     * </p>
     * <p>
     * Description: 获取左侧layout
     * </p>
     * 
     * @return
     */
    public LinearLayout getLeftLayout() {
        return llLeft;
    }

    /**
     * <p>
     * Title: getRightLayout
     * </p>
     * <p>
     * Description: 获取右侧 layout
     * </p>
     * 
     * @return
     */
    public LinearLayout getRightLayout() {
        return llRight;
    }

    /**
     * <p>
     * Title: getleftImgView
     * </p>
     * <p>
     * Description: 获取左侧 imgview
     * </p>
     * 
     * @return
     */
    public ImageView getLeftImgView() {
        return ivLeft;
    }

    /**
     * <p>
     * Title: getrightImgView
     * </p>
     * <p>
     * Description: 获取右侧 imag
     * </p>
     * 
     * @return
     */
    public ImageView getRightImgView() {
        return ivRight;
    }

    /**
     * <p>
     * Title: getLeftTextView
     * </p>
     * <p>
     * Description: 获取 左侧 textview
     * </p>
     * 
     * @return
     */
    public TextView getLeftTextView() {
        return tvLeft;
    }

    /**
     * <p>
     * Title: getRightTextView
     * </p>
     * <p>
     * Description: 获取右侧 text view
     * </p>
     * 
     * @return
     */
    public TextView getRightTextView() {
        return tvRight;
    }

    /**
     * <p>
     * Title: setLeftImgView
     * </p>
     * <p>
     * Description: 直接设置 左侧 imgview 控件
     * </p>
     * 
     * @param ivLeft
     */
    public void setLeftImgView(ImageView ivLeft) {
        // As with setTitle(TextView), later left-image calls act on the given view, not on the
        // inflated one.
        this.ivLeft = ivLeft;
    }

    /**
     * <p>
     * Title: setRightImgView
     * </p>
     * <p>
     * Description: 直接设置 右侧 控件 使用设置
     * </p>
     * 
     * @param ivRight
     */
    public void setRightImgView(ImageView ivRight) {
        this.ivRight = ivRight;
    }

    /**
     * <p>
     * Title: setLeftImg
     * </p>
     * <p>
     * Description:设置左侧 图像资源
     * </p>
     * 
     * @param resId
     */
    public void setLeftImageResource(int resId) {
        // Requires ivLeft to be non-null; after setLeftImgView(null) this throws
        // NullPointerException.
        ivLeft.setImageResource(resId);

    }

    /**
     * <p>
     * Title: setRightImgRes
     * </p>
     * <p>
     * Description: 设置 右侧 图像资源
     * </p>
     * 
     * @param resId
     */
    public void setRightImageResource(int resId) {
        ivRight.setImageResource(resId);
    }

    /**
     * <p>
     * Title: setLeftText
     * </p>
     * <p>
     * Description: 设置左侧 text
     * </p>
     * 
     * @param txt
     */
    public void setLeftText(String txt) {
        // A null or empty text is ignored and the previous text and visibility stay. Use
        // setLeftTextVisibility to hide it.
        if (!AppTools.isEmptyString(txt)) {
            tvLeft.setText(txt);

            tvLeft.setVisibility(View.VISIBLE);
        }

    }

    /**
     * <p>
     * Title: setRightText
     * </p>
     * <p>
     * Description: 设置右侧 txt
     * </p>
     * 
     * @param txt
     */
    public void setRightText(String txt) {

        if (!AppTools.isEmptyString(txt)) {
            tvRight.setText(txt);
            tvRight.setVisibility(View.VISIBLE);
        }

    }

    /**
     * <p>
     * Title: set leftimgvis
     * </p>
     * <p>
     * Description: 设置左侧图标的可见性
     * </p>
     * 
     * @param visibility
     */
    public void setLeftImgVisibility(int visibility) {
        // ivLeft is null only after setLeftImgView(null), in which case the call does nothing.
        if (ivLeft == null)
            return;
        ivLeft.setVisibility(visibility);
    }

    /**
     * <p>
     * Title: setRightImgVis
     * </p>
     * <p>
     * Description: 设置右侧图标的可见性
     * </p>
     * 
     * @param visibility
     */
    public void setRightImgVisibility(int visibility) {
        if (ivRight == null)
            return;
        ivRight.setVisibility(visibility);
    }

    /**
     * <p>
     * Title: set leftTextVis
     * </p>
     * <p>
     * Description: 设置左侧文字的可见性
     * </p>
     * 
     * @param visibility
     */
    public void setLeftTextVisibility(int visibility) {
        if (tvLeft == null)
            return;
        tvLeft.setVisibility(visibility);
    }

    /**
     * <p>
     * Title: setRightTxtVisibility
     * </p>
     * <p>
     * Description: 设置右侧文字的可见性
     * </p>
     * 
     * @param visibility
     */
    public void setRightTextVisibility(int visibility) {
        if (tvRight == null)
            return;
        tvRight.setVisibility(visibility);
    }

    /**
     * <p>
     * Title: setRightTextEnable
     * </p>
     * <p>
     * Description: 设置右侧文字是否可用
     * </p>
     * 
     * @param flag
     */
    public void setRightTextEnable(Boolean flag) {
        // flag is unboxed, so a null Boolean throws NullPointerException.
        tvRight.setEnabled(flag);
    }

    /**
     * <p>
     * Title: setRightTxtColor
     * </p>
     * <p>
     * Description: 设置rightText 的color
     * </p>
     * 
     * @param color
     */
    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    /**
     * <p>
     * Title: setRightTxtColor
     * </p>
     * <p>
     * Description: 设置rightText 的 colorStated'
     * </p>
     * 
     * @param color
     */
    public void setRightTextColor(ColorStateList color) {
        // Overload for state-dependent colours, such as a different colour while
        // setRightTextEnable(false) is in effect.
        tvRight.setTextColor(color);
    }

}
