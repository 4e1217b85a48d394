/*
 * Abstract type combining BaseLazyFragment with HeaderScrollHelper.ScrollableContainer, declaring
 * no members of its own.
 */
package com.normelin.royal.fragment;

import com.elsabex.view.stick.HeaderScrollHelper;

public abstract class StarBaseFragment extends BaseLazyFragment implements HeaderScrollHelper.ScrollableContainer {
}
