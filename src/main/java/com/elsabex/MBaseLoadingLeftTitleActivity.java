/*
 * Extends the loading activity with a title bar carried in its own root layout: after the content
 * is wrapped, initTitle finds the title text and the right-hand container, and the add methods
 * append icon or text buttons to that container. Only the needLoaingView() branch calls initTitle,
 * so with it false the title views stay null and setTitle and every add method quietly do nothing.
 * The add methods must also run after setContentView, because titleBarRightRoot is null until
 * then.
 */
package com.elsabex;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.mbaselayout.LoadingStateView;

public class MBaseLoadingLeftTitleActivity extends MBaseLoadingActivity {
    /**
     * Null until initTitle runs; setTitle checks it, so titles set before setContentView are
     * dropped.
     */
    private TextView lefttitleBarMiddleTitle = null;

    @Override
    public void setContentView(int layoutResID) {
        if (needLoaingView()) {
            setBaseContentView(getLoadingRootView());
            loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);

            LayoutInflater inflaterInstance = LayoutInflater.from(this);
            View contentView = inflaterInstance.inflate(layoutResID, null);
            loadingStateView.addContentView(contentView);
            // Must follow setBaseContentView, since initTitle looks the title views up in the root
            // just installed.
            initTitle();
        } else {
            setBaseContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (needLoaingView()) {
            setBaseContentView(getLoadingRootView());
            loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);
            loadingStateView.addContentView(view);
            initTitle();
        } else {
            setBaseContentView(view);
        }
    }

    @Override
    public int getLoadingRootView() {
        return R.layout.loading_default_lefttitle_root_layout;
    }

    protected void initTitle() {
        // The title view is given a click listener that calls finishActivity, so tapping the title
        // behaves like back.
        lefttitleBarMiddleTitle = (TextView) findViewById(R.id.titleBarMiddleTitle);
        if (lefttitleBarMiddleTitle != null) {
            lefttitleBarMiddleTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }
        this.titleBarRightRoot = (LinearLayout) findViewById(R.id.titleBarRightRoot);
    }

    private LinearLayout titleBarRightRoot;

    public void addIcon(int drawableRes, View.OnClickListener listener) {
        if (titleBarRightRoot != null) {
            ImageView iconImageView = new ImageView(this);
            iconImageView.setImageResource(drawableRes);
            // Each icon is a 40 dp square with 10 dp padding on all sides, leaving 40 - 2 × 10 =
            // 20 dp for the drawable; dip2px converts each dp value to pixels for this activity.
            ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconImageView.setPadding(AppTools.dip2px(this, 10), AppTools.dip2px(this, 10),
                    AppTools.dip2px(this, 10), AppTools.dip2px(this, 10));
            ll.height = AppTools.dip2px(this, 40);
            ll.width = AppTools.dip2px(this, 40);
            titleBarRightRoot.addView(iconImageView, ll);
            if (listener != null) {
                iconImageView.setOnClickListener(listener);
            }
        }
    }

    public void addText(int textRes, View.OnClickListener listener) {
        // -1 marks no drawable, so addIconText adds text only.
        addIconText(textRes, -1, listener);
    }

    public void addText(String textRes, View.OnClickListener listener) {
        addIconText(textRes, -1, listener);
    }

    public void addIconText(int textRes, int drawableRes, View.OnClickListener listener) {
        Resources r = getResources();
        String text = r.getString(textRes);
        addIconText(text, drawableRes, listener);
    }

    public void addIconText(String text, int drawableRes, View.OnClickListener listener) {
        // Places the drawable to the left of the text.
        addIconText(text, drawableRes, true, listener);
    }

    public void addIconText(String text, int drawableRes, boolean left, View.OnClickListener listener) {
        if (titleBarRightRoot != null) {
            TextView textview = new TextView(this);
            textview.setText(text);
            textview.setPadding(AppTools.dip2px(this, 8), AppTools.dip2px(this, 15),
                    AppTools.dip2px(MBaseLoadingLeftTitleActivity.this, 8), AppTools.dip2px(this, 15));
            // Children are appended in call order, so buttons appear left to right in the order
            // they are added.
            titleBarRightRoot.addView(textview);
            textview.setTextColor(Color.parseColor("#666666"));
            // -1 is the no-drawable marker; any other value is loaded as a drawable resource.
            if (drawableRes != -1) {
                Drawable addProjectDrawable = getResources().getDrawable(drawableRes);
                // setCompoundDrawables draws only within explicit bounds, so the drawable is sized
                // to its own minimum width and height first.
                addProjectDrawable.setBounds(0, 0, addProjectDrawable.getMinimumWidth(), addProjectDrawable
                        .getMinimumHeight());
                if (left) {
                    textview.setCompoundDrawables(addProjectDrawable, null, null, null);
                } else {
                    textview.setCompoundDrawables(null, null, addProjectDrawable, null);
                }
                textview.setCompoundDrawablePadding(AppTools.dip2px(this, 5));
            }
            if (listener != null) {
                textview.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        // This override does not call the superclass, so only the custom title view receives the
        // text, and nothing happens while that view is null.
        if (lefttitleBarMiddleTitle != null) {
            lefttitleBarMiddleTitle.setText(titleId);
        }
    }

    @Override
    public void setTitle(String title) {
        if (lefttitleBarMiddleTitle != null) {
            lefttitleBarMiddleTitle.setText(title);
        }
    }
}
