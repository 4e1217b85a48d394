/*
 * Switches a FrameLayout among mutually exclusive child views: a content view, a plain loading
 * view, an animated loading view, one shared custom view used for the empty, network-error and
 * other-error states, and any extra views added later. Setup methods inflate or add each child and
 * hide it. Every public show method first makes sure it runs on the main thread, posting itself if
 * not. A private worker then fills in texts or images, hides all children and makes one visible.
 * The animated loading view's AnimationDrawable is kept in a field so that showing content can
 * stop it.
 */
package com.alrevex.mbaselayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.views.R;

public class MBaseLayout extends FrameLayout {
    /**
     * Tag values the built-in state methods write onto the custom view, so a click handler can
     * read getTag() to learn which state is showing.
     */
    public static final String LAYOUT_TAG_EMPTYVIEW = "emptyview";
    public static final String LAYOUT_TAG_INTERNETEXCEPTIONVIEW = "internetexceptionview";
    public static final String LAYOUT_TAG_OTHEREXCEPTIONVIEW = "otherexceptionview";

    private LayoutInflater mInflater = null;
    private View mLoadingViewProgress = null;
    private View mLoadingViewProgressWithAnimation = null;
    private View mCustomView = null;
    private View mContentView = null;
    /**
     * Set only when the animated loading view's background is an AnimationDrawable; only
     * showContent ever stops it.
     */
    private AnimationDrawable mLoadingAnimation;

    public MBaseLayout(Context context) {
        this(context, null);
    }

