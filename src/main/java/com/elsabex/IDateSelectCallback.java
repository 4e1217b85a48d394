package com.elsabex;

/**
 * The month passed is 1-based and the timestamp is in milliseconds.
 */
public interface IDateSelectCallback {
    /**
     *
     * @param year 2015
     * @param month 10
     * @param day 14
     * @param hour 17
     * @param min 33
     * @param sec 0
     */
    void dateSelect(int year, int month, int day, int hour, int min, int sec, long timestamp);
}
