/*
 * Shows a two-tab goods management screen, on sale and in the warehouse, with a category drawer
 * above the pager. Both tabs are backed by the same GoodsSaleStorehouseFragment class; the pages
 * it shows call back into this fragment through setGoodsManageFragment. Choosing a category,
 * whether in the drawer or from a CheckCategoryGoodsEvent, goes through categorySelect. That
 * method updates the drawer label, stores classId for the edit screen, closes the drawer and
 * pushes the filter to both pages. The current tab index in type decides which count gates editing
 * and which page gets the selected flag.
 */
package com.normelin.royal.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.utils.HtmlUtil;

import org.simple.eventbus.Subscriber;

public class GoodsManageFragment extends MBaseFragment implements View.OnClickListener, DrawerCategoryFragment.IcloseDrawer {

    /**
     * Tab labels with item counts. getCount reads this array's length, so the pager always has
     * exactly two pages, and update rewrites the entries in place.
     */
    private String[] titles = {"出售中(0)", "仓库(0)"};
    private PagerSlidingTabStrip indicator;
    private ViewPager viewpager;
    /**
     * Index of the selected tab, where 0 is on sale and 1 is warehouse. It starts at 0 to match
     * the pager's first page and changes only in onPageSelected.
     */
    private int type = 0;
    /**
     * The selected category id, passed to the edit screen. It stays empty until categorySelect
     * runs.
     */
    private String classId = "";
    private FrameLayout showDrawerContent;
    private TextView showDrawerText;

    /**
     * Read by onClick: editing opens only when the count for the current tab is above zero.
     */
    public int sale_count = 0;
    public int depot_count = 0;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.goodsmanage_fg_layout);
        initView();
    }

    private void initView() {
        showDrawerContent = ((FrameLayout) findViewById(R.id.showDrawerContent));
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.showDrawer).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.tv_release).setOnClickListener(this);
        showDrawerText = ((TextView) findViewById(R.id.showDrawerText));
        // Created once and reused. instantiateItem points these at the pages the pager really
        // shows, restored ones included, so the category filter set in categorySelect lands there.
        fragmentSale = GoodsSaleStorehouseFragment.newInstance(0);
        fragmentSale.setGoodsManageFragment(this);
        fragmentStore = GoodsSaleStorehouseFragment.newInstance(1);
        fragmentStore.setGoodsManageFragment(this);
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return fragmentSale;
                } else {
                    return fragmentStore;
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GoodsSaleStorehouseFragment item = (GoodsSaleStorehouseFragment) super.instantiateItem(container, position);
                item.setGoodsManageFragment(GoodsManageFragment.this);
                if (position == 0) {
                    fragmentSale = item;
                } else {
                    fragmentStore = item;
                }
                return item;
            }
        };
        viewpager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewpager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                type = i;
                show = false;
                // Switching tabs closes the drawer, and show is cleared with it so the next toggle
                // opens the drawer again.
                Drawer(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private FragmentStatePagerAdapter pagerAdapter;

    public void update(int sale, int store) {
        titles[0] = "出售中(" + sale + ")";
        titles[1] = "仓库(" + store + ")";
        // Rebinding the strip to the same pager makes it read the new titles again.
        indicator.setViewPager(viewpager);
    }

    /**
     * Tracks whether the drawer is open. It must stay in step with Drawer calls, because the
     * toggle button flips this flag instead of checking the view.
     */
    private boolean show = false;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.showDrawer) {
            show = !show;
            Drawer(show);
            // Returns early so the close at the end of this method does not undo the toggle; every
            // other click closes the drawer.
            return;
        }
        if (id == R.id.tv_edit) {
            boolean isToEdit = false;
            if (type == 0) {
                if (sale_count <= 0) {
                    isToEdit = false;
                } else {
                    isToEdit = true;
                }
            } else {
                if (depot_count <= 0) {
                    isToEdit = false;
                } else {
                    isToEdit = true;
                }
            }
            if (isToEdit) {
                ActivityJumpManager.toGoodsEditActivity(getActivity(), type, classId);
            } else {
                AppTools.showToast(getActivity(), "没有可编辑的商品");
            }
        } else if (id == R.id.tv_release) {
            ActivityJumpManager.toReleaseGoodsActivity(getActivity());
        }
        show = false;
        Drawer(show);
    }

    DrawerCategoryFragment drawerCategoryFragment;

    /**
     * Creates the drawer fragment lazily. On its first use it adds the fragment to the container,
     * and after that it only shows or hides it. When the fragment is first added with show false,
     * it is still attached, but its container is set to GONE.
     */
    private void Drawer(boolean show) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (drawerCategoryFragment == null) {
            drawerCategoryFragment = new DrawerCategoryFragment();
            drawerCategoryFragment.setIcloseDrawer(this);
        }

        if (!drawerCategoryFragment.isAdded()) {
            // Clears any earlier transaction state for this instance before the add.
            transaction.remove(drawerCategoryFragment);
            transaction.add(R.id.showDrawerContent, drawerCategoryFragment, "drawer");
            transaction.commit();
            if (show) {
                showDrawerContent.setVisibility(View.VISIBLE);
            } else {
                showDrawerContent.setVisibility(View.GONE);
            }
            return;
        }

        if (show) {
            showDrawerContent.setVisibility(View.VISIBLE);
            transaction.show(drawerCategoryFragment);
        } else {
            showDrawerContent.setVisibility(View.GONE);
            transaction.hide(drawerCategoryFragment);
        }
        transaction.commit();
    }

    @Override
    public void closeDrawer() {
        show = false;
        Drawer(show);
    }

    @Override
    public void categorySelect(String classId, String className) {
        HtmlUtil.setTextWithHtml(showDrawerText, className, "全部分类");
        this.classId = classId;
        show = false;
        Drawer(show);
        // Only the page matching the current tab gets true. For example, with type 1 the warehouse
        // page gets setKeyWord(classId, true) and the sale page gets false.
        boolean isSale = type == 0;
        fragmentSale.setKeyWord(classId, isSale);
        fragmentStore.setKeyWord(classId, !isSale);
    }

    GoodsSaleStorehouseFragment fragmentSale, fragmentStore;

    public static GoodsManageFragment getInstance() {
        GoodsManageFragment goodsManageFragment = new GoodsManageFragment();
        return goodsManageFragment;
    }

    @Subscriber
    public void onCheckCategoryGoodsEvent(CheckCategoryGoodsEvent event) {
        if (!isDetached()) {
            categorySelect(event.classId, event.className);
        }
    }

    @Subscriber
    public void onGoodsReaseSuccess(GoodsReaseSuccessEvent event) {
        // Ignores the event once the host is finishing or this fragment is detached.
        if (getActivity().isFinishing() || isDetached()) {
            return;
        }
        if (indicator != null && viewpager != null) {
            // Jumps back to the on-sale tab. The null checks cover the case where initView has not
            // run yet.
            viewpager.setCurrentItem(0);
        }

    }
}
