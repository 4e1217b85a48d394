/*
 * Builds and lays out a bottom tab bar from a list of CmsMainTabBean: one CmsMainTabItemView for
 * each shown tab, plus a 1dp divider added last. refreshData rebuilds every child, and
 * setDefaultData feeds five built-in tabs into it. Each item is tagged with its index in
 * mTabLists, and that data index, not the child index, is what mSelectedPosition, setSelectedTab,
 * findTabItemView and click callbacks use. Clicks and setSelectedTab both go through
 * changeTabSelected, which restyles the old and new items, records the new position and logs an
 * analytics event; only clicks then notify the registered listeners. onMeasure and onLayout rely
 * on the divider being the last child.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solveren.bean.cms.CmsActionBean;
import com.solveren.bean.cms.CmsMainTabBean;
import com.solveren.consumer.R;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.ScreenUtils;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:主页底部导航栏View
 */

public class CmsMainTabView extends ViewGroup implements View.OnClickListener {

    /**
     * Listeners receive the clicked item view, its data index in mTabLists and that tab's bean;
     * they are called only after the selection has already changed.
     */
    public interface OnTabItemClickListener {
        void onTabItemClick(View v, int position, CmsMainTabBean bean);
    }

    // 回调监听的集合
    private List<OnTabItemClickListener> mListenerList = new ArrayList<>();
    //底部TabList
    private List<CmsMainTabBean> mTabLists = new ArrayList<>();
    // 当前选中位置
    private int mSelectedPosition = Integer.MAX_VALUE;

    //选中状态的图标
    private int[] mSelectedIcons = new int[]{
            R.drawable.main_tab_city_selected,
            R.drawable.main_tab_classify_selected,
            R.drawable.main_tab_event_selected,
            R.drawable.main_tab_shop_cart_selected,
            R.drawable.main_tab_mine_selected};
    //正常状态的图标
    private int[] mNormalIcons = new int[]{
            R.drawable.main_tab_city_normal,
            R.drawable.main_tab_classify_normal,
            R.drawable.main_tab_event_normal,
            R.drawable.main_tab_shop_cart_normal,
            R.drawable.main_tab_mine_normal
    };
    /**
     * setDefaultData reads indexes 0 to DEFAULT_NUMBER-1 of the three default arrays below, so
     * each must hold at least five entries; the icon arrays above are indexed by data position.
     */
    private final int DEFAULT_NUMBER = 5;

    //默认数据
    //默认－－同城 分类 活动 购物车 我的
    private String[] mDefaultTitles = new String[]{"同城", "分类", "活动", "购物车", "我的"};
    //默认－－同城 分类 活动 购物车 我的 viewId
    private String[] mDefaultViewIds = new String[]{
            "1101000000", "1201000000", "1301000000",
            "1401000000", "1501000000"};
    //默认－－同城 分类 活动 购物车 我的 typeId
    private String[] mDefaultTypeIds = new String[]{
            "P0100000000", "P0100000000", "P0100000000",
            "N0100000000", "N0100000000"};

    public CmsMainTabView(Context context) {
        this(context, null);
    }