    public MBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    private boolean isMainThread() {
        // True when called on the thread whose Looper is the main one; every other caller goes
        // through post() before touching views.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 进度条
     * 默认文字
     */
    public void showLoadingViewProgress() {
        // From a worker thread the switch is queued with post(), so it happens later, in the order
        // queued; on the main thread it happens before this returns.
        if (isMainThread()) {
            showProgress(getResources().getString(R.string.MBaseLayout_load_text));
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showProgress(getResources().getString(R.string.MBaseLayout_load_text));
                }
            });
        }
    }

    /**
     * 进度条
     * 自定义文字
     *
     * @param text
     */
    public void showLoadingViewProgress(final CharSequence text) {
        if (isMainThread()) {
            showProgress(text);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showProgress(text);
                }
            });
        }
    }

    /**
     * 有动画进度条
     * 自定义文字
     *
     * @param text
     */
    public void showLoadingViewProgressWithAnimation(final CharSequence text) {
        if (isMainThread()) {
            showProgressWithAnimation(text);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showProgressWithAnimation(text);
                }
            });
        }
    }

    /**
     * 显示内容
     */
    public void showContentView() {
        if (isMainThread()) {
            showContent();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showContent();
                }
            });
        }
    }

    /**
     * Returns silently if setLoadingViewProgress was never called. A null or empty String text
     * hides the label rather than showing an empty line.
     */
    private void showProgress(final CharSequence text) {

        if (mLoadingViewProgress == null) return;

        TextView loadText = mLoadingViewProgress.findViewById(R.id.mbaselayout_load_text);

        if (loadText != null) {
            if (text == null || text.equals("")) {
                loadText.setVisibility(GONE);
            } else {
                loadText.setVisibility(VISIBLE);
                loadText.setText(text);
            }
        } else {
            Log.e(getClass().getName(), "没有找到id=mbaselayout_load_text");
        }
        // Every child, content included, goes GONE first so exactly one is shown; the order
        // matters, since hiding afterwards would hide this view too.
        hideAllChildView();

        mLoadingViewProgress.setVisibility(VISIBLE);
    }

    private void showProgressWithAnimation(final CharSequence text) {

        if (mLoadingViewProgressWithAnimation == null) return;

        // Starts the frame animation found on the view's background; the isRunning check keeps
        // repeated calls from restarting it at frame one.
        View loadAnimation = mLoadingViewProgressWithAnimation.findViewById(R.id.mbaselayout_load_progress_animation);
        if (loadAnimation != null) {
            Drawable background = loadAnimation.getBackground();
            if (background != null && background instanceof AnimationDrawable) {
                mLoadingAnimation = (AnimationDrawable) background;
                if (mLoadingAnimation != null && !mLoadingAnimation.isRunning()) {
                    mLoadingAnimation.start();
                }
            }
        }
        // Same label rule as showProgress, but with the animated layout's own id.
        TextView loadText = mLoadingViewProgressWithAnimation.findViewById(R.id.mbaselayout_load_text_animation);
        if (loadText != null) {
            if (text == null || text.equals("")) {
                loadText.setVisibility(GONE);
            } else {
                loadText.setVisibility(VISIBLE);
                loadText.setText(text);
            }
        } else {
            Log.e(getClass().getName(), "没有找到id=mbaselayout_load_text");
        }
        hideAllChildView();

        mLoadingViewProgressWithAnimation.setVisibility(VISIBLE);
    }

    private void showContent() {

        // The stop comes before the null check, so the animation ends even when no content view
        // has been set.
        if (mLoadingAnimation != null && mLoadingAnimation.isRunning()) {
            mLoadingAnimation.stop();
        }
        if (mContentView == null) return;

        hideAllChildView();
        mContentView.setVisibility(VISIBLE);
    }

    /**
     * 没有数据 按钮显示默认的字符
     * 默认界面
     */
    public void showEmptyView() {
        if (isMainThread()) {
            showCustom(R.drawable.mbaselayout_empty, getResources().getString(R.string.MBaseLayout_no_data), getResources().getString(R.string.MBaseLayout_btn_text), LAYOUT_TAG_EMPTYVIEW);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showCustom(R.drawable.mbaselayout_empty, getResources().getString(R.string.MBaseLayout_no_data), getResources().getString(R.string.MBaseLayout_btn_text), LAYOUT_TAG_EMPTYVIEW);
                }
            });
        }
    }

    /**
     * 没有数据 按钮显示默认的字符
     * 自定义文字
     *
     * @param emptyText
     */
    public void showEmptyView(String emptyText) {
        // Null, empty or blank text falls back to the default message; for example "  " trims to
        // empty and is replaced.
        if (emptyText == null || TextUtils.isEmpty(emptyText.trim()))
            emptyText = getResources().getString(R.string.MBaseLayout_no_data);
        if (isMainThread()) {
            showCustom(R.drawable.mbaselayout_empty, emptyText, getResources().getString(R.string.MBaseLayout_btn_text), LAYOUT_TAG_EMPTYVIEW);
        } else {
            // The Runnable needs an effectively final copy, because emptyText may have been
            // reassigned above.
            final String finalEmpty = emptyText;
            post(new Runnable() {
                @Override
                public void run() {
                    showCustom(R.drawable.mbaselayout_empty, finalEmpty, getResources().getString(R.string.MBaseLayout_btn_text), LAYOUT_TAG_EMPTYVIEW);
                }
            });
        }
    }

    /**
     * 没有数据  不显示按钮显示默认的字符
     * 默认界面
     */
    public void showEmptyViewNoBtn() {
        if (isMainThread()) {
            // A null button text makes showCustom hide the button.
            showCustom(R.drawable.mbaselayout_empty, getResources().getString(R.string.MBaseLayout_no_data), null, LAYOUT_TAG_EMPTYVIEW);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showCustom(R.drawable.mbaselayout_empty, getResources().getString(R.string.MBaseLayout_no_data), null, LAYOUT_TAG_EMPTYVIEW);
                }
            });
        }
    }

    /**
     * 没有数据  不显示按钮
     *
     * @param emptyIcon 图标
     * @param emptyText 文字
     */
    public void showEmptyViewNoBtn(final int emptyIcon, final String emptyText) {
        // Icon and text are used as given; a null or empty text hides the message line.
        if (isMainThread()) {
            showCustom(emptyIcon, emptyText, null, LAYOUT_TAG_EMPTYVIEW);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showCustom(emptyIcon, emptyText, null, LAYOUT_TAG_EMPTYVIEW);
                }
            });
        }
    }

    /**
     * 无网络异常
     * 默认字符
     */
    public void showInternetExceptionView() {
        if (isMainThread()) {
            showCustom(R.drawable.mbaselayout_no_internet, getResources().getString(R.string.MBaseLayout_Internet_Exception), getResources().getString(R.string.MBaseLayout_btn_text), LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showCustom(R.drawable.mbaselayout_no_internet, getResources().getString(R.string.MBaseLayout_Internet_Exception), getResources().getString(R.string.MBaseLayout_btn_text), LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
                }
            });
        }
    }

    /**
     * 无网络异常
     * 默认字符
     */
    public void showInternetExceptionViewNoBtn() {
        if (isMainThread()) {
            showCustom(R.drawable.mbaselayout_no_internet, getResources().getString(R.string.MBaseLayout_Internet_Exception), null, LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showCustom(R.drawable.mbaselayout_no_internet, getResources().getString(R.string.MBaseLayout_Internet_Exception), null, LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
                }
            });
        }
    }

    /**
     * 其它异常
     * 自定义文字和按钮文字
     * 默认图片
     *
     * @param text
     * @param btnText
     */
    public void showOtherExceptionView(final CharSequence text, final CharSequence btnText) {
        if (isMainThread()) {
            showCustom(R.drawable.mbaselayout_other_exception, text, btnText, LAYOUT_TAG_OTHEREXCEPTIONVIEW);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showCustom(R.drawable.mbaselayout_other_exception, text, btnText, LAYOUT_TAG_OTHEREXCEPTIONVIEW);
                }
            });
        }
    }

    /**
     * 其它异常
     * 自定义文字
     *
     * @param text
     */
    public void showOtherExceptionView(final CharSequence text) {
        // A null button text hides the button, so this shows the error without one.
        showOtherExceptionView(text, null);
    }

    /**
     * 自定义 所有样式
     * 自定义文字 按钮文字 图片
     *
     * @param imageResId
     * @param text
     * @param btnText
     */
    public void showCustomView(final int imageResId, final CharSequence text, final CharSequence btnText, final String tagText) {
        if (isMainThread()) {
            showCustom(imageResId, text, btnText, tagText);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showCustom(imageResId, text, btnText, tagText);
                }
            });
        }
    }

    /**
     * All built-in states share this one custom view. The image, message, button and tag are
     * overwritten on each call, so the previous state leaves nothing behind in them.
     */
    private void showCustom(final int imageResId, CharSequence text, CharSequence btnText, final String tagText) {

        if (mCustomView == null) return;

        ImageView imageView = mCustomView.findViewById(R.id.mbaselayout_custom_img);
        TextView textView = mCustomView.findViewById(R.id.mbaselayout_custom_msg);
        TextView btnTextView = mCustomView.findViewById(R.id.mbaselayout_custom_btn);
        // A missing image view throws NullPointerException here; it is printed and the text,
        // button and visibility steps still run.
        try {
            imageView.setImageResource(imageResId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (textView != null) {
            if (text == null || text.equals("")) {
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
                textView.setText(text);
            }
        } else {
            Log.e(getClass().getName(), "没有找到id=mbaselayout_custom_msg");
        }
        if (btnTextView != null) {
            if (btnText == null || btnText.equals("")) {
                btnTextView.setVisibility(GONE);
            } else {
                btnTextView.setVisibility(VISIBLE);
                btnTextView.setText(btnText);
            }
        } else {
            Log.e(getClass().getName(), "没有找到id=mbaselayout_custom_btn");
        }

        hideAllChildView();
        // The tag is set on every call, null included, replacing the previous state's tag.
        mCustomView.setTag(tagText);
        mCustomView.setVisibility(VISIBLE);
    }

    /**
     * 设置内容 会自动add的
     *
     * @param contentView
     */
    public void setContentView(View contentView) {
        // Needs non-null layout params, as a view taken from a parent has. A height of 0 becomes
        // MATCH_PARENT, and the params object itself is changed.
        mContentView = contentView;
        ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
        if (layoutParams.height == 0) {
            layoutParams.height = LayoutParams.MATCH_PARENT;
        }
        // Added after any children already present; its visibility is left as it is until a show
        // call.
        addView(mContentView, layoutParams);
    }


    public void setLoadingViewProgress(@LayoutRes int layoutId) {
        // Inflated against this layout without attaching, so the root gets FrameLayout params from
        // its layout file, then added and hidden. Calling this again adds another child; the
        // earlier one stays and is still hidden by hideAllChildView.
        mLoadingViewProgress = mInflater.inflate(layoutId, this, false);
        addView(mLoadingViewProgress);
        mLoadingViewProgress.setVisibility(GONE);
    }

    public void setLoadingViewProgressWithAnimation(@LayoutRes int layoutId) {
        mLoadingViewProgressWithAnimation = mInflater.inflate(layoutId, this, false);
        addView(mLoadingViewProgressWithAnimation);
        mLoadingViewProgressWithAnimation.setVisibility(GONE);
    }


    public void setCustomView(@LayoutRes int layoutId) {
        mCustomView = mInflater.inflate(layoutId, this, false);
        addView(mCustomView);
        mCustomView.setVisibility(GONE);
    }

    /**
     * Exposes the shared custom view so callers can read its tag or attach listeners.
     */
    public View getCustomView() {
        return mCustomView;
    }

    /**
     * 添加自定义View
     *
     * @param view 自定义View
     */
    public void addExtendCustomView(View view) {
        // The caller must keep this reference to pass to showExtendCustomView later.
        addView(view);
        view.setVisibility(GONE);
    }

    /**
     * 显示自定义View
     *
     * @param view 自定义View
     */
    public void showExtendCustomView(View view) {
        // Unlike the built-in show methods, this does not post to the main thread; it runs
        // directly on the calling thread.
        hideAllChildView();
        view.setVisibility(VISIBLE);
    }

    private void hideAllChildView() {
        // GONE rather than INVISIBLE, so hidden children take no space in layout.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }
}
