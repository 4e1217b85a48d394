/*
 * Orders FriendsModel entries by sort letters: "@" before everything, "#" after everything, others
 * in String order with null treated as an empty string.
 */
package com.normelin.royal.tools;

import com.normelin.royal.bean.FriendsModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FriendsModel> {

	@Override
	public int compare(FriendsModel o1, FriendsModel o2) {
		if (o1.getSortLetters() != null && o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if ("@".equals(o1.getSortLetters()) || "#".equals(o2.getSortLetters())) {
			return -1;
		} else if ("#".equals(o1.getSortLetters()) || "@".equals(o2.getSortLetters())) {
			return 1;
		} else {
			String sLetter1 = o1.getSortLetters() == null ? "" : o1.getSortLetters();
			String sLetter2 = o2.getSortLetters() == null ? "" : o2.getSortLetters();
			return sLetter1.compareTo(sLetter2);
		}
	}
}
