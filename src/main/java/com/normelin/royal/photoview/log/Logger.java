/*
 * Declares logging at five levels, v, d, i, w and e, each taking a message then a tag, optionally
 * with a Throwable, and returning an int.
 */
package com.normelin.royal.photoview.log;

public interface Logger {

    int v(String msg, String tag);

    int v(String msg, String tag, Throwable t);

    int d(String msg, String tag);

    int d(String msg, String tag, Throwable t);

    int i(String msg, String tag);

    int i(String msg, String tag, Throwable t);

    int w(String msg, String tag);

    int w(String msg, String tag, Throwable t);

    int e(String msg, String tag);

    int e(String msg, String tag, Throwable t);
}
