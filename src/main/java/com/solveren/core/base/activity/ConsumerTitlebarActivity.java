/*
 * Wraps each layout a subclass sets into a RelativeLayout that places a shared title bar over or
 * above the body, and gives subclasses final setters for that bar. Both setContentView overloads
 * follow the same order: build the root, add the body, inflate the bar and look up its views, hand
 * the root to the parent activity, then tint the status bar. A subclass supplies an extra layout
 * id through onCreateAppTitlebarCustomView, which is inflated into the bar before the shared
 * custom button, frames, icons and texts are looked up and hidden. Each setter returns quietly
 * when its view was not found, so a layout lacking an id simply ignores those calls.
 */
package com.solveren.core.base.activity;

import android.content.res.XmlResourceParser;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveren.core.R;
import com.solveren.utils.StatusBarUtil;

/**
 * Consumer的标题栏界面
 * 消费者的标题栏界面
 */
public abstract class ConsumerTitlebarActivity extends ConsumerActivity {

    //标题栏
    private Toolbar mTitlebar;

    //基本的视图
    private RelativeLayout mTotalView;//总的视图
    /**
     * Inflated bar layout, given the id app_titlebar_view so the body's BELOW rule can point at
     * it; null until setContentView runs.
     */
    private View titleView;//Title部分的View
    /**
     * Body view, either passed in or inflated by setContentView; null before that call, like every
     * view field here.
     */
    private View mContentView;//主体，内容的View

    //标题栏部分的视图
    //左边视图
    private LinearLayout mAppTitlebarLeftView;
    //返回按钮
    private FrameLayout mAppTitlebarBackView;
    /**
     * Looked up once in initToolbar; stays null when app_titlebar_layout lacks the id, which is
     * why each setter checks for null.
     */
    private ImageView mAppTitlebarBackIcon;
    private View mAppTitlebarBackDivider;
    //标题视图
    private LinearLayout mAppTitlebarTitleView;
    private TextView mAppTitlebarTitleTv;
    private TextView mAppTitlebarSubTitleTv;
    //自定义视图
    private LinearLayout mAppTitlebarCustomView;

    //外部可以访问的View视图
    //中间自定义的区域
    //按钮
    protected TextView appTitlebarCustomBtn;
    //两个图标+文字
    protected FrameLayout appTitlebarCustomFrame1;
    /**
     * Frames 1 and 2 each group an icon and a text; the visibility setters act on the frame, so
     * icon and text are shown or hidden together.
     */
    protected FrameLayout appTitlebarCustomFrame2;
    protected ImageView appTitlebarCustomIcon1;
    protected ImageView appTitlebarCustomIcon2;
    protected TextView appTitlebarCustomTv1;
    protected TextView appTitlebarCustomTv2;

    //--------------默认常用参数-------------------


    protected LayoutInflater mInflater;

    //是否overlay在界面之上呢
    private boolean overlay = false;

