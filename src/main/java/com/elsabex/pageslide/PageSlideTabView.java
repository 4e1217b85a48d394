/*
 * A tab cell built in code: an image centred at the top with a label centred below it, inside a
 * RelativeLayout with equal padding on every side. The constructor first creates both child views,
 * then reads the XML attributes and passes them to the public setters, which callers can also use
 * later. Attributes left unset are marked with -1 and fall back to defaults.
 */
package com.elsabex.pageslide;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;

public class PageSlideTabView extends RelativeLayout {
    /** imageId */
    private ImageView imageView;
    /** textId */
    private TextView textView;

    /**
     * -1 marks an attribute not given in XML. It also equals RelativeLayout.TRUE, so the same
     * constant serves as the flag argument of addRule below.
     */
    private static final int UNDEFINED = -1;

    /** padding_dp */
    private final int padding = 4;

    /** sp */
    private float tab_size = 14;

    public PageSlideTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run before setAttrs, because the setters return early while the child
        // views are still null.
        initView(context);
        setAttrs(context, attrs, 0);

    }

    private void setAttrs(Context mContext, AttributeSet attrs, int defStyle) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.PageSlideTabView, defStyle, 0);
        // This is read as a resource id, so the attribute must reference a color resource; a
        // literal color yields -1.
        int textColor = array.getResourceId(R.styleable.PageSlideTabView_PageSlideTabView_textcolor, UNDEFINED);
        int image = array.getResourceId(R.styleable.PageSlideTabView_PageSlideTabView_image, UNDEFINED);
        String text = array.getString(R.styleable.PageSlideTabView_PageSlideTabView_text);
        setTabImage(image);
        setTabText(text);
        setTabTextColor(textColor);

        // Returns the TypedArray to its pool; it must not be used after this call.
        array.recycle();
    }

    private void initView(Context mContext) {
        int paddingPX = DensityUtils.dp2px(mContext, padding);
        imageView = new ImageView(mContext);
        textView = new TextView(mContext);
        imageView.setId(R.id.PageSlideTabView_ImageView);
        textView.setId(R.id.PageSlideTabView_TextView);
        // Sets the size in pixels on the Paint, converted from 14 sp.
        textView.getPaint().setTextSize(DensityUtils.sp2px(mContext, tab_size));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mContext.getResources().getColorStateList(R.color.tabview_text_selector));

        LayoutParams image_param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        image_param.addRule(RelativeLayout.CENTER_HORIZONTAL, UNDEFINED);
        addView(imageView, image_param);

        LayoutParams text_param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        text_param.addRule(RelativeLayout.CENTER_HORIZONTAL, UNDEFINED);
        // BELOW needs the image's id, which is why setId runs before the views are added.
        text_param.addRule(RelativeLayout.BELOW, R.id.PageSlideTabView_ImageView);
        addView(textView, text_param);
        setPadding(paddingPX, paddingPX, paddingPX, paddingPX);
    }

    public void setTabTextColor(int content) {
        if (null == textView) return;
        // -1 restores the default selector. Any other value is loaded as one plain color, which
        // drops the per-state colors.
        if (content == UNDEFINED) {
            textView.setTextColor(getResources().getColorStateList(R.color.tabview_text_selector));
        } else
            textView.setTextColor(getResources().getColor(content));

    }

    public void setTabText(String content) {
        if (null == textView) return;
        // Null or empty text leaves the current label unchanged, so this cannot clear the label.
        if (null == content || content.equals("")) return;
        textView.setText(content);
    }

    public void setTabImage(int content) {
        if (null == imageView) return;
        if (content == UNDEFINED) return;
        imageView.setImageResource(content);
    }

}
