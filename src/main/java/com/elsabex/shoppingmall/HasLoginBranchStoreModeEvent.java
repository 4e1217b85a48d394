/*
 * Empty marker class with no fields or methods.
 */
package com.elsabex.shoppingmall;

public class HasLoginBranchStoreModeEvent {


}