    /**
     * Read only by initContentView, so it has effect only when called before setContentView; true
     * lets the body fill the whole root under the bar instead of starting below it.
     */
    public final void setAppTitlebarOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    /**
     * The body is added before the bar, so the bar, as the later child, draws on top when overlay
     * is set. The root goes to the parent only after both are in it. Each call builds a fresh
     * root, so a second call replaces the earlier bar and body.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Stored in a field because initContentView, initToolbar and setTitlebarCustomView all
        // inflate with it.
        mInflater = LayoutInflater.from(this);

        //1.设置相应的View
        initTotalView();
        initContentView(layoutResID);
        initToolbar();
        //视图都add进去之后，最后再设置
        super.setContentView(mTotalView);

        //系统属性设置
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_color_dark_bg_titlebar), 0);
    }

    /**
     * Same steps as the resource overload, except that the given view becomes the body without
     * inflating.
     */
    @Override
    public void setContentView(View view) {
        mInflater = LayoutInflater.from(this);
        //1.设置相应的View
        initTotalView();
        initContentView(view);
        initToolbar();
        //视图都add进去之后，最后再设置
        super.setContentView(mTotalView);

        //系统属性设置
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_color_dark_bg_titlebar), 0);
    }

    //配置总的视图
    private void initTotalView() {
        mTotalView = new RelativeLayout(this);
        //设置布局属性
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTotalView.setLayoutParams(params);
    }

    //配置初始化内容的View，即Body的内容
    private void initContentView(int layoutRes) {
        // Inflated with a null root, so layout params on the layout's root element are dropped;
        // the overload below supplies match-parent params instead.
        View view = mInflater.inflate(layoutRes, null);
        initContentView(view);
    }

    //配置初始化内容的View，即Body的内容
    private void initContentView(View view) {
        //设置显示的View
        mContentView = view;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The rule names the bar's id although the bar is added later; RelativeLayout resolves
        // rules by id at layout time, so this order works.
        if (!overlay) {
            params.addRule(RelativeLayout.BELOW, R.id.app_titlebar_view);
        }
        mTotalView.addView(mContentView, params);
    }

    //配置标题Title栏
    private void initToolbar() {
        //1.总的View
        int layoutHeight = getResources().getDimensionPixelSize(R.dimen.app_titlebar_height);
        // Height comes from the app_titlebar_height dimension in pixels, since the null-root
        // inflate below drops the bar layout's own root params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        titleView = mInflater.inflate(R.layout.app_titlebar_layout, null);
        // This id must match the one the body's BELOW rule uses, or the body would start at the
        // top, underneath the bar.
        titleView.setId(R.id.app_titlebar_view);
        mTotalView.addView(titleView, params);

        //标题栏
        mTitlebar = (Toolbar)titleView.findViewById(R.id.app_titlebar_toolbar_view);
        //具体的部分
        //左边
        mAppTitlebarLeftView = (LinearLayout)titleView.findViewById(R.id.app_titlebar_left_view);
        //返回键
        mAppTitlebarBackView = (FrameLayout)titleView.findViewById(R.id.app_titlebar_back_view);
        mAppTitlebarBackIcon = (ImageView)titleView.findViewById(R.id.app_titlebar_back_icon);
        mAppTitlebarBackDivider = titleView.findViewById(R.id.app_titlebar_back_divider);
        //标题
        mAppTitlebarTitleView = (LinearLayout)titleView.findViewById(R.id.app_titlebar_title_view);
        mAppTitlebarTitleTv = (TextView)titleView.findViewById(R.id.app_titlebar_title_tv);
        mAppTitlebarSubTitleTv = (TextView)titleView.findViewById(R.id.app_titlebar_subtitle_tv);
        //自定义的View
        mAppTitlebarCustomView = (LinearLayout)titleView.findViewById(R.id.app_titlebar_custom_view);
        // 设置自定义的Titlebar的子View视图
        setTitlebarCustomView(onCreateAppTitlebarCustomView());

        //初始化通用的自定义的View
        initCommonCustomView(titleView);
    }

    //设置自定义的View
    private void setTitlebarCustomView(int layoutResId) {
        // getLayout throws for an id that names no layout, such as 0, so a subclass can return 0
        // to add nothing; xml then stays null and the block below is skipped.
        XmlResourceParser xml = null;
        try {
            xml = getResources().getLayout(layoutResId);
        } catch (Exception e) {
            //无效的布局id时不添加自定义的View
        }
        if (null != xml) {
            try {
                // Passing the container as root attaches the custom views to it; the finally block
                // closes the parser even when inflation throws.
                mInflater.inflate(xml, mAppTitlebarCustomView);
            } finally {
                xml.close();
            }
        }
    }

    /****************************************************************************************
    Titlebar的一些参数的设置
     ****************************************************************************************/

    /**
     * 设置显示隐藏状态
     * @param isVisible
     */
    public final void setAppTitlebarVisible(boolean isVisible) {
        // Only the Toolbar is toggled; the surrounding titleView keeps its place in the root.
        if (null == mTitlebar) {
            return;
        }
        if (isVisible) {
            mTitlebar.setVisibility(View.VISIBLE);
        } else {
            mTitlebar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示隐藏状态
     * @param isVisible
     */
    public final void setAppTitlebarBackViewVisible(boolean isVisible) {
        // Toggles the left area container, not the back view field itself.
        if (null == mAppTitlebarLeftView) {
            return;
        }
        if (isVisible) {
            mAppTitlebarLeftView.setVisibility(View.VISIBLE);
        } else {
            mAppTitlebarLeftView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示隐藏状态
     * @param isVisible
     */
    public final void setAppTitlebarTitleViewVisible(boolean isVisible) {
        if (null == mAppTitlebarTitleView) {
            return;
        }
        if (isVisible) {
            mAppTitlebarTitleView.setVisibility(View.VISIBLE);
        } else {
            mAppTitlebarTitleView.setVisibility(View.GONE);
        }
    }


    /**
     * 设置相应的Visible状态
     * @param isVisible
     */
    public final void setAppTitlebarBackDividerVisible(boolean isVisible) {
        if (null == mAppTitlebarBackDivider) {
            return;
        }
        if (isVisible) {
            mAppTitlebarBackDivider.setVisibility(View.VISIBLE);
        } else {
            mAppTitlebarBackDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置Titlebar背景颜色
     * @param color
     */
    public final void setAppTitlebarBackgroudColor(int color) {
        // color is a colour resource id resolved through getResources; the status bar gets the
        // same colour so both stay matched.
        if (null == mTitlebar) {
            return;
        }
        mTitlebar.setBackgroundColor(getResources().getColor(color));
        StatusBarUtil.setColor(this,getResources().getColor(color),0);
    }

    /**
     * 设置返回键的背景图
     * @param bgRes
     */
    public final void setAppTitlebarBackIconRes(int bgRes) {
        // bgRes is applied as the icon's image, not as its background.
        if (null == mAppTitlebarBackIcon) {
            return;
        }
        mAppTitlebarBackIcon.setImageResource(bgRes);
    }

    /**
     * 设置分割线的颜色
     * @param res
     */
    public final void setAppTitlebarBackDividerColor(int res) {
        if (null == mAppTitlebarBackDivider) {
            return;
        }
        mAppTitlebarBackDivider.setBackgroundColor(getResources().getColor(res));
    }


    /**
     * 设置标题Title的颜色值
     * @param res
     */
    public final void setAppTitlebarTitleTextColor(int res) {
        if (null == mAppTitlebarTitleTv) {
            return;
        }
        mAppTitlebarTitleTv.setTextColor(getResources().getColor(res));
    }

    /**
     * 设置标题SubTitle的颜色值
     * @param res
     */
    public final void setAppTitlebarSubTitleTextColor(int res) {
        if (null == mAppTitlebarSubTitleTv) {
            return;
        }
        mAppTitlebarSubTitleTv.setTextColor(getResources().getColor(res));
    }

    /**
     * 设置相应的标题
     * @param titleText
     */
    public final void setAppTitlebarTitle(CharSequence titleText) {
        // Null or empty text leaves the current title and its visibility unchanged; any other text
        // also makes the title visible, so this cannot hide the title.
        if (null == titleText || null == mAppTitlebarTitleTv || titleText.toString().equals("")) {
            return;
        }
        mAppTitlebarTitleTv.setText(titleText);
        mAppTitlebarTitleTv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置相应的标题
     * @param subtitle
     */
    public final void setAppTitlebarSubTitle(CharSequence subtitle) {
        // Same rules as setAppTitlebarTitle, applied to the subtitle view.
        if (null == subtitle || null == mAppTitlebarSubTitleTv || subtitle.toString().equals("")) {
            return;
        }
        mAppTitlebarSubTitleTv.setText(subtitle);
        mAppTitlebarSubTitleTv.setVisibility(View.VISIBLE);
    }

    /**
     * 获取标题栏
     * @return
     */
    public final Toolbar getAppTitlebar() {
        // Returns null before setContentView, as do the other getters below.
        return mTitlebar;
    }

    /**
     * 获取标题部分的View
     * 非特殊情况，不建议使用
     * @return
     */
    public final View getAppTitleView() {
        return titleView;
    }

    /**
     * 获得内容视图
     * @return
     */
    public final View getAppContentView() {
        return mContentView;
    }

    /**
     * 获得总的视图
     * @return
     */
    public ViewGroup getAppTotalView() {
        return mTotalView;
    }

    /**
     * 返回键的点击响应
     * @param v
     */
    public void appTitlebarBackOnClick(View v) {
        // The default back action closes the activity; a subclass overrides this to change it.
        finish();
    }

    /**
     * 创建自定义的Titlebar View视图
     * @return
     */
    public abstract int onCreateAppTitlebarCustomView();

    //=============================通用Common自定义的视图=======================================
    private void initCommonCustomView(View parent) {
        // Each lookup yields null when the id is absent, and every setter below checks for that.
        appTitlebarCustomBtn = (TextView) parent.findViewById(R.id.app_titlebar_custom_btn);
        appTitlebarCustomFrame1 = (FrameLayout) parent.findViewById(R.id.app_titlebar_custom_frame1);
        appTitlebarCustomFrame2 = (FrameLayout) parent.findViewById(R.id.app_titlebar_custom_frame2);
        appTitlebarCustomIcon1 = (ImageView) parent.findViewById(R.id.app_titlebar_custom_icon1);
        appTitlebarCustomIcon2 = (ImageView) parent.findViewById(R.id.app_titlebar_custom_icon2);
        appTitlebarCustomTv1 = (TextView) parent.findViewById(R.id.app_titlebar_custom_tv1);
        appTitlebarCustomTv2 = (TextView) parent.findViewById(R.id.app_titlebar_custom_tv2);

        // The button and both frames start hidden and are revealed by the text and image setters,
        // so a slot nobody fills stays hidden.
        if (null != appTitlebarCustomBtn) {
            appTitlebarCustomBtn.setVisibility(View.GONE);
        }

        if (null != appTitlebarCustomFrame1) {
            appTitlebarCustomFrame1.setVisibility(View.GONE);
        }
        if (null != appTitlebarCustomFrame2) {
            appTitlebarCustomFrame2.setVisibility(View.GONE);
        }
    }

    /**********************************控制状态**************************************************/

    /**
     * 设置显示隐藏状态
     * @param isVisible
     */
    public final void setAppTitlebarCustomBtnVisible(boolean isVisible) {
        if (null == appTitlebarCustomBtn) {
            return;
        }
        if (isVisible) {
            appTitlebarCustomBtn.setVisibility(View.VISIBLE);
        } else {
            appTitlebarCustomBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示隐藏状态
     * @param isVisible
     */
    public final void setAppTitlebarCustomTv1Visible(boolean isVisible) {
        // Toggles frame 1, icon and text together, through setAppTitlebarCustomIcon1Visible.
        setAppTitlebarCustomIcon1Visible(isVisible);
    }

    /**
     * 设置显示隐藏状态
     * @param isVisible
     */
    public final void setAppTitlebarCustomTv2Visible(boolean isVisible) {
        // Toggles frame 2 in the same way, through setAppTitlebarCustomIcon2Visible.
        setAppTitlebarCustomIcon2Visible(isVisible);
    }

    public final void setAppTitlebarCustomIcon1Visible(boolean isVisible) {
        if (null == appTitlebarCustomFrame1) {
            return;
        }
        if (isVisible) {
            appTitlebarCustomFrame1.setVisibility(View.VISIBLE);
        } else {
            appTitlebarCustomFrame1.setVisibility(View.GONE);
        }
    }

    public final void setAppTitlebarCustomIcon2Visible(boolean isVisible) {
        if (null == appTitlebarCustomFrame2) {
            return;
        }
        if (isVisible) {
            appTitlebarCustomFrame2.setVisibility(View.VISIBLE);
        } else {
            appTitlebarCustomFrame2.setVisibility(View.GONE);
        }
    }


    /********************************控制内容******************************************************/

    /**
     * 设置相应的标题
     * @param btnText
     */
    public final void setAppTitlebarCustomBtnText(CharSequence btnText) {
        // TextUtils.isEmpty covers both null and zero-length text; such calls leave the button as
        // it was rather than hiding it.
        if (null == appTitlebarCustomBtn || TextUtils.isEmpty(btnText)) {
            return;
        }
        appTitlebarCustomBtn.setText(btnText);
        appTitlebarCustomBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置相应的标题
     * @param text
     */
    public final void setAppTitlebarCustomTv1Text(CharSequence text) {
        if (null == appTitlebarCustomTv1 || null == appTitlebarCustomFrame1 || TextUtils.isEmpty(text)) {
            return;
        }
        // The frame is shown as well because initCommonCustomView hid it at setup.
        appTitlebarCustomTv1.setText(text);
        appTitlebarCustomTv1.setVisibility(View.VISIBLE);
        appTitlebarCustomFrame1.setVisibility(View.VISIBLE);
    }

    /**
     * 设置相应的标题
     * @param text
     */
    public final void setAppTitlebarCustomTv2Text(CharSequence text) {
        if (null == appTitlebarCustomTv2 || null == appTitlebarCustomFrame2 || TextUtils.isEmpty(text)) {
            return;
        }
        appTitlebarCustomTv2.setText(text);
        appTitlebarCustomTv2.setVisibility(View.VISIBLE);
        appTitlebarCustomFrame2.setVisibility(View.VISIBLE);
    }

    /**
     * 设置图标的背景
     * @param bgRes
     */
    public final void setAppTitlebarCustomIcon1Res(int bgRes) {
        if (null == appTitlebarCustomIcon1 || null == appTitlebarCustomFrame1) {
            return;
        }
        // Shows icon 1 and its frame; the text view's visibility is left as it was.
        appTitlebarCustomIcon1.setImageResource(bgRes);
        appTitlebarCustomIcon1.setVisibility(View.VISIBLE);
        appTitlebarCustomFrame1.setVisibility(View.VISIBLE);
    }

    /**
     * 设置图标的背景
     * @param bgRes
     */
    public final void setAppTitlebarCustomIcon2Res(int bgRes) {
        if (null == appTitlebarCustomIcon2 || null == appTitlebarCustomFrame2) {
            return;
        }
        // Same as the icon 1 setter, for frame 2.
        appTitlebarCustomIcon2.setImageResource(bgRes);
        appTitlebarCustomIcon2.setVisibility(View.VISIBLE);
        appTitlebarCustomFrame2.setVisibility(View.VISIBLE);
    }

    //=========================事件处理===============================
    /**
     * Btn的点击事件
     * @param v
     */
    public void appTitlebarCustomBtnOnClick(View v) {

    }

    /**
     * 图标1的点击事件
     * @param v
     */
    public void appTitlebarCustomImage1OnClick(View v) {

    }

    /**
     * 文字1的点击事件
     * @param v
     */
    public void appTitlebarCustomText1OnClick(View v) {

    }

    /**
     * 图标2的点击事件
     * @param v
     */
    public void appTitlebarCustomImage2OnClick(View v) {

    }

    /**
     * 文字2的点击事件
     * @param v
     */
    public void appTitlebarCustomText2OnClick(View v) {

    }


}
