/*
 * Callback for retrying a load, through its single loadAgain method.
 */
package com.elsabex;

/**
 * 网络请求有时没有数据显示显示正在加载，需要提供重新加载
 */
public interface IloadingAgainListener {
    abstract void loadAgain();
}
