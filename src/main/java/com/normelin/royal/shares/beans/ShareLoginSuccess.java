/*
 * Declares an empty class whose only content is its type.
 */
package com.normelin.royal.shares.beans;

public class ShareLoginSuccess {
}
