/*
 * Builds a horizontal row from an inflated layout that holds a title, a content text, an image
 * icon and a fallback text-style icon image. The constructors chain to the three-argument one. It
 * reads the title, content and icon from XML attributes, then inflates and fills the child views.
 * The public setters later write to the children directly. The icon image and the fallback image
 * are kept apart: one is VISIBLE while the other is GONE.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class CustomVipMarketingItemView extends LinearLayout {

    private String          mTitle;

    private String          mContent;

    private Drawable        mIconDrawable;

    private TextView        mTitleView;

    private TextView        mContentView;

    private ImageView       mIconView;

    private ImageView mIconTxt;

    /**
     * <declare-styleable name="CustomVipMarketingItemView">
     * <attr name="item_title" format="string"/>
     * <attr name="item_content" format="string"/>
     * <attr name="item_icon_src" format="reference"/>
     * </declare-styleable>
     */
    public CustomVipMarketingItemView(Context context) {
        this(context, null);
    }

    public CustomVipMarketingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVipMarketingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the three custom attributes. Each is null when absent from the XML, and initData
        // handles a null icon by showing the fallback image. recycle must follow so the TypedArray
        // is released once the values are copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomVipMarketingItemView, defStyleAttr, 0);
        mTitle = typedArray.getString(R.styleable.CustomVipMarketingItemView_item_title);
        mContent = typedArray.getString(R.styleable.CustomVipMarketingItemView_item_content);
        mIconDrawable = typedArray.getDrawable(R.styleable.CustomVipMarketingItemView_item_icon_src);
        typedArray.recycle();
        // Runs after the attributes are stored because initData reads mTitle, mContent and
        // mIconDrawable.
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Attaches the inflated children to this view, so the findViewById calls below search
        // them. If any id is missing from the layout, its field stays null and initData fails on
        // it.
        LayoutInflater.from(context).inflate(R.layout.layout_vip_precision_marketing_option_view, this);
        mTitleView = (TextView) findViewById(R.id.tv_precision_marketing_item_title);
        mContentView = (TextView) findViewById(R.id.tv_precision_marketing_item_content);
        mIconView = (ImageView) findViewById(R.id.iv_precision_marketing_item_icon);
        mIconTxt = (ImageView) findViewById(R.id.iv_precision_marketing_txt_icon);
        initData();
    }

    private void initData() {
        mTitleView.setText(mTitle);
        mContentView.setText(mContent);
        // Without an icon drawable the text icon is shown instead
        mIconView.setVisibility(mIconDrawable == null ? GONE : VISIBLE);
        mIconTxt.setVisibility(mIconDrawable == null ? VISIBLE : GONE);
        if (mIconDrawable != null) {
            mIconView.setImageDrawable(mIconDrawable);
        }
    }

    /**
     * Changes only the shown text; mTitle keeps the value read from XML, and the same holds for
     * setItemContent and mContent.
     */
    public void setItemTitle(String title) {
        mTitleView.setText(title);
    }

    public void setItemContent(String content) {
        mContentView.setText(content);
    }

    /**
     * Forces the image icon visible and hides the fallback whatever drawable is passed, unlike
     * initData, which chooses by null.
     */
    public void setIconDrawable(Drawable iconDrawable) {
        mIconView.setVisibility(VISIBLE);
        mIconView.setImageDrawable(iconDrawable);
        mIconTxt.setVisibility(GONE);
    }

    public void setIconDrawable(int resId) {
        mIconView.setVisibility(VISIBLE);
        mIconView.setImageResource(resId);
        mIconTxt.setVisibility(GONE);
    }
}
