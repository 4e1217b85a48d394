package com.solveren.mbaselayout;

/**
 * 内容/加载/空/异常视图切换容器（即 alrevex 的 MBaseLayoutContainer）：包住 Activity、Fragment 或给定 View 的内容
 */
public class MBaseLayoutContainer extends com.alrevex.mbaselayout.MBaseLayoutContainer {

    public MBaseLayoutContainer(Object obj) {
        super(obj);
    }
}
