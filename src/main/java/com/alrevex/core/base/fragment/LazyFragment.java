package com.alrevex.core.base.fragment;

/**
 * 懒加载 Fragment（与消费端共用同一实现）：在 ViewPager 中第一次对用户可见时才调用 onCreateViewLazy；
 * 参数 intent_boolean_lazyLoad=false 时在创建视图时立即调用。
 */
public class LazyFragment extends com.solveren.core.base.fragment.LazyFragment {
}
