/*
 * Declares a presenter contract with a single start entry point.
 */
package com.normelin.royal.shopdetail;

public interface BasePresenter {
    void start();
}
