/*
 * Declares an empty class with no fields or methods.
 */
package com.alrevex.bean.takeaway.beans;

public class DeliverBean {
}
