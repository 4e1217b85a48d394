/*
 * A status overlay that inflates one loading layout and switches it between loading, failed,
 * no-network and empty states, optionally hiding or showing a linked content view behind it.
 * Callers link that view with setRelevanceView and set the canLoadAgain and emptyCanPullRefresh
 * flags before calling a show method, because each show method reads them at call time. The show
 * methods that go through showTip then set the spinner, the no-data image, the retry row and the
 * tip text for their state. hide or showContent removes the overlay and brings the content back. A
 * retry tap reaches the caller through LoadViewCallback or ILoadingAgain, whichever listener was
 * set last on the retry row.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * 数据加载状态类
 */
public class LoadTipView extends RelativeLayout {
	private TextView tv_tip;
	private ImageView iv_nodata;
	private ImageView iv_loading;
	private LinearLayout loading_layout;
	private LinearLayout emptyData_layout;
	private LinearLayout load_again_view;
	private TextView tv_load_again;
	private View contentView;// 相关联的主界面（加载失败时，部分会遮挡住）
	private LoadViewCallback loadViewCallback;

	/**
	 * Used only to look up the loading string in showLoading().
	 */
	private Context mContext;

	private boolean canLoadAgain = false;// 失败，能否重新加载
	/**
	 * When true, the fail, no-network and empty states leave contentView visible instead of hiding
	 * it.
	 */
	private boolean emptyCanPullRefresh = false;

	public LoadTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflated with attachToRoot true, so the layout's views become children of this view and
		// the lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.loading_layout, this, true);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		load_again_view = (LinearLayout) findViewById(R.id.load_again_view);
		// The retry row starts hidden; only a fail or no-network state with canLoadAgain, or
		// showNetError, shows it again.
		load_again_view.setVisibility(View.GONE);
		tv_load_again = (TextView) findViewById(R.id.tv_load_again);
		// Adds the underline bit to the existing paint flags rather than replacing them, so flags
		// already set stay set.
		tv_load_again.getPaint().setFlags(tv_load_again.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		emptyData_layout = (LinearLayout) findViewById(R.id.emptyData_layout);
	}

