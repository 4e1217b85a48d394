/*
 * One callback that is handed a single String path when compression ends.
 */
package com.normelin.royal.interfaces;

public interface VideoComressCallback {

	void compressEnd(String path);
}
