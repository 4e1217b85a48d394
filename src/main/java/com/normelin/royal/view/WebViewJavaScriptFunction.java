/*
 * A one-method callback interface whose implementers receive a single string tag.
 */
package com.normelin.royal.view;

public interface WebViewJavaScriptFunction {

	// 供javascript调用的方法
	public void onJsFunctionCalled(String tag);

}
