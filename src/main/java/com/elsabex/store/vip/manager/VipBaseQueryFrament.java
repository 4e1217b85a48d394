/*
 * Base fragment for query panels that can reset themselves and return their current data as T.
 */
package com.elsabex.store.vip.manager;

import com.elsabex.MBaseFragment;

public abstract class VipBaseQueryFrament<T> extends MBaseFragment {
	public abstract void reset();

	public abstract T getSetData();

}