	/**
	 * 重新加载回调
	 * 
	 * @param loadViewCallback
	 */
	public void setLoadViewCallback(LoadViewCallback loadViewCallback) {
		this.loadViewCallback = loadViewCallback;
		// This listener replaces any listener set on the same row by setiLoadingAgain, and
		// setiLoadingAgain replaces this one.
		load_again_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner is shown before the callback runs, so the retry row disappears at
				// once and the caller only has to report the outcome with another show method.
				showLoading();
				LoadTipView.this.loadViewCallback.loadAgain();
			}
		});
	}

	/**
	 * 相关联的界面
	 * 
	 * @param view
	 */
	public void setRelevanceView(View view) {
		contentView = view;
	}

	/** 设置加载失败时，能否重新加载 **/
	public void setCanLoadAgain(boolean canLoadAgain) {
		this.canLoadAgain = canLoadAgain;
	}

	/** 设置加载为空时，能否显示listview可以下拉刷新 **/
	public void setEmptyCanPullRefresh(boolean emptyCanPullRefresh) {
		this.emptyCanPullRefresh = emptyCanPullRefresh;
	}

	/** 判断状态是否显示 */
	public boolean isVisible() {
		// Checks only this view's own visibility flag; a visible view inside a hidden parent still
		// returns true.
		if (getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	/** 隐藏状态，直接在相关联的界面显示内容 */
	public void hide() {
		setVisibility(View.GONE);
		// A null contentView means there is no linked view, so only this overlay is hidden.
		if (contentView != null && contentView.getVisibility() != View.VISIBLE) {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	/** Shows this view with both tip layouts, as inflated; each show* then sets their children. */
	private void showTip() {
		setVisibility(View.VISIBLE);
		loading_layout.setVisibility(View.VISIBLE);
		emptyData_layout.setVisibility(View.VISIBLE);
	}

	/** 显示加载中状态 */
	public void showLoading() {
		showTip();
		if (contentView != null) {
			// Content is hidden while loading regardless of emptyCanPullRefresh.
			contentView.setVisibility(View.GONE);
		}
		iv_nodata.setVisibility(View.GONE);
		load_again_view.setVisibility(View.GONE);
		// iv_loading's drawable must be an AnimationDrawable from the layout, because the next
		// step casts it; any other drawable throws ClassCastException.
		iv_loading.setVisibility(View.VISIBLE);
		// 获得动画对象
		AnimationDrawable anim = (AnimationDrawable) iv_loading.getDrawable();
		// 启动
		anim.start();
		// Text comes from the load_ing2 string resource, looked up through the constructor's
		// context.
		tv_tip.setText(mContext.getString(R.string.load_ing2));
	}

	/** 显示加载中状态，自定义提示信息 */
	public void showLoading(String hint) {
		showTip();
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		iv_nodata.setVisibility(View.GONE);
		load_again_view.setVisibility(View.GONE);
		iv_loading.setVisibility(View.VISIBLE);
		// 获得动画对象
		AnimationDrawable anim = (AnimationDrawable) iv_loading.getDrawable();
		// 启动
		anim.start();
		tv_tip.setText(hint);
	}

	/** 显示加载失败，自定义提示信息 */
	public void showLoadFail(String hint) {
		showTip();
		if (contentView != null) {
			// With emptyCanPullRefresh true the content stays visible under the overlay, so a list
			// behind it can still be pulled to refresh.
			if (emptyCanPullRefresh) {
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}
		}
		// With canLoadAgain false the retry row is hidden.
		load_again_view.setVisibility(canLoadAgain ? View.VISIBLE : View.GONE);
		iv_nodata.setVisibility(View.GONE);
		iv_loading.setVisibility(View.GONE);
		tv_tip.setText(hint);
	}

	/** 显示加载失败 */
	public void showLoadFail() {
		showTip();
		if (contentView != null) {
			if (emptyCanPullRefresh) {
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}
		}
		load_again_view.setVisibility(canLoadAgain ? View.VISIBLE : View.GONE);
		iv_nodata.setVisibility(View.GONE);
		iv_loading.setVisibility(View.GONE);
		// This overload always shows a fixed message and never reads a string resource.
		tv_tip.setText("加载失败，重新加载");
	}

	/** 显示加载失败，自定义提示信息，自定义背景图片 */
	public void showLoadFail(String hint, int backgroud) {
		showTip();
		if (contentView != null) {
			if (emptyCanPullRefresh) {
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}
		}
		load_again_view.setVisibility(canLoadAgain ? View.VISIBLE : View.GONE);
		// A background of 0 means no image, so iv_nodata is hidden; any other value is used as a
		// drawable resource id for its background.
		if (backgroud != 0) {
			iv_nodata.setVisibility(View.VISIBLE);
			iv_nodata.setBackgroundResource(backgroud);
		} else {
			iv_nodata.setVisibility(View.GONE);
		}
		iv_loading.setVisibility(View.GONE);
		tv_tip.setText(hint);
	}

	/** 显示无网络 */
	public void showNetworkNo() {
		showTip();
		if (contentView != null) {
			if (emptyCanPullRefresh) {
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}
		}
		load_again_view.setVisibility(canLoadAgain ? View.VISIBLE : View.GONE);
		iv_nodata.setVisibility(View.GONE);
		iv_loading.setVisibility(View.GONE);
		tv_tip.setText("无网络连接");
	}

	/** 显示无网络，自定义背景图片 */
	public void showNetworkNo(int backgroud) {
		showTip();
		if (contentView != null) {
			if (emptyCanPullRefresh) {
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}
		}
		load_again_view.setVisibility(canLoadAgain ? View.VISIBLE : View.GONE);
		if (backgroud != 0) {
			iv_nodata.setVisibility(View.VISIBLE);
			iv_nodata.setBackgroundResource(backgroud);
		} else {
			iv_nodata.setVisibility(View.GONE);
		}
		iv_loading.setVisibility(View.GONE);
		tv_tip.setText("无网络连接");
	}

	/** 显示无数据，自定义提示信息 */
	public void showEmpty(String hint) {
		showTip();
		if (contentView != null) {
			if (emptyCanPullRefresh) {
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}
		}
		// The no-data image is shown with whatever background it already has, from the layout or
		// from an earlier call that passed a background id.
		iv_nodata.setVisibility(View.VISIBLE);
		load_again_view.setVisibility(View.GONE);
		iv_loading.setVisibility(View.GONE);
		tv_tip.setText(hint);
	}

	/** 显示无数据，自定义提示信息，自定义背景图片 */
	public void showEmpty(String hint, int backgroud) {
		showTip();
		if (contentView != null) {
			if (emptyCanPullRefresh) {
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}
		}
		if (backgroud != 0) {
			iv_nodata.setVisibility(View.VISIBLE);
			iv_nodata.setBackgroundResource(backgroud);
		} else {
			iv_nodata.setVisibility(View.GONE);
		}
		// Empty states never show the retry row, even when canLoadAgain is true; a retry from here
		// goes through emptyData_layout's click listener from setiLoadingAgain.
		load_again_view.setVisibility(View.GONE);
		iv_loading.setVisibility(View.GONE);
		tv_tip.setText(hint);
	}

	/**
	 * 该方法注意不要在View初始化之前在调用
	 */
	public void setTipTextSize(int unit, float size) {
		// unit is a TypedValue unit such as COMPLEX_UNIT_SP; the tip text and the retry text get
		// the same size.
		tv_tip.setTextSize(unit, size);
		tv_load_again.setTextSize(unit, size);
	}

	public void showContent() {
		hide();
	}

	/**
	 * These three methods switch loading_layout and emptyData_layout as a whole; the show*
	 * methods above show both again.
	 */
	public void showNetError() {
		setVisibility(View.VISIBLE);
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		loading_layout.setVisibility(View.GONE);
		emptyData_layout.setVisibility(View.GONE);
		load_again_view.setVisibility(View.VISIBLE);
		// Stops the frame animation that showLoading or showLoadingAnim left running.
		AnimationDrawable anim = (AnimationDrawable) iv_loading.getDrawable();
		anim.stop();
	}

	public void showLoadingAnim() {
		setVisibility(View.VISIBLE);
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		loading_layout.setVisibility(View.VISIBLE);
		emptyData_layout.setVisibility(View.GONE);
		load_again_view.setVisibility(View.GONE);
		AnimationDrawable anim = (AnimationDrawable) iv_loading.getDrawable();
		anim.start();
	}

	public void showEmptyData() {
		setVisibility(View.VISIBLE);
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		loading_layout.setVisibility(View.GONE);
		emptyData_layout.setVisibility(View.VISIBLE);
		load_again_view.setVisibility(View.GONE);
		AnimationDrawable anim = (AnimationDrawable) iv_loading.getDrawable();
		anim.stop();
	}

	/**
	 * Sets the same retry action on the whole empty-data layout and on the retry row; with a null
	 * iLoadingAgain both listeners stay installed but do nothing on click.
	 */
	public void setiLoadingAgain(final ILoadingAgain iLoadingAgain) {
		emptyData_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iLoadingAgain != null)
					iLoadingAgain.loadDataAgain();
			}
		});

		load_again_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iLoadingAgain != null)
					iLoadingAgain.loadDataAgain();
			}
		});
	}

	/**
	 * 网络请求结果为空，重新加载
	 * 
	 */
	public interface ILoadingAgain {
		void loadDataAgain();
	}

	/**
	 * 重新加载回调
	 */
	public interface LoadViewCallback {
		/**
		 * Runs after the overlay has already switched to the loading state.
		 */
		public void loadAgain();
	}
}
