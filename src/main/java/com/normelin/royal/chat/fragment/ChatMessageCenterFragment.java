/*
 * Hosts a two-page ViewPager for system and order notices and keeps the tab selection and both
 * unread dots in step with it. initPage records the requested page, so showPage works even before
 * the view exists, and onCreateView applies it once the pager is built. Each onResume counts
 * unread rows for both pages on the io thread. Back on the main thread it shows or hides each dot
 * and, when the host is a WoXinActivity, asks the host to refresh its own unread count.
 */
package com.normelin.royal.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal_home.R;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 我信 -- 通知中心: 系统通知(SystemNoticeFragment)和订单通知(OrderNoticeFragment)两页, 各自的 tab 上有未读红点
 */
public class ChatMessageCenterFragment extends Fragment implements View.OnClickListener {

    /**
     * These are page indexes: the adapter, the tab clicks and selectTab all rely on system being 0
     * and order being 1.
     */
    public static final int PAGE_SYSTEM = 0;
    public static final int PAGE_ORDER = 1;

    /**
     * 双击 tab 定位未读时, 子页面记录上一次定位到的位置
     */
    public int lastSelectPosition = -1;

    private ViewPager vp_sxzx;
    private TextView tv_system_tab;
    private TextView tv_order_tab;
    private ImageView iv_system_point;
    private ImageView iv_order_point;
    /**
     * This is the page to open when the view is created; showPage overwrites it so the choice
     * holds until the pager exists.
     */
    private int initPage = PAGE_SYSTEM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_message_center, container, false);
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_notice_back);
        tv_system_tab = (TextView) view.findViewById(R.id.tv_system_tab);
        tv_order_tab = (TextView) view.findViewById(R.id.tv_order_tab);
        iv_system_point = (ImageView) view.findViewById(R.id.iv_system_point);
        iv_order_point = (ImageView) view.findViewById(R.id.iv_order_point);
        vp_sxzx = (ViewPager) view.findViewById(R.id.vp_sxzx);
        iv_back.setImageResource(R.drawable.chat_title_back);
        iv_back.setOnClickListener(this);
        tv_system_tab.setOnClickListener(this);
        tv_order_tab.setOnClickListener(this);

        vp_sxzx.setAdapter(new NoticePagerAdapter(getChildFragmentManager()));
        vp_sxzx.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching pages resets the shared unread-jump position to -1, so the next double
                // tap starts again from the top of the new page.
                lastSelectPosition = -1;
                selectTab(position);
            }
        });
        // Setting the current item on a fresh pager may not fire onPageSelected, for example for
        // page 0, so the tab is marked directly.
        vp_sxzx.setCurrentItem(initPage);
        selectTab(initPage);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        systemIsShowRedPoint();
        orderIsShowRedPoint();
    }

    /**
     * 切换到系统通知或订单通知
     */
    public void showPage(int page) {
        // The page is stored first, so a call made before onCreateView, while the pager is still
        // null, still takes effect later.
        initPage = page;
        if (vp_sxzx != null) {
            vp_sxzx.setCurrentItem(page);
        }
    }

    public int getCurrentPage() {
        // Falls back to the requested page while the pager does not exist.
        return vp_sxzx == null ? initPage : vp_sxzx.getCurrentItem();
    }

    private void selectTab(int position) {
        tv_system_tab.setSelected(position == PAGE_SYSTEM);
        tv_order_tab.setSelected(position == PAGE_ORDER);
    }

    /**
     * 系统通知有未读时显示红点
     */
    public void systemRedPointShow() {
        // The null check covers calls that arrive before onCreateView has bound the dot views.
        if (iv_system_point != null) {
            iv_system_point.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 订单通知有未读时显示红点
     */
    public void orderResPointShow() {
        if (iv_order_point != null) {
            iv_order_point.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按数据库中系统通知的未读数显示或隐藏红点
     */
    public void systemIsShowRedPoint() {
        countNoRead(true);
    }

    /**
     * 按数据库中订单通知的未读数显示或隐藏红点
     */
    public void orderIsShowRedPoint() {
        countNoRead(false);
    }

    /**
     * Runs one unread count: true sums system notices and false sums order notices. The dot is
     * shown only for a count above 0, and a count of 0 or null hides it with GONE. For example, 3
     * unread order notices show the order dot and 0 hides it.
     */
    private void countNoRead(final boolean system) {
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return system ? ChatDBUtils.getInstance().sumSystemMessageNoRead()
                        : ChatDBUtils.getInstance().sumOrderNoticNoRead();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer num) throws Exception {
                        // The result can arrive after the user has left, so nothing is done once
                        // the activity is gone or finishing or the fragment is detached.
                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        ImageView point = system ? iv_system_point : iv_order_point;
                        if (point != null) {
                            point.setVisibility(num != null && num > 0 ? View.VISIBLE : View.GONE);
                        }
                        // 我信首页 tab 上的未读数一起刷新
                        if (getActivity() instanceof WoXinActivity) {
                            ((WoXinActivity) getActivity()).refreshUnReadNum();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, so the dot keeps its previous visibility.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; the page-change listener then updates the tab selection.
        int id = v.getId();
        if (id == R.id.iv_notice_back) {
            getActivity().finish();
        } else if (id == R.id.tv_system_tab) {
            vp_sxzx.setCurrentItem(PAGE_SYSTEM);
        } else if (id == R.id.tv_order_tab) {
            vp_sxzx.setCurrentItem(PAGE_ORDER);
        }
    }

    private static class NoticePagerAdapter extends FragmentPagerAdapter {

        NoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than PAGE_ORDER yields a system page. FragmentPagerAdapter calls
            // this only when it holds no stored fragment for that position.
            return position == PAGE_ORDER ? new OrderNoticeFragment() : new SystemNoticeFragment();
        }

        @Override
        public int getCount() {
            // This count must match the two page constants.
            return 2;
        }
    }
}