    public CmsMainTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsMainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 刷新UI
     */
    public void refreshData(List<CmsMainTabBean> newData, String background) {

        // Copies the element references, so later changes to the caller's list do not reach
        // mTabLists; mSelectedPosition is not reset, so the previous selected index is applied to
        // the new data.
        mTabLists.clear();
        mTabLists.addAll(newData);
        //清除View
        this.removeAllViews();
        String bgColor = "#f5f8fa";
        if (!StringUtils.isEmpty(background) && background.startsWith("#")) {
            bgColor = background;
        }
        // Null, empty, non-"#" or malformed values fall back to #f5f8fa.
        try {
            this.setBackgroundColor(Color.parseColor(bgColor));
        } catch (IllegalArgumentException e) {
            this.setBackgroundColor(Color.parseColor("#f5f8fa"));
        }
        //每个item的宽度
        int shownCount = 0;
        // Counts shown tabs first so the screen width is split only among tabs that get a view;
        // hidden tabs take no space.
        for (CmsMainTabBean b : newData) {
            if (isShownTab(b)) {
                shownCount++;
            }
        }
        // Example: a 1080px screen with 4 shown tabs gives 270px each; integer division drops any
        // remainder (1080 / 7 = 154, leaving 2px). Zero shown tabs gives 0 instead of dividing by
        // zero.
        int itemWidth = shownCount > 0 ? ScreenUtils.getScreenWidth() / shownCount : 0;
        for (int i = 0; i < newData.size(); i++) {
            CmsMainTabBean bean = newData.get(i);
            // Skipped tabs keep their data index, so tags can have gaps: with tab 2 hidden, the
            // children carry tags 0, 1, 3 and 4.
            if (!isShownTab(bean)) {
                continue;
            }
            CmsMainTabItemView itemView = new CmsMainTabItemView(getContext());
            // The selected item gets the bean's selectedIcon string and the built-in selected
            // drawable at the same data index; the others get icon and the normal drawable.
            // Indexes of five or more pass 0.
            String icon = i == mSelectedPosition ? bean.selectedIcon : bean.icon;
            int defaultIcon = 0;
            if (i == mSelectedPosition) {
                if (i < mSelectedIcons.length) {
                    defaultIcon = mSelectedIcons[i];
                }
            } else {
                if (i < mNormalIcons.length) {
                    defaultIcon = mNormalIcons[i];
                }
            }
            itemView.setTabIcon(icon, defaultIcon);
            itemView.setTabTitle(bean.title);
            itemView.setTabSelected(i == mSelectedPosition);
            // The tag holds the data index; onClick and findTabItemView read it back to map a view
            // to mTabLists.
            itemView.setTag(i);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            // The width is the fixed share computed above and the height wraps content; onMeasure
            // then makes the bar's own height equal to the first child's measured height.
            itemView.setLayoutParams(new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
            this.addView(itemView);
        }
        //加一条分割线
        this.addView(getDividerLine());
    }

    //加一条分割线
    private View getDividerLine(){
        // Full width and 1dp tall; refreshData always adds it as the last child, which onLayout
        // depends on to place it across the top.
        View dividerLine = new View(getContext());
        dividerLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1)));
        dividerLine.setBackgroundColor(this.getContext().getResources().getColor(R.color.app_color_ffeeeeee));
        return dividerLine;
    }

    /**
     * 外部设置选中Item
     *
     * @param selectedPos
     */
    public void setSelectedTab(int selectedPos) {
        // Re-selecting the current index is ignored, so no restyle happens and no analytics event
        // is logged again.
        if (selectedPos == mSelectedPosition) {
            return;
        }
        // selectedPos is an index in mTabLists, not a child index: skipped tabs have no child.
        if (selectedPos < mTabLists.size()) {
            // Unlike onClick, this path notifies no OnTabItemClickListener; it only restyles the
            // items and logs the analytics event.
            changeTabSelected(selectedPos);
        }
    }

    /**
     * 设置默认数据
     */
    public void setDefaultData() {
        // Builds five tabs from the parallel default arrays; only title and action are set, and
        // the icon fields are left as the bean is created.
        List<CmsMainTabBean> tabDataList = new ArrayList<>();
        for (int i = 0; i < DEFAULT_NUMBER; i++) {
            CmsMainTabBean bean = new CmsMainTabBean();
            bean.title = mDefaultTitles[i];
            CmsActionBean actionBean = new CmsActionBean();
            actionBean.dstViewId = mDefaultViewIds[i];
            actionBean.typeId = mDefaultTypeIds[i];
            bean.action = actionBean;
            tabDataList.add(bean);
        }
        // An empty background makes refreshData use #f5f8fa. With these defaults all five tabs
        // pass isShownTab: the first three by typeId, the last two by their dstViewId.
        refreshData(tabDataList, "");
    }

    public void addOnTabItemClickListener(OnTabItemClickListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice per click.
        mListenerList.add(listener);
    }

    public void removeOnTabItemClickListener(OnTabItemClickListener listener) {
        // List.remove drops only the first match, so one call removes just one of several
        // duplicate registrations.
        if (mListenerList.contains(listener)) {
            mListenerList.remove(listener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size, which setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount == 0)
            return;

        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // measureChild applies each child's LayoutParams, so items get their fixed
                // itemWidth and the divider gets the parent's width at 1dp.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        // The height comes from child 0, normally the first shown item; when no tab is shown,
        // child 0 is the divider and the bar is 1dp tall.
        setMeasuredDimension(selfWidth, getChildAt(0).getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0)
            return;
        int childLeft = 0;
        int childTop = 0;
        // Places every child except the last from left to right along the top edge at its measured
        // size; for example, three 360px items start at 0, 360 and 720.
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int childRight = childLeft + childWidth;
            int childBottom = childTop + childHeight;
            child.layout(childLeft, childTop, childRight, childBottom);
            childLeft += childWidth;
        }

        //分割线放在顶部
        View child = getChildAt(count - 1);
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // The divider sits at (0,0) over the top edge of the items; because it is drawn after
        // them, it stays visible.
        child.layout(0, 0, childWidth, childHeight);
    }

    @Override
    public void onClick(View v) {
        // The tag is the data index set in refreshData, so it indexes mTabLists directly.
        int selectedPos = (int) v.getTag();
        // Tapping the selected tab returns early, with no restyle, no analytics event and no
        // listener call.
        if (selectedPos == mSelectedPosition) {
            return;
        }
        changeTabSelected(selectedPos);
        CmsMainTabBean bean = mTabLists.get(selectedPos);
        // Listeners run in registration order, after the new tab is already shown as selected.
        for (OnTabItemClickListener listener : mListenerList) {
            listener.onTabItemClick(v, selectedPos, bean);
        }
    }

    private void changeTabSelected(int selectedPos) {
        //上次选中的Item
        CmsMainTabItemView lastSelectedItemView = findTabItemView(mSelectedPosition);
        // The range check also covers the initial Integer.MAX_VALUE, so the first selection resets
        // nothing; a null view means no item carries that index.
        if (mSelectedPosition >= 0 && mSelectedPosition < mTabLists.size() && lastSelectedItemView != null) {
            CmsMainTabBean bean = mTabLists.get(mSelectedPosition);
            lastSelectedItemView.setTabIcon(bean.icon, mSelectedPosition < mNormalIcons.length ? mNormalIcons[mSelectedPosition] : 0);
            lastSelectedItemView.setTabTitle(bean.title);
            lastSelectedItemView.setTabSelected(false);
        }
        //本次选中的Item
        CmsMainTabItemView selectedTabView = findTabItemView(selectedPos);
        // mSelectedPosition is updated only inside this branch, so an index with no item view
        // leaves it unchanged.
        if (selectedPos >= 0 && selectedPos < mTabLists.size() && selectedTabView != null) {
            CmsMainTabBean selectedBean = mTabLists.get(selectedPos);
            selectedTabView.setTabIcon(selectedBean.selectedIcon, selectedPos < mSelectedIcons.length ? mSelectedIcons[selectedPos] : 0);
            selectedTabView.setTabTitle(selectedBean.title);
            selectedTabView.setTabSelected(true);
            mSelectedPosition = selectedPos;

            Map<String, String> map = new HashMap<>();
            String desString = selectedBean.action != null ? selectedBean.action.dstViewId : "";
            map.put("指向页面id", desString);
            // The event label is tab followed by the data index, e.g. tab3, and the map carries
            // the target dstViewId, or an empty string when the tab has no action.
            TalkingDataManager.onEvent("#0005", "tab" + mSelectedPosition, map);
        }
    }

    /**
     * Every typeId other than N0100000000 is shown; tabs with that typeId are shown only when
     * dstViewId is 1401000000 or 1501000000. The bean's action must be non-null, since it is read
     * without a check.
     */
    private static boolean isShownTab(CmsMainTabBean bean) {
        //原生页面只保留这两个Tab
        return !"N0100000000".equals(bean.action.typeId)
                || "1401000000".equals(bean.action.dstViewId) || "1501000000".equals(bean.action.dstViewId);
    }

    private CmsMainTabItemView findTabItemView(int dataPos) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compares the boxed tag with equals; the divider has no tag and is not an item view,
            // so it never matches. Returns null when no child carries that index.
            if (child instanceof CmsMainTabItemView && Integer.valueOf(dataPos).equals(child.getTag())) {
                return (CmsMainTabItemView) child;
            }
        }
        return null;
    }

}
