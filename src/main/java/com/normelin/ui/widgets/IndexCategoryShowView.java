/*
 * Shows a tab strip over a pager of category pages built from a BodyBean: a leading "all" page,
 * then one page for each entry in mData.list. initView inflates the layout and fills lists through
 * addViewToList. It then attaches an adapter that serves those prebuilt pages and binds the tab
 * strip to the pager. Selecting a tab sets the pager height to 0 dp for the first tab or a
 * category with no son entries, and to 46 dp otherwise. It then reports the choice through the
 * ButtonCallBack and calls initData on the chosen page. Only the four-argument constructor sets
 * mData and callBack; the others leave the pager with no pages.
 */
package com.normelin.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ContentViewPager;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.pager.BasePager;
import com.normelin.ui.widgets.pager.IndexCategoryPager;
import com.alrevex.bean.index.IndexCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class IndexCategoryShowView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private PagerSlidingTabStrip mIndicator;
    private ContentViewPager mViewPager;
    /**
     * One page per pager position: index 0 is the all-category page and index i belongs to
     * mData.list.get(i - 1). The list is filled once, during construction.
     */
    private List<BasePager> lists = new ArrayList<>();
    private PagerAdapter adapter;
    private TextView mGoToMore;
    private IndexCategoryBean.BodyBean mData;
    private IndexCategoryPager.ButtonCallBack callBack;

    public IndexCategoryShowView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public IndexCategoryShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public IndexCategoryShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * mData and callBack are assigned before initView runs, because initView reads both to build
     * pages and to fire the first callback.
     */
    public IndexCategoryShowView(Context context, IndexCategoryBean.BodyBean data, IndexCategoryPager.ButtonCallBack callBack) {
        super(context);
        mContext = context;
        mData = data;
        this.callBack = callBack;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_choose_category_for_index, null);
        this.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        mViewPager = (ContentViewPager) view.findViewById(R.id.vp_pager);
        mGoToMore = (TextView) view.findViewById(R.id.tv_more);
        mGoToMore.setOnClickListener(this);
        // Must run before the adapter is attached, since getCount and instantiateItem assume lists
        // already holds a page for every position.
        addViewToList();
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                if (mData != null && mData.list != null) {
                    // The extra page is the leading "all" tab; for example, 3 categories give 4
                    // positions, matching the 4 pages addViewToList builds.
                    return mData.list.size() + 1;
                } else {
                    return 0;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }


            @Override
            public CharSequence getPageTitle(int position) {
                if (mData != null && mData.list != null) {
                    if (position == 0) {
                        return "全部";
                    } else {
                        // Positions are shifted by one because position 0 is the "全部" tab.
                        return mData.list.get(position - 1).className;
                    }
                } else {
                    return super.getPageTitle(position);
                }
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only the root view is detached; the page object stays in lists and its root is
                // added again when the position comes back.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BasePager basePager = lists.get(position);
                container.addView(basePager.mRootView);
                // The cast holds because addViewToList only ever adds IndexCategoryPager
                // instances.
                IndexCategoryPager indexCategoryPager = (IndexCategoryPager) basePager;
                indexCategoryPager.setListener(callBack);
                indexCategoryPager.setUIListener(new IndexCategoryPager.UICallBack() {
                    @Override
                    public void resetHeight(int height) {
                        LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
                        // The page reports a height that goes through AppTools.dip2px before it
                        // becomes the pager's layout height.
                        params.height = AppTools.dip2px(getContext(), height);
                        mViewPager.setLayoutParams(params);
                    }
                });
                return basePager.mRootView;
            }


        };
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // The page-change listener is registered only further down, so the first page's data is
        // loaded here directly.
        if (!lists.isEmpty()) {
            lists.get(0).initData();
        }
        // Starts collapsed on the "all" tab and notifies the callback, as onPageSelected does for
        // position 0. callBack is only reached when lists is non-empty, which requires the
        // constructor that also sets callBack.
        if (!lists.isEmpty() && mViewPager.getCurrentItem() == 0) {
            LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
            params.height = AppTools.dip2px(getContext(), 0);
            mViewPager.setLayoutParams(params);
            callBack.allCategoryClick();

        }

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    callBack.allCategoryClick();
                    LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
                    params.height = AppTools.dip2px(getContext(), 0);
                    mViewPager.setLayoutParams(params);
                } else {
                    if (mData != null && mData.list != null) {
                        if (mData.list.size() > 0) {
                            // A category without sub-categories collapses the pager
                            if (mData.list.get(position - 1).son == null || (mData.list.get(position - 1).son != null && mData.list.get(position - 1).son.size() == 0)) {
                                LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
                                params.height = AppTools.dip2px(getContext(), 0);
                                mViewPager.setLayoutParams(params);
                                callBack.nullSonClassClick(position - 1);
                            }
                            // Together with the check above, exactly one branch runs per category;
                            // for example, a son list of 2 entries gives a 46 dp pager and a
                            // categoryClick with that category's classId.
                            if (mData.list.get(position - 1).son != null && mData.list.get(position - 1).son.size() > 0) {
                                LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
                                params.height = AppTools.dip2px(getContext(), 46);
                                mViewPager.setLayoutParams(params);
                                callBack.categoryClick(mData.list.get(position - 1).classId);
                            }
                        }
                    }
                }
                mViewPager.setCurrentItem(position);
                // initData runs on every selection, including going back to a page already
                // visited; the position indexes lists directly because lists and the adapter share
                // the +1 offset.
                lists.get(position).initData();
            }
        });
    }

    private void addViewToList() {
        if (mData != null && mData.list != null) {
            for (int i = 0; i < mData.list.size() + 1; i++) {
                if (i == 0) {
                    // mContext must be an Activity or this cast throws. Page 0 gets no son list
                    // and the index -1.
                    lists.add(new IndexCategoryPager((Activity) mContext, null, -1));
                } else {
                    // Each later page gets its category's son list and its zero-based index in
                    // mData.list.
                    lists.add(new IndexCategoryPager((Activity) mContext, mData.list.get(i - 1).son, i - 1));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_more) {
            if (callBack != null) {
                callBack.moreClick();
            }
        }
    }
}
