package com.normelin.royal;

import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment: 只有在可见时才调用 lazyLoad()
 */
public abstract class LazyFragment extends Fragment {

	/** Fragment当前状态是否可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/** 可见 */
	protected void onVisible() {
		lazyLoad();
	}

	/** 不可见 */
	protected void onInvisible() {
	}

	/** 延迟加载, 子类必须重写此方法 */
	protected abstract void lazyLoad();
}
