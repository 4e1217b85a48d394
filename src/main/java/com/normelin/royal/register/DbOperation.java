/*
 * Declares an empty public class with no fields or methods.
 */
package com.normelin.royal.register;

public class DbOperation {
}
