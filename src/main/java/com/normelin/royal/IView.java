/*
 * View contract through which a presenter shows a short text message.
 */
package com.normelin.royal;

public interface IView {
    void showToast(String text);
}
