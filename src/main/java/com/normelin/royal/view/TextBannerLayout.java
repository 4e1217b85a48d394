/*
 * A vertically scrolling text banner. setDatas turns each course into one inflated text row, puts
 * the rows in a VerticalViewPager and starts auto-play. Auto-play is a handler message that moves
 * the pager forward one page, wraps to the first page after the last, and posts itself again every
 * autoPlayDuration milliseconds. The message is posted only when there is more than one item, and
 * it is removed on stop, on detach and before every restart, so at most one is pending. Tapping a
 * row passes its course to the IPagerListener.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.VerticalPagerAdapter;
import com.elsabex.store.vip.manager.VerticalViewPager;
import com.alrevex.bean.vipmanager.OnlineCourseListBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class TextBannerLayout extends LinearLayout {

	VerticalViewPager pager;
	private VerticalPagerAdapter pagerAdapter;
	private int WHAT_AUTO_PLAY = 1000;
	private int autoPlayDuration = 2000;
	private boolean isAutoPlay = true;
	/**
	 * Pager height in pixels, passed straight to LayoutParams.
	 */
	private int contentHeight = 80;
	/**
	 * Number of pages; the handler uses it to wrap, and startAutoPlay uses it to decide whether to
	 * post at all.
	 */
	private int itemCount;
	/** 回调接口 */
	private IPagerListener iPagerListener;
	/** 上下文 */
	private final Context context;

	/**
	 * Handler(Callback) binds to the looper of the thread that builds the view, so the pager is
	 * moved on that thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (msg.what == WHAT_AUTO_PLAY) {
				if (pager != null) {
					int pos = pager.getCurrentItem() + 1;
					// Wraps to the first page: with itemCount 3 and the pager on page 2, pos
					// becomes 0 instead of 3.
					if (pager.getCurrentItem() >= itemCount - 1)
						pos = 0;
					pager.setCurrentItem(pos, true);
					// Posting again here keeps the loop running until stopAutoPlay removes the
					// pending message.
					handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
				}
			}
			return false;
		}
	});

	public TextBannerLayout(Context context) {
		super(context);
		this.context = context;
		init(null, 0);
	}

	public TextBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs, 0);
	}

	public TextBannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {

	}

	public void setiPagerListener(IPagerListener listener) {
		this.iPagerListener = listener;
	}

	public void setDatas(List<OnlineCourseListBean.OnlineCourse> courses) {
		if (courses != null && courses.size() > 0) {
			ArrayList<View> views = new ArrayList<View>();
			itemCount = courses.size();
			for (int i = 0; i < itemCount; i++) {
				final OnlineCourseListBean.OnlineCourse onlineCourse = courses.get(i);
				View layout = View.inflate(context, R.layout.vip_auto_text, null);
				TextView tv = (TextView) layout.findViewById(R.id.tv_vipTip);
				HtmlUtil.setTextWithHtml(tv, onlineCourse.coursename);
				views.add(layout);
				// onlineCourse is final and scoped to this iteration, so each listener keeps its
				// own course.
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (iPagerListener != null) {
							iPagerListener.onItemClick(onlineCourse);
						}
					}
				});
			}
			setViews(views);
		} else {
			// Null or empty data clears the banner and stops auto-play; an itemCount of 0 also
			// keeps startAutoPlay from posting later, for example on reattach.
			itemCount = 0;
			setViews(null);
		}
	}

	private void setViews(ArrayList<View> views) {
		removeAllViews();
		if (views == null) {
			stopAutoPlay();
			return;
		}
		// A new pager and adapter are built on every call, replacing the ones removed above.
		pager = new VerticalViewPager(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight);
		params.gravity = Gravity.CENTER;
		addView(pager, params);
		pagerAdapter = new LoopPagerAdapter(views);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		startAutoPlay();
	}

	public void setCurrentItem(int pos) {
		// Positions at or above getCount() are ignored.
		if (pager != null && pagerAdapter != null && pos < pagerAdapter.getCount()) {
			pager.setCurrentItem(pos);
		}
	}

	public void startAutoPlay() {
		// Clearing first keeps repeated calls, such as setViews followed by onAttachedToWindow,
		// from queuing two messages and doubling the speed.
		stopAutoPlay();
		if (isAutoPlay && itemCount > 1)
			handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
	}

	public void stopAutoPlay() {
		if (isAutoPlay) {
			handler.removeMessages(WHAT_AUTO_PLAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoPlay();
		super.onDetachedFromWindow();
	}

	public class LoopPagerAdapter extends VerticalPagerAdapter {
		private List<View> views;

		public LoopPagerAdapter(List<View> views) {
			this.views = views;
		}

		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (views.size() > 0) {
				View v = views.get(position);
				// destroyItem leaves pages in the container, so a revisited page may still be
				// attached; it is removed first because addView throws for a view that already has
				// a parent.
				if (container.equals(v.getParent()))
					container.removeView(v);
				container.addView(v);
				return v;
			}
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	public interface IPagerListener {
		void onItemClick(OnlineCourseListBean.OnlineCourse onlineCourse);
	}

}
