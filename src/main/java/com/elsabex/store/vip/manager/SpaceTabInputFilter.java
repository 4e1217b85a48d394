/*
 * Drops a whole inserted chunk, typed or pasted, when AppTools.isContainSpecialChar flags it, and
 * otherwise keeps it unchanged.
 */
package com.elsabex.store.vip.manager;

import android.text.InputFilter;
import android.text.Spanned;

import com.normelin.royal.tools.AppTools;

public class SpaceTabInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		if(AppTools.isContainSpecialChar(source.toString())){
			return "";
		}
		return source;
	}

}
