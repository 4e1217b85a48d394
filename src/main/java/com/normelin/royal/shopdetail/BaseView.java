/*
 * Declares a view contract that has a presenter of type T attached to it.
 */
package com.normelin.royal.shopdetail;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
