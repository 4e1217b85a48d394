package com.alrevex.widget.lzy;

/**
 * HeaderViewPager 用的滚动辅助，即 {@link com.elsabex.view.stick.HeaderScrollHelper}（由它完成全部工作）。
 */
public class HeaderScrollHelper extends com.elsabex.view.stick.HeaderScrollHelper {
}
