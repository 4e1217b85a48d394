/*
 * Declares an empty class with no fields or methods.
 */
package com.normelin.royal.bean.mine;

public class BusinessBean {
}
