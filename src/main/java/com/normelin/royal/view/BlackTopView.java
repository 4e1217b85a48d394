/*
 * Builds a title bar by inflating black_topview into this RelativeLayout, filling the title, left
 * and right texts from XML attributes, and making the left area close the hosting Activity. Each
 * constructor calls initView, so the child fields are set before any setter or getter is used.
 * Callers can later replace the texts, the title color and the click listeners, or reach the child
 * views directly through the getters.
 */
package com.normelin.royal.view;

import android.app.Activity;
import android.content.Context;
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
 * 页面的blackTopVIew
 */
public class BlackTopView extends RelativeLayout {
    /**
     * 页面title
     */
    private TextView tv_title;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_right;
    private TextView tv_left;

    private LinearLayout ll_left;

    /**
     * Texts read from the blacktopview_* attributes; they stay null when the view is built without
     * attributes or when an attribute is absent.
     */
    private String mTitle;
    private String mLeftText;
    private String mRightText;

    public BlackTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public BlackTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BlackTopView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Reads the styled attributes before inflating, so the parsed texts can be applied to the
     * children found afterwards. attrs is null only when the one-argument constructor is used.
     */
    private void initView(final Context context, AttributeSet attrs) {

        if(attrs!=null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.BlackTopView);
            mTitle = typedArray.getString(R.styleable.BlackTopView_blacktopview_title);
            mLeftText = typedArray.getString(R.styleable.BlackTopView_blacktopview_left_text);
            mRightText = typedArray.getString(R.styleable.BlackTopView_blacktopview_right_text);
            // The TypedArray is recycled as soon as the three strings are read, and it must not be
            // used after this.
            typedArray.recycle();
        }

        // attachToRoot true adds the layout's views as children of this view, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.black_topview, this,
                true);

        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);

        // Null or empty attribute text leaves the layout's own default text in place. The left and
        // right texts are made visible only when a text is given.
        if(!AppTools.isEmptyString(mTitle)){
            tv_title.setText(mTitle);
        }
        if(!AppTools.isEmptyString(mLeftText)){
            tv_left.setText(mLeftText);
            tv_left.setVisibility(VISIBLE);
        }
        if(!AppTools.isEmptyString(mRightText)){
            tv_right.setText(mRightText);
            tv_right.setVisibility(VISIBLE);
        }
        // The default back action closes the Activity only when the view was built with an
        // Activity context. A later setLeftListener call replaces it, since a view holds one click
        // listener.
        setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(context!=null&&context instanceof Activity){
                    ((Activity)context).finish();
                }
            }
        });
    }

    /**
     * 设置页面的标题
     */
    public void setTitle(String str) {
        tv_title.setText(str);
    }

    /**
     * 设置标题文字颜色
     * @param color
     */
    public void setTitleColor(int color){
        tv_title.setTextColor(color);
    }

    /**
     * 设置返回按钮的事件
     */
    public void setLeftListener(View.OnClickListener listener) {
        // The listener goes on the whole ll_left container, so taps on either the left icon or the
        // left text trigger it.
        ll_left.setOnClickListener(listener);
    }

    /**
     *  设置rightIv的点击事件
     * @param listener
     */
    public void setRightImgVListener(View.OnClickListener listener) {
        iv_right.setOnClickListener(listener);
    }



    /**
     *  设置rightTxV的点击事件
     * @param listener
     */
    public void setRightTxtVListener(View.OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }


    public TextView getTv_title() {
        return tv_title;
    }

    public ImageView getIv_left() {
        return iv_left;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public TextView getTv_left() {
        return tv_left;
    }

    /**
     * 设置iv_right的显示或隐藏
     * @param visibility
     */
    public void setIv_rightVisibility(int visibility) {
        // Returns without change if the right image view was not found in the inflated layout.
        if (iv_right==null) {
            return;
        }
        iv_right.setVisibility(visibility);
    }
    /**
     * 设置tv_right的显示或隐藏
     * @param visibility
     */
    public void setTv_rightVisibility(int visibility) {
        if (tv_right==null) {
            return;
        }
        tv_right.setVisibility(visibility);
    }
}
