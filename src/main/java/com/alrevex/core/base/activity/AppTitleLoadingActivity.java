/*
 * Adds switchable loading, empty, error and custom views to the titled activity. After the parent
 * class places the layout into its content container, setContentViewAfter wraps that container in
 * an MBaseLayoutContainer, and every IMBaseLayout method forwards to it. Before setContentView
 * runs, or when the root layout has no container, nothing is wrapped. In that case each method
 * does nothing, and getOnMBaseLayoutClick returns null.
 */
package com.alrevex.core.base.activity;

import android.view.View;

import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

/**
 * 带可加载view的标题的Activity
 */
public class AppTitleLoadingActivity extends AppTitlebarActivity implements
		IMBaseLayout {
	/**
	 * Created only in setContentViewAfter, so each setContentView call replaces it with a new
	 * wrapper around the current container.
	 */
	MBaseLayoutContainer layoutContainer;

	@Override
	protected void setContentViewAfter() {
		// The parent hook runs first, so its work is done before the container is wrapped.
		super.setContentViewAfter();
		// getLayoutBaseContent is null when the root layout lacks baseLayoutContent, and then no
		// wrapper is made.
		if (getLayoutBaseContent() != null) {
			layoutContainer = new MBaseLayoutContainer(getLayoutBaseContent());
		}
	}
	
	/**
	 * Shared guard that makes every forwarding method ignore calls made before content is set.
	 */
	private boolean isNull() {
		if (layoutContainer == null) {
			return true;
		}
		return false;
	}

	@Override
	public void showLoadingViewProgress() {
		if (isNull()) {
			return;
		}
		layoutContainer.showLoadingViewProgress();
	}

	@Override
	public void showLoadingViewProgress(CharSequence msg) {
		if (isNull()) {
			return;
		}
		layoutContainer.showLoadingViewProgress(msg);
	}

	@Override
	public void showContentView() {
		if (isNull()) {
			return;
		}
		layoutContainer.showContentView();
	}

	@Override
	public void showEmptyView() {
		if (isNull()) {
			return;
		}
		layoutContainer.showEmptyView();
	}
	
	/**
	 * Not declared in the interface, but it uses the same guard.
	 */
	public void showEmptyView(String msg) {
		if (isNull()) {
			return;
		}
		layoutContainer.showEmptyView(msg);
	}

	@Override
	public void showInternetExceptionView() {
		if (isNull()) {
			return;
		}
		layoutContainer.showInternetExceptionView();
	}

	@Override
	public void showOtherExceptionView(CharSequence msg) {
		if (isNull()) {
			return;
		}
		layoutContainer.showOtherExceptionView(msg);
	}

	@Override
	public void showOtherExceptionView(CharSequence title, CharSequence msg) {
		if (isNull()) {
			return;
		}
		layoutContainer.showOtherExceptionView(title, msg);
	}

	@Override
	public void showCustomView(int imgID, CharSequence msg,
			CharSequence secMsg, String btnText) {
		if (isNull()) {
			return;
		}
		layoutContainer.showCustomView(imgID, msg, secMsg, btnText);
	}
	

	@Override
	public void addExtendCustomView(View customView) {
		if (isNull()) {
			return;
		}
		layoutContainer.addExtendCustomView(customView);
	}

	@Override
	public void showExtendCustomView(View customView) {
		if (isNull()) {
			return;
		}
		layoutContainer.showExtendCustomView(customView);
	}

	@Override
	public void setFullOnClick(boolean isAll) {
		if (isNull()) {
			return;
		}
		layoutContainer.setFullOnClick(isAll);
	}

	@Override
	public OnMBaseLayoutClick getOnMBaseLayoutClick() {
		// Returns null rather than a listener when there is no container.
		if (isNull()) {
			return null;
		}
		return layoutContainer.getOnMBaseLayoutClick();
	}

	@Override
	public void setOnMBaseLayoutClick(OnMBaseLayoutClick onMBaseLayoutClick) {
		if (isNull()) {
			return;
		}
		layoutContainer.setOnMBaseLayoutClick(onMBaseLayoutClick);
	}
	
	
}
